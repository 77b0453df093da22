/*
 * Activity that shows the OLL trainer layout and, on creation, applies "U U' U2" to a new
 * ThreeByThree and logs its resulting state.
 */
package com.zenvolia.cubegym;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class OLLTrainer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o_l_l_trainer);
        ThreeByThree threeByThree = new ThreeByThree();
        threeByThree.applyMoves("U U' U2");
        Log.d("ScrambledState", threeByThree.state);

    }
}

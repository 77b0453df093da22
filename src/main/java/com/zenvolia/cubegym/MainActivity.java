/*
 * Builds the start screen as a vertical RecyclerView of OBL, OLL and PBL cards, each with its
 * picture, handed to the practice-type adapter along with this activity.
 */
package com.zenvolia.cubegym;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

/**
 * The start: one card per practice mode, each opening its trainer.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RecyclerView practiceList = findViewById(R.id.practiceRecyclerView);
        practiceList.setLayoutManager(new LinearLayoutManager(this));
        // The list order sets the card order, which MainActivityTest checks as positions 0 to 2.
        practiceList.setAdapter(new PracticeTypeAdapter(Arrays.asList(
                new PracticeType("OBL", R.drawable.sq1obl),
                new PracticeType("OLL", R.drawable.oll),
                new PracticeType("PBL", R.drawable.ic_sq1pbl)), this));
    }
}

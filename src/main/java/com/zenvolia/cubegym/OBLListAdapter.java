/*
 * RecyclerView adapter that shows one card per OBL case string, with each card drawing the top and
 * bottom faces reached by applying square1.reverseScramble of the case to a fresh Square1. Tapping
 * a card selects that case for the trainer through OBLTrainer's static fields.
 */
package com.zenvolia.cubegym;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.devs.vectorchildfinder.VectorChildFinder;
import com.devs.vectorchildfinder.VectorDrawableCompat;

import java.util.ArrayList;

public class OBLListAdapter extends RecyclerView.Adapter<OBLListAdapter.OBLListHolder> {

    private LayoutInflater layoutInflater;
    /**
     * Card positions index this list, not OBLTrainer.oblAlgs, so a click maps the chosen string
     * back through indexOf.
     */
    private ArrayList<String> algs;

    public OBLListAdapter(ArrayList<String> algs, Context context) {
        layoutInflater = LayoutInflater.from(context);
        this.algs = algs;
    }

    @Override
    public OBLListHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view =  layoutInflater.inflate(R.layout.obl_list, viewGroup, false);
        return new OBLListHolder(view, this);
    }

    @Override
    public void onBindViewHolder(OBLListHolder oblListHolder, final int position) {
        Square1 square1 = new Square1();
        // Both images are set back to the base drawable before recoloring, since holders are
        // reused for other positions.
        oblListHolder.oblDImage.setImageResource(R.drawable.sq1obl);
        oblListHolder.oblUImage.setImageResource(R.drawable.sq1obl);
        oblListHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the case's position in the full list, -1 if it is absent, then sets the
                // pager's adapter again and shows the first page so the pages are recreated with
                // that index.
                OBLTrainer.index = OBLTrainer.oblAlgs.indexOf(algs.get(position));
                OBLTrainer.viewPager.setAdapter(OBLTrainer.pageAdapter);
                OBLTrainer.pageAdapter.notifyDataSetChanged();
                OBLTrainer.viewPager.setCurrentItem(0);
                Log.d("index:", "" + OBLTrainer.index);
            }
        });
        square1.doMoves(square1.reverseScramble(algs.get(position)));
        modifyImage(square1.getOBLState(), oblListHolder.oblUImage, oblListHolder.oblDImage);
    }


    /**
     * Same coloring as OBLFragment.modifyImage for rows 0 to 15, but it does not read the rotation
     * flags in rows 16 and 17.
     */
    public void modifyImage(int[][] arr, ImageView imageViewU, ImageView imageViewD) {
        VectorChildFinder vector = new VectorChildFinder(imageViewU.getContext(), R.drawable.sq1obl, imageViewU);

        VectorDrawableCompat.VFullPath path;
        for (int i = 1; i < 9; i++) {
            path = vector.findPathByName(i + "");
            path.setFillColor(Color.rgb(arr[i - 1][0], arr[i - 1][1], arr[i - 1][2]));
        }

        vector = new VectorChildFinder(imageViewU.getContext(), R.drawable.sq1obl, imageViewD);

        for (int i = 1; i < 9; i++) {
            path = vector.findPathByName(i + "");
            path.setFillColor(Color.rgb(arr[i + 7][0], arr[i + 7][1], arr[i + 7][2]));
        }

    }

    @Override
    public int getItemCount() {
        return algs.size();
    }

    /**
     * Holds the two face images and the clickable card of one row.
     */
    public static class OBLListHolder extends RecyclerView.ViewHolder {

        public ImageView oblUImage;
        public ImageView oblDImage;
        public CardView cardView;

        public OBLListAdapter adapter;

        public OBLListHolder(View itemView, OBLListAdapter adapter) {
            super(itemView);
            oblUImage = itemView.findViewById(R.id.uImage);
            cardView = itemView.findViewById(R.id.cardViewOBLSelect);
            oblDImage = itemView.findViewById(R.id.dImage);
            this.adapter = adapter;
        }
    }
}

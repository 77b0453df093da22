/*
 * Lists each case of an algorithm list as a card with two drawings of its setup state, and makes a
 * tap on a card select that case in the trainer. onBindViewHolder builds a new Square1 for each
 * row, applies the reversed algorithm and colours the card's images through modifyImage. Selecting
 * a case sets PBLTrainer.index to the algorithm's position in PBLTrainer.pblAlgs, sets the pager
 * adapter again and returns the pager to its first page.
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

public class PBLListAdapter extends RecyclerView.Adapter<PBLListAdapter.PBLListHolder> {

    private LayoutInflater layoutInflater;

    /**
     * Algorithms shown, one per row; they are mapped to their position in PBLTrainer.pblAlgs when
     * tapped, so this list can differ from it.
     */
    private ArrayList<String> algs;

    public static class PBLListHolder extends RecyclerView.ViewHolder {
        public ImageView pblUImage;
        public CardView cardView;
        public ImageView pblDImage;
        public PBLListAdapter adapter;

        public PBLListHolder(View itemView, PBLListAdapter adapter) {
            super(itemView);

            pblUImage = itemView.findViewById(R.id.uImage);
            cardView = itemView.findViewById(R.id.cardViewPBLSelect);
            pblDImage = itemView.findViewById(R.id.dImage);
            this.adapter = adapter;
        }
    }

    public PBLListAdapter(ArrayList<String> algs, Context context) {
        layoutInflater = LayoutInflater.from(context);
        this.algs = algs;
    }

    @Override
    public PBLListAdapter.PBLListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.pbl_list, parent, false);

        return new PBLListHolder(view, this);
    }

    @Override
    public void onBindViewHolder(PBLListAdapter.PBLListHolder holder, int position) {
        Square1 square = new Square1();
        holder.pblDImage.setImageResource(R.drawable.ic_sq1pbl);
        holder.pblUImage.setImageResource(R.drawable.ic_sq1pbl);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // indexOf returns the first match, so duplicate algorithm strings select the first
                // one's case; a string absent from pblAlgs gives -1.
                PBLTrainer.index = PBLTrainer.pblAlgs.indexOf(algs.get(position));
                // Setting the adapter again makes the pager rebuild its pages, which then read the
                // new PBLTrainer.index.
                PBLTrainer.viewPager.setAdapter(PBLTrainer.pageAdapter);
                PBLTrainer.pageAdapter.notifyDataSetChanged();

                PBLTrainer.viewPager.setCurrentItem(0);

                Log.d("index:", "" + PBLTrainer.index);
            }
        });

        square.doMoves(square.reverseScramble(algs.get(position)));

        modifyImage(square.getOBLState(), square.getPBLState(), holder.pblUImage, holder.pblDImage);
    }

    /**
     * Same colouring as the trainer page, without the rotation flags. bicState rows 0–11 and state
     * rows 0–7 colour the U image; bicState rows 12–23 and state rows 8–15 colour the D image.
     */
    public void modifyImage(int[][] state, int[][] bicState, ImageView uImageView, ImageView dImageView) {
        uImageView.setRotation(0);
        dImageView.setRotation(0);

        VectorChildFinder vector = new VectorChildFinder(uImageView.getContext(), R.drawable.ic_sq1pbl, uImageView);

        for (int i = 1; i < 13; i++) {
            String pathName = "side" + (i - 1);
            VectorDrawableCompat.VFullPath path = vector.findPathByName(pathName);
            path.setFillColor(Color.rgb(bicState[i - 1][0], bicState[i - 1][1], bicState[i - 1][2]));
        }

        for (int i = 1; i < 9; i++) {
            String pathName = i + "";   //finds the particular cell of the picture in the XML file according to the numbers i chose for the cells
            VectorDrawableCompat.VFullPath path = vector.findPathByName(pathName);

            path.setFillColor(Color.rgb(state[i - 1][0], state[i - 1][1], state[i - 1][2]));
        }

        VectorChildFinder vector2 = new VectorChildFinder(dImageView.getContext(), R.drawable.ic_sq1pbl, dImageView);

        for (int i = 1; i < 9; i++) {
            String pathName2 = i + "";
            VectorDrawableCompat.VFullPath path2 = vector2.findPathByName(pathName2);
            path2.setFillColor(Color.rgb(state[i + 7][0], state[i + 7][1], state[i + 7][2]));
        }

        for (int i = 1; i < 13; i++) {
            String pathName = "side" + (i - 1);
            VectorDrawableCompat.VFullPath path = vector2.findPathByName(pathName);
            path.setFillColor(Color.rgb(bicState[i + 11][0], bicState[i + 11][1], bicState[i + 11][2]));
        }

    }

    @Override
    public int getItemCount() {
        return algs.size();
    }


}

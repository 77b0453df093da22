/*
 * Shows each practice mode as a card with its image and label, and opens the matching trainer
 * activity when a card is tapped. onBindViewHolder fills the card from the PracticeType at that
 * position. It attaches a listener that compares the name with "OBL", "OLL" and "PBL", and each of
 * the three do methods starts its activity from the tapped view's context.
 */
package com.zenvolia.cubegym;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PracticeTypeAdapter extends RecyclerView.Adapter<PracticeTypeAdapter.PracticeTypeHolder>{

    /**
     * Modes in display order; getItemCount returns its size.
     */
    List<PracticeType> practiceTypes;

    private LayoutInflater layoutInflater;

    public static class PracticeTypeHolder extends RecyclerView.ViewHolder {
        public CardView practiceCard;
        public TextView practiceType;
        public ImageView practiceImage;
        public PracticeTypeAdapter adapter;

        public PracticeTypeHolder(View itemView, PracticeTypeAdapter adapter) {
            super(itemView);

            practiceCard = itemView.findViewById(R.id.practiceCard);
            practiceType = itemView.findViewById(R.id.practiceLabel);
            practiceImage = itemView.findViewById(R.id.practiceImage);
            this.adapter = adapter;
        }
    }

    public PracticeTypeAdapter(List<PracticeType> practiceTypes, Context context) {
        layoutInflater = LayoutInflater.from(context);
        this.practiceTypes = practiceTypes;
    }

    @Override
    public PracticeTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.practice_stuff, parent, false);

        return new PracticeTypeHolder(view, this);
    }

    @Override
    public void onBindViewHolder(PracticeTypeHolder holder, int position) {
        final PracticeType practiceType = practiceTypes.get(position);

        holder.practiceImage.setImageResource(practiceType.resource);
        holder.practiceType.setText(practiceType.name);

        holder.practiceCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Names are matched exactly and case-sensitively; any other name makes the tap do
                // nothing.
                if (practiceType.name.equals("OBL")) {
                    doOBL(view.getContext());
                } else if (practiceType.name.equals("OLL")) {
                    doOLL(view.getContext());
                } else if (practiceType.name.equals("PBL")) {
                    doPBL(view.getContext());
                }
            }
        });
    }

    /**
     * No extras are added, so a PBL page finds no INDEX in its activity intent and keeps
     * PBLTrainer.index.
     */
    public void doPBL(Context context) {
        context.startActivity(new Intent(context, PBLTrainer.class));
    }

    public void doOLL(Context context) {
        context.startActivity(new Intent(context, OLLTrainer.class));
    }

    public void doOBL(Context context) {
        context.startActivity(new Intent(context, OBLTrainer.class));
    }

    @Override
    public int getItemCount() {
        return practiceTypes.size();
    }


}

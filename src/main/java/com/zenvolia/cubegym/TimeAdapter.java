package com.zenvolia.cubegym;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeHolder> {

    private LayoutInflater layoutInflater;
    private LinkedList<String> times;
    private LinkedList<Integer> indexes;
    private int index;
    private DatabaseHelperOBLStats myDb;
    private DatabaseHelperOBLTimes myTimes;

    /**
     * times and indexes are parallel lists: the entry at a position in indexes is the stored time
     * index for the displayed time at that position. index is the stats key for the case being
     * shown, in the stats and times helpers of the page's own trainer.
     */
    public TimeAdapter(LinkedList<String> times, LinkedList<Integer> indexes, int index, Context context,
                       DatabaseHelperOBLStats myDb, DatabaseHelperOBLTimes myTimes){
        layoutInflater = LayoutInflater.from(context);
        this.times = times;
        this.indexes = indexes;
        this.index = index;
        this.myDb = myDb;
        this.myTimes = myTimes;
        Log.d("Returning the size",times.size() + "");
    }

    @Override
    public TimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.times_list_deletable, parent, false);
        return new TimeHolder(view, this);
    }

    @Override
    public void onBindViewHolder(TimeHolder holder, int position) {
        final String element = times.get(position);
        final int currentDeletableIndex = indexes.get(position);
        holder.timeView.setText(element);
        // Numbering starts at 1 for display.
        holder.indexTime.setText((position+1) + ". ");
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //delete the time at the chosen position
                // The displayed text must parse as a number of seconds, or the click throws.
                double timeInTimes = Double.parseDouble(element);
                Cursor data = myDb.getListContents();
                times.remove(indexes.indexOf(currentDeletableIndex));
                indexes.remove((Integer) currentDeletableIndex);
                notifyDataSetChanged();
                while (data.moveToNext()){
                    // Column 1 holds the key, 2 the running total, 3 the solve count, 4 the slice
                    // count.
                    if(data.getString(1).equals(index+"")){
                        double total = Double.parseDouble(data.getString(2));
                        total = total - timeInTimes;
                        int amount = Integer.parseInt(data.getString(3));
                        amount--;
                        String sliceCount = data.getString(4);
                        // The stats row is replaced rather than edited: total 30.5 minus a 10.2
                        // time gives 20.3, count 3 becomes 2, and the slice count is carried over
                        // unchanged.
                        myDb.deleteRow(index+"");
                        myDb.addData(index+"", total+"", amount+"", sliceCount);
                        // Uses the stored index captured at bind time, not the adapter position.
                        myTimes.deleteTime(index+"", currentDeletableIndex+"");
                    }
                }
                data.close();

            }
        });

    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    public static class TimeHolder extends RecyclerView.ViewHolder {
        public ImageButton deleteButton;
        public TextView indexTime;
        public TextView timeView;
        public TimeAdapter adapter;

        public TimeHolder(View view, TimeAdapter adapter){
            super(view);
            deleteButton = view.findViewById(R.id.deleteTimeButton);
            indexTime = view.findViewById(R.id.individualIndexTime);
            timeView = view.findViewById(R.id.individualTime);
            this.adapter = adapter;
        }
    }

}

/*
 * Stats page for the case at OBLTrainer.index. It lists that case's recorded solves in
 * solve-number order, shows the average time and slices per second from the stats table, and
 * offers a reset that deletes the case's rows from both tables. All data is read once in
 * onCreateView from the DatabaseHelperOBLTimes and DatabaseHelperOBLStats tables.
 */
package com.zenvolia.cubegym;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class OBLStatsFragment extends Fragment {
    private TextView average;
    private TextView averageSPS;
    private Button resetButton;
    private RecyclerView listTimeRecyclerView;
    private int alg;
    private TimeAdapter timeAdapter;

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment OBLStatsFragment.
     */
    public static OBLStatsFragment newInstance() {
        OBLStatsFragment fragment = new OBLStatsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void setupStuff() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_stats, container, false);

        average = v.findViewById(R.id.averageDisplayStatsWindow);
        averageSPS = v.findViewById(R.id.averageSPSDisplayStatsWindow);
        resetButton = v.findViewById(R.id.resetOblButton);
        listTimeRecyclerView = v.findViewById(R.id.oblTimeRecyclerView);

        // Keying the TreeMap by the solve number in column 3 gives ascending order; a repeated
        // number keeps the last time read.
        TreeMap<Integer, String> map = new TreeMap<Integer, String>();

        Cursor cursor = new DatabaseHelperOBLTimes(getActivity()).getListContents();
        while (cursor.moveToNext()) {
            if (cursor.getString(1).equals("" + OBLTrainer.index)) {
                map.put(Integer.parseInt(cursor.getString(3)), cursor.getString(2));
            }
        }
        cursor.close();
        // Two parallel lists, time and solve number at the same position, in the form TimeAdapter
        // takes them.
        LinkedList<String> oblTime = new LinkedList<>();
        LinkedList<Integer> oblCount = new LinkedList<>();

        for (Map.Entry<Integer, String> e : map.entrySet()) {
            oblTime.add(e.getValue());
            oblCount.add(e.getKey());
        }


        listTimeRecyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));
        timeAdapter = new TimeAdapter(oblTime, oblCount, OBLTrainer.index, v.getContext(),
                new DatabaseHelperOBLStats(getActivity()), new DatabaseHelperOBLTimes(getActivity()));
        listTimeRecyclerView.setAdapter(timeAdapter);

        getActivity().getIntent();

        // Row key for this case, the same decimal string OBLFragment writes.
        final String alg = OBLTrainer.index + "";

        final DatabaseHelperOBLTimes dbTimes = new DatabaseHelperOBLTimes(getActivity());

        Cursor cursorTime = dbTimes.getListContents();
        ArrayList<Double> timeList = new ArrayList<>();

        while (cursorTime.moveToNext()) {
            if (alg.equals(cursorTime.getString(1))) {
                timeList.add(Double.parseDouble(cursorTime.getString(2)));
            }
        }
        cursorTime.close();

        final DatabaseHelperOBLStats dbStats = new DatabaseHelperOBLStats(getActivity());

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter still holds the lists it was built with, so the list is hidden
                // rather than emptied after the rows are deleted.
                dbStats.deleteRow("" + alg);
                dbTimes.deleteRow("" + alg);
                average.setText("N/A");
                averageSPS.setText("N/A");

                timeAdapter.notifyDataSetChanged();
                listTimeRecyclerView.setVisibility(View.INVISIBLE);
            }
        });

        Cursor data = dbStats.getListContents();

        // Scanning stops at the first row with a null key. A total of 32.85 over 3 solves averages
        // 10.95, and a slice count of 3 gives 3 / 10.95 = 0.274, shown as 0.27.
        while (data.moveToNext() && null != data.getString(1) && null != alg) {
            if (alg.equals(data.getString(1))) {

                DecimalFormat df2 = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

                // Any parse error skips the rest of the block and leaves the labels as they were.
                try {
                    double averageTime = Double.parseDouble(df2.format((Double.parseDouble(data.getString(2)) / Double.parseDouble(data.getString(3)))));
                    average.setText(averageTime + "");


                    // A total of "0", as in a row created before any result, skips the rate.
                    if (!(data.getString(2)).equals("" + 0)) {

                        double slicesPerSecond = (Double.parseDouble(data.getString(4)) / averageTime);
                        slicesPerSecond = Double.parseDouble(df2.format(slicesPerSecond));
                        averageSPS.setText(slicesPerSecond + "");
                    }

                } catch (Exception e){}

            }
        }
        data.close();



        return v;
    }


}

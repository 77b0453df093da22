/*
 * Shows the recorded times and averages for the case at PBLTrainer.index, read from two database
 * helper tables. The times table gives the list: the case's rows are keyed by their sequence
 * number in a TreeMap, so the list runs in ascending solve order, and of two rows with the same
 * number the later one read is kept. The stats table row gives the average, total divided by
 * count, and slices per second, slice count divided by that average. The reset button deletes the
 * case's rows from both tables and sets both averages to "N/A".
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

public class PBLStatsFragment extends Fragment {
    private RecyclerView listTimeRecyclerView;
    private TextView average;
    private TextView averageSPS;
    private TimeAdapter timeAdapter;
    private Button resetButton;
    private int alg;

    public void setupStuff() {

    }

    public static PBLStatsFragment newInstance() {
        PBLStatsFragment fragment = new PBLStatsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_stats, container, false);

        average = view.findViewById(R.id.averageDisplayStatsWindow);
        averageSPS = view.findViewById(R.id.averageSPSDisplayStatsWindow);

        resetButton = view.findViewById(R.id.resetOblButton);

        listTimeRecyclerView = view.findViewById(R.id.oblTimeRecyclerView);

        TreeMap<Integer, String> numberAndTime = new TreeMap<>();

        DatabaseHelperPBLTimes helper = new DatabaseHelperPBLTimes(getActivity());

        Cursor data = helper.getListContents();

        while (data.moveToNext()) {
            if (data.getString(1).equals(PBLTrainer.index + ""))
                numberAndTime.put(Integer.parseInt(data.getString(3)), data.getString(2));
        }
        data.close();

        LinkedList<String> pblTime = new LinkedList<>();
        LinkedList<Integer> pblCount = new LinkedList<>();

        // Both lists are filled from the same sorted entries, so position k in each refers to the
        // same solve.
        for (Map.Entry<Integer, String> entry: numberAndTime.entrySet()) {
            pblTime.add(entry.getValue());
            pblCount.add(entry.getKey());
        }

        listTimeRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The adapter receives both helpers and the case index along with the ordered times and
        // their numbers.
        timeAdapter = new TimeAdapter(pblTime, pblCount, PBLTrainer.index, view.getContext(),
                new DatabaseHelperPBLStats(getActivity()), helper);
        listTimeRecyclerView.setAdapter(timeAdapter);

        getActivity().getIntent();
        String index = PBLTrainer.index + "";

        DatabaseHelperPBLTimes dbTimes = new DatabaseHelperPBLTimes(getActivity());

        data = dbTimes.getListContents();

        ArrayList<Double> timeList = new ArrayList<>();

        while (data.moveToNext()) {
            if (index.equals(data.getString(1))) {
                timeList.add(Double.parseDouble(data.getString(2)));
            }
        }
        data.close();

        DatabaseHelperPBLStats dbStats = new DatabaseHelperPBLStats(getActivity());

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dbStats.deleteRow(index + "");
                dbTimes.deleteRow(index + "");

                average.setText("N/A");
                averageSPS.setText("N/A");

                // After the rows are deleted the list is hidden rather than refilled.
                timeAdapter.notifyDataSetChanged();
                listTimeRecyclerView.setVisibility(View.INVISIBLE);
            }
        });

        data = dbStats.getListContents();

        while (data.moveToNext()){
            // A row with a null key ends the scan.
            if (data.getString(1) == null || index == null)
                break;
            if(index.equals(data.getString(1))) {
                // Locale.US fixes the separator as '.', which parseDouble accepts. Example: total
                // "12.5" and count "4" give 3.125, shown as 3.12 because of half-even rounding;
                // with slice count "7" the rate is 7 / 3.12, shown as 2.24.
                DecimalFormat format = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

                // Any exception in these steps is caught and ignored, leaving both texts
                // unchanged.
                try {
                    double averageVal = Double.parseDouble(data.getString(2)) / Double.parseDouble(data.getString(3));

                    averageVal = Double.parseDouble(format.format(averageVal));

                    average.setText(averageVal + "");

                    // Skipped when the stored total is exactly "0", as in a seeded row with no
                    // solves.
                    if (!data.getString(2).equals("0")) {
                        double slicesPerSecond = Double.parseDouble(data.getString(4)) / averageVal;
                        slicesPerSecond = Double.parseDouble(format.format(slicesPerSecond));

                        averageSPS.setText(slicesPerSecond + "");
                    }
                } catch (Exception e) {

                }
            }
        }
        data.close();

        return view;
    }
}

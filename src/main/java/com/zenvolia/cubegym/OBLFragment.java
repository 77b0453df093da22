/*
 * Trainer page for Square-1 OBL cases. It loads the case list from the Firestore "OBL" collection
 * once, picks a case, randomizes the case's first move when OBLTrainer.allowABFs is set, and draws
 * the resulting top and bottom faces. Touching the timer area makes sure the case has a stats row
 * and opens TimerActivity. The timer's result is written to the times table and added to the
 * running totals in the stats table. State is shared through OBLTrainer's static fields: index,
 * oblAlgs, currentCases, and hasRead, which keeps the timer inactive until the list has been read.
 */
package com.zenvolia.cubegym;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.devs.vectorchildfinder.VectorChildFinder;
import com.devs.vectorchildfinder.VectorDrawableCompat;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * A simple {@link Fragment} subclass.
 */
public class OBLFragment extends Fragment {
    private Button nextAlgButton;
    private TextView solutionLabel;

    private String algABF;
    private Button timerButton;
    private TextView timerText;
    private ImageView oblUView;
    private ImageView oblDView;

    private TextView setupLabel;
    private Square1 square1;
    /**
     * Position of the current case in oblAlgs, copied to OBLTrainer.index when the next-case
     * button picks one; as a decimal string it is the row key in both the stats and the times
     * tables.
     */
    private int index;
    private boolean isLoaded = false;
    /**
     * Case scramble strings; after a Firestore read this is the same list object as
     * OBLTrainer.oblAlgs and OBLTrainer.currentCases.
     */
    private ArrayList<String> oblAlgs;

    /**
     * Builds the page with an empty argument bundle; everything it needs comes from OBLTrainer's
     * static fields and the activity intent.
     */
    public static OBLFragment newInstance() {
        OBLFragment fragment = new OBLFragment();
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
        View v = inflater.inflate(R.layout.fragment_o_b_l, container, false);
        // Starts from the case last chosen elsewhere, such as from the case list; an INDEX extra
        // on the activity intent overrides it below.
        index = OBLTrainer.index;
        oblUView = v.findViewById(R.id.oblUView);
        setupLabel = v.findViewById(R.id.setupLabel);
        solutionLabel = v.findViewById(R.id.solutionView);
        timerButton = v.findViewById(R.id.timerButton);
        timerText = v.findViewById(R.id.timerView);
        nextAlgButton = v.findViewById(R.id.nextOblButton);
        oblDView = v.findViewById(R.id.oblDView);

        final Intent intent = getActivity().getIntent();
        oblAlgs = OBLTrainer.oblAlgs;
        // INDEX arrives as a decimal string, so a non-numeric value throws NumberFormatException
        // here; either branch ends in fetchFromDB, which reads the list on first use and then
        // draws a scramble.
        if (intent.hasExtra("INDEX")) {
            index = Integer.parseInt(intent.getStringExtra("INDEX"));
            fetchFromDB(false);
        } else {
            fetchFromDB(true);
        }

        square1 = new Square1();

        // A press turns the timer text green and a release starts the timer; both do nothing until
        // OBLTrainer.hasRead is set, so timing cannot begin before a case is shown, and returning
        // false lets the view's own touch handling still run.
        timerText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && OBLTrainer.hasRead) {
                    startTimer(v.getContext());
                    timerText.setTextColor(Color.GRAY);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN && OBLTrainer.hasRead) {
                    timerText.setTextColor(Color.GREEN);
                }
                return false;
            }
        });

        // Same press and release handling as the timer text, so either view starts a solve.
        timerButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && OBLTrainer.hasRead) {
                    startTimer(v.getContext());
                    timerText.setTextColor(Color.GRAY);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN && OBLTrainer.hasRead) {
                    timerText.setTextColor(Color.GREEN);
                }
                return false;
            }
        });



        nextAlgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Draws a random case from the active set, then maps it back to its position in
                // the full list, because stats rows are keyed by that position.
                Random r = new Random();
                try {
                    index = r.nextInt(OBLTrainer.currentCases.size());
                    index = OBLTrainer.oblAlgs.indexOf(OBLTrainer.currentCases.get(index));
                    OBLTrainer.index = index;
                    newScramble();
                } catch (Exception e) {
                    // An empty set makes nextInt(0) throw, and a case absent from oblAlgs gives
                    // indexOf -1, so the get in newScramble throws; both end in this message.
                    Toast.makeText(v.getContext(), "Make sure there are algs in your set", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return v;
    }

    /**
     * Counts the '/' characters, which are the slice moves of the notation, and returns the count
     * as a string for the stats table, e.g. "1,0/-3,0/3,3/" gives "3".
     */
    public String getSliceCount(String abfScramble) {
        int sliceCount = 0;
        for (int i = 0; i < abfScramble.length(); i ++) {
            if (abfScramble.charAt(i) == '/') {
                sliceCount ++;
            }
        }
        return "" + sliceCount;
    }

    public void startTimer(Context context) {

        // Ensuring that there is a DB entry for the alg used.
        DatabaseHelperOBLStats stats = new DatabaseHelperOBLStats(getActivity());
        // Every stats row is scanned for this case's key in column 1; a missing row is created
        // with zero total time, zero solves and the slice count, so onActivityResult finds a row
        // to add the result to.
        Cursor cursor = stats.getListContents();
        boolean isFound = false;

        while (cursor.moveToNext()) {
            if (cursor.getString(1).equals("" + index)) {
                isFound = true;
            }
        }
        cursor.close();
        if (!isFound) {
            stats.addData("" + index, "" + 0, "" + 0, getSliceCount(oblAlgs.get(index)));
        }
        stats.close();
        // End of the DB entry checking
        Intent intent = new Intent(getActivity(), TimerActivity.class);
        // Request code 1 ties the result to onActivityResult; NANOTIME carries the start instant
        // from System.nanoTime as a decimal string.
        intent.putExtra("TRAINER", "SQUARE1OBL");
        intent.putExtra("INDEX", "" + index);
        intent.putExtra("NANOTIME", "" + System.nanoTime());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DatabaseHelperOBLTimes dbTimes = new DatabaseHelperOBLTimes(getActivity());
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {

                // Modifying index
                if (data.hasExtra("INDEX")) {
                    // The timer screen may send back a case index, and the result is then filed
                    // under that case.
                    index = Integer.parseInt(data.getStringExtra("INDEX"));
                }


                // The following handles the properties for both the table and timers.
                if (data.hasExtra("TIME")) {
                    // TIME is nanoseconds as a decimal long, e.g. "12345678901" becomes
                    // 12.345678901 s, formatted "12.35" with a '.' in any locale and parsed back
                    // to 12.35.
                    double time = Double.parseDouble(new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)).format((double) Long.parseLong(data.getStringExtra("TIME")) / 1000000000));
                    timerText.setText("" + time);

                    // Only the stats row whose column 1 matches index is updated; column 2 holds
                    // the total time and column 3 the solve count, so a stored 20.5 over 2 solves
                    // plus a new 12.35 becomes 32.85 over 3.
                    DatabaseHelperOBLStats stats = new DatabaseHelperOBLStats(getActivity());
                    Cursor cursor = stats.getListContents();
                    double sum = time;

                    while (cursor.moveToNext()) {
                        if (cursor.getString(1).equals("" + index)) {
                            sum += Double.parseDouble(cursor.getString(2));
                            int numberOfSolves = Integer.parseInt(cursor.getString(3)) + 1;
                            // The times table numbers solves across all cases in column 3; the new
                            // row takes the highest number plus one, so after solves numbered 1 to
                            // 7 it gets 8, which the stats page sorts by.
                            int count = 0;
                            Cursor cursorTimes = dbTimes.getListContents();
                            while (cursorTimes.moveToNext()) {
                                count = Math.max(count, Integer.parseInt(cursorTimes.getString(3)));
                            }
                            cursorTimes.close();
                            dbTimes.addData("" + index, "" + time, "" + (count + 1));
                            // Column 4, the slice count, is carried over unchanged.
                            addTimeToDB("" + sum, "" + numberOfSolves, cursor.getString(4), stats);
                        }
                    }
                    cursor.close();
                    stats.close();
                    dbTimes.close();
                }
            }
        }
    }

    /**
     * Draws the case at index: the solution label shows the case string, possibly with a
     * randomized first move, and the setup label shows square1.reverseScramble of it, applied to a
     * fresh Square1 so the drawn faces match the setup.
     */
    public void newScramble() {
        square1 = new Square1();
        String scramble = oblAlgs.get(index);
        if (OBLTrainer.allowABFs) {
            Log.d("originalScramble", scramble);
            String[] firstMove = scramble.split("/");
            Log.d("first", firstMove[0]);
            // The first segment before '/' must be two integers "top,bottom", or parseInt or the
            // [1] access throws; truncatedScramble keeps everything from the first '/' on.
            String truncatedScramble = scramble.substring(firstMove[0].length());
            int topLayer = Integer.parseInt(firstMove[0].split(",")[0]);
            int bottomLayer = Integer.parseInt(firstMove[0].split(",")[1]);
            Log.d("truncatedScramble", truncatedScramble);
            Random r = new Random();
            // With top 1, top shifts by -6, -3, 0 or 3 and bottom by -3, 0, 3 or 6; any other top
            // uses the swapped ranges. One layer then gains 1 and each is wrapped into -5..6 by
            // one step of 12. For example, 1,0 with draws 0 and 3 gives -5,6; adding 1 to the
            // bottom makes 7, which wraps to -5, giving -5,-5.
            if (topLayer == 1) {
                topLayer = topLayer + (r.nextInt(4) - 2) * 3;
                bottomLayer = bottomLayer + (r.nextInt(4) - 1) * 3;
            } else {
                topLayer = topLayer + (r.nextInt(4) - 1) * 3;
                bottomLayer = bottomLayer + (r.nextInt(4) - 2) * 3;
            }
            if (r.nextBoolean()) {
                topLayer += 1;
            } else {
                bottomLayer += 1;
            }
            if (topLayer < -5) {
                topLayer += 12;
            } else if (topLayer > 6) {
                topLayer -= 12;
            }
            if (bottomLayer < -5) {
                bottomLayer += 12;
            } else if (bottomLayer > 6) {
                bottomLayer -= 12;
            }
            firstMove[0] = topLayer + "," + bottomLayer;
            scramble = firstMove[0] + truncatedScramble;
        }
        Log.d("truncatedScramble", scramble);

        solutionLabel.setText(scramble);
        String setup = square1.reverseScramble(scramble);
        square1.doMoves(setup);
        modifyImage(square1.getOBLState(), oblUView, oblDView);

        setupLabel.setText(setup);

    }

    /**
     * Returns "3", "6", "-3" or "0" with equal chance.
     */
    private String isOffsetU0() {
        Random r = new Random();
        switch (r.nextInt(4)) {
            case 0:
                return "3";
            case 1:
                return "6";
            case 2:
                return "-3";
            default:
                return "0";
        }
    }

    /**
     * Returns "2", "5", "-1" or "-4" with equal chance; nextInt(4) lands on one of the four cases
     * every time, so the initial "1" is never returned.
     */
    private String isNotOffsetU0() {

        Random r = new Random();
        String ret = "1";
        switch (r.nextInt(4)) {
            case 0:
                ret = "2";
                break;
            case 1:
                ret = "5";
                break;
            case 2:
                ret = "-1";
                break;
            case 3:
                ret = "-4";
                break;
        }
        return ret;
    }

    /**
     * Replaces the stats row for index by deleting it and adding it again with the new total,
     * solve count and slice count.
     */
    public void addTimeToDB(String time, String numberOfSolves, String sliceCount, DatabaseHelperOBLStats stats) {
        stats.deleteRow("" + index);
        stats.addData("" + index, time, numberOfSolves, sliceCount);
    }

    /**
     * Colors the paths named "1" to "8" of the sq1obl drawable from RGB triples: rows 0 to 7 of
     * arr go to the top view and rows 8 to 15 to the bottom view. Element 0 of rows 16 and 17 is a
     * flag, 1 or -1, that tilts the top or bottom view by 17 degrees.
     */
    public void modifyImage(int[][] arr, ImageView imageViewU, ImageView imageViewD) {
        // Rotation is reset first because the same views are redrawn for every new case.
        oblUView.setRotation(0);
        oblDView.setRotation(0);
        VectorChildFinder vector = new VectorChildFinder(getActivity(), R.drawable.sq1obl, imageViewU);

        VectorDrawableCompat.VFullPath path;
        for (int i = 1; i < 9; i++) {
            path = vector.findPathByName(i + "");
            path.setFillColor(Color.rgb(arr[i - 1][0], arr[i - 1][1], arr[i - 1][2]));
        }

        vector = new VectorChildFinder(getActivity(), R.drawable.sq1obl, imageViewD);

        for (int i = 1; i < 9; i++) {
            path = vector.findPathByName(i + "");
            path.setFillColor(Color.rgb(arr[i + 7][0], arr[i + 7][1], arr[i + 7][2]));
        }

        // Now instate the middle pieces.

        if (arr[16][0] == 1) {
            oblUView.setRotation(-17f);
        } else if (arr[16][0] == -1) {
            oblUView.setRotation(17f);
        }

        if (arr[17][0] == 1) {
            imageViewD.setRotation(17f);
        } else if (arr[17][0] == -1) {
            imageViewD.setRotation(-17f);
            // For a bottom flag of -1 the bottom face is recolored shifted by one: path "8" takes
            // row 8 and paths 1 to 7 take rows 9 to 15.
            vector = new VectorChildFinder(getActivity(), R.drawable.sq1obl, imageViewD);
            vector.findPathByName("8").setFillColor(Color.rgb(arr[8][0], arr[8][1], arr[8][2]));
            for (int i = 1; i < 8; i++) {
                path = vector.findPathByName(i + "");
                path.setFillColor(Color.rgb(arr[i + 8][0], arr[i + 8][1], arr[i + 8][2]));
            }
        }

    }

    public void fetchFromDB(boolean newSession) {
        // Reads the "OBL" collection only while OBLTrainer.hasRead is false; once it is set, later
        // calls go straight to newScramble.
        if (!OBLTrainer.hasRead) {
            FirebaseFirestore.getInstance().collection("OBL")
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            // A page left before the read completes draws nothing; the next
                            // page to open reads again.
                            if (!isAdded()) {
                                return;
                            }
                            if (task.isSuccessful()) {
                                // hasRead is set only on success, which also unlocks the timer
                                // touch handlers.
                                OBLTrainer.hasRead = true;

                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    Log.d("read", document.getId() + " " + document.getData());
                                    // Each document's "algs" field replaces the list, so with
                                    // several documents the last one wins; the pager's adapter is
                                    // set again so its pages are created again with the new list.
                                    oblAlgs = (ArrayList<String>) document.get("algs");
                                    OBLTrainer.oblAlgs = oblAlgs;
                                    OBLTrainer.currentCases = oblAlgs;
                                    OBLTrainer.viewPager.setAdapter(OBLTrainer.pageAdapter);
                                    OBLTrainer.pageAdapter.notifyDataSetChanged();
                                }
                                newScramble();
                            } else {
                                // On failure hasRead stays false, so the timer stays inactive and
                                // the next call reads again.
                                Log.d("read", "error");
                            }
                        }
                    });
        } else {
            newScramble();
        }
    }
}

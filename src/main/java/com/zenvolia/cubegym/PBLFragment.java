/*
 * Runs one page of the PBL trainer: it picks a case from the algorithm list held in PBLTrainer,
 * draws that case's setup state on two vector images, and hands timing off to TimerActivity.
 * onCreateView loads the list through fetchFromDB. fetchFromDB reads the Firestore "PBL"
 * collection while PBLTrainer.hasRead is false, then calls newScramble. newScramble reverses the
 * stored algorithm with Square1.reverseScramble, applies it to a fresh puzzle and passes the
 * resulting colour arrays to modifyImage. Once the list is read, lifting a finger off the timer
 * text or button calls startTimer; the result comes back through onActivityResult, which appends a
 * time row and rewrites the case's running total and count. The index field and PBLTrainer.index
 * together select the case shared with the other pages.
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

public class PBLFragment extends Fragment {

    private ImageView pblUView;
    private TextView setupLabel;
    private TextView solutionLabel;
    private Button timerButton;
    private TextView timerText;
    private Button nextAlgButton;
    private ImageView pblDView;
    /**
     * Replaced in newScramble so each drawn case starts from a new puzzle before the setup moves
     * are applied.
     */
    private Square1 square1;
    /**
     * Algorithm strings, one per case, selected by index; replaced by the list read from Firestore
     * and shared with PBLTrainer.pblAlgs.
     */
    private ArrayList<String> pblAlgs;
    private String algABF;
    private boolean isLoaded = false;
    /**
     * Position of the current case in pblAlgs; written as a decimal string, it is also the key in
     * both the stats and the times tables.
     */
    private int index;

    public static PBLFragment newInstance() {
        PBLFragment fragment = new PBLFragment();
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
        View view = inflater.inflate(R.layout.fragment_p_b_l, container, false);

        // Starts from the case last chosen on any page; an INDEX extra in the activity intent
        // overrides it below.
        index = PBLTrainer.index;

        pblUView = view.findViewById(R.id.pblUView);
        setupLabel = view.findViewById(R.id.setupLabel);
        solutionLabel = view.findViewById(R.id.solutionView);
        timerButton = view.findViewById(R.id.timerButton);
        timerText = view.findViewById(R.id.timerView);
        nextAlgButton = view.findViewById(R.id.nextPblButton);
        pblDView = view.findViewById(R.id.pblDView);

        Intent intent = getActivity().getIntent();

        pblAlgs = PBLTrainer.pblAlgs;

        // The INDEX extra is a decimal string; text that is not an integer makes parseInt throw
        // here.
        if (intent.hasExtra("INDEX")) {
            index = Integer.parseInt(intent.getStringExtra("INDEX"));

            fetchFromDB(false);
        } else {
            fetchFromDB(true);
        }

        square1 = new Square1();

        // Pressing down turns the text green and lifting starts the timer; both wait for hasRead,
        // so no timing starts before the case list is read. Returning false leaves the event to
        // the view's own handling.
        timerText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && PBLTrainer.hasRead) {
                    startTimer(view.getContext());
                    timerText.setTextColor(Color.GRAY);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && PBLTrainer.hasRead) {
                    timerText.setTextColor(Color.GREEN);
                }

                return false;
            }
        });

        // Same press-and-release handling as on the timer text, so either view starts a solve.
        timerButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && PBLTrainer.hasRead) {
                    startTimer(view.getContext());
                    timerText.setTextColor(Color.GRAY);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && PBLTrainer.hasRead) {
                    timerText.setTextColor(Color.GREEN);
                }
                return false;
            }
        });

                nextAlgButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Picks uniformly among PBLTrainer.currentCases and maps the pick back to
                        // its position in the full pblAlgs, so stats stay keyed by the full-list
                        // index. An empty case list makes nextInt throw; a case absent from
                        // pblAlgs gives -1, which makes the get in newScramble throw. Both end in
                        // the toast.
                        Random rand = new Random();

                        try {
                            index = rand.nextInt(PBLTrainer.currentCases.size());
                            index = PBLTrainer.pblAlgs.indexOf(PBLTrainer.currentCases.get(index));

                            // Stored back so the other pages show the same case.
                            PBLTrainer.index = index;

                            newScramble();
                        } catch (Exception e) {
                            Toast.makeText(view.getContext(), "Make sure there are algs in your set", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        return view;
    }

    /**
     * Counts the '/' characters, each counted as one slice, and returns the count as a decimal
     * string for the stats table. Example: "1,0/3,0/" gives "2"; an empty string gives "0".
     */
    public String getSliceCount(String scramble) {
        int slices = 0;

        for (int i = 0; i < scramble.length(); i++) {
            if (scramble.charAt(i) == '/') {
                slices++;
            }
        }
        return "" + slices;
    }

    /**
     * Makes sure the stats table has a row for the current case before timing, so onActivityResult
     * has a row to update. A new row is seeded with total "0", count "0" and the slice count of
     * the case's algorithm. The launch time from System.nanoTime travels in NANOTIME as a string,
     * and request code 1 is the code that onActivityResult checks.
     */
    public void startTimer(Context context) {
        DatabaseHelperPBLStats dbStats = new DatabaseHelperPBLStats(getActivity());

        Cursor data = dbStats.getListContents();
        boolean exists = false;

        // Scans every row; column 1 holds the case index as text.
        while (data.moveToNext()) {
            if (data.getString(1).equals("" + index)) {
                exists = true;
            }
        }
        data.close();

        if (!exists) {
            dbStats.addData("" + index, "0", "0", getSliceCount(pblAlgs.get(index)));
        }
        dbStats.close();

        Intent intent = new Intent(getActivity(), TimerActivity.class);
        intent.putExtra("TRAINER", "SQUARE1PBL");
        intent.putExtra("INDEX", index + "");
        intent.putExtra("NANOTIME", System.nanoTime() + "");

        startActivityForResult(intent, 1);
    }

    /**
     * Handles request 1: the returned TIME, in nanoseconds, becomes seconds rounded to two places.
     * It is shown on the timer text and recorded against the case's stats row. If no stats row
     * matches the index, nothing is recorded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        DatabaseHelperPBLTimes dbTimes = new DatabaseHelperPBLTimes(getActivity());

        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (intent.hasExtra("INDEX")) {
                index = Integer.parseInt(intent.getStringExtra("INDEX"));
            }
            if (intent.hasExtra("TIME")) {
                // Example: TIME "2345678901" becomes 2.345678901 seconds, which the "#.##" format
                // rounds to 2.35.
                double time = Long.parseLong(intent.getStringExtra("TIME"));
                time = time / 1000000000;

                DecimalFormat format = new DecimalFormat("#.##");

                double displayTime = time;

                // parseDouble accepts only '.' as the decimal point, so this fails where the
                // default locale formats with another separator. The catch formats again with
                // '.' as the separator.
                try {
                    displayTime = Double.parseDouble(format.format(displayTime));
                } catch(Exception e) {
                    format = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

                    displayTime = Double.parseDouble(format.format(displayTime));
                }

                timerText.setText(displayTime + "");

                DatabaseHelperPBLStats dbStats = new DatabaseHelperPBLStats(getActivity());

                Cursor data = dbStats.getListContents();
                // total starts at the new time and adds the stored total from column 2; the count
                // is the stored count from column 3 plus one. Example: stored "10.0" and "3" with
                // a new 2.5 give 12.5 and 4.
                double total = displayTime;
                int numberOfSolves = 0;

                while (data.moveToNext()) {
                    if (data.getString(1).equals("" + index)) {
                        total += Double.parseDouble(data.getString(2));
                        numberOfSolves = Integer.parseInt(data.getString(3));
                        numberOfSolves++;

                        // The new time row takes a sequence number one above the largest in the
                        // whole times table, across all cases; with no rows yet it gets 1.
                        int algNum = 0;

                        Cursor timesData = dbTimes.getListContents();
                        while (timesData.moveToNext()) {
                            algNum = Math.max(algNum, Integer.parseInt(timesData.getString(3)));
                        }
                        timesData.close();

                        dbTimes.addData(index + "", displayTime + "", algNum + 1 + "");
                        // Column 4, the slice count, is carried over unchanged into the rewritten
                        // row.
                        addTimeToDB(total + "", numberOfSolves + "", data.getString(4), dbStats);
                    }
                }
                data.close();
                dbStats.close();
                dbTimes.close();
            }
        }
    }

    /**
     * Builds the displayed case. With allowABFs off the stored algorithm is used as is; with it
     * on, the first U,D turn pair is randomised before use. The solution label shows the algorithm
     * and the setup label its reverse. The images show a fresh puzzle after the setup moves. index
     * must be a valid position in pblAlgs.
     */
    public void newScramble() {
        square1 = new Square1();

        String scramble = pblAlgs.get(index);

        if (PBLTrainer.allowABFs) {
            Log.d("originalScramble", scramble);

            // The text before the first '/' must be two comma-separated integers, or parseInt
            // throws below; truncatedScramble keeps everything from that '/' on.
            String first = scramble.split("/")[0];
            Log.d("first", first);

            String truncatedScramble = scramble.substring(first.length());

            int offset0U = Integer.parseInt(scramble.split("/")[0].split(",")[0]);
            int offset0D = Integer.parseInt(scramble.split("/")[0].split(",")[1]);

            Log.d("truncatedScramble", truncatedScramble);

            Random rand = new Random();

            // Adds a random multiple of 3. When the U turn is 1, U shifts by -6, -3, 0 or 3 and D
            // by -3, 0, 3 or 6; otherwise U shifts by -3 to 6 and D by -6 to 3, in steps of 3.
            if (offset0U == 1) {
                offset0U += 3 * (rand.nextInt(4) - 2);
                offset0D += 3 * (rand.nextInt(4) - 1);
            } else {
                offset0U += 3 * (rand.nextInt(4) - 1);
                offset0D += 3 * (rand.nextInt(4) - 2);
            }

            // One more unit then goes to U or D at random, with equal chance.
            if (rand.nextBoolean()) {
                offset0U++;
            } else {
                offset0D++;
            }

            // Wraps each value once by 12 toward -5..6. Example: U = 1 shifted by -6 with the
            // extra unit gives -4, left as is; D = 6 shifted by 6 gives 12, which wraps to 0.
            if (offset0U < -5) {
                offset0U += 12;
            } else if (offset0U > 6){
                offset0U -= 12;
            }

            if (offset0D < -5) {
                offset0D += 12;
            } else if (offset0D > 6) {
                offset0D -= 12;
            }

            first = offset0U + "," + offset0D;

            scramble = first + truncatedScramble;
        }

        Log.d("truncatedScramble", scramble);

        solutionLabel.setText(scramble);

        String setup = square1.reverseScramble(scramble);

        // The setup, not the solution, is applied, so the puzzle ends in the state the solution
        // solves.
        square1.doMoves(setup);

        // getOBLState and getPBLState supply the colour rows that modifyImage reads.
        modifyImage(square1.getOBLState(), square1.getPBLState(), pblUView, pblDView);

        setupLabel.setText(setup);
    }

    /**
     * Returns "3", "6", "-3" or "0" with equal chance; "0" comes from result 3, which has no case.
     */
    private String isOffsetU0() {
        String offset = "0";

        Random rand = new Random();

        switch(rand.nextInt(4)) {
            case 1:
                offset = "6";
                return offset;
            case 2:
                offset = "-3";
                return offset;
            case 0:
                offset = "3";
                return offset;
        }

        return offset;
    }

    /**
     * Returns "2", "5", "-1" or "-4" with equal chance; every nextInt(4) result has a case, so the
     * initial "1" is never returned.
     */
    private String isNotOffsetU0() {
        String offset = "1";

        Random rand = new Random();

        switch(rand.nextInt(4)) {
            case 1:
                offset = "5";
                return offset;
            case 2:
                offset = "-1";
                return offset;
            case 3:
                offset = "-4";
                return offset;
            case 0:
                offset = "2";
                return offset;
        }

        return offset;
    }

    /**
     * Rewrites the case's stats row: deleteRow on the index, then addData with the new total,
     * count and slice count.
     */
    public void addTimeToDB(String newTime, String newNumberOfSolves, String newSliceCount, DatabaseHelperPBLStats dbStats) {
        dbStats.deleteRow(index + "");
        dbStats.addData(index + "", newTime, newNumberOfSolves, newSliceCount);
    }

    /**
     * Colours two copies of ic_sq1pbl. Paths "side0" to "side11" take bicState rows 0–11 on the U
     * image and rows 12–23 on the D image. Paths "1" to "8" take state rows 0–7 and 8–15. Each row
     * is read as red, green and blue for Color.rgb.
     */
    public void modifyImage(int[][] state, int[][] bicState, ImageView uImageView, ImageView dImageView) {
        // Reset first so the tilt of a previous case does not carry over.
        pblUView.setRotation(0);
        pblDView.setRotation(0);

        VectorChildFinder vector = new VectorChildFinder(getActivity(), R.drawable.ic_sq1pbl, uImageView);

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

        VectorChildFinder vector2 = new VectorChildFinder(getActivity(), R.drawable.ic_sq1pbl, dImageView);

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

        // Rows 16 and 17 of state hold the U and D flags: 1 or -1 tilts the image by 17 degrees,
        // in opposite directions for U and D, and any other value leaves it at 0.
        if (state[16][0] == 1) {
            pblUView.setRotation(-17);
        } else if (state[16][0] == -1) {
            pblUView.setRotation(17);
        }

        if (state[17][0] == 1) {
            dImageView.setRotation(17);
        } else if (state[17][0] == -1) {
            dImageView.setRotation(-17);

            // For D at -1, a new finder recolours path "8" from state row 8 and paths "1" to "7"
            // from rows 9–15. This shifts the colours by one cell from the pass above, where path
            // i took row i + 7.
            VectorChildFinder vector3 = new VectorChildFinder(getActivity(), R.drawable.ic_sq1pbl, dImageView);

            String pathName3 = 8 + "";
            VectorDrawableCompat.VFullPath path3 = vector3.findPathByName(pathName3);
            path3.setFillColor(Color.rgb(state[8][0], state[8][1], state[8][2]));

            for (int i = 1; i < 8; i++) {
                String pathName2 = i + "";
                VectorDrawableCompat.VFullPath path2 = vector3.findPathByName(pathName2);
                path2.setFillColor(Color.rgb(state[i + 8][0], state[i + 8][1], state[i + 8][2]));
            }
        }
    }

    /**
     * While PBLTrainer.hasRead is false, reads the "PBL" collection; otherwise it goes straight to
     * newScramble. The read is asynchronous, so newScramble runs in the callback only after the
     * list is stored.
     */
    public void fetchFromDB(boolean newScramble) {
        if (!PBLTrainer.hasRead) {
            FirebaseFirestore db = FirebaseFirestore.getInstance();

            db.collection("PBL")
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

                                // Set before the loop, so touch handlers and later pages skip the
                                // read.
                                PBLTrainer.hasRead = true;

                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    Log.d("read", document.getId() + " " + document.getData());
                                    // Each document's "algs" field replaces the list, so with
                                    // several documents the last one read wins. The same list
                                    // becomes both the full list and the current case set. The
                                    // pager adapter is set again so the pages rebuild with it.
                                    pblAlgs = (ArrayList<String>) document.get("algs");

                                    PBLTrainer.pblAlgs = pblAlgs;
                                    PBLTrainer.currentCases = pblAlgs;

                                    PBLTrainer.viewPager.setAdapter(PBLTrainer.pageAdapter);
                                    PBLTrainer.pageAdapter.notifyDataSetChanged();
                                }
                                newScramble();
                            } else {
                                Log.d("read", "error");
                            }
                        }
                    });
        } else {
            newScramble();
        }
    }
}

/*
 * Drives the OBL and PBL trainers end to end under Robolectric, running every test once per
 * trainer through a parameter that sets the obl flag. Before each test, the trainers' static
 * fields go back to their starting values, because statics otherwise carry over between tests in
 * the same JVM. Helpers pick the matching static fields, database helpers, buttons and pages for
 * the trainer under test. timeSolve fakes a solve of a chosen length by back-dating the timer's
 * start, and rows and fill read back the stored rows and the drawn colours for comparison.
 */
package com.zenvolia.cubegym;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The OBL and PBL trainers' jobs, through their real activities and pages.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TrainerTest {

    /**
     * The name pattern puts OBL or PBL into each reported test name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> trainers() {
        return Arrays.asList(new Object[]{"OBL"}, new Object[]{"PBL"});
    }

    private final boolean obl;
    private AppCompatActivity trainer;

    public TrainerTest(String trainer) {
        obl = trainer.equals("OBL");
    }

    @Before
    public void freshProcess() {
        // viewPager and pageAdapter are not set back here because each trainer's onCreate assigns
        // both anew.
        OBLTrainer.index = 0;
        OBLTrainer.hasRead = false;
        OBLTrainer.allowABFs = false;
        OBLTrainer.oblAlgs = new ArrayList<>();
        OBLTrainer.currentCases = new ArrayList<>();
        PBLTrainer.index = 0;
        PBLTrainer.hasRead = false;
        PBLTrainer.allowABFs = false;
        PBLTrainer.pblAlgs = new ArrayList<>();
        PBLTrainer.currentCases = new ArrayList<>();
    }

    @Test
    public void openingLoadsTheAlgsAndDrawsTheFirstCase() throws Exception {
        open();
        // Index 0 holds this alg, and later tests build on that.
        assertEquals(obl ? "1,0/3,0/-1,0" : "1,0/2,-4/-2,4/-1,0", algs().get(0));
        // After loading, the current set holds every alg, in the same order.
        assertEquals(algs(), cases());
        String alg = algs().get(0);
        assertEquals(alg, text(R.id.solutionView));
        Square1 square1 = new Square1();
        // The setup shown is the alg's reverse, which by Square1Test undoes the alg.
        String setup = square1.reverseScramble(alg);
        assertEquals(setup, text(R.id.setupLabel));

        // The expected drawing comes from applying that setup to a fresh Square1, so this checks
        // that the page draws what Square1 reports.
        square1.doMoves(setup);
        int[][] state = square1.getOBLState();
        int[][] sides = square1.getPBLState();
        ImageView u = trainer.findViewById(obl ? R.id.oblUView : R.id.pblUView);
        ImageView d = trainer.findViewById(obl ? R.id.oblDView : R.id.pblDView);
        // Drawable paths are named 1 to 8, so path i shows top row i-1 and bottom row i+7.
        for (int i = 1; i < 9; i++) {
            assertEquals(colour(state[i - 1]), fill(u, "" + i));
            assertEquals(colour(state[i + 7]), fill(d, "" + i));
        }
        // Only the PBL drawables are checked for side paths; for OBL the loop condition is false
        // at once.
        for (int i = 0; i < 12 && !obl; i++) {
            assertEquals(colour(sides[i]), fill(u, "side" + i));
            assertEquals(colour(sides[i + 12]), fill(d, "side" + i));
        }
    }

    @Test
    public void nextShowsACaseFromTheSetOrWarnsWhenItIsEmpty() {
        open();
        // Leaves out the alg at index 0, which is showing, so the test passes only if the button
        // draws from the new set.
        ArrayList<String> set = new ArrayList<>(algs().subList(1, 3));
        setCases(set);
        click(obl ? R.id.nextOblButton : R.id.nextPblButton);
        assertTrue(set.contains(text(R.id.solutionView)));
        // The index must be the shown alg's position in the full alg list, not in the set.
        assertEquals(algs().indexOf(text(R.id.solutionView)), index());

        setCases(new ArrayList<>());
        click(obl ? R.id.nextOblButton : R.id.nextPblButton);
        assertEquals("Make sure there are algs in your set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timedSolvesAreRecordedAndListedWithTheirAverage() {
        // A device whose locale writes decimals with a comma.
        Locale.setDefault(Locale.GERMANY);
        open();
        // The shown time is read back with Double.parseDouble, which cannot read "12,3", so the
        // page must show a point even under a German locale.
        double first = timeSolve(12.3);
        // The 0.2 s margin covers time that passes between back-dating the start and stopping the
        // timer.
        assertEquals(12.3, first, 0.2);
        double second = timeSolve(8.1);

        // Each row of times is case key, time and solve number, with numbers counting up from 1.
        assertEquals(Arrays.asList("0," + first + ",1", "0," + second + ",2"), rows(times().getListContents()));
        // Split with limit -1 keeps empty ends, so pieces minus one counts the slashes:
        // "1,0/3,0/-1,0" gives 3 pieces, so 2 slices.
        String slices = "" + (algs().get(0).split("/", -1).length - 1);
        // The total is expected exactly as Java prints the double sum, so it must be stored from
        // that same addition, with no rounding.
        assertEquals(Arrays.asList("0," + (first + second) + ",2," + slices), rows(stats().getListContents()));

        showStatsPage();
        // Both trainers' stats pages are looked up through the oblTimeRecyclerView id.
        RecyclerView list = trainer.findViewById(R.id.oblTimeRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("" + first, ((TextView) list.getChildAt(0).findViewById(R.id.individualTime)).getText());
        // A margin of 0.006 accepts an average shown rounded to two decimals.
        assertEquals((first + second) / 2, Double.parseDouble(text(R.id.averageDisplayStatsWindow)), 0.006);
    }

    @Test
    public void leavingBeforeTheAlgsLoadIsNoCrashAndTheNextVisitLoadsThem() {
        Class<? extends AppCompatActivity> type = obl ? OBLTrainer.class : PBLTrainer.class;
        ActivityController<? extends AppCompatActivity> left = Robolectric.buildActivity(type).setup();
        trainer = left.get();
        Fragment page = page(obl ? OBLFragment.class : PBLFragment.class);
        // The page asks for the algs, and the user leaves before they come back.
        OBLTrainer.hasRead = false;
        // Both flags are cleared so that the fetch below starts a load as in a new process.
        PBLTrainer.hasRead = false;
        if (obl) {
            ((OBLFragment) page).fetchFromDB(true);
        } else {
            ((PBLFragment) page).fetchFromDB(true);
        }
        // The activity is destroyed before the looper runs, so anything the fetch posted runs with
        // no live page.
        left.pause().stop().destroy();
        shadowOf(getMainLooper()).idle();
        // A fresh activity must still load and show the first alg.
        open();
        assertEquals(algs().get(0), text(R.id.solutionView));
    }

    @Test
    public void theTimerStopsWhenItsScreenCloses() throws Exception {
        // Every extra is a string, including the index and the start time taken from
        // System.nanoTime.
        Intent intent = new Intent().putExtra("TRAINER", obl ? "SQUARE1OBL" : "SQUARE1PBL")
                .putExtra("INDEX", "0").putExtra("NANOTIME", "" + System.nanoTime());
        ActivityController<TimerActivity> timer = Robolectric.buildActivity(TimerActivity.class, intent).setup();
        TextView display = timer.get().findViewById(R.id.timerDisplay);
        display.performClick();
        timer.pause().stop().destroy();
        // The first sleep and drain let any update already queued run; after that the display must
        // not change over a further 200 ms.
        Thread.sleep(100);
        shadowOf(getMainLooper()).idle();
        String shown = display.getText().toString();
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertEquals(shown, display.getText().toString());
    }

    @Test
    public void resetClearsTheCaseStats() {
        open();
        timeSolve(10);
        showStatsPage();
        // The reset button shares one id on both trainers' stats pages.
        click(R.id.resetOblButton);
        assertEquals(new ArrayList<String>(), rows(stats().getListContents()));
        assertEquals(new ArrayList<String>(), rows(times().getListContents()));
        assertEquals("N/A", text(R.id.averageDisplayStatsWindow));
    }

    @Test
    public void tappingACardOnTheListPageMakesItTheCurrentCase() {
        open();
        RecyclerView list = (RecyclerView) page(obl ? OBLListFragment.class : PBLListFragment.class).getView();
        assertEquals(algs().size(), list.getAdapter().getItemCount());
        // Position 2, so the new index differs from the 0 set on opening.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, index());
        // A tap also returns the pager to the timing page, item 0.
        assertEquals(0, (obl ? OBLTrainer.viewPager : PBLTrainer.viewPager).getCurrentItem());
        assertEquals(algs().get(2), text(R.id.solutionView));
    }

    @Test
    public void allowABFsChangesOnlyTheFirstTurnPair() {
        open();
        // A MenuBuilder lets the test call the menu callbacks directly and read the item's check
        // mark.
        MenuBuilder menu = new MenuBuilder(trainer);
        trainer.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.allowABFs).isChecked());
        trainer.onOptionsItemSelected(menu.findItem(R.id.allowABFs));
        assertTrue(menu.findItem(R.id.allowABFs).isChecked());

        click(obl ? R.id.nextOblButton : R.id.nextPblButton);
        // A limit of 2 splits off the first turn pair and leaves the rest of the alg in one piece.
        String[] shown = text(R.id.solutionView).split("/", 2);
        String[] stored = algs().get(index()).split("/", 2);
        assertEquals(stored[1], shown[1]);
        assertNotEquals(stored[0], shown[0]);
        int top = Integer.parseInt(shown[0].split(",")[0]) - Integer.parseInt(stored[0].split(",")[0]);
        int bottom = Integer.parseInt(shown[0].split(",")[1]) - Integer.parseInt(stored[0].split(",")[1]);
        // One layer's change must be one more than a multiple of three and the other's a multiple
        // of three: stored "1,0" shown as "2,3" gives 1 + 0 = 1.
        assertEquals(1, Math.floorMod(top, 3) + Math.floorMod(bottom, 3));
    }

    @Test
    public void deletingTimesChangesOnlyTheTappedTimesOfThisTrainer() {
        // The other trainer's helpers, filled the same way, so the test can check that nothing
        // there changes.
        DatabaseHelperOBLStats otherStats = obl ? new DatabaseHelperPBLStats(RuntimeEnvironment.getApplication()) : new DatabaseHelperOBLStats(RuntimeEnvironment.getApplication());
        DatabaseHelperOBLTimes otherTimes = obl ? new DatabaseHelperPBLTimes(RuntimeEnvironment.getApplication()) : new DatabaseHelperOBLTimes(RuntimeEnvironment.getApplication());
        for (DatabaseHelperOBLStats helper : Arrays.asList(stats(), otherStats)) {
            // Key 0, total 30.5, 3 solves, 2 slices.
            helper.addData("0", "30.5", "3", "2");
        }
        for (DatabaseHelperOBLTimes helper : Arrays.asList(times(), otherTimes)) {
            // The three times sum to 10.25 + 12.25 + 8.0 = 30.5, matching the stats row.
            helper.addData("0", "10.25", "1");
            helper.addData("0", "12.25", "2");
            helper.addData("0", "8.0", "3");
        }
        List<String> otherRows = rows(otherStats.getListContents());
        otherRows.addAll(rows(otherTimes.getListContents()));
        open();
        showStatsPage();

        // Position 1 is the 12.25 solve, so the total drops to 30.5 - 12.25 = 18.25 and the count
        // to 2, while the slices stay 2.
        deleteTimeAt(1);
        assertEquals(Arrays.asList("0,10.25,1", "0,8.0,3"), rows(times().getListContents()));
        assertEquals(Arrays.asList("0,18.25,2,2"), rows(stats().getListContents()));
        // Position 1 is now the 8.0 solve: 18.25 - 8.0 = 10.25 and one solve is left; the
        // remaining solve keeps its number 1.
        deleteTimeAt(1);
        assertEquals(Arrays.asList("0,10.25,1"), rows(times().getListContents()));
        assertEquals(Arrays.asList("0,10.25,1,2"), rows(stats().getListContents()));

        List<String> otherNow = rows(otherStats.getListContents());
        otherNow.addAll(rows(otherTimes.getListContents()));
        assertEquals(otherRows, otherNow);
    }

    private void open() {
        Class<? extends AppCompatActivity> type = obl ? OBLTrainer.class : PBLTrainer.class;
        // The looper is drained so that work posted during start-up has run before views are read.
        trainer = Robolectric.buildActivity(type).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    private ArrayList<String> algs() {
        return obl ? OBLTrainer.oblAlgs : PBLTrainer.pblAlgs;
    }

    private ArrayList<String> cases() {
        return obl ? OBLTrainer.currentCases : PBLTrainer.currentCases;
    }

    private void setCases(ArrayList<String> cases) {
        if (obl) {
            OBLTrainer.currentCases = cases;
        } else {
            PBLTrainer.currentCases = cases;
        }
    }

    private int index() {
        return obl ? OBLTrainer.index : PBLTrainer.index;
    }

    private DatabaseHelperOBLStats stats() {
        // A new helper on each call; each opens the same database file named after its table.
        return obl ? new DatabaseHelperOBLStats(RuntimeEnvironment.getApplication()) : new DatabaseHelperPBLStats(RuntimeEnvironment.getApplication());
    }

    private DatabaseHelperOBLTimes times() {
        return obl ? new DatabaseHelperOBLTimes(RuntimeEnvironment.getApplication()) : new DatabaseHelperPBLTimes(RuntimeEnvironment.getApplication());
    }

    private String text(int id) {
        return ((TextView) trainer.findViewById(id)).getText().toString();
    }

    /**
     * Drains the looper so that whatever the click posts has run before the caller checks.
     */
    private void click(int id) {
        trainer.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private Fragment page(Class<? extends Fragment> type) {
        for (Fragment fragment : trainer.getSupportFragmentManager().getFragments()) {
            // Skips fragments of the type that have no view, so only a page that has been created
            // is returned; if none is found, the test fails.
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment;
            }
        }
        throw new AssertionError("no page " + type);
    }

    private void showStatsPage() {
        (obl ? OBLTrainer.viewPager : PBLTrainer.viewPager).setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Presses and releases the timer text, lets the timer run for the given seconds and stops it;
     * returns the time that the trainer page then shows.
     */
    private double timeSolve(double seconds) {
        View timerText = trainer.findViewById(R.id.timerView);
        // A touch down and up on the timer text makes the trainer start the timer activity for a
        // result.
        timerText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        timerText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent started = shadowOf(trainer).getNextStartedActivityForResult().intent;
        // Back-dating the start by the wanted seconds, e.g. 12.3 s as 12,300,000,000 ns, makes a
        // timer stopped at once read about that long.
        started.putExtra("NANOTIME", "" + (System.nanoTime() - (long) (seconds * 1e9)));
        TimerActivity timer = Robolectric.buildActivity(TimerActivity.class, started).setup().get();
        timer.findViewById(R.id.timerDisplay).performClick();
        // Stopping the timer must also finish its activity.
        assertTrue(timer.isFinishing());
        // Hands the timer's result intent to the trainer as the answer to the request it made.
        shadowOf(trainer).receiveResult(started, Activity.RESULT_OK, shadowOf(timer).getResultIntent());
        shadowOf(getMainLooper()).idle();
        return Double.parseDouble(text(R.id.timerView));
    }

    private void deleteTimeAt(int position) {
        RecyclerView list = trainer.findViewById(R.id.oblTimeRecyclerView);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.deleteTimeButton).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static List<String> rows(Cursor cursor) {
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Column 0, the autoincrement ID, is skipped and the rest are joined with commas.
            StringBuilder row = new StringBuilder(cursor.getString(1));
            for (int column = 2; column < cursor.getColumnCount(); column++) {
                row.append(",").append(cursor.getString(column));
            }
            rows.add(row.toString());
        }
        cursor.close();
        return rows;
    }

    private static int colour(int[] rgb) {
        // Color.rgb packs the three channels with full alpha, as the drawable's fill colour is
        // compared.
        return Color.rgb(rgb[0], rgb[1], rgb[2]);
    }

    /**
     * The fill colour of the named path of the vector drawable that an ImageView shows.
     */
    private static int fill(ImageView view, String name) throws Exception {
        VectorDrawableCompat drawable = (VectorDrawableCompat) view.getDrawable();
        // getTargetByName is looked up as a declared method and opened with setAccessible, then
        // called with the path name to get that path's object.
        Method target = VectorDrawableCompat.class.getDeclaredMethod("getTargetByName", String.class);
        target.setAccessible(true);
        Object path = target.invoke(drawable, name);
        Method getFillColor = path.getClass().getDeclaredMethod("getFillColor");
        getFillColor.setAccessible(true);
        return (int) getFillColor.invoke(path);
    }
}

/*
 * Runs as a plain Java program: main hands this class to JUnit, whose Robolectric runner brings up
 * the app's environment before the single test runs. The test finds the launcher activity by class
 * name from the package manager's intent, builds it through its full start-up, and drains the main
 * looper before reading any views. Failures are printed as stack traces, and the run's outcome
 * becomes the exit status.
 */
package com.zenvolia.cubegym;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would, from the manifest's launcher intent, and
 * prints what its screen shows. Run with: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Exit status 0 only when every test passed, otherwise 1, so a calling script can check
        // it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs all work queued on the main thread so the title and cards read below reflect it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println(activity.getTitle());
        RecyclerView cards = activity.findViewById(R.id.practiceRecyclerView);
        // Only cards the RecyclerView has laid out are its children, so cards off screen are not
        // printed.
        for (int i = 0; i < cards.getChildCount(); i++) {
            System.out.println("[card] " + ((TextView) cards.getChildAt(i).findViewById(R.id.practiceLabel)).getText());
        }
    }
}

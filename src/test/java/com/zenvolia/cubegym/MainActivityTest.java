/*
 * Checks the start screen under Robolectric: once the looper drains there are exactly three cards,
 * labelled OBL, OLL and PBL in that order. Clicking each card's practiceCard view must start the
 * matching trainer, read back from the activity shadow's queue of started intents.
 */
package com.zenvolia.cubegym;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsThePracticeCardsAndEachOpensItsTrainer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView cards = main.findViewById(R.id.practiceRecyclerView);
        assertEquals(3, cards.getChildCount());
        Class<?>[] trainers = {OBLTrainer.class, OLLTrainer.class, PBLTrainer.class};
        String[] labels = {"OBL", "OLL", "PBL"};
        for (int i = 0; i < 3; i++) {
            assertEquals(labels[i], ((TextView) cards.getChildAt(i).findViewById(R.id.practiceLabel)).getText());
            cards.getChildAt(i).findViewById(R.id.practiceCard).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass of the loop sees
            // only the intent from its own click.
            assertEquals(trainers[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

/*
 * Tests the OLL trainer and the ThreeByThree model behind it, comparing cube states as strings
 * against the solved string. One test reads the first ScrambledState log entry the trainer writes
 * when it opens. The others apply moves and check that inverse and repeated turns get back to
 * solved, and that a single U changes only the stickers it should.
 */
package com.zenvolia.cubegym;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OLLTrainerTest {
    private static final String SOLVED = "AaBbCcDd1EeFfGgHh2IiJjKkLl3MmNnOoPp4QqRrSsTt5UuVvWwXx6";

    @Test
    public void openingLogsTheStateOfU2() {
        Robolectric.buildActivity(OLLTrainer.class).setup();
        assertEquals("CcDdAaBb1MmNfGgHh2QqRjKkLl3EeFnOoPp4IiJrSsTt5UuVvWwXx6",
                ShadowLog.getLogsForTag("ScrambledState").get(0).msg);
    }

    @Test
    public void inverseAndDoubleTurnsCancel() {
        ThreeByThree cube = new ThreeByThree();
        cube.applyMoves("R R'");
        assertEquals(SOLVED, cube.state);
        cube.applyMoves("F2 F2");
        assertEquals(SOLVED, cube.state);
        cube.applyMoves("L B D U R F L' B' D' U' R' F'");
        // This is the first sequence in reverse order with each turn inverted, so the two together
        // must cancel.
        cube.applyMoves("F R U D B L F' R' U' D' B' L'");
        assertEquals(SOLVED, cube.state);
    }

    @Test
    public void uTurnsTheUpFaceAndTheTopRowOfTheSidesOnly() {
        ThreeByThree cube = new ThreeByThree();
        cube.applyMove("U");
        for (int i = 0; i < SOLVED.length(); i++) {
            int face = i / 9;
            int place = i % 9;
            // With nine characters per face, face 0 changes at every place except 8, faces 1 to 4
            // only at places 0 to 2, and every later face not at all.
            boolean moves = face == 0 ? place < 8 : face < 5 && place < 3;
            assertEquals("sticker " + i, !moves, SOLVED.charAt(i) == cube.state.charAt(i));
        }
        assertEquals("DdAaBbCc1", cube.state.substring(0, 9));
    }
}

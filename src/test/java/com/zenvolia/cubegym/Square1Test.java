/*
 * Tests Square1 without Android: alg reversal, the solved OBL and PBL readouts, what one slice and
 * one-unit turns do to colours and tilts, and that an alg followed by its reverse restores both
 * readouts. TOP and BOTTOM are the colour arrays a solved puzzle gives its first top piece and its
 * first bottom piece. colours turns eight OBL rows into W and Y letters by comparing each row with
 * TOP.
 */
package com.zenvolia.cubegym;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class Square1Test {
    /**
     * Taken from a solved puzzle rather than written out, so the tests hold for whatever RGB
     * values Square1 uses.
     */
    private static final int[] TOP = new Square1().getOBLState()[0];
    private static final int[] BOTTOM = new Square1().getOBLState()[8];

    @Test
    public void reverseScrambleNegatesThePairsInReverseOrder() {
        assertEquals("/-3,-3/3,0/-1,0", new Square1().reverseScramble("1,0/-3,0/3,3/"));
        // The empty first and last pieces trade ends: "/0,-2/5,0/-1,0" splits into "", "0,-2",
        // "5,0", "-1,0", and reversing gives "1,0/-5,0/0,2/".
        assertEquals("1,0/-5,0/0,2/", new Square1().reverseScramble("/0,-2/5,0/-1,0"));
    }

    @Test
    public void solvedHasEachLayerInItsColourSquareAndSidesGroupedByFace() {
        Square1 solved = new Square1();
        int[][] state = solved.getOBLState();
        assertNotEquals(Arrays.toString(TOP), Arrays.toString(BOTTOM));
        for (int i = 0; i < 8; i++) {
            assertArrayEquals(TOP, state[i]);
            assertArrayEquals(BOTTOM, state[i + 8]);
        }
        assertEquals(0, state[16][0]);
        assertEquals(0, state[17][0]);

        int[][] sides = solved.getPBLState();
        for (int layer = 0; layer < 2; layer++) {
            // Four faces, three units each: the colour changes exactly four times around a layer,
            // and never back to a face already passed.
            int changes = 0;
            for (int i = 0; i < 12; i++) {
                // The modulo pairs unit 11 with unit 0, so a change where the circle closes is
                // counted too.
                if (!Arrays.equals(sides[layer * 12 + i], sides[layer * 12 + (i + 1) % 12])) {
                    changes++;
                }
            }
            assertEquals(4, changes);
        }
    }

    @Test
    public void aSliceFromSolvedTradesFourPiecesBetweenTheLayers() {
        Square1 square1 = new Square1();
        // From solved, units 0 to 5 hold top corners at 0 and 3 with edges at 2 and 5, and bottom
        // corners at 1 and 4 with edges at 0 and 3, so four pieces go each way.
        square1.doMoves("/");
        int[][] state = square1.getOBLState();
        int bottomColouredOnTop = 0;
        int topColouredBelow = 0;
        for (int i = 0; i < 8; i++) {
            bottomColouredOnTop += Arrays.equals(BOTTOM, state[i]) ? 1 : 0;
            topColouredBelow += Arrays.equals(TOP, state[i + 8]) ? 1 : 0;
        }
        assertEquals(4, bottomColouredOnTop);
        assertEquals(4, topColouredBelow);
    }

    @Test
    public void aTurnOfOneUnitTiltsTheLayerAndTurningBackSquaresIt() {
        Square1 square1 = new Square1();
        // One unit moves the top's corner starts from 0, 3, 6, 9 to 1, 4, 7, 10, off square.
        square1.doMoves("1,0");
        assertNotEquals(0, square1.getOBLState()[16][0]);
        assertEquals(0, square1.getOBLState()[17][0]);
        square1.doMoves("-1,0");
        assertEquals(0, square1.getOBLState()[16][0]);
        // Three units keep the top square, while -1 turns the bottom off square.
        square1.doMoves("3,-1");
        assertEquals(0, square1.getOBLState()[16][0]);
        assertNotEquals(0, square1.getOBLState()[17][0]);
        // The bottom's turns now total -1 + 4 = 3, a multiple of three, so it is square again.
        square1.doMoves("0,4");
        assertEquals(0, square1.getOBLState()[17][0]);
    }

    @Test
    public void aTiltedLayerIsReadFromThePieceItsTurnedImageShowsFirst() {
        // Turned clockwise, the top image is drawn turned clockwise (flag -1) from the corner that
        // moved onto path 1; turned back, the bottom's colours start at the edge that the drawing
        // moves to path 8 (flag -1).
        Square1 square1 = new Square1();
        // After "1,0" the top corners start at 1, 4, 7, 10, so after the slice firstCorner finds
        // the top's first corner at unit 1, with offset 1 and flag -1. The bottom's first corner
        // stays at unit 1, with offset 0.
        square1.doMoves("1,0/");
        int[][] state = square1.getOBLState();
        assertEquals("YYYWWWWY", colours(state, 0));
        assertEquals("WWWYYYYW", colours(state, 8));
        assertEquals(-1, state[16][0]);
        assertEquals(0, state[17][0]);

        square1 = new Square1();
        // Turned back one unit, the bottom's first corner is found at unit 0, so the offset is 2
        // and the tilt is -1. Reading starts one unit earlier, at unit 11, which holds an edge, so
        // the first letter is Y.
        square1.doMoves("0,-1/");
        state = square1.getOBLState();
        assertEquals("YYYYWWWW", colours(state, 0));
        assertEquals("YWWWWYYY", colours(state, 8));
        assertEquals(0, state[16][0]);
        assertEquals(-1, state[17][0]);
    }

    /**
     * Any row that is not TOP counts as Y, so only two colours are told apart.
     */
    private static String colours(int[][] state, int from) {
        StringBuilder colours = new StringBuilder();
        for (int i = from; i < from + 8; i++) {
            colours.append(Arrays.equals(TOP, state[i]) ? "W" : "Y");
        }
        return colours.toString();
    }

    @Test
    public void anAlgFollowedByItsReverseIsSolvedAgain() {
        Square1 solved = new Square1();
        // Three algs, including one that ends in a slice; each must first change the sides.
        for (String alg : new String[]{"1,0/3,0/-1,0", "0,0/3,0/1,0/0,-3/-1,0/-3,0/1,0/0,3/-1,0", "1,0/-3,0/3,3/"}) {
            Square1 square1 = new Square1();
            square1.doMoves(alg);
            // Checks that the alg changed something, so that the equalities below cannot pass with
            // no moves made.
            assertNotEquals(Arrays.deepToString(solved.getPBLState()), Arrays.deepToString(square1.getPBLState()));
            square1.doMoves(square1.reverseScramble(alg));
            assertEquals(Arrays.deepToString(solved.getOBLState()), Arrays.deepToString(square1.getOBLState()));
            assertEquals(Arrays.deepToString(solved.getPBLState()), Arrays.deepToString(square1.getPBLState()));
        }
    }
}

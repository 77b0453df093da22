package com.zenvolia.cubegym;

/**
 * A Square-1 as its two layers of twelve 30-degree units. A corner fills two units, an edge one.
 * The top layer is counted clockwise as seen from above, the bottom layer clockwise as seen from
 * below, both from the slice line, so that "/" swaps units 0-5 of the two layers and a positive
 * turn moves unit i to i + 1 in either layer. Each unit is named by where it sits when solved:
 * 0-11 the top layer's, 12-23 the bottom layer's. Solved, the top layer's corners start at units
 * 0, 3, 6, 9 and the bottom layer's at 1, 4, 7, 10.
 */
public class Square1 {
    private static final int[] WHITE = {255, 255, 255};
    private static final int[] YELLOW = {255, 213, 0};
    private static final int[] GREEN = {0, 155, 72};
    private static final int[] RED = {183, 18, 52};
    private static final int[] BLUE = {0, 70, 173};
    private static final int[] ORANGE = {255, 88, 0};

    // The side sticker of each unit when solved: back, right, front and left, top then bottom.
    private static final int[][] SIDES = {
            BLUE, RED, RED, RED, GREEN, GREEN, GREEN, ORANGE, ORANGE, ORANGE, BLUE, BLUE,
            GREEN, GREEN, RED, RED, RED, BLUE, BLUE, BLUE, ORANGE, ORANGE, ORANGE, GREEN};

    private int[][] layers = new int[2][12];

    public Square1() {
        for (int i = 0; i < 12; i++) {
            layers[0][i] = i;
            layers[1][i] = 12 + i;
        }
    }

    /**
     * The inverse of an alg: its turn pairs negated in reverse order, e.g. "1,0/-3,0/3,3/" gives
     * "/-3,-3/3,0/-1,0".
     */
    public String reverseScramble(String alg) {
        String[] pairs = alg.split("/", -1);
        StringBuilder reversed = new StringBuilder();
        for (int i = pairs.length - 1; i >= 0; i--) {
            if (!pairs[i].isEmpty()) {
                String[] turns = pairs[i].split(",");
                reversed.append(-Integer.parseInt(turns[0])).append(",")
                        .append(-Integer.parseInt(turns[1]));
            }
            if (i > 0) {
                reversed.append("/");
            }
        }
        return reversed.toString();
    }

    /**
     * Applies "u,d" turn pairs (twelfths of a turn, top then bottom) separated by "/" slices.
     */
    public void doMoves(String moves) {
        String[] pairs = moves.split("/", -1);
        for (int i = 0; i < pairs.length; i++) {
            if (!pairs[i].isEmpty()) {
                String[] turns = pairs[i].split(",");
                turn(0, Integer.parseInt(turns[0]));
                turn(1, Integer.parseInt(turns[1]));
            }
            if (i < pairs.length - 1) {
                for (int j = 0; j < 6; j++) {
                    int unit = layers[0][j];
                    layers[0][j] = layers[1][j];
                    layers[1][j] = unit;
                }
            }
        }
    }

    private void turn(int layer, int units) {
        int[] turned = new int[12];
        for (int i = 0; i < 12; i++) {
            turned[Math.floorMod(i + units, 12)] = layers[layer][i];
        }
        layers[layer] = turned;
    }

    private static boolean isCornerStart(int unit) {
        return Math.floorMod(unit - unit / 12, 3) == 0;
    }

    /**
     * Where the layer's first corner starts: its solved start, or one unit after or before it
     * when the layer is turned off square.
     */
    private int firstCorner(int layer) {
        for (int shift : new int[]{0, 1, -1}) {
            int position = Math.floorMod(layer + shift, 12);
            if (isCornerStart(layers[layer][position])) {
                return position;
            }
        }
        return layer;
    }

    /**
     * The layer's tilt as the trainer page draws it: 0 when square as solved, else the sign
     * that turns the image the way the layer is turned.
     */
    private int tilt(int layer) {
        int offset = Math.floorMod(firstCorner(layer) - layer, 3);
        int clockwise = offset == 0 ? 0 : (offset == 1 ? 1 : -1);
        return layer == 0 ? -clockwise : clockwise;
    }

    /**
     * Rows 0-7 the up colour of the top layer's pieces, rows 8-15 the down colour of the bottom
     * layer's, each from the first corner; a bottom layer turned back starts at the edge before
     * it. Rows 16 and 17 hold the top and bottom tilt.
     */
    public int[][] getOBLState() {
        int[][] state = new int[18][];
        for (int layer = 0; layer < 2; layer++) {
            int position = firstCorner(layer);
            if (layer == 1 && tilt(1) == -1) {
                position--;
            }
            for (int piece = 0; piece < 8; piece++) {
                int unit = layers[layer][Math.floorMod(position, 12)];
                state[layer * 8 + piece] = unit < 12 ? WHITE : YELLOW;
                position += isCornerStart(unit) ? 2 : 1;
            }
        }
        state[16] = new int[]{tilt(0), 0, 0};
        state[17] = new int[]{tilt(1), 0, 0};
        return state;
    }

    /**
     * Rows 0-11 the side stickers of the top layer, rows 12-23 those of the bottom layer, one per
     * unit from the layer's first corner.
     */
    public int[][] getPBLState() {
        int[][] state = new int[24][];
        for (int layer = 0; layer < 2; layer++) {
            int start = firstCorner(layer);
            for (int i = 0; i < 12; i++) {
                state[layer * 12 + i] = SIDES[layers[layer][(start + i) % 12]];
            }
        }
        return state;
    }
}

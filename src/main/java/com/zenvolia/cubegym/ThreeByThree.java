package com.zenvolia.cubegym;

import java.util.HashMap;

public class ThreeByThree {

    /**
     * Six groups of eight letters, each group closed by a digit 1 to 6, 54 characters in all;
     * every move string keeps this length and layout.
     */
    String solved = "AaBbCcDd1EeFfGgHh2IiJjKkLl3MmNnOoPp4QqRrSsTt5UuVvWwXx6";

    HashMap<String, String> moves;

    String state = solved;

    //constructor containing all of the moves
    public ThreeByThree(){
        moves = new HashMap<>();
        // Each entry is the whole state that move leaves when applied to solved.
        moves.put("U", "DdAaBbCc1IiJfGgHh2MmNjKkLl3QqRnOoPp4EeFrSsTt5UuVvWwXx6");
        moves.put("L", "SaBbCcRr1HhEeFfGg2AiJjKkDd3MmNnOoPp4QqXxUsTt5IuVvWwLl6");
        moves.put("R", "AaJjKcDd1EeFfGgHh2IiVvWkLl3PpMmNnOo4CqRrSsBb5UuTtQwXx6");
        moves.put("D", "AaBbCcDd1EeFfSsTh2IiJjGgHl3MmNnKkLp4QqRrOoPt5XxUuVvWw6");
        moves.put("F", "AaBbFfGd1EeUuVgHh2LlIiJjKk3DmNnOoCc4QqRrSsTt5PpMvWwXx6");
        moves.put("B", "NnObCcDd1BeFfGgAa2IiJjKkLl3MmWwXoPp4TtQqRrSs5UuVvHhEx6");
    }

    //separates the string in moves, loops through it and calls applyMove for each move
    public void applyMoves(String newMoves){
        // Moves must be separated by single spaces and named U, L, R, D, F or B, each optionally
        // followed by ' or 2; an empty input, a double space or any other face finds no entry and
        // throws.
        for (String move : newMoves.trim().split(" ")) {
            applyMove(move);
        }
    }

    //applies the move to state: each sticker goes where the move's entry puts that sticker of solved; a trailing ' turns three times, a trailing 2 twice
    public void applyMove(String move) {
        String moveState = moves.get(move.substring(0, 1));
        int turns = move.endsWith("'") ? 3 : (move.endsWith("2") ? 2 : 1);
        for (int turn = 0; turn < turns; turn++) {
            StringBuilder next = new StringBuilder();
            for (int i = 0; i < moveState.length(); i++) {
                next.append(state.charAt(solved.indexOf(moveState.charAt(i))));
            }
            state = next.toString();
        }
    }
}

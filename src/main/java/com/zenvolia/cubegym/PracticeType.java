/*
 * Holds a practice mode's label and the drawable resource shown for it.
 */
package com.zenvolia.cubegym;

public class PracticeType {
    public String name;
    public int resource;

    public PracticeType(String name, int resource) {
        this.name = name;
        this.resource = resource;
    }
}

/*
 * Holds a name, a label and a list of floats. The list is created empty and getValues returns it
 * by reference, so callers add values to it directly.
 */
package com.mz.racing.view2d.init2d;

import java.util.ArrayList;

public class MediaEntry {
    private String label;
    private String name;
    private ArrayList<Float> values = new ArrayList<>();

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ArrayList<Float> getValues() {
        return this.values;
    }
}

/*
 * Holds a motion's name, description and list of float values. copy makes a new entry with the
 * same name and description and a separate list holding the same values in the same order.
 */
package com.mz.racing.view2d.init2d;

import java.util.ArrayList;
import java.util.Iterator;

public class MotionEntry {
    protected String description;
    protected String name;
    protected ArrayList<Float> values = new ArrayList<>();

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<Float> getValues() {
        return this.values;
    }

    @Override // java.lang.Object
    public Object clone() {
        return copy();
    }

    public MotionEntry copy() {
        MotionEntry result = new MotionEntry();
        result.setName(this.name);
        result.setDescription(this.description);
        // Copying one element at a time gives the result its own list, so adding a value to one
        // entry leaves the other unchanged.
        Iterator<Float> it = this.values.iterator();
        while (it.hasNext()) {
            result.getValues().add(it.next());
        }
        return result;
    }
}

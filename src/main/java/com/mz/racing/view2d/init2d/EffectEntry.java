/*
 * Holds one effect's name, description, integer value and level; copy produces a new entry
 * carrying the same four values.
 */
package com.mz.racing.view2d.init2d;

public class EffectEntry {
    protected String description;
    protected int level;
    protected String name;
    protected int value;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getValue() {
        return this.value;
    }

    public int getLevel() {
        return this.level;
    }

    @Override // java.lang.Object
    public Object clone() {
        return copy();
    }

    public EffectEntry copy() {
        // The ints are copied by value, and the copy shares the same String references, which
        // cannot change because String is immutable.
        EffectEntry result = new EffectEntry();
        result.setName(this.name);
        result.setDescription(this.description);
        result.setValue(this.value);
        result.setLevel(this.level);
        return result;
    }
}

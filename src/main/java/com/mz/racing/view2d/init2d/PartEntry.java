/*
 * Holds a part's name, description and path, tied to the CarData given when it is created.
 */
package com.mz.racing.view2d.init2d;

public class PartEntry {
    public String description;
    public String name;
    public String path;
    final CarData owner;

    public PartEntry(CarData carData) {
        this.owner = carData;
    }
}

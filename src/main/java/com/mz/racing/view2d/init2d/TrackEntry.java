/*
 * Holds a track part's label, description, image path and sound path, tied to the StageConfig
 * passed in at creation.
 */
package com.mz.racing.view2d.init2d;

public class TrackEntry {
    public String description;
    public String imagePath;
    public String label;
    final StageConfig owner;
    public String soundPath;

    public TrackEntry(StageConfig config) {
        this.owner = config;
    }
}

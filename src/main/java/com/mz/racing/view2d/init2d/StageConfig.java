/*
 * Holds one stage's settings: name, title, icon, path, stage number, index, level, rank, count,
 * speed, scale and an enabled flag. It also holds arrays of track parts, speed entries and model
 * options. Each field has a matching setter and getter that store and return it without any check.
 */
package com.mz.racing.view2d.init2d;

public class StageConfig {
    protected int count;
    /**
     * Starts false, so a stage stays disabled until setEnabled(true) is called.
     */
    protected boolean enabled = false;
    /**
     * The three arrays are null until set, so getParts, getEntries and getOptions return null
     * before then.
     */
    protected TrackEntry[] parts;
    protected String name;
    protected float speed;
    protected SpeedEntry[] entries;
    protected String title;
    protected ModelConfig[] options;
    protected int stage;
    protected int index;
    protected String icon;
    protected float scale;
    protected int rank;
    protected int level;
    protected String path;

    public String getName() {
        return this.name;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setParts(TrackEntry[] parts) {
        // Stores the caller's array itself, not a copy, so later writes to that array by the
        // caller show through getParts; setEntries and setOptions work the same way.
        this.parts = parts;
    }

    public void setEntries(SpeedEntry[] entries) {
        this.entries = entries;
    }

    public void setOptions(ModelConfig[] options) {
        // Each ModelConfig in this array also keeps its own reference to a StageConfig, fixed when
        // it was constructed.
        this.options = options;
    }

    public String getTitle() {
        return this.title;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getScale() {
        return this.scale;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPath() {
        return this.path;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public float getSpeed() {
        return this.speed;
    }

    public int getLevel() {
        return this.level;
    }

    public int getRank() {
        return this.rank;
    }

    public int getCount() {
        return this.count;
    }

    public TrackEntry[] getParts() {
        // Hands out the stored array, so callers can replace its elements in place.
        return this.parts;
    }

    public int getIndex() {
        return this.index;
    }

    public ModelConfig[] getOptions() {
        return this.options;
    }

    public int getStage() {
        return this.stage;
    }

    public SpeedEntry[] getEntries() {
        return this.entries;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}

/*
 * Groups a label, an id, flags, a timestamp, profile entries keyed by string and a list of rank
 * records under the StageConfig given to the constructor. The constructor starts both collections
 * empty.
 */
package com.mz.racing.view2d.init2d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModelConfig {
    public String label;
    public long timestamp;
    final StageConfig owner;
    public Map<String, ProfileData> entries;
    public int flags;
    public ArrayList<RankEntry> records;
    public int id;

    public ModelConfig(StageConfig config) {
        this.owner = config;
        this.entries = new HashMap();
        this.records = new ArrayList<>();
    }
}

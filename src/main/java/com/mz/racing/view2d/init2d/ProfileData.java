/*
 * Plain record for one profile entry: name, file name, URL, checksum, start and end times, and
 * tags. It is enabled by default and starts with an empty tag list.
 */
package com.mz.racing.view2d.init2d;

import java.util.ArrayList;

public class ProfileData {
    public String checksum;
    public String name;
    public String fileName;
    public String url;
    public long startTime;
    public long endTime;
    public boolean enabled = true;
    public ArrayList<String> tags = new ArrayList<>();
}

/*
 * Plain record of a rank, a score and a title, starting as 0, 0 and null.
 */
package com.mz.racing.view2d.init2d;

public class RankEntry {
    public int rank;
    public int score;
    public String title;
}

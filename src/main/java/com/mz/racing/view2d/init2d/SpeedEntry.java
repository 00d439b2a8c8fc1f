/*
 * Plain record pairing a name with a float weight, which start as null and 0.
 */
package com.mz.racing.view2d.init2d;

public class SpeedEntry {
    public String name;
    public float weight;
}

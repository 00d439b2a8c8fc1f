package com.mz.racing.view2d.duobao;

/**
 * Plain holder of min and max. Nothing checks that min is at most max, and both start at 0.
 */
public class DuobaoRange {
    private int min;
    private int max;
    
    /**
     * @return the min
     */
    public int getMin() {
        return min;
    }
    /**
     * @param min the min to set
     */
    public void setMin(int min) {
        this.min = min;
    }
    /**
     * @return the max
     */
    public int getMax() {
        return max;
    }
    /**
     * @param max the max to set
     */
    public void setMax(int max) {
        this.max = max;
    }
    
    
}

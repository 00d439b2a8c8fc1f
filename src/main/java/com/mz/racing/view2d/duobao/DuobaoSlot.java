package com.mz.racing.view2d.duobao;

/**
 * Plain holder of an index and a count. Nothing is checked, and both start at 0.
 */
public class DuobaoSlot {
    private int index;
    
    private int count;

    /**
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /**
     * @param index the index to set
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @param count the count to set
     */
    public void setCount(int count) {
        this.count = count;
    }
}

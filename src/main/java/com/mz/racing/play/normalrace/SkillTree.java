/*
 * Stores integer values keyed by id in a sparse int map, each kept XOR-masked with a fixed
 * constant. getValue unmasks on read and setValue masks on write, and only keys seeded by the
 * constructor can be set. The masked map is the object's only instance field and so its serialized
 * state.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.debug.AssertUtil;
import com.mz.racing.util.SparseIntArray2;

import java.io.Serializable;

public class SkillTree implements Serializable {

    private static final long serialVersionUID = 1L;

    // values are stored xor-masked with 0x93e0cd1f
    private SparseIntArray2 mMap = new SparseIntArray2(16);

    public SkillTree() {
        // Sixteen keys are seeded, all with the same stored raw value, and setValue accepts only
        // these keys.
        mMap.put(14, -1813983969);
        mMap.put(11, -1813983969);
        mMap.put(12, -1813983969);
        mMap.put(13, -1813983969);
        mMap.put(23, -1813983969);
        mMap.put(22, -1813983969);
        mMap.put(21, -1813983969);
        mMap.put(32, -1813983969);
        mMap.put(33, -1813983969);
        mMap.put(31, -1813983969);
        mMap.put(42, -1813983969);
        mMap.put(41, -1813983969);
        mMap.put(51, -1813983969);
        mMap.put(52, -1813983969);
        mMap.put(53, -1813983969);
        mMap.put(54, -1813983969);
    }

    public SkillTree(SkillTree other) {
        // Raw stored values are copied across, so the copy holds the same masked values and needs
        // no remasking.
        for (int i = 0; i < other.mMap.size(); ++i) {
            mMap.put(other.mMap.keyAt(i), other.mMap.valueAt(i));
        }
    }

    public int getValue(int key) {
        // -1 is the default for a missing key, so a missing key skips unmasking, fails the
        // assertion below and returns -1.
        int ret = mMap.get(key, -1);
        if (ret != -1) {
            ret ^= 0x93e0cd1f;
        }
        AssertUtil.assertTrue(ret != -1);
        return ret;
    }

    public void setValue(int key, int value) {
        // Negative values are rejected and unknown keys cannot be added, so the key set stays as
        // seeded.
        AssertUtil.assertTrue(value >= 0);
        AssertUtil.assertTrue(mMap.indexOfKey(key) >= 0);
        mMap.put(key, value ^ 0x93e0cd1f);
    }

    public int[] getKeys() {
        int[] ret = new int[mMap.size()];
        for (int i = 0; i < mMap.size(); ++i) {
            ret[i] = mMap.keyAt(i);
        }
        return ret;
    }

    /**
     * XORs every stored value once more; since XOR with the same constant undoes itself, two calls
     * restore the original state, e.g. 5 masked and then remasked is 5 again.
     */
    public void remaskValues() {
        for (int i = 0; i < mMap.size(); ++i) {
            mMap.put(mMap.keyAt(i), mMap.valueAt(i) ^ 0x93e0cd1f);
        }
    }
}

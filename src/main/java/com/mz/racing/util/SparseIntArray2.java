package com.mz.racing.util;

import java.io.Serializable;

/**
 * SparseIntArrays常常比HashMap更节省内存，但可能需要更多的时间来检索值。<br/>
 */
public class SparseIntArray2 implements Serializable {

	/**
	 * Keys and values are parallel arrays. mKeys[0..mSize-1] stays sorted ascending with no
	 * duplicate keys; slots from mSize up to capacity are spare.
	 */
	private static final long serialVersionUID = 1L;

	private int[] mKeys;
	private int[] mValues;
	private int mSize;

	public SparseIntArray2() {
		this(10);
	}

	public SparseIntArray2(int initialCapacity) {
		initialCapacity = ArrayUtils.idealIntArraySize(initialCapacity);

		mKeys = new int[initialCapacity];
		mValues = new int[initialCapacity];
		mSize = 0;
	}

	/**
	 * Searches a[start..start+len-1]. Returns the index of key, or ~insertionPoint when the key is
	 * absent. Example: in [2,5,9], 6 gives ~2 = -3, and 10 gives ~3 = -4.
	 */
	private static int binarySearch(int[] a, int start, int len, int key) {
		int high = start + len, low = start - 1, guess;

		while (high - low > 1) {
			guess = (high + low) / 2;

			if (a[guess] < key)
				low = guess;
			else
				high = guess;
		}

		// high reaching the end means every key is smaller, so the insertion point is the end.
		if (high == start + len)
			return ~(start + len);
		else if (a[high] == key)
			return high;
		else
			return ~high;
	}

	/**
	 * 返回键值对数目.
	 */
	public int size() {
		return mSize;
	}

	/**
	 * Given an index in the range 0...size()-1, returns the key from the
	 * indexth key-value mapping that this SparseIntArray stores.
	 * 
	 * <p>
	 * The keys corresponding to indices in ascending order are guaranteed to be
	 * in ascending order, e.g., keyAt(0) will return the smallest key and
	 * keyAt(size()-1) will return the largest key.
	 * </p>
	 */
	public int keyAt(int index) {
		// index must be below size(); slots past it hold spare entries, not mappings.
		return mKeys[index];
	}

	/**
	 * 通过索引返回值.
	 */
	public int valueAt(int index) {
		return mValues[index];
	}

	/**
	 * 通过键返回索引.
	 */
	public int indexOfKey(int key) {
		return binarySearch(mKeys, 0, mSize, key);
	}

	/**
	 * 通过键返回值，未找到则返回第二个参数.
	 */
	public int get(int key, int valueIfKeyNotFound) {
		int i = binarySearch(mKeys, 0, mSize, key);

		if (i >= 0)
			return mValues[i];
		else
			return valueIfKeyNotFound;
	}

	/**
	 * 添加键值.<br/>
	 * 时间开销=O(n)
	 */
	public void put(int key, int value) {
		int i = binarySearch(mKeys, 0, mSize, key);

		if (i >= 0) {
			mValues[i] = value;
		} else {
			// Decode the insertion point so the arrays stay sorted.
			i = ~i;

			if (mSize >= mKeys.length) {
				// Grows only when full; all old slots are copied before the shift below.
				int n = ArrayUtils.idealIntArraySize(mSize + 1);

				int[] nkeys = new int[n];
				int[] nvalues = new int[n];

				System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
				System.arraycopy(mValues, 0, nvalues, 0, mValues.length);

				mKeys = nkeys;
				mValues = nvalues;
			}

			// Shift the tail right by one to open slot i, unless appending at the end.
			if (mSize - i != 0) {
				System.arraycopy(mKeys, i, mKeys, i + 1, mSize - i);
				System.arraycopy(mValues, i, mValues, i + 1, mSize - i);
			}

			mKeys[i] = key;
			mValues[i] = value;
			mSize++;
		}
	}
}

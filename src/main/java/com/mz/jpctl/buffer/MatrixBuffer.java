/*
 * Keeps one jPCT Matrix per BufferSync slot so the logic and render threads each work on their own
 * matrix. The read slot is returned as it is. The write slot is refreshed from the other slot the
 * first time the render thread asks for it after a swap, and lastIndex records that this has
 * happened. allocate must run before use, because the constructor leaves both slots null.
 */
package com.mz.jpctl.buffer;

import com.mz.jpctl.debug.AssertUtil;
import com.mz.baseutils.Logger;
import com.threed.jpct.Matrix;
import com.threed.jpct.i;

/**
 * <p>和VectorBuffer类类似</p>
 * <p>存储matrix对象的数组(2条记录), 利用BufferSync处理复制</p>
 *
 * @see VectorBuffer
 * @see BufferSync
 */
public class MatrixBuffer {
	public Matrix[] matrices;
	public int lastIndex;//最近一次复制或写入的matrix数组的下标
	public boolean traceCopies;

	public MatrixBuffer() {
		this.matrices = new Matrix[2];
		this.lastIndex = -1;
		this.traceCopies = false;
	}

	public Matrix getMatrix(int index) {
		if (BufferSync.syncRequested) {
			this.syncBuffers(false);
		}

		if (index == BufferSync.readIndex) {
			return this.matrices[index];
		} else {
			// The copy runs only when the caller maps to the write slot, and getIndexForThread
			// gives that only to the render thread while active. Example: with writeIndex 1 and
			// lastIndex -1, the first getMatrix(1) copies all 16 cells from slot 0 and sets
			// lastIndex to 1, and later calls skip the copy. After a swap, writeIndex 0 differs
			// from lastIndex, so the next getMatrix(0) copies again.
			if (index == BufferSync.writeIndex && this.lastIndex != index && BufferSync.writeIndex == BufferSync.getIndexForThread(Thread.currentThread().getId())) {
				this.lastIndex = index;
				if (this.traceCopies) {
					Logger.log("KLM - Copy render matrix to logic");
					this.checkSync();
				}

				this.matrices[index].mat[0][0] = this.matrices[1 - index].mat[0][0];
				this.matrices[index].mat[0][1] = this.matrices[1 - index].mat[0][1];
				this.matrices[index].mat[0][2] = this.matrices[1 - index].mat[0][2];
				this.matrices[index].mat[0][3] = this.matrices[1 - index].mat[0][3];
				this.matrices[index].mat[1][0] = this.matrices[1 - index].mat[1][0];
				this.matrices[index].mat[1][1] = this.matrices[1 - index].mat[1][1];
				this.matrices[index].mat[1][2] = this.matrices[1 - index].mat[1][2];
				this.matrices[index].mat[1][3] = this.matrices[1 - index].mat[1][3];
				this.matrices[index].mat[2][0] = this.matrices[1 - index].mat[2][0];
				this.matrices[index].mat[2][1] = this.matrices[1 - index].mat[2][1];
				this.matrices[index].mat[2][2] = this.matrices[1 - index].mat[2][2];
				this.matrices[index].mat[2][3] = this.matrices[1 - index].mat[2][3];
				this.matrices[index].mat[3][0] = this.matrices[1 - index].mat[3][0];
				this.matrices[index].mat[3][1] = this.matrices[1 - index].mat[3][1];
				this.matrices[index].mat[3][2] = this.matrices[1 - index].mat[3][2];
				this.matrices[index].mat[3][3] = this.matrices[1 - index].mat[3][3];
			}

			return this.matrices[index];
		}
	}

	public void setMatrix(Matrix matrix, int index) {
		// Unless i.ag is set, only slot 0 may be written.
		if (!i.ag) {
			AssertUtil.check(index == 0);
		}

		// When called from the render thread while active, this records index in lastIndex, so a
		// later getMatrix on that index as write slot skips the copy that would overwrite the
		// matrix stored below.
		if (BufferSync.isActive() && this.lastIndex != index && BufferSync.getWriteIndex() == BufferSync.getIndexForThread(Thread.currentThread().getId())) {
			this.lastIndex = index;
		}

		this.matrices[index] = matrix;
	}

	/**
	 * getMatrix calls this with false whenever syncRequested is set. While inactive, the flag is
	 * ignored and d is called on slot 1 with slot 0 as argument.
	 */
	public void syncBuffers(boolean render2Logic) {
		if (BufferSync.isActive()) {
			if (render2Logic) {
				this.matrices[BufferSync.getReadIndex()].d(this.matrices[BufferSync.getWriteIndex()]);
			} else {
				this.matrices[BufferSync.getWriteIndex()].d(this.matrices[BufferSync.getReadIndex()]);
			}
		} else {
			this.matrices[1].d(this.matrices[0]);
		}

	}

	public void checkSync() {
		if (BufferSync.isActive()) {
		}

	}

	public void reset() {
		this.matrices[0].a();
		this.matrices[1].a();
	}

	public void allocate() {
		this.matrices[0] = new Matrix();
		this.matrices[1] = new Matrix();
	}

	/**
	 * Both slots then refer to one Matrix, so both threads see the same object.
	 */
	public void assignBoth(Matrix matrix) {
		this.matrices[0] = matrix;
		this.matrices[1] = matrix;
	}

	public void copyFrom(Matrix matrix) {
		this.matrices[0].d(matrix);
		this.matrices[1].d(matrix);
	}

	public MatrixBuffer duplicate() {
		MatrixBuffer result = new MatrixBuffer();
		result.matrices[0] = this.matrices[0].b();
		result.matrices[1] = this.matrices[1].b();
		result.lastIndex = this.lastIndex;
		result.traceCopies = this.traceCopies;
		return result;
	}

	@Override
	public Object clone() {
		return this.duplicate();
	}
}

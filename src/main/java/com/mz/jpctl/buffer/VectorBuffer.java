/*
 * Applies the same two-slot scheme as MatrixBuffer to a SimpleVector. The read slot is returned
 * directly. The render thread's first getVector on the write slot after each swap refreshes that
 * slot from the other one, and lastIndex tracks that refresh.
 */
package com.mz.jpctl.buffer;

import com.threed.jpct.SimpleVector;

/**
 * <p>利用 两个SimpleVector对象 + BufferSync 来处理同步问题</p>
 * <p><b>核心:</b></p>
 * <p>Vectors[BufferSync.writeIndex]: 存放渲染线程使用的 SimpleVector对象</p>
 * <p>Vectors[BufferSync.readIndex]: 存放逻辑线程使用的SimpleVector对象</p>
 */
public class VectorBuffer {
	public SimpleVector[] vectors;
	private int lastIndex;

	public VectorBuffer() {
		this.vectors = new SimpleVector[2];
		this.lastIndex = -1;
	}

	//index为 读取的下标(逻辑线程获取readIndex处, 渲染线程获取writeIndex处)
	public SimpleVector getVector(int index) {
		// While BufferSync.syncRequested stays set, every call runs syncCopy before the lookup,
		// not just the first call.
		if (BufferSync.syncRequested) {
			this.syncCopy();
		}

		if (index == BufferSync.readIndex) {
			return this.vectors[index];
		} else {
			if (index == BufferSync.writeIndex && this.lastIndex != index && BufferSync.writeIndex == BufferSync.getIndexForThread(Thread.currentThread().getId())) {// 当前为渲染线程, 渲染引用的index
				this.lastIndex = index;
				this.vectors[index].b(this.vectors[1 - index]);//将另一下标处的值复制到当前下标
			}

			return this.vectors[index];
		}
	}

	/**
	 * Must run before getVector or syncCopy, because the constructor leaves both slots null.
	 */
	public void allocate() {
		this.vectors[0] = new SimpleVector();
		this.vectors[1] = new SimpleVector();
	}

	public void syncCopy() {
		if (BufferSync.isActive()) {//激活时将readIndex处的数据拷贝到writeIndex处, 否则从0拷贝到1
			this.vectors[BufferSync.getWriteIndex()].b(this.vectors[BufferSync.getReadIndex()]);
		} else {
			this.vectors[1].b(this.vectors[0]);
		}

	}

	public VectorBuffer duplicate() {
		VectorBuffer result = new VectorBuffer();
		result.vectors[0] = SimpleVector.a(this.vectors[0]);
		result.vectors[1] = SimpleVector.a(this.vectors[1]);
		result.lastIndex = this.lastIndex;
		return result;
	}

	@Override
	public Object clone() {
		return this.duplicate();
	}
}

/*
 * Pairs a logic thread with a render thread over two buffer slots, 0 and 1. The logic thread uses
 * readIndex and the render thread uses writeIndex, and activate or deactivate resets them to 0 and
 * 1. handoff on the shared instance is where the two threads meet: a caller whose other slot is
 * not ready marks its own slot ready and waits, and the next caller finds that slot ready, swaps
 * both indices and wakes the waiter. MatrixBuffer and VectorBuffer read these indices to pick or
 * refresh their slots.
 */
package com.mz.jpctl.buffer;

import com.mz.jpctl.debug.AssertUtil;
import com.threed.jpct.i;

/**
 * <p>标记逻辑线程和渲染线程, 处理他们关于数据的 交换工作</p>
 * <p><b>核心:</b></p>
 * <p>利用 数组存储两个渲染缓冲区</p>
 * <p>逻辑线程操作readIndex, 渲染线程操作writeIndex</p>
 */
public class BufferSync {
	public static int readIndex;//逻辑线程读的SimpleVector[]数组的下标, 0 or 1
	public static int writeIndex;//渲染线程读的SimpleVector[]数组的下标, 1 or 0
	/**
	 * While set, every MatrixBuffer.getMatrix and VectorBuffer.getVector call resyncs that
	 * buffer's two slots before doing the lookup.
	 */
	public static boolean syncRequested = false;

	private static BufferSync instance = null;
	private static boolean active = false;//双缓冲同步是否已激活
	private static boolean[] ready = new boolean[2];//Active状态时readIndex/writeIndex处数组的标记位
	//分别保存逻辑线程id 和 渲染线程id
	private static long logicThreadId = -1L;
	private static long renderThreadId = -1L;



	private BufferSync() {
	}

	public static int getReadIndex() {
		return readIndex;
	}

	/**
	 * The render thread gets writeIndex and the logic thread gets readIndex; any other thread, and
	 * every thread while inactive, gets readIndex.
	 */
	public static int getIndexForThread(long threadId) {
		if (active) {
			if (threadId == renderThreadId) {
				return writeIndex;
			} else if (threadId == logicThreadId) {
				return readIndex;
			}
		}

		return readIndex;
	}

	public static int getWriteIndex() {
		return writeIndex;
	}

	private void swapIndices(int writeIndex) {
		ready[1 - writeIndex] = false;
		BufferSync.readIndex = 1 - BufferSync.readIndex;
		BufferSync.writeIndex = 1 - BufferSync.writeIndex;
	}

	private void markReady(int index) {
		ready[index] = true;
	}

	public static boolean isActive() {
		return active;
	}

	public static boolean isAccessible() {
		if (!active) {
			return true;
		} else {
			long tid = Thread.currentThread().getId();
			if (tid == renderThreadId) {
				return false;
			} else if (tid == logicThreadId) {
				return true;
			} else {
				return true;
			}
		}
	}

	private boolean isReady(int index) {
		return ready[index];
	}

	public static BufferSync getInstance() {
		if (instance == null) {
			instance = new BufferSync();
		}
		return instance;
	}

	/**
	 * Example: right after activate, ready[1] is true, so handoff(0) swaps at once to read 1 and
	 * write 0, and clears ready[1]. While inactive, the call only wakes any thread still waiting
	 * here.
	 */
	public synchronized void handoff(int index) {
		AssertUtil.check(i.ag);
		if (!active) {
			notifyAll();
		} else if (!this.isReady(1 - index)) {//另一个下标尚未就绪 -> 标记当前下标就绪, 并等待另一线程交换
			this.markReady(index);

			try {
				this.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			this.swapIndices(index);
			this.notify();
		}

	}

	public void activate(long logicThreadId, long renderThreadId) {
		BufferSync.logicThreadId = logicThreadId;
		BufferSync.renderThreadId = renderThreadId;
		readIndex = 0;
		writeIndex = 1;
		ready[readIndex] = false;
		ready[writeIndex] = true;
		active = true;
	}

	public void deactivate() {
		logicThreadId = -1L;
		renderThreadId = -1L;
		readIndex = 0;
		writeIndex = 1;
		ready[readIndex] = false;
		ready[writeIndex] = true;
		active = false;
	}

}

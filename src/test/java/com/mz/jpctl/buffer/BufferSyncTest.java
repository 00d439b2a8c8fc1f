/*
 * Tests the two-slot VectorBuffer and MatrixBuffer under BufferSync. While sync is active, a write
 * to the logic slot at readIndex shows in the render slot at writeIndex on the first render-side
 * read. After that the render slot stays frozen until handoff swaps the indices. With
 * syncRequested set, every read of slot 1 copies slot 0 first. tearDown deactivates the singleton
 * and clears the static flag, so later tests start unsynced.
 */
package com.mz.jpctl.buffer;

import static org.junit.Assert.assertEquals;

import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.i;

import org.junit.After;
import org.junit.Test;

public class BufferSyncTest {

	@After
	public void tearDown() {
		BufferSync.getInstance().deactivate();
		BufferSync.syncRequested = false;
	}

	@Test
	public void renderThreadSeesTheLogicValueOncePerSwap() {
		i.ag = true;
		long render = Thread.currentThread().getId();
		// The current thread's id is passed as the render thread and a different id as the other
		// thread, so reads in this test act as the render side.
		BufferSync.getInstance().activate(render + 1, render);
		VectorBuffer vectors = new VectorBuffer();
		vectors.allocate();
		MatrixBuffer matrices = new MatrixBuffer();
		matrices.allocate();

		vectors.getVector(BufferSync.readIndex).set(1, 2, 3);
		matrices.getMatrix(BufferSync.readIndex).mat[3][0] = 1;
		assertEquals(new SimpleVector(1, 2, 3), vectors.getVector(BufferSync.writeIndex));
		assertEquals(1, matrices.getMatrix(BufferSync.writeIndex).mat[3][0], 0);

		// Until the next swap the render slot keeps what it copied.
		vectors.getVector(BufferSync.readIndex).set(4, 5, 6);
		matrices.getMatrix(BufferSync.readIndex).mat[3][0] = 4;
		// The logic slot now holds 4, 5, 6, but the render slot still shows the earlier copy of 1,
		// 2, 3.
		assertEquals(new SimpleVector(1, 2, 3), vectors.getVector(BufferSync.writeIndex));
		assertEquals(1, matrices.getMatrix(BufferSync.writeIndex).mat[3][0], 0);

		// handoff swaps the slots so that readIndex becomes 1 and writeIndex 0, and the next
		// render read copies the new logic value again.
		BufferSync.getInstance().handoff(BufferSync.readIndex);
		assertEquals(1, BufferSync.readIndex);
		assertEquals(0, BufferSync.writeIndex);
		vectors.getVector(BufferSync.readIndex).set(7, 8, 9);
		matrices.getMatrix(BufferSync.readIndex).mat[3][0] = 7;
		assertEquals(new SimpleVector(7, 8, 9), vectors.getVector(BufferSync.writeIndex));
		assertEquals(7, matrices.getMatrix(BufferSync.writeIndex).mat[3][0], 0);
	}

	@Test
	public void requestedSyncCopiesTheLogicSlotOnEveryAccess() {
		VectorBuffer vectors = new VectorBuffer();
		vectors.allocate();
		Matrix m = new Matrix();
		m.mat[3][1] = 5;
		MatrixBuffer matrices = new MatrixBuffer();
		matrices.allocate();
		// The matrix goes into slot 0, which is the slot the requested sync copies from.
		matrices.setMatrix(m, 0);

		BufferSync.syncRequested = true;
		vectors.vectors[0].set(1, 1, 1);
		assertEquals(new SimpleVector(1, 1, 1), vectors.getVector(1));
		assertEquals(5, matrices.getMatrix(1).mat[3][1], 0);
	}
}

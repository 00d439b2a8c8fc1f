// Stand-in for jPCT-AE's FrameBuffer in this project: keeps its size; draws nothing.
package com.threed.jpct;

import javax.microedition.khronos.opengles.GL10;

public class FrameBuffer {
	private final int width;
	private final int height;

	public FrameBuffer(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int d() {
		return width;
	}

	public int e() {
		return height;
	}

	/**
	 * Draws nothing in this stub, whereas jPCT-AE's blit copies the texture region into the frame
	 * buffer.
	 */
	public void blit(Texture texture, int srcX, int srcY, int destX, int destY, int sourceWidth, int sourceHeight,
			int destWidth, int destHeight, int transValue, boolean additive) {
	}

	public void blit(Texture texture, int srcX, int srcY, int destX, int destY, int sourceWidth, int sourceHeight,
			int destWidth, int destHeight, int transValue, boolean additive, RGBColor addColor) {
	}

	public void clear(RGBColor color) {
	}

	public void clearZBufferOnly() {
	}

	public void display() {
	}

	/** Dispose. */
	public void c() {
	}
}

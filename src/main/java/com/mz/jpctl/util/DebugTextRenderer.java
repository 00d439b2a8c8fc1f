package com.mz.jpctl.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;

/**
 * Debug text over the 3D frame: every printable ASCII character is drawn once into a glyph
 * texture, and text is blitted from it, cell by cell, onto the frame buffer of the frame being
 * drawn.
 */
public final class DebugTextRenderer {
	private static final int CELL_W = 16;
	private static final int CELL_H = 16;
	private static final int COLUMNS = 16;
	private static final int FIRST_CHAR = 32;
	private static final int LAST_CHAR = 127;

	private static final DebugTextRenderer instance = new DebugTextRenderer();

	private FrameBuffer frameBuffer;
	private Texture glyphs;

	private DebugTextRenderer() {
	}

	public static DebugTextRenderer getInstance() {
		return instance;
	}

	/**
	 * Set by the game controller to the frame buffer that the current frame draws into.
	 */
	public void setFrameBuffer(FrameBuffer frameBuffer) {
		this.frameBuffer = frameBuffer;
	}

	private Texture getGlyphs() {
		if (glyphs == null) {
			Bitmap bitmap = Bitmap.createBitmap(CELL_W * COLUMNS, 128, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
			paint.setTextSize(CELL_H - 2);
			char[] c = new char[1];
			for (int ch = FIRST_CHAR; ch < LAST_CHAR; ch++) {
				int index = ch - FIRST_CHAR;
				c[0] = (char) ch;
				canvas.drawText(c, 0, 1, (index % COLUMNS) * CELL_W + 2,
						(index / COLUMNS) * CELL_H + CELL_H - 3, paint);
			}
			glyphs = new Texture(bitmap);
		}
		return glyphs;
	}

	/**
	 * Draws text with its left end at x and its top at y; characters outside printable ASCII
	 * are left as blanks.
	 */
	public void drawText(String text, int x, int y, int transparency, RGBColor color) {
		if (frameBuffer == null || text == null) {
			return;
		}
		Texture texture = getGlyphs();
		for (int i = 0; i < text.length(); i++) {
			int ch = text.charAt(i);
			if (ch > FIRST_CHAR && ch < LAST_CHAR) {
				int index = ch - FIRST_CHAR;
				frameBuffer.blit(texture, (index % COLUMNS) * CELL_W, (index / COLUMNS) * CELL_H,
						x + i * CELL_W, y, CELL_W, CELL_H, CELL_W, CELL_H, transparency, false, color);
			}
		}
	}
}

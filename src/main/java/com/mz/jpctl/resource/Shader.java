/*
 * Wraps one GLSLShader that draws the texture as it is, or mixed half and half with the tint
 * picked by the color uniform while active is 1. Construction sets color to red for BOSS_WARNING
 * and white otherwise, and leaves active at 0. start and apply set active to 1 and stop sets it to
 * 0, the use methods change only the color, and flash posts a series of toggles to the main
 * looper. Each getter hands out the same GLSLShader, so uniform changes reach every place it is
 * used.
 */
package com.mz.jpctl.resource;

import android.os.Handler;
import android.os.Looper;

import com.threed.jpct.GLSLShader;

/**
 * One of the game's GLSL effects: the model's texture, mixed with a tint colour while the effect
 * is on. The uniforms carry the colour and the switch to the shader.
 */
public class Shader implements ShaderResource, GameShader, LaserShader, HitEffect {
	private static final String VERTEX = "uniform mat4 modelViewProjectionMatrix;\n"
			+ "attribute vec4 position;\n"
			+ "attribute vec2 texture0;\n"
			+ "varying vec2 texCoord;\n"
			+ "void main() {\n"
			+ "  texCoord = texture0;\n"
			+ "  gl_Position = modelViewProjectionMatrix * position;\n"
			+ "}\n";
	/**
	 * A color of 0 keeps the white tint, and 1 to 4 match the RED to CYAN constants below; at a
	 * 0.5 mix a base red of 0.2 under a red tint shows 0.6.
	 */
	private static final String FRAGMENT = "precision mediump float;\n"
			+ "uniform sampler2D textureUnit0;\n"
			+ "uniform int active;\n"
			+ "uniform int color;\n"
			+ "varying vec2 texCoord;\n"
			+ "void main() {\n"
			+ "  vec4 base = texture2D(textureUnit0, texCoord);\n"
			+ "  vec3 tint = vec3(1.0, 1.0, 1.0);\n"
			+ "  if (color == 1) tint = vec3(1.0, 0.0, 0.0);\n"
			+ "  if (color == 2) tint = vec3(1.0, 0.5, 0.0);\n"
			+ "  if (color == 3) tint = vec3(1.0, 0.4, 0.7);\n"
			+ "  if (color == 4) tint = vec3(0.0, 1.0, 1.0);\n"
			+ "  gl_FragColor = active == 1 ? vec4(mix(base.rgb, tint, 0.5), base.a) : base;\n"
			+ "}\n";

	/** The blink of startFlash: every 125 ms for 500 ms. */
	private static final int FLASH_PERIOD = 125;
	private static final int FLASH_DURATION = 500;

	private static final int WHITE = 0;
	private static final int RED = 1;
	private static final int ORANGE = 2;
	private static final int PINK = 3;
	private static final int CYAN = 4;

	private final GLSLShader glslShader = new GLSLShader(VERTEX, FRAGMENT);

	public Shader(Res.SHADER_TYPE type) {
		glslShader.setUniform("color", type == Res.SHADER_TYPE.BOSS_WARNING ? RED : WHITE);
		glslShader.setUniform("active", 0);
	}

	public GLSLShader getGlslShader() {
		return glslShader;
	}

	@Override
	public GLSLShader getShader() {
		return glslShader;
	}

	@Override
	public GLSLShader getRenderer() {
		return glslShader;
	}

	@Override
	public GLSLShader getRenderHook() {
		return glslShader;
	}

	@Override
	public void start() {
		glslShader.setUniform("active", 1);
	}

	@Override
	public void apply() {
		start();
	}

	@Override
	public void stop() {
		glslShader.setUniform("active", 0);
	}

	/** Blinks the tint: on and off every period ms, and off once the duration has passed. */
	@Override
	public void flash(int period, int duration) {
		Handler handler = new Handler(Looper.getMainLooper());
		// With period 125 and duration 500, toggles are posted at 0, 125, 250 and 375 ms setting
		// active to 1, 0, 1, 0.
		for (int t = 0; t < duration; t += period) {
			final int active = t / period % 2 == 0 ? 1 : 0;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					glslShader.setUniform("active", active);
				}
			}, t);
		}
		// This last post turns the tint off at the duration, whatever state the final toggle left.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				stop();
			}
		}, duration);
	}

	/**
	 * The casts drop fractions, so 62.9 becomes 62.
	 */
	public void setRange(float period, float duration) {
		flash((int) period, (int) duration);
	}

	@Override
	public void startFlash() {
		flash(FLASH_PERIOD, FLASH_DURATION);
	}

	@Override
	public void useRed() {
		glslShader.setUniform("color", RED);
	}

	@Override
	public void useOrange() {
		glslShader.setUniform("color", ORANGE);
	}

	@Override
	public void usePink() {
		glslShader.setUniform("color", PINK);
	}

	@Override
	public void useCyan() {
		glslShader.setUniform("color", CYAN);
	}
}

/*
 * Runs a 5000 ms slow-time skill on click. onClicked adds the SLOW_TIME effect, zeroes energy,
 * posts two view messages, sets shader uniforms through a run-once render callback and spawns a
 * particle on the player's car. update counts the elapsed time and, once the window ends, removes
 * the effect and restores the uniforms. onReset restores the uniforms without removing the effect.
 */
package com.mz.racing.play.character.skill;

import android.os.Message;

import com.mz.b.text.StringRes;
import com.mz.jpctl.components.Renderer;
import com.mz.jpctl.components.RenderCallback;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.view2d.game.GameViewManager;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.World;

public class TonySkill_3 extends SkillBase {

	
	public final long DURATION_TIME = 5000;
	public final float SLOW_TIME = 0.1f;
	protected long mDurationTime;
	protected boolean mTriggered = false;

	@Override
	public void onClicked() {

		CharacterSkillSystem css = CharacterSkillSystem.getInstance();
		mTriggered = true;
		mDurationTime = 0;
		css.addEffect(CharacterSkillSystem.SkillEffect.SLOW_TIME);
		css.setEnergyPoint(0);

		Message msg = Message.obtain();
		msg.what = 12;
		msg.obj = GameInterface.getInstance().getActivity()
				.getString(StringRes.string_des_msg_obj_5);
		GameViewManager.getInstance().handler.sendMessage(msg);

		Message msg2 = Message.obtain();
		msg2.what = 28;
		msg2.arg1 = 2;
		GameViewManager.getInstance().handler.sendMessage(msg2);

		setGrayOrNormal(true);
		ModelComponent mc = ((ModelComponent) css.getRace().getRaceData().playerCar
				.getComponent(Component.ComponentType.MODEL3D));
		ParticleManager.getInstance().spawnDefault(mc.getObject3d(), "slowtime");

	}

	@Override
	public void onReset() {
		mTriggered = false;
		setGrayOrNormal(false);
	}
	
	/**
	 * Sets both grayMode and screenEffect, to 1 for true and 0 for false, inside a render callback
	 * flagged run-once, so the change lands in the next beforeRender.
	 */
	protected void setGrayOrNormal(final boolean _gray) {

		final int mode = _gray ? 1 : 0;
		final Renderer renderer = GameInterface.getInstance().getRace()
				.getGameContext().getRenderer();

		renderer.addCallback(new RenderCallback() {
			
			@Override
			public boolean isRunOnce() {
				return true;
			}
			
			@Override
			public void beforeRender(World world, FrameBuffer buffer) {

				GLSLShader p = renderer.getShaderProgram();
				p.setUniform("grayMode", mode);
				p.setUniform("screenEffect", mode);
			}
		});
		
	}

	@Override
	public void update(long vTime) {
		// Only onClicked zeroes mDurationTime, so a second click restarts the full 5000 ms window.
		if (mTriggered) {
			mDurationTime += vTime;
			if (mDurationTime >= DURATION_TIME) {
				// skill stop
				mTriggered = false;
				CharacterSkillSystem.getInstance().removeEffect(
						CharacterSkillSystem.SkillEffect.SLOW_TIME);
				setGrayOrNormal(false);
			}
		}
	}
}

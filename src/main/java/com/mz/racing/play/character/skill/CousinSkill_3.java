/*
 * Runs the cousin's triggered claw skill. A click turns on claw boss mode and the movement
 * system's cousin-claw flag, adds speed and invincibility buffs, empties the energy meter and
 * tints the screen red. For DURATION_TIME after that, update posts a use of item 41 with the
 * player car as target whenever the claw can be used, then undoes the mode, flag and tint. onReset
 * undoes them at once.
 */
package com.mz.racing.play.character.skill;

import android.os.Message;

import com.mz.b.text.StringRes;
import com.mz.jpctl.components.RenderCallback;
import com.mz.jpctl.components.Renderer;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.MovementSystemBase;
import com.mz.racing.play.PlayerCar;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.buff.IComBuff.EBuffType;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.WeaponComponent;
import com.mz.racing.play.item.ClawItem;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemUse;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.view2d.game.GameViewManager;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;
import com.threed.jpct.r;

public class CousinSkill_3 extends SkillBase {

	protected ClawItem mPlayerClaw;
	public final long DURATION_TIME = 5000;
	protected long mDurationTime = 0;
	private PlayerCar mPlayerMovementSystem;
	protected boolean mTriggered = false;
	
	public CousinSkill_3() {
	}
	
	/**
	 * Only a MovementSystemBase result is cast to PlayerCar; otherwise the field stays null.
	 */
	private void initPlayermovement(){
		RaceSystem system = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
		if(null != system && system instanceof MovementSystemBase){
			mPlayerMovementSystem = (PlayerCar)system;
			
		}
	}
	
	protected void addInvincibilityBuff(){
		BuffComponent bc = (BuffComponent)CharacterSkillSystem.getInstance().getRace().getRaceData().playerCar.getComponent(ComponentType.BUFF);
		BuffData data = new BuffData(EBuffType.EINVINCIBILITY,201,5000);
		bc.addBuff(data);
	}
	
	protected void addSpeedBuff(){
		BuffComponent bc = (BuffComponent)CharacterSkillSystem.getInstance().getRace().getRaceData().playerCar.getComponent(ComponentType.BUFF);
		AcceleratorData data =  new AcceleratorData(0,5000,1f);
		bc.addBuff(data);
	}
	
	@Override
	public void onClicked() {
		if (mPlayerClaw != null) {
			mPlayerClaw.setBossMode(true);
		}

		// The movement system is looked up again here if onInit did not find it.
		if(null ==mPlayerMovementSystem){
			initPlayermovement();
		}
		mPlayerMovementSystem.setCousinClawUniqueSkill(true);
		
		addSpeedBuff();
		addInvincibilityBuff();
		mTriggered = true;
		mDurationTime = 0;
		// Using the skill empties the shared energy meter.
		CharacterSkillSystem.getInstance().setEnergyPoint(0);
		
		//显示一个消息
		Message msg = Message.obtain();
		msg.what = 12;
		msg.obj = GameInterface.getInstance().getActivity().getString(StringRes.string_des_msg_obj_2);
		GameViewManager.getInstance().handler.sendMessage(msg);
		
		Message msgColorful = Message.obtain();
		msgColorful.what = 28;
		msgColorful.arg1 = 0;
		GameViewManager.getInstance().handler.sendMessage(msgColorful);

		setRedOrNormal(true);
	}

	@Override
	public void onInit() {
		CharacterSkillSystem system = CharacterSkillSystem.getInstance();
		WeaponComponent weaponCom = (WeaponComponent)system.getRace().getRaceData().playerCar.getComponent(WeaponComponent.weaponType());
		if (weaponCom != null) {
			initPlayermovement();
			// Null when the player has no claw; every later use checks for that.
			mPlayerClaw = (ClawItem)weaponCom.findItem(EItemType.ECLAW);
			if (mPlayerClaw == null) {
				
			}
		}
	}
	
	@Override
	public void onReset() {
		// Reset clears the trigger before the window ends, so update stops firing the claw.
		mTriggered = false;
		
		if(null != mPlayerClaw){
			mPlayerClaw.setBossMode(false);
		}
		
		if(null ==mPlayerMovementSystem){
			initPlayermovement();
		}
		mPlayerMovementSystem.setCousinClawUniqueSkill(false);
		mDurationTime = 0l;
		
		setRedOrNormal(false);
	}
	
	protected void setRedOrNormal(boolean isRed){
		// Red mode passes 2 and 1, normal mode 0 and 0, under the names grayMode and screenEffect.
		final int redMode = isRed ? 2 : 0;
		final int screenEffect = isRed ? 1 : 0;
		final Renderer renderer = GameInterface.getInstance().getRace().getGameContext().getRenderer();
		// The values are set from a run-once render callback, so they take effect just before the
		// next rendered frame and the callback is not repeated.
		renderer.addCallback(new RenderCallback() {
			
			@Override
			public boolean isRunOnce() {
				return true;
			}
			
			@Override
			public void beforeRender(World world, FrameBuffer buffer) {
				r shader = renderer.getShader();
				shader.a("grayMode", redMode);
				shader.a("screenEffect", screenEffect);
			}
		});

	}
	
	@Override
	public void update(long elapsedTime) {
		// The timer advances while the skill is triggered.
		if (mTriggered) {
			// Time runs from the click; e.g. with 16 ms frames the 5000 ms window ends on about
			// the 313th frame after it.
			mDurationTime += elapsedTime;
			if (mDurationTime >= DURATION_TIME) {
				mTriggered = false;
				if (null != mPlayerClaw) {
					mPlayerClaw.setBossMode(false);
				}
				mPlayerMovementSystem.setCousinClawUniqueSkill(false);
				setRedOrNormal(false);
			}else{
				// While the window lasts, every frame where the claw is ready posts a new use on
				// the player car, so the claw fires repeatedly.
				if (null != mPlayerClaw && mPlayerClaw.canUse()) {
					ItemUse itemUse = new ItemUse();
					itemUse.target = CharacterSkillSystem.getInstance().getRace().getRaceData().playerCar;
					itemUse.itemId = 41;
					GameLauncher.notifyItem(itemUse);
				}
			}
		}
	}
}

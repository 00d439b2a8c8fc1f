/*
 * Runs on every update of a BossItemComponent and receives the elapsed milliseconds as a Long.
 * While active, it moves gold that is near the player toward it and collects each piece after 1000
 * ms, posting a message once no gold reports a non-zero z. While launched, it moves each item
 * first to its target and then to the player, and reports a rolled item after 2000 ms. Any
 * exception is printed, and the rest of that frame's work is dropped.
 */
package com.mz.racing.play.components;

import android.os.Message;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.event.TriggerListener;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.b.text.RawRes;

/**
 * BossItemTickHandler
 * 
 */
class BossItemTickHandler extends TriggerListener {
	final BossItemComponent owner;

	BossItemTickHandler(BossItemComponent component, Object attachedTo) {
		super(attachedTo);
		this.owner = component;
	}

	/**
	 * 每帧移动金币和道具元素
	 */
	@Override
	public void onTriggered(Object data) {
		try {
			if(owner.playerCar == null) {
				owner.playerCar =  GameInterface.getInstance().getRace().getRaceData().playerCar;
			}
			if(owner.playerModel == null) {
				owner.playerModel = (ModelComponent) owner.playerCar.getComponent(ComponentType.MODEL3D);
			}
			if(owner.playerCar == null) {
				owner.playerMove = (MoveComponent) owner.playerCar.getComponent(ComponentType.MOVE);
			}
				
			
			// The aim point is the player model's position shifted 10 in y and 30 in z; gold and
			// items home on this point, not on the raw position.
			owner.playerModel.position(BossItemComponent.playerPosition);//玩家位置信息
			BossItemComponent.playerPosition.y += 10.0f;
			BossItemComponent.playerPosition.z += 30.0f;
			
			
			if (owner.active) {
				if (owner.collectReady) {
					// Cleared at the start of each pass and set again by any gold whose z is
					// non-zero, so a pass with none left ends the collection on the next update.
					owner.collectReady = false;

					long timer = (Long) data;// 本帧经过的时间
					// Frame time in seconds; a 16 ms frame gives 0.016.
					float seconds = (timer * 0.001f);

					BossItemComponent.rotationAxis.b(0, 0, 1);
					BossItemComponent.rotationAxis.c(owner.playerMove.getSpeed());
					BossItemComponent.rotationAxis.c(seconds);
					
					for (int i = 0; i < 8; i++)
						for (int j = 0; j < 20; j++) {
							owner.goldModels[i][j].b(BossItemComponent.scratchPosition);
							
							// Only gold whose z is non-zero and no more than 300 past the aim
							// point homes in.
							if (BossItemComponent.scratchPosition.z <= BossItemComponent.playerPosition.z + 300 && BossItemComponent.scratchPosition.z != 0) {// 金币已接近玩家
								if (owner.goldTimers[i][j] < 1000L) {//时间还没到
									owner.goldTimers[i][j] += timer;

									// The fraction is cubed, so the weight stays small early and
									// climbs late: 500 ms gives 0.125, 800 ms gives 0.512 and 1000
									// ms gives 1.
									float fraction = owner.goldTimers[i][j] / 1000.0f;

									BossItemComponent.offsetVector.b(BossItemComponent.playerPosition);
									BossItemComponent.offsetVector.n(BossItemComponent.scratchPosition);
									BossItemComponent.offsetVector.c(fraction * fraction * fraction);
									BossItemComponent.offsetVector.m(BossItemComponent.rotationAxis);
									
									
									owner.goldModels[i][j].a(BossItemComponent.offsetVector);
									owner.goldModels[i][j].c(12.5664f * seconds);
								} else {
									ParticleManager.getInstance().spawnDefault(owner.playerModel.getObject3d(), "gold");
									
									SoundManager.getInstance().play(RawRes.voice_collect_gold);
									owner.goldModels[i][j].b(false);
									owner.goldModels[i][j].w().a();
								}
							} else {
								owner.goldModels[i][j].c(12.5664f * seconds);
							}
							
							if(BossItemComponent.scratchPosition.z != 0) 
								owner.collectReady = true;
						}
				} else {// 金币已收完
					// Reached only on an update that follows a pass in which no gold had a
					// non-zero z.
					owner.active = false;
					Message msg = Message.obtain();
					msg.what = 26;
					GameViewManager.getInstance().handler.sendMessage(msg);
				}
			}

			if (owner.launched) {
				// Cleared on each update and set back by any item still flying; if every item
				// takes the arrival branch in one pass, the flag stays false and item handling
				// stops.
				owner.launched = false;

				long timer = (Long) data;
				float seconds = (timer * 0.001f);

				BossItemComponent.launchAxis.b(0, 0, 1);
				BossItemComponent.launchAxis.c(owner.playerMove.getSpeed() * 1.0f);
				
				for (int i = 0; i < owner.activePickableCount; i++) {
					owner.pickableModels[i].b(BossItemComponent.pickableVector);
					
					owner.pickableTimers[i] += timer;

					// The target's z stays 50 beyond the aim point, so the first leg follows the
					// player's progress.
					owner.pickableTargetPositions[i].z = BossItemComponent.playerPosition.z+50;
					
					BossItemComponent.rotationAxis.b(BossItemComponent.launchAxis);
					BossItemComponent.rotationAxis.c(seconds);
					if(owner.pickableTimers[i] >= 2000 && BossItemComponent.pickableVector.z != 0) {
						// 道具到达玩家，隐藏并发放道具
						owner.pickableModels[i].b(false);
						owner.pickableModels[i].f(1.5f);
						owner.pickableModels[i].w().a();
						
						Message msg = Message.obtain();
						msg.what = 27;
						// rollItemType stores pickableItemType, which setPickableItemCount reads a
						// few lines later, so the roll must stay ahead of that call.
						msg.arg1 = owner.rollItemType();
						msg.arg2 = owner.getPickCount();
						GameViewManager.getInstance().handler.sendMessage(msg);
						
						GameInterface.setPickableItemCount(owner.pickableItemType, msg.arg2);
					}else {
						owner.launched = true;
						if (owner.pickableTimers[i] <= 1000 && BossItemComponent.pickableVector.z != 0) {// 第一阶段：飞向目标位置
							
							float fraction = owner.pickableTimers[i] / 1000.0f;
	
							BossItemComponent.offsetVector.b(owner.pickableTargetPositions[i]);
							BossItemComponent.offsetVector.n(BossItemComponent.pickableVector);
							BossItemComponent.offsetVector.c(fraction * fraction * fraction);
							BossItemComponent.offsetVector.m(BossItemComponent.rotationAxis);
							
							owner.pickableModels[i].c(6.2832f * seconds);
	
							owner.pickableModels[i].a(BossItemComponent.offsetVector);
						} else if(owner.pickableTimers[i] > 1000 && BossItemComponent.pickableVector.z != 0) {
							// 第二阶段：飞向玩家并逐渐缩小
							float fraction = (owner.pickableTimers[i]-1000) / 1000.0f;
	
							BossItemComponent.offsetVector.b(BossItemComponent.playerPosition);
							BossItemComponent.offsetVector.n(BossItemComponent.pickableVector);
							BossItemComponent.offsetVector.c(fraction * fraction * fraction);
							BossItemComponent.offsetVector.m(BossItemComponent.rotationAxis);
							
							owner.pickableModels[i].c(6.2832f * seconds);
							owner.pickableModels[i].f(owner.pickableModels[i].u()-seconds * 0.2f);
	
							owner.pickableModels[i].a(BossItemComponent.offsetVector);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

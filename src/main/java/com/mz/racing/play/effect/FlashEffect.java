/*
 * Draws a full-screen red or yellow flash whose brightness pulses on a 1024 ms cycle.
 * EffectComponent.layer chooses the behaviour: 1 draws nothing, 2 draws red, 3 draws yellow, and
 * any other value throws. start sets layer 1 and resets the cycle timer. update must be called
 * each frame with the elapsed milliseconds.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.resource.Res;
import com.mz.racing.constant.GameConstants;
import com.mz.racing.play.components.EffectComponent;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * 倒计时闪屏效果
 */ 
public class FlashEffect  {

	/**
	 * Milliseconds into the current 1024 ms pulse, shared by the red and yellow cases.
	 */
	private int time = 0;//特效闪屏效果时间
	
	//闪屏效果贴图
	private com.threed.jpct.Texture redTexture = Res.textures.getTexture("preload/textures/eliminate_flash_red.png", true);
	private com.threed.jpct.Texture yellowTexture = Res.textures.getTexture("preload/textures/eliminate_flash_yellow.png", true);
	
	//组件接口
	private EffectComponent effect;
	
	//屏幕宽度高度
	private int screenWidth, screenHeight;
	
	public FlashEffect(Entity entity) {
		
		// The entity must have an EFFECT component; layer is read from it on every update.
		effect = (EffectComponent) entity.getComponent(Component.ComponentType.EFFECT);
		
		redTexture.g(false);
		yellowTexture.g(false);
		
		//记录屏幕宽度高度
		screenWidth = GameConstants.screenWidth;
		screenHeight = GameConstants.screenHeight;
	}
	
	public void start(){
		effect.layer = 1;
		time = 0;
	}
	
	public void update(World world, FrameBuffer buffer, long time2) {
		switch(effect.layer){
			case 1:
				break;
			case 2: {

				//时间每帧更新
				time += time2;
				// Going past 1024 restarts the cycle at 0, so any extra time beyond 1024 in that
				// frame is dropped.
				if(time > 1024){
					time = 0;
				}
				
				//根据时间计算透明度
				int transparency = time*2*255/1024;
				// Triangle wave: time 256 gives 127, time 512 gives 255, time 768 gives 382 and
				// then 510 − 382 = 128, and time 1024 gives 0.
				transparency = time>512 ? 510-transparency : transparency;
				
				//绘制红色闪屏效果
				buffer.blit(redTexture, 0, 0, 0, 0,
						  128, 64, screenWidth, screenHeight, transparency, false);
				break;
			}
			case 3: {
				
				time += time2;//时间每帧更新
				if(time > 1024){
					time = 0;
				}
				
				//根据时间计算透明度
				int transparency = time*2*255/1024;
				transparency = time>512 ? 510-transparency : transparency;
				
				//绘制黄色闪屏效果
				buffer.blit(yellowTexture, 0, 0, 0, 0,
						  128, 64, screenWidth, screenHeight, transparency, false);
				break;
			}
			default:
				// Any layer other than 1, 2 or 3 is treated as an error.
				throw new RuntimeException("倒计时特效错误"+effect.layer);
		}
	}

}

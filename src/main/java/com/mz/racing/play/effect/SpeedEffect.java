/*
 * Widens the camera field of view while a SPEED buff is active and narrows it back afterwards.
 * EffectComponent.startFrame acts as a state: 0 and 4 hold the base value, 1 moves on to 2, 2
 * moves toward the wider value until the buff ends and then switches to 3, and 3 moves back toward
 * the base. All values are tangents of angles, not degrees.
 */
package com.mz.racing.play.effect;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.util.EngineHelper.CameraHolder;
import com.mz.racing.play.buff.Buff;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.data.GameDataManager;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * 速度特效
 */
public class SpeedEffect {
	
	//两个角度的tan值
	private float angleTan = 0;//镜头角度tan值
	/**
	 * Tangent of the main camera angle plus 10 degrees; a 30° camera gives a base of tan 30° ≈
	 * 0.577 and a maximum of tan 40° ≈ 0.839.
	 */
	private float maxAngleTan;//加速效果镜头最大角度tan值
	
	//组件接口
	private EffectComponent effect;
	/**
	 * Checked in state 2 to decide when the widened view should start going back.
	 */
	private BuffComponent buff;
	
	public SpeedEffect(Entity entity) {
		//获取组件
		effect = (EffectComponent) entity.getComponent(Component.ComponentType.EFFECT);
		buff = (BuffComponent) entity.getComponent(Component.ComponentType.BUFF);
		
		//记录所需角度tan值
		float angle = GameDataManager.getInstance().getCameras().get("main").getAngle();
		// The angle is read in degrees from the "main" camera configuration and converted to
		// radians before taking the tangent.
		angleTan = (float) Math.tan(Math.toRadians(angle));
		maxAngleTan = (float) Math.tan(Math.toRadians(angle+10));
	}
	
	public void reset(){
		//设置镜头角度
		CameraHolder.getInstance().setFov(angleTan);
		
		// State 4 keeps the field of view fixed at the base value on every update.
		effect.startFrame = 4;
	}
	
	/**
	 * 绘帧
	 */
	public void update(World world, FrameBuffer buffer, long time) {
		// The current value is read first so states 2 and 3 continue from wherever the previous
		// frame left off, including a widening that was cut short.
		float cameraAngle = CameraHolder.getInstance().getFov();
		
		switch (effect.startFrame) {
			case 0:
			case 4:
				CameraHolder.getInstance().setFov(angleTan);//设置镜头角度
				break;
			case 1:
				// State 1 lasts exactly one frame before widening begins.
				effect.startFrame = 2;
				break;
			case 2: 
				//线性变化到加速效果镜头角度
				float ang = RandomUtil.approach(cameraAngle, maxAngleTan, time*2.0f*0.001f);
				CameraHolder.getInstance().setFov(ang);
				if(!buff.hasBuff(Buff.BuffType.SPEED)){//当加速buff消失，更改状态到快速镜头还原
					effect.startFrame = 3;
				}
				break;
			case 3:
				//从加速效果镜头角度线性返回到镜头
				float ang2 = RandomUtil.approach(cameraAngle, angleTan, time*2.0f*0.001f);
				CameraHolder.getInstance().setFov(ang2);
				break;
			default:
				// Any other state value is treated as an error.
				throw new RuntimeException("加速特效，错误的状态: "+effect.startFrame);
		}
	}
}

/*
 * Applies an acceleration buff to a vehicle entity. Attaching to a visible host spawns
 * nitrogen-style particle effects at each bone listed for the player's car, plays the acceleration
 * sound and requests the speed-up animation state. Every update sets the move component's boost
 * rate from the current speed relative to max speed. On detach every spawned effect stops, the
 * default boost rate comes back and the speed-up-end state is requested. BuffManager reads the
 * acceleration value itself from the AcceleratorData.
 */
package com.mz.racing.play.buff;

import com.mz.b.text.RawRes;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ResourceManager;
import com.mz.jpctl.resource.Shader;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.buff.IComBuff.EBuffType;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.components.ComAnimationController.EMotoState;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.data.EffectConfig;
import com.mz.racing.play.data.GameDataManager;
import com.mz.racing.play.effect2.EffectGroup;
import com.threed.jpct.Object3D;

import java.util.ArrayList;

public class AcceleratorBuff extends AbstractBuff
{
	private ArrayList<EffectGroup> effects = new ArrayList<EffectGroup>();
	private Entity owner = null;
	
	protected AcceleratorBuff(AcceleratorData data) 
	{
		super(data);
	}

	
	public static EBuffType accelerationType()
	{
		return EBuffType.EACCELERATOR;
	}
	
	/**
	 * Factory used by BuffManager.createBuff; returns null for data of any other type and casts to
	 * AcceleratorData, so EACCELERATOR data must be that class.
	 */
	static IBuff create(BuffData data)
	{
		if(accelerationType() != data.getType())
		{
			return null;
		}
		return new AcceleratorBuff((AcceleratorData)data);
	}
	
	/**
	 * Spawns a looping effect on the host model and pins it to the named joint; the loop must be
	 * stopped later, as onDetach does.
	 */
	protected EffectGroup createEffect(Object3D host,String effectIds,String joint)
	{
		EffectGroup effect = ParticleManager.getInstance().spawnDefault(host, effectIds);
		effect.setLooping(true);
		effect.attachToJoint(joint);
		
		return effect; 
	}
	
	
	public void update(long deltaTime) 
	{
		super.update(deltaTime);
		
		// owner is set only by onAttach for a visible host, so a buff on a hidden host never
		// changes the boost rate.
		if(owner!= null)
		{
			MoveComponent v = (MoveComponent)owner.getComponent(ComponentType.MOVE);
			
			// Three tiers of the base boost rate: with max speed 100, speeds up to 75 get 3x, up
			// to 125 get 1.5x, and anything faster gets 1.2x.
			if(v.getSpeed() <= v.getMaxSpeed()/4.0f*3.0f)
			{
				v.setBoostRate(v.getBaseBoostRate()*3.0f);
			}
			else if(v.getSpeed() <= v.getMaxSpeed()/4.0f*5.0f)
			{
				v.setBoostRate(v.getBaseBoostRate()*1.5f);
			}
			else
			{
				v.setBoostRate(v.getBaseBoostRate()*1.2f);
			}
		}
	}
	
	
	public void onAttach(Entity host)
	{
		if(host.isVisible())
		{
			owner = host;
			EffectComponent effectCom = (EffectComponent)host.getComponent(ComponentType.EFFECT);
			ModelComponent m  = (ModelComponent)host.getComponent(ComponentType.MODEL3D);
			
			// Only positive data changes the effect start frame; negative data spawns nothing in
			// the loop below.
			if(data.isPositive())
			{
				effectCom.startFrame = 1;				//从第二帧开始使用特效
			}
			
			//处理加速buff的特效
			EffectGroup effect = null;
			int curStatusId = GameDataManager.getInstance().getPlayerData().getCarInfo().getCarId();
			
			// Runs once per effect config of the current car, so a car with two configs gets two
			// sets of effects and hears the sound twice.
			for(EffectConfig config : GameDataManager.getCarData().getEffectConfigs(curStatusId))
			{
				if(data.isPositive())
				{
					// Stackable data adds the invincible effect plus a blue nitrogen trail on the
					// bone; otherwise a plain nitrogen trail is used and the nitrogen shader is
					// started.
					if(((AcceleratorData)data).isStackable())
					{
						//叠加型加速
						effect = ParticleManager.getInstance().spawnDefault(m.getObject3d(), "invincible");
						effect.setLooping(true);
						effects.add(effect);
						
						//蓝吧
						effect = createEffect(m.getObject3d(), "nitrogen_blue", config.boneName);
						effects.add(effect);
					}
					else
					{
						//非可叠加型加速
						effect = createEffect(m.getObject3d(), "nitrogen", config.boneName);
						
						Shader shader = (Shader)ResourceManager.getInstance().getShader(Res.SHADER_TYPE.NITROGEN, true);
						shader.start();
							
						effects.add(effect);
					}
					
					SoundManager.getInstance().playSound(RawRes.voice_accelerate);
					
					if(effect != null)
					{
						ComAnimationController animator =
							(ComAnimationController)host.getComponent(ComponentType.ANIMATION_CONTROLLER);
						
						if(animator != null)
						{
							animator.requestState(EMotoState.ESPEEDUP);
						}
					}
				}
			}
		}
	}

	public EBuffType getType() 
	{
		return accelerationType();
	}

	public void onDetach(Entity host) 
	{
		// Runs even when onAttach skipped an invisible host, so the boost rate is still set back
		// to default.
		if(effects!=null)
		{
			for(int i=0;i<effects.size();i++)
			{
				effects.get(i).setLooping(false);
			}
			effects.clear();
			
			MoveComponent v = (MoveComponent)host.getComponent(ComponentType.MOVE);
			v.setBoostRate(v.getDefaultBoostRate());
			
			ComAnimationController animator =
					(ComAnimationController)host.getComponent(ComponentType.ANIMATION_CONTROLLER);
				
			if(animator != null)
			{
				animator.requestState(EMotoState.ESPEEDUPEND);
			}
		}
	}
	
	public void onOverlap(BuffData data) 
	{
		
	}
	
	public AcceleratorData getData()
	{
		return (AcceleratorData)data;
	}
	
	/**
	 * Negative data reports finished; DefensiveBuff combines this with isActive to pick buffs to
	 * end when it attaches.
	 */
	@Override
	public boolean isFinished() 
	{
		return data.isNegative();
	}
}

/*
 * Applies speed buffs to the player's car while it is within 1000 units of a fixed scene point.
 * The BehaviorSystem passed to onCreate supplies the car's current position and model, so onCreate
 * must run before update. Each update then either adds a new timed negative buff or re-adds one
 * reused positive boost buff, depending on flags read from the scene description.
 */
package com.mz.racing.play.behavior;

import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.resource.GameObjectDesc;
import com.mz.racing.play.CarSpecialSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.IComBuff.EBuffType;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.normalrace.NormalRace;
import com.threed.jpct.SimpleVector;

public class AcceleratorTrigger extends Behavior {

	private boolean timed  = false;
	private boolean instant;
	private boolean active;
	
	private float buffValue  = 0;
	private float distance;
	private float range=  1000;
	private NormalRace race;
	private BehaviorSystem manager;
	private SimpleVector position;
	private AcceleratorData boostBuff;

	public AcceleratorTrigger(Race race, GameObjectDesc context) {
		// A race that is not a NormalRace makes the cast throw; race then stays null, no fields
		// are loaded and update does nothing.
		try {
			this.race = (NormalRace)race;
		}catch(Exception e){
			this.race = null;
		}
		if (this.race != null){
			this.race.getNormalRaceData();
			//necessary data
			this.instant = context.instant;
			this.timed = context.timed;
			active = context.active;
			buffValue = context.buffValue;
			position = SimpleVector.a(context.position);
		}
	}
	
	@Override
	public void update(long timeElapsedMillisecond){
		AcceleratorData negBuff;
		if (race != null){
			// timed is checked first, so a trigger flagged both timed and instant acts only as
			// timed.
			if (timed) {
				if (active) {
					distance = VectorMath.distance(manager.getPosition(),position);
					if (distance<=range) {
						BuffComponent cpn = (BuffComponent)manager.getCarModel().getComponent(BuffComponent.buffType());
						float reduceTime = CarSpecialSystem.getInstance().getEffectValue("negative_time_reduce");
						// The duration is cut by the fraction from the negative_time_reduce
						// effect: 0.2 gives 3000 - 600 = 2400 ms, while 0 keeps 3000 ms.
						long time = reduceTime!=0 ? (long)(3000-reduceTime*3000) : 3000;
						// A new stackable buff is created and added on every update while the car
						// stays in range.
						negBuff = new AcceleratorData(149, time,-buffValue);
						negBuff.setStackable(true);
						cpn.addBuff(negBuff);
					}
				}
			}else if (this.instant){
				distance = VectorMath.distance(manager.getPosition(),position);
				if (distance<=range){
					BuffComponent cpn = (BuffComponent)manager.getCarModel().getComponent(BuffComponent.buffType());
					// The two effects are applied only while no accelerator buff with id 149 is
					// present, so they fire when the boost starts rather than on every tick of it.
					if (!cpn.hasBuffWithId(EBuffType.EACCELERATOR, 149)) {
						CarSpecialSystem.getInstance().applyEffect("eqiup_count_add");
						CarSpecialSystem.getInstance().applyEffect("person_level_add");			
					}
					// the boost buff is created once and reused
					if (boostBuff == null) {
						boostBuff = new AcceleratorData(149, 2000,0.5f);
					}
					boostBuff.setStackable(true);
					cpn.addBuff(boostBuff);			
				}
			}
		}	
	}
	
	@Override
	public void reset(BehaviorSystem manager){
	}
	
	@Override
	public void onCreate(BehaviorSystem manager){
		this.manager = manager; 
	}

}

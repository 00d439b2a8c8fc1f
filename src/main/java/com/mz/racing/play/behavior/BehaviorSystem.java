/*
 * Owns the race's list of scene behaviors and drives their lifecycle. onCreate reads the scene
 * description, builds one behavior per recognised object type and then hands each one this system;
 * every other lifecycle call is passed to each behavior in list order. Each update first caches
 * the player and NPC car models and refreshes the shared position vector, so behaviors calling
 * getPosition see the player's position for the current tick.
 */
package com.mz.racing.play.behavior;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.GameObjectDesc;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.SceneDesc;
import com.mz.racing.play.Race;
import com.mz.racing.play.Race.State;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceSystem;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class BehaviorSystem extends RaceSystem {

	private Race race;
	
	private ArrayList<Behavior> behaviors = new ArrayList<Behavior>();

	private ModelComponent playerCarModel;
	private ModelComponent [] npcCarModels;
	private SimpleVector [] npcPositions;
	/**
	 * getPosition returns this same object rather than a copy, and it is refreshed from the
	 * player's model on every update.
	 */
	public SimpleVector position = SimpleVector.a();
	
	public SimpleVector getPosition(){
		return position;
	}
	
	/**
	 * Returns the model of the player's car.
	 */
	public ModelComponent getCarModel(){
		return playerCarModel;
	}
	
	public ArrayList<Behavior> getBehaviors(){
		return behaviors;
	}
	    
    public BehaviorSystem (Race race){
    	super(race.getGameContext());
    	this.race = race;
    }
    
    @Override
	protected boolean canUpdate(State state) {
		// Returning true lets update run in every race state.
		return true;
	}
    
    @Override
    public void onCreate() {
		SceneDesc desc = Res.sceneLoader.getSceneDesc();
		GameObjectDesc context;
		Behavior temp;
		if (desc != null){
			for (int i=0;i<desc.objectList.items.size();i++){
				context = desc.objectList.items.get(i);
				temp = null;
				// Unlisted types leave temp null and are skipped; FOLLOW_FRONT_CAMERA objects are
				// also built as PregameCamera.
				switch(context.type){
				case PREGAME_CAMERA:
					temp = new PregameCamera(race,context);
					break;
				case FOLLOW_FRONT_CAMERA:
					temp = new PregameCamera(race,context);
					break;
				case LAP_COUNTER:
					temp = new LapCounter(race,context);
					break;
				case SLOW_TIME_CAMERA:
					temp = new SlowTimeCamera(race,context);
					break;
				case PICKUP_OBJECT:
					temp = new PickupItem(race,context);
					break;
				case SCENE_TRIGGER:
					temp = new SceneTrigger(race,context);
					break;
				case ACCELERATOR_TRIGGER:
					temp = new AcceleratorTrigger(race,context);
					break;
				default:
					break;
				}
				if (temp != null) behaviors.add(temp);
			}
			// onCreate runs only after the whole list is built; a null scene description leaves
			// the list empty.
			for (Behavior behavior : behaviors) {
				behavior.onCreate(this);
			}				
		}
    }
    
    @Override
    public void onPause(){
		for (int i=0;i<behaviors.size();i++){
			behaviors.get(i).onPause(this);
		}
    }
    
    @Override
    protected void onPreStart() {
		for (Behavior behavior : behaviors) {
			behavior.onPreStart(this);
		}        	
    }
    
    @Override
    protected void onStart(){
		for (Behavior behavior : behaviors) {
			behavior.onStart(this);
		}    	
    }
	  	
	// Resets every behavior.
	@Override
	public void reset() {
		for (Behavior behavior : behaviors) {
			behavior.reset(this);
		}		
	}		
	
	@Override
	public void update(long elapsedTime) {
		RaceData data = race.getRaceData();		
		// The player model is looked up once, so data.playerCar must exist by the first update.
		if (playerCarModel == null) {
			playerCarModel = (ModelComponent)data.playerCar.getComponent(ComponentType.MODEL3D);
		}
		playerCarModel.position(position);
		
		// Both NPC arrays are sized from npcCars on the first update where it is non-null and are
		// not resized afterwards.
		if (npcCarModels == null && data.npcCars != null) {
			npcCarModels = new ModelComponent[data.npcCars.length];
			for (int i = 0;i<npcCarModels.length; ++i) {
				npcCarModels[i] = (ModelComponent)data.npcCars[i].getComponent(ComponentType.MODEL3D);
			}
		}
		
		if (npcPositions == null && data.npcCars != null) {
			npcPositions = new SimpleVector[data.npcCars.length];
			for (int i = 0;i<npcPositions.length; ++i) {
				npcPositions[i] = SimpleVector.a();
			}
		}
		// refresh the cached npc car positions
		if (npcPositions != null){
			for (int i = 0;i<npcPositions.length; ++i) {
				npcCarModels[i].position(npcPositions[i]);				
			}
		}
		// Behaviors run after the position refresh, in scene-object order.
		for (int i=0;i<behaviors.size();i++){
			behaviors.get(i).update(elapsedTime);
		}
	}
	

}

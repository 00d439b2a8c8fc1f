package com.mz.racing.play.behavior;

import com.mz.jpctl.resource.Res.GAMEOBJECT_TYPE;

/**
 * Base class with no-op hooks. BehaviorSystem builds subclasses from scene objects and forwards
 * its lifecycle calls to each of them in list order.
 */
public class Behavior {
	/**
	 * Returns the behavior type. May be overridden by subclasses.
	 */
	public GAMEOBJECT_TYPE getType() {
		return GAMEOBJECT_TYPE.NONE;
	}
	
	/**
	 * Called whenever the behavior manager updates.
	 * @param timeElapsedMillisecond The number of milliseconds that have elapsed since the behavior manager was last updated.
	 */
	public void update(long timeElapsedMillisecond){
	}

	/**
	 * Called when the Behavior Manager is reset. Use to reset any initial state. 
	 * @param manager The reference to the behavior manager
	 */
	public void reset(BehaviorSystem manager){
	}

	/**
	 * Called once when the Behavior Manager is initialized. Use to set any initial state.
	 * @param manager The reference to the behavior manager
	 */
	public void onCreate(BehaviorSystem manager){		
	}
	
	/**
	 * Called when the Behavior Manager is to be paused. Use to do any clean up work.
	 * @param manager The reference to the behavior manager
	 */
	public void onPause(BehaviorSystem manager){
	}
	
	/**
	 * Called before the Behavior Manager is running. Use to start any pre run state. 
	 * @param manager The reference to the behavior manager
	 */
	public void onPreStart(BehaviorSystem manager){
	}
	
	/**
	 * Called when the Behavior Manager is running. Use to set any run state.
	 * @param manager The reference to the behavior manager
	 */
	public void onStart(BehaviorSystem manager){		
	}

}

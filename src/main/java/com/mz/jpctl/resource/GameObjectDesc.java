package com.mz.jpctl.resource;

import com.threed.jpct.Object3D;

/**
 * A scene object as the race's behaviours take it: the object's model and its item and trigger
 * settings.
 */
public class GameObjectDesc extends GameObjectRes {
	public Object3D object3d;
	public int index;
	public int count;
	public boolean active;
	public boolean instant;
	public boolean timed;
	public float buffValue;
	public boolean collideNpc;
	public boolean collidePlayer;
}

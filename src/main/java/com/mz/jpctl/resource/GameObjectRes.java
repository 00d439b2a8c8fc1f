package com.mz.jpctl.resource;

import com.threed.jpct.SimpleVector;

/**
 * A behaviour object of a scene: its type, placement and the parameters its behaviour reads.
 */
public class GameObjectRes {
	public Res.GAMEOBJECT_TYPE type = Res.GAMEOBJECT_TYPE.NONE;
	public SimpleVector position = new SimpleVector();
	public SimpleVector rotation = new SimpleVector();
	public SimpleVector offset = new SimpleVector();
	public int intParam1;
	public int intParam2;
	public int intParam3;
	public int intParam4;
	public float floatParam1;
	public float floatParam2;
	public float floatParam3;
	public float floatParam4;
	public float floatParam5;
}

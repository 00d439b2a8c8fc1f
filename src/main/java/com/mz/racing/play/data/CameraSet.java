/*
 * Maps camera names to parameters. A repeated put replaces the earlier entry, and get returns null
 * for a name never put.
 */
package com.mz.racing.play.data;

import java.util.HashMap;

/**
 * 按名称保存的镜头参数
 */
public class CameraSet {
	private HashMap<String, CameraParams> params = new HashMap<String, CameraParams>();

	public void put(String name, CameraParams p) {
		params.put(name, p);
	}

	public CameraParams get(String name) {
		return params.get(name);
	}
}

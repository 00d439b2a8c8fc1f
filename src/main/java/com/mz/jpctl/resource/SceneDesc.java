package com.mz.jpctl.resource;

import java.util.ArrayList;
import java.util.List;

/**
 * The behaviour objects of a loaded scene, in list order.
 */
public class SceneDesc {
	public static class ObjectList {
		public final List<GameObjectDesc> items = new ArrayList<GameObjectDesc>();
	}

	public final ObjectList objectList = new ObjectList();
}

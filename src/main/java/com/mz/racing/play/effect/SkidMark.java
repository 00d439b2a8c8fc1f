/*
 * Wraps one copy of the "car_skidmark" model. place moves the copy next to a car at a given
 * position and makes it visible; TrailEffect keeps a pool of these and reuses them in turn.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.resource.Res;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

class SkidMark {
	Object3D skidMarkObject;

	public SkidMark() {
		// Each SkidMark gets its own copy of the shared model, so marks can be placed
		// independently.
		skidMarkObject = ModelLoader.copyModel(Res.models.getModel("car_skidmark"), true, true);
		skidMarkObject.c(255);
		skidMarkObject.b(false);
		skidMarkObject.c(255);
	}

	public void place(int index, Object3D car, SimpleVector pos) {
		skidMarkObject.g(car);
		SimpleVector right = skidMarkObject.e(Util.tmpVectorB);
		SimpleVector down = skidMarkObject.d(Util.tmpVectorC);

		// TrailEffect always passes index 0, so only that offset is used in the shown code.
		down.c(index * 9); // 左右轮分开距离

		right.c(-2.5f);
		// Working on a new vector leaves the caller's pos untouched by the offsets added below.
		SimpleVector totalPos = new SimpleVector(pos);
		totalPos.m(down);
		totalPos.m(right);
		totalPos.n(skidMarkObject.h(Util.tmpVectorD));
		skidMarkObject.a(totalPos);
		skidMarkObject.b(true);
	}
}

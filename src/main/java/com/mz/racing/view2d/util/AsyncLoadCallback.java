package com.mz.racing.view2d.util;

import com.mz.jpctl.components.LoadListener;
import com.mz.jpctl.components.LoadRequest;
import com.mz.jpctl.resource.Res;

/**
 * Garage load finished: the loaded garage models go into Util.loadedModels, in modelPaths' order,
 * each named by its path.
 */
class AsyncLoadCallback implements LoadListener {

	@Override
	public void onFinish(LoadRequest request) {
		for (int i = 0; i < Util.modelPaths.length; i++) {
			Util.loadedModels[i] = Res.objects.get(Util.modelPaths[i]);
			Util.loadedModels[i].a(Util.modelPaths[i]);
		}
		Util.hasLoaded = true;
	}
}

package com.mz.jpctl.util;

import android.os.Handler;

import com.mz.jpctl.camera.CameraController;

/**
 * Engine-wide state of the running game: the activity's message handler, installed by
 * GameRegistry, and the race camera, installed by the race's camera system.
 */
public final class EngineHelper {
	/**
	 * The game activity's handler; messages posted here reach its handleMessage on the main
	 * thread.
	 */
	public static Handler handler;

	/**
	 * The camera controller of the running race. The nested CameraHolder reaches it by name.
	 */
	public static CameraController CameraHolder;

	private EngineHelper() {
	}

	public static void setLogHandler(Handler h) {
		handler = h;
	}

	public static void reset() {
		handler = null;
		CameraHolder = null;
	}

	/**
	 * Static access to the current camera controller.
	 */
	public static final class CameraHolder {
		private CameraHolder() {
		}

		public static CameraController getInstance() {
			return EngineHelper.CameraHolder;
		}

		public static void setViewMode(CameraController.ViewModeType type) {
			EngineHelper.CameraHolder.setViewMode(type);
		}

		public static Object getViewMode(CameraController.ViewModeType type) {
			return EngineHelper.CameraHolder.getViewMode(type);
		}

		public static CameraController.ViewModeType getViewModeType() {
			return EngineHelper.CameraHolder.getViewModeType();
		}
	}
}

/*
 * Race system that owns the race camera. It builds a CameraController stored in
 * EngineHelper.CameraHolder and aims it at the player car or the first NPC. It then drives the
 * controller and a CameraShaker on every update. Messages 4300 and 4301 toggle a paused flag, and
 * touches are ignored.
 */
package com.mz.racing.play.camera;

import android.view.MotionEvent;

import com.mz.jpctl.camera.CameraController;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.config.Console;
import com.mz.racing.play.EventListener;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.TouchListener;
import com.mz.racing.play.data.CameraParams;
import com.mz.racing.play.data.GameDataManager;
import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

public final class CameraSystem extends RaceSystem implements TouchListener, EventListener {
	private CameraParams cameraData;
	private ModelComponent model;
	private Camera camera;
	private boolean paused;
	private CameraShaker shaker;

	public CameraSystem(Race p) {
		super(p.getGameContext());

		p.registerTouchListener(this);
		initCamera(p.getRaceData());

		// 4300: 暂停, 4301: 恢复
		p.registerMessageListener(4300, this);
		p.registerMessageListener(4301, this);
	}

	@Override
	public void onEvent(int message, Object[] params) {
		switch (message) {
			case 4300:
				paused = true;
				break;

			case 4301:
				paused = false;
				break;

			default:
				// Only the two registered IDs are expected here; any other ID throws.
				throw new RuntimeException("错误的消息ID: " + message);
		}
	}

	@Override
	public void onTouch(MotionEvent ev) {
	}

	protected final void initCamera(RaceData rd) {
		model = null;
		// The NPC view applies only when the console flag is set and at least one NPC exists;
		// otherwise the player car is followed.
		if (Console.getInstance().isUseNpcCameraView() && rd.npcNum > 0) {
			model = (ModelComponent)rd.npcCars[0].getComponent(Component.ComponentType.MODEL3D);
		} else {
			model = (ModelComponent)rd.playerCar.getComponent(Component.ComponentType.MODEL3D);
		}

		// A new controller replaces whatever the static EngineHelper.CameraHolder held before, and
		// its camera becomes the world camera.
		EngineHelper.CameraHolder = new CameraController(new Camera(), new SimpleVector(), new SimpleVector());
		camera = EngineHelper.CameraHolder.getCamera();
		getGameContext().getWorld().setCamera(camera);

		cameraData = GameDataManager.getInstance().getCameras().get("main");
		float pitch = cameraData.getPitch();
		float height = cameraData.getHeight();
		float smoothness = cameraData.getSmoothness();
		float distance = cameraData.getDistance();
		float roll = cameraData.getRoll();
		float followSpeed = cameraData.getFollowSpeed();

		float horizontalAngle = cameraData.getYaw();
		EngineHelper.CameraHolder.config.setParams(model, distance, pitch, height, smoothness, roll, followSpeed, horizontalAngle);

		// When the camera is manual, FOLLOW mode is not set here, and CameraShaker applies no
		// shake outside FOLLOW mode.
		if (!GameDataManager.getInstance().getRaceInfo().isManualCamera()) {
			EngineHelper.CameraHolder.setViewMode(CameraController.ViewModeType.FOLLOW);
		}

		// Created last because the shaker takes the controller just stored and reads the player
		// car's effect component.
		shaker = new CameraShaker(EngineHelper.CameraHolder, rd);
	}

	@Override
	protected boolean canUpdate(Race.State state) {
		// The camera updates in every race state.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void reset() {
		super.reset();
		shaker.reset();
		paused = false;
	}

	@Override
	public void update(long dt) {
		// While paused, the controller still updates but with zero elapsed time. The shaker below
		// keeps running with the real dt.
		if (paused) {
			EngineHelper.CameraHolder.update(0);
		} else {
			EngineHelper.CameraHolder.update(dt);
		}

		shaker.update(dt);
	}
}

package com.mz.jpctl.camera;

import static org.junit.Assert.assertEquals;

import com.mz.jpctl.entity.ModelComponent;
import com.threed.jpct.Camera;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import org.junit.Test;

/**
 * The race camera trails the car in FOLLOW, holds a cutscene's pose in CUTSCENE and blends back.
 */
public class CameraControllerTest {
	private static final float EPS = 0.01f;

	private static void assertVector(float x, float y, float z, SimpleVector v) {
		assertEquals(x, v.x, EPS);
		assertEquals(y, v.y, EPS);
		assertEquals(z, v.z, EPS);
	}

	@Test
	public void followStandsBehindAndAboveTheCarLookingAtIt() {
		Object3D car = new Object3D(new float[] { -1, 1, -1, 1, -2, 2 });
		car.a(0f, 0f, 500f);
		ModelComponent model = new ModelComponent();
		model.init(car);

		CameraController controller = new CameraController(new Camera(), new SimpleVector(), new SimpleVector());
		// distance 100 at 30 degrees pitch: 86.6 behind and 50 above (jPCT's Y points down)
		controller.config.setParams(model, 100f, 30f, 0f, 0.5f, 0f, 2f, 0f);
		controller.setViewMode(CameraController.ViewModeType.FOLLOW);
		controller.update(16);

		SimpleVector eye = controller.getPosition(new SimpleVector());
		assertVector(0f, -50f, 413.4f, eye);
		SimpleVector dir = controller.getCamera().c(new SimpleVector());
		assertVector(0f, 0.5f, 0.866f, dir);

		// the car moves on; following, the camera closes half the gap per 16 ms (smoothness 0.5)
		controller.followCamera.setFollowing(true);
		car.a(0f, 0f, 100f);
		controller.update(16);
		assertVector(0f, -50f, 463.4f, controller.getPosition(eye));

		// held still while paused
		car.a(0f, 0f, 100f);
		controller.update(0);
		assertVector(0f, -50f, 463.4f, controller.getPosition(eye));

		// the movement systems' vertical offset lifts the camera
		controller.camera.setOffset(-40f);
		controller.followCamera.setFollowing(false);
		controller.update(16);
		assertVector(0f, -90f, 613.4f, controller.getPosition(eye));
	}

	@Test
	public void cutsceneHoldsItsPoseAndTheBlendEasesBackToFollow() {
		Object3D car = new Object3D(new float[] { -1, 1, -1, 1, -2, 2 });
		ModelComponent model = new ModelComponent();
		model.init(car);
		CameraController controller = new CameraController(new Camera(), new SimpleVector(), new SimpleVector());
		controller.config.setParams(model, 100f, 0f, 0f, 0f, 0f, 1f, 0f);

		controller.setViewMode(CameraController.ViewModeType.CUTSCENE);
		SimpleVector pos = new SimpleVector(200f, -30f, 0f);
		SimpleVector up = new SimpleVector(0f, 1f, 0f);
		SimpleVector dir = new SimpleVector(-1f, 0f, 0f);
		controller.cutsceneCamera.setLookAt(pos, up, dir);
		controller.cutsceneCamera.commitLookAt(pos, up, dir);
		controller.update(16);
		assertVector(200f, -30f, 0f, controller.getPosition(new SimpleVector()));
		assertEquals(CameraController.ViewModeType.CUTSCENE, controller.getViewModeType());

		controller.blendCamera.blendFrom(dir, pos, up);
		controller.setViewMode(CameraController.ViewModeType.FOLLOW);
		controller.update(500);
		// half way from the cutscene's eye to the follow eye at (0, 0, -100)
		assertVector(100f, -15f, -50f, controller.getPosition(new SimpleVector()));
		controller.update(500);
		assertVector(0f, 0f, -100f, controller.getPosition(new SimpleVector()));
	}
}

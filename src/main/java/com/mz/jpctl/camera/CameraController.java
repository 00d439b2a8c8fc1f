package com.mz.jpctl.camera;

import com.mz.jpctl.entity.ModelComponent;
import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

/**
 * The race camera. A view mode sets the camera on each update: FOLLOW and FOLLOW_FRONT follow
 * the cars, CUTSCENE holds the pose a cutscene last committed, NONE leaves the camera alone. A
 * blend, once started, eases the camera from a given pose into whatever the mode sets.
 */
public class CameraController {
	public enum ViewModeType {
		NONE, FOLLOW, FOLLOW_FRONT, CUTSCENE
	}

	/** jPCT's default field of view (tangent of half the horizontal angle). */
	private static final float DEFAULT_FOV = 1.25f;
	/** Length of a blend in milliseconds. */
	private static final long BLEND_TIME = 1000;

	/** The follow parameters, shared by both follow views. */
	public final Config config = new Config();
	public final ViewModeFollow followCamera;
	/** The follow view, under the name the movement systems use. */
	public final ViewModeFollow camera;
	public final CutsceneCamera cutsceneCamera = new CutsceneCamera();
	public final BlendCamera blendCamera = new BlendCamera();

	private final Camera cam;
	private final ViewModeFollow followFrontCamera;
	private ViewModeType viewMode = ViewModeType.NONE;
	private float fov = DEFAULT_FOV;

	/** Puts the camera at position, looking along direction unless that is the zero vector. */
	public CameraController(Camera camera, SimpleVector position, SimpleVector direction) {
		cam = camera;
		cam.e(position);
		if (direction.c() > 0f) {
			cam.a(direction, new SimpleVector(0f, 1f, 0f));
		}
		followCamera = new ViewModeFollow(cam, config);
		this.camera = followCamera;
		followFrontCamera = new ViewModeFollow(cam, config);
	}

	public Camera getCamera() {
		return cam;
	}

	public SimpleVector getPosition(SimpleVector out) {
		return cam.a(out);
	}

	public synchronized void setViewMode(ViewModeType type) {
		if (type != viewMode) {
			if (type == ViewModeType.FOLLOW) {
				followCamera.snap();
			} else if (type == ViewModeType.FOLLOW_FRONT) {
				followFrontCamera.snap();
			}
		}
		viewMode = type;
	}

	public synchronized ViewModeType getViewMode() {
		return viewMode;
	}

	public ViewModeType getViewModeType() {
		return getViewMode();
	}

	/** The object of a view mode: a ViewModeFollow for the follow modes, null for NONE. */
	public Object getViewMode(ViewModeType type) {
		switch (type) {
			case FOLLOW:
				return followCamera;
			case FOLLOW_FRONT:
				return followFrontCamera;
			case CUTSCENE:
				return cutsceneCamera;
			default:
				return null;
		}
	}

	/** Sets the camera for this frame; delta is in milliseconds, 0 holds every motion still. */
	public synchronized void update(long delta) {
		switch (viewMode) {
			case FOLLOW:
				followCamera.update(delta);
				break;
			case FOLLOW_FRONT:
				followFrontCamera.update(delta);
				break;
			case CUTSCENE:
				cutsceneCamera.apply();
				break;
			default:
				break;
		}
		blendCamera.apply(delta);
	}

	/** Back to the state of a new race: no blend, follow views without offsets, drift or lag. */
	public synchronized void reset() {
		followCamera.reset();
		followFrontCamera.reset();
		blendCamera.elapsed = BLEND_TIME;
	}

	public float getFov() {
		return fov;
	}

	public void setFov(float fov) {
		this.fov = fov;
	}

	/**
	 * How a follow view trails its model: distance behind it, pitch (degrees, looking down),
	 * height of the look point above the model, smoothness (0 to 1, the share of the way to the
	 * new position left for later, per 16 ms), roll (degrees), followSpeed (how fast per second
	 * the view turns after the model's heading) and yaw (degrees around the model).
	 */
	public static final class Config {
		ModelComponent model;
		float distance;
		float pitch;
		float height;
		float smoothness;
		float roll;
		float followSpeed;
		float yaw;

		public void setParams(ModelComponent model, float distance, float pitch, float height,
				float smoothness, float roll, float followSpeed, float yaw) {
			this.model = model;
			this.distance = distance;
			this.pitch = pitch;
			this.height = height;
			this.smoothness = smoothness;
			this.roll = roll;
			this.followSpeed = followSpeed;
			this.yaw = yaw;
		}
	}

	/** Holds the pose that a cutscene sets. */
	public final class CutsceneCamera {
		private final SimpleVector position = new SimpleVector();
		private final SimpleVector up = new SimpleVector(0f, 1f, 0f);
		private final SimpleVector direction = new SimpleVector(0f, 0f, 1f);

		public void setLookAt(SimpleVector position, SimpleVector up, SimpleVector direction) {
			synchronized (CameraController.this) {
				this.position.b(position);
				this.up.b(up);
				this.direction.b(direction);
			}
		}

		/** Sets the pose and, in CUTSCENE mode, puts the camera there at once. */
		public void commitLookAt(SimpleVector position, SimpleVector up, SimpleVector direction) {
			synchronized (CameraController.this) {
				setLookAt(position, up, direction);
				if (viewMode == ViewModeType.CUTSCENE) {
					apply();
				}
			}
		}

		void apply() {
			cam.e(position);
			cam.a(direction, up);
		}
	}

	/** Eases the camera from a pose into the one the view mode sets, over BLEND_TIME. */
	public final class BlendCamera {
		private final SimpleVector fromPosition = new SimpleVector();
		private final SimpleVector fromDirection = new SimpleVector();
		private final SimpleVector fromUp = new SimpleVector();
		private final SimpleVector position = new SimpleVector();
		private final SimpleVector direction = new SimpleVector();
		private long elapsed = BLEND_TIME;

		public void blendFrom(SimpleVector direction, SimpleVector position, SimpleVector up) {
			synchronized (CameraController.this) {
				fromDirection.b(direction);
				fromPosition.b(position);
				fromUp.b(up);
				elapsed = 0;
			}
		}

		void apply(long delta) {
			if (elapsed >= BLEND_TIME) {
				return;
			}
			elapsed += delta;
			float t = Math.min(1f, elapsed / (float) BLEND_TIME);
			cam.a(position);
			cam.c(direction);
			SimpleVector up = cam.c();
			lerp(fromPosition, position, t);
			lerp(fromDirection, direction, t);
			lerp(fromUp, up, t);
			direction.d(direction);
			up.d(up);
			cam.e(position);
			cam.a(direction, up);
		}

		/** to = from + (to - from) * t */
		private void lerp(SimpleVector from, SimpleVector to, float t) {
			to.x = from.x + (to.x - from.x) * t;
			to.y = from.y + (to.y - from.y) * t;
			to.z = from.z + (to.z - from.z) * t;
		}
	}
}

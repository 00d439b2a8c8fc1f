package com.mz.jpctl.camera;

import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.GameObjectRes;
import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

/**
 * A follow view. Normally it trails the model of the controller's Config from behind; while
 * active with two targets set, it stands at the offset from the first target (in that target's
 * frame: x right, y down, z ahead) and looks at the second. jPCT's Y axis points down.
 */
public class ViewModeFollow {
	/** How fast, per second, the lateral offset returns to 0 while auto-adjusting. */
	private static final float AUTO_ADJUST_SPEED = 20f;

	private final Camera cam;
	private final CameraController.Config config;
	private final SimpleVector offset = new SimpleVector();
	private final SimpleVector eye = new SimpleVector();
	private final SimpleVector dir = new SimpleVector(0f, 0f, 1f);
	private final SimpleVector target = new SimpleVector();
	private final SimpleVector wanted = new SimpleVector();
	private final SimpleVector ahead = new SimpleVector();
	private final SimpleVector look = new SimpleVector();
	private final SimpleVector side = new SimpleVector();
	private final SimpleVector up = new SimpleVector();
	private ModelComponent from;
	private ModelComponent to;
	private float offsetX;
	private float offsetY;
	private float driftFactor;
	private boolean active;
	private boolean following;
	private boolean autoAdjust = true;
	private boolean snap = true;

	ViewModeFollow(Camera cam, CameraController.Config config) {
		this.cam = cam;
		this.config = config;
	}

	public Camera getCamera() {
		return cam;
	}

	public void setTargets(ModelComponent from, ModelComponent to) {
		this.from = from;
		this.to = to;
	}

	/** Takes the view's offset from the first target from the scene object. */
	public void applyConfig(GameObjectRes res) {
		offset.b(res.offset);
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** While following, the view lags behind the model; otherwise it keeps its place exactly. */
	public void setFollowing(boolean following) {
		this.following = following;
	}

	/** While auto-adjusting, the lateral offset eases back to 0. */
	public void setAutoAdjust(boolean autoAdjust) {
		this.autoAdjust = autoAdjust;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	/** Vertical offset of the view; negative is up. */
	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public void setOffset(float offsetY) {
		setOffsetY(offsetY);
	}

	/** 0 to 1: the share by which a drift slows the view's turn after the model's heading. */
	public void setDriftFactor(float driftFactor) {
		this.driftFactor = driftFactor;
	}

	/** The next update puts the view in place without lag. */
	void snap() {
		snap = true;
	}

	void reset() {
		offsetX = 0f;
		offsetY = 0f;
		driftFactor = 0f;
		active = false;
		following = false;
		snap = true;
	}

	/** delta is in milliseconds. */
	void update(long delta) {
		if (active && from != null && to != null) {
			from.position(target);
			from.heading(ahead);
			flatten(ahead);
			// right = (z, 0, -x) for a level heading in jPCT's frame
			wanted.b(target);
			wanted.x += ahead.z * offset.x + ahead.x * offset.z;
			wanted.y += offset.y;
			wanted.z += -ahead.x * offset.x + ahead.z * offset.z;
			to.position(target);
		} else if (config.model != null) {
			config.model.position(target);
			config.model.heading(ahead);
			flatten(ahead);
			float yaw = (float) Math.toRadians(config.yaw);
			float sin = (float) Math.sin(yaw);
			float cos = (float) Math.cos(yaw);
			float x = ahead.x * cos + ahead.z * sin;
			float z = ahead.z * cos - ahead.x * sin;
			float turn = snap || !following ? 1f
					: Math.min(1f, config.followSpeed * delta * 0.001f) * (1f - driftFactor);
			dir.x += (x - dir.x) * turn;
			dir.z += (z - dir.z) * turn;
			dir.y = 0f;
			flatten(dir);

			if (autoAdjust) {
				float step = AUTO_ADJUST_SPEED * delta * 0.001f;
				offsetX = offsetX > 0f ? Math.max(0f, offsetX - step) : Math.min(0f, offsetX + step);
			}
			float pitch = (float) Math.toRadians(config.pitch);
			float back = config.distance * (float) Math.cos(pitch);
			target.y -= config.height;
			wanted.b(target);
			wanted.x += -dir.x * back + dir.z * offsetX;
			wanted.y += -config.distance * (float) Math.sin(pitch) + offsetY;
			wanted.z += -dir.z * back - dir.x * offsetX;
		} else {
			return;
		}

		if (snap || !following) {
			eye.b(wanted);
		} else {
			float s = Math.max(0f, Math.min(1f, config.smoothness));
			float move = 1f - (float) Math.pow(s, delta / 16f);
			eye.x += (wanted.x - eye.x) * move;
			eye.y += (wanted.y - eye.y) * move;
			eye.z += (wanted.z - eye.z) * move;
		}
		snap = false;

		look.b(target);
		look.n(eye);
		if (look.c() == 0f) {
			return;
		}
		look.d(look);
		// up: the world's down axis (jPCT's camera Y), made square to the view, then rolled
		up.b(0f, 1f, 0f);
		up.a(look, side);
		side.d(side);
		look.a(side, up);
		up.d(up);
		float roll = (float) Math.toRadians(config.roll);
		if (roll != 0f) {
			look.a(up, side);
			float cos = (float) Math.cos(roll);
			float sin = (float) Math.sin(roll);
			up.b(up.x * cos + side.x * sin, up.y * cos + side.y * sin, up.z * cos + side.z * sin);
		}
		cam.e(eye);
		cam.a(look, up);
	}

	/** Drops the vertical part and makes the rest unit length (left as is if nothing remains). */
	private static void flatten(SimpleVector v) {
		v.y = 0f;
		float length = (float) Math.sqrt(v.x * v.x + v.z * v.z);
		if (length > 0f) {
			v.x /= length;
			v.z /= length;
		}
	}
}

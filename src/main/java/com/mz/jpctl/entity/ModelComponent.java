package com.mz.jpctl.entity;

import java.util.HashMap;
import java.util.Map;

import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ResourceManager;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * The entity's jPCT object and its named extra parts (shadow, flags, mounts). Position and axes
 * are read from the object; jPCT's Y axis points down, so "up" is minus Y.
 */
public class ModelComponent extends Component implements Model3DComponent {
	/** Rotation the movement code last gave the model, in radians per axis. */
	public SimpleVector eulerAngles = new SimpleVector();
	public boolean isInAir;
	/** Size of the object's box along X and Z, taken in init. */
	public float widthX;
	public float lengthZ;

	private Object3D mObject3d;
	private final Map<String, Object3D> mExtras = new HashMap<String, Object3D>();
	private final SimpleVector mRotationStart = new SimpleVector();
	private final SimpleVector mLightPos = new SimpleVector();
	private boolean mUseLightPos;
	private boolean mFollowFrontFrom;
	private float mModelUpAngle;
	private Res.SHADER_TYPE mShaderType = Res.SHADER_TYPE.DEFAULT;

	@Override
	public ComponentType getType() {
		return ComponentType.MODEL3D;
	}

	public void init(Object3D object3d) {
		mObject3d = object3d;
		float[] box = object3d.C().f();
		widthX = (box[1] - box[0]) * object3d.u();
		lengthZ = (box[5] - box[4]) * object3d.u();
	}

	public Object3D getObject3d() {
		return mObject3d;
	}

	public void addExtraObject3d(Object3D object3d, String name) {
		mExtras.put(name, object3d);
	}

	public Object3D getExtraObject3d(String name) {
		return mExtras.get(name);
	}

	public Map<String, Object3D> getExtraObject3ds() {
		return mExtras;
	}

	/** The object's centre in world space, written into out. */
	public SimpleVector position(SimpleVector out) {
		return mObject3d.h(out);
	}

	/** The centre's offset from position(), which already is the centre: zero, written into out. */
	public SimpleVector getCenter(SimpleVector out) {
		out.b(0f, 0f, 0f);
		return out;
	}

	/** The unit forward (Z) axis, written into out. */
	public SimpleVector heading(SimpleVector out) {
		mObject3d.f(out);
		return out.d(out);
	}

	/** The unit up axis (minus Y), written into out. */
	public SimpleVector upSide(SimpleVector out) {
		mObject3d.e(out);
		out.c(-1f);
		return out.d(out);
	}

	public void translate(SimpleVector v) {
		mObject3d.a(v);
	}

	public void clearTranslation() {
		mObject3d.A();
	}

	public void clearRotation() {
		mObject3d.y();
	}

	public void rotateY(float angle) {
		mObject3d.c(angle);
	}

	public void rotateZ(float angle) {
		mObject3d.d(angle);
	}

	public void setOrientation(SimpleVector dir, SimpleVector up) {
		mObject3d.a(dir, up);
	}

	public void setRotation(SimpleVector rotation) {
		eulerAngles.b(rotation);
	}

	/** The rotation (y, then x, then z) the model was placed with; reset turns it back to it. */
	public void setRotationStart(SimpleVector rotation) {
		mRotationStart.b(rotation);
	}

	public void setModelUpAngle(float angle) {
		mModelUpAngle = angle;
	}

	public void setTransparency(int transparency) {
		mObject3d.c(transparency);
	}

	public void setFollowFrontFrom(boolean followFrontFrom) {
		mFollowFrontFrom = followFrontFrom;
	}

	public boolean isFollowFrontFrom() {
		return mFollowFrontFrom;
	}

	public void usePlayerShader() {
		mShaderType = Res.SHADER_TYPE.PLAYER;
		resetShader();
	}

	public void useDefaultShader() {
		mShaderType = Res.SHADER_TYPE.DEFAULT;
		resetShader();
	}

	/** Puts the model's own shader back, after an effect changed it. */
	public void resetShader() {
		mObject3d.a(ResourceManager.getInstance().getShader(mShaderType, true).getGlslShader());
	}

	/** Lights the model from the given point. */
	public void updateLightPos(SimpleVector lightPos) {
		mLightPos.b(lightPos);
		mUseLightPos = true;
	}

	/** Lights the model with the scene's directional light. */
	public void updateDirectionLight() {
		mUseLightPos = false;
	}

	/** Back to the start pose: the placed position and the start rotation. */
	@Override
	public void reset() {
		mObject3d.A();
		mObject3d.y();
		mObject3d.c(mRotationStart.y);
		mObject3d.a(mObject3d.v().b(new SimpleVector()), mRotationStart.x);
		mObject3d.a(mObject3d.v().d(new SimpleVector()), mRotationStart.z);
		eulerAngles.b(0f, 0f, 0f);
		isInAir = false;
	}

	/** Takes the model and its extra parts out of their world. */
	@Override
	public void destroy() {
		remove(mObject3d);
		for (Object3D extra : mExtras.values()) {
			remove(extra);
		}
	}

	private static void remove(Object3D object3d) {
		if (object3d != null && object3d.Q() != null) {
			object3d.Q().a(object3d);
		}
	}
}

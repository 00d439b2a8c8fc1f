package com.mz.racing.util;

import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Skeleton;

import java.util.HashMap;
import java.util.Map;

/**
 * Helpers for the models taken from Res: copies of a loaded model for each use, and the wheel
 * joints of an animated model turned by its speed.
 */
public class ModelLoader {
	/** 车轮半径，速度除以半径为转速 */
	private static final float WHEEL_RADIUS = 6f;

	private static final SimpleVector WHEEL_AXIS = new SimpleVector(1, 0, 0);

	/** Joint indices found by name, per skeleton, so each frame does not search them again. */
	private static Map<Skeleton, int[]> sWheelJoints = new HashMap<Skeleton, int[]>();

	/**
	 * A new object made from source, in no world. An animated source gives an animated copy with
	 * its own pose.
	 */
	public static Object3D copyModel(Object3D source, boolean shareMesh) {
		if (source instanceof Animated3D) {
			return new Animated3D((Animated3D) source);
		}
		return new Object3D(source);
	}

	/**
	 * As copyModel(source, shareMesh); with keepTexture the copy also shares the source's texture
	 * data, otherwise the caller sets a texture.
	 */
	public static Object3D copyModel(Object3D source, boolean shareMesh, boolean keepTexture) {
		Object3D copy = copyModel(source, shareMesh);
		if (keepTexture) {
			copy.h(source);
		}
		return copy;
	}

	/**
	 * Turns the named wheel joints of the model by the distance driven in dt. Models that are not
	 * animated, and joints the skeleton lacks, are left alone; without a move component the wheels
	 * stand still.
	 */
	public static void updateWheels(long dt, ModelComponent model, MoveComponent move, String[] wheelNames) {
		if (model == null || move == null || !(model.getObject3d() instanceof Animated3D)) {
			return;
		}
		Animated3D animated = (Animated3D) model.getObject3d();
		int[] joints = findJoints(animated.S(), wheelNames);
		float angle = move.getSpeed() * dt / 1000f / WHEEL_RADIUS;
		for (int i = 0; i < joints.length; i++) {
			if (joints[i] >= 0) {
				Matrix m = animated.R().b(joints[i]);
				// The joint turns about its own position: the translation row is kept.
				float x = m.mat[3][0], y = m.mat[3][1], z = m.mat[3][2];
				m.mat[3][0] = 0;
				m.mat[3][1] = 0;
				m.mat[3][2] = 0;
				m.a(WHEEL_AXIS, angle);
				m.mat[3][0] = x;
				m.mat[3][1] = y;
				m.mat[3][2] = z;
			}
		}
	}

	private static int[] findJoints(Skeleton skeleton, String[] names) {
		int[] joints = sWheelJoints.get(skeleton);
		if (joints == null) {
			joints = new int[names.length];
			for (int i = 0; i < names.length; i++) {
				joints[i] = -1;
				for (int j = 0; j < skeleton.a(); j++) {
					if (names[i].equals(skeleton.a(j).c())) {
						joints[i] = j;
						break;
					}
				}
			}
			sWheelJoints.put(skeleton, joints);
		}
		return joints;
	}

	/**
	 * Forgets the joints found, so the skeletons of a finished race are not kept.
	 */
	public static void clear() {
		sWheelJoints.clear();
	}
}

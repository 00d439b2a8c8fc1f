// Stand-in for Bones' SkeletonPose in this project: one live global matrix per joint, kept as set.
package raft.jpct.bones;

import com.threed.jpct.Matrix;

import java.io.Serializable;

public class SkeletonPose implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Skeleton skeleton;
	private final Matrix[] globals;

	SkeletonPose(Skeleton skeleton) {
		this.skeleton = skeleton;
		globals = new Matrix[skeleton.a()];
		for (int i = 0; i < globals.length; i++) {
			globals[i] = new Matrix();
		}
	}

	SkeletonPose(SkeletonPose source) {
		this(source.skeleton);
		for (int i = 0; i < globals.length; i++) {
			globals[i].d(source.globals[i]);
		}
	}

	Skeleton getSkeleton() {
		return skeleton;
	}

	/** The joint's transform in object space (live: changes show through every holder). */
	public Matrix b(int jointIndex) {
		return globals[jointIndex];
	}
}

// Stand-in for Bones' Animated3D in this project: a jPCT box object that keeps its skeleton and pose; no skinning.
package raft.jpct.bones;

import com.threed.jpct.Object3D;

public class Animated3D extends Object3D {
	private static final long serialVersionUID = 1L;

	private final SkeletonPose pose;

	public Animated3D(float[] boundingBox, Skeleton skeleton) {
		super(boundingBox);
		pose = new SkeletonPose(skeleton);
	}

	/** A copy with its own pose over the same skeleton. */
	public Animated3D(Animated3D source) {
		super(source);
		pose = new SkeletonPose(source.pose);
	}

	public SkeletonPose R() {
		return pose;
	}

	public Skeleton S() {
		return pose.getSkeleton();
	}

	public Skeleton getSkeleton() {
		return S();
	}
}

// Stand-in for Bones' Skeleton in this project: the named joints, by index.
package raft.jpct.bones;

import java.io.Serializable;

public class Skeleton implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Joint[] joints;

	public Skeleton(String... jointNames) {
		joints = new Joint[jointNames.length];
		for (int i = 0; i < jointNames.length; i++) {
			joints[i] = new Joint(i, jointNames[i]);
		}
	}

	public int a() {
		return joints.length;
	}

	public int getNumberOfJoints() {
		return a();
	}

	public Joint a(int index) {
		return joints[index];
	}

	public Joint getJoint(int index) {
		return a(index);
	}
}

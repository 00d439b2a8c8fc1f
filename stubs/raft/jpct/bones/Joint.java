// Stand-in for Bones' Joint in this project: index and name.
package raft.jpct.bones;

import java.io.Serializable;

public class Joint implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int index;
	private final String name;

	Joint(int index, String name) {
		this.index = index;
		this.name = name;
	}

	public int a() {
		return index;
	}

	public String c() {
		return name;
	}

	public String getName() {
		return name;
	}
}

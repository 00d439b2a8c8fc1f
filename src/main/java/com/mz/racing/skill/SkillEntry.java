package com.mz.racing.skill;

import java.util.List;

/**
 * The effect names of one star car; the list is live, so names can be added to it.
 */
public class SkillEntry {
	private int id;
	private List<String> names;

	public SkillEntry(int id, List<String> names) {
		this.id = id;
		this.names = names;
	}

	public int getId() {
		return id;
	}

	public List<String> getNames() {
		return names;
	}
}

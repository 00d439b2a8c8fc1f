package com.mz.racing.play.components;

/**
 * A two-way fork of the route: the source point, then branch 0, then branch 1, by route index.
 */
class ForkInfo {
	int sourceIndex;
	int[] branchLengths;
	int totalLength;

	/**
	 * 0 when the route index lies on branch 0 (the branchLengths[0] points after the source),
	 * else 1.
	 */
	int laneOf(int index) {
		return index > sourceIndex && index <= sourceIndex + branchLengths[0] ? 0 : 1;
	}
}

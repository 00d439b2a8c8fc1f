package com.mz.racing.play;

/**
 * Key of a race system in SystemManager.
 */
public enum ESystemType {
	ENONE,
	EPlayerMovement,
	EControllSystem,
	EItemSystem,
	ETaskSystem,
}

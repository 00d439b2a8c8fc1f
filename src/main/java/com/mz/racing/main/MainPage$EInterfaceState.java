package com.mz.racing.main;

/**
 * ESPREAD means the settings panel is open. ESHRINK means it is collapsed, which is the starting
 * state.
 */
public enum MainPage$EInterfaceState {
	ESPREAD, ESHRINK
}

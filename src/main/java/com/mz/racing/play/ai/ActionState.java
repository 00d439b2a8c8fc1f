/*
 * Phases of the police chase state machine stepped by AIPoliceMoving.update.
 */
package com.mz.racing.play.ai;

enum ActionState {
	WAIT, CHASE, DESTROY, FAILED, FREEZE;
}

package com.mz.racing.play;

/**
 * Where the player is for the plot conversations; a condition's conversation_state names one.
 */
public enum ConversationState {
	NONE,
	STARTGAME,
	GAMEOVER,
}

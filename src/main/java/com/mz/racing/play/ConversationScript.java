/*
 * Holds the ordered lines of one conversation; ConversationDialog reads them by index from 0 and
 * closes after the last.
 */
package com.mz.racing.play;

import java.util.ArrayList;

public class ConversationScript {
	public ArrayList<ConversationLine> lines;

	final ConversationSystem conversationSystem;
	protected ConversationScript(ConversationSystem conversationSystem) {
		this.conversationSystem = conversationSystem;
		lines = new ArrayList<ConversationLine>();
	}

}

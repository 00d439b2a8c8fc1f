/*
 * Holds a label, text and note, which start as empty strings rather than null, tied to a
 * ConversationSystem.
 */
package com.mz.racing.play;

public class ConversationText {

	public String label;
	public String text;
	public String note;
	final ConversationSystem conversationSystem;
	
	protected ConversationText(ConversationSystem conversationSystem) {
		this.conversationSystem = conversationSystem;	

		text = "";
		label = "";
		note = "";
	}

}

package com.mz.racing.play;

public class ConversationLine {
	
	public ConversationSystem.SPEAKER speaker;
	public int leftBackground;
	public int rightBackground;
	/** Names of the characters on each side; null when the side has none. */
	public String left_avatar;
	public String right_avatar;
	public String speakerName;
	public String emotion;
	public String voice;
	public int text;
	
	final ConversationSystem conversationSystem;
	protected ConversationLine(ConversationSystem conversationSystem) {
		this.conversationSystem = conversationSystem;
		// -1 means no portrait on that side. text is an int handed to setText, and -1 means none
		// is set.
		leftBackground = -1;
		rightBackground = -1;
		speaker = ConversationSystem.SPEAKER.NONE;
		text = -1;
	}

}

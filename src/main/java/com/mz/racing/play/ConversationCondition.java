package com.mz.racing.play;

/**
 * One &lt;condition&gt; of the conversation condition file. A check left at -1 (or an empty page)
 * is not made; an action left at -1 (or null) is not done.
 */
public class ConversationCondition {
	/** Position in the condition file; kept in the save once done. */
	public int id;
	public String conversationState = ConversationState.NONE.toString();

	public int ifProgress = -1;
	public int ifProgressLessThan = -1;
	public int ifProgressMoreThan = -1;
	public int ifUnlockCharacter = -1;
	public int ifUnlockCar = -1;
	public int ifUnlockCarMoreThan = -1;
	public int ifUnlockLevel = -1;
	public int ifStarMoreThan = -1;
	public String ifCurrentPage = "";
	public int ifCurrentMap = -1;
	public int ifCurrentMapIndex = -1;
	public boolean ifGameSuccess;
	public int gameResult = -1;

	public int doCheckMapMaxStar = -1;
	public boolean doSetConditionDone;
	public int doSetProgress = -1;
	public String doStartDialog;
	public int doUseCharacter = -1;
	public int doUseCar = -1;
	public int doStartLevel = -1;

	public ConversationCondition(ConversationSystem system) {
	}
}

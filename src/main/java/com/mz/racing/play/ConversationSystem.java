/*
 * Loads conversation data from the app's assets once into a singleton: speaker background entries,
 * one dialogue script per asset file keyed by file name, and an ordered list of trigger conditions
 * from condition.xml. start() tests each condition in file order against the saved PlayerInfo and
 * the current page, then applies the first one that matches, which may open a dialog, set progress
 * and mark the condition done. The dialog is created on first use and reused; reset() drops the
 * dialog and page and clears loaded, and a later init() sets loaded again without parsing
 * anything. Player progress is shared through PlayerInfo and written to storage with Init.save.
 */
package com.mz.racing.play;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.jpctl.event.TriggerListener;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ResourceRef;
import com.mz.jpctl.resource.XmlResourceReader;
import com.mz.racing.activity.BasePage;
import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.map.SelectMapPage;
import com.mz.racing.view2d.selectcar.SelectCar;
import com.mz.racing.view2d.skill.SelectItem_2;
import com.mz.racing.view2d.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**+
 * Conversation system of whole game
 */
public class ConversationSystem {
	/**+
	 * The speaker mode for a script
	 */
	public enum SPEAKER {
		NONE,
		LEFT,
		RIGHT,
	}

	/**
	 * Created and filled only by init(); getInstance() returns null before the first init() call.
	 */
	protected static ConversationSystem instance;	
	/**
	 * Set at the end of loadAll() and cleared by reset(); init() on an existing instance reads it
	 * to decide whether the dialog and page need dropping.
	 */
	protected boolean loaded = false; 	// Is over of loading?
	/**
	 * Keys are the asset file names under "conversation" with the extension cut off, so
	 * "intro.xml" is stored as "intro".
	 */
	protected Map<String, ConversationScript> conversations;	// All scripts; script id -> script
	/**
	 * Order matters: start() applies only the first condition that passes, and each condition's id
	 * is its position in condition.xml.
	 */
	protected ArrayList<ConversationCondition> conditions;	// All conditions
	/**
	 * Searched by updateSpeakerView, which matches each entry's text against the avatar name of
	 * the current speaker.
	 */
	protected ArrayList<ConversationText> backgrounds;	// The backgrounds info of conversations
	
	/**
	 * Built on the first showConversation() call and reused for later scripts until reset() or
	 * init() drops it.
	 */
	protected ConversationDialog dialog;	// This is class of conversation
	/**
	 * Set by start(); checkCondition reads it for the if_current_page test, and onDialogClosed
	 * only shows the reward dialog while it is non-null.
	 */
	protected BasePage page;	// Which page is showing conversations
	/**
	 * Set through setPending(); showConversation() consumes it once, turning on firstTextMode for
	 * the next script shown and clearing the flag.
	 */
	protected boolean pendingFlag = false;	// Is already set the pending flag?
	protected TriggerListener callback = null;	// When conversation over, can do some operate
	
	/**+
	 * Constructor
	 */
	protected ConversationSystem() {
		conversations = new HashMap<String, ConversationScript>();
		conditions = new ArrayList<ConversationCondition>();
		backgrounds = new ArrayList<ConversationText>();
	}
	
	/**+
	 * Init this system, it will be singleton; returns true only when the instance was created and loaded now
	 */
	public static boolean init() {
		// Returns true only on the first call, which creates the instance and parses everything;
		// every later call returns false and never parses again.
		boolean reloaded = true;
		
		if (instance == null) {
			instance = new ConversationSystem();
			instance.loadAll();
		} else {
			// Data stays loaded; only drop the dialog and page
			if (!instance.loaded) {
				// Only after reset() has cleared loaded: the parsed data is kept, while the old
				// dialog and page are dropped so they are not reused.
				instance.dialog = null;
				instance.page = null;
				instance.loaded = true;
			}
			reloaded = false;
		}
		
		return reloaded;
	}
	
	/**+
	 * Get the instance of this class
	 */
	public static ConversationSystem getInstance() {
		return instance;
	}
	
	/**+
	 * When one conversation dialog over, will auto callback
	 * 
	 * @param callBack The callback
	 */
	public void setCallback(TriggerListener callBack) {
		this.callback = callBack;
	}
	
	/**+
	 * Start the first conversation whose condition matches
	 */
	public void start(BasePage page, TriggerListener callback) {
		GameInterface gi = GameInterface.getInstance();
		Activity activity = gi.getActivity();
		ConversationCondition curCond = null;
		// Must be set before the loop, because checkCondition uses the page for the
		// if_current_page test.
		this.page = page;
		
		// Loop and find all conditions, then find the first condition will start conversation
		for (int i = 0; i < conditions.size(); i++) {
			ConversationCondition cond = conditions.get(i);
			// Conditions are tested against the conversation state saved before this call, since
			// the state is reset to NONE only further down.
			if (checkCondition(cond)) {
				curCond = cond;
				break;
			}
		}
		
		// If can't find any corret conditions, run callback alone
		this.callback = callback;
		// With no matching condition the callback runs right away with null and is cleared; when a
		// condition does match it is only stored in the field.
		if (curCond == null && callback != null) {
			this.callback.onTriggered(null);
			this.callback = null;
		}
		
		// Apply it
		applyCondition(curCond);
		
		// Change the conversation state to none
		PlayerInfo.Info info = PlayerInfo.getInfo();
		// Saves only when the state actually changes, so a later start() sees NONE unless
		// something else sets the state again.
		if (info.mCurrentConState != ConversationState.NONE) {
			info.mCurrentConState = ConversationState.NONE;
			Init.save(activity); // Save
		}
	}
	
	/**+
	 * Change the backgrounds and header
	 */
	protected void updateSpeakerView(ConversationLine line, ConversationDialog dlg) {
		RelativeLayout bgLayout = (RelativeLayout) dlg.findViewById(IdIds.conv_bg);
		TextView title = (TextView) dlg.findViewById(IdIds.conv_current_speaker);
		String actor = null;
		int bkgNo = DrawableIds.conv_bg_cousin_shadow;	// The background to use for this raw
		ConversationText backgroundInfo = null;
		
		// The title stays hidden unless a matching background entry is found below.
		title.setVisibility(View.INVISIBLE);
		if (line.speaker == SPEAKER.NONE) {
			// NONE looks up a background entry whose text is "none"; loadScript never sets NONE,
			// since any speaker value other than "left" becomes RIGHT.
			actor = "none";
		} else if (line.speaker == SPEAKER.LEFT) {
			// A LEFT line must carry a character_left avatar; without one this throws rather than
			// drawing an empty side.
			if (line.left_avatar == null) {
				throw new RuntimeException("Error: Not find the corresponding side speaker:" + SPEAKER.LEFT);
			} else {
				actor = line.left_avatar;
			}
		} else if (line.speaker == SPEAKER.RIGHT) {
			if (line.right_avatar == null) {
				throw new RuntimeException("Error: Not find the corresponding side speaker avatar:" + SPEAKER.RIGHT);
			} else {
				actor = line.right_avatar;
			}
		}
	
		for (int i = 0; i < backgrounds.size(); i++) {
			if (actor.equals(backgrounds.get(i).text)) {
				backgroundInfo = backgrounds.get(i);
				
				break;
			}
		}
		
		// With a match, the entry's note is resolved to a drawable and its label becomes the
		// visible title; otherwise the default shadow drawable is used and the layout's visibility
		// is left unchanged.
		if (backgroundInfo != null) {
			bkgNo = Util.getDrawableId(backgroundInfo.note);
			bgLayout.setBackgroundResource(bkgNo);
			bgLayout.setVisibility(View.VISIBLE);
			title.setText(backgroundInfo.label);
			title.setVisibility(View.VISIBLE);
		} else {
			bgLayout.setBackgroundResource(bkgNo);
		}
	}
	
	/**+
	 * Show a conversation in the dialog
	 */
	public void showConversation(String name) {
		// An unknown script name is ignored silently, and no dialog is created.
		if (conversations.containsKey(name)) {
			GameInterface gi = GameInterface.getInstance();
			Activity activity = gi.getActivity();
			
			// Show dialog
			if (dialog == null) {
				dialog = new ConversationDialog(this, activity);
			}
			
			if (pendingFlag) {
				dialog.firstTextMode = true;
				pendingFlag = false;
			}
			
			dialog.setScript(conversations.get(name));
			// Cleared again in onDialogClosed().
			PlayerInfo.getInfo().mShowConvDialog = true;
			dialog.show();
		}
	}
	
	/**+
	 * Load script from xml file
	 * 
	 * @param path The xml file path
	 * @param script To replace script, so it's a parameter
	 */
	protected void loadScript(String path, ConversationScript script) {
		// Both caches are keyed by the raw attribute text, so a repeated name in one file is
		// resolved to an id once and its String is shared by every line that uses it.
		Map<String, String> strCache = new HashMap<String, String>();
		Map<String, Integer> intCache = new HashMap<String, Integer>();

		// The script's lines are replaced, not appended to.
		script.lines.clear();

		try {
			GameInterface gi = GameInterface.getInstance();
			Activity activity = gi.getActivity();

			ResourceRef ref = Res.resolve(path);
			InputStream inStream = Res.open(activity, ref.location, ref.name);
			XmlResourceReader reader = new XmlResourceReader(inStream);

			NodeList dialogs = reader.getElements("section");
			for (int i = 0; i < dialogs.getLength(); i++) {
				NamedNodeMap dialogAttrs = dialogs.item(i).getAttributes();
				ConversationLine newLine = new ConversationLine(this);

				// Left
				String value;
				value = reader.getAttribute(dialogAttrs, "character_left", false);
				if (value != null && strCache.containsKey(value)) {
					newLine.left_avatar = strCache.get(value);
					newLine.leftBackground = intCache.get(value);
				} else if (value != null) {
					newLine.left_avatar = new String(value);
					newLine.leftBackground = Util.getDrawableId(value);
					strCache.put(value, newLine.left_avatar);
					intCache.put(value, newLine.leftBackground);
				}

				// Right
				value = reader.getAttribute(dialogAttrs, "character_right", false);
				if (value != null && strCache.containsKey(value)) {
					newLine.right_avatar = strCache.get(value);
					newLine.rightBackground = intCache.get(value);
				} else if (value != null) {
					newLine.right_avatar = new String(value);
					newLine.rightBackground = Util.getDrawableId(value);
					strCache.put(value, newLine.right_avatar);
					intCache.put(value, newLine.rightBackground);
				}

				// Speaker order
				value = reader.getAttribute(dialogAttrs, "speaker", false);
				// Compared ignoring case; a missing attribute or any other value makes the line
				// RIGHT.
				if ("left".equalsIgnoreCase(value)) {
					newLine.speaker = SPEAKER.LEFT;
				} else {
					newLine.speaker = SPEAKER.RIGHT;
				}

				// Text
				value = reader.getAttribute(dialogAttrs, "content", false);
				if (value != null && strCache.containsKey(value)) {
					newLine.voice = strCache.get(value);
					newLine.text = intCache.get(value);
				} else if (value != null) {
					newLine.voice = new String(value);
					newLine.text = Util.getItemIdByName(value);
					strCache.put(value, newLine.voice);
					intCache.put(value, newLine.text);
				}

				script.lines.add(newLine);
			}

			inStream.close();
		} catch (Exception e) {
			// Any read or parse failure, including a missing asset, is rethrown unchecked, which
			// ends loadAll() and therefore init().
			throw new RuntimeException(e);
		}
	}
	
	/**+
	 * Set the first text mode
	 */
	public void setPending(boolean flag) {
		this.pendingFlag = flag;
	}

	/**+
	 * Check one condition is correct or not
	 */
	protected boolean checkCondition(ConversationCondition cond) {
		boolean result = false;
		
		// A null condition gives false. Every test below has to pass; a negative threshold skips
		// its test.
		if (cond != null) {
			PlayerInfo.Info info = PlayerInfo.getInfo();
			
			// Check state
			if (!cond.conversationState.equalsIgnoreCase(info.mCurrentConState.toString())) {
				return false;
			}
			
			// Condition already done
			if (cond.doSetConditionDone && info.conversationConditions.contains(cond.id)) {
				return false;
			}
			
			// Progress
			if (cond.ifProgress >= 0 && cond.ifProgress != info.conversationProgress) {
				return false;
			}
			
			// Progress < X
			if (cond.ifProgressLessThan >= 0 && cond.ifProgressLessThan < info.conversationProgress) {
				return false;
			}

			// Progress > X
			if (cond.ifProgressMoreThan >= 0 && cond.ifProgressMoreThan > info.conversationProgress) {
				return false;
			}
			
			// Character
			if (cond.ifUnlockCharacter >= 0) {
				PlayerInfo.Info.CharacterInfo ci = PlayerInfo.getInfo().getCharacterInfo(cond.ifUnlockCharacter);
				if (ci == null || !ci.isBuyable()) {
					return false;
				}
			}
			
			// Car
			if (cond.ifUnlockCar >= 0) {
				PlayerInfo.Info.CarInfo ci = PlayerInfo.getInfo().getCarInfo(cond.ifUnlockCar);
				if (ci == null || !ci.isBuyable()) {
					return false;
				}
			}
			
			// Car number > X
			if (cond.ifUnlockCarMoreThan >= 0 && cond.ifUnlockCarMoreThan > info.getOwnedCarCount()) {
				return false;
			}
			
			// Level conditions never match
			if (cond.ifUnlockLevel >= 0) {
				return false;
			}
			
			// Star number > X
			if (cond.ifStarMoreThan >= 0 && cond.ifStarMoreThan > info.getTotalStars()) {
				return false;
			}
			
			// Current page
			if (!cond.ifCurrentPage.equals("") && page != null) {
				if (page instanceof SelectMapPage && !cond.ifCurrentPage.equals("selectmap")) {
					return false;
				} else if (page instanceof SelectItem_2 && !cond.ifCurrentPage.equals("selecttool")) {
					return false;
				} else if (page instanceof SelectCar && !cond.ifCurrentPage.equals("selectcar")) {
					return false;
				} 
			}
			
			// Current map
			if (cond.ifCurrentMap >= 0 && info.MAP_BEFORE_UNLOCK != cond.ifCurrentMap) {
				return false;
			}
			
			// Current map index
			if (cond.ifCurrentMapIndex >= 0 && info.INDEX_BEFORE_UNLOCK != cond.ifCurrentMapIndex) {
				return false;
			}
			// Boss challenge and map max star
			if(cond.doCheckMapMaxStar >= 0 ){
				// The value 100 decides the result right away from the first-boss-challenge flag,
				// so the game-result test is skipped.
				if(!PlayerInfo.getInfo().IS_FIRST_CHALLGE_BOSS && cond.doCheckMapMaxStar == 100){
					return false;
				}else if(PlayerInfo.getInfo().IS_FIRST_CHALLGE_BOSS && cond.doCheckMapMaxStar == 100){
					return true;
				}
				// For other values the saved model for map and index is read: none found means an
				// immediate match, a best of 1 star or more fails, and 0 stars goes on to the
				// game-result test.
				ModelSave ms = LevelManager.getInstance().getModelSave(cond.ifCurrentMap, cond.ifCurrentMapIndex);
				if(ms==null)
					return true;
				int max  = ms.getMaxStar();
				if(max>=1)
					return false;
			}
			// Game result
			if (cond.gameResult >= 0) {
				// Map and index are 1-based here, so both must be set to at least 1. Ranks 1 to 3
				// count as 1 and all others as 0; for example rank 2 meets game_result=1.
				int ranking = info.getMap()
						.get(cond.ifCurrentMap - 1).getModelList().get(cond.ifCurrentMapIndex - 1).getRanking();
				boolean r = ranking <= 3 && ranking >= 1;
				if ((r ? 1 : 0) != cond.gameResult) {
					return false;
				}
			}
			
			result = true;
		}
		
		return result;
	}
	
	/**+
	 * Apply all operates of condition
	 */
	protected void applyCondition(ConversationCondition cond) {
		boolean changed = false;
		
		if (cond != null) {
			GameInterface gi = GameInterface.getInstance();
			Activity activity = gi.getActivity();
			PlayerInfo.Info info = PlayerInfo.getInfo();
			
			// Do start script
			if (cond.doStartDialog != null && !cond.doStartDialog.equals("")) {
				// The dialog opens before progress changes are saved; showConversation ignores a
				// name that has no script.
				showConversation(cond.doStartDialog);
			}
			
			if (cond.doSetProgress >= 0) {
				changed = true;
				info.conversationProgress = cond.doSetProgress;
			}
			
			if (cond.doSetConditionDone) {
				changed = true;
				info.conversationConditions.add(cond.id);
			}
			
			// One save covers both the progress change and the condition id.
			if (changed) {
				Init.save(activity);
			}
		}
	}
	
	/**+
	 * Load all conditions
	 */
	protected void loadConditions(String path) {
		// Conditions are rebuilt from scratch on each load.
		conditions.clear();

		try {
			GameInterface gi = GameInterface.getInstance();
			Activity activity = gi.getActivity();

			ResourceRef ref = Res.resolve(path);
			InputStream inStream = Res.open(activity, ref.location, ref.name);
			XmlResourceReader reader = new XmlResourceReader(inStream);

			// This local list hides the field of the same name, so the field has to be reached
			// through this.conditions further down.
			NodeList conditions = reader.getElements("condition");
			for (int i = 0; i < conditions.getLength(); i++) {
				NamedNodeMap condAttrs = conditions.item(i).getAttributes();
				ConversationCondition newCondition = new ConversationCondition(this);
				// The id is the element's position, and ids stored in PlayerInfo refer to it, so
				// reordering condition.xml changes which saved conditions count as done.
				newCondition.id = i;

				// Check the datas
				String value;
				value = reader.getAttribute(condAttrs, "if_progress", false);
				if (value != null) {
					// A value that is not a number throws NumberFormatException, which is rethrown
					// unchecked at the end.
					newCondition.ifProgress = Integer.parseInt(value);
				}

				value = reader.getAttribute(condAttrs, "if_progress_less_than", false);
				if (value != null) {
					newCondition.ifProgressLessThan = Integer.parseInt(value);
				}

				value = reader.getAttribute(condAttrs, "if_progress_more_than", false);
				if (value != null) {
					newCondition.ifProgressMoreThan = Integer.parseInt(value);
				}

				value = reader.getAttribute(condAttrs, "if_unlock_character", false);
				if (value != null) {
					newCondition.ifUnlockCharacter = Integer.parseInt(value);
				}

				value = reader.getAttribute(condAttrs, "if_unlock_car", false);
				if (value != null) {
					newCondition.ifUnlockCar = Integer.parseInt(value);
				}

				value = reader.getAttribute(condAttrs, "if_unlock_car_more_than", false);
				if (value != null) {
					newCondition.ifUnlockCarMoreThan = Integer.parseInt(value);
				}

				value = reader.getAttribute(condAttrs, "if_unlock_level", false);
				if (value != null) {
					newCondition.ifUnlockLevel = Integer.parseInt(value);
				}

				value = reader.getAttribute(condAttrs, "if_star_more_than", false);
				if (value != null) {
					newCondition.ifStarMoreThan = Integer.parseInt(value);
				}

				value = reader.getAttribute(condAttrs, "if_current_page", false);
				if (value != null) {
					newCondition.ifCurrentPage = value;
				}

				value = reader.getAttribute(condAttrs, "if_current_map", false);
				if (value != null) {
					newCondition.ifCurrentMap = Integer.parseInt(value);
				}

				value = reader.getAttribute(condAttrs, "if_current_map_index", false);
				if (value != null) {
					newCondition.ifCurrentMapIndex = Integer.parseInt(value);
				}
				
				// Check game success
				value = reader.getAttribute(condAttrs, "if_game_success", false);
				if (value != null) {
					newCondition.ifGameSuccess =  Integer.parseInt(value) > 0;
				}
				
				// Check game result: 1 when ranked in the top three, 0 otherwise
				value = reader.getAttribute(condAttrs, "game_result", false);
				if (value != null) {
					newCondition.gameResult = Integer.parseInt(value);
				}

				// Apply datas
				value = reader.getAttribute(condAttrs, "do_start_dialog", false);
				if (value != null) {
					newCondition.doStartDialog = value;
				}

				value = reader.getAttribute(condAttrs, "do_set_progress", false);
				if (value != null) {
					newCondition.doSetProgress = Integer.parseInt(value);
				}

				value = reader.getAttribute(condAttrs, "do_use_character", false);
				if (value != null) {
					newCondition.doUseCharacter = Integer.parseInt(value);
				}

				value = reader.getAttribute(condAttrs, "do_use_car", false);
				if (value != null) {
					newCondition.doUseCar = Integer.parseInt(value);
				}

				value = reader.getAttribute(condAttrs, "do_start_level", false);
				if (value != null) {
					newCondition.doStartLevel = Integer.parseInt(value);
				}

				value = reader.getAttribute(condAttrs, "do_set_condition_done", false);
				if (value != null) {
					// Any value above 0 turns the flag on, for example "1"; "0" or a negative
					// value leaves it off.
					newCondition.doSetConditionDone = Integer.parseInt(value) > 0 ? true : false;
				}
				
				// Current conversation state
				value = reader.getAttribute(condAttrs, "conversation_state", false);
				if (value != null) {
					newCondition.conversationState = value;
				}
				
				value = reader.getAttribute(condAttrs, "do_check_map_max_star", false);
				if (value != null) {
					newCondition.doCheckMapMaxStar = Integer.parseInt(value);
				}


				this.conditions.add(newCondition);
			}

			inStream.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**+
	 * Reset all to initial state
	 */
	public void reset() {
		// loaded becomes false, so the next init() also drops any dialog and page set since this
		// call.
		this.dialog = null;
		this.page = null;
		this.loaded = false;
	}
	
//=========================================>> Private and Protected members <<=================================================
	/**+
	 * Load all resources and scripts about conversation
	 */
	protected void loadAll() {
		GameInterface gi = GameInterface.getInstance();
		Activity activity = gi.getActivity();
		
		// Load backgrounds
		backgrounds = loadBackgrounds();
		
		// Load scripts
		conversations.clear();
		try {
			// A listing failure is swallowed and leaves the map empty, so no scripts or conditions
			// are loaded. Each listed name must contain a dot, or substring(0, -1) throws.
			String[] scripts = activity.getAssets().list("conversation");
			for (String script : scripts) {
				// Only a bare entry named "condition" is skipped; condition.xml itself is stored
				// under the key "condition".
				if (!"condition".equals(script)) {
					conversations.put(script.substring(0, script.lastIndexOf(".")), new ConversationScript(this));
				}
			}			
		} catch (IOException ex) {
		}
		if (conversations.size() > 0) {
			for (Map.Entry<String, ConversationScript> entry : conversations.entrySet()) {
				// The "condition" key is parsed as the condition list, while its script in the map
				// stays empty.
				if (entry.getKey().equals("condition")) {
					loadConditions("conversation/condition.xml");
				} else {
					loadScript("conversation/" + entry.getKey() + ".xml", entry.getValue());
				}
			}
		}
		
		this.loaded = true;
	}
	
	/**+
	 * Load the bankground resources
	 */
	protected ArrayList<ConversationText> loadBackgrounds() {
		ArrayList<ConversationText> result = new ArrayList<ConversationText>();
		
		try {
			GameInterface gi = GameInterface.getInstance();
			Activity activity = gi.getActivity();
			
			ResourceRef ref = Res.resolve("conversation/backgrounds.xml");
			InputStream inStream = Res.open(activity, ref.location, ref.name);
			XmlResourceReader reader = new XmlResourceReader(inStream);
			
			NodeList bkgXml = reader.getElements("background");
			for (int i = 0; i < bkgXml.getLength(); i++) {
				NamedNodeMap node = bkgXml.item(i).getAttributes();
				ConversationText item = new ConversationText(this);
				
				// Attributes missing from an element leave that field of the entry at its default.
				String str = reader.getAttribute(node, "conv_avatar", false);
				if (str != null) {
					item.text = str;
				}
				str = reader.getAttribute(node, "conv_name", false);
				if (str != null) {
					item.label = str;
				}
				str = reader.getAttribute(node, "conv_bg", false);
				if (str != null) {
					item.note = str;
				}
				
				result.add(item);
			}
			
			inStream.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return result;
	}
	
	/**+
	 * When dialog close
	 */
	protected void onDialogClosed() {
		GameInterface gi = GameInterface.getInstance();
		Activity activity = gi.getActivity();
		PlayerInfo.Info info = PlayerInfo.getInfo();
		
		info.mShowConvDialog = false;
		
		// The pending reward dialog is shown only while a page is set; without a page the flag
		// stays set for a later close.
		if (info.mHasWaitRewardDialog && page != null) {
			Util.showConversionDialog(activity);
			info.mHasWaitRewardDialog = false;
		}
	}
}

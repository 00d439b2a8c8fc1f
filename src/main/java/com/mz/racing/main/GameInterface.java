/*
 * Keeps a singleton that holds references to the current race, race state and activities, plus
 * paused, loaded and finished flags. Alongside it, static helpers route gold, items, levels,
 * pickables and discounts to PlayerInfo and LevelManager. Some of them also report events to every
 * SDK in SdkConfig.reportSdkTypes. createInstance must run before getInstance returns anything but
 * null. setMainActivity and setRaceActivity also update the shared activity reference.
 */
package com.mz.racing.main;

import android.app.Activity;

import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.config.SdkConfig;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceEnv;
import com.mz.racing.play.data.CarAttribute.EGrade;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.MapDefinition;
import com.mz.racing.scene.level.ModelDefinition;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.view2d.init2d.CharacterData;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.init2d.PlayerInfo.EDISCOUNT;
import com.mz.report.ReportManager;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;
import raft.jpct.bones.Skeleton;

/**
 * The game interface.
 */
public class GameInterface {
	protected Race race = null;

	protected RaceEnv raceState = null;

	protected MainActivity mainActivity = null;

	protected RaceActivity raceActivity = null;

	/**
	 * Holds whichever of a plain, main or race activity was last set with a non-null value.
	 */
	protected Activity activity = null;

	private static GameInterface instance = null;

	private boolean paused = false;

	private boolean loaded = false;

	private boolean finished = false;

	public EdialogGift giftDialog = EdialogGift.NONE;

	public int[] itemCounts = new int[2];

	protected GameInterface() {
	}

	/**
	 * Returns null until createInstance has run; it never creates the instance itself.
	 */
	public static GameInterface getInstance() {
		return instance;
	}

	/**
	 * Repeated calls keep the first instance.
	 */
	public static void createInstance() {
		if (instance == null) {
			instance = new GameInterface();
		}
	}
	
	/**
	 * A null map name is replaced by a fixed label. Only scores above zero are reported, but every
	 * score is added to gold, so zero or negative scores still reach addGold.
	 */
	public static void recordRaceResult(int score, String mapName) {
		if (mapName == null) {
			mapName = "默认";
		}
		
		if (score > 0) {
			int count = SdkConfig.reportSdkTypes.size();
			for (int i = 0; i < count; i++) {
				// Each report SDK is looked up by its position in reportSdkTypes through valueAt.
				ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).paymentReporter.bonus(score, mapName);
			}
		}

		PlayerInfo.getInfo().addGold(score);
	}
	
	public static void saveProgress() {
		
		// Only clears the pickable counts held in PlayerInfo.
		PlayerInfo.clearPickableCounts();
	}

	public static void resetPlayerInfo() {
		// Only grants pending pickables through PlayerInfo.
		PlayerInfo.grantPendingPickables();
	}
	
	/**
	 * Reporting happens only when the type has a definition. A positive count is reported as a
	 * purchase at price; zero or negative is reported as a use of -count, e.g. count -2 reports 2
	 * used. Upgrade cards then go to character index 0 to 2 and mod cards to car grade A to D.
	 * Other types adjust the stored number, and a missing definition is logged.
	 */
	public static void addItem(EItemType eEItemType, int count, int price) {
		PlayerInfo.Info playerInfo = PlayerInfo.getInfo();
		ItemDefine itemDefine = playerInfo.findItem(eEItemType);
		if (itemDefine != null) {
			if (count > 0) {
				int reportCount = SdkConfig.reportSdkTypes.size();
				for (int i = 0; i < reportCount; i++) {
					ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).itemReporter.buy(itemDefine.getName(), count, price);
				}	
			} else {
				int reportCount = SdkConfig.reportSdkTypes.size();
				for (int i = 0; i < reportCount; i++) {
					ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).itemReporter.use(itemDefine.getName(), -count);
				}
			}
			
		}
		// Card types are checked before the generic stock update, so their item number is never
		// changed here, even when they have a definition.
		if (eEItemType == EItemType.E_F_UPGRADE_CARD) {
			playerInfo.addCharacterUpgrade(0, count);
		} else if (eEItemType == EItemType.E_W_UPGRADE_CARD) {
			playerInfo.addCharacterUpgrade(1, count);
		} else if (eEItemType == EItemType.E_V_UPGRADE_CARD) {
			playerInfo.addCharacterUpgrade(2, count);
		} else if (eEItemType == EItemType.E_A_MOD_CARD) {
			playerInfo.addCarUpgrade(EGrade.A, count);
		} else if (eEItemType == EItemType.E_B_MOD_CARD) {
			playerInfo.addCarUpgrade(EGrade.B, count);
		} else if (eEItemType == EItemType.E_C_MOD_CARD) {
			playerInfo.addCarUpgrade(EGrade.C, count);
		} else if (eEItemType == EItemType.E_D_MOD_CARD) {
			playerInfo.addCarUpgrade(EGrade.D, count);
		} else { 
			if (itemDefine != null) {
				itemDefine.setNumber(itemDefine.getNumber() + count);
			} else {
				DebugLog.log("Error", "XZhJ. Cannot find define of item type: " + eEItemType);
			}
		}
	}
	
	public static int getLevel() {
		// Integer division truncates: 250 points gives level 2, and 99 gives 0.
		return getPoints() / 100;
	}
	
	public static int getStars() {
		return PlayerInfo.getInfo().getTotalStars();
	}
	
	public static int getPoints() {
		// Points are the total paid, not the current gold.
		return PlayerInfo.getInfo().getTotalPaid();
	}

	public static int getVipLevel() {
		return PlayerInfo.getInfo().getVipLevel();
	}

	public static int getVipExp() {
		return getPoints();
	}
	
	/**
	 * addScore, addCoins and addGold all add to the same gold value.
	 */
	public static void addScore(int score) {
		PlayerInfo.getInfo().addGold(score);
	}
	
	public static void addCoins(int money) {
		PlayerInfo.getInfo().addGold(money);
	}

	public static int getGold() {
		return PlayerInfo.getInfo().getGold();
	}

	/**
	 * Does not subtract gold; it only raises the total paid, which in turn raises getPoints,
	 * getVipExp and getLevel.
	 */
	public static void spendGold(int money) {
		PlayerInfo.getInfo().addTotalPaid(money);
	}
	
	public static void addGold(int money) {
		PlayerInfo.getInfo().addGold(money);
	}
	
	public static ItemDefine getItemDefine(EItemType eEItemType) {
		return PlayerInfo.getInfo().findItem(eEItemType);
	}
	
	public static ItemDefine getItemDefineById(int itemID) {
		return PlayerInfo.getPickableItem(itemID);
	}
	
	/**
	 * Returns 0 when the type has no definition.
	 */
	public static int getItemCount(EItemType item) {
		int count = 0;
		ItemDefine itemDefine = PlayerInfo.getInfo().findItem(item);
		if (itemDefine != null) {
			count = itemDefine.getNumber();
		}
		
		return count;
	}
	
	public static EItemType toItemType(int index) {
		return ItemManager.getItemType(index);
	}
	
	/**
	 * Searches the skeleton's joints in order by exact name and returns the first match or null.
	 * jointName must not be null, since equals is called on it.
	 */
	public static Joint findJoint(Animated3D object3D, String jointName) {
		Joint result = null;
		Skeleton skeleton = object3D.getSkeleton();
		for (int i = 0; i < skeleton.getNumberOfJoints(); i++) {
			Joint child = skeleton.getJoint(i);
			if (jointName.equals(child.getName())) {
				result = child;
				break;
			}
		}
		
		return result;
	}

	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	public static void setPickableItemCount(
			PICKABLE_ITEM_TYPE pickableItemType, int pickableItemCount) {
		PlayerInfo.setPickableItemCount(pickableItemType, pickableItemCount);
	}

	public static int[] getItemCounts() {
		return PlayerInfo.getPickableCounts();
	}

	public static int getPickableItemCount(
			PICKABLE_ITEM_TYPE pickableItemType) {
		// Indexes the counts array by enum ordinal, so the array needs one entry per
		// PICKABLE_ITEM_TYPE.
		return PlayerInfo.getPickableCounts()[pickableItemType.ordinal()];
	}

	public void onEnter() {
	}

	public MapDefinition getLevelByIndex(int mapIndex) {
		return LevelManager.getInstance().getMap(mapIndex);
	}

	public ModelDefinition getLevelByIds(int mapIndex, int levelIndex) {
		return LevelManager.getInstance().getModel(mapIndex, levelIndex);
	}

	/**
	 * A null argument is ignored, so the activity reference cannot be cleared here.
	 */
	public void setActivity(Activity activity) {
		if (activity != null) {
			this.activity = activity;
		}
	}

	/**
	 * Passing null clears mainActivity but leaves activity pointing at the previous one.
	 */
	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		if (mainActivity != null) {
			this.activity = this.mainActivity;
		}
	}

	public void setRaceActivity(RaceActivity raceActivity) {
		this.raceActivity = raceActivity;
		if (raceActivity != null) {
			this.activity = this.raceActivity;
		}
	}

	public void setRace(Race race) {
		this.race = race;
	}

	public void setRaceState(RaceEnv raceState) {
		this.raceState = raceState;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Returns the first entry in Init.characters with this id, or null.
	 */
	public CharacterData findInitEntry(int carId) {
		CharacterData result = null;
		for (int i = 0; i < Init.characters.size(); i++) {
			if (Init.characters.get(i).getId() == carId) {
				result = Init.characters.get(i);
				break;
			}
		}

		return result;
	}

	/**
	 * Calls getCharacterInfo for each entry and discards the result; any effect comes from that
	 * call.
	 */
	public void refreshInitEntries() {
		for (int i = 0; i < Init.characters.size(); i++) {
			PlayerInfo.getInfo().getCharacterInfo(Init.characters.get(i));
		}
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public Race getRace() {
		return race;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public RaceEnv getRaceState() {
		return raceState;
	}

	public MainActivity getMainActivity() {
		return mainActivity;
	}

	public RaceActivity getRaceActivity() {
		return raceActivity;
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * The current level is selected by PlayerInfo's MAP_ID and MAP_ID_INDEX.
	 */
	public ModelDefinition getCurrentLevel() {
		return LevelManager.getInstance().getModel(
				PlayerInfo.getInfo().MAP_ID, PlayerInfo.getInfo().MAP_ID_INDEX);
	}

	public ModelSave getCurrentModelSave() {
		return LevelManager.getInstance().getModelSave(
				PlayerInfo.getInfo().MAP_ID, PlayerInfo.getInfo().MAP_ID_INDEX);
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * NONE carries -1 as its value.
	 */
	public enum EdialogGift {
		NONE(-1), EDIALOG_MEIGUI(4);

		private int value = -1;

		private EdialogGift(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	}

	/**
	 * Null or unparsable input yields the default: "12" gives 12, and "1a" gives returnIfError.
	 */
	public static int parseIntOrDefault(String intString, int returnIfError) {
		try {
			if (intString == null) {
				return returnIfError;
			}

			return Integer.parseInt(intString);
		} catch (Exception ex) {
			// not a number: fall back to the default
		}
		return returnIfError;
	}

	public static boolean parseBoolOrDefault(String boolString,
			boolean returnIfError) {
		try {
			if (boolString == null) {
				return returnIfError;
			}

			// Only the exact lowercase "true" gives true; "TRUE" or "yes" give false, not the
			// default.
			return boolString.equals("true");
		} catch (Exception ex) {
			// fall back to the default
		}
		return returnIfError;
	}

	/**
	 * The discount is a percentage stored per discount type in PlayerInfo.
	 */
	public static int getDiscount(EDISCOUNT discountType) {
		return PlayerInfo.getInfo().getDiscountPercent(discountType);
	}

	public static void setDiscount(EDISCOUNT discountType, int discount) {
		PlayerInfo.getInfo().setDiscountPercent(discountType, discount);
	}
}

/*
 * Describes one level of a map as parsed from XML: display resources, star thresholds, pickable
 * item types, up to three tasks and event listeners. unlockNextLevel is the step that advances
 * progress: it unlocks the next level or map through LevelManager, runs the listeners, then saves
 * the game.
 */
package com.mz.racing.scene.level;

import com.mz.jpctl.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.objective.ConfigurableTask;
import com.mz.racing.play.objective.RaceObjective;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.ArrayList;

public class ModelDefinition {
	private int mapId;
	private int modelIndex;
	private int nameImgResId;
	/**
	 * Index 0 holds the one-star threshold, 1 the two-star and 2 the three-star; each stays 0
	 * unless the XML sets it.
	 */
	private int[] starThresholds;
	private int imgResId;
	protected RaceObjective challenge;
	protected ArrayList<LevelCallback> listeners;
	final int maxTasks = 3;
	private ConfigurableTask[] tasks;
	private int type;
	private String raceName;
	private int posInMenu;
	private String racePath;
	private ArrayList<PICKABLE_ITEM_TYPE> itemTypes;
	private int firstThreeStarGold, aiStrength;
	private int taskCount;

	public int getFirstThreeStarGold() {
		return firstThreeStarGold;
	}

	public void setFirstThreeStarGold(int firstThreeStarGold) {
		this.firstThreeStarGold = firstThreeStarGold;
	}

	public void addItemType(PICKABLE_ITEM_TYPE type) {
		itemTypes.add(type);
	}

	public void addListener(LevelCallback listener) {
		if (listeners == null) {
			listeners = new ArrayList<LevelCallback>();
		}
		listeners.add(listener);
	}

	public void setRacePath(String path) {
		racePath = path;
	}

	public ModelDefinition(int mapId, int modelIndex) {
		super();
		this.mapId = mapId;
		this.modelIndex = modelIndex;
		starThresholds = new int[3];
		// Used as the gold reward when the XML gives no first_three_star_gold value.
		firstThreeStarGold = 500;
		itemTypes = new ArrayList<PICKABLE_ITEM_TYPE>();
		taskCount = 0;
	}

	/**
	 * Fills the slots in order and returns false once three are taken; the last RaceObjective
	 * added becomes the challenge.
	 */
	public boolean addTask(ConfigurableTask task) {
		if (taskCount < maxTasks) {
			if (tasks == null) {
				tasks = new ConfigurableTask[maxTasks];
			}
			tasks[taskCount] = task;
			taskCount++;
			if (task instanceof RaceObjective) {
				challenge = (RaceObjective) task;
			}
			return true;
		}
		return false;
	}

	public String getRacePath() {
		return racePath;
	}

	public void setRaceName(String raceName) {
		this.raceName = raceName;
	}

	public void setAiStrength(int aiStrength) {
		this.aiStrength = aiStrength;
	}

	public RaceObjective getChallenge() {
		return challenge;
	}

	/**
	 * The raceTime of this level's race file, which RaceEnv keeps as seed.
	 */
	public int getRaceTime() {
		// Needs the race environment for this path to be loaded by LevelManager.loadRaces.
		return (int) LevelManager.getInstance().races.get(racePath).seed;
	}

	public void setPosInMenu(int posInMenu) {
		this.posInMenu = posInMenu;
	}

	public int getModelIndex() {
		return modelIndex;
	}

	public void setOneStarThreshold(int starThreshold) {
		starThresholds[0] = starThreshold;
	}

	public void setTwoStarThreshold(int starThreshold) {
		starThresholds[1] = starThreshold;
	}

	public void setThreeStarThreshold(int starThreshold) {
		starThresholds[2] = starThreshold;
	}

	public void setImgResId(int imgResId) {
		this.imgResId = imgResId;
	}

	public int getImgResId() {
		return imgResId;
	}

	public int getNameImgResId() {
		return nameImgResId;
	}

	public void setNameImgResId(int nameImgResId) {
		this.nameImgResId = nameImgResId;
	}

	public int getAiStrength() {
		return aiStrength;
	}

	public int getPosInMenu() {
		return posInMenu;
	}

	public int getOneStarThreshold() {
		return starThresholds[0];
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTwoStarThreshold() {
		return starThresholds[1];
	}

	public int getThreeStarThreshold() {
		return starThresholds[2];
	}

	public int getType() {
		return type;
	}

	public ArrayList<PICKABLE_ITEM_TYPE> getItemTypes() {
		return itemTypes;
	}

	/**
	 * E.g. from level 2 it unlocks level 3 and, if 3 had no save before, selects 3 as the current
	 * level. If level 3's race is a GOLD race it unlocks level 4 when 4 already has a save, or
	 * otherwise the next map. When there is no level 3 it unlocks map mapId + 1 if that map is
	 * defined.
	 */
	public void unlockNextLevel() {

		if (LevelManager.getInstance().getModel(mapId, modelIndex + 1) != null) {
			// Read before unlockModel, so null here means the level is being unlocked for the
			// first time.
			ModelSave modelSave = LevelManager.getInstance().getModelSave(mapId, modelIndex + 1);
			LevelManager.getInstance().unlockModel(mapId, modelIndex + 1);
			if (LevelManager.getInstance().getRaceType(mapId, modelIndex + 1) == Race.RaceType.GOLD) {
				if (LevelManager.getInstance().getModelSave(mapId, modelIndex + 2) != null) {
					LevelManager.getInstance().unlockModel(mapId, modelIndex + 2);
				} else if (LevelManager.getInstance().getMap(mapId + 1) != null) {
					LevelManager.getInstance().unlockMap(mapId + 1);
				}
			}
			if (modelSave == null) {
				PlayerInfo.getInstance().MAP_ID_INDEX = modelIndex + 1;
			}
		} else if (LevelManager.getInstance().getMap(mapId + 1) != null) {
			LevelManager.getInstance().unlockMap(mapId + 1);
		}
		// Listeners get a null event; they run after the unlocks and before the save.
		if (listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				if (listeners.get(i) != null) {
					listeners.get(i).onTrigger(null);
				}
			}
		}

		// Saving last stores the unlocks and any listener changes together.
		Init.save(GameInterface.getInstance().getRaceActivity());
	}

}

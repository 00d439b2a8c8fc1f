/*
 * Holds one map's settings parsed by LevelManager: id, name string resource, person id, door,
 * asset folder and its models in file order.
 */
package com.mz.racing.scene.level;

import java.util.List;

public class MapDefinition {
	private int id;
	private int nameResId;
	private List<ModelDefinition> models;
	private int personId;
	private int door;
	/**
	 * When set, this folder is put in front of each model's race name to form its race path.
	 */
	public String folder;

	public int getDoor() {
		return door;
	}
	
	/**
	 * Matches on the model index, not the list position; returns null when no model has that
	 * index.
	 */
	public ModelDefinition getModelById(int modelIndex) {
		for (int i = 0;i < models.size();i++) {
			if (models.get(i) != null && models.get(i).getModelIndex() == modelIndex) {
				return models.get(i);
			}
		}
		return null;
	}

	public void setModels(List<ModelDefinition> models) {
		this.models = models;
	}
	
	public int getId() {
		return id;
	}

	public void setDoor(int door) {
		this.door = door;
	}

	public List<ModelDefinition> getModels() {
		return models;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPersonId() {
		return personId;
	}

	public void setPersonId(int personId) {
		this.personId = personId;
	}

	/**
	 * @return the subLevelCount
	 */
	public int getSubLevelCount() {
		// Always 1, which LevelManager.unlockMap uses as the index of the first model to unlock.
		return 1;
	}

	public void setNameResId(int nameResId) {
		this.nameResId = nameResId;
	}

	public int getNameResId() {
		return nameResId;
	}

	/**
	 * The position of this map in LevelManager's list.
	 */
	public int getMapType() {
		// Returns -1 if this map is not in the loaded list.
		return LevelManager.getInstance().getMaps().indexOf(this);
	}

}

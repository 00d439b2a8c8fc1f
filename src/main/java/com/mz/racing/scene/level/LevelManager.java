/*
 * Reads the level layout from an XML file into a list of maps, each holding its models (levels),
 * then loads one race configuration per distinct race path into a map keyed by that path. It also
 * edits the player's progress, kept in PlayerInfo as MapSave and ModelSave lists: unlocking maps
 * and models, looking up saves, adding up stars. It is a singleton: init() must run before
 * getInstance() returns anything but null. loadLevels must run before the lookups can find a map,
 * and getRaceType needs the races it loads.
 */
package com.mz.racing.scene.level;

import android.content.Context;
import android.util.Xml;

import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceEnv;
import com.mz.racing.play.RaceLoader;
import com.mz.racing.play.objective.ConfigurableTask;
import com.mz.racing.play.objective.RaceTask;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class LevelManager {
	public static enum EStar {
		EThree, ETwo, EOne, EInvalid
	};

	/**
	 * Race environments keyed by race path (folder plus race name), so models that share a path
	 * share one entry.
	 */
	protected Map<String, RaceEnv> races;
	/**
	 * Maps in the order their closing tags appear in the XML; null until loadLevels parses the
	 * file.
	 */
	protected List<MapDefinition> maps;
	protected static LevelManager instance = null;

	private LevelManager() {
		super();
	}

	/**
	 * Creates the instance only on the first call, so later calls keep the already loaded maps and
	 * races.
	 */
	public static void init() {
		if (instance == null) {
			instance = new LevelManager();
		}
	}

	public static LevelManager getInstance() {
		return instance;
	}

	/**
	 * Linear search by map id; returns null when nothing is loaded yet or no map has that id.
	 */
	public MapDefinition getMap(int id) {
		if (maps != null) {
			for (int i = 0; i < maps.size(); i++) {
				MapDefinition m = maps.get(i);
				if (m != null && m.getId() == id) {
					return m;
				}
			}
		}
		return null;
	}

	/**
	 * Matches on the model's own index from the XML, not on its position in the list.
	 */
	public ModelDefinition getModel(int mapId, int modelIndex) {
		MapDefinition mapDef = getMap(mapId);
		if (mapDef != null) {
			for (int i = 0; i < mapDef.getModels().size(); i++) {
				if (mapDef.getModels().get(i).getModelIndex() == modelIndex) {
					return mapDef.getModels().get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Does nothing once maps is set; otherwise it parses the file, then loads the races for every
	 * parsed model.
	 */
	public void loadLevels(final Context context) {
		if (maps == null) {
			try {
				InputStream open;
				// The same relative file is read from external storage in SD card mode and from
				// the APK assets otherwise.
				if (Init.isSdCardMode(context)) {

					open = Res.getInputStream(context, "sdcard/examplestudio/car24/assets/define/"
							+ "level_def.xml", Res.LoadType.SD);

				} else {

					open = context.getAssets().open("define/level_def.xml");

				}
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(open, "utf-8");

				int eventType = parser.getEventType();
				MapDefinition mapDef = null;
				ModelDefinition modelDef = null;
				// id of the most recently opened map, used by the models that follow it
				int mapId = 0;
				// Tags are handled by name alone, whatever their nesting, so map-level tags must
				// follow an open map tag and model-level tags an open model tag.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						// The list is created at the start of the document, before any map can be
						// added to it.
						maps = new ArrayList<MapDefinition>();
						break;
					case XmlPullParser.START_TAG:
						if ("map".equals(parser.getName())) {
							mapDef = new MapDefinition();
							// The map id comes from the first attribute of the map tag; models
							// that follow take this id until the next map tag.
							mapId = Integer.parseInt(parser.getAttributeValue(0));
							mapDef.setId(mapId);
						} else if ("folder".equals(parser.getName())) {
							mapDef.folder = parser.nextText();
						} else if ("name".equals(parser.getName())) {
							// Turns a string resource name into its id; Android returns 0 when no
							// resource has that name.
							int nameResId = context.getResources()
									.getIdentifier(parser.nextText(),
											"string",
											context.getPackageName());
							mapDef.setNameResId(nameResId);
						} else if ("person_id".equals(parser.getName())) {
							mapDef.setPersonId(Integer
									.parseInt(parser.nextText()));
						} else if ("door".equals(parser.getName())) {
							mapDef.setDoor(Integer.parseInt(parser.nextText()));
						} else if ("model".equals(parser.getName())) {
							int modelIndex = Integer.parseInt(parser.getAttributeValue(0));
							modelDef = new ModelDefinition(mapId, modelIndex);
						} else if ("type".equals(parser.getName())) {
							int type = Integer.parseInt(parser.nextText());
							modelDef.setType(type);
						} else if ("img".equals(parser.getName())) {
							int imgResId = context.getResources()
									.getIdentifier(parser.nextText(),
											"drawable",
											context.getPackageName());
							modelDef.setImgResId(imgResId);
						} else if ("name_img".equals(parser.getName())) {
							int imgNameId = context.getResources()
									.getIdentifier(parser.nextText(),
											"drawable",
											context.getPackageName());
							modelDef.setNameImgResId(imgNameId);
						} else if ("race".equals(parser.getName())) {
							// Keeps the bare name and builds the path from the map folder; e.g.
							// folder "city" and race "r1" give path "city/r1", while a null or
							// empty folder leaves the path as "r1".
							String raceName = parser.nextText();
							modelDef.setRaceName(raceName);
							if (mapDef.folder != null && !mapDef.folder.isEmpty()) {
								raceName = mapDef.folder + "/" + raceName;
							}
							modelDef.setRacePath(raceName);
						} else if ("pos_in_menu".equals(parser.getName())) {
							modelDef.setPosInMenu(Integer.parseInt(parser.nextText()));
						} else if ("one".equals(parser.getName())) {
							modelDef.setOneStarThreshold(Integer.parseInt(parser.nextText()));
						} else if ("two".equals(parser.getName())) {
							modelDef.setTwoStarThreshold(Integer.parseInt(parser.nextText()));
						} else if ("three".equals(parser.getName())) {
							modelDef.setThreeStarThreshold(Integer.parseInt(parser.nextText()));
						} else if ("itemtype".equals(parser.getName())) {
							// valueOf throws for a name that is not an enum constant, which the
							// catch below rethrows as a RuntimeException.
							modelDef.addItemType(RandomCreateObjects.PICKABLE_ITEM_TYPE.valueOf(parser.nextText()));
						} else if ("first_three_star_gold".equals(parser.getName())) {
							modelDef.setFirstThreeStarGold(Integer.parseInt(parser.nextText()));
						} else if ("ai_strength".equals(parser.getName())) {
							modelDef.setAiStrength(Integer.parseInt(parser.nextText()));
						} else if ("events".equals(parser.getName())) {
							// ignore
						} else if ("event".equals(parser.getName())) {
							// Only the UnlockHero class is acted on, with arg0 read as the hero
							// id; events of any other class are skipped.
							String eventName = parser.getAttributeValue(null, "class");
							if ("UnlockHero".equals(eventName)) {
								int heroId = Integer.parseInt(parser.getAttributeValue(null, "arg0"));
								modelDef.addListener(new UnlockHeroCallback(this, heroId));
							}
						} else if ("tasks".equals(parser.getName())) {
							// ignore
						} else if ("task".equals(parser.getName())) {
							// The task's name is its first attribute, and an unknown name stops
							// the whole load.
							String taskName = parser.getAttributeValue(0);
							ConfigurableTask task = RaceTask.createTask(taskName);
							if (task == null) {
								throw new RuntimeException("Error. Cannot find task:" + taskName);
							}
							// The task reads its own attributes; the extra next() then consumes
							// the event after the task's start tag, so the main loop never handles
							// it.
							task.parseAttributes(parser);
							// addTask keeps at most three tasks and its result is ignored, so a
							// fourth task in the file is dropped.
							modelDef.addTask(task);
							parser.next();
						}
						break;
					case XmlPullParser.END_TAG:
						// A model joins its map only when its closing tag is reached; a map with
						// no models keeps a null list.
						if ("model".equals(parser.getName())) {
							if (mapDef.getModels() == null) {
								mapDef.setModels(new ArrayList<ModelDefinition>());
							}
							mapDef.getModels().add(modelDef);
						}

						if ("map".equals(parser.getName())) {
							// The map is added on its closing tag and the reference cleared, so a
							// model-level tag outside a map fails.
							maps.add(mapDef);
							mapDef = null;
						}
						break;
					}
					eventType = parser.next();
				}
				open.close();
			} catch (Exception e) {
				// Any I/O, parse or number error is rethrown unchecked and leaves the load
				// unfinished.
				throw new RuntimeException(e);
			}
			loadRaces(context);
		}
	}

	/**
	 * Returns null when the map is not unlocked, or when the first save with that map id has no
	 * model with this index.
	 */
	public ModelSave getModelSave(int mapId, int modelIndex) {
		List<MapSave> mapSaves = PlayerInfo.getInstance().getMap();
		if (mapSaves != null) {
			for (int i = 0; i < mapSaves.size(); i++) {
				if (mapSaves.get(i).getMapId() == mapId) {
					List<ModelSave> modelSaves = mapSaves.get(i).getModelList();
					for (int j = 0; j < modelSaves.size(); j++) {
						if (modelSaves.get(j).getModelIndex() == modelIndex) {
							return modelSaves.get(j);
						}
					}
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the save's own list object, so changes made through it change the player's progress;
	 * null when the map is not unlocked.
	 */
	public List<ModelSave> getModelSaves(int mapId) {
		List<MapSave> mapSaves = PlayerInfo.getInstance().getMap();
		if (mapSaves != null) {
			for (int i = 0; i < mapSaves.size(); i++) {
				if (mapSaves.get(i).getMapId() == mapId) {
					return mapSaves.get(i).getModelList();
				}
			}
		}
		return null;
	}

	/**
	 * Each race path is loaded only once; a path whose loader result is null is tried again for
	 * the next model that uses it.
	 */
	public void loadRaces(final Context context) {
		if (races == null) {
			races = new HashMap<String, RaceEnv>();
		}
		if (maps != null) {
			for (int i = 0; i < maps.size(); i++) {
				List<ModelDefinition> models = maps.get(i).getModels();
				if (models != null) {
					for (int j = 0; j < models.size(); j++) {
						if (races.get(models.get(j).getRacePath()) == null) {
							RaceEnv env = RaceLoader.loadRaceConfig(models
									.get(j), context);
							races.put(models.get(j).getRacePath(), env);
						}
					}
				}
			}
		}
	}

	public List<MapDefinition> getMaps() {
		return maps;
	}

	/**
	 * Adds a save for the map only if none exists, then unlocks its first level;
	 * getSubLevelCount() returns 1 here, so model 1 is unlocked.
	 */
	public void unlockMap(int mapId) {
		MapDefinition mapDef = getMap(mapId);
		if (mapDef != null) {
			List<MapSave> mapSaves = PlayerInfo.getInstance().getMap();
			if (mapSaves != null) {
				boolean hasExist = false;
				for (int i = 0; i < mapSaves.size(); i++) {
					if (mapSaves.get(i) != null) {
						if (mapSaves.get(i).getMapId() == mapId) {
							hasExist = true;
							break;
						}
					}
				}
				if (!hasExist) {
					mapSaves.add(new MapSave(mapDef));
					unlockModel(mapId, mapDef.getSubLevelCount());
				}
			}
		}
	}

	/**
	 * The map must already have a save, or this throws; the model list is created on first use and
	 * a model is added only once.
	 */
	public void unlockModel(int mapId, int indexId) {
		ModelDefinition modelDef = getModel(mapId, indexId);
		if (modelDef != null) {
			List<MapSave> mapSaves = PlayerInfo.getInstance().getMap();
			if (mapSaves != null) {
				MapSave mapSave = null;
				boolean hasExisted = false;
				for (int i = 0; i < mapSaves.size(); i++) {
					if (mapSaves.get(i) != null) {
						if (mapSaves.get(i).getMapId() == mapId) {
							mapSave = mapSaves.get(i);
							break;
						}
					}
				}
				if (mapSave == null) {
					throw new RuntimeException(String.format("请先解锁主关卡:ID=%s,subLevel:%s", mapId, indexId));
				}
				List<ModelSave> modelSaves = mapSave.getModelList();
				if (modelSaves == null) {
					modelSaves = new ArrayList<ModelSave>(9);
					mapSave.setModelList(modelSaves);
				}
				for (int j = 0; j < modelSaves.size(); j++) {
					if (modelSaves.get(j) != null) {
						if (modelSaves.get(j).getModelIndex() == indexId) {
							hasExisted = true;
							break;
						}
					}
				}
				if (!hasExisted) {
					modelSaves.add(new ModelSave(indexId));
				}
			}
		}

	}

	/**
	 * Returns null when the model is unknown or no race environment was loaded for its path.
	 */
	public Race.RaceType getRaceType(int mapId, int subLevel) {
		ModelDefinition m = getModel(mapId, subLevel);
		if (m != null && races.get(m.getRacePath()) != null) {
			return races.get(m.getRacePath()).type;
		}
		return null;
	}

	/**
	 * Each map is unlocked before its models because unlockModel throws for a map without a save.
	 */
	public void unlockAll() {
		if (maps != null) {
			for (int i = 0; i < maps.size(); i++) {
				MapDefinition mapDef = maps.get(i);
				if (mapDef != null) {
					unlockMap(mapDef.getId());
					for (int j = 0; j < mapDef.getModels().size(); j++) {
						if (mapDef.getModels().get(j) != null) {
							unlockModel(mapDef.getId(), mapDef.getModels()
									.get(j).getModelIndex());
						}
					}
				}
			}
		}
	}

	/**
	 * Sums the best star count of every saved model; e.g. saves with 3 and 1 stars give 4, and no
	 * save list gives 0.
	 */
	public int getTotalStars() {
		List<MapSave> mapSaves = PlayerInfo.getInstance().getMap();
		if (mapSaves != null) {
			int totalStars = 0;
			for (int i = 0;i < mapSaves.size();i++) {
				List<ModelSave> modelSaves = mapSaves.get(i).getModelList();
				if (modelSaves != null) {
					for (int j = 0;j < modelSaves.size();j++) {
						totalStars += modelSaves.get(j).getMaxStar();
					}
				}
			}
			return totalStars;
		}
		return 0;
	}

	/**
	 * Uses the map and level currently selected in PlayerInfo.
	 */
	public Race.RaceType getCurrentRaceType() {
		return getRaceType(PlayerInfo.getInstance().MAP_ID, PlayerInfo.getInstance().MAP_ID_INDEX);
	}

}

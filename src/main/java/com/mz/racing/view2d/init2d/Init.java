/*
 * Loads the game's XML tables under record/ into static fields and keeps the player's save as one
 * serialized PlayerInfo.Info object in a private file. Each table goes through open, which reads
 * the whole file from the assets or, when the SecretActivity preference says so, from the SD card,
 * then returns a pull parser over the bytes. The readers walk parser events: a top-level start tag
 * begins a record and later child tags fill the record begun last. loadPlayerData and loadProgress
 * work on PlayerInfo's current info, so the save is loaded before either runs.
 */
package com.mz.racing.view2d.init2d;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Xml;

import com.mz.jpctl.resource.Res;
import com.mz.racing.activity.SecretActivity;
import com.mz.racing.play.CarMountManager;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.MapDefinition;
import com.mz.racing.scene.level.MapSave;
import com.mz.racing.util.ResourceManager;
import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 2D数据入口：record/*.xml 里的配置表，以及玩家存盘 playerData 的读写。
 */
public class Init {
	/**
	 * Name of the save file in the app's private storage; loadSaved and writeInfo both use it.
	 */
	private static final String SAVE_FILE = "playerData";

	/**
	 * Becomes true only after loadSettings has loaded the model registry; if loadFile throws it
	 * stays false.
	 */
	public static boolean initialized;
	/**
	 * These tables stay null until loadPlayerData fills them, so getCarData must not run before
	 * it.
	 */
	public static ArrayList<CarData> cars;
	public static ArrayList<CharacterData> characters;
	/**
	 * Replaced by loadItems on each call.
	 */
	public static ArrayList<PlayerStats> playerStatsList;
	public static ArrayList<StageConfig> stageConfigs;
	/**
	 * Taken from LevelManager by loadProgress and initMapData.
	 */
	public static List<MapDefinition> mapInfos;
	/** 车模的基准变换，零件以它挂到车上 */
	public static Matrix baseMatrix = new Matrix();
	/** 车库里人物相对车的位置 */
	public static SimpleVector personOffset = new SimpleVector();

	/**
	 * These page flags are only declared here; nothing in this class reads or writes them.
	 */
	public static boolean backPressed;
	public static boolean pageChanged;
	public static boolean selectCarRequested;
	public static boolean keepMusicPlaying;

	/**
	 * 读取存盘；没有存盘或存盘损坏时从 record/player.xml 新建。
	 */
	public static void loadSaveFile(Context context) {
		PlayerInfo.load(context);
	}

	/**
	 * 另一进程写过存盘后重新读取。
	 */
	public static void reload(Context context) {
		// Release comes before load, so the info written by the other process replaces the one
		// held in memory.
		PlayerInfo.release();
		PlayerInfo.load(context);
	}

	/**
	 * 模型和贴图的登记表：record/models.xml（车库里的人物）。
	 */
	public static void loadSettings(Context context) {
		// The instance is created first, because the next line loads the registry into whatever
		// getInstance returns.
		ResourceManager.createInstance();
		ResourceManager.getInstance().loadFile("record/models.xml", context);
		initialized = true;
	}

	/**
	 * 关卡进度：地图表取自 LevelManager，新存盘打开 record/player.xml 的起始地图。
	 */
	public static void loadProgress(Context context) {
		mapInfos = LevelManager.getInstance().getMaps();
		// Runs only for a save with no map records while LevelManager has maps; the start map is
		// MAP_ID, which createFromAssets reads from the map attribute of player.xml.
		if (PlayerInfo.getInstance().map.isEmpty() && !mapInfos.isEmpty()) {
			LevelManager.getInstance().unlockMap(PlayerInfo.getInstance().MAP_ID);
			// Written at once so the unlocked start map is kept in playerData.
			save(context);
		}
	}

	/**
	 * 商店的计费点：record/shop.xml。
	 */
	public static void loadItems(Context context) {
		// A new list on each call, so loading twice does not duplicate the goods.
		playerStatsList = new ArrayList<PlayerStats>();
		try {
			XmlPullParser parser = open(context, "record/shop.xml");
			// Every goods start tag adds one entry, at any depth of the document.
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e == XmlPullParser.START_TAG && "goods".equals(parser.getName())) {
					PlayerStats goods = new PlayerStats();
					goods.setName(parser.getAttributeValue(null, "name"));
					// getInt gives 0 when payCode is missing.
					goods.setBestTime(getInt(parser, "payCode"));
					playerStatsList.add(goods);
				}
			}
		} catch (Exception e) {
			// Any read or parse error becomes an unchecked exception, so a broken shop.xml stops
			// the caller.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 赛车、人物和Boss表：record/car.xml、person.xml、boss.xml；存盘里补上新加的车和人物。
	 */
	public static void loadPlayerData(Context context) {
		try {
			// Each table is assigned as soon as it is read, so if a later file fails the earlier
			// fields keep their new lists.
			cars = readCars(context, open(context, "record/car.xml"));
			characters = readCharacters(context, open(context, "record/person.xml"));
			stageConfigs = readStages(open(context, "record/boss.xml"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		PlayerInfo.Info info = PlayerInfo.getInstance();
		// Every car and character is passed to the current info, also ones the save already knows;
		// the returned value is not used here.
		for (CarData car : cars)
			info.getCarInfo(car);
		for (CharacterData character : characters)
			info.getCharacterInfo(character);
	}

	/**
	 * 选好地图后记下地图表并存盘。
	 */
	public static void initMapData(Context context) {
		mapInfos = LevelManager.getInstance().getMaps();
		save(context);
	}

	public static CarData getCarData(int carId) {
		// Linear search by id: the first match wins, and an unknown id gives null.
		for (CarData car : cars) {
			if (car.getCarId() == carId)
				return car;
		}
		return null;
	}

	/**
	 * 从 SecretActivity 的开关读：资源是否从SD卡读取。
	 */
	public static boolean isSdCardMode(Context context) {
		// The preference file and the key have the same name; with nothing stored the assets value
		// is the default, so SD card mode is on only when READ_FROM_SD is stored.
		SharedPreferences preferences = context.getSharedPreferences(SecretActivity.KEY_READ_FROM, Context.MODE_PRIVATE);
		return SecretActivity.READ_FROM_SD.equals(preferences.getString(SecretActivity.KEY_READ_FROM, SecretActivity.READ_FROM_ASSERTS));
	}

	/**
	 * 把当前存盘写到 playerData。
	 */
	public static void save(Context context) {
		writeInfo(context, PlayerInfo.getInstance());
	}

	/**
	 * 新玩家的存盘：record/player.xml 给出初始金币、设置、车和人物。
	 */
	public static PlayerInfo.Info createFromAssets(Context context) {
		// The lists start empty so the car and person tags below can append to them.
		PlayerInfo.Info info = new PlayerInfo.Info();
		info.mCarInfos = new ArrayList<PlayerInfo.Info.CarInfo>();
		info.mCharacters = new ArrayList<PlayerInfo.Info.CharacterInfo>();
		info.map = new ArrayList<MapSave>();
		// A new save has no double-reward map.
		info.clearRewardMap();
		try {
			XmlPullParser parser = open(context, "record/player.xml");
			// Only start tags matter; a missing attribute gives 0 for numbers and false for flags.
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e != XmlPullParser.START_TAG)
					continue;
				String tag = parser.getName();
				// If player.xml holds more than one player tag, the values of the last one stay.
				if ("player".equals(tag)) {
					info.setGold(getInt(parser, "gold"));
					info.setCup(getInt(parser, "cup"));
					info.CAR_ID = getInt(parser, "car");
					info.PERSON_ID = getInt(parser, "person");
					info.MAP_ID = getInt(parser, "map");
					info.MAP_ID_INDEX = getInt(parser, "index");
					info.isVoiceEnable = getBoolean(parser, "voice");
					info.isVibEnable = getBoolean(parser, "vibrate");
					info.OperationMode = getInt(parser, "mode");
					info.mNewPlayerGift = getBoolean(parser, "newPlayerGift");
					info.IS_FIRST_CHALLGE_BOSS = getBoolean(parser, "firstBoss");
				} else if ("car".equals(tag)) {
					// CarInfo and CharacterInfo are inner classes of Info, so they are built with
					// info.new and belong to this info object.
					info.mCarInfos.add(info.new CarInfo(getInt(parser, "id"), getBoolean(parser, "owned"), getBoolean(parser, "buyable")));
				} else if ("person".equals(tag)) {
					info.mCharacters.add(info.new CharacterInfo(getInt(parser, "id"), getBoolean(parser, "owned"), getBoolean(parser, "buyable")));
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return info;
	}

	/**
	 * 反序列化 playerData；失败时返回 null。
	 */
	public static PlayerInfo.Info loadSaved(Context context) {
		try {
			// A missing file on first run, unreadable bytes or a class that no longer matches all
			// end in the catch, which logs and gives null.
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(SAVE_FILE));
			try {
				return (PlayerInfo.Info) in.readObject();
			} finally {
				// Closed in finally so the stream is released even when readObject throws.
				in.close();
			}
		} catch (Exception e) {
			Log.e("Init", "load " + SAVE_FILE, e);
			return null;
		}
	}

	public static void writeInfo(Context context, PlayerInfo.Info info) {
		try {
			// MODE_PRIVATE replaces the file's contents, so playerData always holds exactly one
			// object.
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(SAVE_FILE, Context.MODE_PRIVATE));
			try {
				out.writeObject(info);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// Unlike loadSaved, a failed write is rethrown rather than logged.
			throw new RuntimeException(e);
		}
	}

	private static XmlPullParser open(Context context, String path) throws Exception {
		InputStream in;
		// The mode is read from the preference on every call, so a switch affects the next table
		// read.
		if (isSdCardMode(context)) {
			in = Res.getInputStream(context, "sdcard/examplestudio/car24/assets/" + path, Res.LoadType.SD);
		} else {
			in = context.getAssets().open(path);
		}
		byte[] data;
		// The whole stream is copied into memory in 4096-byte chunks and closed before parsing, so
		// the returned parser keeps no file open.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;)
				out.write(buf, 0, n);
			data = out.toByteArray();
		} finally {
			in.close();
		}
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new ByteArrayInputStream(data), "utf-8");
		return parser;
	}

	/**
	 * <car> 的属性对应 CarData 的同名字段，mounts 是挂件表；子元素 <part> 和各条升级曲线。
	 */
	private static ArrayList<CarData> readCars(Context context, XmlPullParser parser) throws Exception {
		ArrayList<CarData> list = new ArrayList<CarData>();
		CarData car = null;
		ArrayList<PartEntry> parts = null;
		// A car is finished on its car end tag: the parts gathered so far become its array and it
		// joins the list, so only a car whose end tag is reached is added.
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			if (e == XmlPullParser.END_TAG && "car".equals(parser.getName())) {
				car.parts = parts.toArray(new PartEntry[parts.size()]);
				// price is set to the part count; a car with three part children gets price 3.
				car.price = car.parts.length;
				list.add(car);
			}
			// The end-tag check has to come before this line, which skips every event but start
			// tags.
			if (e != XmlPullParser.START_TAG)
				continue;
			String tag = parser.getName();
			// A fresh part list and item map for each car, so children of one car never land in
			// another.
			if ("car".equals(tag)) {
				car = new CarData();
				parts = new ArrayList<PartEntry>();
				car.itemMap = new HashMap<EItemType, ItemInfo>();
				String mounts = parser.getAttributeValue(null, "mounts");
				// mounts is optional; each parsed mount is keyed by its type, so of two mounts
				// with the same type only one is kept.
				if (mounts != null) {
					for (ItemInfo mount : CarMountManager.parseMounts(context, mounts).values())
						car.itemMap.put(mount.type, mount);
				}
				car.setCarId(getInt(parser, "carId"));
				car.carName = parser.getAttributeValue(null, "carName");
				car.model = parser.getAttributeValue(null, "model");
				// grade must match an EGrade constant name exactly; a missing or unknown name
				// throws and fails the whole load.
				car.grade = CarAttribute.EGrade.valueOf(parser.getAttributeValue(null, "grade"));
				car.setUnlocked(getBoolean(parser, "unlocked"));
				car.setAcceleration(getInt(parser, "acceleration"));
				car.setBraking(getInt(parser, "braking"));
				car.setTopSpeed(getInt(parser, "topSpeed"));
				// handling and speedLevel name resources; getIdentifier turns them into string and
				// drawable ids, or 0 when no such resource exists.
				car.setHandling(context.getResources().getIdentifier(parser.getAttributeValue(null, "handling"), "string", context.getPackageName()));
				car.setSpeedLevel(context.getResources().getIdentifier(parser.getAttributeValue(null, "speedLevel"), "drawable", context.getPackageName()));
				car.speedBase = getInt(parser, "speedBase");
				car.accelBase = getInt(parser, "accelBase");
				car.controlBase = getInt(parser, "controlBase");
				car.setNitro(getInt(parser, "nitro"));
				car.setTuning(getInt(parser, "tuning"));
				car.setDrift(getInt(parser, "drift"));
				car.setPower(getFloat(parser, "power"));
				car.setWeight(getFloat(parser, "weight"));
				car.setDurability(getFloat(parser, "durability"));
			} else if ("part".equals(tag)) {
				PartEntry part = new PartEntry(car);
				part.path = parser.getAttributeValue(null, "path");
				part.name = parser.getAttributeValue(null, "name");
				part.description = parser.getAttributeValue(null, "description");
				parts.add(part);
			} else if ("speed".equals(tag)) {
				// Each curve tag's text is a comma list read by readFloats, which leaves the
				// parser on that tag's end.
				car.appendSpeedCurve(readFloats(parser));
			} else if ("accel".equals(tag)) {
				car.appendAccelCurve(readFloats(parser));
			} else if ("brake".equals(tag)) {
				car.appendBrakeCurve(readFloats(parser));
			} else if ("turn".equals(tag)) {
				car.appendTurnCurve(readFloats(parser));
			} else if ("grip".equals(tag)) {
				car.appendGripCurve(readFloats(parser));
			}
		}
		return list;
	}

	/**
	 * <person> 的属性对应 CharacterData；<upgrade> 是每级的升级价格，<skill> 每级一个数值，<effect> 在 value 级解锁。
	 */
	private static ArrayList<CharacterData> readCharacters(Context context, XmlPullParser parser) throws Exception {
		ArrayList<CharacterData> list = new ArrayList<CharacterData>();
		CharacterData character = null;
		// Unlike a car, a person joins the list on its start tag, and the upgrade, skill and
		// effect tags after it fill the person read last.
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			if (e != XmlPullParser.START_TAG)
				continue;
			String tag = parser.getName();
			if ("person".equals(tag)) {
				character = new CharacterData();
				character.setId(getInt(parser, "id"));
				character.setName(parser.getAttributeValue(null, "name"));
				character.setDescription(parser.getAttributeValue(null, "description"));
				character.setIconName(parser.getAttributeValue(null, "iconName"));
				character.setCost(getInt(parser, "cost"));
				character.setLevel(context.getResources().getIdentifier(parser.getAttributeValue(null, "level"), "string", context.getPackageName()));
				character.setMaxLevel(getInt(parser, "maxLevel"));
				character.setRarity(context.getResources().getIdentifier(parser.getAttributeValue(null, "rarity"), "drawable", context.getPackageName()));
				list.add(character);
			} else if ("upgrade".equals(tag)) {
				// Prices are read as floats and truncated to int, so 150.9 gives 150.
				for (Float cost : readFloats(parser))
					character.getUnlockLevels().add(cost.intValue());
			} else if ("skill".equals(tag)) {
				MotionEntry skill = new MotionEntry();
				skill.setName(parser.getAttributeValue(null, "name"));
				skill.setDescription(parser.getAttributeValue(null, "description"));
				// One value per level, in the order written in the tag's text.
				skill.getValues().addAll(readFloats(parser));
				character.getSkills().add(skill);
			} else if ("effect".equals(tag)) {
				EffectEntry effect = new EffectEntry();
				effect.setName(parser.getAttributeValue(null, "name"));
				effect.setDescription(parser.getAttributeValue(null, "description"));
				effect.setValue(getInt(parser, "value"));
				effect.setLevel(context.getResources().getIdentifier(parser.getAttributeValue(null, "level"), "drawable", context.getPackageName()));
				character.getEffects().add(effect);
			}
		}
		return list;
	}

	/**
	 * <boss> 的属性对应 StageConfig；<part> 是挂在骨骼上的部件，<stage> 是各阶段。
	 */
	private static ArrayList<StageConfig> readStages(XmlPullParser parser) throws Exception {
		ArrayList<StageConfig> list = new ArrayList<StageConfig>();
		StageConfig boss = null;
		ArrayList<TrackEntry> parts = null;
		ArrayList<ModelConfig> stages = null;
		ArrayList<SpeedEntry> entries = null;
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			// As with cars, the boss's parts, stages and entries become arrays only on the boss
			// end tag.
			if (e == XmlPullParser.END_TAG && "boss".equals(parser.getName())) {
				boss.setParts(parts.toArray(new TrackEntry[parts.size()]));
				boss.setOptions(stages.toArray(new ModelConfig[stages.size()]));
				boss.setEntries(entries.toArray(new SpeedEntry[entries.size()]));
				list.add(boss);
			}
			if (e != XmlPullParser.START_TAG)
				continue;
			String tag = parser.getName();
			if ("boss".equals(tag)) {
				boss = new StageConfig();
				parts = new ArrayList<TrackEntry>();
				stages = new ArrayList<ModelConfig>();
				entries = new ArrayList<SpeedEntry>();
				boss.setName(parser.getAttributeValue(null, "name"));
				boss.setTitle(parser.getAttributeValue(null, "title"));
				boss.setPath(parser.getAttributeValue(null, "path"));
				boss.setIcon(parser.getAttributeValue(null, "icon"));
				boss.setSpeed(getFloat(parser, "speed"));
				boss.setScale(getFloat(parser, "scale"));
				boss.setEnabled(getBoolean(parser, "enabled"));
				boss.setIndex(getInt(parser, "index"));
				boss.setStage(getInt(parser, "stage"));
				boss.setRank(getInt(parser, "rank"));
				boss.setCount(getInt(parser, "count"));
			} else if ("part".equals(tag)) {
				TrackEntry part = new TrackEntry(boss);
				part.label = parser.getAttributeValue(null, "label");
				part.imagePath = parser.getAttributeValue(null, "imagePath");
				part.soundPath = parser.getAttributeValue(null, "soundPath");
				part.description = parser.getAttributeValue(null, "description");
				parts.add(part);
				// level follows the part count so far, so a boss with three parts ends with level
				// 3.
				boss.setLevel(parts.size());
			} else if ("stage".equals(tag)) {
				ModelConfig stage = new ModelConfig(boss);
				stage.id = getInt(parser, "id");
				stage.label = parser.getAttributeValue(null, "label");
				stage.flags = getInt(parser, "flags");
				stage.timestamp = getInt(parser, "timestamp");
				stages.add(stage);
			} else if ("skill".equals(tag)) {
				ProfileData skill = new ProfileData();
				skill.name = parser.getAttributeValue(null, "name");
				skill.checksum = parser.getAttributeValue(null, "checksum");
				skill.url = parser.getAttributeValue(null, "url");
				skill.fileName = parser.getAttributeValue(null, "fileName");
				skill.startTime = getInt(parser, "startTime");
				skill.endTime = getInt(parser, "endTime");
				// enabled defaults to true: only the exact text false turns it off, unlike
				// getBoolean, whose default is false.
				skill.enabled = !"false".equals(parser.getAttributeValue(null, "enabled"));
				String bones = parser.getAttributeValue(null, "tags");
				// Split on commas with no trimming, so "a, b" gives "a" and " b".
				if (bones != null)
					skill.tags.addAll(Arrays.asList(bones.split(",")));
				// Skills and conversations belong to the stage read last, so a stage tag must come
				// before them; a skill with a name already used replaces the earlier one.
				stages.get(stages.size() - 1).entries.put(skill.name, skill);
			} else if ("entry".equals(tag)) {
				SpeedEntry entry = new SpeedEntry();
				entry.name = parser.getAttributeValue(null, "name");
				entry.weight = getFloat(parser, "weight");
				entries.add(entry);
			} else if ("conversation".equals(tag)) {
				RankEntry conversation = new RankEntry();
				conversation.rank = getInt(parser, "rank");
				conversation.score = getInt(parser, "score");
				conversation.title = parser.getAttributeValue(null, "title");
				stages.get(stages.size() - 1).records.add(conversation);
			}
		}
		return list;
	}

	/**
	 * 元素正文是逗号分隔的数值。
	 */
	private static ArrayList<Float> readFloats(XmlPullParser parser) throws Exception {
		ArrayList<Float> values = new ArrayList<Float>();
		// nextText returns the element's text; blank pieces are skipped, so "1, 2,,3," gives 1, 2
		// and 3, while any piece that is not a number throws.
		for (String s : parser.nextText().split(",")) {
			if (s.trim().length() > 0)
				values.add(Float.parseFloat(s.trim()));
		}
		return values;
	}

	private static int getInt(XmlPullParser parser, String name) {
		String value = parser.getAttributeValue(null, name);
		// A missing attribute gives 0; text that is not an integer, such as "1.5", throws.
		return value == null ? 0 : Integer.parseInt(value);
	}

	private static float getFloat(XmlPullParser parser, String name) {
		String value = parser.getAttributeValue(null, name);
		// A missing attribute gives 0; otherwise the text must parse as a float.
		return value == null ? 0 : Float.parseFloat(value);
	}

	private static boolean getBoolean(XmlPullParser parser, String name) {
		// parseBoolean is true only for "true" in any letter case; missing or other text gives
		// false.
		return Boolean.parseBoolean(parser.getAttributeValue(null, name));
	}
}

/*
 * Builds a playable race from XML resource files: it reads a level's race config into a RaceEnv,
 * then reads start positions, NPC entries, the waypoint graph, light points and an optional light
 * map, and hands them to a race object chosen by the config's type. createRace sends single-mode
 * descriptors to buildRace, which runs the whole sequence. buildRace then preloads car assets,
 * releases item and skin resources, saves the track record for most race types and enters the
 * scene. Static state is shared across calls: waypointVersion, maxRandomNpcCount, and the
 * ComWayPoint statics set from the config and from the waypoint list. getSkyType and
 * loadRaceConfig read the same per-level config file for callers outside the build path.
 */
package com.mz.racing.play;

import android.content.Context;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.debug.DebugLog;
import com.mz.baseutils.Logger;
import com.mz.jpctl.scene.SceneView;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ResourceManager2;
import com.mz.jpctl.resource.ResourceRef;
import com.mz.jpctl.resource.XmlResourceReader;
import com.mz.racing.config.Console;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.eliminate.EliminateRaceData;
import com.mz.racing.play.eliminate.EliminateResultSystemFactory;
import com.mz.racing.play.TimingRace.TimingRaceBuilder;
import com.mz.racing.play.TimingRace.TimingRaceData;
import com.mz.racing.play.bossfight.BossFight;
import com.mz.racing.play.bossfight.BossFightData;
import com.mz.racing.play.bossfight.BossFightSystemFactory;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.data.BaseRecord;
import com.mz.racing.play.data.BigCar;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.CarSkinData;
import com.mz.racing.play.data.EffectConfig;
import com.mz.racing.play.data.EquipItemInfo.EquipItem;
import com.mz.racing.play.data.GameDataManager;
import com.mz.racing.play.data.Npc;
import com.mz.racing.play.data.PartInfo;
import com.mz.racing.play.data.RaceDescriptor;
import com.mz.racing.play.data.TrackRecord;
import com.mz.racing.play.demolition.DemolitionRaceData;
import com.mz.racing.play.demolition.DemolitionResultSystemFactory;
import com.mz.racing.play.goldrace.GoldRace;
import com.mz.racing.play.goldrace.GoldRaceData;
import com.mz.racing.play.goldrace.GoldRaceSystemBuilder;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceData;
import com.mz.racing.play.normalrace.NormalRaceSystemBuilder;
import com.mz.racing.scene.level.ModelDefinition;
import com.mz.racing.util.ResourceManager;
import com.mz.racing.view2d.init2d.ItemInfo;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * All methods are static; the only state kept between calls is waypointVersion, maxRandomNpcCount
 * and the ComWayPoint statics written during a build.
 */
public class RaceLoader {
	/**
	 * Set by loadWaypointsByVersion: 0 for a waypoint file whose version attribute is empty, 1 for
	 * version "1". Any other version leaves the value from the previous load in place.
	 */
	public static int waypointVersion = 0;

	/**
	 * Reads only the sky attribute of the first env element in the current map's race config. The
	 * level is chosen by PlayerInfo's MAP_ID and MAP_ID_INDEX. The attribute is converted through
	 * RaceEnv.getSkyColor after the stream is closed.
	 */
	public static int getSkyType(Context ctx) {
		ModelDefinition level = GameInterface.getInstance().getLevelByIds(
				PlayerInfo.getInstance().MAP_ID,
				PlayerInfo.getInstance().MAP_ID_INDEX);
		String configFile = getRaceConfigPathFromLevel(level);
		ResourceRef ref = Res.resolve(configFile);
		InputStream in = Res.open(ctx, ref.source, ref.path);
		XmlResourceReader xmlReader = new XmlResourceReader(in);

		NodeList nodes = xmlReader.getElements("env");
		NamedNodeMap attrs = nodes.item(0).getAttributes();
		String skyString = xmlReader.getAttribute(attrs, "sky", true);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		int sky = RaceEnv.getSkyColor(skyString);

		return sky;
	}

	/**
	 * Start positions are keyed by env.modelName, which carries the submodel suffix when one is
	 * set. For example, model "city" with submodel "b" opens race/pos/start/city_b.xml. The stream
	 * is closed once the reader is built, so later lookups go through the reader only.
	 */
	private static XmlResourceReader openStartPosFile(Context ctx,
			RaceEnv config) {

		ResourceRef ref = Res.resolve("race/pos/start/" + config.modelName
				+ ".xml");
		InputStream in = Res.open(ctx, ref.source, ref.path);
		XmlResourceReader reader = new XmlResourceReader(in);

		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return reader;
	}

	/**
	 * Uses the same open, wrap and close pattern as the start file, for
	 * race/pos/waypoints/<modelName>.xml. The chosen file name is printed under the "mulit" debug
	 * tag.
	 */
	private static XmlResourceReader openWaypointFile(RaceEnv config, Context ctx) {
		String name = "race/pos/waypoints/" + config.modelName + ".xml";
		DebugLog.print("mulit", "waypoint file: " + name);
		ResourceRef ref = Res.resolve(name);
		InputStream in = Res.open(ctx, ref.source, ref.path);
		XmlResourceReader reader = new XmlResourceReader(in);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return reader;
	}

	/**
	 * Generic form of the open, wrap and close pattern. Any exception from Res.open or the reader
	 * propagates to the caller, unlike openLightMapFile.
	 */
	private static XmlResourceReader openXmlFile(String name, Context ctx) {
		ResourceRef ref = Res.resolve(name);
		InputStream in = Res.open(ctx, ref.source, ref.path);
		XmlResourceReader reader = new XmlResourceReader(in);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return reader;
	}

	/**
	 * Matches the config's type attribute by exact, case-sensitive comparison. Any other string,
	 * such as "Normal", throws a RuntimeException, so an unknown type stops loading instead of
	 * producing a race.
	 */
	public static Race.RaceType parseRaceType(String name) {
		Race.RaceType type;
		if (name.equals("normal")) {
			type = Race.RaceType.NORMAL;
		} else if (name.equals("gold")) {
			type = Race.RaceType.GOLD;
		} else if (name.equals("timing")) {
			type = Race.RaceType.TIMING;
		} else if (name.equals("eliminate")) {
			type = Race.RaceType.ELIMINATE;
		} else if (name.equals("demolition")) {
			type = Race.RaceType.DEMOLITION;
		} else if (name.equals("bossfight")) {
			type = Race.RaceType.BOSS_FIGHT;
		} else {
			throw new RuntimeException("错误的赛事类型: " + name);
		}
		return type;
	}

	/**
	 * Only the SINGLE mode builds a race; every other mode value throws.
	 */
	public static Race createRace(SceneView sceneView, RaceDescriptor entry) {
		Logger.log("entry race: " + entry);

		switch (entry.mode) {
		case SINGLE:
			return buildRace(sceneView, entry);
		default:
			throw new RuntimeException("错误的赛事模式：" + entry.mode);
		}
	}

	/**
	 * Returns null only when the reader reports no env elements; otherwise every value comes from
	 * the first env element. Values passed straight to Integer.parseInt, such as circles, must be
	 * present and numeric, or a NumberFormatException ends the load.
	 */
	protected static RaceEnv parseRaceConfig(XmlResourceReader reader) {

		RaceEnv env = null;
		NodeList e0 = reader.getElements("env");
		if (e0 == null) {
			return env;
		}

		env = new RaceEnv();
		NamedNodeMap attrs = e0.item(0).getAttributes();
		String model = reader.getAttribute(attrs, "model", true);
		String submodel = reader.getAttribute(attrs, "submodel", false);
		String texture = reader.getAttribute(attrs, "texture", true);
		String sky = reader.getAttribute(attrs, "sky", true);
		String lapCount = reader.getAttribute(attrs, "circles", true);
		String sType = reader.getAttribute(attrs, "type", true);
		String sRain = reader.getAttribute(attrs, "enablerain", false);
		String sRole = reader.getAttribute(attrs, "boss", false);
		String sLensFlare = reader.getAttribute(attrs, "enablelensflare", false);
		String sPreGameDialog = reader
				.getAttribute(attrs, "pregamedialog", false);
		String sSeed = reader.getAttribute(attrs, "raceTime", false);

		Race.RaceType type = parseRaceType(sType);
		// Only the exact text "true" enables this; a missing attribute gives false. The flag is
		// stored as env.autoStart below.
		boolean enableRain = (sRain != null) ? sRain.equals("true") : false;
		// Lens flare stays on unless the attribute is exactly "false".
		boolean enableLensFlare = true;
		if (sLensFlare != null) {
			enableLensFlare = !sLensFlare.equals("false");
		}

		{
			// Only the integer 1 sets env.shadows to true, and 0 sets it false. A missing
			// attribute leaves the field at its default, and non-numeric text throws.
			String sShadows = reader.getAttribute(attrs, "collide_spd_loss",
					false);
			if (sShadows != null) {
				env.shadows = (Integer.parseInt(sShadows) == 1) ? true : false;
			}
		}

		int nLamps = 0;
		{
			// The civilians count is stored twice below. Any nonzero value turns on env.nightMode,
			// and the count becomes env.lapCount, which buildRace uses as the number of civilian
			// cars to pick.
			String ls = reader.getAttribute(attrs, "civilians", false);
			if (ls != null) {
				nLamps = Integer.parseInt(ls);
			}
		}

		boolean isRain = false;
		{
			// Exact "true" sets env.rainy; any other present value or a missing attribute leaves
			// it false.
			String ir = reader.getAttribute(attrs, "civilianGoldCarrier", false);
			if (ir != null) {
				isRain = ir.equals("true");
			}
		}

		// Defaults to true. A present destroyable value keeps it true for any nonzero integer and
		// turns it false only for "0". The result is stored as env.foggy.
		boolean fog = true;
		{

			String cs = reader.getAttribute(attrs, "destroyable", false);
			if (cs != null) {
				fog = Integer.parseInt(cs) != 0;
			}
		}

		{
			String shadows = reader.getAttribute(attrs, "enableLightMap", false);
			// A missing or unparseable value falls back to false. buildRace loads the light map
			// file only when this env.snowy flag is set.
			env.snowy = GameInterface.parseBoolOrDefault(shadows, false);
		}

		// A present police value is clamped to 0..1, so "1.5" gives 1.0 and "-0.2" gives 0.0. A
		// missing value keeps 0.3. The result becomes env.slowFactor.
		float zSpeed = 0.3f;
		{
			String s = reader.getAttribute(attrs, "police", false);
			if (s != null) {
				zSpeed = RandomUtil.clamp(Float.parseFloat(s), 0.f, 1.f);
			}
		}

		env.modelName = model;
		// roadShareName always keeps the base model, while modelName gains the submodel suffix.
		// For example, model "city" with submodel "b" gives modelName "city_b" and roadShareName
		// "city". An empty submodel string adds no suffix.
		env.roadShareName = model;
		env.label = submodel;
		if (submodel != null && !submodel.isEmpty()) {
			env.modelName = model + "_" + submodel;
		}
		env.textureName = texture;
		env.levelName = sky;
		// The circles attribute becomes env.timeLimit; buildRace may later overwrite it with 1
		// through the console setting.
		env.timeLimit = Integer.parseInt(lapCount);
		env.type = type;
		env.autoStart = enableRain;
		env.lensFlare = enableLensFlare;

		env.nightMode = (nLamps != 0);
		env.rainy = isRain;
		env.lapCount = nLamps;
		env.foggy = fog;
		env.bossName = sRole;
		env.slowFactor = zSpeed;
		env.title = sPreGameDialog;

		// raceTime is parsed as a long seed. Without it, env.seed keeps its default.
		if (sSeed != null) {
			env.seed = Long.parseLong(sSeed);
		}

		return env;
	}

	/**
	 * Parses the level's config without going through readRaceConfig, so
	 * ComWayPoint.collisionSlowdown is not updated by this path.
	 */
	public static RaceEnv loadRaceConfig(ModelDefinition level, Context ctx) {
		return parseRaceConfig(openXmlFile(getRaceConfigPathFromLevel(level), ctx));
	}

	public static BigCar getCurrentRaceInfo() {
		return GameDataManager.getInstance().getConfig().getBigCar();
	}

	/**
	 * Levels are looked up by cupIndex and raceIndex, and the path is built as "race/" + racePath
	 * + "_race.xml". For example, racePath "c1/r2" gives race/c1/r2_race.xml.
	 */
	private static String getRaceConfigPath(RaceDescriptor entry) {
		return "race/"
				+ GameInterface.getInstance()
						.getLevelByIds(entry.cupIndex, entry.raceIndex)
						.getRacePath() + "_race.xml";
	}

	private static String getRaceConfigPathFromLevel(ModelDefinition level) {
		return "race/" + level.getRacePath() + "_race.xml";
	}

	private static void applyPlayerAttributes(XmlResourceReader xmlReader,
			CarAttribute player) {
		// Only the first player element is used. Without one, the car keeps the position and
		// rotation it was created with.
		NodeList nodes = xmlReader.getElements("player");
		if (nodes != null && nodes.getLength() != 0) {
			applyPositionAndRotation(player, nodes.item(0), xmlReader);
		}
	}

	/**
	 * Opponent i takes start entry i. When there are more opponents than npc entries, the extra
	 * ones reuse the last entry. For example, 5 opponents and 3 entries use entries 0, 1, 2, 2, 2.
	 */
	private static void applyNpcAttributes(XmlResourceReader xmlReader,
			CarAttribute[] opponents) {
		if (opponents == null) {
			return;
		}
		NodeList nodes = xmlReader.getElements("npc");
		int count = nodes.getLength();
		for (int i = 0; i < opponents.length; i++) {
			Node node = nodes.item((i >= count) ? (count - 1) : i);
			applyPositionAndRotation(opponents[i], node, xmlReader);
		}
	}

	private static void applyRaceSettings(RaceEnv env) {
	}

	/**
	 * x, y and z each default to 0 when absent and are passed to attr.boundingBox.b. The rotation
	 * attributes go to attr.offset.b after conversion.
	 */
	private static void applyPositionAndRotation(CarAttribute attr, Node node,
			XmlResourceReader xmlReader) {
		NamedNodeMap attrs = node.getAttributes();
		{
			String x = xmlReader.getAttribute(attrs, "x", false);
			String y = xmlReader.getAttribute(attrs, "y", false);
			String z = xmlReader.getAttribute(attrs, "z", false);
			float mx = parseFloatOrZero(x);
			float my = parseFloatOrZero(y);
			float mz = parseFloatOrZero(z);

			attr.boundingBox.b(mx, my, mz);
		}
		{
			// rotation is given in degrees
			String rx = xmlReader.getAttribute(attrs, "rx", false);
			String ry = xmlReader.getAttribute(attrs, "ry", false);
			String rz = xmlReader.getAttribute(attrs, "rz", false);
			// Degrees are converted to radians, so ry="90" gives about 1.5708 and ry="180" about
			// 3.1416.
			float mx = parseFloatOrZero(rx) * 3.1415927f / 180.f;
			float my = parseFloatOrZero(ry) * 3.1415927f / 180.f;
			float mz = parseFloatOrZero(rz) * 3.1415927f / 180.f;

			attr.offset.b(mx, my, mz);
		}
	}

	/**
	 * Creates one CarAttribute per npc element of the race config, in document order, with
	 * opponents' start positions applied at the end from the separate start file. name, car, speed
	 * and acc are read as required, and speed, acc and car must parse as integers.
	 */
	private static CarAttribute[] loadNpcCars(XmlResourceReader doc,
			XmlResourceReader startPos) {
		NodeList nlist = doc.getElements("npc");
		int nCnt = nlist.getLength();
		int c = nCnt;
		CarAttribute[] opps = new CarAttribute[nCnt];
		for (int k = 0; k < c; k++) {
			NamedNodeMap attrs = nlist.item(k).getAttributes();
			String npcName = doc.getAttribute(attrs, "name", true);
			String sType = doc.getAttribute(attrs, "car", true);
			String sSpeed = doc.getAttribute(attrs, "speed", true);
			String sAcc = doc.getAttribute(attrs, "acc", true);
			String sRand = doc.getAttribute(attrs, "rand", false);
			String sPreSpeed = doc.getAttribute(attrs, "preSpeed", false);
			String sBackward = doc
					.getAttribute(attrs, "followFrontFrom", false);
			String sCharModel = doc.getAttribute(attrs, "characterModel", false);
			// Missing optional values take defaults: preSpeed -1 and followFrontFrom "false".
			// Boolean.parseBoolean later treats only "true", in any letter case, as true.
			sPreSpeed = (sPreSpeed == null) ? "-1" : sPreSpeed;
			sBackward = (sBackward == null) ? "false" : sBackward;
			// The trigger rate defaults to 100 when rand is absent.
			float rand = 100;
			if (sRand != null) {
				rand = Float.parseFloat(sRand);
			}
			// The car attribute is 1-based in the file, while car data is indexed from 0. For
			// example, car="3" reads entry 2 for the model, texture, category, parts, item options
			// and effects.
			int type = Integer.parseInt(sType) - 1;

			String model = GameDataManager.getCarData().getModelName(type);
			String texture = GameDataManager.getCarData().getTextureName(type);
			int category = GameDataManager.getCarData().getCategory(type);
			PartInfo[] part = GameDataManager.getCarData().getPartInfos(type);
			// Every NPC starts from a fresh SimpleVector.a(); the actual placement comes from
			// applyNpcAttributes after the loop.
			SimpleVector position = SimpleVector.a();
			int itemOpts = GameDataManager.getCarData().getItemOptions(type);
			EffectConfig[] effectConfig = GameDataManager.getCarData().getEffectConfigs(type);

			Logger.log("-----------------------------------");
			Logger.log("npc name: " + npcName);
			Logger.log("npc car index: " + type);
			Logger.log("npc car model: " + model);
			Logger.log("npc car texture: " + texture);
			Logger.log("npc maxSpeed: " + sSpeed);
			Logger.log("npc acc: " + sAcc);
			Logger.log("npc position: " + position);
			Logger.log("npc triggerRate: " + sRand);
			opps[k] = new CarAttribute(type, model, texture, Integer
					.parseInt(sAcc), Integer.parseInt(sSpeed), 0.f, position,
					false, 0f, 0f, 0f, rand, category, part, itemOpts,
					effectConfig, null, 0f, Integer.parseInt(sPreSpeed),
					Boolean.parseBoolean(sBackward));
			opps[k].setName(npcName);
			// A characterModel is used as the series only when PERSON_ID is 0; for any other
			// person the series is "cousin". Without the attribute, no series is set.
			if (sCharModel != null) {
				if (PlayerInfo.getInstance().PERSON_ID == 0) {
					opps[k].setSeries(sCharModel);
				} else {
					opps[k].setSeries("cousin");
				}
			}
		}
		// Start positions are applied only after every opponent exists, because applyNpcAttributes
		// walks the whole array.
		applyNpcAttributes(startPos, opps);
		return opps;
	}

	/**
	 * Draws count civilian records uniformly with replacement, so the same record can appear more
	 * than once. A count of 0 returns an empty array. An empty civilian table with count above 0
	 * makes nextInt(0) throw IllegalArgumentException.
	 */
	public static BaseRecord[] randomSelectCars(int count) {
		BaseRecord[] records = GameDataManager.getInstance().getConfig()
				.getCivilians();
		int max = records.length;
		BaseRecord[] result = new BaseRecord[count];
		for (int i = 0; i < count; i++) {
			int index = RandomUtil.random.nextInt(max);
			result[i] = records[index];
		}
		return result;
	}

	/**
	 * Light points use their own directory and a "_lightpoints" suffix. Open failures are not
	 * caught here, unlike the light map.
	 */
	private static XmlResourceReader openLightPointsFile(Context ctx,
			RaceEnv config) {

		ResourceRef ref = Res.resolve("race/pos/lightpoints/"
				+ config.modelName + "_lightpoints.xml");
		InputStream in = Res.open(ctx, ref.source, ref.path);
		XmlResourceReader reader = new XmlResourceReader(in);

		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return reader;
	}

	/**
	 * Any exception from Res.open is caught and printed, leaving the reader null. loadLightMap
	 * then skips the light map, so a track without a light map file still loads.
	 */
	private static XmlResourceReader openLightMapFile(RaceEnv config, Context ctx) {

		XmlResourceReader reader = null;
		ResourceRef ref = Res.resolve("race/pos/lightmap/" + config.modelName + ".xml");
		InputStream in = null;
		try {
			in = Res.open(ctx, ref.source, ref.path);
		} catch (Exception e) {
			DebugLog.print("JDoe", e.toString());
		}
		if (in != null) {
			reader = new XmlResourceReader(in);
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return reader;

	}

	/**
	 * The config is read first through readRaceConfig, so ComWayPoint.collisionSlowdown and
	 * GameInterface's race state are set before any other file is opened. The player comes from
	 * the start file. NPCs, waypoints and light points are loaded only for normal, timing,
	 * eliminate and demolition races. Gold and boss fight races get only the config, the player
	 * and the skin, so opponents stays null for them.
	 */
	private static Race buildRace(SceneView scene, RaceDescriptor entry) {

		String configPath = RaceLoader.getRaceConfigPath(entry);
		XmlResourceReader configReader = openXmlFile(configPath, scene
				.getSceneContext().getContext());

		RaceEnv config = RaceLoader.readRaceConfig(configReader);
		GameInterface.getInstance().setRaceState(config);
		// The console override replaces the configured circles value with 1 after the race state
		// has already been published.
		if (Console.getInstance().isAllRaceSetTo1Circle()) {
			config.timeLimit = 1;
		}
		XmlResourceReader startPos = RaceLoader.openStartPosFile(
				scene.getSceneContext().getContext(), config);
		CarAttribute player = RaceLoader.loadPlayerAttribute(startPos);
		CarSkinData skin = RaceLoader.getCarSetting();
		Npc[] npcTypes = RaceLoader.pickRandomNpcCarTypes();

		TrackRecord trackRecord = GameDataManager.getInstance().getConfig()
				.getPolice();
		BaseRecord[] selectedCars = null;
		// Civilian cars are picked only in night mode, with lapCount holding the civilians
		// attribute. Otherwise selectedCars stays null.
		if (config.nightMode) {
			int len = config.lapCount;
			selectedCars = randomSelectCars(len);
		}
		Race m = null;

		// preSpeed comes from the race config's player element, not from the start file, and is -1
		// when absent. Only the four race types that carry NPCs pass it to setInitialScale.
		float preSpeed = parsePreSpeed(configReader);
		CarAttribute[] opponents = null;

		switch (config.type) {
		case NORMAL: {
			Logger.log("普通赛");
			opponents = RaceLoader.loadNpcCars(configReader, startPos);
			WayPoint[] joints = RaceLoader.loadWaypoints(config, scene
					.getSceneContext().getContext());
			PositionHolder[] points = RaceLoader.loadLightPoints(config, scene
					.getSceneContext().getContext());
			NormalRaceData data = new NormalRaceData(config, player, skin,
					opponents, npcTypes, selectedCars, trackRecord, joints,
					points);
			data.setInitialScale(preSpeed);
			NormalRaceSystemBuilder builder = new NormalRaceSystemBuilder();
			m = new NormalRace(data, builder);
			break;
		}
		case GOLD: {
			Logger.log("黄金赛");
			GoldRaceData data = new GoldRaceData(config, player, skin);
			GoldRaceSystemBuilder builder = new GoldRaceSystemBuilder();
			m = new GoldRace(data, builder);
			break;
		}
		case TIMING: {
			Logger.log("计时赛");
			// Timing races read the time element's value in seconds and receive it in
			// milliseconds.
			long timeLimit = RaceLoader.parseTimeLimit(configReader);
			opponents = RaceLoader.loadNpcCars(configReader, startPos);
			WayPoint[] joints = RaceLoader.loadWaypoints(config, scene
					.getSceneContext().getContext());
			PositionHolder[] points = RaceLoader.loadLightPoints(config, scene
					.getSceneContext().getContext());
			TimingRaceData data = new TimingRaceData(config, timeLimit, joints,
					points, player, skin, opponents, npcTypes, selectedCars,
					trackRecord);
			data.setInitialScale(preSpeed);
			TimingRaceBuilder builder = new TimingRaceBuilder();
			// Timing, eliminate and demolition races all run as a NormalRace; only the data class
			// and the builder or factory differ.
			m = new NormalRace(data, builder);
			break;
		}
		case ELIMINATE: {
			Logger.log("淘汰赛");
			opponents = RaceLoader.loadNpcCars(configReader, startPos);
			// Eliminate races also need the interval list, one millisecond value per interval
			// element.
			long[] intervals = RaceLoader.parseIntervals(configReader);
			WayPoint[] joints = RaceLoader.loadWaypoints(config, scene
					.getSceneContext().getContext());
			PositionHolder[] points = RaceLoader.loadLightPoints(config, scene
					.getSceneContext().getContext());
			EliminateResultSystemFactory builder = new EliminateResultSystemFactory();
			EliminateRaceData data = new EliminateRaceData(config, player,
					skin, opponents, npcTypes, selectedCars, trackRecord,
					intervals, joints, points);
			data.setInitialScale(preSpeed);
			m = new NormalRace(data, builder);
			break;
		}
		case DEMOLITION: {
			Logger.log("摧毁赛");
			long timeLimit = RaceLoader.parseTimeLimit(configReader);
			int count = RaceLoader.parseDestroyCount(configReader);
			opponents = RaceLoader.loadNpcCars(configReader, startPos);
			WayPoint[] joints = RaceLoader.loadWaypoints(config, scene
					.getSceneContext().getContext());
			PositionHolder[] points = RaceLoader.loadLightPoints(config, scene
					.getSceneContext().getContext());
			DemolitionRaceData data = new DemolitionRaceData(config, timeLimit,
					count, joints, points, player, skin, opponents, npcTypes,
					selectedCars, trackRecord);
			data.setInitialScale(preSpeed);
			DemolitionResultSystemFactory builder = new DemolitionResultSystemFactory();
			m = new NormalRace(data, builder);
			break;
		}
		case BOSS_FIGHT: {
			Logger.log("Boss战");
			BossFightData data = new BossFightData(config, player, skin);
			BossFightSystemFactory builder = new BossFightSystemFactory();
			m = new BossFight(data, builder);
			break;
		}
		default:
			throw new RuntimeException("错误的赛事类型：" + config.type);
		}

		// The light map is loaded only when enableLightMap set env.snowy.
		if (config.snowy) {
			loadLightMap(config,scene.getSceneContext().getContext());
		}

		// Assets are preloaded for the player and for every opponent. Opponents are skipped for
		// gold and boss fight races, where the array is null.
		CarAttribute.preloadAssets(player);
		if (opponents != null) {
			for (int i = 0; i < opponents.length; i++) {
				CarAttribute.preloadAssets(opponents[i]);
			}
		}

		// For each enabled equipped item whose type is not ENONE, and only when the player's car
		// has an entry in itemMap for that type, ResourceManager.release is called with the
		// entry's price and 2.
		EquipItem[] item = GameDataManager.getInstance().getPlayerData()
				.getItemInfo().getItems();
		for (int i = 0; i < item.length; i++) {
			if (item[i].mEnable && item[i].mType != EItemType.ENONE) {
				ItemInfo info = player.itemMap.get(item[i].mType);
				if (info != null) {
					ResourceManager.getInstance().release(info.price, 2);
				}
			}
		}
		CarSkinData.releaseSkin(skin);
		if (selectedCars != null)
			for (int i = 0; i < selectedCars.length; i++) {
				BaseRecord.preloadAssets(selectedCars[i]);
			}

		// The track record is saved for every race type except boss fight and gold.
		if (!(Race.RaceType.BOSS_FIGHT == config.type || Race.RaceType.GOLD == config.type))
			TrackRecord.saveRecord(trackRecord);
		// releaseResources(true) runs after all the preload and release calls above, and
		// m.entry(scene) comes last, once every asset request for this race is made.
		ResourceManager.getInstance().releaseResources(true);
		m.entry(scene);

		RaceLoader.applyRaceSettings(config);
		return m;
	}

	/**
	 * Builds the car from the player's saved car, then places it from the first player element of
	 * the start file.
	 */
	private static CarAttribute loadPlayerAttribute(XmlResourceReader doc) {
		CarAttribute attr = RaceLoader.createPlayerCar();
		RaceLoader.applyPlayerAttributes(doc, attr);
		return attr;
	}

	/**
	 * The skin table is indexed by the player's person id.
	 */
	public static CarSkinData getCurrentCarSetting() {
        int index = GameDataManager.getInstance().getPlayerData().getPersonInfo().getId();
        return GameDataManager.getSkinTable().getItem(index);
	}

	/**
	 * Parses "x,y,z" text, so "1.5,0,-20" gives (1.5, 0, -20). Parts after the third are ignored,
	 * and fewer than three parts throw ArrayIndexOutOfBoundsException.
	 */
	private static SimpleVector parseVector3(String sPosition) {
		String[] values = sPosition.split(",");
		float m = Float.parseFloat(values[0]);
		float n = Float.parseFloat(values[1]);
		float k = Float.parseFloat(values[2]);
		return new SimpleVector(m, n, k);
	}

	/**
	 * Null gives 0; malformed text throws NumberFormatException.
	 */
	private static float parseFloatOrZero(String vstr) {
		float v = (vstr == null) ? 0 : Float.parseFloat(vstr);
		return v;
	}

	/**
	 * Copies env.shadows, read from collide_spd_loss, into ComWayPoint.collisionSlowdown. A null
	 * config skips the copy.
	 */
	private static RaceEnv readRaceConfig(XmlResourceReader reader) {
		RaceEnv config = RaceLoader.parseRaceConfig(reader);
		if (config != null) {
			ComWayPoint.collisionSlowdown = config.shadows;
		}
		return config;
	}

	/**
	 * Lane entries are positions in the result array, not the idx attribute, so each one must lie
	 * within 0..length-1. The finished array is also registered with ComWayPoint.setWayPoints, so
	 * this call replaces the waypoints shared with that component.
	 */
	private static WayPoint[] loadWaypoints(RaceEnv env, Context ctx) {
		WayPoint[] result = loadWaypointsByVersion(env,ctx);

		// distances to the following points and the averaged direction towards them
		for (int i = 0; i < result.length; i++) {
			int[] neighbours = result[i].getLanes();
			result[i].setDistances(new float[neighbours.length]);
			for (int j = 0; j < neighbours.length; j++) {
				// Each lane's entry is the result of calling i() on the lane target's position
				// with this point's position as the argument.
				result[i].getDistances()[j] = result[neighbours[j]]
						.getPosition().i(result[i].getPosition());
			}

			result[i].setDirection(SimpleVector.a());
			SimpleVector temp = SimpleVector.a();
			// For each lane, temp is loaded with the target's position through b(), then passed
			// through n() and d() and added into the direction with m(). d() is applied once more
			// to the sum after the loop.
			for (int j = 0; j < neighbours.length; j++) {
				temp.b(result[neighbours[j]].getPosition());
				temp.n(result[i].getPosition());
				temp.d(temp);
				result[i].getDirection().m(temp);
			}
			result[i].getDirection().d(result[i].getDirection());
		}

		// temp is shared across all points because each lane reloads it with b() before use. The
		// normal repeats the same per-lane steps as the direction.
		SimpleVector temp = SimpleVector.a();
		for (int i = 0; i < result.length; i++) {
			int[] neighbours = result[i].getLanes();
			result[i].setNormal(SimpleVector.a());
			for (int j = 0; j < neighbours.length; j++) {
				temp.b(result[neighbours[j]].getPosition());
				temp.n(result[i].getPosition());
				temp.d(temp);
				result[i].getNormal().m(temp);
			}
			result[i].getNormal().d(result[i].getNormal());
		}
		ComWayPoint.setWayPoints(result);
		return result;
	}

	/**
	 * Each interval value is given in seconds and stored in milliseconds, so "30" becomes 30000.
	 * The order follows the document.
	 */
	private static long[] parseIntervals(XmlResourceReader doc) {
		NodeList list = doc.getElements("interval");
		int count = list.getLength();
		long[] val = new long[count];

		for (int i = 0; i < count; i++) {
			Node ins = list.item(i);
			NamedNodeMap attrs = ins.getAttributes();
			String xs = doc.getAttribute(attrs, "value", true);
			int x = Integer.parseInt(xs);
			val[i] = x * 1000;
		}
		return val;
	}

	private static PositionHolder[] loadLightPoints(RaceEnv config, Context ctx) {
		XmlResourceReader doc = openLightPointsFile(ctx, config);
		return parseLightPoints(doc);
	}

	/**
	 * Returns -1 when there is no player element or no preSpeed attribute; otherwise returns the
	 * parsed float, so "0.5" gives 0.5.
	 */
	private static float parsePreSpeed(XmlResourceReader doc) {
		float speed = -1;
		NodeList list = doc.getElements("player");
		if (list != null) {
			Node item = list.item(0);
			if (item != null) {
				NamedNodeMap attrs = item.getAttributes();
				String preSpeed = doc.getAttribute(attrs, "preSpeed", true);
				if (preSpeed != null) {
					speed = Float.parseFloat(preSpeed);
				}
			}

		}

		return speed;
	}

	/**
	 * The car comes from car data by the player's saved carId, and the reinforced flag is set from
	 * the player's car info.
	 */
	private static CarAttribute createPlayerCar() {
		GameDataManager gdm = GameDataManager.getInstance();
		int carId = gdm.getPlayerData().getCarInfo().getCarId();
		CarAttribute attr = GameDataManager.getCarData().getCarAttribute(carId);
		attr.reinforced = gdm.getPlayerData().getCarInfo().isReinforced();
		return attr;
	}

	private static void loadLightMap(RaceEnv config, Context ctx) {
		XmlResourceReader doc = openLightMapFile(config, ctx);
		if(doc != null){
			applyLightMapConfig(doc);
		}
	}

	/**
	 * Uses the first time element's value in seconds, so "90" gives 90000 milliseconds.
	 */
	private static long parseTimeLimit(XmlResourceReader doc) {
		NodeList list = doc.getElements("time");
		Node item = list.item(0);
		NamedNodeMap attrs = item.getAttributes();

		String svalue = doc.getAttribute(attrs, "value", true);
		int value = Integer.parseInt(svalue);
		return value * 1000;
	}

	private static CarSkinData getCarSetting() {
		CarSkinData data = RaceLoader.getCurrentCarSetting();
		return data;
	}

	/**
	 * An empty version attribute selects the legacy format and version "1" the v1 format. Any
	 * other version returns null and leaves waypointVersion unchanged.
	 */
	private static WayPoint[] loadWaypointsByVersion(RaceEnv env, Context ctx) {
		XmlResourceReader doc = openWaypointFile(env, ctx);
		String version = doc.getRootAttribute("version");
		WayPoint[] result = null;

		if (version.isEmpty()) {
			waypointVersion = 0;
			result = parseLegacyWaypoints(doc);
		} else if (version.equals("1")) {
			waypointVersion = 1;
			result = parseWaypointsV1(doc);
		}
		return result;
	}

	/**
	 * Uses the first destroy element's value as the number of destroyed cars the demolition race
	 * asks for.
	 */
	private static int parseDestroyCount(XmlResourceReader doc) {
		NodeList list = doc.getElements("destroy");
		Node item = list.item(0);
		NamedNodeMap attrs = item.getAttributes();

		String destroyCount = doc.getAttribute(attrs, "value", true);
		return Integer.parseInt(destroyCount);
	}

	/**
	 * Draws random table indices until maxRandomNpcCount distinct ones are held; a repeated index
	 * overwrites the same map key, so the loop simply draws again. The result follows table order,
	 * not draw order. For example, with 6 NPCs, draws 4, 1, 4, 5, 0 give entries 0, 1, 4, 5.
	 */
	private static Npc[] pickRandomNpcCarTypes() {
		Npc[] loaded = GameDataManager.getInstance().getConfig().getNpcs();
		int max = loaded.length;
		Map<Integer, Npc> map = new HashMap<Integer, Npc>();
		int index = RandomUtil.random.nextInt(max);

		// Capping to the table size lets the loop end when there are fewer NPCs than the limit.
		// The cap is written back to the static field, so it stays lowered for later calls.
		if (maxRandomNpcCount > max) {
			maxRandomNpcCount = max;
		}

		while (map.size() < maxRandomNpcCount) {
			map.put(index, loaded[index]);
			index = RandomUtil.random.nextInt(max);
		}
		Npc[] result = new Npc[map.size()];
		index = 0;
		for (int i = 0; i < max; i++) {
			if (map.containsKey(i)) {
				result[index++] = map.get(i);
			}
		}

		return result;
	}

	/**
	 * The legacy format is a single waypoints element whose attributes p1..pN each hold "x,y,z".
	 * The point count is taken from the element's attribute count, so the element is expected to
	 * carry only these attributes.
	 */
	private static WayPoint[] parseLegacyWaypoints(XmlResourceReader doc) {
		NodeList list = doc.getElements("waypoints");
		AssertUtil.assertTrue(list.getLength() == 1);
		Node root = list.item(0);
		NamedNodeMap attrs = root.getAttributes();
		WayPoint[] joints = new WayPoint[attrs.getLength()];

		for (int i = 0; i < joints.length; i++) {
			String val = doc
					.getAttribute(attrs, "p" + (i + 1), true);			
			joints[i] = new WayPoint();
			SimpleVector v = RaceLoader.parseVector3(val);
			joints[i].setPosition(v);
			// Every legacy point has the next waypoint as its only lane.
			joints[i].setLanes(new int[1]);
			joints[i].getLanes()[0] = WayPoint.nextIndex(i, joints.length);
			// The height from the file is always replaced by 20 for legacy points.
			joints[i].getPosition().y = 20f;
		}
		return joints;
	}

	/**
	 * The root's road_width attribute is the default width, stored through setHeight. Only wp
	 * nodes with attributes become points, so the array size equals that count.
	 */
	private static WayPoint[] parseWaypointsV1(XmlResourceReader doc) {
		float defaultHeight = Float.parseFloat(doc.getAttribute(doc.getRoot()
				.getAttributes(), "road_width", true));

		NodeList list = doc.getElements("wp");
		int count = 0;
		for (int i = 0; i < list.getLength(); i++) {
			Node n = list.item(i);
			if (n.getAttributes() != null)
				count++;
		}

		WayPoint[] joints = new WayPoint[count];
		int jointsIndex = 0;
		for (int i = 0; i < list.getLength(); i++) {
			Node item = list.item(i);
			NamedNodeMap attrs = item.getAttributes();
			if (attrs == null)
				continue;

			joints[jointsIndex] = new WayPoint();
			int index = Integer.parseInt(doc.getAttribute(attrs, "idx", true));
			int nChildren = 0;
			String lane = null;

			// Children are counted from child0 upward until the first missing index. For example,
			// child0, child1 and child3 give two lanes.
			while (true) {
				lane = doc.getAttribute(attrs, "child" + nChildren, false);
				if (lane == null) {
					break;
				}
				nChildren++;
			}
			if (nChildren > 0) {
				joints[jointsIndex].setLanes(new int[nChildren]);
				for (int j = 0; j < nChildren; j++) {
					String s = doc.getAttribute(attrs, "child" + j, true);
					joints[jointsIndex].getLanes()[j] = Integer.parseInt(s);
				}
			} else {
				// A point with no children gets one lane from WayPoint.nextIndex, given the node's
				// list position i and the point count.
				joints[jointsIndex].setLanes(new int[1]);
				joints[jointsIndex].getLanes()[0] = WayPoint.nextIndex(i,
						joints.length);
			}

			String shight = doc.getAttribute(attrs, "width", false);
			// A present width overrides road_width, and a negative width falls back to it. For
			// example, width="-1" uses road_width.
			float height = defaultHeight;
			if (shight != null) {
				height = Float.parseFloat(shight);
				if (height < 0)
					height = defaultHeight;
			}

			// gravity=1 calls setOpen, InAir=1 calls setBlocked, and RoadFork=1 calls setReverse;
			// any other integer leaves these flags untouched.
			String sSlope = doc.getAttribute(attrs, "gravity", false);
			int slope = (sSlope == null) ? 0 : Integer.parseInt(sSlope);
			if (slope == 1)
				joints[jointsIndex].setOpen(true);

			String sAirBorne = doc.getAttribute(attrs, "InAir", false);
			int airBorne = (sAirBorne == null) ? 0 : Integer
					.parseInt(sAirBorne);
			if (airBorne == 1)
				joints[jointsIndex].setBlocked(true);

			// A present MinEnterSPD is parsed as an integer and passed to setLap.
			String sCheat = doc.getAttribute(attrs, "MinEnterSPD", false);
			if (sCheat != null) {
				int cheat = Integer.parseInt(sCheat);
				joints[jointsIndex].setLap(cheat);
			}

			String sReverse = doc.getAttribute(attrs, "RoadFork", false);
			int reversible = (sReverse == null) ? 0 : Integer
					.parseInt(sReverse);
			if (reversible == 1)
				joints[jointsIndex].setReverse(true);

			String sDuPen = doc.getAttribute(attrs, "surface", false);
			// Only SAND, DUST, SNOW and HALO, matched exactly, set a surface; other text leaves
			// the point's default.
			if (sDuPen != null) {
				if (sDuPen.equals("SAND"))
					joints[jointsIndex]
							.setSurfaceType(WayPoint.SURFACE_TYPE.SAND);
				else if (sDuPen.equals("DUST"))
					joints[jointsIndex]
							.setSurfaceType(WayPoint.SURFACE_TYPE.DUST);
				else if (sDuPen.equals("SNOW"))
					joints[jointsIndex]
							.setSurfaceType(WayPoint.SURFACE_TYPE.SNOW);
				else if (sDuPen.equals("HALO"))
					joints[jointsIndex]
							.setSurfaceType(WayPoint.SURFACE_TYPE.HALO);
			}

			// matrix components are stored as m<row><column>
			joints[jointsIndex].setMatrix(new Matrix());
			// The components array comes from getMatrix().f(). Slot x reads attribute "m" + x/4 +
			// x%4, so x=13 reads "m31". Missing entries keep the new matrix's values.
			float[] components = joints[jointsIndex].getMatrix().f();
			for (int x = 0; x < 16; x++) {
				String sXO = doc.getAttribute(attrs,
						"m" + (x / 4) + (x % 4), false);
				if (sXO != null) {
					components[x] = Float.parseFloat(sXO);
				}
			}

			// Exactly "True" sets shortcut; any other present text clears it. IsFly follows the
			// same rule and is passed to setFinish.
			String sSCut = doc
					.getAttribute(attrs, "IsEnclosedSpace", false);
			if (sSCut != null) {
				if (sSCut.equals("True")) {
					joints[jointsIndex].setShortcut(true);
				} else {
					joints[jointsIndex].setShortcut(false);
				}
			}

			String sFly = doc.getAttribute(attrs, "IsFly", false);
			if (sFly != null) {
				boolean fly = sFly.equals("True") ? true : false;
				joints[jointsIndex].setFinish(fly);
			}

			// The idx attribute is stored as the point's index, separate from its array position.
			// The position is taken from matrix slots 12, 13 and 14, attributes m30, m31 and m32.
			joints[jointsIndex].setIndex(index);
			joints[jointsIndex].setHeight(height);
			joints[jointsIndex].setPosition(new SimpleVector(components[12],
					components[13], components[14]));
			joints[jointsIndex].getMatrix().b(components);
			jointsIndex++;
		}
		return joints;
	}

	/**
	 * Each light element's required x, y and z attributes become one PositionHolder position.
	 */
	private static PositionHolder[] parseLightPoints(XmlResourceReader doc) {
		NodeList list = doc.getElements("light");
		int count = 0;
		for (int i = 0; i < list.getLength(); i++) {
			Node n = list.item(i);
			if (n.getAttributes() != null)
				count++;
		}

		PositionHolder[] joints = new PositionHolder[count];
		for (int i = 0; i < list.getLength(); i++) {
			Node item = list.item(i);
			NamedNodeMap attrs = item.getAttributes();
			joints[i] = new PositionHolder();

			float x = Float.parseFloat(doc.getAttribute(attrs, "x", true));
			float y = Float.parseFloat(doc.getAttribute(attrs, "y", true));
			float z = Float.parseFloat(doc.getAttribute(attrs, "z", true));
			joints[i].setPosition(new SimpleVector(x, y, z));
		}
		return joints;
	}

	/**
	 * Only the first lightmap element is used, and its x, y, w and h values go to
	 * ResourceManager2.setLightMap. A file with no lightmap element throws, which stops the race
	 * build.
	 */
	private static void applyLightMapConfig(XmlResourceReader doc) {
		NodeList list = doc.getElements("lightmap");

		if (list.getLength() >= 1) {
			Node item = list.item(0);
			NamedNodeMap attrs = item.getAttributes();

			float x = Float.parseFloat(doc.getAttribute(attrs, "x", true));
			float y = Float.parseFloat(doc.getAttribute(attrs, "y", true));
			float w = Float.parseFloat(doc.getAttribute(attrs, "w", true));
			float h = Float.parseFloat(doc.getAttribute(attrs, "h", true));
			ResourceManager2.setLightMap(x,y,w,h);
		} else {
			throw new RuntimeException(
					"LightMap config is wrong! Please ask JDoe, thanks!!");
		}

	}

	/**
	 * Upper bound on the number of distinct NPC types per race. pickRandomNpcCarTypes lowers it
	 * for good when the NPC table is smaller.
	 */
	private static int maxRandomNpcCount = 4;

}

/*
 * Holds the state of one boss-fight race and builds its entities. init creates the player, then
 * the boss, then optionally civilians and NPC cars, reporting loading progress between steps.
 * createBoss reads the StageConfig whose name matches the boss name and can turn off civilian or
 * NPC loading, which is why it runs before those two steps. The boss AI and its stages and skills
 * are instantiated by reflection from class names in that config, all resolved in this package.
 * The rest are flags and values that other race code reads and sets: fight stage, pause, race-time
 * display and update, add-time flag and total race time.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.Shader;
import com.mz.jpctl.resource.ShaderManager;
import com.mz.jpctl.scene.SceneView;
import com.mz.racing.play.CarFactory;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceEnv;
import com.mz.racing.play.RaceLoader;
import com.mz.racing.play.components.BossItemComponent;
import com.mz.racing.play.data.BaseRecord;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.CarSkinData;
import com.mz.racing.play.data.GameDataManager;
import com.mz.racing.play.data.PartInfo;
import com.mz.racing.play.shoot.BulletManager;
import com.mz.racing.play.shoot.MachineGun;
import com.mz.racing.scene.LoadingView;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.ModelConfig;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.init2d.ProfileData;
import com.mz.racing.view2d.init2d.RankEntry;
import com.mz.racing.view2d.init2d.StageConfig;
import com.mz.racing.view2d.init2d.TrackEntry;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Skeleton;

public class BossFightData extends RaceData {
	protected long mTotalRaceTime;
	/**
	 * Size of the fixed civilian pool built by createCivilian; BossFightCivilianSystem only reuses
	 * these entities.
	 */
	public static final int NUM_CIVILIANS = 12;
	public static final int SCENE_COUNT = 2;
	public static final float SCENE_LENGTH = 15000;
	public static final float SCENE_WIDTH = 550;
	public static final float MOTO_SPEED = 800f;

	protected boolean mbPaused;
	
	protected BossAiBase mBossAi;
	protected String mBossName;
	/**
	 * Starts as NOT_STARTED; BossFightCivilianSystem spawns only during FREE_FIGHT, and
	 * setCurrentStage is the only setter here.
	 */
	public static enum FIGHT_STAGES {
		NOT_STARTED,
		FREE_FIGHT,
		BOSS_FIGHT,
	}
	
	protected FIGHT_STAGES mStage = FIGHT_STAGES.NOT_STARTED;
	/**
	 * Both default to true and can only be cleared, by createBoss, before init reads them.
	 */
	protected boolean mLoadNpc = true;
	protected boolean mLoadCivilian = true;
	protected boolean mBossStageCameraTime = false;
	protected boolean mBossStageCameraStart = false;
	protected boolean mShowRaceTime=false;
	protected boolean mUpdateRaceTime=false;
	protected boolean mCanAddTime=false;
	
	public BossFightData(RaceEnv race_env, CarAttribute car_attribute, CarSkinData car_skin) {
		super(race_env, car_attribute, car_skin);
		
		// The boss is chosen by bossName; createBoss looks up the StageConfig with that name.
		mBossName = race_env.bossName;
	}

	public boolean canAddTime() {
		return mCanAddTime;
	}
	
	protected void createBoss(SceneView sceneview) {
		World world = sceneview.getGameContext().getWorld();

		StageConfig stage_config = null;
		// Linear search by name; the first config with that name wins.
		for (StageConfig sc : Init.stageConfigs) {
			if (sc.getName().equals(mBossName)) {
				stage_config = sc;
				break;
			}
		}
		if (stage_config == null) {
			throw new RuntimeException("Trying to create boss " + mBossName +
					" but couldn't find it in boss.xml!");
		}
		
		// A positive rank disables NPC cars and a positive count disables civilians; init checks
		// both after this method returns.
		if (stage_config.getRank() > 0) {
			mLoadNpc = false;
		}
		if (stage_config.getCount() > 0) {
			mLoadCivilian = false;
		}
		bossCar = Entity.createEntity("boss", sceneview.getGameContext());
		Object3D bossObj;
		if (stage_config.getPath().endsWith(".bones") ) { // 动态骨骼
			// Models are cached by path, so a second fight with the same boss reuses the loaded
			// object instead of loading it again.
			if (!Res.bones.contains(stage_config.getPath())) {
				Res.bones.put(stage_config.getPath(), Res.bones.load(stage_config.getPath()));
			}
			bossObj = Res.bones.get(stage_config.getPath());
		
		} else {
			if (!Res.models.contains(stage_config.getPath())) {
				Res.models.put(stage_config.getPath(), Res.models.load(stage_config.getPath()));
			}
			bossObj = Res.models.get(stage_config.getPath());
		}
		if (bossObj.Q() != world) {
			if (bossObj.Q() != null) {
				bossObj.Q().a(bossObj);
			}
			world.b(bossObj);
		}
		bossObj.a(0);
		bossObj.i(SimpleVector.a);
		
		// A positive getSpeed value is passed to the object and, below, to the model component's
		// setScale; zero or less leaves both unchanged.
		if (stage_config.getSpeed() > 0) {
			bossObj.f(stage_config.getSpeed());
		}	
		bossObj.c((float)Math.PI);	
		BossComModel3D modelComponent = new BossComModel3D();
		if (stage_config.getSpeed() > 0) {
			modelComponent.setScale(stage_config.getSpeed());
		}	
		modelComponent.init(bossObj);
		bossCar.addComponent(modelComponent);
		// The icon texture is registered once under its path, and later loads reuse it.
		if (!TextureManager.getInstance().c(stage_config.getIcon())) {
			Texture texture = Res.textures.load(stage_config.getIcon(), true);
			texture.g(false);
			TextureManager.getInstance().a(stage_config.getIcon(), texture);
		}
		bossObj.b(stage_config.getIcon());	
		
		if (stage_config.isEnabled()) {
			bossObj.c(220);
		}
		//pre-load textures and models.
		Shader hited_shader = ShaderManager.getInstance().getShader(
				Res.SHADER_TYPE.BOSS_HITED, true);		 
		bossObj.a(hited_shader.getGlslShader());
			
		// The first loop only fills the caches for the first getLevel parts and the second builds
		// them, so getParts must hold at least getLevel entries.
		for (int i = 0; i < stage_config.getLevel(); i++) {
			TrackEntry track = stage_config.getParts()[i];
			if (track.soundPath.endsWith("bones")) {
				if (!Res.bones.contains(track.soundPath)) {
					Res.bones.put(track.soundPath, Res.bones.load(track.soundPath));
				}
			} else {
				if (!Res.models.contains(track.soundPath)) {
					Res.models.put(track.soundPath, Res.models.load(track.soundPath));
				}
			}
		
			if (!TextureManager.getInstance().c(track.imagePath)) {
				Texture texture = Res.textures.load(track.imagePath, true);
				texture.g(false);
				TextureManager.getInstance().a(track.imagePath, texture);
			}
		}
		
		
		for (int i = 0; i < stage_config.getLevel(); i++) {
			TrackEntry track = stage_config.getParts()[i];
			
			Object3D part ;
			if (track.soundPath.endsWith("bones")) {	
				// Each part is built from the cached model for its path and named after its
				// track's imagePath texture.
				part = ModelLoader.copyModel(Res.bones.get(track.soundPath), true, true);
			} else {
				part = ModelLoader.copyModel(Res.models.get(track.soundPath), true, true);
			}
			part.a(0);
			part.j(bossObj.c(Util.tmpVectorB));
			part.f(bossObj);			
			part.b(track.imagePath);

			if (bossObj instanceof Animated3D) { // 动态骨骼的部件应该是动态的
				Animated3D boss_animation_component = (Animated3D)bossObj;
				Skeleton boss_object3d_skeleton = boss_animation_component.S();
				// Uses the first skeleton index whose entry equals track.description; a part with
				// no match skips this step.
				for (int j = 0; j < boss_object3d_skeleton.a(); j++) {
					if (boss_object3d_skeleton.a(j).c().equals(track.description)) {
						part.a(
							boss_animation_component.R().b(j));
						break;
					}
				}
			}
			world.b(part);			
			// Registered under track.label, so parts with the same label share one key on the
			// model component.
			modelComponent.addExtraObject3d(part, track.label);
			part.a(hited_shader.getGlslShader());
		}
		
		try {
			// The AI class name comes from getTitle; if lookup or construction throws one of the
			// caught exceptions, the boss keeps no AI and mBossAi stays null.
			Class<?> boss_ai_class = Class.forName("com.mz.racing.play.bossfight." + stage_config.getTitle());
			if (boss_ai_class == null) {
				throw new RuntimeException("Cannot find AI " + stage_config.getTitle() +
						" for boss " + stage_config.getName());
			}
			Component boss_ai = (Component) boss_ai_class.newInstance();
			if ( !(boss_ai instanceof BossAiBase) ) {
				throw new RuntimeException("AI " + stage_config.getTitle() +
						" is not a boss AI!");
			}
			BossAiBase boss_ai_component = (BossAiBase) boss_ai;			
			// getScale sets both the current and the full HP, so the boss starts at full health.
			boss_ai_component.setHp(stage_config.getScale());			
			boss_ai_component.setFullHp(stage_config.getScale() );
			
			ModelConfig[] model_config = stage_config.getOptions();
			// Each ModelConfig becomes one BossStage, with its id, a minimum HP from flags, an
			// optional conversation, its skills and a skill cooldown from timestamp.
			for (int i = 0; i < model_config.length; i++) {
				Class<?> boss_stage_class =
						Class.forName("com.mz.racing.play.bossfight." + model_config[i].label);
				if (boss_stage_class == null) {
					throw new RuntimeException("Cannot find boss stage " + model_config[i].label);
				}
				BossStage boss_stage = (BossStage)boss_stage_class.newInstance();				
				boss_stage.setId(model_config[i].id);
				boss_stage.setMinHp(model_config[i].flags);
				if ( !model_config[i].records.isEmpty() ) {
					
					for (int j = 0; j < model_config[i].records.size(); j++) {
						RankEntry rank = model_config[i].records.get(j);
						
						// Uses the first record whose rank and score match the player's current
						// map id and map index; with no match, no conversation is set here.
						if( rank.rank == PlayerInfo.getInstance().MAP_ID && rank.score == PlayerInfo.getInstance().MAP_ID_INDEX ){
							
							boss_stage.setStageConv(rank.title);
							break;
						}
					}
				}
				Iterator<Map.Entry<String, ProfileData>> skill_iterator = model_config[i].entries.entrySet().iterator();
				while (skill_iterator.hasNext()) {		
					 Map.Entry<String, ProfileData> s_e = skill_iterator.next();
					 ProfileData profile_data = s_e.getValue();
					 // Each profile entry names a skill class; initTime configures the new skill
					 // from that profile before it joins the stage.
					 Class<?> boss_skill_class =
							 Class.forName("com.mz.racing.play.bossfight." + profile_data.name);
					 if (boss_skill_class == null) {
						 throw new RuntimeException("Cannot find boss skill " + profile_data.name);
					 } 
					 BossSkillBase boss_skill = (BossSkillBase) boss_skill_class.newInstance();
					 boss_skill.initTime(profile_data);		
					 boss_stage.getSkills().add(boss_skill);
				}
    			boss_stage.setSKILL_COLD_DOWN(model_config[i].timestamp);
				boss_ai_component.addStage(boss_stage);    	
			}
			bossCar.addComponent(boss_ai_component);	
	    	mBossAi = boss_ai_component;	    	
			BossItemComponent item_component =
					new BossItemComponent(stage_config.getEntries());
			bossCar.addComponent(item_component);			
			bossCar.addComponent(new BossFightGoldCarrier());
			
			
			
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	protected void createCivilian(SceneView sceneview) {		
		// Every civilian's assets are preloaded first, then the resource manager releases
		// resources, and only then are the entities built.
		civilians = new Entity[NUM_CIVILIANS]; 
		BaseRecord[] civilian_records = RaceLoader.randomSelectCars(NUM_CIVILIANS);
		for (int i = 0; i < civilians.length; i++) {
			BaseRecord.preloadAssets(civilian_records[i]);
		}

		com.mz.racing.util.ResourceManager resourceManager = com.mz.racing.util.ResourceManager.getInstance();
		resourceManager.releaseResources(true);
		for (int i = 0; i < civilians.length; i++) {
			civilians[i] = CarFactory.createCivilianCarByType(CarFactory.CarType.CIVILIAN_OF_BOSS_FIGHT, 
					civilian_records[i],
					sceneview.getGameContext());
			// Names run civilian0 to civilian11 for the twelve pool entries.
			civilians[i].setName("civilian" + i);
			ModelComponent d3cc = (ModelComponent)
					civilians[i].getComponent(ComponentType.MODEL3D);
			d3cc.getObject3d().b(false);
			AssertUtil.register(civilians[i]);
		}
	}
	
	protected void createNpc(SceneView sceneview) {
		com.mz.racing.util.ResourceManager resourceManager = com.mz.racing.util.ResourceManager.getInstance();
		CarSkinData player_car_setting = RaceLoader.getCurrentCarSetting();
		ArrayList<Integer> npc_index = new ArrayList<Integer>();		
		CarSkinData[] car_skin_data = GameDataManager.getSkinTable().getItems();
		CarAttribute[] car_attribute_data = GameDataManager.getCarData().getAttributes();
		// One NPC per skin in the table except the player's current skin: with 5 skins, 4 NPCs are
		// built.
		for (int i = 0; i < car_skin_data.length; i++) {
			if (car_skin_data[i].getId() != player_car_setting.getId()) {
				npc_index.add(i);
			}
		}
		npcCars = new Entity[npc_index.size()];
		for (int i = 0; i < npcCars.length; i++) {
			CarSkinData pnc_skin_data = car_skin_data[npc_index.get(i)];
			resourceManager.release(pnc_skin_data.getResourceName(), 3);
			resourceManager.release(pnc_skin_data.getResourceName(), 1);
			
			// The +1 keeps attribute index 0 out of the choice; the same index also picks the NPC
			// bullet below.
			int car_attr_index = RandomUtil.randomInt(car_attribute_data.length - 2) + 1;
			
			CarAttribute pnc_car_attr = car_attribute_data[car_attr_index]; 
			resourceManager.release(
					pnc_car_attr.texturePath,
					3);
			resourceManager.release(
					pnc_car_attr.modelPath,
					1);
			//配件 模型也加入 内存
			for( PartInfo partInfo : pnc_car_attr.parts )
			{
				if(partInfo==null){
					continue;
				}
				resourceManager.release( partInfo.model, 2);
			}
			
			resourceManager.releaseResources(true);
			
			npcCars[i] = CarFactory.createCar(CarFactory.CarType.NPC_OF_BOSS_FIGHT,
					car_attribute_data[car_attr_index],
					pnc_skin_data,
					sceneview.getGameContext());
			BossFightNpcComponent npc_component = new BossFightNpcComponent();
			// NPC 0 sits at distance 150 and x -80, NPC 1 at 220 and 80, NPC 2 at 290 and 240.
			npc_component.setDistance(150 + (i) * 70);
			npc_component.setXOffset(i * 160 - 80);
			npcCars[i].addComponent(npc_component);
			MachineGun machine_gun = new MachineGun();
			machine_gun.setRaceData(this);
			machine_gun.setBulletInfo(
					BulletManager.getInstance().getNPCBullet(car_attr_index));
			npcCars[i].addComponent(machine_gun);
		}
	}
	
	protected void createPlayer(GameContext mContext) {
		// createPlayer may run only once per race data, since playerCar must still be null.
		AssertUtil.assertTrue(playerCar == null);
		playerCar = CarFactory.createCar(CarFactory.CarType.PLAYER_OF_BOSS_FIGHT,
				getPlayerAttribute(),
				getPersonAttribute(),
				mContext);						
		playerCar.addComponent(new BossFightPlayerComponent());
		
		MachineGun machine_gun = new MachineGun();
		// The player's gun takes its bullet level from the PlayerInfo car id, not from the
		// attribute used to build the car.
		int level_car_id = PlayerInfo.getInstance().CAR_ID;
		machine_gun.setRaceData(this);
		machine_gun.setBulletInfo(
				BulletManager.getInstance().getCarBulletLevelInfo(level_car_id));
		playerCar.addComponent(machine_gun);
	}
	
	@Override
	public Object3D[] getBar() {
		return null;
		
	}
	public FIGHT_STAGES getCurrentStage() {
		return mStage;
	}
	
	public long getTotalRaceTime() {
		return mTotalRaceTime;
	}
	
	@Override
	protected void init(SceneView sceneview) {
		super.init(sceneview);
		LoadingView.getInstance().updateProgress(50);
		AssertUtil.beginSection("create player");
		createPlayer(sceneview.getGameContext());
		AssertUtil.endSection("create player");
		LoadingView.getInstance().updateProgress(55);
		AssertUtil.beginSection("create boss");
		createBoss(sceneview);
		AssertUtil.endSection("create boss");
		LoadingView.getInstance().updateProgress(70);
		if (mLoadCivilian) {
			AssertUtil.beginSection("create civilian");
			createCivilian(sceneview);
			AssertUtil.endSection("create civilian");
		}
		LoadingView.getInstance().updateProgress(90);
		if (mLoadNpc) {
			AssertUtil.beginSection("create npc");
			createNpc(sceneview);
			AssertUtil.endSection("create npc");
		}
		LoadingView.getInstance().updateProgress(99);
	}
	
	@Override
	public boolean isFirstPlay() {
		// Comes from the player's boss-fight guide flag in PlayerInfo.
		return PlayerInfo.getInstance().mBossFightGuide;
	}
	
	@Override
	public boolean isPaused() {
		return mbPaused;
	}
	
	public boolean isShowRaceTime() {
		return mShowRaceTime;
	}
	
	public boolean isUpdateRaceTime() {
		return mUpdateRaceTime;
	}
	
	@Override
	public void onDestroy() {		
		// The boss AI is destroyed before the base teardown; the null check covers a boss built
		// without AI.
		if (mBossAi != null) {
			mBossAi.destroy();
			mBossAi = null;
		}
		super.onDestroy();
	}
	
	public void setCanAddTime(boolean canAddTime) {
		this.mCanAddTime = canAddTime;
	}	
	
	public void setCurrentStage(FIGHT_STAGES stage) {
		mStage = stage;
	}
	
	public void setPaused(boolean paused) {
		mbPaused = paused;
	}
	
	public void setShowRaceTime(boolean isShow) {
		mShowRaceTime = isShow;
		// Without a GameViewManager only the field changes; otherwise a message with what 34 and
		// arg1 1 or 0 is posted to its handler.
		if (com.mz.racing.view2d.game.GameViewManager.isCreated())
		{
			Message msg = Message.obtain();
			msg.what = 34;
			msg.arg1 = isShow?1:0;
		    GameViewManager.getInstance().handler.sendMessage(msg);
		}
	}
	
	public void setTotalRaceTime(long totalRaceTime) {
		mTotalRaceTime = totalRaceTime;
	}
	
	public void setUpdateRaceTime(boolean isUpdate) {
		mUpdateRaceTime = isUpdate;
	}

	
}

/*
 * Builds race entities (player cars, opponent NPCs, civilian traffic, police cars and big gold
 * carriers) by creating an Entity and attaching a model plus components chosen per car type and
 * race mode. The public createCar, createNpcCarByType and createCivilianCarByType dispatch on
 * CarType to private builders. Player and NPC cars share setupCarComponents, which loads the model
 * and adds movement, waypoint, buff, shadow, parts, skills, weapon and equipment; skinned player
 * cars then get attachBaseComponents for collision, controller, animation and mounts. Tuning comes
 * from the CarAttribute, the player's car level in PlayerInfo, and the static GameConfig held in
 * carData. The static npcCounter is shared by all calls and rotates through the supplied Npc array
 * for rider models.
 */
package com.mz.racing.play;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.data.RaceDescriptor;
import com.common.util.math.RandomUtil;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.bossfight.BossFightCivilianComponent;
import com.mz.racing.play.components.AiComponent;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.components.ComCollision;
import com.mz.racing.play.components.ComCollision.CollisionCheckType;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.ControllerComponent;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.components.EquipComponent;
import com.mz.racing.play.components.GoldCarrierComponent;
import com.mz.racing.play.components.PoliceComponent;
import com.mz.racing.play.components.PrizeComponent;
import com.mz.racing.play.components.RandomComponent;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.components.SkillComponent;
import com.mz.racing.play.components.WeaponComponent;
import com.mz.racing.play.data.BaseRecord;
import com.mz.racing.play.data.BigCar;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.CarSkinData;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.EquipItemInfo.EquipItem;
import com.mz.racing.play.data.GameConfig;
import com.mz.racing.play.data.GameDataManager;
import com.mz.racing.play.data.Npc;
import com.mz.racing.play.data.PartInfo;
import com.mz.racing.play.data.RaceDescriptor.RaceMode;
import com.mz.racing.play.data.TrackRecord;
import com.mz.racing.play.goldrace.GoldRaceAiBase;
import com.mz.racing.play.goldrace.GoldRaceAiBase2;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.normalrace.SkillTree;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.init2d.CarData;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Skeleton;

/**
 * 生产各种车辆
 */
public class CarFactory {
    /**
     * Game configuration read once when the class loads; it supplies part model, bone and extra
     * names per car id and the Npc list used for cop riders. Several methods declare a local
     * CarData variable with the same name, which hides this field inside them.
     */
    static GameConfig carData = GameDataManager.getInstance().getConfig();

    /**
     * Round-robin cursor into the Npc array given to attachRandomTrafficPart. Being static, it
     * keeps its value across calls and across different arrays, and it is wrapped there before
     * indexing.
     */
    private static int npcCounter = 0;

    /**
     * Loads the model through loadModelLayered, passing printable as its withTexture flag. When a
     * boundingBox is given, the copy gets two further calls using that vector; with null, the copy
     * is returned as loaded.
     */
    private static ModelComponent createModelAt(World world, boolean reinforced, String name, String texName, SimpleVector boundingBox, boolean printable) {
        ModelComponent modelComp = loadModelLayered(name, texName, printable);

        Object3D car = modelComp.getObject3d();

        if (boundingBox != null) {
            car.j(SimpleVector.a(boundingBox));
            car.A();
        }

        return modelComp;
    }

    /**
     * When modelPath equals texPath, no separate texture name is applied: with withTexture the
     * copy is made with both flags true, and without it the source object is handed to h.
     * Otherwise texPath is applied to the copy through b.
     */
    private static ModelComponent loadModel(String modelPath, String texPath, boolean withTexture) {
        Object3D source = Res.primary.getModel(modelPath);
        if (source == null) {//如果在Res.primary中没找到车模型,则到Res.secondary去找
            source = Res.secondary.getModel(modelPath);
        }

        Object3D car;
        if (withTexture) {
            if (modelPath.equals(texPath)) {//同名字
                car = ModelLoader.copyModel(source, true, true);
            } else {
                car = ModelLoader.copyModel(source, true, false);
                car.b(texPath);
            }
        } else {
            car = ModelLoader.copyModel(source, false);
            if (modelPath.equals(texPath)) {
                car.h(source);
            } else {
                car.b(texPath);
            }
        }

        ModelComponent modelComp = new ModelComponent();
        modelComp.init(car);

        return modelComp;
    }

    /**
     * Builds the MoveComponent from the attribute and the car's level curves. curveLevel is 0 for
     * non-players and the owned car's level for players, and it is forced to 3 only while the
     * first boss challenge flag is set and the game is paused. Mapping to configure:
     * carAttribute.brakes goes first, carAttribute.acceleration second, the gripCurve entry third
     * and price last.
     */
    private static MoveComponent createMovementComponent(Entity entity, CarAttribute carAttribute) {
        int carId = carAttribute.carId;
        CarData carData = Init.cars.get(carId);
        int curveLevel = 0;
        if (entity.isPlayer()) {
            curveLevel = PlayerInfo.getInstance().getCarInfo(carData).getLevel();
        }
        //第一次首领赛，需要调用3级刹车性能
        if (PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS
                && GameInterface.getInstance().isPaused()) {
            curveLevel = 3;
        }

        float acceleration = carAttribute.brakes;
        float vel = carAttribute.acceleration;
        // gripCurve is indexed before any clamping, so it must hold at least curveLevel + 1
        // entries.
        float turnSpeed = carData.gripCurve.get(curveLevel);
        MoveComponent comMove = new MoveComponent();

        comMove.configure(acceleration, vel, turnSpeed, carAttribute.price);
        comMove.setTopSpeed(carAttribute.topSpeed);
        comMove.setOffset(carAttribute.offset);
        if (entity.isPlayer()) {//设置刹车
            // Only the brakeCurve lookup is clamped. For example, with three entries and a level
            // of 5, curveLevel becomes 2 and entry 2 is used.
            if (curveLevel >= carData.brakeCurve.size()) {
                curveLevel = carData.brakeCurve.size() - 1;
            }
            // A non-positive curve value falls back to a minimum speed of 50, so an entry of 0
            // gives 50 and an entry of 120 gives 120. Non-player cars keep the MoveComponent's
            // default minSpeed.
            comMove.minSpeed = carData.brakeCurve.get(curveLevel) <= 0 ? 50.0F : carData.brakeCurve.get(curveLevel);
        }

        return comMove;
    }

    /**
     * Entry point for player cars and the boss-fight opponent, all of which need skin data, so a
     * null carSkinData fails the assertion before dispatch. NPC and civilian types have their own
     * entry points and throw here.
     */
    public static Entity createCar(CarFactory.CarType carType, CarAttribute carAttribute, CarSkinData carSkinData, GameContext context) {
        AssertUtil.assertNotNull(carSkinData);
        Entity entity = null;
        switch (carType) {
            case PLAYER_OF_NORMAL_RACE:
                entity = createNormalPlayerCar(carAttribute, carSkinData, context);
                break;
            case PLAYER_OF_GOLD_RACE:
                entity = createGoldPlayerCar(carAttribute, carSkinData, context);
                break;
            case PLAYER_OF_BOSS_FIGHT:
                entity = createBossPlayerCar(carAttribute, carSkinData, context);
                break;
            case NPC_OF_BOSS_FIGHT:
                entity = createBossNpcCar(carAttribute, carSkinData, context);
                break;
            default:
                throw new RuntimeException("错误的车辆类型：" + carType);
        }
        AssertUtil.assertNotNull(entity);
        return entity;
    }

    /**
     * Entry point for route-following NPCs in timing, normal and demolition races. These cars take
     * their rider model from npcs instead of skin data; any other type throws.
     */
    public static Entity createNpcCarByType(CarFactory.CarType carType, CarAttribute carAttribute, Npc[] npcs, GameContext context) {
        Entity entity = null;
        switch (carType) {
            case NPC_OF_TIMING_RACE:
                entity = createNpcCar(carAttribute, npcs, context);
                break;
            case NPC_OF_NORMAL_RACE:
                entity = createNpcCarWithRoute(carAttribute, npcs, null, context);
                break;
            case NPC_OF_DEMOLITION_RACE:
                entity = createDemolitionNpcCar(carAttribute, npcs, context);
                break;
            default:
                throw new RuntimeException("错误的车辆类型：" + carType);
        }
        AssertUtil.assertNotNull(entity);
        return entity;
    }

    /**
     * Entry point for civilian traffic. The gold, normal and boss-fight variants differ in which
     * AI, movement and gold components they add; any other type throws.
     */
    public static Entity createCivilianCarByType(CarFactory.CarType carType, BaseRecord baseRecord, GameContext context) {
        Entity entity = null;
        switch (carType) {
            case CIVILIAN_OF_GOLD_RACE:
                entity = createGoldCivilianCar(baseRecord, context);
                break;
            case CIVILIAN_OF_NORMAL_RACE:
                entity = createCivilianCar(baseRecord, context);
                break;
            case CIVILIAN_OF_BOSS_FIGHT:
                entity = createBossCivilianCar(baseRecord, context);
                break;
            default:
                throw new RuntimeException("错误的车辆类型：" + carType);
        }
        AssertUtil.assertNotNull(entity);
        return entity;
    }

    /**
     * Gold-race player: same curve setup as the normal player car, then a ScoreComponent built
     * with true and a PrizeComponent.
     */
    private static Entity createGoldPlayerCar(CarAttribute carAttribute, CarSkinData carSkinData, GameContext context) {
        Entity entity = Entity.create("player", context);
        entity.setPlayer(true);

        {//设置加速度和刹车性能
            int carId = carAttribute.carId;
            CarData carData = Init.cars.get(carId);
            int curveLevel = 0;
            // setPlayer(true) was just called, so this branch runs and the level comes from the
            // player's owned car.
            if (entity.isPlayer()) {
                curveLevel = PlayerInfo.getInstance().getCarInfo(carData).getLevel();
            }
            //第一次首领赛，需要调用3级刹车性能
            if (PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS
                    && GameInterface.getInstance().isPaused()) {
                curveLevel = 3;
            }

            carAttribute.acceleration = carData.accelCurve.get(curveLevel);
            carAttribute.brakes = carData.turnCurve.get(curveLevel);
        }

        // Passing null npcs works because carSkinData is non-null here, so setupCarComponents
        // takes the skin branch and never reads the Npc array.
        setupCarComponents(entity, carAttribute, null, carSkinData, context.getWorld(), false);
        // Must follow setupCarComponents, because it reads the MODEL3D component and the skin
        // extra object that setup registered.
        attachBaseComponents(entity, carAttribute, carSkinData);
        entity.addComponent(new ScoreComponent(true));
        entity.addComponent(new PrizeComponent());
        return entity;
    }

    /**
     * NPC：计时赛
     */
    private static Entity createNpcCar(CarAttribute carAttribute, Npc[] npcs, GameContext context) {
        String name = "npc";

        Entity entity = Entity.create(name, context);
        setupCarComponents(entity, carAttribute, npcs, null, context.getWorld(), true);

        Object3D carModel = ((ModelComponent) entity.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
        carModel.a(1);
        entity.addComponent(new ScoreComponent());
        entity.addComponent(new AiComponent());

        return entity;
    }

    /**
     * NPC：普通赛
     */
    private static Entity createNpcCarWithRoute(CarAttribute carAttribute, Npc[] npcs, CarSkinData carSkinData, GameContext context) {
        String name = "npc";

        Entity entity = Entity.create(name, context);
        setupCarComponents(entity, carAttribute, npcs, null, context.getWorld(), true);

        Object3D carModel = ((ModelComponent) entity.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
        carModel.a(1);
        entity.addComponent(new ScoreComponent());
        entity.addComponent(new AiComponent());

        RandomComponent randomComponent = new RandomComponent();
        randomComponent.randomValue = carAttribute.nitro;
        entity.addComponent(randomComponent);
        return entity;
    }

    /**
     * Police car built from a TrackRecord rather than a CarAttribute. It gets a model via
     * loadModel, a shadow whose handling depends on isShadowDetached, two skeleton parts, a
     * randomly chosen rider and a PoliceComponent as its MoveComponent.
     */
    public static Entity createCopCar(TrackRecord trackRecord, GameContext context) {
        String name = trackRecord.getEntityName();
        Entity entity = Entity.create(name, context);
        //设置模型
        ModelComponent modelComp = loadModel(trackRecord.getModelName(), trackRecord.getTextureName(), true);
        attachShadow(modelComp, context.getWorld(), trackRecord.isShadowDetached());
        attachSkeletonParts(modelComp, context.getWorld(), trackRecord.getParts());
        context.getWorld().b(modelComp.getObject3d());
        entity.addComponent(modelComp);

        //设置移动能力
        {
            MoveComponent comMove = new PoliceComponent();
            // The arguments are top speed, acceleration, 30 and 0, in that order;
            // createCivilianMovement passes 300 as the third value instead.
            comMove.configure(trackRecord.getTopSpeed(), trackRecord.getAcceleration(), 30, 0);
            entity.addComponent(comMove);
        }
        // Runs after the model is added to the entity. It also writes the chosen rider's model and
        // texture names back into trackRecord.
        attachCopRider(modelComp, context.getWorld(), trackRecord);//载入警察
        entity.addComponent(new BuffComponent());
        entity.addComponent(ComWayPoint.createByType(1));
        entity.addComponent(new EffectComponent());
        return entity;
    }

    /**
     * Big gold-carrying civilian. The BigCar record feeds GoldRaceAiBase (full hp, gold counts and
     * speeds) and also a gold-race GoldCarrierComponent that gets the same full hp.
     */
    public static Entity createBigCivilianCar(BigCar bigCar, GameContext context) {
        String name = "civilian_bigcar";
        Entity entity = Entity.create(name, context);
        //设置模型
        ModelComponent modelComp = loadModel(bigCar.getModelName(), bigCar.getTextureName(), true);
        modelComp.getObject3d().a(1);
        context.getWorld().b(modelComp.getObject3d());
        entity.addComponent(modelComp);
        entity.addComponent(new MoveComponent());//移动
        GoldRaceAiBase base = new GoldRaceAiBase();
        base.setFullHp(bigCar.getFullHp());
        base.setGoldNum(bigCar.getGoldNum());
        base.setMaxSpeed(bigCar.getMaxSpeed());
        base.setGoldNumFinal(bigCar.getGoldNumFinal());
        base.setNormalSpeed(bigCar.getNormalSpeed());
        entity.addComponent(base);

        GoldCarrierComponent goldCarrierComponent = new GoldCarrierComponent(Race.RaceType.GOLD);
        goldCarrierComponent.setFullHp(bigCar.getFullHp());
        entity.addComponent(goldCarrierComponent);

        //加上金币标志
        Object3D goldFlag = ModelLoader.copyModel(Res.primary.getModel("gold"), true, true);
        goldFlag.f(10f);
        goldFlag.a(modelComp.getObject3d().b(Util.tmpVectorJ));
        goldFlag.a(0f, 100f, 0f);
        context.getWorld().b(goldFlag);
        goldFlag.f(modelComp.getObject3d());
        modelComp.addExtraObject3d(goldFlag, "goldFlag");
        goldFlag.b(false);
        return entity;
    }

    /**
     * Normal civilian traffic with civilian movement, a waypoint component and effects. The race
     * type is read from GameInterface at creation time, so the race state must already be set.
     */
    public static Entity createCivilianCar(BaseRecord baseRecord, GameContext context) {
        String name = "civilian";
        Entity entity = Entity.create(name, context);
        //设置模型
        ModelComponent modelComp = loadModel(baseRecord.getModelName(), baseRecord.getTextureName(), true);
        modelComp.getObject3d().a(1);
        context.getWorld().b(modelComp.getObject3d());
        entity.addComponent(modelComp);
        entity.addComponent(createCivilianMovement(baseRecord));//移动能力
        entity.addComponent(ComWayPoint.createByType(1));
        entity.addComponent(new EffectComponent());

        // In timing races the car also carries gold: the carrier starts with 0 hp and disabled,
        // and its flag sits 80 up, lower than the big car's 100.
        if (GameInterface.getInstance().getRaceState().type == Race.RaceType.TIMING) {//如果是计时赛，就加上散落金币组件
            GoldCarrierComponent goldCarrierComponent = new GoldCarrierComponent(Race.RaceType.TIMING);
            goldCarrierComponent.setFullHp(0f);
            goldCarrierComponent.setEnable(false);
            entity.addComponent(goldCarrierComponent);

            //加上金币标志
            Object3D goldFlag = ModelLoader.copyModel(Res.primary.getModel("gold"), true, true);
            goldFlag.f(10f);
            goldFlag.a(modelComp.getObject3d().b(Util.tmpVectorJ));
            goldFlag.a(0f, 80f, 0f);
            context.getWorld().b(goldFlag);
            goldFlag.f(modelComp.getObject3d());
            modelComp.addExtraObject3d(goldFlag, "goldFlag");
            goldFlag.b(false);
        }
        return entity;
    }


    /**
     * Wires an animation controller to the extra object stored under carSkinData.getExtraName().
     * That key is registered by attachRaceObject, so setupCarComponents with non-null skin data
     * must run first.
     */
    private static ComAnimationController createAnimationController(Entity entity, CarSkinData carSkinData) {
        ModelComponent m = (ModelComponent) entity.getComponent(Component.ComponentType.MODEL3D);
        Object3D wheels = m.getExtraObject3d(carSkinData.getExtraName());
        ComAnimationController cc = new ComAnimationController();
        cc.setAnimatedModel(wheels);
        cc.setModelHolder(m);
        cc.setModel(m.getObject3d());
        return cc;
    }

    /**
     * 累加在car object上的零件
     */
    private static void attachAttributeParts(ModelComponent modelComp, World world, CarAttribute carAttribute) {
        int attrNum = carAttribute.power;//要安装的零件个数
        int carId = carAttribute.carId;
        for (int i = 0; i < attrNum; ++i) {
            Object3D parent = modelComp.getObject3d();

            Object3D part = Res.primary.getModel(carData.getCarSet().getPartModelName(carId, carAttribute.parts[i].id));
            part = ModelLoader.copyModel(part, true, true);

            part.j(parent.c(Util.tmpVectorB));
            part.d(false);
            part.f(parent);
            part.a(0);
            Object animobj = parent;
            // The car model must be an Animated3D; any other model throws before the part is added
            // to the world.
            if (!(animobj instanceof Animated3D)) {
                throw new RuntimeException("animobj 为空");
            }
            Skeleton skeleton = ((Animated3D) animobj).S();

            // Scans bones in index order and stops at the first whose name equals the configured
            // bone name. If none matches, the bone-based call is skipped and the part keeps its
            // earlier setup.
            for (int boneId = 0; boneId < skeleton.a(); ++boneId) {
                if (skeleton.a(boneId).c().equals(carData.getCarSet().getBoneName(carId, carAttribute.parts[i].id))) {
                    part.v().d(((Animated3D) animobj).R().b(boneId));
                    break;
                }
            }

            world.b(part);
            modelComp.addExtraObject3d(part, carData.getCarSet().getExtraName(carId, carAttribute.parts[i].id));
        }
    }

    /**
     * Adds a rider to cars without skin data. With a non-empty series, the model comes from
     * Res.secondary under the series name and that name is also applied as texture; otherwise the
     * next Npc's model from Res.primary is used with that Npc's texture. The part is stored under
     * carAttribute.getName(), the key setupCarComponents later uses to find it for animation.
     */
    public static void attachRandomTrafficPart(ModelComponent modelComp, World world, CarAttribute carAttribute, Npc[] npcs) {
        Npc npc;
        int len = npcs.length;
        // Round robin: with three npcs the indices used are 0, 1 and 2. The counter then reads 3,
        // so it resets and index 0 is used again, leaving the counter at 1. An empty array still
        // indexes 0 and throws. The Npc is taken even when the series branch ignores it, so the
        // rotation always advances.
        if (npcCounter < len) {
            npc = npcs[npcCounter];
            npcCounter++;
        } else {
            npcCounter = 0;
            npc = npcs[npcCounter];
            npcCounter++;
        }

        Object3D parent = modelComp.getObject3d();
        Object3D part;
        if (carAttribute.getSeries() != null && !"".equals(carAttribute.getSeries())) {
            part = Res.secondary.getModel(carAttribute.getSeries());
            part = ModelLoader.copyModel(part, false, false);

            part.b(carAttribute.getSeries());
        } else {
            part = Res.primary.getModel(npc.getModelName());
            part = ModelLoader.copyModel(part, true, false);
            part.b(npc.getTextureName());
        }

        world.b(part);

        part.j(parent.c(Util.tmpVectorB));
        part.d(false);
        // Uses the same base matrix and 13.626 y vector as attachCopRider, so traffic riders and
        // cop riders get identical transform input.
        part.a(Init.baseMatrix.h(SimpleVector.a(0, 13.626f, 0)));

        part.f(parent);
        modelComp.addExtraObject3d(part, carAttribute.getName());
    }

    /**
     * Picks a rider from the config's Npc list via RandomUtil.randomInt(npcs.length - 1) and
     * mounts it with the same steps as attachRandomTrafficPart. It records the rider's model and
     * texture names on the TrackRecord and stores the part as copRider.
     */
    public static void attachCopRider(ModelComponent modelComp, World world, TrackRecord trackRecord) {
        //用随机数
        Npc[] npcs = carData.getNpcs();
        int randNum = RandomUtil.randomInt(npcs.length - 1);

        Object3D parent = modelComp.getObject3d();
        Object3D part = Res.primary.getModel(npcs[randNum].getModelName());
        part = ModelLoader.copyModel(part, true, false);
        part.b(npcs[randNum].getTextureName());
        world.b(part);

        part.j(parent.c(Util.tmpVectorB));
        part.d(false);
        part.a(Init.baseMatrix.h(SimpleVector.a(0, 13.626f, 0)));

        part.f(parent);
        trackRecord.setName1(npcs[randNum].getModelName());
        trackRecord.setName2(npcs[randNum].getTextureName());
        modelComp.addExtraObject3d(part, "copRider");
    }

    /**
     * Copies the shared car_shadow model, positions it at the car's position moved 8 on y and 3 on
     * z, and stores it as shadow. Callers pass entity.isPlayer() or a cop record's
     * isShadowDetached(); when the value is true, the f(car) call is skipped.
     */
    private static void attachShadow(ModelComponent modelComp, World world, boolean isPlayer) {
        Object3D car = modelComp.getObject3d();

        Object3D shadow = Res.primary.getModel("car_shadow");
        shadow = ModelLoader.copyModel(shadow, true, true);

        AssertUtil.assertNotNull(shadow);

        SimpleVector carPos = car.c(Util.tmpVectorB);
        carPos.y += 8;
        carPos.z += 3;

        shadow.j(carPos);
        if (!isPlayer) {
            shadow.f(car);
        }
        shadow.d(false);
        shadow.e(0.7f);
        shadow.a(0);

        world.b(shadow);
        modelComp.addExtraObject3d(shadow, "shadow");
    }

    /**
     * Mounts exactly two skeleton parts, partInfos[0] and partInfos[1], so the array needs at
     * least two entries and any further entries are ignored. The Animated3D requirement and bone
     * matching work as in attachAttributeParts.
     */
    private static void attachSkeletonParts(ModelComponent modelComp, World world, PartInfo[] partInfos) {
        for (int i = 0; i < 2; ++i) {
            Object3D parent = modelComp.getObject3d();

            Object3D part = Res.primary.getModel(partInfos[i].model);
            part = ModelLoader.copyModel(part, true, true);

            part.j(parent.c(Util.tmpVectorB));
            part.d(false);
            part.f(parent);
            part.a(0);

            Object animObj = parent;
            if (!(animObj instanceof Animated3D)) {
                throw new RuntimeException("animobj 为空");
            }

            Skeleton skeleton = ((Animated3D) animObj).S();

            for (int boneId = 0; boneId < skeleton.a(); ++boneId) {
                if (skeleton.a(boneId).c().equals(partInfos[i].boneName)) {
                    part.v().d(((Animated3D) animObj).R().b(boneId));
                    break;
                }
            }

            world.b(part);
            modelComp.addExtraObject3d(part, partInfos[i].name);
        }
    }

    /**
     * Adds the skin's body object from Res.secondary. With a non-empty texture path that texture
     * is applied to the copy; otherwise the copy is made with both flags true. It is registered
     * under the skin's extra name, the key createAnimationController later reads.
     */
    private static void attachRaceObject(Entity entity, ModelComponent modelComp, World world, CarSkinData carSkinData) {
        Object3D car = modelComp.getObject3d();
        Object3D part;
        if (carSkinData.getTexturePath() != null && !carSkinData.getTexturePath().isEmpty()) {
            part = Res.secondary.getModel(carSkinData.getModelPath());
            part = ModelLoader.copyModel(part, true, false);

            part.b(carSkinData.getTexturePath());
        } else {
            part = Res.secondary.getModel(carSkinData.getModelPath());
            part = ModelLoader.copyModel(part, true, true);
        }

        world.b(part);

        part.A();

        part.a(Init.baseMatrix);

        part.f(car);
        part.d(false);
        part.b(true);
        part.j(car.c(Util.tmpVectorB));

        modelComp.addExtraObject3d(part, carSkinData.getExtraName());
    }

    /**
     * Extra setup for skinned player cars after setupCarComponents: collision, controller, an
     * animation controller when the model is an Animated3D, mounted equipment for players, and a
     * warning marker outside boss fights.
     */
    private static void attachBaseComponents(Entity entity, CarAttribute carAttribute, CarSkinData carSkinData) {
        //设置碰撞
        ComCollision comCollision = new ComCollision();
        // Pads the collision bounds by 10 on y before the ellipsoid check is configured against
        // the car model.
        comCollision.boundsPadding.y = 10;

        ModelComponent modelComp = (ModelComponent) entity.getComponent(Component.ComponentType.MODEL3D);
        comCollision.checkCollision(modelComp.getObject3d(), ComCollision.CollisionCheckType.ELLIPSOID);

        entity.addComponent(comCollision);
        entity.addComponent(new ControllerComponent());

        if (modelComp.getObject3d() instanceof Animated3D) {
            entity.addComponent(createAnimationController(entity, carSkinData));
        }

        // Mounts the player's saved equipment on the model. It uses the same saved EquipItemInfo
        // that setupCarComponents used for item equipping.
        if (entity.isPlayer()) {
            EquipItemInfo equipinfo = GameDataManager.getInstance().getPlayerData().getItemInfo();
            CarMountManager.getInstance().attachEquipment(modelComp, carAttribute, carSkinData, entity.getContext().getWorld(), equipinfo);
        }

        if (GameInterface.getInstance().getRaceState().type != Race.RaceType.BOSS_FIGHT) {//首领赛的时候，不需要警示条
            // The marker is a copy of warning_mark raised 45 on y, stored as attackWarning, and
            // ends with b(false).
            Object3D mark = Res.primary.getModel("warning_mark");
            mark = ModelLoader.copyModel(mark, true, true);
            mark.c(255);
            mark.f(2f);
            mark.j(modelComp.getObject3d().c(Util.tmpVectorK));
            mark.a(modelComp.getObject3d().b(Util.tmpVectorJ));
            mark.a(0f, 45f, 0f);
            entity.getContext().getWorld().b(mark);
            mark.f(modelComp.getObject3d());
            modelComp.addExtraObject3d(mark, "attackWarning");
            mark.b(false);
        }
    }

    /**
     * Shared core for player and NPC cars, where order matters. First the model is created,
     * offset, added to the entity and placed in the world. Next come movement (reading attribute
     * fields the player builders may have just rewritten), waypoints, buffs, shadow and attribute
     * parts. Skinned cars then get the race object; others get a traffic rider, plus an animation
     * controller when a series is set. Skills, weapon and equipment come last. The shadow argument
     * becomes createModelAt's printable flag.
     */
    private static void setupCarComponents(Entity entity, CarAttribute carAttribute, Npc[] npcs, CarSkinData carSkinData, World world, boolean shadow) {
        ModelComponent modelComp = createModelAt(world, carAttribute.reinforced, carAttribute.modelPath, carAttribute.texturePath, carAttribute.boundingBox, shadow);
        modelComp.setFollowFrontFrom(carAttribute.locked);

        {//设置偏移量
            Object3D car = modelComp.getObject3d();
            // offset.y, offset.x and offset.z are applied in that order, each through a different
            // call, before the model enters the world.
            car.c(carAttribute.offset.y);
            car.a(car.v().b(Util.tmpVectorB), carAttribute.offset.x);
            car.a(car.v().d(Util.tmpVectorB), carAttribute.offset.z);
            //记录此刻模型初始的旋进量
            modelComp.setRotationStart(carAttribute.offset);
        }

        entity.addComponent(modelComp);//增加模型到实体上

        world.b(modelComp.getObject3d());//把刚创建的车对象放到world中,这一步是很重要的

        entity.addComponent(createMovementComponent(entity, carAttribute));//移动性能

        entity.addComponent(ComWayPoint.createByType(1));
        entity.addComponent(new BuffComponent());
        attachShadow(modelComp, world, entity.isPlayer());
        attachAttributeParts(modelComp, world, carAttribute);
        if (carSkinData != null) {
            attachRaceObject(entity, modelComp, world, carSkinData);
        } else {
            attachRandomTrafficPart(modelComp, world, carAttribute, npcs);
            // Only series-based riders get a controller here; the extra object is found under
            // carAttribute.getName(), the key attachRandomTrafficPart used.
            if (carAttribute.getSeries() != null && !"".equals(carAttribute.getSeries())) {
                ComAnimationController cc = new ComAnimationController();
                Object3D wheels = modelComp.getExtraObject3d(carAttribute.getName());

                cc.setAnimatedModel(wheels);
                cc.setModelHolder(modelComp);
                cc.setModel(modelComp.getObject3d());
                entity.addComponent(cc);
            }
        }
        entity.addComponent(new EffectComponent());
        SkillComponent skillComponent = new SkillComponent();

        // Players use their saved skill tree; every other car gets a newly constructed SkillTree.
        if (entity.isPlayer()) {
            skillComponent.setSkillTree(GameDataManager.getInstance().getPlayerData().getSkillTree());
        } else {
            skillComponent.setSkillTree(createSkillTree());
        }
        entity.addComponent(skillComponent);
        entity.addComponent(WeaponComponent.create());

        {
            EquipComponent equipComponent = new EquipComponent();
            EquipItemInfo equipItemInfo;
            if (entity.isPlayer()) {
                equipItemInfo = GameDataManager.getInstance().getPlayerData().getItemInfo();
            } else {
                // Non-players get the default loadout, which is defined only for SINGLE race mode;
                // any other mode throws from createDefaultEquipInfo.
                equipItemInfo = createDefaultEquipInfo();
            }

            EquipItemInfo.EquipItem[] equipItems = equipItemInfo.getItems();
            if (equipItems != null && equipItems.length > 0) {
                for (EquipItemInfo.EquipItem item : equipItems) {
                    // Enabled items are equipped, except that a player skips defense-type items
                    // from the saved list; non-players equip every enabled default item.
                    if (item.mEnable && !(entity.isPlayer() && ItemManager.isDefenseType(item.mType))) {
                        ItemSystem.equipItem(entity, item.mType);
                    }
                }
            }
            // Players always receive thunder, micro air vehicle and defense items on top of their
            // list, so their defense comes from here rather than from the saved entry.
            if (entity.isPlayer()) {
                ItemSystem.equipItem(entity, EItemType.ETHUNDER);
                ItemSystem.equipItem(entity, EItemType.EMICRO_AIR_VEHICLE);
                ItemSystem.equipItem(entity, EItemType.EDEFENSE);
            }
            // The EquipComponent receives the whole item list, including disabled entries and
            // skipped defense items, together with the skill component.
            equipComponent.equip(equipItemInfo, skillComponent);

            entity.addComponent(equipComponent);
        }
    }

    /**
     * Same lookup and texture handling as loadModel; the only difference is the a(2) call on the
     * copy before it is wrapped. createModelAt uses this variant for player and NPC cars.
     */
    private static ModelComponent loadModelLayered(String modelPath, String texPath, boolean withTexture) {
        Object3D source = Res.primary.getModel(modelPath);
        if (source == null) {
            source = Res.secondary.getModel(modelPath);
        }

        Object3D car;
        if (withTexture) {
            if (modelPath.equals(texPath)) {
                car = ModelLoader.copyModel(source, true, true);
            } else {
                car = ModelLoader.copyModel(source, true, false);
                car.b(texPath);
            }
        } else {
            car = ModelLoader.copyModel(source, false);
            if (modelPath.equals(texPath)) {
                car.h(source);
            } else {
                car.b(texPath);
            }
        }

        car.a(2);
        ModelComponent modelComp = new ModelComponent();
        modelComp.init(car);

        return modelComp;
    }

    /**
     * Demolition-race NPC, built with the same steps as the timing-race NPC in createNpcCar.
     */
    private static Entity createDemolitionNpcCar(CarAttribute carAttribute, Npc[] npcs, GameContext context) {
        String name = "npc";

        Entity entity = Entity.create(name, context);

        setupCarComponents(entity, carAttribute, npcs, null, context.getWorld(), true);

        Object3D carModel = ((ModelComponent) entity.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
        carModel.a(1);
        entity.addComponent(new ScoreComponent());
        entity.addComponent(new AiComponent());

        return entity;
    }

    /**
     * Normal-race player: level-based curve values are written into carAttribute, then come shared
     * setup, base components and a plain ScoreComponent.
     */
    private static Entity createNormalPlayerCar(CarAttribute carAttribute, CarSkinData carSkinData, GameContext context) {
        Entity entity = Entity.create("player", context);
        entity.setPlayer(true);

        //设置加速度和刹车性能
        {
            int carId = carAttribute.carId;
            CarData carData = Init.cars.get(carId);
            int curveLevel = 0;
            if (entity.isPlayer()) {
                curveLevel = PlayerInfo.getInstance().getCarInfo(carData).getLevel();
            }
            //第一次首领赛，需要调用3级刹车性能
            if (PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS
                    && GameInterface.getInstance().isPaused()) {
                curveLevel = 3;
            }

            carAttribute.acceleration = carData.accelCurve.get(curveLevel);
            carAttribute.brakes = carData.turnCurve.get(curveLevel);
        }

        setupCarComponents(entity, carAttribute, null, carSkinData, context.getWorld(), false);
        attachBaseComponents(entity, carAttribute, carSkinData);
        entity.addComponent(new ScoreComponent());

        return entity;
    }

    /**
     * Boss-fight civilian: a model, effects and BossFightCivilianComponent only, with no
     * MoveComponent or waypoint added here.
     */
    public static Entity createBossCivilianCar(BaseRecord baseRecord, GameContext context) {
        //详见参照createCivilianCar
        String name = "civilian";
        Entity entity = Entity.create(name, context);
        //设置模型
        ModelComponent modelComp = loadModel(baseRecord.getModelName(), baseRecord.getTextureName(), true);
        modelComp.getObject3d().a(1);
        context.getWorld().b(modelComp.getObject3d());
        entity.addComponent(modelComp);
        entity.addComponent(new EffectComponent());
        entity.addComponent(new BossFightCivilianComponent());
        return entity;
    }

    /**
     * Boss-fight player: built like the normal player, then the MOVE component's max speed, brake
     * limit and turn limit are each set to 800. The lookup relies on setupCarComponents having
     * added that component.
     */
    private static Entity createBossPlayerCar(CarAttribute carAttribute, CarSkinData carSkinData, GameContext context) {
        Entity entity = Entity.create("player", context);
        entity.setPlayer(true);

        //设置加速度和刹车性能
        {
            int carId = carAttribute.carId;
            CarData carData = Init.cars.get(carId);
            int curveLevel = 0;
            if (entity.isPlayer()) {
                curveLevel = PlayerInfo.getInstance().getCarInfo(carData).getLevel();
            }
            //第一次首领赛，需要调用3级刹车性能
            if (PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS
                    && GameInterface.getInstance().isPaused()) {
                curveLevel = 3;
            }

            carAttribute.acceleration = carData.accelCurve.get(curveLevel);
            carAttribute.brakes = carData.turnCurve.get(curveLevel);
        }

        setupCarComponents(entity, carAttribute, null, carSkinData, context.getWorld(), false);
        attachBaseComponents(entity, carAttribute, carSkinData);
        entity.addComponent(new ScoreComponent());
        MoveComponent moveComponent = (MoveComponent) entity.getComponent(Component.ComponentType.MOVE);
        moveComponent.setMaxSpeed(800);
        moveComponent.setBrakeLimit(800);
        moveComponent.setTurnLimit(800);


        return entity;
    }

    /**
     * Gold-race civilian: civilian movement and effects, a GoldRaceAiBase2 given the record's max
     * life, and a gold carrier whose full hp is that same max life.
     */
    public static Entity createGoldCivilianCar(BaseRecord baseRecord, GameContext context) {
        //详见参照createCivilianCar
        String name = "civilian";
        Entity entity = Entity.create(name, context);
        //设置模型
        ModelComponent modelComp = loadModel(baseRecord.getModelName(), baseRecord.getTextureName(), true);
        modelComp.getObject3d().a(1);
        context.getWorld().b(modelComp.getObject3d());
        entity.addComponent(modelComp);
        entity.addComponent(createCivilianMovement(baseRecord));
        entity.addComponent(new EffectComponent());
        GoldRaceAiBase2 goldRaceAiBase = new GoldRaceAiBase2();
        goldRaceAiBase.setMaxLife(baseRecord.getMaxLife());
        entity.addComponent(goldRaceAiBase);
        GoldCarrierComponent goldCarrierComponent = new GoldCarrierComponent(Race.RaceType.GOLD);
        goldCarrierComponent.setFullHp(baseRecord.getMaxLife());
        entity.addComponent(goldCarrierComponent);
        return entity;
    }

    /**
     * Default NPC loadout. In SINGLE mode it holds five enabled items (micro air vehicle, cobweb,
     * crossbow, accelerator and decelerator); every other mode throws.
     */
    private static EquipItemInfo createDefaultEquipInfo() {
        RaceDescriptor.RaceMode mode = GameDataManager.getInstance().getRaceInfo().getDescriptor().mode;

        switch (mode) {
            case SINGLE:
                ArrayList<EquipItemInfo.EquipItem> items = new ArrayList<EquipItemInfo.EquipItem>();
                items.add(new EquipItemInfo.EquipItem(EItemType.EMICRO_AIR_VEHICLE, true));
                items.add(new EquipItemInfo.EquipItem(EItemType.ECOBWEB, true));
                items.add(new EquipItemInfo.EquipItem(EItemType.ECROSSBOW, true));
                items.add(new EquipItemInfo.EquipItem(EItemType.EACCELERATOR, true));
                items.add(new EquipItemInfo.EquipItem(EItemType.EDECELERATOR, true));
                EquipItemInfo output = new EquipItemInfo(items);
                return output;
            default:
                throw new RuntimeException("错误的赛事模式: " + mode);
        }
    }

    /**
     * Boss-fight opponent. It uses skin data like a player but is explicitly non-player, so setup
     * gives it the default skill tree and default equipment. It skips attachBaseComponents and
     * adds only the animation controller; then one weapon chosen by skin id is equipped and
     * mounted.
     */
    private static Entity createBossNpcCar(CarAttribute carAttribute, CarSkinData carSkinData, GameContext context) {
        String name = "npc";
        Entity entity = Entity.create(name, context);
        entity.setPlayer(false);
        setupCarComponents(entity, carAttribute, null, carSkinData, context.getWorld(), false);
        ComAnimationController cc = createAnimationController(entity, carSkinData);
        entity.addComponent(cc);

        EquipItemInfo.EquipItem equipItemEntry;
        // Skin ids 0 and 1 get the crossbow, id 2 the cobweb, and any other id the crossbow. The
        // chosen type is both equipped through ItemSystem and wrapped as the single entry passed
        // to the mount manager.
        switch (carSkinData.getId()) {
            case 0:
            case 1:
                equipItemEntry = new EquipItemInfo.EquipItem(EItemType.ECROSSBOW);
                ItemSystem.equipItem(entity, EItemType.ECROSSBOW);
                break;
            case 2:
                equipItemEntry = new EquipItemInfo.EquipItem(EItemType.ECOBWEB);
                ItemSystem.equipItem(entity, EItemType.ECOBWEB);
                break;
            default:
                equipItemEntry = new EquipItemInfo.EquipItem(EItemType.ECROSSBOW);
                ItemSystem.equipItem(entity, EItemType.ECROSSBOW);

        }
        ArrayList<EquipItemInfo.EquipItem> items = new ArrayList<EquipItemInfo.EquipItem>();
        items.add(equipItemEntry);
        EquipItemInfo equipInfo = new EquipItemInfo(items);

        {
            ModelComponent modelComponent = (ModelComponent) entity.getComponent(Component.ComponentType.MODEL3D);
            CarMountManager.getInstance().attachEquipment(modelComponent, carAttribute, carSkinData, entity.getContext().getWorld(), equipInfo);
        }
        // Same 800 limits as the boss-fight player car.
        MoveComponent moveComponent = (MoveComponent) entity.getComponent(Component.ComponentType.MOVE);
        moveComponent.setMaxSpeed(800);
        moveComponent.setBrakeLimit(800);
        moveComponent.setTurnLimit(800);
        return entity;
    }

    private static SkillTree createSkillTree() {
        return new SkillTree();
    }

    /**
     * Civilian movement: configure receives top speed, acceleration, 300 and 0, and top speed is
     * then set again through setTopSpeed.
     */
    private static MoveComponent createCivilianMovement(BaseRecord b) {
        MoveComponent comMove = new MoveComponent();
        comMove.configure(b.getTopSpeed(), b.getAcceleration(), 300, 0);
        comMove.setTopSpeed(b.getTopSpeed());
        return comMove;
    }

	/**
	 * Car roles the entry points dispatch on. Each constant is handled by exactly one of
	 * createCar, createNpcCarByType and createCivilianCarByType, and the other two throw for it.
	 */
	public enum CarType {
	    PLAYER_OF_NORMAL_RACE,
	    NPC_OF_NORMAL_RACE,//NPC(普通赛,有路径)
	    PLAYER_OF_GOLD_RACE,//抢金赛玩家
	    PLAYER_OF_BOSS_FIGHT,//首领赛玩家
	    NPC_OF_TIMING_RACE,//NPC(计时赛,有路径)
	    NPC_OF_DEMOLITION_RACE,//NPC(破坏赛,有路径)
	    NPC_OF_BOSS_FIGHT,//首领赛对手车
	    CIVILIAN_OF_NORMAL_RACE,
	    CIVILIAN_OF_BOSS_FIGHT,
	    CIVILIAN_OF_GOLD_RACE,
	}
}

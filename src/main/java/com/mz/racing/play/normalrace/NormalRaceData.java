/*
 * Holds the setup data of a normal race and builds its entities during loading. init runs the base
 * setup and takes the start position from the first waypoint. It then creates the player, the
 * NPCs, the night-only civilians, the police car and the lens flare in that order, reporting
 * loading progress between steps. The race systems later read the NPC and civilian arrays it fills
 * by index, and the debug renderer parses the NPC names it assigns.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.debug.AssertUtil;
import com.mz.baseutils.Logger;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.scene.SceneView;
import com.mz.racing.play.CarFactory;
import com.mz.racing.play.CarFactory.CarType;
import com.mz.racing.play.PositionHolder;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceEnv;
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.data.BaseRecord;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.CarSkinData;
import com.mz.racing.play.data.Npc;
import com.mz.racing.play.data.TrackRecord;
import com.mz.racing.scene.LoadingView;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * normal race data
 * 
 */
public class NormalRaceData extends RaceData {
    // for accelerate points
    public PositionHolder[] accPoints;
    public Object3D[] accObjects;
    public WayPoint[] wayPoints;
    public SimpleVector startPosition;

    /**
     * The finish system compares each car's last section with this value to decide when a racer is
     * done; it is copied from env.timeLimit.
     */
    public final int playerIndex;

    /**
     * Stays -1 until setInitialScale is called; createPlayer passes whatever value is here to the
     * player's move component.
     */
    private float initialScale = -1;

    protected Npc[] npcConfigs;
    protected CarAttribute[] npcAttributes;
    protected BaseRecord[] civilianAttributes;
    protected TrackRecord policeConfig;

    public NormalRaceData(RaceEnv env, CarAttribute playerAttribute,
            CarSkinData skinData,
            CarAttribute[] npcAttributes, Npc[] configs,
            BaseRecord[] civilianAttributes, TrackRecord policeConfig,
            WayPoint[] wayPoints,
            PositionHolder[] accPoints) {
        super(env, playerAttribute, skinData);
        playerIndex = env.timeLimit;
        this.npcAttributes = npcAttributes;
        this.wayPoints = wayPoints;
        this.accPoints = accPoints;
        this.npcConfigs = configs;
        this.civilianAttributes = civilianAttributes;
        this.policeConfig = policeConfig;
    }

    private void createAccObjects() {
        accObjects = createAccObjectsList();
    }

    private void createPlayer(GameContext gameContext) {
        // Guards against a second init on the same instance, which would replace the existing
        // player car.
        AssertUtil.assertTrue(playerCar == null);
        playerCar = CarFactory
                .createCar(CarType.PLAYER_OF_NORMAL_RACE, getPlayerAttribute(),
                        getPersonAttribute(), gameContext);
        ((MoveComponent) playerCar.getComponent(ComponentType.MOVE))
                .setInitialScale(initialScale);
    }

    private Object3D[] createAccObjectsList() {
        return null;
    }

    /**
     * Must be called before init, because createPlayer reads the scale only once.
     */
    public void setInitialScale(float initialScale) {
        this.initialScale = initialScale;
    }

    protected void createNpcs(SceneView view) {
        // create npcs
        npcCars = new Entity[npcAttributes.length];
        npcNum = npcCars.length;
        for (int i = 0; i < npcNum; ++i) {
            Logger.log("----------------------------------------");
            Logger.log("create npc, car: " + npcAttributes[i].modelPath);
            Logger.log("create npc, position: " + npcAttributes[i].boundingBox);
            npcCars[i] = CarFactory.createNpcCarByType(CarType.NPC_OF_NORMAL_RACE,
                    npcAttributes[i],
                    npcConfigs, view.getGameContext());
            // The name ends in the array index, e.g. npc0 to npc5 for six NPCs; DebugRenderSystem
            // parses that last digit to place each text row.
            npcCars[i].setName("npc" + i);
            AssertUtil.assertNotNull(npcCars[i]);
        }
    }

    protected void createCivilians(SceneView view) {
        // Outside night mode no civilians are created here, and NormalRaceSystemBuilder likewise
        // adds the civilian AI only in night mode.
        if (env.nightMode) {
            // create civilians
            civilians = new Entity[civilianAttributes.length];
            for (int i = 0; i < civilians.length; ++i) {
                civilians[i] = CarFactory.createCivilianCarByType(CarType.CIVILIAN_OF_NORMAL_RACE,
                        civilianAttributes[i],
                        view.getGameContext());
                civilians[i].setName("civilian" + i);
                AssertUtil.assertNotNull(civilians[i]);
            }
        }
    }

    public WayPoint[] getWayPoints() {
        return wayPoints;
    }

    protected void createPolice(SceneView view) {
        policeCar = CarFactory
                .createCopCar(policeConfig, view.getGameContext());
        AssertUtil.assertNotNull(policeCar);
    }

    public PositionHolder[] getAccPoints() {
        return accPoints;
    }

    public Npc[] getNpcConfigs() {
        return npcConfigs;
    }

    public TrackRecord getPoliceConfig() {
        return policeConfig;
    }

    @Override
    public Object3D[] getBar() {
        // Each call builds a new one-element array around the shared "bar" resource object.
        return new Object3D[] { Res.instance.getObject("bar") };
    }

    @Override
    protected void init(SceneView view) {
        // The base init runs first, so its setup is in place before the cars are created.
        super.init(view);
        startPosition = SimpleVector.a(SimpleVector.a);
        // A null or empty waypoint array leaves the start position at the value from the static
        // call above instead of throwing.
        if (wayPoints != null && wayPoints.length > 0) {
            startPosition.b(wayPoints[0].getPosition());
        }

        // Progress rises through 45, 50, 55, 60, 75, 80 and 99 as the creation steps complete.
        LoadingView.getInstance().updateProgress(45);
        AssertUtil.beginSection("create accPoints");
        createAccObjects();
        AssertUtil.endSection("create accPoints");

        LoadingView.getInstance()
                .updateProgress(50);
        AssertUtil.beginSection("create player");
        createPlayer(view.getGameContext());
        AssertUtil.endSection("create player");

        LoadingView.getInstance()
                .updateProgress(55);
        AssertUtil.beginSection("create npc");
        createNpcs(view);
        AssertUtil.endSection("create npc");

        LoadingView.getInstance()
                .updateProgress(60);
        AssertUtil.beginSection("create civilian");
        createCivilians(view);
        AssertUtil.endSection("create civilian");

        AssertUtil.beginSection("create police");
        createPolice(view);
        AssertUtil.endSection("create police");

        LoadingView.getInstance()
                .updateProgress(75);
        createLensFlare(view);

        LoadingView.getInstance()
                .updateProgress(80);
        AssertUtil.beginSection("create octree");
        AssertUtil.endSection("create octree");

        AssertUtil.beginSection("strip objects");
        AssertUtil.endSection("strip objects");
        LoadingView.getInstance()
                .updateProgress(99);
    }

    @Override
    public boolean isFirstPlay() {
        // A guide progress of 0 or 1, or anything lower, counts as a first play.
        return PlayerInfo.getInstance().mGuideProgress <= 1;
    }
}

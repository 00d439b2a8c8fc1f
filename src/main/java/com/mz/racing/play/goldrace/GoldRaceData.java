/*
 * Race data for the gold race. init builds the player car, then the big car, then twenty civilian
 * cars when civiliansEnabled is set, and reports loading progress between the stages. The player
 * car is given a MachineGun configured from the bullet level of the current car id. The big car
 * and each civilian get their own GOLD_AI_HITTED shader resource, stored in shaderResources under
 * that entity. Pause state is a plain flag that setPaused writes and isPaused reads.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.scene.SceneView;
import com.mz.jpctl.resource.Res.SHADER_TYPE;
import com.mz.jpctl.resource.ShaderManager;
import com.mz.jpctl.resource.ShaderResource;
import com.mz.racing.play.CarFactory;
import com.mz.racing.play.CarFactory.CarType;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceEnv;
import com.mz.racing.play.RaceLoader;
import com.mz.racing.play.data.BaseRecord;
import com.mz.racing.play.data.BigCar;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.CarSkinData;
import com.mz.racing.play.shoot.BulletManager;
import com.mz.racing.play.shoot.MachineGun;
import com.mz.racing.util.ResourceManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.threed.jpct.Object3D;

import java.util.HashMap;
import java.util.Map;
import com.mz.racing.scene.LoadingView;

public class GoldRaceData extends RaceData {

    protected boolean bigCarEnabled = true;
    protected boolean civiliansEnabled = true;
    protected boolean paused;
    /**
     * Filled by createBigCar and createCivilians; GoldRaceAiBase2.onHit reads it to find a hit
     * effect.
     */
    public Map<Entity, ShaderResource> shaderResources = new HashMap<Entity, ShaderResource>();
    protected String trackName;

    public GoldRaceData(RaceEnv env, CarAttribute player, CarSkinData skin) {
        super(env, player, skin);
        trackName = env.carName;
    }

    protected void createPlayerCar(GameContext ctx) {
        // May run only once per instance: the assertion fails if a player car already exists.
        AssertUtil.check(playerCar == null);
        playerCar = CarFactory.createCar(CarType.PLAYER_OF_GOLD_RACE,
                getPlayerAttribute(), getPersonAttribute(), ctx);

        MachineGun gun = new MachineGun();
        int carId = PlayerInfo.getInstance().CAR_ID;
        gun.setRaceData(this);
        gun.setBulletInfo(BulletManager.getInstance().getCarBulletLevelInfo(carId));
        playerCar.addComponent(gun);
    }

    protected void createCivilians(SceneView sv) {
        // The count is fixed at 20; records is indexed up to civilians.length in both loops, so it
        // must hold at least that many.
        civilians = new Entity[20];
        BaseRecord[] records = RaceLoader.randomSelectCars(
                20);
        int i;
        for (i = 0; i < civilians.length; i++) {
            // Every record is preloaded first, so releaseResources runs once before any car is
            // created.
            BaseRecord.preloadAssets(records[i]);
        }
        ResourceManager.getInstance().releaseResources(true);
        for (i = 0; i < civilians.length; i++) {
            civilians[i] = CarFactory
                    .createCivilianCarByType(CarType.CIVILIAN_OF_GOLD_RACE,
                            records[i], sv.getContext());
            // Names run civilian0 through civilian19.
            civilians[i].setName("civilian" + i);
            ((ModelComponent) civilians[i]
                    .getComponent(ComponentType.MODEL3D)).getObject3d()
                    .b(false);
            // A separate shader resource is created for each car, so each entity has its own entry
            // in shaderResources.
            ShaderResource shr = ShaderManager.getInstance()
                    .createShader(
                            SHADER_TYPE.GOLD_AI_HITTED, false);
            ((ModelComponent) civilians[i]
                    .getComponent(ComponentType.MODEL3D)).getObject3d()
                    .a(shr.getShader());
            shaderResources.put(civilians[i], shr);
            AssertUtil.checkNotNull(civilians[i]);
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    protected void createBigCar(SceneView sv) {
        BigCar bigCarInfo = RaceLoader.getCurrentRaceInfo();

        BigCar.preloadAssets(bigCarInfo);
        ResourceManager.getInstance().releaseResources(true);

        bigCar = CarFactory.createBigCivilianCar(bigCarInfo, sv
                .getContext());
        bigCar.setName("bigcar");

        ModelComponent model = (ModelComponent) bigCar
                .getComponent(ComponentType.MODEL3D);
        model.getObject3d().e(1.5F);
        model.getObject3d().b(false);

        ShaderResource shr = ShaderManager.getInstance()
                .createShader(SHADER_TYPE.GOLD_AI_HITTED, false);

        ((ModelComponent) bigCar.getComponent(ComponentType.MODEL3D))
                .getObject3d().a(shr.getShader());

        shaderResources.put(bigCar, shr);

        AssertUtil.checkNotNull(bigCar);
    }

    @Override
    public Object3D[] getBar() {
        // This race mode has no bar objects, so callers get null.
        return null;
    }

    @Override
    protected void init(SceneView sv) {
        super.init(sv);
        // Progress goes 50, 55, 80, 90 across the stages; the step from 55 to 80 covers the big
        // car load.
        LoadingView.getInstance().updateProgress(50);
        AssertUtil.beginSection("create player");
        createPlayerCar(sv.getContext());
        AssertUtil.endSection("create player");
        LoadingView.getInstance().updateProgress(55);
        AssertUtil.beginSection("create bigcar");
        createBigCar(sv);
        AssertUtil.endSection("create bigcar");
        LoadingView.getInstance().updateProgress(80);
        // When civilians are disabled nothing is built, and civilians keeps whatever value the
        // base init left.
        if (civiliansEnabled) {
            AssertUtil.beginSection("create civilian");
            createCivilians(sv);
            AssertUtil.endSection("create civilian");
        }
        LoadingView.getInstance().updateProgress(90);
    }

    @Override
    public boolean isFirstPlay() {
        // Guide progress of 1 or below counts as a first play.
        return PlayerInfo.getInstance().mGuideProgress <= 1;
    }

    @Override
    public boolean isPaused() {
        return this.paused;
    }

}

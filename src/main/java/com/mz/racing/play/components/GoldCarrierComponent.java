/*
 * Makes an entity a gold carrier. When it is hit, a pool of 30 gold models bursts out from its
 * position, flies freely under gravity, then is pulled to a point near the player car, where each
 * arrival spawns a gold particle and plays a collect sound. Joining an entity builds the pool and
 * registers hit, update and reset listeners, with the hit listener chosen by race type; destroy
 * removes them and empties the pool. onHit sets mTriggered and onUpdate runs the flight until no
 * coin moves.
 */
package com.mz.racing.play.components;

import com.common.util.math.RandomUtil;
import com.mz.b.text.RawRes;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.event.TriggerListener;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.model.ObjectUtil;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.Race.RaceType;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class GoldCarrierComponent extends Component {
    /**
     * Scratch vectors shared by every instance; onHit and onUpdate fill them before each use, so
     * they carry nothing between calls.
     */
    protected static SimpleVector msTmpVec_0 = SimpleVector.a();
    protected static SimpleVector msTmpVec_1 = SimpleVector.a();
    protected static SimpleVector msTmpVec_2 = SimpleVector.a();
    protected static SimpleVector msTmpVec_3 = SimpleVector.a();

    /**
     * The arrays below take their size from this value at field initialization, so changing it
     * later does not resize them.
     */
    protected int NUM_GOLD_MAXIMUM = 30;

    protected TriggerListener mOnHitListener = null;
    protected TriggerListener mOnUpdateListener = null;
    protected TriggerListener mOnResetListener = null;

    protected Object3D[] mGoldObjs = new Object3D[NUM_GOLD_MAXIMUM];// max
    protected SimpleVector[] mGoldSpeeds = new SimpleVector[NUM_GOLD_MAXIMUM];// max
    protected SimpleVector mGravity = SimpleVector.a();
    protected int mGoldAmount = 10;
    protected int mGoldCount = 0;

    protected long FLY_TIME_FREE = 1000;
    protected long FLY_TIME_TO_PLAYER = 1000;
    protected long FLY_TIME_OFFSET = 15;
    protected long FLY_TIME = FLY_TIME_FREE + FLY_TIME_TO_PLAYER;
    protected float GRAVITY = -200.0f;
    protected float GOLD_BOOST_SPEED = 200.0f;
    protected boolean mbEnable = true;

    protected boolean mTriggered = false;
    protected MoveComponent mOwnerMove = null;
    protected ModelComponent mOwnerModel = null;
    protected ModelComponent mPlayerModel = null;
    protected long[] mCurrentFlyTimes = new long[NUM_GOLD_MAXIMUM];
    protected RaceType mRaceType = RaceType.NORMAL;
    protected MoveComponent mPlayerMove = null;

    // Used for Gold Car;
    protected float mTotalHp = 100;
    protected float mHp = 0;

    /**
     * Shrink rate during the pull: 0.2 with the RaceType constructor, and left at 0 by the no-arg
     * one.
     */
    protected float mFlayScale;

    public void setFullHp(float hp) {
        mTotalHp = hp;
    }

    public void setEnable(boolean bEnable) {
        mbEnable = bEnable;
    }

    public GoldCarrierComponent() {

    }

    public GoldCarrierComponent(RaceType rt) {
        mRaceType = rt;
        mFlayScale = 0.2f;
    }

    @Override
    public void destroy() {
        if (mGameEntity != null) {
            mGameEntity.getHitListeners().remove(mOnHitListener);
            mGameEntity.getUpdateListeners().remove(mOnUpdateListener);
            mGameEntity.getResetListeners().remove(mOnResetListener);
        }

        for (int i = 0; i < mGoldObjs.length; ++i) {
            getGameContext().getWorld().a(mGoldObjs[i]);
            mGoldObjs[i] = null;
            mGoldSpeeds[i] = null;
        }
    }

    protected float getGoldScale() {
        return 2;
    }

    protected float getOwnerSpeed() {
        return mOwnerMove.getSpeed();
    }

    @Override
    public ComponentType getType() {
        return ComponentType.GOLD_CARRIER;
    }

    /**
     * Needs the owner's MOVE and MODEL3D components already on the entity; each pool slot gets its
     * own copy of the shared gold model added to the world, and hp is refilled.
     */
    public void init() {
        // initialize the gold array;
        mOwnerMove = (MoveComponent) mGameEntity.getComponent(ComponentType.MOVE);
        mOwnerModel = (ModelComponent) mGameEntity.getComponent(ComponentType.MODEL3D);

        Object3D tempGold = (Res.models.getObject("gold"));
        ObjectUtil.prepare(tempGold);
        for (int i = 0; i < mGoldObjs.length; i++) {
            mGoldObjs[i] = ModelLoader.copyModel(tempGold, true, true);
            mGoldObjs[i].f(getGoldScale());
            getGameContext().getWorld().b(mGoldObjs[i]);
            mGoldObjs[i].b(false);
            mGoldSpeeds[i] = SimpleVector.a();
        }
        mHp = mTotalHp;
    }

    @Override
    protected void onAddedToGameEntity(Entity entity) {
        super.onAddedToGameEntity(entity);
        init();
        // Gold races use damage-based hits through GoldHitListener; other races trigger on any
        // qualifying hit through HitListener.
        if (mRaceType == RaceType.GOLD) {
            mOnHitListener = new GoldHitListener(this, this);
        } else {
            mOnHitListener = new HitListener(this, this);
        }
        mOnUpdateListener = new UpdateListener(this, this);
        mOnResetListener = new ResetListener(this, this);
        entity.getHitListeners().add(mOnHitListener);
        entity.getUpdateListeners().add(mOnUpdateListener);
        entity.getResetListeners().add(mOnResetListener);

    }

    public void onHit(Entity entity) {
        // Ignored while disabled or while a burst is still flying; outside gold races only the
        // player can set it off.
        if (mbEnable && !mTriggered && (entity.isPlayer() || mRaceType == RaceType.GOLD)) {
            GameInterface gi = GameInterface.getInstance();
            gi.getRace().getRaceContext().timer.goldCarrierHits++;
            // The player's model and move components are looked up once and cached; onUpdate
            // relies on the model being set here.
            if (mPlayerModel == null) {
                Entity player = gi.getRace().getRaceData().playerCar;
                mPlayerModel = (ModelComponent) player.getComponent(ComponentType.MODEL3D);
                mPlayerMove = (MoveComponent) player.getComponent(ComponentType.MOVE);
            }

            mGoldCount = NUM_GOLD_MAXIMUM;
            mTriggered = true;
            // The last speed slot briefly holds the owner's position as the spawn point. The loop
            // reads it for each coin, and for the last coin it is read just before being
            // overwritten with that coin's velocity, so that order must stay.
            mOwnerModel.position(mGoldSpeeds[NUM_GOLD_MAXIMUM - 1]);// tmp position;
            setDirToTmp0();// tmp direction;
            msTmpVec_3.b(msTmpVec_0);
            mOwnerModel.upSide(msTmpVec_1);
            mGravity.b(msTmpVec_1);
            mGravity.c(GRAVITY);
            msTmpVec_2.b(msTmpVec_0);
            // Gold races launch coins with the player's speed; others use the carrier's own speed,
            // which subclasses may change through getOwnerSpeed.
            if (mRaceType == RaceType.GOLD) {
                msTmpVec_0.c(mPlayerMove.getSpeed());
            } else {
                msTmpVec_0.c(getOwnerSpeed());
            }
            // The cross product of heading and up side gives the sideways axis used for the random
            // spread.
            VectorMath.cross(msTmpVec_2, msTmpVec_1, msTmpVec_2);

            SimpleVector T = Util.tmpVectorG;
            for (int i = 0; i < mGoldCount; i++) {
                mGoldObjs[i].A();
                mGoldObjs[i].a(mGoldSpeeds[NUM_GOLD_MAXIMUM - 1]);
                mGoldObjs[i].b(true);
                mGoldSpeeds[i].b(msTmpVec_2);
                mGoldSpeeds[i].c(RandomUtil.nextFloat() - 0.5f);
                T.b(msTmpVec_3);
                T.c(RandomUtil.nextFloat() - 0.5f);
                mGoldSpeeds[i].m(T);
                mGoldSpeeds[i].m(msTmpVec_1);
                mGoldSpeeds[i].c(GOLD_BOOST_SPEED);
                mGoldSpeeds[i].m(msTmpVec_0);

                // Start times are staggered 15 ms apart, so coin 29 begins at 435 ms and reaches
                // FLY_TIME first, and the coins arrive one by one.
                mCurrentFlyTimes[i] = i * FLY_TIME_OFFSET;
            }
        }
    }

    /**
     * Damage path for gold races: hp must fall to zero or below before the burst triggers. For
     * example, 100 hp taking 40 per hit triggers on the third hit, at -20. hp only refills on init
     * or reset.
     */
    protected void onHit(Entity entity, float dmg) {
        mHp -= dmg;
        if (mHp > 0) {
            return;
        }
        onHit(entity);
    }

    protected void onUpdate(long time) {
        if (mTriggered) {
            mPlayerModel.position(msTmpVec_1);
            msTmpVec_1.y += 15.0f;
            msTmpVec_1.z += 10.0f;
            int moving = 0;
            for (int i = 0; i < mGoldCount; ++i) {
                if (mGoldObjs[i].g()) {
                    // A coin whose time has reached FLY_TIME takes the finish branch, which plays
                    // the gold particle at the player and the collect sound.
                    if (mCurrentFlyTimes[i] >= FLY_TIME) {
                        // hide;
                        // reset;
                        mGoldObjs[i].b(false);
                        mGoldObjs[i].f(getGoldScale());
                        ParticleManager.getInstance().spawnDefault(mPlayerModel.getObject3d(), "gold");
                        SoundManager.getInstance().playSound(RawRes.voice_collect_gold);
                    } else {
                        // moving
                        mCurrentFlyTimes[i] += time;
                        moving = 1;
                        // Elapsed milliseconds become seconds; a 16 ms frame gives 0.016.
                        float delta = time * 0.001f;
                        msTmpVec_2.b(mGravity);
                        msTmpVec_2.c(delta);
                        mGoldSpeeds[i].m(msTmpVec_2);
                        msTmpVec_0.b(mGoldSpeeds[i]);

                        msTmpVec_0.c(delta);
                        // spin by about 4 * PI per second
                        mGoldObjs[i].c(12.5664f * delta);
                        mGoldObjs[i].a(msTmpVec_0);
                        mGoldObjs[i].b(msTmpVec_2);
                        // if exceeds halfTime, move to player;
                        if (mCurrentFlyTimes[i] >= FLY_TIME_FREE) {
                            float progress = (float) (mCurrentFlyTimes[i] - FLY_TIME_FREE)
                                    / (float) FLY_TIME_TO_PLAYER;
                            msTmpVec_0.b(msTmpVec_1);
                            msTmpVec_0.n(msTmpVec_2);
                            msTmpVec_0.c(progress * progress * progress);
                            mGoldObjs[i].a(msTmpVec_0);
                            mGoldObjs[i].f(mGoldObjs[i].u() - delta * mFlayScale);
                        }

                    }
                }
            }
            // No coin advanced this pass, so the burst is over and the carrier can be triggered
            // again.
            if (moving == 0) {
                mTriggered = false;
            }
        }
    }

    @Override
    public void reset() {
        mHp = mTotalHp;
    }

    protected void setDirToTmp0() {
        mOwnerModel.heading(msTmpVec_0);
    }

    public void setTriggered(boolean triggered) {
        mTriggered = triggered;
    }

}

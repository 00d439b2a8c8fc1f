/*
 * Fires pooled bullets from the owning entity's model at a fixed interval while the inherited
 * shoot state is SHOOTING. On attachment it reads the fly and interval times from the bullet info,
 * sizes the pool from them, and creates each bullet by reflection from the configured bullet class
 * name. onUpdate moves the state from PREPARE to SHOOTING, launches at most one ready bullet per
 * elapsed interval, and updates every pooled bullet each frame. CEASE_FIRE gives the bullets one
 * last update before the state returns to NONE, while reset and destroy forward to every bullet in
 * the pool.
 */
package com.mz.racing.play.shoot;

import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.components.ComGun;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

public class MachineGun extends ComGun
{
    /**
     * Pool size, set in onAddedToGameEntity; every loop over mBullets is bounded by it.
     */
    protected int mBulletNum;
    protected boolean mIsPlayer;
    protected int mLoseHP;
    protected Object3D mShooterObj;
    protected long mFlyTime;
    protected long mIntervalTime;
    /**
     * Time accumulated toward the next shot; the remainder is kept after each shot.
     */
    protected long mIntervalCurrent;
    protected ModelComponent mShooterComModel3D;
    protected String mBulletObjectName;
    protected ArrayList<BulletBase> mBullets;

    protected static SimpleVector mTempVector_1;
    protected static SimpleVector mTempVector_2;
    protected static SimpleVector mTempVector_3;

    static
    {
        mTempVector_1 = new SimpleVector();
        mTempVector_2 = new SimpleVector();
        mTempVector_3 = new SimpleVector();
    }


    public MachineGun()
    {
        this.mBulletObjectName = "shoot";
        this.mLoseHP = 1;
        this.mBullets = new ArrayList<BulletBase>();
    }

    public void destroy()
    {
        super.destroy();
        World world = getGameContext().getWorld();

        // Each bullet is destroyed against the game world before the list is released.
        for (int i = 0; i < this.mBulletNum; i++)
            ((BulletBase) this.mBullets.get(i)).destroy(world);

        this.mBullets.clear();
        this.mBullets = null;
    }

    protected void onAddedToGameEntity(Entity gameEntity)
    {
        super.onAddedToGameEntity(gameEntity);
        this.mIsPlayer = gameEntity.isPlayer();
        this.mFlyTime = this.mBulletInfo.getFlyTime();
        this.mIntervalTime = this.mBulletInfo.getInvertalTime();

        // The pool holds one bullet per whole interval that fits in a flight time, plus two; for
        // flyTime 1000 and interval 300 this is 1000/300 + 2 = 5. The interval must be non-zero,
        // since long division by zero throws.
        this.mBulletNum = ((int) (this.mFlyTime / this.mIntervalTime) + 2);
        this.mShooterComModel3D = ((ModelComponent) gameEntity.getComponent(Component.ComponentType.MODEL3D));
        this.mShooterObj = this.mShooterComModel3D.getObject3d();

        this.mBulletNum = ((int) (this.mFlyTime / this.mIntervalTime) + 2);
        try {
            // bullets are created by class name from the bullet info
            for (int i = 0; i < this.mBulletNum; i++) {
                // The class is looked up by name inside the shoot package, so the bullet info must
                // name a BulletBase subclass with a public no-argument constructor.
                Class bulletClass = Class.forName("com.mz.racing.play.shoot." + this.mBulletInfo.getBulletName());
                if (bulletClass == null) {
                    throw new RuntimeException("com.mz.racing.play.shoot." + this.mBulletInfo.getBulletName());
                }

                BulletBase bullet = (BulletBase) bulletClass.newInstance();
                // Each bullet gets the race data, world, owning entity and shooter model, and
                // reset runs before it joins the pool.
                bullet.onInit(this.mRaceData, getGameContext().getWorld(), this.mGameEntity, this.mShooterObj, this.mBulletInfo);
                bullet.reset();
                this.mBullets.add(bullet);
            }

        }
        catch (ClassNotFoundException e) {
            // Reflection failures are rethrown unchecked with the full class name appended, so a
            // bad bullet name makes attachment fail.
            throw new RuntimeException(e.toString() + "com.mz.racing.play.shoot." + this.mBulletInfo.getBulletName());
        }
        catch (InstantiationException e) {
            throw new RuntimeException(e.toString() + "com.mz.racing.play.shoot." + this.mBulletInfo.getBulletName());
        }
        catch (IllegalAccessException e) {
            throw new RuntimeException(e.toString() + "com.mz.racing.play.shoot." + this.mBulletInfo.getBulletName());
        }
    }

    public void onUpdate(long deltaTime)
    {
        super.onUpdate(deltaTime);
        if (this.mShootStat == ComGun.SHOOT_STAT.NONE)
            return;

        switch (this.mShootStat)
        {
            case PREPARE:
                // PREPARE lasts one frame and fires nothing; shooting begins on the next update.
                this.mShootStat = ComGun.SHOOT_STAT.SHOOTING;
                break;

            case SHOOTING:
                this.mIntervalCurrent += deltaTime;
                // The comparison is strict: with interval 100, an accumulated 95 plus a delta of
                // 30 gives 125, which fires and leaves 25, while exactly 100 waits another frame.
                // Only one interval is subtracted, so even a long frame fires one bullet.
                if (this.mIntervalCurrent > this.mIntervalTime)
                {
                    this.mIntervalCurrent -= this.mIntervalTime;
                    for (int i = 0; i < this.mBulletNum; i++)
                    {
                        BulletBase bullet = (BulletBase) this.mBullets.get(i);
                        // The first bullet in pool order that reports canShoot is launched; if
                        // none can, the interval is consumed without a shot.
                        if (bullet.canShoot())
                        {
                            if (this.mIsPlayer)
                            {
                                SoundManager soundManager = SoundManager.getInstance();
                                // The player's firing sound comes from the first bullet model in
                                // the bullet info.
                                BulletLevelInfo.BulletModel bulletModel = (BulletLevelInfo.BulletModel) this.mBulletInfo.getBulletModels().get(0);
                                soundManager.playSound(bulletModel.getBulletSound());
                            }
                            bullet.readyToShoot();
                            break;
                        }
                    }
                }
                // All bullets update every frame, including those already in flight.
                for (int i = 0; i < this.mBulletNum; i++)
                    ((BulletBase) this.mBullets.get(i)).update(deltaTime);
                break;

            case CEASE_FIRE:
                // After this final update the state becomes NONE, so later updates return early
                // and bullets stop being updated.
                for (int i = 0; i < this.mBulletNum; i++)
                    ((BulletBase) this.mBullets.get(i)).update(deltaTime);
                this.mShootStat = ComGun.SHOOT_STAT.NONE;
                break;
        }
    }

    public void reset()
    {
        super.reset();
        for (int i = 0; i < this.mBulletNum; i++)
            ((BulletBase) this.mBullets.get(i)).reset();
    }
}

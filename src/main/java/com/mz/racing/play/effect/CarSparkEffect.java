/*
 * Keeps a pool of three copies of the "car_spark" model for one car and spawns one from the
 * collision point and normal on each frame that its collision component reports a front hit, as
 * long as a copy is free. update must be called every frame. It copies the collision point and
 * normal into the shared position and direction vectors, counts down each live spark's timer by
 * the elapsed time, then tries to spawn. A slot is free when its timer is zero or below. Spawning
 * sets the timer to sparkDuration, and counting it down past zero frees the slot and lowers
 * activeCount.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.components.ComCollision;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class CarSparkEffect {

    private Matrix rotation = new Matrix();
    /**
     * Spark lifetime, in the same units as the diff passed to update. At a diff of 16 per frame
     * the timer runs 100, 84, … 4, -12, so the slot frees on the seventh update.
     */
    final private int sparkDuration = 100;
    private int activeCount = 0;
    private Object3D sparkTemplate = null;
    private Object3D[] sparks = null;
    private int[] sparkTimers = null;
    /**
     * Pool size: init creates this many copies, and both spawnSpark and ageSparks scan this many
     * slots.
     */
    final private int maxActive = 3;

    private void spawnSpark() {
        // These locals alias the fields, so changes to position persist until update copies
        // collision.collisionPoint again.
        SimpleVector position = this.position;
        SimpleVector direction = this.direction;
        if (collision.hitFront) {

            // When every slot is busy, the scan for a free slot is skipped.
            if (activeCount < maxActive) {
                int i;
                // 找一个空闲的火花
                for (i = 0; i < maxActive; i++) {
                    // init starts every timer at -1, so an unused slot passes this test just like
                    // an expired one.
                    if (0 >= sparkTimers[i]) {
                        break;
                    }
                }
                if (i < maxActive) {
                    activeCount++;
                    Object3D spark = sparks[i];
                    spark.y();

                    position.n(spark.h(Util.tmpVectorB));
                    spark.a(position);
                    direction.c(rotation);
                    if (collision.hitLeft) {
                        rotation.c((float) (Math.PI / 2));
                    } else {
                        rotation.c((float) -(Math.PI / 2));
                    }
                    spark.a(rotation);
                    if (Util.isFirstMap()) {
                        spark.a(spark.d(Util.tmpVectorB), 0.524646F);
                    }
                    // Starting the timer marks the slot busy, both for later scans here and for
                    // ageSparks.
                    sparkTimers[i] = sparkDuration;
                    spark.b(true);
                }
            }
        }
    }

    public CarSparkEffect(World world, ComCollision collision) {
        this.collision = collision;
        init(world);
    }

    /**
     * Builds the pool once. Each copy starts with a timer of -1, so it counts as free and is not
     * included in activeCount.
     */
    private void init(World world) {
        sparkTemplate = Res.models.getModel("car_spark");
        AssertUtil.assertNotNull(sparkTemplate);
        sparkTemplate.c(255);
        sparks = new Object3D[maxActive];
        sparkTimers = new int[maxActive];
        activeCount = 0;
        for (int i = 0; i < maxActive; i++) {
            sparks[i] = ModelLoader.copyModel(sparkTemplate, true, true);
            sparks[i].a(0);
            world.b(sparks[i]);
            sparks[i].b(false);
            sparks[i].d(false);
            sparkTimers[i] = -1;
        }
    }

    private void ageSparks(long time) {
        // With no live spark there is nothing to age, so the loop is skipped.
        if (activeCount <= 0) {
            return;
        }

        for (int i = 0; i < maxActive; i++) {
            // Only positive timers are aged, so free slots stay below zero and activeCount drops
            // once per spark. For example, a timer at 30 with a diff of 40 goes to -10, b(false)
            // is called, and the slot is free again.
            if (this.sparkTimers[i] > 0) {
                this.sparkTimers[i] -= time;
                if (this.sparkTimers[i] <= 0) {
                    sparks[i].b(false);
                    --activeCount;
                }
            }
        }
    }

    private SimpleVector position = new SimpleVector();
    private SimpleVector direction = new SimpleVector();
    private ComCollision collision;

    /**
     * Order matters: spawnSpark reads position and direction, so they are refreshed first, and
     * aging first frees slots that expired this frame so they can be reused in the same update.
     */
    public void update(long diff) {
        position.b(collision.collisionPoint);
        direction.b(collision.collisionNormal);
        ageSparks(diff);
        spawnSpark();
    }
}

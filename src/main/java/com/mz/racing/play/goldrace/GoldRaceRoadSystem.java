/*
 * Leapfrogs two copies of one road segment along z, each 15000 units long, starting at z 0 and
 * 15000. When the position from the camera's a(origin) call passes the end of the current segment,
 * the rear segment is moved 30000 units ahead and rotated to the back of the array. segmentIndex
 * counts the segments passed; reset clears it and lays the pair out again. GoldRaceAiBase2 reads
 * the static origin as the z reference for its cutoff.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.RoadSegment;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

public class GoldRaceRoadSystem extends RaceSystem {
    protected static SimpleVector origin = SimpleVector.a();
    protected RoadSegment[] roadSegments;
    protected ModelComponent playerModel;
    protected int segmentIndex = 0;
    protected GoldRaceData raceData;

    public GoldRaceRoadSystem(Race race) {
        super(race.getGameContext());
        this.raceData = (GoldRaceData) race.getRaceData();
    }

    public static SimpleVector getOrigin() {
        return origin;
    }

    protected void layoutSegments() {
        int i;
        for (i = 0; i < 2; i++) {
            roadSegments[i].setLocked(false);
            roadSegments[i].resetTranslation();
            SimpleVector position = Util.tmpVectorI;
            // Segment i is placed at 15000 * i, which gives 0 and 15000.
            position.b(0, 0, 15000 * i);
            roadSegments[i].translate(position);
        }
    }

    @Override
    public void onCreate() {
        int i;
        roadSegments = new RoadSegment[2];
        roadSegments[0] = Res.road.createSegment();
        for (i = 1; i < 2; i++) {
            roadSegments[i] = roadSegments[0].copy();
        }
        layoutSegments();

        if(raceData == null) {
            raceData = (GoldRaceData) GameInterface.getInstance().getRace().getRaceData();
        }
        // raceData.playerCar must already exist when onCreate runs.
        playerModel = (ModelComponent) raceData.playerCar.getComponent(ComponentType.MODEL3D);
    }

    @Override
    public void reset() {
        segmentIndex = 0;
        layoutSegments();

    }

    @Override
    public void update(long elapsed) {

        int i;

        SimpleVector carPosition = com.mz.jpctl.util.EngineHelper.CameraHolder.getCamera().a(origin);

        // The threshold is the far end of the current segment: 15000 with segmentIndex 0, and
        // 30000 after one swap.
        float dist = (segmentIndex + 1) * 15000f;

        if(carPosition.z > dist) {
            segmentIndex++;
        } else {
            for (i = 0; i < roadSegments.length; i++) {
                roadSegments[i].translate(SimpleVector.a);
            }
            return;
        }

        // Move the passed segment ahead and put it at the end of the queue
        SimpleVector position = Util.tmpVectorI;

        // 30000 is two segment lengths, so the segment at 0 moves to 30000, right behind the one
        // at 15000.
        position.b(0, 0, 30000);

        roadSegments[0].translate(position);

        RoadSegment seg0 = roadSegments[0];

        // After the shift, index 0 is always the rear segment, which is the one moved on the next
        // crossing.
        for (i = 0; i < roadSegments.length - 1; i++) {
            roadSegments[i] = roadSegments[i + 1];
        }

        roadSegments[roadSegments.length - 1] = seg0;
    }
}

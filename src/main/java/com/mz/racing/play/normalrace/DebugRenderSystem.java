/*
 * Draws race debugging aids over the 3D scene: a ball and a connecting polyline for every track
 * waypoint, a line from the player car to its next waypoint, and one text line per NPC with its
 * zone state and speed. Console flags decide what appears. The waypoint markers are built only if
 * their flag is on at construction, while the speed line and the text are checked on every update
 * and every post-draw callback. The system registers itself as a post-draw listener, so the text
 * is drawn after the world.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.util.Assets;
import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.util.DebugTextRenderer;
import com.mz.racing.config.Console;
import com.mz.racing.play.PostDrawListener;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.Polyline;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.threed.jpct.ak;

/**
 * debug mode only
 * 
 */
public class DebugRenderSystem extends RaceSystem implements PostDrawListener {
    private ModelComponent playerModel;

    private ScoreComponent[] npcScores;
    private MoveComponent[] npcMoves;

    private ComWayPoint playerWayPoint;
    private ComWayPoint[] npcWayPoints;

    private Polyline speedLine;

    /**
     * Narrowed to NormalRaceData because the waypoint list exists only there.
     */
    private NormalRaceData raceData;

    private RGBColor textColor = new RGBColor(255, 0, 0);

    private Polyline waypointLine;

    public DebugRenderSystem(NormalRace race) {
        super(race.getGameContext());
        raceData = race.getNormalRaceData();
        AssertUtil.assertNotNull(raceData);

        playerModel = (ModelComponent) raceData.playerCar
                .getComponent(ComponentType.MODEL3D);
        playerWayPoint = (ComWayPoint) raceData.playerCar
                .getComponent(ComponentType.WAYPOINT);
        // The flag is checked only here, so turning it on later brings the speed line but no
        // waypoint markers.
        if (Console.getInstance().isCanShowWayPoints()) {
            AssertUtil.beginSection("create waypoints");
            createWayPointLine();
            AssertUtil.endSection("create waypoints");
        }
        npcWayPoints = new ComWayPoint[raceData.npcNum];
        npcScores = new ScoreComponent[raceData.npcNum];
        npcMoves = new MoveComponent[raceData.npcNum];
        Entity[] npcs = raceData.npcCars;
        for (int i = 0; i < npcWayPoints.length; i++) {
            npcWayPoints[i] = (ComWayPoint) npcs[i]
                    .getComponent(ComponentType.WAYPOINT);
            npcScores[i] = (ScoreComponent) npcs[i].getComponent(ComponentType.SCORE);
            npcMoves[i] = (MoveComponent) npcs[i].getComponent(ComponentType.MOVE);
        }
        // This registration is what makes onPostDraw run, so the NPC text depends on it.
        race.registerPostDrawListener(this);
    }

    private void createWayPointLine() {
        // create a ball for each waypoint
        Object3D ball = ak.a(6.0f);
        // points keeps each waypoint position in array order, so the polyline visits the waypoints
        // in the same order the balls are placed.
        SimpleVector[] points = new SimpleVector[raceData.wayPoints.length];
        for (int i = 0; i < raceData.wayPoints.length; i++) {
            // Each waypoint gets its own copy of the single template ball built above.
            Object3D object3d = ModelLoader.copyModel(ball, true, true);
            object3d.d(false);
            object3d.b(true);
            object3d.a(raceData.wayPoints[i].getPosition());
            getGameContext().getWorld().b(object3d);
            points[i] = raceData.wayPoints[i].getPosition();
            DebugLog.log("way", "way: " + raceData.wayPoints[i]);
            DebugLog.log("way", "obj: " + object3d.h(Util.tmpVectorB));
        }
        waypointLine = new Polyline(points, RGBColor.c);
        waypointLine.a(true);
        waypointLine.a(1.0f);
        waypointLine.b(1.0f);
        getGameContext().getWorld().a(waypointLine);
    }

    private void updateSpeedLine(ModelComponent mc, SimpleVector target) {
        World world = mc.getGameContext().getWorld();
        SimpleVector[] path = {
                new SimpleVector(mc.getObject3d().h(Util.tmpVectorB)), target };
        // Only one speed line exists at a time: the previous one leaves the world before its
        // replacement is added, so lines do not pile up across frames.
        if (speedLine != null) {
            world.b(speedLine);
        }
        speedLine = new Polyline(path, RGBColor.b);
        world.a(speedLine);
    }

    private void drawNpcInfo(FrameBuffer fb) {
        int width = fb.d();
        int height = (int) (fb.e() * 0.75f);
        Assets assets = Assets.getInstance();
        // Both the row height and the right-hand margin scale with screen density divided by 1.5;
        // at density 1.5 they are 20 and 150 pixels, at density 3 they are 40 and 300.
        int h = (int) (20.0f * assets.getDensity() / 1.5f);
        int x = (int) (assets.getDensity() * 150.0f / 1.5f);
        for (int i = 0; i < raceData.npcNum; i++) {
            String name = raceData.npcCars[i].getName();
            // one text line per npc, placed by the digit at the end of its name
            int index = Integer.parseInt(name.substring(name.length() - 1));
            // At density 1.5, npc0 gets offset 6 and is drawn 5 + 6 × 20 = 125 pixels above the
            // three-quarter mark, while npc5 sits only 25 pixels above it, so lower-numbered NPCs
            // appear higher.
            int offset = 6 - index;
            DebugTextRenderer
                    .getInstance()
                    .drawText(name + ": " + npcScores[i].zoneState + ", "
                            + npcMoves[i].getSpeed(), width - x, height - 5 - offset * h,
                            255, textColor);
        }
    }

    @Override
    public void onPostDraw(World world, FrameBuffer fb, long sysTime) {
        if (Console.getInstance().isCanShowRaceInfo()) {
            drawNpcInfo(fb);
        }
    }

    @Override
    public void onDestroy() {
        // The line is null when waypoints were never shown, hence the check before removing it.
        if (waypointLine != null) {
            getGameContext().getWorld().b(waypointLine);
        }
        super.onDestroy();
    }

    @Override
    public void update(long elapsedTime) {
        if (Console.getInstance().isCanShowWayPoints()) {
            // Rebuilt toward the player's current next waypoint on each update, so the line
            // follows the player as the waypoint index advances.
            updateSpeedLine(playerModel, playerWayPoint.getNextPoint().getPosition());
        }
    }

}

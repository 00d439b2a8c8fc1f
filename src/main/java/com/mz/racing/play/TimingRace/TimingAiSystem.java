/*
 * Keeps the set of timed events for a timing race and scatters the NPC cars over the track. Each
 * reset disposes all events, hands their models to the world and then puts every NPC on a separate
 * random waypoint. Each update drops the events whose isExpired returns true for the given time.
 * Other code reaches the live event set through onQuery with question type 100, and events can
 * leave it through removeEvent.
 */
package com.mz.racing.play.TimingRace;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.play.QueryListener;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TimingAiSystem extends RaceSystem implements QueryListener {
	private TimingRaceData raceData;
	/**
	 * Shared by update, clearEvents, removeEvent and onQuery; as a HashSet it holds any event at
	 * most once.
	 */
	private Set<TimingEvent> events = new HashSet<TimingEvent>();

	private void placeNpcCars() {
		int wayPointIndex;
		// Slots start at -1 to mark them empty, since any waypoint index that is drawn is at least
		// 2.
		int[] placedWayPoints = new int[raceData.npcNum];
		for (int i = 0; i < placedWayPoints.length; i++) {
			placedWayPoints[i] = -1;
		}

		for (int npcCount = 0; npcCount < raceData.npcNum; npcCount++) {
			while (true) {
				// Draws indices 2 to length-3, which keeps NPCs off the first two and last two
				// waypoints; with 10 waypoints, nextInt(6)+2 gives 2 to 7.
				wayPointIndex = RandomUtil.random.nextInt(raceData.wayPoints.length - 4) + 2;
				// Filled slots stay packed at the front, so a candidate reaches the first empty
				// slot only after it has been compared with every index placed so far.
				for (int j = 0; j < placedWayPoints.length; j++) {
					if (placedWayPoints[j] < 0) {
						placedWayPoints[j] = wayPointIndex;
						break; // 放置了就出来
					} else {
						if (wayPointIndex == placedWayPoints[j]) {
							wayPointIndex = -1;
							break; // 重合了就出去
						}
					}
				}

				// A clash has set the index to -1, so a new index is drawn until one is unused.
				if (wayPointIndex < 0)
					continue;
				else
					break;
			}

			Object3D model = ((ModelComponent) raceData.npcCars[npcCount].getComponent(ComponentType.MODEL3D)).getObject3d();
			SimpleVector npcPos = model.c(Util.tmpVectorB);
			SimpleVector nPos = Util.tmpVectorB;
			nPos.b(raceData.wayPoints[wayPointIndex].getPosition().x, npcPos.y, raceData.wayPoints[wayPointIndex].getPosition().z);
			model.j(nPos);
			model.y();
			model.A();
		}
	}

	public void clearEvents() {
		for (TimingEvent e : events) {
			e.dispose();
			for (Object3D m : e.getObjects()) {
				getGameContext().getWorld().a(m);
			}
		}
		events.clear();
	}

	public void removeEvent(TimingEvent event) {
		event.dispose();
		events.remove(event);
	}

	@Override
	public Object onQuery(int questionType, Object[] objs) {
		// Only question type 100 is expected, and the set itself is returned, so callers see later
		// additions and removals.
		AssertUtil.assertTrue(100 == questionType);
		return events;
	}

	@Override
	public void reset() {
		super.reset();
		// Events are cleared before the NPCs are moved, so a reset always begins with an empty
		// event set.
		clearEvents();
		placeNpcCars();
	}

	@Override
	public void update(long ms) {
		Iterator<TimingEvent> itr = events.iterator();
		while (itr.hasNext()) {
			TimingEvent event = itr.next();
			if (event.isExpired(ms)) {
				for (Object3D m : event.getObjects()) {
					getGameContext().getWorld().a(m);
				}
				// Removing through the iterator keeps the loop valid while the set shrinks.
				itr.remove();
			}
		}
	}

	protected TimingAiSystem(NormalRace race) {
		super(race.getGameContext());
		raceData = (TimingRaceData) race.getNormalRaceData();
	}
}

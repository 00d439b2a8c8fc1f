/*
 * Sets up NPC behaviour for a normal race: one AIRacer steers all NPC cars, and the cars are split
 * into a tail group of up to six, run by an NpcRuleSystem, and a head group, run by an NpcAiGroup.
 * With at least one NPC it also builds a RubberBandAi and an AiGroupState over all NPCs and the
 * player. It runs only in PRESTART, START and FINISHING. Pre-start stops the racer AI and
 * deactivates the rule group, and start turns both back on. Each update runs the rule group, then
 * the rubber band only while the group state is idle, then the head group, then the racer AI.
 */
package com.mz.racing.play.ai;

import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceData;
import com.mz.racing.play.normalrace.NpcRuleSystem;

public class NpcAIController extends RaceSystem
{
	private int[] headIndices;
	private int[] tailIndices;

	private NpcRuleSystem npcGroup;
	private NpcAiGroup headGroup;
	private RubberBandAi itemRule;
	private AiGroupState slowTimeRule;
	private AIRacer racerAI;

	public AIRacer getRacerAI()
	{
		return racerAI;
	}

	public NpcAIController(NormalRace race)
	{
		super(race.getGameContext());

		NormalRaceData data = race.getNormalRaceData();

		Entity[] tempEntities = data.npcCars;
		racerAI = new AIRacer(tempEntities);

		// With more than six NPCs the last six indices form the tail; for nine cars, head gets 0,
		// 1, 2 and tail gets 3 to 8.
		if (data.npcCars.length > 6)
		{
			tailIndices = new int[6];
			headIndices = new int[data.npcCars.length - 6];
			for (int i = 0; i < data.npcCars.length; i++)
			{
				if (i >= data.npcCars.length - 6)
				{
					// i + 6 - length packs the last six indices from slot 0; with nine cars, i = 3
					// goes to slot 0 and i = 8 to slot 5.
					tailIndices[i + 6 - data.npcCars.length] = i;
				}
				else
				{
					headIndices[i] = i;
				}
			}
			npcGroup = new NpcRuleSystem(this, race, tailIndices);
			npcGroup.onCreate();
			headGroup = new NpcAiGroup(race, headIndices);
		}
		else if (data.npcCars.length > 0)
		{
			tailIndices = new int[data.npcCars.length];
			// With one to six NPCs every car is in the tail group and there is no head group, so
			// headGroup stays null.
			headIndices = null;
			for (int i = 0; i < data.npcCars.length; i++)
			{
				tailIndices[i] = i;
			}
			npcGroup = new NpcRuleSystem(this, race, tailIndices);
			npcGroup.onCreate();
			headGroup = null;
		}

		// With no NPCs, itemRule, slowTimeRule, npcGroup and headGroup all stay null, and every
		// later use checks for null first.
		if (data.npcCars.length > 0)
		{
			itemRule = new RubberBandAi(tempEntities, data.playerCar);
			slowTimeRule = new AiGroupState(tempEntities, data.playerCar, itemRule);
		}
	}

	@Override
	protected boolean canUpdate(Race.State raceState)
	{
		return raceState == Race.State.START
				|| raceState == Race.State.FINISHING
				|| raceState == Race.State.PRESTART;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (itemRule != null)
			itemRule.resetAll();
		if (npcGroup != null)
			npcGroup.onDestroy();
	}

	@Override
	protected void onPreStart()
	{
		super.onPreStart();
		racerAI.stop();//关掉
		if (npcGroup != null)
			npcGroup.deactivate();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		racerAI.start();//打开
		if (npcGroup != null)
			npcGroup.activate();
	}

	@Override
	public void reset()
	{
		super.reset();
		if (itemRule != null)
			itemRule.resetState();
		if (racerAI != null)
			racerAI.resetCars();
		if (slowTimeRule != null)
			slowTimeRule.clearBusy();
		if (headGroup != null)
			headGroup.resetAll();
		if (npcGroup != null)
			npcGroup.reset();
	}

	@Override
	public void update(long elapsedMs)
	{

		if (npcGroup != null)
			npcGroup.update(elapsedMs);

		// itemRule needs no null check here because it is created together with slowTimeRule, so
		// it is non-null whenever slowTimeRule is.
		if (slowTimeRule != null && slowTimeRule.isIdle())
		{
			itemRule.update(elapsedMs);
		}
		if (headGroup != null)
			headGroup.updateAll(elapsedMs);

		if (racerAI != null)
			racerAI.update(elapsedMs);
	}
}

/*
 * Turns each NPC's configured AI profile into rules and keeps each NPC's distance to the player
 * tuned during the race. setupRules builds one rule model per handled NPC, walks its nodes and, by
 * node type, joins a FlagRule with a distance, score, time or proximity condition. Each such
 * condition is paired with an action that dispatches an item or matches the player's speed. Each
 * frame, update compares each NPC's waypoint progress with the player's, feeds the gap to that
 * NPC's model and passes the result as a target offset to the owning controller's racer AI. reset
 * clears the models and a static flag shared by every instance.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ai.NpcAIController;
import com.mz.racing.play.ai.RuleAIBase;
import com.mz.racing.play.ai.rule.CompositeCondition;
import com.mz.racing.play.ai.rule.FlagRule;
import com.mz.racing.play.ai.rule.FollowSpeedRule;
import com.mz.racing.play.ai.rule.ItemDispatchRule;
import com.mz.racing.play.ai.rule.ProximityRule;
import com.mz.racing.play.ai.rule.Rule;
import com.mz.racing.play.ai.rule.RuleSlot;
import com.mz.racing.play.ai.rule.ScoreAboveRule;
import com.mz.racing.play.ai.rule.ScoreBelowRule;
import com.mz.racing.play.ai.rule.ScoreLeadDistanceRule;
import com.mz.racing.play.ai.rule.ScoreLeadTimeRule;
import com.mz.racing.play.ai.rule.WayPointGapRule;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.data.GameDataManager;
import com.mz.racing.play.data.Model;
import com.mz.racing.play.data.Node2;
import com.mz.racing.play.data.SceneBuilder;
import com.mz.racing.play.data.SpeedDownRule;
import com.mz.racing.play.data.SpeedUpRule;

// behaviour for each rule
public class NpcRuleSystem extends RuleAIBase {
    /**
     * Maps positions in this system's arrays to indices into the race's npcCars; position i refers
     * to npcCars[npcIndices[i]].
     */
    protected int[] npcIndices;
    protected NormalRace race2;
    protected NpcAIController ownerSystem; // owner system

    protected Model[] npcRuleSets;

    protected ComWayPoint[] npcWayPoints;
    protected ComWayPoint playerWayPoint;

    /**
     * Static, so all instances share it, and a reset on any one of them clears it.
     */
    protected static boolean accActivated;

    public NpcRuleSystem(NpcAIController ownerSystem, NormalRace race,
            int[] npcIndices) {
        super(race);
        this.ownerSystem = ownerSystem;
        this.npcIndices = npcIndices;
        this.race2 = race;
        // One rule slot per handled NPC, in the same order as npcIndices.
        rules = new RuleSlot[npcIndices.length];
        for (int i = 0; i < npcIndices.length; i++) {
            rules[i] = new RuleSlot(race);
        }
    }

    @Override
    public void activate() {
        super.activate();
    }

    @Override
    protected void setupRules(NormalRace race) {
        npcRuleSets = new Model[npcIndices.length];
        npcWayPoints = new ComWayPoint[npcIndices.length];
        playerWayPoint = (ComWayPoint) race2.getNormalRaceData().playerCar
                .getComponent(ComponentType.WAYPOINT);
        int raceTime = GameInterface.getInstance().getCurrentLevel().getRaceTime();
        // Profiles are taken by position i, not by npcIndices[i], so there must be at least as
        // many profiles as handled NPCs.
        SceneBuilder[] builders = GameDataManager.getInstance().getConfig().getAiProfiles();
        for (int i = 0; i < npcRuleSets.length; i++) {
            npcRuleSets[i] = builders[i].build();
            npcWayPoints[i] = (ComWayPoint) race2.getNormalRaceData().npcCars[npcIndices[i]]
                    .getComponent(ComponentType.WAYPOINT);

            Entity npcCar = race2.getNormalRaceData().npcCars[npcIndices[i]];
            Entity playerCar = race2.getNormalRaceData().playerCar;

            Rule rule = null;
            for (int j = 0; j < npcRuleSets[i].getNodes().length; ++j) {
                final Node2 node = npcRuleSets[i].getNodes()[j];
                CompositeCondition condition = new CompositeCondition();
                // Every rule's condition starts with the node's FlagRule, and the node's case adds
                // the rest.
                condition.add(new FlagRule(node));
                switch (node.getType()) {
                    // npc speed up
                    case 4:
                        // A race time of zero skips the node, which also keeps the active-rate
                        // division below from dividing by zero.
                        if (raceTime > 0) {
                            SpeedUpRule speedupRule = (SpeedUpRule) node.getData();
                            // In mode 0 at most one extra condition is added, tried in order: a
                            // behindPlayer gap, then a score threshold, then a lead time.
                            if (speedupRule.getMode() == 0) {
                                if (speedupRule.getCondition() != null
                                        && speedupRule.getCondition().equals("behindPlayer")) {
                                    // based on distance behind player
                                    condition.add(new WayPointGapRule(speedupRule.getDistance(),
                                            npcCar, playerCar));
                                } else if (speedupRule.getScore() > 0) {
                                    condition.add(new ScoreAboveRule(
                                            speedupRule.getScore(),
                                            npcCar));
                                } else if (speedupRule.getLeadTime() > 0L) {
                                    condition
                                            .add(new ScoreLeadTimeRule(speedupRule
                                                    .getLeadTime(),
                                                    npcCar, playerCar));
                                }
                                // In this branch a Rule is built only when the action is useAcc.
                                if (speedupRule.getAction() != null
                                        && speedupRule.getAction().equals("useAcc")) {
                                    rule = new Rule(condition,
                                            new ItemDispatchRule(node, npcCar,
                                                    npcCar));
                                }
                            } else {
                                // Any mode other than 0 adds a score-lead-distance condition
                                // between NPC and player.
                                condition.add(new ScoreLeadDistanceRule(speedupRule
                                        .getDistance(), npcCar, playerCar));
                            }
                            if (rule != null) {
                                // The configured rate is scaled to the race length with long
                                // integer division: a rate of 30 with a raceTime of 60 gives 30 ×
                                // 100 / 60 = 50.
                                rule.setActiveRate(node.getData().getActiveRate() * 100L /
                                        raceTime);
                            }
                            addRule(i, rule);
                        }
                        break;
                    // npc speed down
                    case 11:
                        // Speed-down nodes are handled even when race time is zero, since no
                        // division by race time happens in this case.
                        SpeedDownRule downRule = (SpeedDownRule) node.getData();
                        // The gap rule here takes the player before the NPC, the reverse of the
                        // argument order used for the speed-up gap.
                        if (downRule.getCondition() != null
                                && downRule.getCondition().equals("aheadPlayer")) {
                            // based on distance ahead player
                            condition.add(new WayPointGapRule(downRule.getDistance(),
                                    playerCar, npcCar));
                            // With speedAsPlayer the NPC follows the player's speed; any other
                            // action dispatches an item.
                            if (downRule.getAction() != null
                                    && downRule.getAction().equals("speedAsPlayer")) {
                                // attach to player's speed
                                rule = new Rule(condition, new FollowSpeedRule(
                                        node, npcCar, playerCar));
                            } else {
                                rule = new Rule(condition,
                                        new ItemDispatchRule(node, npcCar, npcCar));
                            }
                        } else if (downRule.getScore() > 0) {
                            condition.add(new ScoreBelowRule(downRule.getScore(), npcCar));
                            rule = new Rule(condition,
                                    new ItemDispatchRule(node, npcCar, npcCar));
                        } else if (downRule.getTimeThreshold() > 0L) {
                            condition
                                    .add(new ScoreLeadTimeRule(downRule.getLeadTime(),
                                            playerCar, npcCar));
                            rule = new Rule(condition,
                                    new ItemDispatchRule(node, npcCar, npcCar));
                        }
                        // Unlike the other node types, this rate is used as configured rather than
                        // scaled by race time, and it falls back to 100 when it is zero or
                        // negative.
                        if (downRule.getActiveRate() > 0) {
                            rule.setActiveRate(downRule.getActiveRate());
                        } else {
                            rule.setActiveRate(100);
                        }
                        addRule(i, rule);
                        break;
                    // npc item use
                    case 22:
                    case 40:
                    case 42:
                        if (raceTime > 0) {
                            // Item-use nodes test proximity within a range of 2000, passing the
                            // node type and its item parameter, with no target car.
                            condition
                                    .add(new ProximityRule(race, node.getType(), 2000.0f,
                                            npcCar, null, node.getData().getItemParam()));
                            rule = new Rule(condition, new ItemDispatchRule(
                                    race, node, npcCar, null, node.getData().getItemParam()));
                            rule.setActiveRate(node.getData().getActiveRate()
                                    * 100L / raceTime);
                            addRule(i, rule);
                        }
                        break;
                    // Node types other than 4, 11, 22, 40 and 42 add no rule.
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void deactivate() {
        super.deactivate();
    }

    @Override
    public void reset() {
        super.reset();
        // Requires setupRules to have run, since npcRuleSets is created there.
        for (int i = 0; i < npcRuleSets.length; ++i) {
            npcRuleSets[i].reset();
        }
        accActivated = false;
    }

    @Override
    public void update(long elapsedTime) {
        super.update(elapsedTime);
        // update values
        if (playerWayPoint != null) {
            for (int i = 0; i < npcRuleSets.length; i++) {
                // Progress counts waypoints passed across all laps, and the player's point count
                // is used for the NPCs too, so both counts assume the same number of points.
                int size = playerWayPoint.getPointCount();
                int playerWayIndex = playerWayPoint.getLapCount() * size
                        + playerWayPoint.getNextIndex();
                int npcWayIndex = size * npcWayPoints[i].getLapCount()
                        + npcWayPoints[i].getNextIndex();
                
                // With 20 points, a player on lap 1 heading to point 5 scores 25 and an NPC on lap
                // 1 heading to point 8 scores 28, so the model evaluates +3.
                float distance = npcRuleSets[i]
                        .evaluate(npcWayIndex - playerWayIndex);
                // The offset is keyed by the NPC's index in the race, not by its position in this
                // system.
                ownerSystem.getRacerAI().setTargetOffset(npcIndices[i],
                        distance);
                npcRuleSets[i].update(elapsedTime);
            }
        }
    }
}

/*
 * Collects the AI components of chosen NPC cars and forwards reset and update to each one, in the
 * order of the given indices.
 */
package com.mz.racing.play.ai;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.racing.play.components.AiComponent;
import com.mz.racing.play.normalrace.NormalRace;

public class NpcAiGroup {
    private AiComponent[] aiComponents;
    private int count;

    /**
     * Each entry of carIndices indexes npcCars; an index outside that array throws
     * ArrayIndexOutOfBoundsException, and a repeated index makes that car's AI run twice per call.
     */
    public NpcAiGroup(NormalRace race, int[] carIndices) {
        this.count = carIndices.length;
        this.aiComponents = new AiComponent[this.count];
        for (int i = 0; i < this.count; i++) {
            this.aiComponents[i] = (AiComponent) race.getNormalRaceData().npcCars[carIndices[i]]
                    .getComponent(ComponentType.AI);
        }
    }
   
    public void resetAll() {
        for (int i = 0; i < this.count; i++) {
            this.aiComponents[i].reset();
        }
    }

    public void updateAll(long deltaMs) {
        for (int i = 0; i < this.count; i++) {
            this.aiComponents[i].update(deltaMs);
        }
    }
}

/*
 * Lets an AI-driven entity fire a weapon after a random delay. setWeapon stores an item id and a
 * countdown, and update subtracts each frame's elapsed time. When the countdown ends, update posts
 * an ItemUse aimed at its own entity through GameLauncher.notifyItem. The component also carries
 * the AIAttribute and a deactivation flag for other code to read.
 */
package com.mz.racing.play.components;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.racing.play.ai.AIAttribute;
import com.mz.racing.play.item.ItemUse;
import com.mz.racing.util.GameLauncher;

public class AiComponent extends Component {
    private final static int MAX_DELAY_TIME = 4000;
    private AIAttribute mAIAttribute;
    private boolean isDeactivate = false;
    private int weapon = -1;
    private int timeLeft = -1;

    public AIAttribute getAiAttribute() {
        return mAIAttribute;
    }

    @Override
    public Component.ComponentType getType() {
        return ComponentType.AI;
    }

    public boolean isDeactivate() {
        return isDeactivate;
    }

    @Override
    public void reset() {
        weapon = -1;
        timeLeft = -1;
    }

    public void setAiAttribute(AIAttribute aiAttribute) {
        mAIAttribute = aiAttribute;
    }

    public void setDeactivate(boolean deactivate) {
        isDeactivate = deactivate;
    }

    /**
     * The delay comes from nextInt(MAX_DELAY_TIME), so it stays below 4000; with a delay of 1200
     * and 16 ms frames, the 75th update fires the weapon.
     */
    public void setWeapon(int weapon) {
        this.weapon = weapon;
        // set time out;
        timeLeft = RandomUtil.random.nextInt(MAX_DELAY_TIME);
    }

    public void update(long time) {
        if (timeLeft >= 0 && weapon != -1) {
            timeLeft -= time;
            if (timeLeft <= 0) {
                ItemUse itemUse = new ItemUse();
                itemUse.itemId = weapon;
                itemUse.target = getParentGameEntity();
                GameLauncher.notifyItem(itemUse);
                weapon = -1;
            }
        }
    }
}

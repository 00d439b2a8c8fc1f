/*
 * Race system that counts the race context's mark down from env.seed by each frame's elapsed time.
 * It posts the current mark at most once per 200 ms of accumulated time, and posts the gold pickup
 * count on every frame. reset restores the mark and clears the timer state.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.util.GameTaskPoster;

public class GoldRacePickupSystem extends RaceSystem {
    private long elapsedMs = 0;
    /**
     * -1 means nothing has been posted since construction or reset.
     */
    private long lastTick = -1;
    private Race race;

    public GoldRacePickupSystem(Race race) {
        super(race.getGameContext());
        this.race = race;

        this.race.getRaceContext()
                .setMark(this.race.getRaceData().env.seed);
    }

    private void giveGold() {
        int goldCount = GameInterface.getPickableItemCount(
                PICKABLE_ITEM_TYPE.Gold);
        GameTaskPoster.postDispatch(goldCount);
    }

    private void updateGoldTimer(long elapsed) {
        elapsedMs += elapsed;
        long current = race.getRaceContext().getMark();
        // With 16 ms frames, elapsedMs reaches 208 on the 13th frame; subtracting 200 leaves 8,
        // which carries into the next interval. If the mark repeats, the post is skipped and
        // elapsedMs keeps growing.
        if (elapsedMs >= 200L
                && lastTick != current) {
            lastTick = current;
            elapsedMs -= 200L;
            GameTaskPoster.postLongInt(current, 0);
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.lastTick = -1;
        this.elapsedMs = 0;
        this.race.getRaceContext()
                .setMark(this.race.getRaceData().env.seed);
    }

    @Override
    public void update(long elapsed) {
            updateGoldTimer(elapsed);
            giveGold();
            GameTaskPoster.postIntPair(-1, -1);
            // The mark is lowered after posting, so this frame's post shows the value before this
            // frame's elapsed is removed.
            race.getRaceContext()
                    .setMark(
                            race.getRaceContext().getMark()
                                    - elapsed);
    }
}

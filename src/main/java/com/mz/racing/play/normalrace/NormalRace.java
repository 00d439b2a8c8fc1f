/*
 * Normal-race variant of Race that adds a tutorial hook. After the base update it checks the
 * player's guide progress, and at step 201, once three seconds of race time have passed, it posts
 * a message to the game view handler.
 */
package com.mz.racing.play.normalrace;

import android.os.Message;

import com.mz.racing.play.Race;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceSystemBuilder;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PlayerInfo;

public class NormalRace extends Race {
    private boolean guideActive = true;
    public NormalRace(RaceData raceData, RaceSystemBuilder raceSystemBuilder) {
        super(raceData, raceSystemBuilder);
    }

    /**
     * Calls super.getRaceData so it does not loop through the override below, which calls back
     * into this method; it throws ClassCastException if the race was built with other race data.
     */
    public NormalRaceData getNormalRaceData() {
        return (NormalRaceData) super.getRaceData();
    }

    // sends the guide hint for step 201 once the race has run 3 seconds
    protected void checkGuide(long elapsedTime) {
        if (guideActive) {
            // Progress 202 matches neither branch, so checking continues; only progress above 202
            // turns the check off for the rest of this race.
            if (PlayerInfo.getInstance().mGuideProgress == 201
                    && mRaceContext.getRaceTime() >= 3000L) {
                Message msg = Message.obtain();
                msg.what = 23;
                msg.arg1 = 201;
                GameViewManager.getInstance().handler.sendMessage(msg);
            } else if (PlayerInfo.getInstance().mGuideProgress > 202) {
                guideActive = false;
            }
        }
    }
    @Override
    public RaceData getRaceData() {
        return getNormalRaceData();
    }

    @Override
    public void update(long elapsedTime) {
        super.update(elapsedTime);
        checkGuide(elapsedTime);
    }
}

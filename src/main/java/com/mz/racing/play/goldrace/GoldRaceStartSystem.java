/*
 * Controls how a gold race starts. The constructor uses up one gold race ticket if the player has
 * any and clears the first-gold-race flag. Each update before the start fetches the big car's AI
 * and the player's effect, then either starts at once or sends the env title to the 2D view and
 * registers GoldRaceStartTrigger, so the conversation callback calls start(). After the start, the
 * big car AI's start-play flag is held false until the accumulated elapsed exceeds 0.3 times
 * env.seed.
 */
package com.mz.racing.play.goldrace;

import android.os.Message;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.shoot.MachineGun;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

public class GoldRaceStartSystem extends RaceSystem {
    protected GoldRaceData raceData;
    protected GoldRaceAiBase bigCarAi;
    protected EffectComponent effect;
    protected boolean started;
    protected boolean conversationShown = false;
    protected long elapsed = 0;

    public GoldRaceStartSystem(Race race) {
        super(race.getGameContext());
        this.raceData = (GoldRaceData) race.getRaceData();
        // The ticket is used up when this system is constructed, before the race starts.
        if(GameInterface.getItemCount(EItemType.EGOLDEN_RACE_TICKET) > 0) {
            GameInterface.addItem(EItemType.EGOLDEN_RACE_TICKET, -1, 0);
        }
        if(PlayerInfo.getInstance().mIsFirstGoldRace) {
            PlayerInfo.getInstance().mIsFirstGoldRace = false;
        }
    }

    protected void start() {
        started = true;

        GameLauncher.notifyClear();

        raceData.setPaused(false);

        // A fresh Message is obtained for each send, because a sent Message belongs to the
        // handler's queue.
        Message m = Message.obtain();
        m.what = 19;
        m.arg1 = 1;
        GameViewManager.getInstance().handler.sendMessage(m);
        m = Message.obtain();
        m.what = 9;
        GameViewManager.getInstance().handler.sendMessage(m);

        startPlayerShooting();
    }

    protected void startPlayerShooting() {
        MachineGun gun = (MachineGun) this.raceData.playerCar
                .getComponent(ComponentType.GUN);
        // The null check covers a player car without a GUN component.
        if (gun != null) {
            gun.startShoot();
        }
    }

    @Override
    protected boolean canUpdate(Race.State state) {
        // Updates run in every race state, so the start logic also runs before the race proper.
        return true;
    }

    @Override
    public void onDestroy() {
        ConversationSystem.getInstance().reset();
    }

    @Override
    protected void onFinished() {

    }

    @Override
    public void reset() {
        this.raceData.bigCar.reset();
        this.raceData.playerCar.reset();

        // Civilians can be null when civiliansEnabled was off during data init.
        if (this.raceData.getCivilians() != null) {
            for (Entity e : this.raceData.getCivilians()) {
                if (e != null) {
                    e.reset();
                }
            }
        }
        this.started = false;
        conversationShown = false;
        if(effect != null) {
            effect.endFrame = 0;
        }
        elapsed = 0;
    }

    @Override
    public void update(long elapsed) {
        // This branch repeats each frame until started; once conversationShown is set, the next
        // pass takes the first branch and calls start() directly.
        if (GameViewManager.isCreated() && !started) {
            bigCarAi = (GoldRaceAiBase) this.raceData.bigCar
                    .getComponent(ComponentType.AI);
            effect = (EffectComponent) raceData.playerCar.getComponent(ComponentType.EFFECT);
            bigCarAi.setStartPlay(false);

            GameLauncher.notifyStop();

            // It starts at once if the last map is not cleared, the conversation was already
            // shown, or the title is null or empty.
            if(!Util.isLastMapCleared() || conversationShown || raceData.env.title == null || raceData.env.title.equals("")) {
                start();
            } else {
                ConversationSystem.getInstance().setCallback(new GoldRaceStartTrigger(this, this));
                Message m = Message.obtain();
                m.what = 18;
                m.obj = raceData.env.title;
                GameViewManager.getInstance().handler.sendMessage(m);

                conversationShown = true;
            }
        }
        if (started) {
            // For example, a seed of 10000 gives a threshold of 3000; until elapsed passes it, the
            // AI is forced back to not started.
            if(this.elapsed > 0.3 * this.raceData.env.seed) {
                if(!bigCarAi.isStartPlay()) {
                    bigCarAi.setStartPlay(true);
                }
            } else {
                bigCarAi.setStartPlay(false);
            }
            // elapsed is added after the check, so the frame that crosses the threshold enables
            // the AI on the next update.
            this.elapsed += elapsed;
        }

    }
}

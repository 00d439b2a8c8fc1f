package com.mz.racing.view2d.game;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.play.ConversationSystem;

/**
 * The race HUD's handler on the UI thread. The race systems send it what happened (message what,
 * arg1, arg2, obj) and it hands each on to the GameViewManager or to the HUD of the race.
 */
class GameMessageHandler extends Handler {

	final GameViewManager manager;

	GameMessageHandler(GameViewManager manager) {
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	// the one HUD built for the race type
	private GameHud hud() {
		if (manager.normalRaceView != null) {
			return manager.normalRaceView;
		}
		if (manager.goldRaceView != null) {
			return manager.goldRaceView;
		}
		return manager.bossFightView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 8: // start view or pause: HUD hidden
			manager.setPaused(false);
			break;
		case 9: // race running: HUD shown
			manager.setPaused(true);
			break;
		case 10: // an item was used (arg1 item id)
			manager.setHp(msg.arg1);
			break;
		case 11: // energy points (arg1) and anger (arg2 1)
			manager.updateEnergyPoints(msg.arg1, msg.arg2 == 1);
			break;
		case 12: // skill text
		case 17: // series hit text
			manager.showTask((String) msg.obj);
			break;
		case 13: // hp (arg1 0 player, 1 boss, 2 boss shield; arg2 hp)
			if (manager.bossFightView != null) {
				manager.bossFightView.updateHpBar(msg.arg1, msg.arg2);
			}
			break;
		case 14: // item cooldown (arg1 item, arg2 percent)
			manager.updateScore(msg.arg1, msg.arg2);
			break;
		case 15: // picked item (arg1 PICKABLE_ITEM_TYPE ordinal, arg2 count)
			hud().updateRoundProgress(msg.arg1, msg.arg2);
			break;
		case 16: // series hit count
			manager.showSeriesHit(msg.arg1);
			break;
		case 18: // conversation
			ConversationSystem.getInstance().showConversation((String) msg.obj);
			break;
		case 19: // race started (arg1 1)
			manager.setUiEnabled(msg.arg1 == 1, true);
			break;
		case 20: // police chase starts (arg1 1) or ends (arg1 0)
			if (manager.normalRaceView != null) {
				manager.normalRaceView.setTimerPaused(msg.arg1 == 1);
			}
			break;
		case 21: // arrested: the chase bar goes
			if (manager.normalRaceView != null) {
				manager.normalRaceView.timePanel.reset();
				manager.normalRaceView.markAllDirty();
			}
			break;
		case 22: // police shaken off
			if (manager.normalRaceView != null) {
				manager.normalRaceView.setTimerRunning(false);
			}
			break;
		case 1: // a new player's guide (arg1)
		case 23: // guide step
			manager.onGuideEvent(msg.arg1);
			break;
		case 24: // an item is on its way to the player
			manager.showAttackWarning();
			break;
		case 25: // boss knocked out (arg1 rounds left)
			if (manager.bossFightView != null) {
				manager.bossFightView.updateMission(msg.arg1);
			}
			break;
		case 26: // boss gold collected
			manager.postDelayedAction();
			break;
		case 27: // boss item (arg1 item, arg2 count)
			if (manager.bossFightView != null) {
				manager.bossFightView.updateHealthBar(msg.arg1, msg.arg2);
			}
			break;
		case 28: // hero skill (arg1 hero)
			hud().setRound(msg.arg1);
			break;
		case 29: // hard hit
			manager.showBreak();
			break;
		case 30: // player down: the race pauses for the relive offer, as at time over
			EngineHelper.handler.sendEmptyMessage(3400);
		case 40: // time over: relive offer
			manager.showReliveDialog();
			break;
		case 31: // boss VS intro phase
			if (manager.bossFightView != null) {
				manager.bossFightView.animateVsPhase(msg.arg1);
			}
			break;
		case 32:
			manager.setBossFlag(msg.arg1 == 1);
			break;
		case 33: // GO with passive equipment
			manager.showPassiveEquipAnim();
			break;
		case 34: // race time shown (arg1 1) or hidden
			hud().setTimeVisible(msg.arg1 == 1);
			break;
		case 50: // race quit
			manager.quitRace();
			break;
		case 100:
			manager.showBossBulletGuide(0);
			break;
		case 101:
			manager.showBossSkillGuide(0);
			break;
		default:
			break;
		}
	}
}

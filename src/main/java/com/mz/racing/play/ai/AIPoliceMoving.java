/*
 * Drives one police car through a chase of the player, stepped once per frame by update as a state
 * machine over ActionState. FREEZE hides the car and moves to WAIT with a 5000 ms delay; WAIT runs
 * startChase once that delay is over and setPoliceActive(true) has been called, placing the car
 * behind the player and entering CHASE. In CHASE, updateChaseSpeed picks a speed from distance,
 * angle and player buffs, then updateChase times how long the player stays in range to arrest or
 * give up. Zero police health plays arrestScene (DESTROY) before giving up, and FAILED reports the
 * result and returns to FREEZE. The static PoliceAiSystem.policeSpawned flag is set on spawn and
 * cleared on give-up or destruction.
 */
package com.mz.racing.play.ai;

import android.os.Message;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.util.GameTaskPoster;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.PoliceComponent;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.data.PartInfo;
import com.mz.racing.play.data.TrackRecord;
import com.mz.racing.stats.GameStatsHelper;
import com.mz.racing.stats.PoliceStats;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

public class AIPoliceMoving extends AIMoving {
	private final long tickInterval = 100;
	private long arrestTimer;
	private long giveUpTimer;
	/**
	 * Time spent continuously on one side of the in-range test; cleared whenever playerInRange
	 * flips, then compared with 100 ms to start pursuit or 50 ms to end it.
	 */
	private long stateTimer;
	/**
	 * Remaining chase time in ms: set to TimeC by startChase and decreased each CHASE frame; under
	 * 5000 the car runs near max speed, and below zero the chase is given up.
	 */
	private long chaseTimer;
	/**
	 * Set once the player escapes range after a pursuit; it switches on the give-up timer and
	 * changes several speed choices in updateChaseSpeed.
	 */
	private boolean chasing;
	private boolean playerInRange;
	private boolean inPursuit;
	private boolean arrestTriggered;
	private boolean escapeMode;
	private boolean policeActive;

	private ComWayPoint playerWayPoint;
	private MoveComponent playerMove;
	private ModelComponent playerModel;
	private BuffComponent playerBuff;
	private ScoreComponent playerScore;
	private TrackRecord policeConfig;
	private ActionState state;
	private PoliceComponent policeMove;

	protected NpcShowAnimation arrestScene;
	private long waitTimer = 0;

	public AIPoliceMoving(Race race, Entity[] policeEntities,
			TrackRecord policeConfig, boolean chaseWithoutDespawn) {
		super(policeEntities);
		this.escapeMode = chaseWithoutDespawn;
		this.policeConfig = policeConfig;
		this.playerWayPoint = (ComWayPoint) race.getRaceData().playerCar
				.getComponent(Component.ComponentType.WAYPOINT);
		this.playerMove = (MoveComponent) race.getRaceData().playerCar
				.getComponent(Component.ComponentType.MOVE);
		this.playerModel = (ModelComponent) race.getRaceData().playerCar
				.getComponent(Component.ComponentType.MODEL3D);
		this.playerBuff = ((BuffComponent) race.getRaceData().playerCar
				.getComponent(Component.ComponentType.BUFF));
		this.playerScore = ((ScoreComponent) race.getRaceData().playerCar
				.getComponent(Component.ComponentType.SCORE));
		this.type = AIMovingType.AIMoving_Police;
		this.state = ActionState.FREEZE;
		// Must be built before the setModelVisible(false) call below, because hiding asserts that
		// arrestScene has finished.
		this.arrestScene = new NpcShowAnimation(race, policeEntities[0]);
		this.policeMove = ((PoliceComponent) this.moves[0]);

		// One lane offset, since only entity 0 is driven; updateChaseSpeed rewrites it when the
		// car is close behind the player.
		this.laneOffsets = new float[1];
		this.laneOffsets[0] = 0.0F;

		setModelVisible(false);
	}

	/**
	 * Turns the per-frame in-range result into pursuit events; because stateTimer restarts on
	 * every flip, the 100 ms and 50 ms thresholds measure continuous time. Example with 40 ms
	 * frames: three in-range frames give stateTimer 120 > 100, so the arrest message is sent and
	 * inPursuit starts; from then arrestTimer grows each in-range frame and showArrestResult fires
	 * once, guarded by arrestTriggered, when it passes TimeD. Leaving range for over 50 ms ends
	 * pursuit and sets chasing, after which giveUpTimer grows out of range until passing TimeE
	 * forces giveUpChase(true).
	 */
	private void updateChase(boolean targetInRange, long frameTimeMs) {
		if (this.playerInRange != targetInRange) {
			this.playerInRange = targetInRange;
			this.stateTimer = 0L;
		}
		if (targetInRange) {
			if (this.inPursuit) {
				this.arrestTimer += frameTimeMs;
				if (this.arrestTimer > this.policeConfig.getTimeD()) {
					DebugLog.log("ZZH", "You are arrest!");
					if (!this.arrestTriggered) {
						this.arrestTriggered = true;
						showArrestResult();
					}
				}
			} else {
				this.stateTimer += frameTimeMs;
				if (this.stateTimer > 100) {
					sendArrestMessage();
					this.inPursuit = true;
					this.stateTimer = 0L;
				}
				// Until pursuit begins both timers are held at zero, so a new pursuit counts from
				// nothing.
				this.arrestTimer = 0L;
				this.giveUpTimer = 0L;
			}
		} else {
			if (this.inPursuit) {
				this.stateTimer += frameTimeMs;
				if (this.stateTimer > 50L) {
					sendChaseStopMessage();
					this.inPursuit = false;
					DebugLog.log("ZZH", "Out of range.Chasing again! ");
					if (!this.chasing) {
						this.chasing = true;
					}
				}
			}
			if (this.chasing) {
				this.giveUpTimer += frameTimeMs;
				if (this.giveUpTimer > this.policeConfig.getTimeE()) {
					DebugLog.log("ZZH", "Give up, he runs so fast");
					giveUpChase(true);
				}
			}
		}
	}

	/**
	 * Picks this frame's police speed and whether the player counts as in range, then feeds that
	 * to updateChase and ticks chaseTimer. Branch order matters: an invincible player, or an
	 * accelerating one once chasing, is checked first and slows the car 5% per frame while
	 * counting as out of range; only otherwise are the range, ahead and reposition cases tried.
	 */
	private void updateChaseSpeed(long frameTimeMs) {
		float speedRatio = 0.0F;
		float tmpOffset;
		boolean targetInRange;
		if (((this.chasing) && (this.playerBuff
				.hasBuff(IComBuff.EBuffType.EACCELERATOR)))
				|| (this.playerBuff
						.hasBuff(IComBuff.EBuffType.EINVINCIBILITY))) {
			float tmpSpeed = this.policeMove.getSpeed();

			tmpSpeed *= 0.95F;
			this.policeMove.setSpeed(tmpSpeed);
			targetInRange = false;
		} else if (isPoliceInRange())
			if (this.chaseTimer < 5000L) {
				DebugLog.log("ZZH", "Not much time left for cop.");
				this.policeMove
						.setSpeed(this.policeMove.getMaxSpeed() * 0.98F);
				targetInRange = true;
			} else if (isPoliceNearPlayer()) {
				float tmpDis = VectorMath.distanceSquared(
						this.models[0].position(Util.tmpVectorB),
						this.playerModel.position(Util.tmpVectorC));
				// getSpeed serves as a range radius; squared distances are compared to avoid a
				// square root.
				float policeRange = this.policeConfig.getSpeed()
						* this.policeConfig.getSpeed();

				float tmpSpeed = 0.0F;
				// 6400 is 80 squared, so this branch holds within 80 units.
				if (VectorMath.distanceSquared(
						this.models[0].position(Util.tmpVectorB),
						this.playerModel.position(Util.tmpVectorC)) < 6400.0F) {
					tmpSpeed = this.playerMove.getBaseSpeed();
					this.policeMove.setSpeed(tmpSpeed);

					// Shifts the police lane 0.13 to 0.18 from the player's balance, positive when
					// the balance is negative, e.g. balance -0.1 and random 0.5 give 0.155 - 0.1 =
					// 0.055, then clamped to [-0.4, 0.4].
					speedRatio = RandomUtil.nextFloat();
					if (this.playerWayPoint.getSideBalance() < 0.0F)
						tmpOffset = 0.13F + speedRatio * 0.05F;
					else {
						tmpOffset = -0.13F - speedRatio * 0.05F;
					}

					this.laneOffsets[0] = (tmpOffset + this.playerWayPoint
							.getSideBalance());
					this.laneOffsets[0] = RandomUtil.clamp(
							this.laneOffsets[0], -0.4F, 0.4F);
					this.wayPoints[0].setLaneOffset(this.laneOffsets[0]);
					targetInRange = true;
				} else {
					// Slower the farther away: at d² equal to half the range squared the factor is
					// 1 - 0.05 = 0.95 of the player's base speed.
					tmpSpeed = (1.0F - tmpDis / policeRange * 0.1F)
							* this.playerMove.getBaseSpeed();
					this.policeMove.setSpeed(tmpSpeed);
					targetInRange = true;
				}
			} else if (!this.chasing) {
				this.policeMove.setSpeed(this.playerMove.getBaseSpeed() * 1.2F);
				targetInRange = true;
			} else {
				// Random factor in (1.1, 1.2].
				speedRatio = 1.2F - RandomUtil.nextFloat() * 0.1F;
				this.policeMove.setSpeed(this.playerMove.getBaseSpeed()
						* speedRatio);
				targetInRange = true;
			}
		else if (isPlayerAhead()) {
			if (!this.chasing) {
				// Before chasing, the car raises its max speed as well as its speed to 1.7 times
				// the player's boost speed to catch up.
				this.policeMove.setMaxSpeed(this.playerMove.getBoostSpeed()
						* 1.7F);
				this.policeMove.setSpeed(this.playerMove.getBoostSpeed() * 1.7F);
				targetInRange = false;
			} else {
				this.policeMove.setSpeed(this.playerMove.getBoostSpeed() * 1.2F);
				targetInRange = false;
			}
		} else {
			DebugLog.log("ZZH", "Reselect pos for police");
			// Neither in range nor acceptably placed: restart, which refills chaseTimer and
			// re-places the car behind the player.
			startChase();
			targetInRange = false;
		}

		updateChase(targetInRange, frameTimeMs);

		// Tested before the decrement, so the give-up happens on the frame after the timer goes
		// negative.
		if (this.chaseTimer < 0L) {
			giveUpChase(true);
		} else {
			this.chaseTimer -= frameTimeMs;
		}
	}

	/**
	 * Ends the chase: clears the shared spawn flag, moves to FAILED so the next update reports the
	 * result, and increments the player's checkpoint count; the car is hidden only when arg is
	 * true, and the DESTROY path passes false.
	 */
	private void giveUpChase(boolean arg) {
		DebugLog.log("ZZH", "Give up chasing!");
		PoliceAiSystem.policeSpawned = false;
		this.state = ActionState.FAILED;
		this.playerScore.incrementCheckpointCount();

		if (arg)
			hidePolice();
	}

	/**
	 * Posts message 20 to the game view handler, with arg1 1 when a chase starts and 0 when it
	 * ends.
	 */
	private void sendChaseMessage(boolean startChase) {
		Message msg = Message.obtain();
		msg.what = 20;
		msg.arg1 = (startChase ? 1 : 0);
		GameViewManager.getInstance().handler.sendMessage(msg);
	}

	/**
	 * Toggles the main object and the extra object of each part named in the police config; hiding
	 * first asserts that arrestScene has finished.
	 */
	private void setModelVisible(boolean isShow) {
		if (!isShow) {
			AssertUtil.check(this.arrestScene.isShowingFinished());
		}

		this.models[0].getObject3d().setVisibility(isShow);
		this.models[0].getExtraObject3d("copRider");
		PartInfo[] parts = this.policeConfig.getParts();
		for (int i = 0; i < parts.length; i++) {
			this.models[0].getExtraObject3d(parts[i].name)
					.setVisibility(isShow);
		}
	}

	private boolean isPlayerAhead() {
		return isPlayerAheadOrClose();
	}

	/**
	 * True when, seen from the rear reference point, the police car lies within 0.6 pi (108
	 * degrees) of the player's track tangent and the player's next waypoint index does not exceed
	 * the police's.
	 */
	private boolean isPoliceNearPlayer() {
		SimpleVector tmpTarget = Util.tmpVectorB;
		SimpleVector tmpVector = Util.tmpVectorC;
		// Reference point at the rear of the player's car
		this.playerModel.position(tmpTarget);
		tmpVector.set(this.playerWayPoint.getTangent());
		tmpVector.scalarMul(this.playerModel.lengthZ / 2.0F);
		tmpTarget.sub(tmpVector);

		float tmpAngle = this.models[0]
				.position(Util.tmpVectorD).calcSub(tmpTarget).calcAngle(
				this.playerWayPoint.getTangent());

		boolean ret = (tmpAngle <= 3.141592653589793D * 0.6F)
				&& (this.playerWayPoint.getNextIndex() <= this.wayPoints[0]
						.getNextIndex());

		return ret;
	}

	/**
	 * Returns false only when the police's next waypoint index is greater than the player's and
	 * ComWayPoint.isWithinRange rejects the pair with span 10; an equal or smaller police index
	 * returns true.
	 */
	private boolean isPlayerAheadOrClose() {
		boolean ret = true;

		int playerIndex = this.playerWayPoint.getNextIndex();
		int policeIndex = this.wayPoints[0].getNextIndex();
		if (policeIndex - playerIndex > 0) {
			if (ComWayPoint.isWithinRange(playerIndex, policeIndex, 10))
				DebugLog.log("ZZH", "Player isAheadOrClose of police");
			else {
				ret = false;
			}
		}

		return ret;
	}

	/**
	 * True when the squared distance is under getSpeed squared and the vector from player to
	 * police is within 90 degrees of the direction at the player's next waypoint. Util.tmpVectorB
	 * and C are shared scratch vectors, so positions are re-read rather than kept.
	 */
	private boolean isPoliceInRange() {
		float d = VectorMath.distanceSquared(
				this.models[0].position(Util.tmpVectorB),
				this.playerModel.position(Util.tmpVectorC));
		float r = this.policeConfig.getSpeed() * this.policeConfig.getSpeed();
		if (d < r) {
			float angle = this.models[0]
					.position(Util.tmpVectorB).calcSub(
					this.playerModel.position(Util.tmpVectorC))
					.calcAngle(this.playerWayPoint.getNextPoint().getDirection());

			if (angle > 3.141592653589793D * 0.5F) {
				return false;
			}
			return true;
		}

		return false;
	}

	/**
	 * Starts or restarts a chase: enables movement, refills chaseTimer with TimeC and places the
	 * car at a waypoint chosen BACKWARD_NEAR from the player's next index; the model is shown
	 * last, after the state is CHASE.
	 */
	private void startChase() {
		this.policeMove.setEnabled(true);
		this.chaseTimer = this.policeConfig.getTimeC();
		int playerIndex = this.playerWayPoint.getNextIndex();
		int policeIndex = ComWayPoint.getWayPointIndexAt(playerIndex,
				ComWayPoint.DistanceType.BACKWARD_NEAR);

		DebugLog.log("ZZH", "CreatePolice - PlayerWayPt:"
				+ this.playerWayPoint.getNextIndex() + ";Set PoliceWayPt:"
				+ policeIndex);
		this.wayPoints[0].placeAt(0, policeIndex);
		this.state = ActionState.CHASE;
		this.chasing = false;
		this.arrestTimer = 0L;
		this.stateTimer = 0L;

		sendChaseMessage(true);

		setModelVisible(true);
	}

	private void sendArrestMessage() {
		Message msg = Message.obtain();
		msg.what = 21;
		GameViewManager.getInstance().handler.sendMessage(msg);
	}

	private void sendChaseStopMessage() {
		Message msg = Message.obtain();
		msg.what = 22;
		GameViewManager.getInstance().handler.sendMessage(msg);
	}

	/**
	 * Hides and disables the car, shifts it 1000 units down on Y, and restores health to the
	 * config rank so the next chase starts at full health.
	 */
	private void hidePolice() {
		AssertUtil.check(this.arrestScene.isShowingFinished());
		setModelVisible(false);
		this.policeMove.setEnabled(false);

		SimpleVector tmpVector = Util.tmpVectorG;
		tmpVector.set(0.0F, -1000.0F, 0.0F);
		this.models[0].translate(tmpVector);

		this.policeMove.setPoliceHealth(this.policeConfig.getRank());
	}

	/**
	 * Reached once per chase through the arrestTriggered guard; reports the outcome, posts a task
	 * string, stops all sounds and notifies the launcher with code 3505.
	 */
	private void showArrestResult() {
		GameStatsHelper.report(GameInterface.getInstance().getRaceActivity(),
				new PoliceStats("结果", "被抓"));

		GameTaskPoster.postString("被警察抓住");
		SoundManager.getInstance().stopAll();
		GameLauncher.notifyObject(3505, null);
	}

	@Override
	public void update(long frameTimeMs) {
		// The base class update runs first, then at most one state transition per frame.
		super.update(frameTimeMs);
		switch (this.state) {
		case WAIT:
			// A positive waitTimer holds off the spawn; once it has run out, the chase begins only
			// after PoliceAiSystem has called setPoliceActive(true).
			if (this.waitTimer > 0L) {
				this.waitTimer -= frameTimeMs;
			} else if (this.policeActive) {
				DebugLog.log("ZZH", "Police coming!!!!!!!!!!!");

				startChase();
				PoliceAiSystem.policeSpawned = true;
				GameStatsHelper.report(GameInterface.getInstance()
						.getRaceActivity(), new PoliceStats("警车出现",
						"警车出现"));
			}

			break;
		case FREEZE:
			hidePolice();
			this.state = ActionState.WAIT;
			this.waitTimer = 5000L;
			break;
		case CHASE:
			// Zero or negative health switches to DESTROY and clears the spawn flag at once,
			// before the animation plays.
			if (this.policeMove.getPoliceHealth() <= 0) {
				this.arrestScene.beginState();
				this.state = ActionState.DESTROY;
				PoliceAiSystem.policeSpawned = false;
			} else {
				updateChaseSpeed(frameTimeMs);
			}
			break;
		case DESTROY:
			this.arrestScene.update(frameTimeMs);
			if (this.arrestScene.isShowingFinished()) {
				giveUpChase(false);
			}

			break;
		case FAILED:
			GameStatsHelper.report(GameInterface.getInstance()
					.getRaceActivity(), new PoliceStats("结果", "成功"));
			sendChaseMessage(false);
			this.state = ActionState.FREEZE;
			// Clearing policeActive keeps the car waiting after the next FREEZE until the system
			// activates it again.
			this.policeActive = false;
			break;
		default:
			throw new RuntimeException("Wrong police moving state："
					+ this.state.toString());
		}
	}

	public void setPoliceActive(boolean active) {
		this.policeActive = active;
	}

	public boolean isWaiting() {
		return this.state == ActionState.WAIT;
	}

	@Override
	public void resetCars() {
		super.resetCars();
		// Random lane offset in [-0.45, 0.45) per car.
		for (int i = 0; i < this.carCount; i++)
			this.wayPoints[i].setLaneOffset(RandomUtil.nextFloat() * 0.9F - 0.45F);
		// Unlike stop, reset goes straight to WAIT with waitTimer untouched, so FREEZE's 5000 ms
		// delay is not re-armed.
		this.state = ActionState.WAIT;
		this.inPursuit = false;
		this.playerInRange = false;
		this.chasing = false;
		this.arrestTimer = 0L;
		this.giveUpTimer = 0L;
		this.stateTimer = 0L;
		this.chaseTimer = 0L;
		this.policeActive = false;

		this.arrestScene.onReset();
		this.policeMove.setPoliceHealth(this.policeConfig.getRank());
		setModelVisible(false);
		this.arrestTriggered = false;
	}

	@Override
	public void start() {
		super.start();

		this.state = ActionState.WAIT;
		this.arrestScene.onReset();
		this.policeMove.setPoliceHealth(this.policeConfig.getRank());
		this.arrestTriggered = false;
	}

	@Override
	public void stop() {
		super.stop();

		// FREEZE makes the next update hide the car and re-arm the 5000 ms wait.
		this.state = ActionState.FREEZE;
		this.arrestScene.onReset();
		this.policeMove.setPoliceHealth(this.policeConfig.getRank());
	}
}

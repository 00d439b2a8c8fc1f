/*
 * Runs one race as a state machine over State, owning the RaceSystem list and the SystemManager
 * singleton. entry must come first: it sets the game context, loads RaceData, builds systems from
 * the RaceSystemBuilder and calls onEntry. handleMessage moves the state between STOP, PRESTART,
 * START, FINISHING and FINISH, and forwards other ids to registered event listeners. update clamps
 * and scales the frame time, advances the race clock, then ticks each system allowed in the
 * current state, followed by the car entities. Touch, post-draw and query listeners are kept in
 * registries filled through the register methods.
 */
package com.mz.racing.play;

import android.os.Message;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.SceneContext;
import com.mz.baseutils.Logger;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.scene.SceneView;
import com.mz.jpctl.audio.SoundEffectManager;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.config.Console;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.data.GameDataManager;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.view2d.game.GameViewManager;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

import java.util.ArrayList;

public abstract class Race implements SceneContext {
	/**
	 * Starts at STOP; changed by handleMessage, onPause/onResume, onPreStart/onStart and setState,
	 * and set back to STOP by reStart and onDestroy.
	 */
	private State mState = State.STOP;
	
	private boolean isPaused = false;
	
	private GameContext mGameContext;
	/**监听器队列*/
	private SparseArray<ArrayList<EventListener>> mMsgListeners =
			new SparseArray<ArrayList<EventListener>>(16);
	/*触摸监听器*/
	private ArrayList<TouchListener> mTouchListeners = new ArrayList<TouchListener>(4);
	
	/**绘制回调器*/
	private ArrayList<PostDrawListener> mPostDrawListener = new ArrayList<PostDrawListener>(4);
	/**查询器*/
	private SparseArray<QueryListener> mQueryListener = new SparseArray<QueryListener>(8);
	/**所有的引擎系统*/
	private RaceSystem[] mSystems;
	/**
	 * Set to null once initAllSystem has used it.
	 */
	private RaceSystemBuilder mSystemFactory;
	private SystemManager mSystemManager;
	
	/**环境数据*/
	private RaceData raceData;
	protected RaceContext mRaceContext;
	/**是否允许触摸*/
	private boolean mEnableTouch;
	/**慢动作时间倍率*/
	private float mSlowTimeMulti = 1.0f;
	
	/**是否需要恢复环境音*/
	private boolean mResumeAmbientPlayer = false;
	/**为恢复环境音而设置的*/
	private long mResumePlayerTime = 0;
	/**恢复环境音的时间*/
	private final long RESUME_AMBIENTPLAYER_TIME = 1300;
	
	/**
	 * Creates and keeps the SystemManager singleton; systems are not built until entry.
	 */
	public Race(RaceData data, RaceSystemBuilder systemFactory) {
		SystemManager.createInstance();
		mSystemManager = SystemManager.getInstance();
		raceData = data;
		mRaceContext = new RaceContext();
		mSystemFactory = systemFactory;
	}
	
	private boolean dispatchMessages(int msg, Object[] params) {
		ArrayList<EventListener> listeners = mMsgListeners.get(msg);
		if (listeners != null) {
			int size = listeners.size();
			for (int i = 0; i < size; ++i) {
				listeners.get(i).onEvent(msg, params);
			}
			// Returns true when a list exists for the id, even an empty one, and false when
			// nothing was ever registered for it.
			return true;
		}
		return false;
	}
	
	private void initAllSystem() {
		mSystems = mSystemFactory.getSystems(this);
		mSystemFactory = null;
		
		for (int i = 0; i < mSystems.length; i++) {
			mSystemManager.addSystem(mSystems[i]);
		}
		mSystemManager.init();
	}
	
	/**
	 * 重新开始关卡游玩
	 */
	private final void reStart() {
		
		// Resets every system, then returns to STOP with a zero clock in both the context and its
		// timer.
		mSystemManager.reset();
		
		mState = State.STOP;
		mRaceContext.setRaceTime(0);
		mRaceContext.timer.time = 0;
		
		GameInterface.saveProgress();
	}
	
	public final boolean dispatchTouchEvent(MotionEvent event) {
		// While touch is disabled, the event is reported as consumed without reaching any
		// listener; touch is turned on when the start message is handled.
		if (mEnableTouch) {
			if(getGameContext().getConfig().isDebugMode() && Console.getInstance().isCanTouchPause()) {
				if(!isPaused) {
					GameLauncher.sendResetMessage();
					isPaused = true;
				}else {
					EngineHelper.handler.sendEmptyMessage(3401);
					isPaused = false;
				}
			}
			
			int size = mTouchListeners.size();
			for (int i = 0; i < size; ++i) {
				mTouchListeners.get(i).onTouch(event);
			}
			// Consumed only if at least one listener received it.
			return size > 0;
		}
		return true;
	}
	
	public final void entry(SceneView scene) {
		Logger.log("entry race " + GameDataManager.getInstance().getRaceInfo().getRaceName());
		setGameContext(scene.getGameContext());

		// Scene data is loaded before initAllSystem, so systems are constructed after
		// raceData.init has run.
		raceData.init(scene);
		GameDataManager.getInstance().getRaceInfo().setRaceType(raceData.env.type);
		GameDataManager.getInstance().setRace(this);
		Logger.log("#######################start init all systems!##################");
		initAllSystem();
		Logger.log("#######################finish init all systems!##################");
		
		onEntry();
	}
	
	public final State getCurrentState() {
		return mState;
	}
	
	public final GameContext getGameContext() {
		return mGameContext;
	}
	
	public final RaceContext getRaceContext() {
		return mRaceContext;
	}
	
	public RaceData getRaceData() {
		return raceData;
	}
	
	public float getSlowTimeMulti()
	{
		return mSlowTimeMulti;
	}
	
	public final RaceType getType() {
		return raceData.env.type;
	}
	
	public final boolean handleMessage(int msg, Object[] params) {
		
		switch (msg) {
		case 3504: { // 预开始
			Logger.log("try pre start race");
			// Pre-start is accepted only from STOP; in any other state the message is only logged.
			if (mState == State.STOP) {
				Logger.log("handle msg: race pre start!");
				onPreStart();
			} else {
				Logger.log("handle msg: race not pre start, from state: " + mState);
			}
		}
			break;
		case 3501: { // 开始
			Logger.log("try start race");
			// Start is accepted from STOP or PRESTART, but touch is enabled whatever the state.
			if (mState == State.STOP || mState == State.PRESTART) {
				Logger.log("handle msg: race really start!");
				onStart();
			} else {
				Logger.log("handle msg: race not start, from state: " + mState);
			}
			
			mEnableTouch = true;
		}
			break;

		// The two finishing messages differ only in the win flag given to SystemManager: 3505 sets
		// it true and 3502 sets it false; both return false, unlike the cases that break.
		case 3505: {
			//FINISHING
			SystemManager.getInstance().setWin(true);
			mState = State.FINISHING;
			mSystemManager.finishing();
			
			return false;
		}

		case 3502: {
			SystemManager.getInstance().setWin(false);
			mState = State.FINISHING;
			mSystemManager.finishing();
			return false;
		}
		case 3503: {
			mState = State.FINISH;
			mSystemManager.finished();
			
			return false;
		}
		case 3402: {
			//RETRY时刻请注意线程安全性，所有会和线程共用的数据空间都需要重新初始化
			synchronized (Race.class) {
				// reStart runs under the Race.class lock, then wakes any thread waiting on that
				// lock.
				reStart();
				Race.class.notifyAll();
			}
		}
			break;
		case 3506: { // 退出
			synchronized (Race.class) {
			// Quits the systems and wakes waiters, then posts a message to GameViewManager's
			// handler and returns false while still inside the lock.
			mSystemManager.quit();		
			Race.class.notifyAll();
			
			Message msgx = new Message( );
			msgx.what = 50;
			GameViewManager.getInstance().handler.sendMessage(msgx);
			return false;
			}
		}
		default:
			// Unknown ids go to the registered event listeners; the result says whether a list
			// existed for the id.
			return dispatchMessages(msg, params);
		}
		return true;
	}
	
	public void onDestroy() {
		mSystemManager.clear();
		mSystemManager.release();
		
		mSystemManager = null;
		SystemManager.destroyInstance();
		
		raceData.onDestroy();
		raceData = null;
		
		mGameContext = null;
		mState = State.STOP;
	}
	
	protected void onEntry(){};
	
	public final void onPause() {
		// Only START becomes PAUSE, but systems are paused from any state other than PAUSE.
		if (mState != State.PAUSE) {
			if (mState == State.START) {
				mState = State.PAUSE;
			}
			mSystemManager.pause();
		}
	}
	
	public final void onPostDraw(World world, FrameBuffer buffer, long gameTime) {
		int size = mPostDrawListener.size();
		for (int i = 0; i < size; ++i) {
			mPostDrawListener.get(i).onPostDraw(world, buffer, gameTime);
		}
	}	
	
	public final void onPreStart() {
		mSystemManager.preStart();
		mState = State.PRESTART;
	}

	public final void onResume() {
		// Only PAUSE goes back to START; systems are resumed in every case.
		if (mState == State.PAUSE) {
			mState = State.START;
		}
		mSystemManager.resume();
	}
	
	public final void onStart() {
		mSystemManager.start();
		mState = State.START;
	}

	public Object query(int id, Object[] params) {
		// An id with no registered listener is logged and yields null.
		if (mQueryListener.get(id) == null) {
			Logger.log("query fail: "+id);
			return null;
		}
		
		return mQueryListener.get(id).onQuery(id, params);
	}
	
	public final void registerMessageListener(int type, EventListener listener) {
		if (mMsgListeners.get(type) == null) {
			ArrayList<EventListener> newList = new ArrayList<EventListener>(8);
			mMsgListeners.put(type, newList);
		}
		
		mMsgListeners.get(type).add(listener);
	}

	public final void registerPostDrawListener(PostDrawListener listener) {
		if (!mPostDrawListener.contains(listener)) {
			mPostDrawListener.add(listener);
		}
	}
	
	public final void registerQueryListener(int id, QueryListener listener) {
		// Each query id may have only one listener; a second registration throws.
		if (mQueryListener.get(id) != null) {
			throw new RuntimeException("已经注册过此查询ID: " + id);
		}
		mQueryListener.put(id, listener);
	}
	
	public final void registerTouchListener(TouchListener listener) {
		if (!mTouchListeners.contains(listener)) {
			mTouchListeners.add(listener);
		}
	}

	/**
	 * 恢复环境音
	 * @param ms
	 * 1 	由于特殊效果，停掉环境音的时候
	 */
	protected void resumeAmbientPlayer(long ms)
	{
		// Accumulates frame time while the flag is set. Once the total exceeds 1300 ms, the
		// ambient sound resumes and the counter and flag are reset. Example: with 200 ms steps,
		// the seventh step reaches 1400 and triggers the resume.
		if (mResumeAmbientPlayer) {
			mResumePlayerTime += ms;
			if (mResumePlayerTime > RESUME_AMBIENTPLAYER_TIME) {
				mResumePlayerTime = 0;
				mResumeAmbientPlayer = false;
				SoundEffectManager.getInstance().resumeAmbientPlayer();
			}
		}
	}
	
	@Override
	public final void setGameContext(GameContext gameContext) {
		mGameContext = gameContext;
	}
	
	/**
	 * 设置恢复环境音
	 * @param flag
	 * 1 	由于特殊效果，停掉环境音的时候
	 */
	public void setResumeAmbientPlayer(boolean flag)
	{
		mResumeAmbientPlayer = flag;
	}
	
	/**
	 * 设置时间倍率
	 * @param multi
	 */
	public void setSlowTimeMulti(float multi)
	{
		mSlowTimeMulti = multi;
	}

	public final void setState(State state) {
		mState = state;
	}

	public void update(long dt) {
		
		// 单帧时间最多200毫秒
		long act = Math.min(dt, 200);
		// Caps a frame at 200 ms, scales it by the slow-time multiplier and keeps at least 1 ms.
		// For example, dt 500 with multiplier 0.5 gives 100, and multiplier 0 gives 1.
		act = Math.max(1, (long)(act * mSlowTimeMulti));

		updateRaceTime(act);
		
		// Each system decides through canUpdate whether it runs in the current state; the entities
		// below are updated regardless of state.
		for (int i = 0; i < mSystems.length; ++i) {
			if (mSystems[i].canUpdate(mState)) {
				mSystems[i].update(act);
			}
		}
		
		if( raceData.playerCar != null)
			raceData.playerCar.update(act);
		if( raceData.bossCar != null)
			raceData.bossCar.update(act);
		
		if(raceData.npcCars!=null)
		{
			for(Entity npcCar:raceData.npcCars)
			{
				if(npcCar!=null)
					npcCar.update(act);
			}
		}
		
		/**
		 * 更新民用车辆
		 */
		if(raceData.getCivilians()!=null)
		{
			Entity[] civilians=raceData.getCivilians();
			for(Entity car:civilians)
			{
				if(car!=null)
				{
					car.update(act);
				}
			}
		}
		
		if( raceData.getBigcars()!=null)
			raceData.bigCar.update(act);
		
		resumeAmbientPlayer(act);
	}
	
	/**
	 * 更新关卡的时间
	 * @param ms
	 */
	protected void updateRaceTime(long ms)
	{
		// The clock advances only in START. While the SLOW_TIME effect is active, it grows by a
		// tenth of the frame time, truncated: clock 1000 plus a 15 ms frame gives 1001.
		if (mState == State.START) {
			long clock = mRaceContext.getRaceTime();
			boolean timeSlow = CharacterSkillSystem.getInstance().hasEffect(CharacterSkillSystem.SkillEffect.SLOW_TIME);
			if(timeSlow)
			{
				clock = (long) (clock + ms * 0.1F);
			} 
			else
			{
				clock += ms;
			}
			mRaceContext.setRaceTime(clock);		
			mRaceContext.timer.time = clock;		
		}
	}
	
	public enum RaceType {
		
		/**
		 * 常规模式
		 */
		NORMAL,
		/**
		 * 金币模式
		 */
		GOLD,
		/**
		 * 淘汰模式
		 */
		ELIMINATE,
		/**
		 * 时间比赛模式
		 */
		TIMING,
		/**
		 * 推土机模式
		 */
		DEMOLITION,
		/**
		 * BOSS 战
		 */
		BOSS_FIGHT;
	}
	
	public enum State {
		STOP,
		PRESTART,
		START,
		PAUSE,
		FINISHING,
		FINISH;
	}
	
}

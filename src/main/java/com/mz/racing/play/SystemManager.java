package com.mz.racing.play;

import com.mz.racing.play.objective.RaceTask;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Registry of the systems of the running race. Race creates it, adds every built system, and
 * passes each state change on to the systems in the order they were added.
 */
public class SystemManager {
	private static SystemManager sInstance;

	private ArrayList<RaceSystem> mSystems = new ArrayList<RaceSystem>(32);
	private EnumMap<ESystemType, RaceSystem> mSystemsByType =
			new EnumMap<ESystemType, RaceSystem>(ESystemType.class);

	/** 比赛进行中：开始之后，结束之前 */
	private boolean mRacing;
	/** 结束时是否胜利 */
	private boolean mWin;

	public static void createInstance() {
		sInstance = new SystemManager();
	}

	public static SystemManager getInstance() {
		return sInstance;
	}

	public static void destroyInstance() {
		sInstance = null;
	}

	/**
	 * A system whose type is not ENONE can be found again with getSystem; a later system of the
	 * same type replaces the earlier one there.
	 */
	public void addSystem(RaceSystem system) {
		mSystems.add(system);
		ESystemType type = system.getType();
		if (type != ESystemType.ENONE) {
			mSystemsByType.put(type, system);
		}
	}

	public RaceSystem getSystem(ESystemType type) {
		return mSystemsByType.get(type);
	}

	/**
	 * The task system, or null when the race has none.
	 */
	public RaceTask getRaceTask() {
		return (RaceTask) mSystemsByType.get(ESystemType.ETaskSystem);
	}

	public boolean isRacing() {
		return mRacing;
	}

	public void setWin(boolean win) {
		mWin = win;
	}

	/**
	 * Whether the race finished as a win (the boss knocked out).
	 */
	public boolean isWin() {
		return mWin;
	}

	public void init() {
		for (int i = 0; i < mSystems.size(); ++i) {
			mSystems.get(i).onCreate();
		}
	}

	public void reset() {
		mRacing = false;
		mWin = false;
		for (int i = 0; i < mSystems.size(); ++i) {
			mSystems.get(i).reset();
		}
	}

	public void preStart() {
		for (int i = 0; i < mSystems.size(); ++i) {
			mSystems.get(i).onPreStart();
		}
	}

	public void start() {
		mRacing = true;
		for (int i = 0; i < mSystems.size(); ++i) {
			mSystems.get(i).onStart();
		}
	}

	public void pause() {
		for (int i = 0; i < mSystems.size(); ++i) {
			mSystems.get(i).onPause();
		}
	}

	/**
	 * Systems have no resume hook: they go on at the next update that their state allows.
	 */
	public void resume() {
	}

	public void finishing() {
		mRacing = false;
		for (int i = 0; i < mSystems.size(); ++i) {
			mSystems.get(i).onFinishing();
		}
	}

	public void finished() {
		for (int i = 0; i < mSystems.size(); ++i) {
			mSystems.get(i).onFinished();
		}
	}

	public void quit() {
		for (int i = 0; i < mSystems.size(); ++i) {
			mSystems.get(i).onQuit();
		}
	}

	/**
	 * Destroys every system.
	 */
	public void clear() {
		for (int i = 0; i < mSystems.size(); ++i) {
			mSystems.get(i).onDestroy();
		}
	}

	/**
	 * Removes every system; the manager is empty afterwards.
	 */
	public void release() {
		for (int i = 0; i < mSystems.size(); ++i) {
			mSystems.get(i).onRemoved();
		}
		mSystems.clear();
		mSystemsByType.clear();
		mRacing = false;
	}
}

/*
 * Each post method lazily creates one shared task object of a fixed subclass, writes its arguments
 * into that task's fields and posts it to EngineHelper.handler. The task later runs on the
 * handler's thread and forwards the values to GameViewManager if it exists. Because each kind
 * reuses a single instance, calling a post method again before the earlier post runs overwrites
 * the fields. Both queued runs then see the latest values. EngineHelper.handler must be set before
 * any post method is called, because none of them checks it for null.
 */
package com.mz.racing.util;

import com.mz.jpctl.util.EngineHelper;

public class GameTaskPoster {
	/**
	 * Each static field holds the single task instance for one post method and stays null until
	 * that method is first called.
	 */
	protected static GameTask intBoolTask = null;
	protected static GameTask restartTask = null;
	protected static GameTask stringTask = null;
	protected static GameTask spareTask = null;
	protected static GameTask intTask = null;
	protected static GameTask incrementTask = null;
	protected static GameTask delayedTask = null;
	protected static GameTask stateTask = null;
	protected static GameTask eventTask = null;
	protected static GameTask intEventTask = null;
	protected static GameTask idTask = null;
	protected static GameTask dispatchTask = null;
	protected static GameTask flagTask = null;
	protected static GameTask boolBoolTask = null;
	protected static GameTask floatIntTask = null;
	protected static GameTask pairTask = null;
	protected static GameTask longSpareTask = null;
	protected static GameTask longIntTask = null;
	protected static GameTask longTask = null;
	protected static GameTask rankTask = null;

	/**
	 * RestartTask needs no arguments, so only the lazy creation and the post happen.
	 */
	public static void postRestart() {
		if (restartTask == null)
			restartTask = new RestartTask();

		EngineHelper.handler.post(restartTask);
	}

	/**
	 * The float goes into floatValue and the int into intValue, matching what FloatIntTask reads.
	 */
	public static void postFloatInt(float f1, int i1) {
		if (floatIntTask == null)
			floatIntTask = new FloatIntTask();

		floatIntTask.floatValue = f1;
		floatIntTask.intValue = i1;

		EngineHelper.handler.post(floatIntTask);
	}

	public static void postInt(int i) {
		if (intTask == null)
			intTask = new IntTask();

		intTask.intValue = i;

		EngineHelper.handler.post(intTask);
	}

	/**
	 * Uses secondIntValue for the second argument so that IntPairTask can pass both values to
	 * updateAll.
	 */
	public static void postIntPair(int i1, int i2) {
		if (pairTask == null)
			pairTask = new IntPairTask();

		pairTask.intValue = i1;
		pairTask.secondIntValue = i2;

		EngineHelper.handler.post(pairTask);
	}

	public static void postIntBool(int i, boolean b) {
		if (intBoolTask == null)
			intBoolTask = new IntBoolTask();

		intBoolTask.intValue = i;
		intBoolTask.flagValue = b;

		EngineHelper.handler.post(intBoolTask);
	}

	public static void postLong(long l) {
		if (longTask == null)
			longTask = new LongTask();

		longTask.longValue = l;

		EngineHelper.handler.post(longTask);
	}

	public static void postLongInt(long l, int i) {
		if (longIntTask == null)
			longIntTask = new LongIntTask();

		longIntTask.longValue = l;
		longIntTask.intValue = i;

		EngineHelper.handler.post(longIntTask);
	}

	public static void postString(String s) {
		if (stringTask == null)
			stringTask = new StringTask();

		stringTask.stringValue = s;

		EngineHelper.handler.post(stringTask);
	}

	/**
	 * The float is stored in secondFloatValue, not floatValue, because BoolFloatTask reads that
	 * field.
	 */
	public static void postBoolFloat(boolean b, float f1) {
		if (flagTask == null)
			flagTask = new BoolFloatTask();

		flagTask.flagValue = b;
		flagTask.secondFloatValue = f1;

		EngineHelper.handler.post(flagTask);
	}

	public static void postBoolBool(boolean b1, boolean b2) {
		if (boolBoolTask == null)
			boolBoolTask = new BoolBoolTask();

		boolBoolTask.flagValue = b1;
		boolBoolTask.secondFlagValue = b2;

		EngineHelper.handler.post(boolBoolTask);
	}
	
	/**
	 * The value is stored unchanged; IncrementTask adds one when it runs, so postIncrement(2)
	 * leads to setAnger(3).
	 */
	public static void postIncrement(int i) {
		if (incrementTask == null)
			incrementTask = new IncrementTask();

		incrementTask.intValue = i;
		EngineHelper.handler.post(incrementTask);
	}

	/**
	 * This is the only method that posts with a delay: the task runs no sooner than 200 ms after
	 * the call.
	 */
	public static void postDelayed(int spare) {
		if (delayedTask == null)
			delayedTask = new DelayedTask();

		delayedTask.intValue = spare;
		EngineHelper.handler.postDelayed(delayedTask,
				200L);
	}
	
	public static void postState(int spare) {
		if (stateTask == null)
			stateTask = new StateTask();

		stateTask.intValue = spare;
		EngineHelper.handler.post(stateTask);
	}

	public static void postEvent(int spare) {
		if (eventTask == null)
			eventTask = new EventTask();

		eventTask.intValue = spare;
		EngineHelper.handler.post(eventTask);
	}

	public static void postIntEvent(int spare) {
		if (intEventTask == null)
			intEventTask = new IntEventTask();

		intEventTask.intValue = spare;
		EngineHelper.handler.post(intEventTask);
	}

	/**
	 * IdTask passes this value to setRank, even though the parameter is named lap.
	 */
	public static void postId(int lap) {
		if (idTask == null)
			idTask = new IdTask();

		idTask.intValue = lap;
		EngineHelper.handler.post(idTask);
	}

	public static void postDispatch(int event) {
		if (dispatchTask == null)
			dispatchTask = new DispatchTask();

		dispatchTask.intValue = event;
		EngineHelper.handler.post(dispatchTask);
	}

	/**
	 * changingRank -1 is the player; currentRank is its new rank.
	 */
	public static void postRank(int changingRank, int currentRank) {
		// Both ranks travel in intValue and secondIntValue of the one shared rank task.
		if (rankTask == null)
			rankTask = new RankTask();

		rankTask.intValue = changingRank;
		rankTask.secondIntValue = currentRank;
		EngineHelper.handler.post(rankTask);
	}
}

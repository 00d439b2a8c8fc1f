/*
 * Callback that answers a numbered query registered through Race.registerQueryListener.
 */
package com.mz.racing.play;

public interface QueryListener {
	public Object onQuery(int id, Object[] params);
}

package com.mz.jpctl.event;

/**
 * Callback bound to an owner. An entity calls the listeners in its lists when it updates, is hit
 * or is reset; the conversation system calls one when a dialog ends. Both forms do nothing here:
 * a subclass overrides the one it listens to.
 */
public class TriggerListener {
	protected Object mOwner;

	public TriggerListener(Object owner) {
		mOwner = owner;
	}

	public void onTriggered(Object param) {
	}

	public void onTriggered(Object param, float value) {
	}
}

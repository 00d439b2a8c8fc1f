package com.mz.jpctl.components;

/**
 * Message entry of a registered game: messages are queued and reach the current scene on the
 * render thread at the start of the next frame.
 */
public class Components {
	private final SceneManager sceneManager;

	public Components(SceneManager sceneManager) {
		this.sceneManager = sceneManager;
	}

	public void handleMessage(int what, Object obj) {
		sceneManager.sendMessage(what, obj);
	}

	public void handleMessages(int what, Object[] objs) {
		sceneManager.sendMessages(what, objs);
	}
}

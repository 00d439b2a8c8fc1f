/*
 * Contract for a scene host: it posts one or many messages by code, tears the scene down and
 * exposes its view and Android context.
 */
package com.mz.jpctl.components;

import android.content.Context;

import com.mz.jpctl.context.SceneContext;
import com.mz.jpctl.scene.SceneView;

public interface SceneManager  extends SceneContext {

	public enum SceneState{CREATING,RUNNING,PAUSE,STOPING,DESTROYED};
	
	public void sendMessage(int what,Object obj);
	
	public void sendMessages(int what,Object[] objs);
	
	
	public void destroyScene();
	
	public SceneView getView();

	public Context getContext();

}

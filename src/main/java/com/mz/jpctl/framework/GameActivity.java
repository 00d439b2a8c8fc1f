/*
 * Base Activity that ties the Android lifecycle to one registered game. onCreate optionally goes
 * full screen, registers the game under getGameName with the subclass's config and scene factory,
 * and sets the activity as frame listener. The subclass then calls startGame to put the GL view on
 * screen. onPause and onResume pause or resume the engine according to the game state, and finish
 * runs onGameDestroy and unregisters the game.
 */
package com.mz.jpctl.framework;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mz.b.text.LayoutRes;
import com.mz.b.text.IdIds;
import com.mz.jpctl.config.GameConfig;
import com.mz.jpctl.components.SceneFactory;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameController.GameState;
import com.mz.baseutils.Logger;
import com.mz.jpctl.impl.GameSceneFactory;

public abstract class GameActivity extends Activity implements FrameListener {
	private GameInstance mGame;

	private Handler mHandler;

	/**
	 * Passes null as the control view, so the WindowController attaches to the game's surface
	 * view.
	 */
	private void buildGame() {
		mHandler = new ActivityHandler(this);

		GameSceneFactory sceneFactory = new GameSceneFactory(getSceneFactory());
		mGame = GameRegistry.registerGame(getGameName(), this, mHandler, getGameConfig(),
				sceneFactory, null);
	}

	private void setFullScreen() {
		// remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// keep screen on
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public final void finish() {
		// The guard on mGame keeps a second finish from calling onGameDestroy or unregistering
		// again. The hook runs while the scene still exists.
		if (mGame != null) {
			onGameDestroy();

			GameRegistry.unregisterGame(getGameName());
			mGame = null;
		}

		super.finish();
	}

	protected final GameInstance getGame() {
		return mGame;
	}

	protected abstract GameConfig getGameConfig();

	/**
	 * 提供游戏的所有方法引用
	 */
	public final GameContext getGameContext() {
		// Valid only between onCreate and finish, because finish sets mGame to null.
		return mGame.getContext();
	}

	protected abstract String getGameName();

	protected final Handler getMessageHandler() {
		return mHandler;
	}

	protected abstract SceneFactory getSceneFactory();

	/**
	 * 处理发送到消息Handler的消息
	 */
	protected abstract void handleMessage(Message msg);

	protected boolean isFullScreen() {
		return true;
	}

	/**
	 * 将GLSurfaceView添加到界面中，子类可覆盖此方法以使用自定义布局
	 */
	protected void onAttachGameView(GLSurfaceView glView) {
		// The layout must contain a ViewGroup with id jpctl_main, which receives glView.
		setContentView(LayoutRes.jpctl_framework_game_activity);

		ViewGroup contentView = (ViewGroup) findViewById(IdIds.jpctl_main);

		contentView.addView(glView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before any content is set, so full screen is applied
		// here, before startGame calls setContentView.
		if (isFullScreen()) {
			setFullScreen();
		}

		buildGame();

		mGame.setFrameListener(this);
	}

	@Override
	protected void onDestroy() {
		Logger.log("game activity on destroy!");
		super.onDestroy();
	}

	protected void onDrawFirstFrame() {

	}

	protected void onGameDestroy() {
	}

	/**
	 * 游戏暂停，一般Activity暂停
	 */
	protected void onGamePause() {
		GameState state = mGame.getState();
		// Only a RUNNING game is paused and only a PAUSE game is resumed; any other state leaves
		// the engine alone.
		if (state == GameState.RUNNING) {
			mGame.getContext().getEngine().pause();
		}

	}

	/**
	 * 游戏继续，一般Activity继续
	 */
	protected void onGameResume() {
		GameState state = mGame.getState();
		if (state == GameState.PAUSE) {
			mGame.getContext().getEngine().resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mGame != null) {
			onGamePause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mGame != null) {
			onGameResume();
		}
	}

	/**
	 * 开启游戏。
	 */
	protected final void startGame() {
		onAttachGameView(mGame.getGLView());
	}
}

/*
 * Builds and tracks games by name. registerGame clears earlier entries, sets engine flags and the
 * log handler, and initialises Res and Assets. configure then fills a new GameContext with the
 * config, debug logging, touch data, a World with fog, the GameView's renderer, scene manager and
 * controller, a WindowController and the timer's frame rate. unregisterGame removes a game and
 * destroys its scene.
 */
package com.mz.jpctl.framework;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.View;

import com.mz.b.text.RawRes;
import com.mz.jpctl.util.Assets;
import com.mz.jpctl.components.Components;
import com.mz.jpctl.components.GameView;
import com.mz.jpctl.components.RenderView;
import com.mz.jpctl.config.EngineConfig;
import com.mz.jpctl.config.GameConfig;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameController;
import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.debug.DebugLog;
import com.mz.baseutils.Logger;
import com.mz.jpctl.impl.DefaultGameInstance;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.util.EngineHelper;
import com.mz.jpctl.util.TouchData;
import com.mz.jpctl.util.WindowController;
import com.threed.jpct.Texture;
import com.threed.jpct.World;
import com.threed.jpct.al;
import com.threed.jpct.an;
import com.threed.jpct.i;
import com.threed.jpct.r;

import java.util.HashMap;
import java.util.Map;

public final class GameRegistry {
	//保存所有注册的游戏
	//<gameName\GameInstance>
	private static Map<String, GameInstance> games = new HashMap<>(24);

	//创建游戏实例
	private static GameInstance createGameInstance(Context context, GameConfig config, GameView v, View ctrlV) {
		GameContext gameContext = new GameContext();
		// configure wires the context fully before DefaultGameInstance wraps it together with the
		// view.
		configure(context, gameContext, config, v, ctrlV);
		return new DefaultGameInstance(gameContext, v);
	}


	public static GameInstance registerGame(String name, Context context,
											Handler messageHandler, GameConfig config, GameView v, View ctrlV) {
		// Clearing first means the map holds only the game being registered; destroyScene is
		// called only from unregisterGame.
		resetRegistry();
		enableRendering();

		if (!i.T) {
			r.a(new al(context.getResources(), RawRes.jpct_shaders));
		}

		if (games.containsKey(name)) {
			throw new RuntimeException("错误：已经有同名的Game3D了: " + name);
		}
		//初始化: EngineHelper\Res\Assets
		setLogHandler(messageHandler);
		Res.init(context);
		Assets.init(context);

		GameInstance game;
		Logger.log("********************************************");
		Logger.log("create game: " + name);
		//创建GameContext对象,并内部完成了 GameInstance的数据配置
		game = createGameInstance(context, config, v, ctrlV);
		games.put(name, game);
		Logger.log("********************************************");

		return game;
	}


	private static void resetRegistry() {
		games.clear();
		an.a().c();
	}

	/*
	* 设置雾的颜色(仅使用第8-15位)
	* */
	protected static int ambientColor = 0xC8C8C800;

	/**
	 * configure reads this value, so a new color applies only to games registered afterwards.
	 */
	public static void setAmbientColor(int color) {
		ambientColor = color;
	}

	private static void configure(Context context, GameContext gameContext, GameConfig config, GameView v, View ctrlV) {
		Logger.log("Config 初始化");
		config.configure(context);

		resetRenderState();
		if (EngineConfig.debugEnabled) {
			DebugLog.enable();
		} else {
			DebugLog.disable();
		}

		gameContext.setConfig(config);

		//公共的context部分
		gameContext.init(context);

		//TouchData初始化
		Logger.log("TouchData 初始化");
		gameContext.setTouchData(new TouchData());

		Logger.log("World 初始化");
		gameContext.setWorld(new World());
		gameContext.getEnvironment().setMode(1);
		// Each channel takes bits 8-15. The default 0xC8C8C800 shifted right by 8 is 0xFFC8C8C8,
		// and & 255 leaves 200, so the fog gets 200 in all three channels.
		int rr = ambientColor >>8 & 255;
		int gg = ambientColor >>8 & 255;
		int bb = ambientColor >>8 & 255;
		System.out.println("PQR +++ "+bb+gg+rr);
		gameContext.getEnvironment().setFog(1000f, 2000f, bb, gg, rr);

		// 初始化GameView
		v.init();
		Logger.log("设置GameContext");
		v.setGameContext(gameContext);
		Logger.log("设置max fps");
		v.setMaxFps(config);
		Logger.log("创建GameView");
		Logger.log("创建GameRenderer");
		// The renderer is set before the render mode, because GLSurfaceView accepts setRenderMode
		// only after setRenderer.
		v.getSurfaceView().setRenderer(v.getRenderer());
		v.getSurfaceView().setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);// 仅在请求时渲染
		// The surface view must be a RenderView and the renderer a GameController, or these casts
		// throw ClassCastException.
		gameContext.setRenderView((RenderView) v.getSurfaceView());
		Logger.log("创建GameSceneManager");
		gameContext.setSceneManager(v.getSceneManager());
		Logger.log("创建GameController");
		gameContext.setController((GameController) v.getRenderer());
		Logger.log("创建GameRenderer");
		gameContext.setRenderer(v.getRenderer());

		Logger.log("创建WindowController");
		// GameActivity passes null for ctrlV, so its window control goes to the surface view.
		if (ctrlV != null) {
			gameContext.setWindowController(new WindowController(ctrlV, context, config));
		} else {
			gameContext.setWindowController(new WindowController(v.getSurfaceView(), context, config));
		}
		gameContext.getTimer().setFrameRate(config.getFrameLimit());
	}

	private static void setLogHandler(Handler messageHandler) {
		EngineHelper.setLogHandler(messageHandler);
	}

	/**
	 * Removes only the named entry and destroys its scene. EngineHelper is reset even when the name
	 * was never registered.
	 */
	public static void unregisterGame(String name) {
		GameInstance game = games.remove(name);
		if (game != null) {
			game.getContext().getSceneManager().destroyScene();
		}

		EngineHelper.reset();
	}

	/**
	 * The name must be in the map, and after the latest registerGame the map holds only that game.
	 */
	public static Components getGameComponents(String name) {
		AssertUtil.check(games.containsKey(name));
		return games.get(name).getComponents();
	}


	//渲染状态
	private static void enableRendering() {
		i.x = true;
	}

	private static void resetRenderState() {
		i.O = false;
		i.x = false;

		Texture.c(true);
		Texture.b(false);
		Texture.d(false);
	}
}

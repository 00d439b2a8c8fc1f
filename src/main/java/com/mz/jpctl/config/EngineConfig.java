package com.mz.jpctl.config;

import com.mz.jpctl.resource.Res;

/**
 * Engine switches, set by the game (RenderSettings, AppInitializer) before a game is built.
 */
public final class EngineConfig {
	public static boolean debugEnabled;
	public static boolean debugLog;
	public static boolean debugMode;
	public static boolean hardwareRenderer;
	/** True once the race activity has torn its engine down. */
	public static boolean released;
	public static boolean useMipmap;
	public static boolean showFps;
	public static boolean useShadow;
	public static boolean useGlow;
	public static boolean useFog;

	/** Multisampling of the game's surface: 0 off, 1 or more asks for 2x. */
	public static int antiAliasMode;
	public static int compatMode;
	/** Size of the game's surface in pixels; 0 keeps the view's own size. */
	public static int renderWidth;
	public static int renderHeight;

	public static Res.LoadType loadType;
	public static String sdAssetPath;

	private EngineConfig() {
	}
}

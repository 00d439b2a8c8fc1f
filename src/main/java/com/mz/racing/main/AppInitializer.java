/*
 * One-time static start-up for the game. init(Activity) runs the whole sequence at most once,
 * guarded by the initialized flag, which is set only after the last step. The sequence first sets
 * up crash handling, constants, skills, the shared GameInterface and the bullet, level and item
 * managers, and reads the save file. It then brings up reporting, ads, sound, payment and
 * notifications, and finally loads settings, progress, items, player data and game data. Each
 * private helper wires one subsystem. initPay registers this package's listener classes with Fee,
 * and initReport fills SdkConfig.reportSdkTypes, which the pay listeners later loop over.
 */
package com.mz.racing.main;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.mz.advertisement.Advertisement;
import com.mz.fee.Fee;
import com.mz.fee.PaySdkFactory;
import com.mz.jpctl.audio.MusicManager;
import com.mz.jpctl.audio.SoundEffectManager;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.config.EngineConfig;
import com.mz.jpctl.debug.CrashHandler;
import com.mz.jpctl.debug.DebugLog;
import com.mz.racing.advertisement.RacingAdSdkFactory;
import com.mz.racing.constant.GameConstants;
import com.mz.racing.config.MemoryConfigurator;
import com.mz.notify.NotifySdk;
import com.mz.racing.config.SdkConfig;
import com.mz.racing.notify.DefaultNotifySdkFactory;
import com.mz.racing.pay.FeeSdkFactory;
import com.mz.racing.play.data.GameDataLoader;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.data.PayInfoManager;
import com.mz.racing.play.reward.VipManager;
import com.mz.racing.play.shoot.BulletManager;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.stats.GameStatsHelper;
import com.mz.racing.stats.ReportSdkFactoryImpl;
import com.mz.racing.util.ResourceManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.skill.Skill;
import com.mz.report.ReportManager;
import com.mz.report.ReportSdkFactory;
import com.mz.b.text.RawRes;
import com.threed.jpct.af;

/**
 * 静态资源初始化类，只初始化一次
 */
public class AppInitializer {
	public static boolean newPlayerGiftFlag;
	/**
	 * Set to true only at the very end of init; if any step throws, it stays false and a later
	 * call reruns the whole sequence.
	 */
	private static boolean initialized;

	/**
	 * Copies player state into GameStatsHelper. A pending new-player gift marks a new player, and
	 * a guide progress of 0 or 1 marks the first race. Flags are only ever set to true here, never
	 * cleared. It is reached through initReport, which init calls after Init.loadSaveFile.
	 */
	private static void updateGuideFlags() {
		if (PlayerInfo.getInstance().mNewPlayerGift){
			GameStatsHelper.newPlayer=true;
		}if(PlayerInfo.getInstance().mGuideProgress <= 1){
			GameStatsHelper.firstRace=true;
		}
	}

	public static void init(Activity activity){
		if(!initialized){
			// The flag is forced to false here, so the check on the next line always passes.
			EngineConfig.hardwareRenderer = false;
			if(!EngineConfig.hardwareRenderer){
				af.b(0);
			}
			// Long-lived managers get the application context; only GameInterface, reporting, ads
			// and payment receive the Activity itself.
			Context context = activity.getApplicationContext();
			// 异常处理
			initCrashHandler(context);

			// 全局变量初始化
			GameConstants.init(context);

			// 技能初始化
			Skill.initSkills(context);

			// 创建通用接口
			GameInterface.createInstance();
			// The instance must be created first, because setActivity, onEnter and
			// refreshInitEntries all go through getInstance().
			GameInterface.getInstance().setActivity(activity);

			// 添加 子弹管理模块
			BulletManager.creatInstance();

			LevelManager.init();

			// The instance is created before getInstance().loadDefinitions, which depends on it.
			ItemManager.createInstance();
			// 加载整个游戏操作模块的数值
			ItemManager.getInstance().loadDefinitions(context);

			// 读取存储文件
			DebugLog.log("StaticInit", "开始读取存盘文件");
			// The save file is read before initReport, whose updateGuideFlags reads PlayerInfo.
			Init.loadSaveFile(context);
			DebugLog.log("StaticInit", "存盘文件读取完毕");

			// 统计SDK初始化
			initReport(activity);

			// 广告初始化
			initAds(activity);

			// 音效初始化
			initVoiceState(context);

			// 支付初始化
			initPay(activity, context);

			// 初始化其他
			initEmpty(context);

			// 游戏异常捕获初始化
			initCrashHandler(context);

			// 初始化子弹信息
			BulletManager.getInstance().readBulletInfo(context);

			// 初始化关卡信息
			LevelManager.getInstance().loadLevels(context);

			Init.loadSettings(context);             // 读取设置信息
			Init.loadProgress(context);             // 读取游戏信息
			Init.loadItems(context);                // 读取道具信息

			Init.loadPlayerData(context);			  // 读取玩家赛车、PK信息

			// 创建游戏数据
			GameDataLoader.load(context);

			ResourceManager.createInstance();

			// 初始化VIP系统
			VipManager.getInstance().initialize(context);

			// 进入游戏
			GameInterface.getInstance().onEnter();

			// 刷新首页
			GameInterface.getInstance().refreshInitEntries();

			// Runs after all game data is loaded, as the last step before the flag is set.
			MemoryConfigurator memoryConfigurator = new MemoryConfigurator();
			memoryConfigurator.adjustGraphicsForMemory(context);

			af.a(0);
			// Set last, so a partially finished run is not treated as done.
			initialized = true;
		}

	}

	/**
	 * The item pay table is handed to Fee before Fee.init. GAME_BASE and LTAIO SDK types get the
	 * FeeSdkFactory with PaySdkController; every other type gets DefaultPayController. The four
	 * listeners are then set on Fee.getInstance().
	 */
	private static void initPay(Activity activity, Context context) {
		Fee.getItemPayInfo().setPayInfo(PayInfoManager.getInstance().getPayInfo());
		if (SdkConfig.paySdkType == PaySdkFactory.PaySdkType.GAME_BASE
				|| SdkConfig.paySdkType == PaySdkFactory.PaySdkType.LTAIO) {
			Fee.init(activity, new FeeSdkFactory(), new PaySdkController());
		} else {
			Fee.init(activity, new DefaultPayController());
		}
		Fee.getInstance().setOnPayInitListener(new PayInitCallback());
		Fee.getInstance().setOnPaySuccessListener(new PaySuccessListener(activity, context));
		Fee.getInstance().setOnPayRequestListener(new PayRequestListener(activity));
		Fee.getInstance().setOnPayFailedListener(new PayFailedListener(activity, context));
	}

	/**
	 * Sets a new CrashHandler as the process-wide default uncaught-exception handler. Each call
	 * replaces the handler set before it, and crashes are passed on through ExceptionReporter.
	 */
	public static void initCrashHandler(Context context) {
        CrashHandler crashHandler = new CrashHandler(context);
        crashHandler.setCrashListener(new ExceptionReporter());
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

	/**
	 * Sets SoundManager.enabled to false, then loads each of eight UI sounds only if it is not
	 * already loaded, so repeated calls do not load the same sound twice.
	 */
	private static void initVoice() {
		SoundManager.getInstance().enabled = false;
		if (!SoundManager.getInstance().isLoaded(RawRes.voice_btn_click))
			SoundManager.getInstance().load(RawRes.voice_btn_click);
		if (!SoundManager.getInstance().isLoaded(RawRes.voice_btn_entrygame))
			SoundManager.getInstance().load(RawRes.voice_btn_entrygame);
		if (!SoundManager.getInstance().isLoaded(RawRes.voice_page_switch))
			SoundManager.getInstance().load(RawRes.voice_page_switch);
		if (!SoundManager.getInstance().isLoaded(RawRes.voice_equip_switch))
			SoundManager.getInstance().load(RawRes.voice_equip_switch);

		if (!SoundManager.getInstance().isLoaded(RawRes.voice_btn_upgrade))
			SoundManager.getInstance().load(RawRes.voice_btn_upgrade);
		if (!SoundManager.getInstance().isLoaded(RawRes.voice_duobao_running))
			SoundManager.getInstance().load(RawRes.voice_duobao_running);
		if (!SoundManager.getInstance().isLoaded(RawRes.voice_duobao_obtain))
			SoundManager.getInstance().load(RawRes.voice_duobao_obtain);
		if (!SoundManager.getInstance().isLoaded(RawRes.voice_duobao_over))
			SoundManager.getInstance().load(RawRes.voice_duobao_over);
	}

	/**
	 * UMENG is stored under its enum ordinal, so a repeated put overwrites the entry instead of
	 * adding a duplicate. The map is created first if it is still null. The pay SDK name is passed
	 * to ReportManager as the stats mode.
	 */
	private static void initReport(Activity activity){
		String statsMode = SdkConfig.paySdkName;
		if (SdkConfig.reportSdkTypes == null) {
			SdkConfig.reportSdkTypes = new SparseArray<ReportSdkFactory.ReportSdkType>();
		}
		SdkConfig.reportSdkTypes.put(ReportSdkFactory.ReportSdkType.UMENG.ordinal(), ReportSdkFactory.ReportSdkType.UMENG);
		ReportManager.resetInfo(activity);
		ReportManager.createSingleton(
				activity,
				ReportSdkFactory.ReportSdkType.UMENG,
				"YOUR_UMENG_APP_KEY", statsMode, new ReportSdkFactoryImpl());
		updateGuideFlags();
	}
	private static void initEmpty(Context context){
		NotifySdk.init(context, new DefaultNotifySdkFactory());
	}
	/**
	 * AdController is the callback, so showing and closing an ad send reset and pause messages.
	 */
	private static void initAds(Activity activity){
		Advertisement.init(activity,  new RacingAdSdkFactory(), new AdController());
	}

	/**
	 * The three audio managers are always initialized. If the player has voice turned off, sounds
	 * are stopped and disabled, and music and effects are stopped, disabled and released.
	 * initVoice runs in both cases.
	 */
	private static void initVoiceState(Context context){
		SoundManager.init(context);
		MusicManager.init(context);
		SoundEffectManager.init(context);

		// 音效初始化
		if (!PlayerInfo.getInstance().isVoiceEnable) {
			SoundManager.getInstance().stopAll();
			SoundManager.getInstance().disable();
			MusicManager.getInstance().stop();
			MusicManager.getInstance().disable();
			MusicManager.getInstance().release();

			SoundEffectManager.getInstance().stop();
			SoundEffectManager.getInstance().release();
			SoundEffectManager.getInstance().disable();
		}
		initVoice();
	}
}

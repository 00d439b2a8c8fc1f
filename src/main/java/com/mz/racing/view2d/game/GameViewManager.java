/*
 * Builds and drives the 2D race overlay for one race, kept as a single shared instance that is set
 * up from a RaceInfo. The constructor picks one HUD (normal, gold or boss) by race type and keeps
 * its root as rootView; most public setters then switch on the same race type to forward values to
 * that HUD. The manager also owns the pause and result dialogs, tutorial guide overlays, hit
 * effects and passive-equipment banners, and posts their timed steps on its own handler. Callers
 * create it with createSingleton, add the HUD with attachView, send updates during play, call
 * startRace to swap the HUD for the finish or unlock screen, and end with release.
 */
package com.mz.racing.view2d.game;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.RaceDescriptor;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.dialog.MyDialogCllb;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.fee.Fee;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.ViewScale;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.baseutils.Logger;
import com.mz.jpctl.audio.SoundEffectManager;
import com.mz.jpctl.audio.MusicManager;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.config.SdkConfig;
import com.mz.racing.debug.AssistDriveDebugDialog;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race.RaceType;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.ai.PoliceAiSystem;
import com.mz.racing.play.data.EquipItemInfo.EquipItem;
import com.mz.racing.play.data.GameDataManager;
import com.mz.racing.play.data.RaceDescriptor.RaceMode;
import com.mz.racing.play.data.RaceInfo;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.scene.level.LevelManager.EStar;
import com.mz.racing.stats.GameStatsHelper;
import com.mz.racing.stats.PoliceStats;
import com.mz.racing.stats.RandomEncounterStats;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.util.GameTaskPoster;
import com.mz.racing.view2d.dialog.GamePauseDialog;
import com.mz.racing.view2d.dialog.GamePauseDialogBuilder;
import com.mz.racing.view2d.dialog.GoodsDialog;
import com.mz.racing.view2d.dialog.MyDialogCllb.GoodsType;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;
import com.mz.res.R;
import com.common.util.math.RandomUtil;
import com.threed.jpct.Object3D;

public class GameViewManager {
	/**
	 * Set only by createSingleton and cleared by release; getInstance throws while it is null.
	 */
	private static GameViewManager instance;
	/**
	 * Root view of the one HUD built for this race; guides, warnings, energy points and effects
	 * are all looked up beneath it.
	 */
	ViewGroup rootView;
	/**
	 * The view_2d layout of the race activity: attachView adds the HUD here and clearContainer
	 * empties it.
	 */
	ViewGroup gameContainer;
	/**
	 * GameMessageHandler created in initRaceViews; release purges it, so delayed tasks posted here
	 * cannot outlive the manager.
	 */
	public Handler handler;

	// 内定义
	final private int maxCount = 2;
	/**
	 * -1 means no pending entry; release puts it back to -1.
	 */
	private int pendingIndex = -1;
	/**
	 * Root of the finish view shown by showUnlockOrTask; while it is non-null showPauseDialog will
	 * not open, and resetViews drops the reference.
	 */
	View pendingView;

	/**
	 * Built in initAnimations and nulled by release.
	 */
	private AnimationSet scaleOutAnim = new AnimationSet(true);
	AnimationSet fadeOutAnim = new AnimationSet(true);

	/**
	 * Two wrap-content layout params, one for each crack image in showBreakScreen; their margins
	 * are rewritten on every break.
	 */
	private RelativeLayout.LayoutParams[] itemLayoutParams;
	
	private RaceInfo raceData;
	/**
	 * Fixed at construction; every per-type switch below branches on it.
	 */
	private Race.RaceType raceType;
	/**
	 * initRaceViews builds exactly one of these three HUD fields and leaves the other two null, so
	 * methods that null-check all three reach only the active HUD.
	 */
	GameHud normalRaceView;
	GoldRaceHudView goldRaceView;
	BossFightView bossFightView;
	public int[] pointIds;
	/**
	 * Race name captured at construction and used as the level id in quitRace reports.
	 */
	String raceId;

	StartViewLock startView;
	/**
	 * Built lazily by showPauseDialog and then reused; resetViews and quitRace dismiss it.
	 */
	GamePauseDialog resultDialog;
	GamePauseDialogBuilder menuDialog;
	private AssistDriveDebugDialog debugDialog;
	boolean paused;
	boolean isActive;
	/**
	 * Set only when showUnlockOrTask shows the finish view; getStar reads it.
	 */
	LevelManager.EStar starRating;
	
	/**
	 * Private, so it is reached only through createSingleton. If the race type is unknown,
	 * initRaceViews throws before the instance is stored, and createSingleton can be tried again.
	 */
	private GameViewManager(RaceInfo raceInfo) {
		raceData = raceInfo;
		raceType = raceInfo.getRaceType();
		initRaceViews();
		pointIds = new int[3];
		raceId = GameStatsHelper.raceName();
	}

	// 初始化函数

	private void initRaceViews() {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		// Needs the race activity's layout to be inflated already; the view_2d container is cast
		// to RelativeLayout.
		gameContainer = (RelativeLayout) activity.findViewById(R.id.view_2d);

		Race.RaceType race = raceType;
		// Every known race type gets a StartViewLock plus the matching HUD, whose root becomes
		// rootView; any other type throws.
		switch (race) {
		case ELIMINATE:
		case DEMOLITION:
		case TIMING:
		case NORMAL:
			startView = new StartViewLock(activity);
			GameViewManager.this.createNormalView(raceData);
			break;
		case GOLD:
			startView = new StartViewLock(activity);
			GameViewManager.this.createGoldView(raceData);
			break;
		case BOSS_FIGHT:
			startView = new StartViewLock(activity);
			GameViewManager.this.createBossView(raceData);
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + race);
		}
		initDialogs();
		initLayoutParams();

		handler = new GameMessageHandler(this);
		
		initAnimations();
	}

	private void initAnimations() {
		// 动画
		@SuppressWarnings("unused")
		Animation fadeInAnim;
		{
			fadeInAnim = new TranslateAnimation(0f, 0f, 0f, 0f);
			fadeInAnim.setDuration(500);
		}
		{
			AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
			alpha.setDuration(200);
		}
		{
			ScaleAnimation scale = new ScaleAnimation(1.2f, 1f, 1.2f, 1f);
			scale.setDuration(200);
		}
		{
			// fadeOutAnim fades from opaque to transparent over 500 ms and hands the manager to
			// HideOnAnimationEndListener when it ends.
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
			alpha.setDuration(500);
			fadeOutAnim.addAnimation(alpha);
			fadeOutAnim.setAnimationListener(new HideOnAnimationEndListener(
					GameViewManager.this));
		}
		{
			// scaleOutAnim grows a view from zero to full size on both axes in 50 ms, pivoting on
			// its top-left corner, then calls AnimationFlagResetListener.
			ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f);
			scale.setDuration(50);
			scaleOutAnim.addAnimation(scale);
			scaleOutAnim
					.setAnimationListener(new AnimationFlagResetListener(
							GameViewManager.this));
		}
	}
	

	private void initLayoutParams() {
		// One entry per crack image; showBreakScreen builds the same array again if release has
		// nulled it.
		itemLayoutParams = new RelativeLayout.LayoutParams[maxCount];
		for (int i = 0; i < maxCount; i++) {
			itemLayoutParams[i] = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
	}

	private void initDialogs() {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();

		// 暂停菜单初始化
		menuDialog = new GamePauseDialogBuilder();
		// Continue and exit listeners are always set; the restart listener is added only in SINGLE
		// mode, so other modes get no again action.
		menuDialog.setContinueListener(new StartViewContinueClickListener(
				GameViewManager.this));
		if (raceData.getDescriptor().mode == RaceDescriptor.RaceMode.SINGLE) {
			menuDialog.setAgainListener(new RestartRaceClickListener(
					GameViewManager.this));
		}
		menuDialog.setExitListener(new DismissClickListener(
				GameViewManager.this));
		debugDialog = new AssistDriveDebugDialog(activity);

	}

	/**
	 * Called from startRace for every known race type. Clearing the container also removes the HUD
	 * that attachView added, and the unlock dialog or finish view then takes its place.
	 */
	private void resetAndShowNext() {
		clearContainer();

		// 先关掉几个提示
		resetViews();
		
		showUnlockOrTask();
		
		if (pendingIndex != -1) {
			EngineHelper.handler.postDelayed(new EmptyRunnable(this),
					5000);
		}
	}
	
	/**
	 * A single shared instance, so showSeriesHit can cancel a pending post of it before posting it
	 * again.
	 */
	private Runnable seriesHitRunnable = new StartAnimationTask(this);
	private ViewGroup seriesHitNumView;

	private void showStartView() {
		showStartViewNow();
	}

	private void showStartViewNow() {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		if (activity == null)
			throw new RuntimeException(
					"GameViewManager.showStartViewNow: mActivity == null");

		// The game_start layout hosts the start view; a missing activity or layout throws instead
		// of silently skipping the start screen.
		FrameLayout layout = (FrameLayout) activity
				.findViewById(R.id.game_start);
		if (layout == null)
			throw new RuntimeException(
					"GameViewManager.showStartViewNow: layout == null");

		// Emptied first so that repeated calls never stack start views.
		layout.removeAllViews();

		// Boss fights leave the start layout empty.
		if (startView != null && raceType != Race.RaceType.BOSS_FIGHT) {
			startView.setVisibility(View.VISIBLE);
			layout.addView(startView);
		}

		setBorderVisible(false);

		// This switch does nothing for the known race types; it only rejects an unknown one.
		switch (raceType) {
		case ELIMINATE:
		case DEMOLITION:
		case TIMING:
		case NORMAL:
			break;
		case GOLD:
			break;
		case BOSS_FIGHT:
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + raceType);
		}
	}

	private void onRaceFinished() {
	}

	final void postDelayedAction() {
		// Posted on the manager's own handler, so release drops it if it has not run yet.
		handler.postDelayed(new DelayedActionTask(this), 500);
	}

	@SuppressLint("NewApi")
	final void showBreakScreen() {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		View one = rootView.findViewById(R.id.break_screan_2);
		View two = rootView.findViewById(R.id.break_screan_1);
		// Only one break effect runs at a time: the call returns while either crack image is still
		// visible.
		if (one.getVisibility() == View.VISIBLE || two.getVisibility() == View.VISIBLE) {
			return;
		}
		
		if (itemLayoutParams == null) {
			itemLayoutParams = new RelativeLayout.LayoutParams[maxCount];
			for (int i = 0; i < maxCount; i++) {
				itemLayoutParams[i] = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
			}
		}
		
		int firstX = 0;
		int firstY = 0;
		for (int i = 0; i < maxCount; i++) {
			// Random offsets in layout units for each crack; ViewScale converts them to screen
			// size further down.
			int x = RandomUtil.nextInt(660) - 250;
			int y = RandomUtil.nextInt(390) - 200;

			// 去除太近的
			if (i == 1) {
				int xx = firstX - x;
				int yy = firstY - y;
				int d = xx * xx + yy * yy;
				if (d < 180000) {
					if (firstX - 300 > -250) {
						x = firstX - 300;
					} else {
						x = firstX + 300;
					}
				}
			}
			// The first crack's position is remembered so the second pass can measure its
			// distance.
			if (i == 0) {
				firstX = x;
				firstY = y;
			}
			itemLayoutParams[i].leftMargin = ViewScale
					.scaleWidth(activity, x);
			itemLayoutParams[i].topMargin = ViewScale.scaleHeight(
					activity, y);
		}

		one.setLayoutParams(itemLayoutParams[0]);
		// View.setRotation exists from API 11, so on older devices the cracks are shown unrotated;
		// the NewApi suppression covers these guarded calls.
		if (Build.VERSION.SDK_INT >= 11) {
			one.setRotation(RandomUtil.nextInt(360));
		}
		two.setLayoutParams(itemLayoutParams[1]);
		if (Build.VERSION.SDK_INT >= 11) {
			two.setRotation(RandomUtil.nextInt(360));
		}

		// The first crack appears at once with the hit sound. ShowHitIconTask receives the second
		// crack at 100 ms and HideBothViewsTask receives both at 1000 ms, all on the manager's
		// handler.
		one.setVisibility(View.VISIBLE);
		SoundManager.getInstance().play(R.raw.voice_player_hitted);
		handler.postDelayed(new HideBothViewsTask(this, one, two), 1000);
		handler.postDelayed(new ShowHitIconTask(this, two), 100);
	}

	// 其它函数

	public static GameViewManager getInstance() {
		if (instance == null)
			throw new RuntimeException(
					"should call GameViewManager.createSingleton() first!");

		return instance;
	}

	public static void createSingleton(RaceInfo raceInfo) {
		// Does nothing while an instance exists, so a new RaceInfo is ignored until release clears
		// the instance.
		if (instance == null) {
			instance = new GameViewManager(raceInfo);
		}
	}

  /**
   * Each create*View method keeps its HUD in a field and takes that HUD's root as rootView.
   */
  private void createGoldView(RaceInfo race) {
    goldRaceView = new GoldRaceHudView(race);
    rootView = (ViewGroup) goldRaceView.getRootView();
  }

	public static boolean isCreated() {
		return instance != null;
	}

	private void createNormalView(RaceInfo rd) {
		normalRaceView = new GameHud(rd);
		rootView = (ViewGroup) normalRaceView.getRootView();
	}

	private void createBossView(RaceInfo race) {
		bossFightView = new BossFightView(race);
		rootView = (ViewGroup) bossFightView.getRootView();
	}
	
	final void showBossBulletGuide(int bulletId) {
		// Message 3400 goes to EngineHelper.handler even when this is not a boss fight.
		EngineHelper.handler.sendEmptyMessage(3400);
		// Only boss fights build bossFightView, so other race types show nothing here.
		if (bossFightView != null) {
			View bullteBg = rootView.findViewById(R.id.boss_fight_guid_bullte_bg);
			View bullteFream = rootView.findViewById(R.id.boss_fight_guid_bullte_fream);
			Activity act = GameInterface.getInstance().getActivity();
			// The frame starts animating only when an activity is available; the background is
			// shown, and its dismiss task posted for 3 s later, only when the background view
			// exists.
			if (act != null) {
				bullteFream.startAnimation(AnimationUtils
						.loadAnimation(act, R.anim.guide_tran_anim_anger));
			}
			
			if (bullteBg != null) {
				bullteBg.setVisibility(View.VISIBLE);
				EngineHelper.handler.postDelayed(new BossGuideDismissTask(
						GameViewManager.this, bullteBg, bullteFream), 3000);
			}
		}
	}

	final void showBossSkillGuide(int skillId) {
		EngineHelper.handler.sendEmptyMessage(3400);
		if (bossFightView != null) {
			View skillBg = rootView.findViewById(R.id.boss_fight_guid_skill_bg);
			View skillFream = rootView.findViewById(R.id.boss_fight_guid_skill_fream);
			Activity act = GameInterface.getInstance().getActivity();
			if (act != null) {
				skillFream.startAnimation(AnimationUtils
						.loadAnimation(act, R.anim.guide_tran_anim_anger));
			}
			// Same flow as showBossBulletGuide, but using the skill views.
			if (skillBg != null) {
				skillBg.setVisibility(View.VISIBLE);
				EngineHelper.handler.postDelayed(
						new BossGuideDismissTask(GameViewManager.this,
								skillBg, skillFream), 3000);
			}
		}
	}
	
	// 按引导类型显示对应的引导
	final void onGuideEvent(int guide) {
		// Dispatches guide codes to overlay methods. 202 and 203 share the right-item guide, which
		// passes the code on to its click listener; unknown codes are ignored.
		switch (guide) {
		case 201:
			showBossControlGuide();
			break;
		case 202:
		case 203:
			showItemGuideRight(guide);
			break;
		case 204:
			showItemGuide();
			break;
		case 205:
			showBossPauseGuide();
			break;
		case 206:
			showSkillGuide();
			break;
		case 207:
			showCurrentTargetGuide();
			break;
		case 208:
			showBossCenterGuide();
			break;
		default:
			break;
		}
	}

	private void showCurrentTargetGuide() {
		// Shown only when the HUD layout contains TextView204. Like the other guides, it first
		// calls GameLauncher.sendResetMessageWithArg and turns off back-press handling through
		// setBackPress(false).
		if (rootView != null
				&& rootView.findViewById(R.id.TextView204) != null) {
			RaceActivity act = GameInterface.getInstance().getRaceActivity();
			GameLauncher.sendResetMessageWithArg();
			GameInterface.getInstance().getRaceActivity().setBackPress(false);
			TextView textView = (TextView) rootView.findViewById(R.id.TextView204);
			// The target text is the description of the current race task's condition, taken from
			// SystemManager.
			String target = SystemManager.getInstance().getRaceTask().getCondition()
					.getDescription();
			textView.setText(target);
			rootView.findViewById(R.id.guide_root).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.guide_dest).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.guide_mission).setVisibility(
					View.VISIBLE);
			rootView.findViewById(R.id.guide_current_target).setVisibility(
					View.VISIBLE);
			rootView.findViewById(R.id.guide_current_target).startAnimation(
					AnimationUtils.loadAnimation(act, R.anim.guide_tran_anim));
			
			// Unlike the tap-driven guides, this one ends on its own through GuideCompleteTask
			// after 3 s.
			handler.postDelayed(new GuideCompleteTask(this), 3000);
		}
	}
	
	private void showItemGuide() {
		if (rootView != null && rootView.findViewById(R.id.guide_root) != null) {
			RaceActivity act = GameInterface.getInstance().getRaceActivity();
			GameLauncher.sendResetMessageWithArg();
			GameInterface.getInstance().getRaceActivity().setBackPress(false);
			// When OperationMode is 1, the left padding view is removed from the layout before the
			// guide is shown.
			if (PlayerInfo.getInstance().OperationMode == 1) {
				rootView.findViewById(R.id.guide_left_padding).setVisibility(
						View.GONE);
			}
			rootView.findViewById(R.id.guide_root).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.guide_left_item).setVisibility(
					View.VISIBLE);

			// The icon is replaced only when an ItemDefine is found. Otherwise the previous
			// background stays, as in the gold and boss races, which build no normalRaceView.
			ItemDefine id = normalRaceView == null ? null : GameInterface.getItemDefine(normalRaceView.getItem());
			if (id != null) {
				int iconRes = id.getIconRes();
				rootView.findViewById(R.id.guide_left_item_img)
						.setBackgroundResource(iconRes);
			}

			rootView.findViewById(R.id.guide_left_item_anim).setVisibility(
					View.VISIBLE);
			View guideAnim = rootView.findViewById(R.id.guide_left_item_anim);
			Animation anim = AnimationUtils.loadAnimation(act,
					R.anim.guide_tran_anim);
			guideAnim.startAnimation(anim);
			// Tapping the highlighted item hands control to LeftItemGuideClickListener.
			rootView.findViewById(R.id.guide_left_item).setOnClickListener(
					new LeftItemGuideClickListener(GameViewManager.this));
		}
	}

	private void showBossCenterGuide() {
		if (rootView != null
				&& rootView.findViewById(R.id.boss_guide_root) != null) {
			RaceActivity act = GameInterface.getInstance().getRaceActivity();
			GameLauncher.sendResetMessageWithArg();
			GameInterface.getInstance().getRaceActivity().setBackPress(false);
			rootView.findViewById(R.id.boss_guide_root).setVisibility(
					View.VISIBLE);
			rootView.findViewById(R.id.boss_guide_center_item).setVisibility(
					View.VISIBLE);
			rootView.findViewById(R.id.boss_guide_center_item_anim)
					.setVisibility(View.VISIBLE);
			// The real center_item is hidden while its guide copy is highlighted.
			rootView.findViewById(R.id.center_item).setVisibility(
					View.INVISIBLE);
			rootView.findViewById(R.id.boss_guide_center_item_anim)
					.startAnimation(
							AnimationUtils.loadAnimation(act,
									R.anim.guide_tran_anim_anger));
			rootView.findViewById(R.id.boss_guide_center_item)
					.setOnClickListener(
							new BossCenterItemGuideClickListener(
									GameViewManager.this));
		}
	}

	private void showItemGuideRight(int type) {
		if (rootView != null && rootView.findViewById(R.id.guide_root) != null) {
			RaceActivity act = GameInterface.getInstance().getRaceActivity();
			GameLauncher.sendResetMessageWithArg();
			GameInterface.getInstance().getRaceActivity().setBackPress(false);
			if (PlayerInfo.getInstance().OperationMode == 1) {
				rootView.findViewById(R.id.guide_right_padding).setVisibility(
						View.GONE);
			}
			rootView.findViewById(R.id.guide_root).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.guide_right_item).setVisibility(
					View.VISIBLE);
			rootView.findViewById(R.id.guide_right_item_anim).setVisibility(
					View.VISIBLE);
			View guideAnim = rootView.findViewById(R.id.guide_right_item_anim);
			Animation anim = AnimationUtils.loadAnimation(act,
					R.anim.guide_tran_anim);
			guideAnim.startAnimation(anim);
			// The guide code (202 or 203) goes to WeaponGuideClickListener, so one overlay serves
			// both codes.
			rootView.findViewById(R.id.guide_right_item).setOnClickListener(
					new WeaponGuideClickListener(GameViewManager.this, type));

		}

	}

	private void showBossControlGuide() {
		if (rootView != null) {
			View bossGuide = rootView.findViewById(R.id.boss_guide_root);
			if (bossGuide != null) {
				GameInterface.getInstance().getRaceActivity().setBackPress(false);
				RaceActivity act = GameInterface.getInstance().getRaceActivity();
				GameLauncher.sendResetMessageWithArg();
				bossGuide.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.boss_guide_control_right)
						.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.boss_guide_control_left)
						.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.boss_guide_control_anim)
						.setVisibility(View.VISIBLE);
				View guideAnim = rootView
						.findViewById(R.id.boss_guide_control_anim);
				Animation anim = AnimationUtils.loadAnimation(act,
						R.anim.guide_tran_anim);
				guideAnim.startAnimation(anim);
				// One listener instance is shared by the left and right control areas.
				BossControlGuideClickListener listener = new BossControlGuideClickListener(
						GameViewManager.this);
				rootView.findViewById(R.id.boss_guide_control_right)
						.setOnClickListener(listener);
				rootView.findViewById(R.id.boss_guide_control_left)
						.setOnClickListener(listener);
			}
		}
	}

	private void showBossPauseGuide() {
		if (rootView != null) {
			View bossGuide = rootView.findViewById(R.id.boss_guide_root);
			if (bossGuide != null) {
				GameInterface.getInstance().getRaceActivity().setBackPress(false);
				RaceActivity act = GameInterface.getInstance().getRaceActivity();
				GameLauncher.sendResetMessageWithArg();
				bossGuide.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.boss_guide_game_pause).setVisibility(
						View.VISIBLE);
				rootView.findViewById(R.id.boss_guide_game_pause_guide)
						.setVisibility(View.VISIBLE);
				View guideAnim = rootView
						.findViewById(R.id.boss_guide_game_pause_guide);
				Animation anim = AnimationUtils.loadAnimation(act,
						R.anim.guide_tran_anim);
				guideAnim.startAnimation(anim);
				// Tapping the highlighted pause button hands control to PauseGuideClickListener.
				rootView.findViewById(R.id.boss_guide_game_pause)
						.setOnClickListener(
								new PauseGuideClickListener(GameViewManager.this));
			}
		}
	}

	private void showSkillGuide() {
	}

	private boolean isRaceReady() {
		boolean ready;
		// Readiness means the active HUD is currently visible, according to its own isHudVisible.
		switch (raceType) {
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
		case NORMAL:
			ready = normalRaceView.isHudVisible();
			break;
		case GOLD:
			ready = goldRaceView.isHudVisible();
			break;
		case BOSS_FIGHT:
			ready = bossFightView.isHudVisible();
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + raceType);
		}
		return ready;
	}

	private void showUnlockOrTask() {

		int last_map = PlayerInfo.getInstance().MAP_BEFORE_UNLOCK;
		int last_index = PlayerInfo.getInstance().INDEX_BEFORE_UNLOCK;// 触发解锁的比赛前的关卡

		// Example: map 1 with index 3 or higher opens the goods dialog, whose listener restarts
		// the race; map 2, or map 1 with index 2, falls through to the finish view.
		if (last_map == 1 && last_index >= 3) {
			RaceActivity act = GameInterface.getInstance().getRaceActivity();
			RaceRestartListener listener = new RaceRestartListener(
					GameViewManager.this);
			GoodsDialog goodsDialog = new GoodsDialog(act, listener,
					MyDialogCllb.GoodsType.ITEM, Fee.PositionType.RACING);
			goodsDialog.createDialog().show();

		} else {
			// The star comes from the race task and is kept for getStar; the finish view's root is
			// kept as pendingView, which blocks showPauseDialog until resetViews runs.
			starRating = SystemManager.getInstance().getRaceTask().getStar();
			FinishView finish = new FinishView(starRating);
			pendingView = finish.getRootView();
			finish.show(gameContainer);
		}
	}

	private void clearContainer() {
		gameContainer.removeAllViews();
	}

	private void resetViews() {
		if (pendingView != null) {
			// Only the reference is dropped; clearContainer is what takes the view off the screen.
			pendingView = null;
		}
		if (resultDialog != null) {
			// Dismissed but kept, so showPauseDialog can show the same dialog again.
			resultDialog.dismiss();
		}
		if (seriesHitView != null) {
			seriesHitView.setVisibility(View.INVISIBLE);
			// Nulled so that the next showSeriesHit looks the view up again under the current
			// rootView.
			seriesHitView = null;
		}
		if (rootView != null) {
			View gameTask = rootView.findViewById(R.id.game_task);
			if (gameTask != null)
				gameTask.setVisibility(View.GONE);
		}
	}

	final void showReliveDialog() {
		RaceActivity act = GameInterface.getInstance().getRaceActivity();
		// A RELIVE goods dialog at the FAILED position, with ToggleGameDialogListener as its
		// callback.
		GoodsDialog reliveDialog = new GoodsDialog(act, new ToggleGameDialogListener(GameViewManager.this), MyDialogCllb.GoodsType.RELIVE,Fee.PositionType.FAILED);
		reliveDialog.createDialog().show();
	}

	protected AnimationSet createFadeSlideAnim(long fadeOffset, long fadeDura,
			long slideOffset, long slideDura) {
		// The fade runs from transparent to opaque over fadeDura, starting after fadeOffset. The
		// slide moves along X from 0 to 100 parent widths over slideDura, starting after
		// slideOffset, which carries the view far past the right edge. Both share one
		// interpolator.
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation fadeAnim = new AlphaAnimation(0.0f, 1.0f);
		fadeAnim.setStartOffset(fadeOffset);
		fadeAnim.setDuration(fadeDura);
		animationSet.addAnimation(fadeAnim);

		TranslateAnimation slideAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 100f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f);
		slideAnim.setStartOffset(slideOffset);
		slideAnim.setDuration(slideDura);
		animationSet.addAnimation(slideAnim);
		return animationSet;
	}

	@SuppressLint("NewApi")
	protected void updateHpWarning(float roate) {
		final ImageView2 hpBg = (ImageView2) rootView
				.findViewById(R.id.player_hp_bg);
		// A ratio of 5 or more hides the warning. Below that, alpha = 1.2 - 0.2 * ratio: 4 gives
		// 0.4, 2 gives 0.8 and 1 gives 1.0.
		if (roate >= 5.0f) {
			hpBg.setVisibility(View.INVISIBLE);
			hpBg.clearAnimation();
		} else {
			rootView.findViewById(R.id.player_hp_bg_layerout).setVisibility(
					View.VISIBLE);
			hpBg.setVisibility(View.VISIBLE);
			float alpha = 1.2f - 0.2f * roate;
			hpBg.setAlpha(alpha);
			// Clearing first lets each call restart the 1500 ms fade from 0 up to the new alpha.
			hpBg.clearAnimation();
			fadeIn(hpBg, alpha);
		}

	}

	public void updateSpeed(float maxSpeed, int speed) {
		normalRaceView.onScoreUpdate(maxSpeed, speed);
	}

	public void setLapProgress(int currentLap) {
		Race.RaceType race = raceType;
		switch (race) {
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			normalRaceView.showCountdown(currentLap);
			break;
		case GOLD:
			goldRaceView.showCountdown(currentLap);
			break;
		case BOSS_FIGHT:
			bossFightView.showCountdown(currentLap);
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + race);
		}
	}

	public void updateScore(int maxItems, int delta) {
		Race.RaceType race = raceType;
		switch (race) {
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
		case NORMAL:
			normalRaceView.setItemState(maxItems, delta);
			break;
		case GOLD:
			goldRaceView.setItemState(maxItems, delta);
			break;
		case BOSS_FIGHT:
			bossFightView.setItemState(maxItems, delta);
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + race);
		}
	}
	
	// 供外部使用的接口

	public void setOption(int raceState, boolean isAuto) {
		Race.RaceType race = raceType;
		switch (race) {
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
		case NORMAL:
			normalRaceView.onStateUpdate(raceState, isAuto);
			break;
		case GOLD:
			goldRaceView.onStateUpdate(raceState, isAuto);
			break;
		case BOSS_FIGHT:
			bossFightView.onStateUpdate(raceState, isAuto);
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + race);
		}
	}

	/**
	 * Only the normal HUD takes a distance; in gold and boss races this call has no effect.
	 */
	public void setTime(long distance) {
		if (normalRaceView != null)
			normalRaceView.setDistance(distance);
	}

	public void setTimeValue(long value, int max) {
		Race.RaceType race = raceType;
		switch (race) {
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
		case NORMAL:
			normalRaceView.updateTime(value, max);
			break;
		case GOLD:
			goldRaceView.updateTime(value, max);
			break;
		case BOSS_FIGHT:
			bossFightView.updateTime(value, max);
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + race);
		}
	}

	protected void fadeOut(ImageView hpBg, float roate) {

		// Fades from the given alpha to transparent over 1500 ms; ImageScaleEndListener receives
		// the view and the starting alpha.
		AlphaAnimation anim = new AlphaAnimation(roate, 0.0f);
		anim.setDuration(1500);// 动作持续时间
		anim.setAnimationListener(new ImageScaleEndListener(
				GameViewManager.this, hpBg, roate));
		hpBg.startAnimation(anim);
	}

	public void showTask(String task) {
		RaceActivity act = GameInterface.getInstance().getRaceActivity();
		// Sets the task text, shows the banner and attaches the game_task animation, whose
		// listener hides the banner when it ends.
		final View gameTask = rootView.findViewById(R.id.game_task);
		TextView textView = (TextView) rootView
				.findViewById(R.id.game_task_text);
		textView.setText(task);
		gameTask.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(act, R.anim.game_task);
		anim.setAnimationListener(new HideViewOnAnimationEndListener(
				GameViewManager.this, gameTask));
		gameTask.setAnimation(anim);
	}

	public void setPaused(boolean paused) {
		// The flag is passed on as the HUD's visibility, and the HUD is touched only when that
		// differs from its current visibility.
		if (paused != isRaceReady()) {

			Race.RaceType race = raceType;
			switch (race) {
			case ELIMINATE:
			case TIMING:
			case DEMOLITION:
			case NORMAL:
				normalRaceView.setHudVisible(paused);
				break;
			case GOLD:
				goldRaceView.setHudVisible(paused);
				break;
			case BOSS_FIGHT:
				bossFightView.setHudVisible(paused);
				break;
			default:
				throw new RuntimeException("not find mRaceType=" + race);
			}
		}
	}

	@SuppressLint("NewApi")
	public void updateTimeFlash(boolean flash, float left_time) {

		ImageView2 timeFlash = (ImageView2) rootView
				.findViewById(R.id.game_time_flash_block);

		// At 0 or below the flash is hidden. Otherwise alpha = 1.2 - 0.00016666666 * left_time:
		// 6000 gives 0.2, 3000 gives 0.7 and 1200 gives 1.0.
		if (left_time <= 0) {
			timeFlash.setVisibility(View.GONE);
		} else {
			timeFlash.setVisibility(View.VISIBLE);
			float alpha = 1.2f - 0.00016666666f * left_time;
			timeFlash.setAlpha(alpha);
		}
	}

	public void setUiEnabled(boolean enabled, boolean isRace) {
		Race.RaceType race = raceType;
		switch (race) {
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			break;
		case GOLD:
			goldRaceView.setUiEnabled(enabled, isRace);
			break;
		case BOSS_FIGHT:
			bossFightView.setUiEnabled(enabled, isRace);
			break;
		default:
			throw new RuntimeException("not find mRaceType="
					+ raceData);
		}
	}

	public void setAnger(int count) {
		Race.RaceType race = raceType;
		switch (race) {
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
		case NORMAL:
			normalRaceView.setCurrentRound(count);
			break;
		case GOLD:
			goldRaceView.setCurrentRound(count);
			break;
		case BOSS_FIGHT:
			bossFightView.setCurrentRound(count);
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + race);
		}
	}

	public void updateAll(int maxItems, int delta) {
		// Forwards to every HUD that was built; in practice that is the single active one.
		if (bossFightView != null) {
			bossFightView.updateRank(maxItems, delta);
		}
		if (normalRaceView != null) {
			normalRaceView.updateRank(maxItems, delta);
		}
		if (goldRaceView != null) {
			goldRaceView.updateRank(maxItems, delta);
		}
	}

	protected View fullEnergyPointView;
	protected View emptyEnergyPointView;
	protected View energyButton;
	protected View centerItemLight1;
	protected View centerItemLight2;

	public void updateEnergyPoints(int count, boolean anger) {
		// Template and effect views are looked up once and cached in fields; a lookup is repeated
		// only while its result is null.
		if (fullEnergyPointView == null)
			fullEnergyPointView = rootView
					.findViewById(R.id.energy_point_cache_full);
		if (emptyEnergyPointView == null)
			emptyEnergyPointView = rootView
					.findViewById(R.id.energy_point_cache_empty);
		if (energyButton == null)
			energyButton = rootView.findViewById(R.id.energy_btn);
		if (centerItemLight1 == null)
			centerItemLight1 = rootView.findViewById(R.id.center_item_light_1);
		if (centerItemLight2 == null)
			centerItemLight2 = rootView.findViewById(R.id.center_item_light_2);

		RaceActivity act = GameInterface.getInstance().getRaceActivity();
		// Five slots. Example: count 3 gives slots 1 to 3 the full background and slots 4 and 5
		// the empty one; a count of 0 or less leaves all five empty.
		int[] ids = { R.id.energy_point_1, R.id.energy_point_2,
				R.id.energy_point_3, R.id.energy_point_4, R.id.energy_point_5 };
		int defaultEnImg = R.drawable.anger_empty;
		int redEnImg = R.drawable.anger_full;
		for (int i = 0; i < ids.length; i++) {
			if (i < count) {
				// Backgrounds are copied from hidden template views; if a template is missing, its
				// slots keep whatever they showed before.
				if (fullEnergyPointView != null) {
					rootView.findViewById(ids[i]).setBackgroundDrawable(
							fullEnergyPointView.getBackground());
				}
			} else {
				if (emptyEnergyPointView != null) {
					rootView.findViewById(ids[i]).setBackgroundDrawable(
							emptyEnergyPointView.getBackground());
				}
			}
		}

		// The button and glow effects change only when all three views were found.
		if (energyButton != null && centerItemLight1 != null
				&& centerItemLight2 != null) {
			// Five or more points plus anger shows the button and starts the two rotating lights;
			// a count of 7 behaves the same as 5.
			if (count >= 5 && anger) {
				energyButton.setVisibility(View.VISIBLE);
				centerItemLight1.setVisibility(View.VISIBLE);
				centerItemLight2.setVisibility(View.VISIBLE);
				centerItemLight1.startAnimation(AnimationUtils.loadAnimation(
						act, R.anim.rotate_left));
				centerItemLight2.startAnimation(AnimationUtils.loadAnimation(
						act, R.anim.rotate_right));
			} else {
				energyButton.setVisibility(View.GONE);
				centerItemLight1.clearAnimation();
				centerItemLight2.clearAnimation();
				centerItemLight1.setVisibility(View.GONE);
				centerItemLight2.setVisibility(View.GONE);
			}

			// Whether the button is clickable and shaking depends on anger alone, whatever the
			// count.
			if (anger) {
				energyButton.setClickable(true);
				energyButton.startAnimation(AnimationUtils.loadAnimation(act,
						R.anim.anim_shake));
			} else {
				energyButton.setClickable(false);
				energyButton.clearAnimation();
			}
		}

	}

	protected void fadeIn(ImageView hpBg, float roate) {

		// The mirror of fadeOut: from transparent to the given alpha over 1500 ms, ending in
		// ImageFadeEndListener.
		AlphaAnimation anim = new AlphaAnimation(0.0f, roate);
		anim.setDuration(1500);// 动作持续时间
		anim.setAnimationListener(new ImageFadeEndListener(
				GameViewManager.this, hpBg, roate));
		hpBg.startAnimation(anim);
	}

	public void setBorderVisible(boolean visible) {
		// The top and bottom border images are switched together, and either one is skipped if the
		// layout lacks it.
		RaceActivity act = GameInterface.getInstance().getRaceActivity();
		ImageView border = (ImageView) act
				.findViewById(R.id.top_border_image);
		if (border != null) {
			border.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		border = (ImageView) act
				.findViewById(R.id.bottom_border_image);
		if (border != null) {
			border.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void checkAndResume() {
		// Makes the HUD visible and marks it dirty when there is no start view, or when the start
		// view has not shown its go signal and the HUD is hidden.
		if (startView == null || (!startView.mGoShown && !isRaceReady())) {
			setPaused(true);
			refresh();
		}
	}

	public void setBossValue(int bossTime) {
		Race.RaceType race = raceType;
		switch (race) {
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			normalRaceView.showEliminated(bossTime);
			break;
		case GOLD:
			goldRaceView.showEliminated(bossTime);
			break;
		case BOSS_FIGHT:
			bossFightView.showEliminated(bossTime);
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + race);
		}
	}

	public void setBossFlag(boolean bossFlag) {
		Race.RaceType race = raceType;
		// Only the boss HUD takes the flag; other known types ignore it, and an unknown type
		// returns quietly instead of throwing.
		switch (race) {
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
		case NORMAL:

			break;
		case GOLD:
			break;
		case BOSS_FIGHT:
			if (bossFightView != null)
				bossFightView.setBossFlag(bossFlag);
			break;
		default:
			return;
		}
	}

	/**
	 * Forwards to the active HUD's onPause; onResume calls this before showing the start view.
	 */
	public void onRaceStart() {

		Race.RaceType race = raceType;
		switch (race) {
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
		case NORMAL:
			normalRaceView.onPause();
			break;
		case GOLD:
			goldRaceView.onPause();
			break;
		case BOSS_FIGHT:
			bossFightView.onPause();
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + race);
		}
	}

	public void onDamageUnused(int damageType) {
	}

	public void refresh() {
		// Only the first non-null HUD in the order normal, boss, gold is marked dirty, which is
		// the one HUD built for the race.
		if (normalRaceView != null) {
			normalRaceView.markAllDirty();
		} else if (bossFightView != null) {
			bossFightView.markAllDirty();
		} else if (goldRaceView != null) {
			goldRaceView.markAllDirty();
		}
	}

	public void onTickUnused(int deltaMs) {
	}

	/**
	 * Forwards to the active HUD's onResume, then marks it dirty so it redraws.
	 */
	public void onRaceEnd() {
		Race.RaceType race = raceType;
		switch (race) {
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
		case NORMAL:
			normalRaceView.onResume();
			break;
		case GOLD:
			goldRaceView.onResume();
			break;
		case BOSS_FIGHT:
			bossFightView.onResume();
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + race);
		}
		refresh();
	}

	public void setLap(int lap) {
		Race.RaceType race = raceType;
		switch (race) {
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
		case NORMAL:
			normalRaceView.setSpeed(lap);
			break;
		case GOLD:
			goldRaceView.setSpeed(lap);
			break;
		case BOSS_FIGHT:
			bossFightView.setSpeed(lap);
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + race);
		}
	}
	
	/**
	 * Call once per created manager: rootView is used here and nulled below. Each HUD first gets
	 * updateRoundPanel.
	 */
	public void release() {
		// 释放资源
		if(normalRaceView!=null)
			normalRaceView.updateRoundPanel();
		if(bossFightView!=null)
			bossFightView.updateRoundPanel();
		if(goldRaceView!=null)
			goldRaceView.updateRoundPanel();
		
		// Pending callbacks on this manager's own handler are dropped before fields are nulled, so
		// its delayed tasks cannot run against a released manager. Callbacks posted to
		// EngineHelper.handler are not removed here.
		if (instance != null) {
			if (handler != null)
				handler.removeCallbacksAndMessages(null);
			handler = null;
			instance = null;
		}
		// rootView is nulled before resetViews, so that method skips its task-banner lookup but
		// still dismisses resultDialog before it is dropped.
		rootView.removeAllViews();
		rootView = null;
		resetViews();
		clearContainer();
		gameContainer = null;
		startView = null;
		pointIds = null;
		pendingIndex = -1;
		seriesHitRunnable = null;
		fadeOutAnim = null;
		menuDialog = null;
		debugDialog = null;
		itemLayoutParams = null;
		scaleOutAnim = null;

		normalRaceView = null;
		bossFightView = null;
		goldRaceView = null;
		resultDialog=null;
		raceData = null;
	}

	public void setRank(int rank) {
		Race.RaceType race = raceType;
		switch (race) {
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
		case NORMAL:
			normalRaceView.setTotalRounds(rank);
			break;
		case GOLD:
			goldRaceView.setTotalRounds(rank);
			break;
		case BOSS_FIGHT:
			bossFightView.setTotalRounds(rank);
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + race);
		}
	}

	/**
	 * Only the races that build normalRaceView show a rank.
	 */
	public void updateRank(int changingRank, int currentRank) {
		if (normalRaceView != null) {
			normalRaceView.updateRank(changingRank, currentRank);
		}
	}

	/**
	 * Resets every built HUD, then zeroes the values that the setters carry: setAnger(0) reaches
	 * setCurrentRound, and setTimeValue(0, 0) reaches updateTime.
	 */
	public void reset() {
		if(normalRaceView!=null)
			normalRaceView.resetHud();
		if(bossFightView!=null)
			bossFightView.resetHud();
		if(goldRaceView!=null)
			goldRaceView.resetHud();
		
		setAnger(0);
		GameTaskPoster.postIntEvent(0);

		setTimeValue(0, 0);

		resetViews();

		setBorderVisible(true);

		// With a start view present, the HUD is hidden through setPaused(false) and the start
		// animation is enabled again.
		if (startView != null) {
			setPaused(false);
			startView.mSkipAnimation = false;
		}
	}

	/**
	 * Forwards the value to setItemCount on every HUD that was built.
	 */
	public void setHp(int hp) {
		if(normalRaceView!=null)
			normalRaceView.setItemCount(hp);
		if(bossFightView!=null)
			bossFightView.setItemCount(hp);
		if(goldRaceView!=null)
			goldRaceView.setItemCount(hp);
	}

	public void attachView() {
		// Adds the HUD to the container; a later startRace clears it out again through
		// clearContainer.
		gameContainer.addView(rootView);
		setBorderVisible(true);
		Log.i("index","添加布局完毕");
	}

	public void showSeriesHit(int hitCount) {
		// Returns without drawing when paused or after release has nulled rootView; the views are
		// found once and cached.
		if (paused || rootView == null)
			return;
		RaceActivity activity = GameInterface.getInstance()
				.getRaceActivity();
		if (seriesHitView == null)
			seriesHitView = rootView.findViewById(R.id.series_hit);
		if (seriesHitNumView == null)
			seriesHitNumView = (ViewGroup) rootView
					.findViewById(R.id.series_hit_num);
		if (seriesHitNumView == null || seriesHitView == null)
			return;

		Util.setNumberImages(seriesHitNumView, activity, hitCount,
				4, null);
		seriesHitView.clearAnimation();
		seriesHitView.setVisibility(View.VISIBLE);
		// Cancelling before posting restarts the one-second timer: hits at 0 ms and 600 ms run the
		// runnable once, at 1600 ms.
		EngineHelper.handler.removeCallbacks(seriesHitRunnable);

		// 1秒
		EngineHelper.handler.postDelayed(seriesHitRunnable, 1000);
	}

	View seriesHitView;

	/**
	 * Every known race type takes the same path: the HUD is cleared and the unlock dialog or
	 * finish view is shown.
	 */
	public void startRace() {
		Race.RaceType race = raceType;
		switch (race) {
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
		case NORMAL:
		case GOLD:
		case BOSS_FIGHT:
			resetAndShowNext();
			break;
		default:
			break;
		}
	}

	public void showPauseDialog() {
		// Music and sound effects are paused even when the dialog does not open.
		MusicManager.getInstance().pause();
		SoundEffectManager.getInstance().pause();
		// Opens only when no finish view is pending and the result dialog is not already on
		// screen.
		if (pendingView == null
				&& (resultDialog == null || !resultDialog.isShowing())) {
			if (raceData.getDescriptor().mode == RaceDescriptor.RaceMode.SINGLE
					&& raceType != Race.RaceType.GOLD) {
				onRaceFinished();
			}

			if (normalRaceView != null) {
				normalRaceView.onPause();
			}
			// The dialog is built from the menu builder once and reused for every later pause.
			if (resultDialog == null) {
				RaceActivity activity = GameInterface.getInstance()
						.getRaceActivity();
				resultDialog = menuDialog.show(raceData, activity);
			}
			
			resultDialog.show();
		}
	}

	public void onResume() {
		// Forwards to the HUD through onRaceStart, then rebuilds the start screen.
		onRaceStart();

		showStartView();

	}

	/**
	 * starRating is set only by the finish branch of showUnlockOrTask, so call this after that
	 * view has been shown.
	 */
	public int getStar() {
		// Any star other than EInvalid maps to its ordinal, so this value depends on the
		// declaration order of LevelManager.EStar.
		return starRating == LevelManager.EStar.EInvalid ? 0
				: starRating.ordinal();
	}

	public void quitRace() {
		RaceActivity act = GameInterface.getInstance()
				.getRaceActivity();

		Logger.log("XZhJ", raceId + "-中途退出比赛");
		{
			// Each configured report SDK records a failed level under raceId.
			int len = SdkConfig.reportSdkTypes.size();
			for (int i = 0; i < len; i++) {
				ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).levelReporter
						.failLevel(raceId, "中途退出比赛");
			}
		}
		// Stats are reported for a special race and, separately, when police have spawned, before
		// all sounds stop.
		if (Util.isPaused()) {
			GameStatsHelper.report(act, new RandomEncounterStats("中途退出"));
		}
		if (PoliceAiSystem.policeSpawned) {
			GameStatsHelper.report(act, new PoliceStats("结果", "退出或重玩"));
		}

		SoundManager.getInstance().stopAll();

		// First boss challenge while the game is paused: the player is reset to car 0 on map 1,
		// index 1, the guide progress is set to 4, the profile is saved and message 3404 is sent.
		if (GameInterface.getInstance().isPaused()
				&& PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS) { // 主线第一次挑战大魔王
			PlayerInfo.getInstance().CAR_ID = 0;
			PlayerInfo.getInstance().MAP_ID = 1;
			PlayerInfo.getInstance().MAP_ID_INDEX = 1;
			GameInterface.getInstance().setPaused(false);
			PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS = false;
			PlayerInfo.getInstance().mGuideProgress = 4;

			Init.save(act);
			EngineHelper.handler.sendEmptyMessage(3404);
		} else if (Util.isPaused()) { // 特殊赛
			PlayerInfo.getInstance().MAP_ID = Util.cachedIntM;
			PlayerInfo.getInstance().MAP_ID_INDEX = Util.cachedIntN;
			Util.setPaused(false);
			if (EngineHelper.handler != null)
				EngineHelper.handler
						.sendEmptyMessage(3403);
		} else {
			// Normal race: the random-enemy flag is refreshed, then message 3403 is sent whether
			// or not the car is available.
			PlayerInfo.getInstance().mIsRandomEnimes = Util.refreshRandomEnemyFlag();

			if (Util.isCarAvailable(PlayerInfo.getInstance().CAR_ID)) {
				if (EngineHelper.handler != null)
					EngineHelper.handler
							.sendEmptyMessage(3403);
			} else {

				if (EngineHelper.handler != null)
					EngineHelper.handler
							.sendEmptyMessage(3403);
			}
		}

		// resultDialog must already exist here, which a prior showPauseDialog ensures.
		resultDialog.dismiss();
	}

	public void showBreak() {
		showBreakScreen();
	}

	public void showAttackWarning() {
		// Skipped in boss fights. Otherwise the player car's model component supplies the
		// attachWarning object.
		if (GameInterface.getInstance().getRaceState().type == Race.RaceType.BOSS_FIGHT) {
			return;
		}
		Object3D attackWarning = ((ModelComponent) GameInterface.getInstance()
				.getRace().getRaceData().playerCar
				.getComponent(Component.ComponentType.MODEL3D)).getExtraObject3d("attackWarning");
		// When g() returns false, b(true) is called and DisableObjectTask gets the object 1500 ms
		// later on the manager's handler.
		if (!attackWarning.g()) {
			attackWarning.b(true);
			handler.postDelayed(new DisableObjectTask(this, attackWarning),
					1500);
		}
	}

	/**
	 * Returns true at the first enabled item whose type is armor, nitrogen intensify or gear;
	 * otherwise false, including for an empty item list.
	 */
	public boolean hasPassiveEquip() {
		boolean result = false;
		EquipItemInfo.EquipItem[] equipItems = GameDataManager.getInstance()
				.getPlayerData().getItemInfo().getItems();
		for (int i = 0; i < equipItems.length; i++) {
			if (equipItems[i].mEnable) {
				EItemType type = ItemManager.getItemType(equipItems[i].mID);
				if (type == EItemType.EARMOR) {
					return true;
				}
				if (type == EItemType.ENITROGEN_INTENSIFY) {
					return true;
				}
				if (type == EItemType.EGEAR) {
					return true;
				}
			}
		}
		return result;
	}

	public void showPassiveEquipAnim() {
		EquipItemInfo.EquipItem[] equipItems = GameDataManager.getInstance()
				.getPlayerData().getItemInfo().getItems();
		// Slots 0, 1 and 2 record whether armor, nitrogen intensify and gear are equipped and
		// enabled.
		boolean[] equips = new boolean[3];
		for (int i = 0; i < equipItems.length; i++) {
			if (equipItems[i].mEnable) {
				EItemType type = ItemManager.getItemType(equipItems[i].mID);
				if (type == EItemType.EARMOR) {
					equips[0] = true;
				}
				if (type == EItemType.ENITROGEN_INTENSIFY) {
					equips[1] = true;
				}
				if (type == EItemType.EGEAR) {
					equips[2] = true;
				}
			}
		}
		
		// With at least one such item, the first view is hidden, the banner is shown, and
		// ShowFirstEquipTask runs after 3 s.
		if (equips[0] || equips[1] || equips[2]) {
			rootView.findViewById(R.id.first).setVisibility(View.GONE);
			rootView.findViewById(R.id.passive_equip_anim).setVisibility(View.VISIBLE);
			handler.postDelayed(new ShowFirstEquipTask(this), 3000);
			if (equips[0]) {
				rootView.findViewById(R.id.passive_equip_anim_armor).setVisibility(View.VISIBLE);
				// Armor fades in over 0 to 500 ms and slides from 2000 to 4000 ms; it is hidden at
				// 4500 ms, the same sum 0 + 500 + 2000 + 2000 used for the other banners.
				rootView.findViewById(R.id.passive_equip_anim_armor).startAnimation(createFadeSlideAnim(0, 500, 2000, 2000));
				handler.postDelayed(new HideArmorEquipAnimTask(this), 4500);
			}
			if (equips[1]) {
				long extraDelay = 0;
				long extraOffset = 2000;
				// Each banner shown before this one adds 400 ms to the fade delay and 200 ms to
				// the slide offset. With armor present, nitrogen fades in at 400 ms, slides at
				// 2200 ms and is hidden at 400 + 500 + 2200 + 2000 = 5100 ms.
				if (equips[0]) {
					extraDelay += 400;
					extraOffset += 200;
				}
				rootView.findViewById(R.id.passive_equip_anim_nitrogen).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.passive_equip_anim_nitrogen).startAnimation(createFadeSlideAnim(0 + extraDelay, 500, extraOffset, 2000));
				handler.postDelayed(new HideNitrogenEquipAnimTask(this), 0 + extraDelay + 500 + extraOffset + 2000);
			}
			if (equips[2]) {
				long extraDelay = 0;
				long extraOffset = 2000;
				if (equips[0]) {
					extraDelay += 400;
					extraOffset += 200;
				}
				// With both earlier banners present, gear fades in at 800 ms, slides at 2400 ms
				// and is hidden at 800 + 500 + 2400 + 2000 = 5700 ms.
				if (equips[1]) {
					extraDelay += 400;
					extraOffset += 200;
				}
				rootView.findViewById(R.id.passive_equip_anim_gear).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.passive_equip_anim_gear).startAnimation(createFadeSlideAnim(0 + extraDelay, 500, extraOffset, 2000));
				handler.postDelayed(new HideGearEquipAnimTask(this), 0 + extraDelay + 500 + extraOffset + 2000);
			}
		}
	}

	public ViewGroup getRootView() {
		return rootView;
	}

}

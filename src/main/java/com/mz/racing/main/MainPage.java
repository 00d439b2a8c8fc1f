/*
 * Main menu page. onCreate inflates the layout into the main activity, keeps the screen on, looks
 * up the views and builds the slide animators, and onPostCreate then starts the blinking hints.
 * onClick dispatches each click by the view's string tag: start a race, open a settings tab,
 * toggle a preference, or exit. The settings panel slides between the collapsed and spread states
 * tracked in interfaceState. Each tab opener first calls initViews, which resets every tab to its
 * dim, hidden look, and then lights its own tab. Preference toggles write to the shared
 * PlayerInfo, persist through Init.save and redraw the icons.
 */
package com.mz.racing.main;

import com.mz.jpctl.components.UI3DRenderer;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mz.b.text.AnimRes;
import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.fee.Fee;
import com.mz.fee.PaySdkFactory;
import com.mz.gui.customview.RelativeButton;
import com.mz.gui.customview.ViewScale;
import com.mz.jpctl.audio.MusicManager;
import com.mz.jpctl.audio.SoundEffectManager;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.components.UI3DRenderer.CAMERA_MODE;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.config.GameFlags;
import com.mz.racing.config.SdkConfig;
import com.mz.racing.play.ConversationState;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.reward.RedeemDialog;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainPage extends BasePage {
	private View rootView;
	private MainActivity.EPAGE originPage;
	
	private RelativeLayout setPanel;
	private RelativeLayout pressSquare;
	private ImageView setSpreadLight;
	private ImageView setSpreadIcon;
	private RelativeButton setSetButton, aboutButton, helpButton;
	/**
	 * Background for tab buttons that are not selected; initViews applies it to all three, and
	 * each opener swaps in setBtnBright for its own button.
	 */
	private final int setBtnDark = DrawableIds.set_btn_dark;
	private final int setBtnBright = DrawableIds.set_btn_bright;
	
	private ImageView setIcon, aboutIcon, helpIcon, exchangeIcon;
	private RelativeLayout setContent, aboutContent, helpContent;
	private RedeemDialog exchangeHelper;
	
	/**
	 * Starts collapsed; only togglePanel changes it. onClick checks it so that tapping start while
	 * the panel is spread collapses the panel instead of starting.
	 */
	private MainPage.EInterfaceState interfaceState = MainPage.EInterfaceState.ESHRINK;
	
	private Animator setPanelShrinkAnim, setPanelSpreadAnim;
	private Animation shineAnimation;
	private Animator pressShrinkAnim, pressSpreadAnim;
	/**
	 * Unscaled vertical slide distance, multiplied by ViewScale.getScale in initAnimations. For
	 * example, a scale of 1.5 gives a translationY of -312, moving the panel and press square up.
	 */
	private final float panelOffset = -208.0f;
	
	private void showDebugMenu(boolean show) {
		// The debug menu lives in the activity's current layout. Its click listeners are attached
		// only when it is shown.
		LinearLayout ll = (LinearLayout) GameInterface.getInstance().getMainActivity().findViewById(IdIds.debug_menu);
		if (show) {
			ll.setVisibility(View.VISIBLE);
			ll.findViewById(IdIds.debug_add_money).setOnClickListener(new DebugAddMoneyListener(this));
			ll.findViewById(IdIds.debug_unlock_maps).setOnClickListener(new DebugUnlockMapsListener(this));
			ll.findViewById(IdIds.debug_unlock_items).setOnClickListener(new DebugUnlockItemsListener(this));
		} else {
			ll.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Taken on the first boss challenge. It resets the map to the first one, queues the STARTGAME
	 * conversation and hands the race launch to RaceStartCallback. Afterwards the page destroys
	 * itself, which clears rootView.
	 */
	private void startNewGame() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		PlayerInfo.getInfo().mCurrentConState = ConversationState.STARTGAME;
		PlayerInfo.getInfo().MAP_ID = 0;
		PlayerInfo.getInfo().MAP_ID_INDEX = 0;
		ConversationSystem.getInstance().setPending(true);
		ConversationSystem.getInstance().start(activity.mCurrentPage, new RaceStartCallback(this, this));
		
		onDestroy();
	}

	/**
	 * Runs on every tab open as well as in onCreate. Because it sets all buttons and icons back to
	 * dark and hides all three content panes, opening one tab deselects whichever tab was open
	 * before.
	 */
	protected void initViews() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		setPanel = (RelativeLayout)activity.findViewById(IdIds.mainpage_set);
		pressSquare = (RelativeLayout)activity.findViewById(IdIds.main_press_square);
		
		setSpreadLight = (ImageView)activity.findViewById(IdIds.mainpage_set_spread_light);
		setSpreadIcon = (ImageView)activity.findViewById(IdIds.mainpage_set_spread);

		setSetButton = (RelativeButton)activity.findViewById(IdIds.mainpage_set_set_bg);
		aboutButton = (RelativeButton)activity.findViewById(IdIds.mainpage_set_about_bg);
		helpButton = (RelativeButton)activity.findViewById(IdIds.mainpage_set_help_bg);
		setSetButton.setBackgroundResource(setBtnDark);
		aboutButton.setBackgroundResource(setBtnDark);
		helpButton.setBackgroundResource(setBtnDark);
		
		setIcon = (ImageView)activity.findViewById(IdIds.mainpage_set_set);
		aboutIcon = (ImageView)activity.findViewById(IdIds.mainpage_set_about);
		helpIcon = (ImageView)activity.findViewById(IdIds.mainpage_set_help);
		exchangeIcon = (ImageView)activity.findViewById(IdIds.mainpage_set_exchange);
		setIcon.setBackgroundResource(DrawableIds.option_set_dark);
		aboutIcon.setBackgroundResource(DrawableIds.option_about_dark);
		helpIcon.setBackgroundResource(DrawableIds.option_help_dark);
		exchangeIcon.setBackgroundResource(DrawableIds.option_exchange_dark);
		
		setContent = (RelativeLayout)activity.findViewById(IdIds.mainpage_set_set_content);
		aboutContent = (RelativeLayout)activity.findViewById(IdIds.mainpage_set_about_content);
		helpContent = (RelativeLayout)activity.findViewById(IdIds.mainpage_set_help_content);
		// The dianxin-specific about entry and more-games button stay visible only when the pay
		// SDK is DIANXIN.
		if (SdkConfig.paySdkType != PaySdkFactory.PaySdkType.DIANXIN) {
			aboutContent.findViewById(IdIds.about_game_dianxin).setVisibility(View.GONE);
			activity.findViewById(IdIds.dianxin_more_game).setVisibility(View.GONE);
		}
		// When GameFlags.enabled is set, the about_gs, about_kefu and weiyikefu views are hidden.
		// Otherwise they are shown again, since this method runs repeatedly.
		if (GameFlags.enabled) {
			aboutContent.findViewById(IdIds.about_gs).setVisibility(View.GONE);
			aboutContent.findViewById(IdIds.about_kefu).setVisibility(View.GONE);
			activity.findViewById(IdIds.weiyikefu).setVisibility(View.GONE);
		} else {
			aboutContent.findViewById(IdIds.about_gs).setVisibility(View.VISIBLE);
			aboutContent.findViewById(IdIds.about_kefu).setVisibility(View.VISIBLE);
			activity.findViewById(IdIds.weiyikefu).setVisibility(View.VISIBLE);
		}
		setContent.setVisibility(View.INVISIBLE);
		aboutContent.setVisibility(View.INVISIBLE);
		helpContent.setVisibility(View.INVISIBLE);
	}

	public void startCarSelect(View v) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		Init.selectCarRequested = true;
		// Disables the tapped view, so further taps on it are ignored while the page switch to car
		// selection is under way.
		v.setEnabled(false);
		activity.onSwitch(MainActivity.EPAGE.PAGE_MAIN, MainActivity.EPAGE.PAGE_SELECT_CAR);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void initAnimations() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		shineAnimation = AnimationUtils.loadAnimation(activity, AnimRes.setinterface_tip_alpha);
		ImageView shine1 = (ImageView) activity.findViewById(IdIds.shine1);
		ImageView shine2 = (ImageView) activity.findViewById(IdIds.shine2);
		ImageView shine3 = (ImageView) activity.findViewById(IdIds.shine3);
		ImageView shine4 = (ImageView) activity.findViewById(IdIds.shine4);
		ImageView shine5 = (ImageView) activity.findViewById(IdIds.shine5);
		// The last argument differs per shine view (3, 1, 2, 0, 3) and is passed to
		// Util.playPoliceShine as given.
		Util.playPoliceShine(activity, shine1, 3);
		Util.playPoliceShine(activity, shine2, 1);
		Util.playPoliceShine(activity, shine3, 2);
		Util.playPoliceShine(activity, shine4, 0);
		Util.playPoliceShine(activity, shine5, 3);
		
		// The property animators are created only on Honeycomb or later. On older devices they
		// stay null, so togglePanel checks the same version before starting them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			final float offset = panelOffset * ViewScale.getScale(activity);
			// The shrink animators slide from 0 to the offset and the spread animators slide back,
			// each over 300 ms.
			setPanelShrinkAnim = ObjectAnimator.ofFloat(setPanel, "translationY", 0, offset).setDuration(300);
			setPanelSpreadAnim = ObjectAnimator.ofFloat(setPanel, "translationY", offset, 0).setDuration(300);
			pressShrinkAnim = ObjectAnimator.ofFloat(pressSquare, "translationY", 0, offset).setDuration(300);
			pressSpreadAnim = ObjectAnimator.ofFloat(pressSquare, "translationY", offset, 0).setDuration(300);
		}
	}
	
	protected void openExchange() {
		GameInterface.getInstance().getMainActivity();
		// The dialog is created on first use and the same instance is shown on every later call.
		if (exchangeHelper == null) {
			exchangeHelper = new RedeemDialog();
		}
		exchangeHelper.showInputDialog();
	}
	
	/**
	 * initViews first puts every tab back to its dim, hidden state, and only then is the settings
	 * tab lit and its content shown.
	 */
	protected void openSettingsPanel() {
		initViews();
		setSetButton.setBackgroundResource(setBtnBright);
		setIcon.setBackgroundResource(DrawableIds.option_set_bright);
		setContent.setVisibility(View.VISIBLE);
		//UPDATE SETTING ICONS
		refreshSettingIcons();
	}
	
	protected void openAboutPanel() {
		initViews();
		aboutButton.setBackgroundResource(setBtnBright);
		aboutIcon.setBackgroundResource(DrawableIds.option_about_bright);
		aboutContent.setVisibility(View.VISIBLE);
	}
	
	protected void openHelpPanel() {
		initViews();
		helpButton.setBackgroundResource(setBtnBright);
		helpIcon.setBackgroundResource(DrawableIds.option_help_bright);
		helpContent.setVisibility(View.VISIBLE);
	}
	
	protected void refreshSettingIcons() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// Reads the three stored preferences and shows the matching icons. OperationMode 0 shows
		// the touch icon, and any other value shows the gravity icon.
		activity.findViewById(IdIds.set_set_voice_control).setBackgroundResource(PlayerInfo.getInfo().isVoiceEnable ? DrawableIds.set_set_on : DrawableIds.set_set_off);
		final int operationControlMode = PlayerInfo.getInfo().OperationMode;
		activity.findViewById(IdIds.set_set_control).setBackgroundResource(operationControlMode == 0 ? DrawableIds.control_touch : DrawableIds.control_gravity);
		activity.findViewById(IdIds.set_set_vibration_control).setBackgroundResource(PlayerInfo.getInfo().isVibEnable ? DrawableIds.set_set_on : DrawableIds.set_set_off);
	}
	
	
	@Override
	protected MainActivity.EPAGE getOriginPage() {
		return originPage;
	}

	@Override
	public View getView() {
		return rootView;
	}
	
	//SETTING PANEL - DETAIL CONTROL METHODS
	protected void toggleVoice() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// Turning sound off stops playback before disabling each manager. Turning it on enables
		// all three managers and restarts the main menu music. Either way, the new value is saved
		// and the icons are redrawn.
		if (PlayerInfo.getInfo().isVoiceEnable) {
			PlayerInfo.getInfo().isVoiceEnable = false;
            SoundManager.getInstance().disable();
			MusicManager.getInstance().stop();
			MusicManager.getInstance().disable();
			SoundEffectManager.getInstance().stopAll();
			SoundEffectManager.getInstance().disable();
		} else {
			PlayerInfo.getInfo().isVoiceEnable = true;
			SoundManager.getInstance().enable();
			MusicManager.getInstance().enable();
			SoundEffectManager.getInstance().enable();
			ActivityLifecycleHelper.playMainMusic();
		}
		Init.save(activity);
		refreshSettingIcons();
	}
	
	protected void toggleControlMode() {
		final int originValue = PlayerInfo.getInfo().OperationMode;
		// 0 = touch control, 1 = gravity control
		PlayerInfo.getInfo().OperationMode = (originValue == 0) ? 1 : 0;
		Init.save(GameInterface.getInstance().getMainActivity());
		refreshSettingIcons();
	}
	
	protected void toggleVibration() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if (PlayerInfo.getInfo().isVibEnable) {
			PlayerInfo.getInfo().isVibEnable = false;
		} else {
			PlayerInfo.getInfo().isVibEnable = true;
			// Posting to the decor view runs VibrateRunnable on the UI thread once the current
			// click has been handled. This happens only when vibration is being switched on.
			activity.getWindow().getDecorView().post(new VibrateRunnable(this));
		}
		Init.save(activity);
		refreshSettingIcons();
	}
	
	protected void togglePanel() {
		// Opening the panel runs the "shrink" animators, which slide both views up by the offset.
		// It also stops and hides the blinking hint, turns the arrow down and opens the about tab
		// by default. Closing the panel reverses all of this and restarts the hint.
		if (interfaceState == MainPage.EInterfaceState.ESHRINK) {
			//ESHRINK -> ESPREAD
			interfaceState = MainPage.EInterfaceState.ESPREAD;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				pressShrinkAnim.start();
				setPanelShrinkAnim.start();
			}
			setSpreadLight.clearAnimation();
			setSpreadLight.setVisibility(View.INVISIBLE);
			setSpreadIcon.setBackgroundResource(DrawableIds.set_arrow_down);
			
			openAboutPanel();
		} else {
			//ESPREAD -> ESHRINK
			interfaceState = MainPage.EInterfaceState.ESHRINK;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				pressSpreadAnim.start();
				setPanelSpreadAnim.start();
			}
			setSpreadLight.startAnimation(shineAnimation);
			setSpreadLight.setVisibility(View.VISIBLE);
			setSpreadIcon.setBackgroundResource(DrawableIds.set_arrow_up);
		}
	}
	
	@Override
	protected void onBackPressed(MainActivity.EPAGE dest) {
		// Back from the main page always exits the app, whatever the destination argument is.
		GameInterface.getInstance().getMainActivity().exit();
	}
	
	@Override
	public void onClick(View v) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// super.onClick runs before the tag dispatch below. The tags compared here are string
		// literals, and a tag that matches none of them does nothing.
		super.onClick(v);
		if (v.getTag().equals("selectCar")) {
			if (MainPage.EInterfaceState.ESPREAD == interfaceState) {
				togglePanel();
			} else {
				// On a first boss challenge, the start button launches the scripted new game
				// instead of car selection.
				if (PlayerInfo.getInfo().IS_FIRST_CHALLGE_BOSS) {
					startNewGame();
				} else {
					startCarSelect(v);
				}
			}
		} else if (v.getTag().equals("exit")) {
			activity.exit(v);
		} else if ("option_set".equals(v.getTag())) {
			openSettingsPanel();
		} else if ("option_about".equals(v.getTag())) {
			openAboutPanel();
		} else if ("option_help".equals(v.getTag())) {
			openHelpPanel();
		} else if ("option_exchange".equals(v.getTag())) {
			openExchange();
		} else if ("voice".equals(v.getTag())) {
			toggleVoice();
		} else if ("control".equals(v.getTag())) {
			toggleControlMode();
		} else if ("vibration".equals(v.getTag())) {
			toggleVibration();
		} else if ("setinterface_spread".equals(v.getTag())) {
			togglePanel();
		} else if ("more_game".equals(v.getTag())) {
			Fee.getInstance().showMoreGame(activity, new MoreGameCallback(this));
		}
	}

	@Override
	protected void onCreate() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// The page cannot be built without the main activity, so it fails fast with an exception.
		if (activity == null) {
			throw new RuntimeException("");
		}
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		// The layout is inflated with no parent and then installed as the activity's content
		// through resetView.
		rootView = inflater.inflate(LayoutRes.main_activity, null);
		
		activity.resetView(rootView);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// m3DRenderer may be null; when present, its camera is put back into NORMAL mode for the
		// menu.
		if (activity.m3DRenderer != null) {
			activity.m3DRenderer.cameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;
		}
		
		initViews();
		initAnimations();
		
		showDebugMenu(false);
		
		// The base class's onCreate runs only after the views, animators and debug menu are set
		// up.
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		rootView = null;
		super.onDestroy();
	}

	@Override
	protected void onPostCreate() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		/**
		 * 小图片闪动
		 */
		Animation tipAnim = AnimationUtils.loadAnimation(activity, AnimRes.main_tap_start);
		// Uses rootView and setSpreadLight, so it depends on onCreate having run first.
		rootView.findViewById(IdIds.begin_btn).startAnimation(tipAnim);
		setSpreadLight.startAnimation(shineAnimation);
	}

	@Override
	protected void setOriginPage(MainActivity.EPAGE originPage) {
		this.originPage = originPage;
	}

	public enum EInterfaceState {
		ESPREAD, ESHRINK
	}
}

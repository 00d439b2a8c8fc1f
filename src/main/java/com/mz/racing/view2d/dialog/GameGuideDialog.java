/*
 * Pause-guide dialog that walks the player through two steps. The constructor sets the layout and
 * highlights the gravity or touch icon according to the saved operation mode. show() then runs
 * showGuide, which reveals the pause hints and starts the gesture animation. Either the end of
 * that animation or a background click calls showContinueGuide, which swaps the hints for the
 * continue button, and ContinueGuideClickListener dismisses the dialog.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mz.b.text.AnimRes;
import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.gui.customview.ImageButton2;
import com.mz.racing.view2d.init2d.PlayerInfo;

/**
 * 游戏说明的dialog
 */
public class GameGuideDialog extends BaseDialog {

	private Activity activity = null;

	public GameGuideDialog(Activity context) {
		super(context);
		this.activity = context;

		initView();
		initExtras();
		// 1 为重力操作模式
		if (PlayerInfo.getInstance().OperationMode == 1) {
			updateControlIcons(true);
		} else {
			updateControlIcons(false);
		}
	}

	private void initView() {
		setContentView(LayoutRes.dialog_game_pause_guide);
	}

	/**
	 * 游戏说明导览，暂时只显示图片不需要特殊处理 注意：该方法被调用的时候按钮不一定存在了已经消失了
	 * 
	 */
	private void showGuide() {
		// 如果布局还在，就显示之
		if (findViewById(IdIds.dialog_game_pause_guide) != null) {
			// 点击背景后进入继续游戏的引导
			findViewById(IdIds.dialog_game_pause_guide).setOnClickListener(
					new ControlGuideClickListener(this));
			// 暂停之后的手势操作
			findViewById(IdIds.game_guide_game_pause_gravity).setVisibility(
					View.VISIBLE);
			findViewById(IdIds.game_guide_game_pause_touch).setVisibility(
					View.VISIBLE);
			// 暂停的文字提示
			findViewById(IdIds.game_guide_dialog_center_text).setVisibility(
					View.VISIBLE);
			// 手势操作框

			findViewById(IdIds.game_guide_control_guide).setVisibility(View.VISIBLE);
			// 手势点击的动画
			Animation anim = AnimationUtils.loadAnimation(activity,
					AnimRes.guide_tran_anim_times_verticle);
			// When the animation ends, control passes to ControlGuideAnimationListener, which
			// calls showContinueGuide.
			anim.setAnimationListener(new ControlGuideAnimationListener(this));
			findViewById(IdIds.game_guide_control_guide).startAnimation(anim);

		}
	}

	// 显示继续游戏按钮
	final void showContinueGuide() {
		// This can be reached twice, when the background is clicked before the animation ends. The
		// visibility check makes the second call a no-op, so the animation and the click listener
		// are not set up again.
		if (findViewById(IdIds.game_guide_continue_guide).getVisibility() != View.VISIBLE) {

			// 隐藏手势操作框和文字提示
			findViewById(IdIds.game_guide_game_pause_gravity).setVisibility(
					View.INVISIBLE);
			findViewById(IdIds.game_guide_game_pause_touch).setVisibility(
					View.INVISIBLE);
			findViewById(IdIds.game_guide_dialog_center_text).setVisibility(
					View.INVISIBLE);
			findViewById(IdIds.game_guide_dialog_game_continue).setVisibility(
					View.VISIBLE);

			// 显示继续游戏的介绍框
			findViewById(IdIds.game_guide_continue_guide).setVisibility(View.VISIBLE);
			findViewById(IdIds.game_guide_continue_guide).startAnimation(
					AnimationUtils.loadAnimation(activity,
							AnimRes.guide_tran_anim_anger));
			// The listener goes on the continue button, but ContinueGuideClickListener checks and
			// hides the continue guide view.
			findViewById(IdIds.game_guide_dialog_game_continue).setOnClickListener(
					new ContinueGuideClickListener(this));

		}
	}

	@Override
	protected void initContent(LayoutInflater inflater) {

	}

	protected void initExtras() {
	}

	/**
	 * Puts the shared highlight drawable on the chosen mode's button and passes resource 0 to the
	 * other button.
	 */
	protected void updateControlIcons(boolean gravity) {
		if (gravity) {
			((ImageButton2) findViewById(IdIds.game_pause_gravity))
					.setImageResource(DrawableIds.game_pause_touch_gravity_bg);
			((ImageButton2) findViewById(IdIds.game_pause_touch)).setImageResource(0);
		} else {
			((ImageButton2) findViewById(IdIds.game_pause_touch))
					.setImageResource(DrawableIds.game_pause_touch_gravity_bg);
			((ImageButton2) findViewById(IdIds.game_pause_gravity))
					.setImageResource(0);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Drops the activity reference once the dialog is gone.
		activity = null;
	}

	@Override
	public void show() {
		super.show();
		showGuide();
	}
}

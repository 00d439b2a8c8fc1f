/*
 * Pager dialog for VIP levels 1 to 7. It opens on the level after the player's current VIP level
 * and shows a progress bar, price text and a reminder derived from VIP experience. Arrows or
 * horizontal flings page through each level's up to five benefit descriptions. VipDialogBuilder
 * supplies the layout and every view field and must call initLevel. Each show re-reads level and
 * experience from GameInterface. currentLevel is the level being viewed, and shownLevel is the one
 * whose descriptions are on screen.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.b.text.RawRes;
import com.mz.b.text.StringRes;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.reward.VipLevel;
import com.mz.racing.play.reward.VipManager;
import com.mz.racing.view2d.util.Util;

import java.util.ArrayList;

public class VipDialog extends BaseDialog implements OnGestureListener{
	
	/**
	 * Five description view ids, matching the five descViews and the loop bound of 5 in
	 * updateLevelInfo.
	 */
	protected static final int[] levelDescIds = new int[]{  IdIds.des_0, IdIds.des_1,
		IdIds.des_2, IdIds.des_3, IdIds.des_4};
	
	/**
	 * Formats current experience against required score; for example 30 and 100 give ￥30/100.
	 */
	protected final String priceFormat = "￥%s/%s";
	
	/**
	 * Holds -1 only until the constructor sets it to the player's VIP level plus one, capped at
	 * maxLevel.
	 */
	protected int currentLevel = -1; //当前正在显示的等级
	protected int currentExp = -1;
	/**
	 * initLevel sets this to currentLevel - 1, so the first updateLevelInfo is not skipped;
	 * afterwards it matches currentLevel whenever the descriptions are current.
	 */
	protected int shownLevel = -1; // level whose details are currently rendered
	/**
	 * Cap used by the constructor and show when choosing the starting level.
	 */
	protected int maxLevel = 7;
	
	protected View hideVipView;
	protected View leftView;
	protected View rightView;
	protected View payButton;
	
	protected VipDialogClickListener clickListener;
	
	protected TextView2[] descViews;
	
	ArrayList<VipLevel> levelList = null;
	
	/**
	 * Indexed by level minus one, so level 1 shows vip_0.
	 */
	protected int[] levelIconIds = new int[]{
			DrawableIds.vip_0,DrawableIds.vip_1,DrawableIds.vip_2,DrawableIds.vip_3,
			DrawableIds.vip_4,DrawableIds.vip_5,DrawableIds.vip_6, DrawableIds.vip_7
		};
	
	/**
	 * Also indexed by level minus one, so level 1 shows vip_1; the seven entries cover levels 1 to
	 * 7.
	 */
	protected int[] titleIconIds = new int[]{
			DrawableIds.vip_1,DrawableIds.vip_2,DrawableIds.vip_3,
			DrawableIds.vip_4,DrawableIds.vip_5,DrawableIds.vip_6, DrawableIds.vip_7
		};
	
	protected ImageView leftArrow;
	protected ImageView rightArrow;
	
	protected View levelNumView;
	protected View levelTitleNumView;
	protected ImageView2 levelProgressView;
	/**
	 * The same object the progress view uses; updateProgressWidth writes its width directly.
	 */
	protected ViewGroup.LayoutParams progressLayoutParams;
	
	protected TextView2 payDetailView;
	protected TextView2 remindView;
	
	protected String remindText;
	
	protected GestureDetector gestureDetector;
	
	public VipDialog(Activity context) {
		super(context);
		
		levelList = VipManager.getInstance().getLevels();
		
		// No views exist yet. For example, VIP level 3 gives currentLevel 4, while level 7 stays
		// 7.
		currentLevel = GameInterface.getVipLevel();
		if (currentLevel<maxLevel){
			currentLevel += 1;
		}
		
		// This dialog serves as the gesture listener; onTouchEvent feeds the detector every touch
		// event.
		gestureDetector = new GestureDetector(this);
	}

	/**
	 * Left empty because the builder sets the layout after construction; this also runs before
	 * this class's field initializers.
	 */
	@Override
	protected void initContent(LayoutInflater inflater) {
		// nothing to do
	}
	
	/**
	 * Maps a percentage onto a 282-pixel bar, capping values above 100. For example, 50 gives 141
	 * and 150 gives 282.
	 */
	protected void updateProgressWidth(int percent){
		if(percent>100){
			percent = 100;
		}
		
		int fullWidth = 282;
		
		progressLayoutParams.width = (int) (fullWidth * percent * 0.01f);
	}
	
	/**
	 * Uses the max-level message once the player's VIP level reaches the number of defined levels.
	 * Otherwise it joins text with the missing experience and the target level: fullExp 100,
	 * currentExp 30 and currentLevel 4 give string_des_124, 70, string_des_125, 4.
	 */
	protected void updateRemindText(int fullExp){
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		if (GameInterface.getVipLevel() >= VipManager.getInstance().getLevels().size()){
			remindText = activity.getString(StringRes.string_des_123);
		}else{
			remindText = activity.getString(StringRes.string_des_124) + 
					(fullExp - currentExp) +
					activity.getString(StringRes.string_des_125) + this.currentLevel;
		}
		
		remindView.setText(remindText);
	}
	
	/**
	 * One-time setup run by the builder after all views and progressLayoutParams are assigned. It
	 * sets the badge and title icons, reads experience, sizes the bar, and fills the reminder and
	 * price texts.
	 */
	protected void initLevel(){
		int iconResId = currentLevel - 1;
		
		if (currentLevel >= 0 && currentLevel < levelIconIds.length && 
				levelNumView != null){
			levelNumView.setBackgroundResource(levelIconIds[iconResId]);
		}
		
		if (iconResId >= 0 && iconResId < titleIconIds.length && 
				levelTitleNumView != null){
			levelTitleNumView.setBackgroundResource(titleIconIds[iconResId]);
		}
		
		currentExp = GameInterface.getVipExp();
		
		VipLevel level = VipManager.getInstance().findLevel(currentLevel);
		// Integer percentage of the level's required score: 30 of 120 gives 3000 / 120 = 25.
		int p = this.currentExp*100 / level.getRequiredScore();
		updateProgressWidth(p);
		
		updateRemindText(level.getRequiredScore());
		
		if (payDetailView != null){
			payDetailView.setText(String.format(this.priceFormat,
				this.currentExp, level.getRequiredScore()));
			payDetailView.setVisibility(View.VISIBLE);
		}
		
		// One below currentLevel, so the equality guard in updateLevelInfo lets the first refresh
		// through.
		shownLevel = currentLevel - 1;
	}
	
	protected void updateLevelInfo(){
		// Skips the refresh when the viewed level is already on screen, so repeated show calls do
		// not redraw it.
		if (levelList == null || shownLevel == currentLevel){ // do nothing
			return;
		}
		
		updateArrows();
		
		VipLevel vipSource = null;
		
		// Linear search for the entry whose getLevel equals currentLevel. If none matches, only
		// the arrows change; icons, descriptions and shownLevel stay as they were.
		for (VipLevel vl : levelList) {
			final int level = vl.getLevel();
			if(level == currentLevel){
				vipSource = vl;
				break;
			}
		}
		
		if (vipSource != null){
			int iconResId = currentLevel - 1;
			if (iconResId >= 0 && iconResId < titleIconIds.length && 
					levelTitleNumView != null){
				levelTitleNumView.setBackgroundResource(titleIconIds[iconResId]);
			}
			
			shownLevel = currentLevel;
			
			final ArrayList<String> bneifitDesList = vipSource.getDescriptions();
			int index;
			// Fills at most five slots with descriptions parsed as HTML. With three entries, slots
			// 0 to 2 are filled and the next loop hides slots 3 and 4.
			for(index = 0; index < bneifitDesList.size() && index < 5; index++){
				final String bnefitDes = bneifitDesList.get(index);
				final Spanned sp2 = Html.fromHtml(bnefitDes);
				descViews[index].setText(sp2);
				descViews[index].setVisibility(View.VISIBLE);
			}
			
			for(; index < 5; index++){
				// 4 is View.INVISIBLE, so hidden slots still keep their space in the layout.
				descViews[index].setVisibility(4);
			}
		}
	}
	
	/**
	 * Level 1 hides the left control and level 7 hides the right one; every other level shows
	 * both.
	 */
	protected void updateArrows(){
		if (currentLevel == 1){
			leftView.setVisibility(4);
			rightView.setVisibility(View.VISIBLE);
		}else if (currentLevel == 7){
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(4);
		}else{
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Pages forward, stopping at level 7, and refreshes the details.
	 */
	public void onNextClick(View source){
		if (currentLevel < 7){
			currentLevel += 1;
			updateLevelInfo();
		}
	}
	
	/**
	 * Pages back, stopping at level 1, and refreshes the details.
	 */
	public void onPrevClick(View v){
		if (currentLevel > 1){
			currentLevel -= 1;
			updateLevelInfo();
		}
	}
	
	/**
	 * Dismisses first, then switches MainActivity from its current page to the store page when an
	 * activity is available.
	 */
	public void onPayClick(View v){
		dismiss();
		
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if (activity != null){
			activity.onSwitch(activity.mCurPageId, EPAGE.PAGE_STORE_BUY_GOLDE);
		}
	}
	
	@Override
	public void onBackPressed() {
		SoundManager.getInstance().play(RawRes.voice_btn_click);//播放声音
		this.dismiss();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {		
		SoundManager.getInstance().play(RawRes.voice_btn_click);//播放声音
		
		// A horizontal move of more than 30 pixels to the right goes to the previous level; more
		// than 30 to the left goes to the next. The click sound plays for every fling, and
		// returning true marks it as handled.
		if(e2.getX() - e1.getX() > 30){
			onPrevClick(null);
		}else if (e2.getX() - e1.getX() < -30){
			onNextClick(null);
		}
		
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's own return value is ignored; the superclass result is returned instead.
		gestureDetector.onTouchEvent(event);
		
		return super.onTouchEvent(event);
	}
	
	@Override
	public void show() {
		// Recomputes the starting level, because the player's VIP level may have changed since
		// construction; this also drops any level paged to before an earlier dismiss.
		int level = GameInterface.getVipLevel();
		if (level<maxLevel){
			level += 1;
		}
		
		if (level != currentLevel){
			currentLevel = level;
			int iconResId = currentLevel - 1;
			if (iconResId >= 0 && iconResId < levelIconIds.length){
				levelNumView.setBackgroundResource(levelIconIds[iconResId]);
			}
		}
		
		// Progress, reminder and price are rebuilt only when experience has changed; unlike
		// initLevel, this leaves the price view's visibility untouched.
		if (currentExp != GameInterface.getVipExp()){
			currentExp = GameInterface.getVipExp();
			
			VipLevel level2 = VipManager.getInstance().findLevel(currentLevel);
			int p = this.currentExp * 100 / level2.getRequiredScore(); 
			updateProgressWidth(p);
			
			updateRemindText(level2.getRequiredScore());
			
			if (payDetailView != null){
				payDetailView.setText(String.format(this.priceFormat, this.currentExp, level2.getRequiredScore()));
			}
		}
		
		// Redraws descriptions and arrows if currentLevel differs from what is on screen.
		updateLevelInfo();
		
		Util.startFlashViews(GameInterface.getInstance().getMainActivity(), rightArrow, leftArrow);
		
		super.show();
	}

}

/*
 * Manages the police chase HUD. A suppression bar holds a cursor that slides left in danger and
 * right while escaping. Flashing breakground views and a text appear when the police show up, and
 * an escape success title is followed by two side lights. setState switches between danger and
 * escape and restarts the clock, update moves the cursor each tick, and reset hides everything and
 * clears the state. BreakgroundResetTask and PoliceEscapeListener use the package-visible views to
 * end those effects.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mz.b.text.AnimRes;
import com.mz.b.text.IdIds;
import com.mz.b.text.RawRes;
import com.mz.gui.customview.ImageView2;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;

public class TimePanel {

	private LinearLayout mSuppressingLayer;
	
	private ImageView mSuppressingBg;
	
	private ImageView mSuppressingCursor;
	
	/**
	 * [0] is the arrest text and [1] the escape text; both are shown and hidden together with the
	 * layer.
	 */
	private ImageView[] mTextImages = new ImageView[2];

	/**
	 * Left and right flashing views, hidden again by BreakgroundResetTask.
	 */
	ImageView2[] mBreakgroundViews = new ImageView2[2];
    ImageView2 mShowTextView = null;
	
	ImageView2 mEscapeSuccessTitle = null; 
	ImageView2 mLeftLight = null; 
	ImageView2 mRightLight = null; 
	
	private ViewGroup.MarginLayoutParams mCursorParams;
	
	/**
	 * Natural width of the bar background in pixels, measured once at bind time.
	 */
	private int mBarWidth = 0;
	
	/**
	 * Cursor speed in pixels per millisecond.
	 */
	private float mSpeed = 0.0f;
	
	/**
	 * Stays false until setState runs; until then update does nothing.
	 */
	private boolean mActive = false;
	
	/**
	 * True while the bar is hidden; setState uses it to play the appear voice and the break
	 * animation only on the first danger after hiding.
	 */
	private boolean mHidden;
	
	/**
	 * At most one of these is true: setState sets one and clears the other, and reset clears both.
	 */
	private boolean mEscapeState = false;
	private boolean mDangerState = false;
	
	/**
	 * Milliseconds since the last setState, advanced by update.
	 */
	private long mElapsed = 0;
	
	public TimePanel(View root) {
		bindViews(root);
	}
	
	private void setLayerVisibility(int visibility) {
		mSuppressingLayer.setVisibility(visibility);
		mTextImages[0].setVisibility(visibility);
		mTextImages[1].setVisibility(visibility);
	}
	
	private void bindViews(View root) {
		mSuppressingLayer = (LinearLayout) root.findViewById(IdIds.suppressingLayer);
		// The other views are bound only when this root contains the suppressing layer; otherwise
		// they stay null and mBarWidth stays 0.
		if (mSuppressingLayer != null) {
			mSuppressingBg = (ImageView) root.findViewById(IdIds.suppressingBg);
			mSuppressingCursor = (ImageView) root.findViewById(IdIds.suppressingCursor);
			mTextImages[0] = (ImageView) root.findViewById(IdIds.arrest_text_img);
			mTextImages[1] = (ImageView) root.findViewById(IdIds.escape_text_img);

			mBreakgroundViews[0] = (ImageView2)root.findViewById(IdIds.police_breakground_left);
			mBreakgroundViews[1] = (ImageView2)root.findViewById(IdIds.police_breakground_right);
			
			//Police Show My Text
            mShowTextView = (ImageView2)root.findViewById(IdIds.police_show_text_my);
			
			mEscapeSuccessTitle = (ImageView2)root.findViewById(IdIds.police_escepe_sucess_title);
			mLeftLight = (ImageView2)root.findViewById(IdIds.police_escepe_sucess_light_left);
			mRightLight = (ImageView2)root.findViewById(IdIds.police_escepe_sucess_light_right);
			
			hideLayer();
			
			// Measuring with unspecified specs gives the bar's natural width even while it is
			// hidden and not yet laid out.
			mBarWidth = measureWidth(mSuppressingBg);
			// Chosen so the cursor covers half the bar in 15000 ms; for example, a 300 px bar
			// gives 0.01 px/ms, so after 15 s in danger the cursor moves from 150 to 0.
			mSpeed = mBarWidth * 0.5f / 15000f;
			
			// A copy of the cursor's original params, so its original width is still available
			// after setCursorPosition edits the live params.
			mCursorParams = new ViewGroup.MarginLayoutParams(mSuppressingCursor.getLayoutParams());
		}
	}
	
	/**
	 * Places the cursor width pixels from the left; the cast requires the cursor to sit in a
	 * LinearLayout.
	 */
	private void setCursorPosition(View cursor, int width) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursor.getLayoutParams();
		params.leftMargin = width;
		params.rightMargin = mCursorParams.width + width;
		cursor.setLayoutParams(params);
	}
	
	private int measureWidth(View view) {
		int width, height;
		width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(width, height);
		return view.getMeasuredWidth();
	}
	
	private void hideLayer() {
		mHidden = true;
		mSuppressingBg.setVisibility(View.GONE);
		setLayerVisibility(View.GONE);
	}

	/**
	 * Starts the title animation; its first-phase PoliceEscapeListener chains into the side-light
	 * animations when it ends.
	 */
	private void playEscapeTitle() {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		Animation animation = AnimationUtils.loadAnimation(activity, AnimRes.police_escepe_sucess_title);
		animation.setAnimationListener(new PoliceEscapeListener(this, true));
		
		mEscapeSuccessTitle.setVisibility(View.VISIBLE);
		mEscapeSuccessTitle.startAnimation(animation);
	}
	
	/**
	 * Shows the text and both flashing views with their animations, then schedules
	 * BreakgroundResetTask to hide them 1200 ms later.
	 */
	public void startBreakAnimation() {
        mShowTextView.setVisibility(View.VISIBLE);

		for(int i = 0 ; i < mBreakgroundViews.length ; i++)
		{
		  mBreakgroundViews[i].setVisibility(View.VISIBLE);
		}
		
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		mBreakgroundViews[0].setAnimation(AnimationUtils.loadAnimation(activity, AnimRes.police_blue_light));
		mBreakgroundViews[1].setAnimation(AnimationUtils.loadAnimation(activity, AnimRes.police_breakground_right));

		EngineHelper.handler.postDelayed(new BreakgroundResetTask(this), 1200);
	}
	
	/**
	 * Offsets the cursor from the bar's middle: leftward in danger, rightward in escape. The
	 * position uses the elapsed time before this tick is added, so it lags one tick behind. For
	 * example, bar 300, speed 0.01 and elapsed 5000 in danger give a left margin of 100.
	 */
	public void update(long time) {
		if (mActive) {
			if (mDangerState) {
				setCursorPosition(mSuppressingCursor, (int) (mBarWidth * 0.5 - mElapsed * mSpeed));
			} else if (mEscapeState) {
				setCursorPosition(mSuppressingCursor, (int) (mBarWidth * 0.5 + mElapsed * mSpeed));
			}
			mElapsed += time;
		}
	}
	
	/**
	 * Only the non-escape case acts: it plays the police voice once, hides the bar, marks it
	 * hidden and plays the escape success title.
	 */
	public void showPoliceAppear(boolean escape) {
		if (!escape) {
			// show title
		    SoundManager.getInstance().playVoiceOnce(RawRes.voice_police_appear);
		    
		    mHidden = true;
		    mSuppressingBg.setVisibility(View.GONE);
		    setLayerVisibility(View.GONE);
		    
		    playEscapeTitle();
		}
	}
	
	/**
	 * The view calls are guarded by the layer check, so reset works for a root without the
	 * suppressing layer; the flags and clock are cleared in either case.
	 */
	public void reset() {
		mHidden = true;
		if (mSuppressingLayer != null) {
			mSuppressingBg.setVisibility(View.GONE);
			mSuppressingCursor.setVisibility(View.GONE);
			setLayerVisibility(View.GONE);
		}
		mActive = false;
		mEscapeState = false;
		mDangerState = false;
		mElapsed = 0;
	}
	
	/**
	 * Shows the bar and cursor and enables updates. Both branches restart the clock, so on the
	 * next update the cursor returns to the middle.
	 */
	public void setState(boolean state) {
		
		mSuppressingBg.setVisibility(View.VISIBLE);
		setLayerVisibility(View.VISIBLE);
		mSuppressingCursor.setVisibility(View.VISIBLE);
		mActive = true;
		
		// true enters danger. The voice and break animation play only if the bar was hidden, and
		// clearing mHidden stops repeated danger calls from replaying them. false enters escape.
		if (state) {
			if (mHidden) {
				SoundManager.getInstance().playVoice(RawRes.voice_police_appear);
				mHidden = false;
				
				startBreakAnimation();
			}
			
			mDangerState = true;
			mEscapeState = false;
			mElapsed = 0;
			
			DebugLog.log("DEV", "In danger state");
		} else {
			mDangerState = false;
			mEscapeState = true;
			mElapsed = 0;
			
			DebugLog.log("DEV", "In escape state");
		}
	}
}

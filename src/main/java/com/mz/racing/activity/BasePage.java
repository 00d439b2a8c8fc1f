/*
 * Base class for game pages, giving empty lifecycle hooks, a per-frame onUpdate and a click
 * handler for tagged buttons. The idle-animation state (mAnimation, mMotoDirty, mFinished) is
 * static, so every page shares it. onDataDirty starts or stops the "daiji" animation on the
 * activity's person model, and sReset puts that state back to its start values. On each update the
 * finished animation is replayed after a pause. A gift dialog armed in onCreate is shown once, and
 * the permit hints are shown once when no gift dialog has just been raised.
 */
package com.mz.racing.activity;

import android.view.View;
import android.widget.Toast;

import com.mz.b.text.RawRes;
import com.mz.b.text.StringRes;
import com.mz.fee.Fee;
import com.mz.fee.Fee.PositionType;
import com.mz.jpctl.anim.AnimeChannel;
import com.mz.jpctl.animation.Animation;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.main.GameInterface;
import com.mz.racing.main.GameInterface.EdialogGift;
import com.mz.racing.view2d.dialog.GiftPackageDialog;
import com.mz.racing.view2d.dialog.GoodsDialog;
import com.mz.racing.view2d.dialog.MyDialogCllb.GoodsType;
import com.mz.racing.view2d.dialog.PermitHintManager;
import com.mz.racing.view2d.dialog.VipDialogBuilder;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;

public abstract class BasePage implements View.OnClickListener {

    /**
     * Pause before a finished idle animation restarts, counted in the same units as onUpdate's
     * time argument.
     */
    protected static final long SLEEP_TIME = 5000;
    protected static final String ANIMATION_NAME = "daiji";
    protected static Animation mAnimation = null;
    /**
     * True means the idle animation is off. onDataDirty sets it to false when it installs and
     * plays the animation.
     */
    protected static boolean mMotoDirty = true;
    protected static boolean mHeroDirty = true;
    /**
     * Set by the animation listener when a play-through ends, and cleared when onUpdate restarts
     * the animation.
     */
    protected static boolean mFinished = false;
    protected long mTime;
    protected boolean mCreate;
    protected boolean mDisableOnClick;
    protected boolean mOnClickDelay;

    protected boolean mEnableAnimation = false;
    protected boolean mEnableHintDialog = false;
    /**
     * Starts at SLEEP_TIME, so the first finish replays the animation at once. For example, 5000 +
     * 16 > 5000 restarts it and resets the count to 0, so each later replay waits the full pause.
     */
    protected long mSleepedTime = SLEEP_TIME;
    public boolean mOnlyReplyGuideClick;
    /**
     * Set to -1 to skip the click sound. onClick restores the default after each tagged click, so
     * an override lasts for one click.
     */
    protected int mBtnClickSound = RawRes.voice_btn_click;
    /**
     * -1 means no pending gift dialog. Otherwise it holds the value of the global giftDialog
     * captured in onCreate, and 100 selects the gift package dialog.
     */
    private int tagForGift = -1;
    
    protected void onCreate() {
    	tagForGift = GameInterface.getInstance().giftDialog.getValue();
    }
    
    protected void onPostCreate() {
    	
    }
    
    protected void onPreCreate(boolean _enableAnimation) {
        onDataDirty(_enableAnimation);
    }
    
    protected void onResume() {
    	
    }
    
    protected void onPause() {
    	
    }
    
    protected void onDestroy() {
    	mCreate = false;
    	mOnClickDelay = false;
    	mTime = 0;
    }

    protected float delayTime() {
        return 1.0f;
    }
    
    protected long switchToCamera() {
    	return 0;
    }
    
    protected long exitCamera() {
    	return 0;
    }
    
    protected void onUpdate(long time) {
    	MainActivity activity = GameInterface.getInstance().getMainActivity();
    	if(mEnableAnimation){
        // Replay only while the animation is on and has finished, and only if the channel still
        // has a current animation.
        if (mMotoDirty == false) {
            if (mFinished){
            	if ( activity.getAnimeChannel().getCurrentAnimation() != null) {
                    mSleepedTime += time;
                    if (mSleepedTime > SLEEP_TIME) {
                    	activity.getAnimeChannel().restartAnimation();
                        mSleepedTime = 0;
                        mFinished = false;
                    }
                }
            }
        }
    	}
        
        // The gift dialog waits until the fee price for 337 is positive, the plot dialog has
        // finished and a tag is armed.
        if (Fee.getInstance().getPrice(337) > 0 && activity.mPlotDialogFinished && tagForGift != -1) {
        	// While Util.enabled is true, the hint block below skips showing permit hints.
        	Util.enabled = true;
        	if (activity.mCurPageId == EPAGE.PAGE_SELECT_CAR) {
        		// The select-car page uses the CAR position and every other page uses MAP. Tag 100
        		// shows the gift package, and any other tag shows the rose goods dialog.
        		if (tagForGift == 100) {
					new GiftPackageDialog(GameInterface.getInstance().getMainActivity(), null, PositionType.CAR).show();
        		} else {
					new GoodsDialog(GameInterface.getInstance().getMainActivity(),GoodsType.ROSE, PositionType.CAR).createDialog().show();			
        		}
			} else {
				if (tagForGift == 100) {
					new GiftPackageDialog(GameInterface.getInstance().getMainActivity(), null, PositionType.MAP).show();
				} else {
					new GoodsDialog(GameInterface.getInstance().getMainActivity(), GoodsType.ROSE, PositionType.MAP).createDialog().show();
				}
			}
        	
        	// Both the global and the local tags are cleared, so the dialog appears once and a
        	// later onCreate does not arm it again.
        	GameInterface.getInstance().giftDialog = EdialogGift.NONE;
        	tagForGift = -1;
        }
        
        if (mEnableHintDialog) {
            if (PlayerInfo.getInstance().mPermitHintDialog) {
            	if (!Util.enabled) {
            		// The flag is cleared before showing, so the hints appear only once.
            		PlayerInfo.getInstance().mPermitHintDialog = false;
            		PermitHintManager.getInstance().showHints(activity);
            	}
            }
        }
    }

    public void onUpdatePlayerTokens(){
    	MainActivity activity = GameInterface.getInstance().getMainActivity();
        if (activity != null){
            Util.refreshMoneyAndStars(activity);
        }
    }

    /**
     * 关闭弹出窗口 或者 activity 等基本操作流程
     * 
     * @param _epage
     */
    protected void onBackPressed(EPAGE _epage) {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        // A null page falls back to the main page.
        if (_epage != null) {
            activity.onSwitch(null, _epage);
        } else {
            activity.onSwitch(null, EPAGE.PAGE_MAIN);
        }

    }

    protected void setOriginPage(EPAGE _page) {
    	
    }
    
    protected EPAGE getOriginPage() {
    	return null;
    }
    
    protected EPAGE getCurrentPage() {
    	return null;
    }
    
    public View getView() {
    	return null;
    }
    
    protected void onDataDirty(boolean _enableAnimation) {
    	
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        Object3D model = activity.getM3DPersonModel();

    	// Nothing happens when the requested state equals the current one.
    	if (mMotoDirty != _enableAnimation) {
            mMotoDirty = _enableAnimation;

            // Turning the animation off stops the renderer and the channel, clears the shared
            // animation state and restarts the renderer.
            if (mMotoDirty == true) {
                mAnimation = null;
                mSleepedTime = SLEEP_TIME;
                mFinished = false;
                activity.m3DRenderer.stop();
                activity.getAnimeChannel().stop();
                activity.m3DRenderer.start();
            } else {

                //设置动画
                AnimeChannel animeChannel = activity.getAnimeChannel();

                // The renderer is paused while the animation is swapped in. If the model or the
                // channel is null, no animation is set, but the renderer still restarts below.
                if (model != null && animeChannel != null) {
                	activity.m3DRenderer.stop();
                	mAnimation = new Animation(ANIMATION_NAME, model, 1);
                    animeChannel.setAnimation(mAnimation);
                    animeChannel.play();

    				animeChannel.addListener(new Animation.IAnimationListener() {
    					@Override
    					public void callback(final Object3D _player, final int _index, final String _name) {
    						// onUpdate reads this flag to start the replay pause.
    						mFinished = true;
    					}
    				});
                }
                activity.m3DRenderer.start();
            }
    	}
    }
	@Override
	public void onClick(View _view) {
		
		// Only views with a String tag are handled: "showVIP" builds the VIP dialog once and
		// reuses it, and "starGainTip" shows a short toast.
		if (!mDisableOnClick) {
			String ViewTag = (String)_view.getTag();
			MainActivity activity = GameInterface.getInstance().getMainActivity();
			
			if (ViewTag != null) {
				if (mBtnClickSound != -1) {
					SoundManager.getInstance().playSound(mBtnClickSound);
				}
				mBtnClickSound = RawRes.voice_btn_click;
			
				if (ViewTag.equals("showVIP")) {
					if (activity.mVIPDialog == null) {
						activity.mVIPDialog = new VipDialogBuilder().createVipDialog(activity);
					}
					activity.mVIPDialog.show();
				} else if (ViewTag.equals("starGainTip")) {
					Toast.makeText(activity, activity.getString(StringRes.string_des_3), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Puts the shared animation state back to its start values, so the next onDataDirty(false)
	 * reinstalls the animation.
	 */
	public static void sReset() {
		mAnimation = null;
		mMotoDirty = true;
		mFinished = false;
	}
	
	public void onFlipLeft(){
		SoundManager.getInstance().playSound(RawRes.voice_btn_click);
	}
	
	public void onFlipRight(){
		SoundManager.getInstance().playSound(RawRes.voice_btn_click);
	}

}

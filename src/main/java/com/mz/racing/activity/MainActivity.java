/*
 * Runs the menu screen: a 3D view of the player's chosen vehicle and rider sits behind a set of 2D
 * pages, and the pages are swapped through timed camera transitions. A main-thread Handler drives
 * a 25 ms tick that calls update(). update() advances the page state machine (EDEFAULT, then
 * ESWITCH_PAGE_EXIT, then ESWITCH_PAGE_ENTER) and, whenever PlayerInfo's CAR_ID or PERSON_ID
 * differs from what is loaded, tears the old models down and submits an AsyncLoading request via
 * fillLoadingRequest. The load's finish comes back as MSG_LOADING_FINISH to onLoadingFinished,
 * which places the parts and rider and starts the idle animation. MyThread separately calls
 * update3D about every 33 ms, and clicks, ads and loading-image changes are posted as Handler
 * messages so they run on the main thread.
 */
package com.mz.racing.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mz.advertisement.Advertisement;
import com.mz.advertisement.ExitAd;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.b.text.RawRes;
import com.mz.baseutils.Logger;
import com.mz.baseutils.SdCardDeviceRecord;
import com.mz.baseutils.StringUtil;
import com.mz.fee.Fee;
import com.mz.fee.PaySdkFactory;
import com.mz.jpctl.anim.AnimeChannel;
import com.mz.jpctl.anim.ChannelPool;
import com.mz.jpctl.anim.ModelAnimation;
import com.mz.jpctl.audio.MusicManager;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.config.EngineConfig;
import com.mz.jpctl.components.AsyncLoading;
import com.mz.jpctl.components.LoadItem;
import com.mz.jpctl.components.LoadListener;
import com.mz.jpctl.components.LoadRequest;
import com.mz.jpctl.components.TransitionListener;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.event.TriggerListener;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ResourceInfo;
import com.mz.jpctl.util.ThreadUtil;
import com.mz.racing.config.SdkConfig;
import com.mz.racing.debug.DebugMenu;
import com.mz.racing.main.BaseActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.main.MainPage;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.reward.RedeemDialog;
import com.mz.racing.scene.ShaderLoader;
import com.mz.racing.stats.GameStatsHelper;
import com.mz.racing.util.DailyResetter;
import com.mz.racing.util.ResourceManager;
import com.mz.racing.view2d.luck.LuckPage;
import com.mz.racing.view2d.character.CharacterPage;
import com.mz.racing.view2d.dialog.ExitGameDialog;
import com.mz.racing.view2d.dialog.VipDialog;
import com.mz.racing.view2d.duobao.DuobaoPage;
import com.mz.racing.view2d.init2d.CarData;
import com.mz.racing.view2d.init2d.CharacterData;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.map.SelectMapPage;
import com.mz.racing.view2d.selectcar.SelectCar;
import com.mz.racing.view2d.skill.SelectItem_2;
import com.mz.racing.view2d.store.StorePage;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;
import com.mzgame.motorcycle.CmgameApplication;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.threed.jpct.an;
import com.threed.jpct.r;
import com.threed.jpct.util.Overlay;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;

public class MainActivity extends BaseActivity implements GestureDetector.OnGestureListener {

	/**
	 * Static, and rebuilt on each init3DLayout call; onDestroy clears its queue and nulls it,
	 * which is why callers on other threads check it for null before sending.
	 */
	static Handler mHandler;
	private static MyThread mThread;
	/**
	 * Gates both the MSG_TICK loop and update3D; set at the end of init3DLayout and never cleared
	 * in the shown code, so ticks keep firing while paused.
	 */
	boolean m3DActive;

	// animation controller
	private int mChannelIndex;
	/**
	 * Animation channel taken from ChannelPool in onCreate with mChannelIndex and released in
	 * onDestroy; the rider's idle and looping animations are queued on it.
	 */
	private AnimeChannel mChannel;

	public UI3DRenderer m3DRenderer;
	/**
	 * Touch-drag state: the last pointer position, the pinch baseline distance (-1 means none
	 * yet), and the camera distance captured when a pinch starts.
	 */
	private float m3DCameraLastX, m3DCameraLastY, m3DCameraLastDist;
	private float m_3DcameraDist;
	private float mCameraAngleX, mCameraAngleY;
	private String[] m3DModelNames;
	private String[] m3DModelFileNames;
	private String[] m_3DtextureNames;
	/**
	 * Index 0 is the vehicle body and index k + 1 is part k of the current CarData; the array is
	 * rebuilt by fillLoadingRequest and filled by onLoadingFinished.
	 */
	Object3D[] m3DModels;

	/**
	 * Vehicle and rider ids currently loaded; update() compares them with PlayerInfo to detect a
	 * change, and init3DLayout sets both to -1 so the first tick always loads.
	 */
	private int m3DModelIndex;

	// person model
	private int m3DPersonModelIndex;
	private Object3D m3DPersonModel;
	private String m3DPersonModelFileName;
	private String m3DPersonModelName;
	private AsyncLoading.DATA_TYPE m3DPersonModelType;
	private String m3DPersonTextureFileName;
	private String m3DPersonTextureName;

	// real time animation
	private ModelAnimation mAnimation;

	private int mCarIndex;
	/**
	 * Multiplied by dt * 0.001 in update3D, so a 1000 ms step contributes exactly 2π.
	 */
	private final float ROTATE_SPEED = (float) (Math.PI * 2);

	// background overlay
	public static Overlay m2DGarageBgOverlay = null;

	public enum EPAGE {
		PAGE_NONE, PAGE_MAIN,
		PAGE_SELECT_CAR,
		PAGE_SELECT_MAP,
		PAGE_SELECT_CHARACTER, // 人物选择界面
		PAGE_TASKS_AND_TOOLS,
		PAGE_STORE_BUY_GOLDE,
		PAGE_UPGRADE_SKILLS,
		PAGE_LUCK,
		PAGE_DUOBAO,
	}

	public final EPAGE FIRST_PAGE = EPAGE.PAGE_MAIN;
	public Map<EPAGE, BasePage> mPages = new HashMap<EPAGE, BasePage>();
	public EPAGE mCurPageId = EPAGE.PAGE_NONE;
	protected EPAGE mNextPage;
	protected EPAGE mBackPage;
	public BasePage mCurrentPage = null;
	/**
	 * -1 means no transition is running; the EXIT branch of update() uses a negative mTotalTime to
	 * detect its first tick.
	 */
	protected long mTotalTime = -1L;
	protected long mTime = -1L;
	protected long mLastTime = 0L;
	protected long mDeltaTime = 1L;
	/**
	 * Stays false while an opening plot dialog is running, and until then update() plays no
	 * page-switch sound.
	 */
	public boolean mPlotDialogFinished;

	/**
	 * Delay in milliseconds between MSG_TICK messages, about 40 update() calls per second.
	 */
	public final long UPDATE_TICK_TIME = 25L;

	enum ESTATE {
		EDEFAULT, ESWITCH_PAGE_EXIT, ESWITCH_PAGE_EXITING, ESWITCH_PAGE_ENTER,
	}

	/**
	 * Page-switch state machine stepped by update(); onSwitch moves it from EDEFAULT to
	 * ESWITCH_PAGE_EXIT.
	 */
	protected ESTATE mState = ESTATE.EDEFAULT;

	/**
	 * Starts at -1, so the first update() brings it to 0.
	 */
	private int mTick = -1;
	private boolean m_bDestroyed = false;

	protected boolean mPause;

	public RelativeLayout mUILayout;
	public VipDialog mVIPDialog;

	private TimerTask mTimerTask = null;
	private Timer mTimer = null;
	private boolean mHasStartTimer = false;

	/**
	 * Lets update() send onDataDirty(false) once, on the first tick where neither model is dirty,
	 * if onLoadingFinished has not already done so.
	 */
	private boolean mFirstLoaded = true;

	// 数据是否有刷新（摩托或者英雄）
	private boolean mMotoDirty = true;
	/**
	 * Set when fillLoadingRequest requests a new vehicle or rider, and cleared by
	 * onLoadingFinished once each model is placed; isDataDirty() ORs them.
	 */
	private boolean mHeroDirty = true;

	protected boolean mDisableOnClick;

	private DebugMenu mDebugMenu;

	private RedeemDialog mExchange;
	private boolean mIsExitGame = false;
	private boolean mIsReIntent = false;

	private GestureDetector mGestureDetector;

	/**
	 * Static, so initOnlyOnce runs once per process even when the activity is recreated.
	 */
	private static boolean mHasInited = false;

	private boolean isNewPlayer() {
		return PlayerInfo.getInfo().mNewPlayerGift;
	}

	private void initOnlyOnce() {
		isNewPlayer();
	}

	/**
	 * Builds a non-cancelable confirmation dialog; the positive button exits through Fee and then
	 * doExit, and the negative one only opens the more-games screen.
	 */
	private void exitNotice() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setMessage("确定要退出了吗?");
		b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Fee.getInstance().exitGame(MainActivity.this, new Fee.ExitCallBack() {
					@Override
					public void onExit() {
						doExit();
					}
				});
			}
		});
		b.setNegativeButton("更多游戏", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Fee.getInstance().showMoreGame(MainActivity.this, new Fee.MoreGameCallBack() {
					@Override
					public void onMoreGame() {
					}
				});
			}
		});

		Dialog dialog = b.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Notifies every configured report SDK's page tracker, saves player data with Init.save, and
	 * then exits through Fee, whose callback calls doExit.
	 */
	public void onExitGame() {
		for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
			ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).pageTracker.onExit(this);
		}

		Init.save(this);
		Fee.getInstance().exitGame(this, new Fee.ExitCallBack() {
			@Override
			public void onExit() {
				doExit();
			}
		});
	}

	/**
	 * 退出游戏
	 */
	final void doExit() {
		// Music and ads are released before finish(); mIsExitGame makes onDestroy end the process
		// with System.exit(0) afterwards.
		MusicManager.getInstance().release();
		Advertisement.destroy((Context) this);
		ExitAd.show(this);
		mIsExitGame = true;
		MainActivity.this.finish();
	}

	/**
	 * Message codes read by the Handler built in init3DLayout.
	 */
	private final int MSG_TICK = 1;
	private final int MSG_LOADING_FINISH = 2;
	private final int MSG_SHOW_LOADING_IMG = 3;
	private final int MSG_CLICK = 4;
	private final int MSG_SHOW_AD = 5;

	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * 画布线程
	 */
	static class MyThread extends Thread {
		/**
		 * Volatile, because terminate() is called from the main thread in onDestroy while run()
		 * polls the flag on this thread.
		 */
		private volatile boolean m_bTerminate = false;
		private long mLastTime = 0L;
		private long mDeltaTime = 0L;

		private static final long PER_FRAME_TIME = 33;

		public MyThread() {
		}

		@Override
		public void run() {
			// Each pass looks the activity up again through GameInterface, so it picks up the null
			// set in onDestroy; the first pass yields a delta of 0.
			while (!m_bTerminate) {
				if (mLastTime == 0L) {
					mLastTime = GameInterface.getCurrentTime();
				}
				long nowTime = GameInterface.getCurrentTime();
				mDeltaTime = nowTime - mLastTime;
				mLastTime = nowTime;

				/*** 开始刷新摩托车 ***/
				final MainActivity activity = GameInterface.getInstance().getMainActivity();
				if (activity != null) {
					activity.update3D(mDeltaTime);
					// Sleeps for whatever remains of a 33 ms frame. The delta is taken from the
					// previous pass's start, so it includes the previous sleep: a 0 ms delta
					// sleeps 33 ms, and the next pass then measures about 33 ms and does not
					// sleep.
					final long sleep_time = PER_FRAME_TIME - mDeltaTime;
					if (sleep_time > 0) {
						ThreadUtil.sleep(sleep_time);
					}
				}
			}
		}

		public void terminate() {
			m_bTerminate = true;
		}
	}

	/**
	 * 播放人物待机动画
	 */
	protected void heroSitDown() {
		// Does nothing until onLoadingFinished has set the rider and onCreate has taken the
		// channel. The "daiji" animation is reset to position 0 and played; mAnimation is cleared
		// because the channel now holds it.
		if (m3DPersonModel == null || mChannel == null)
			return;
		mAnimation = new ModelAnimation("daiji", m3DPersonModel, 1);
		mChannel.add(mAnimation);
		mChannel.reset();
		mChannel.setPosition(0);
		mChannel.play();
		mAnimation = null;
	}

	/**
	 * Runs on MyThread, not the main thread. It does nothing until every entry of
	 * Util.loadedModels is non-null.
	 */
	public void update3D(long dt) {

		for (int i = 0; i < Util.loadedModels.length; i++) {
			if (Util.loadedModels[i] == null) {
				return;
			}
		}
		if (m3DActive) {
			if (Util.loadedModels.length >= 6) {
				// Each call passes ROTATE_SPEED * dt * 0.001 to models 4 and 5; for dt = 33 that
				// is about 0.207 (2π × 0.033).
				Util.loadedModels[4].d(ROTATE_SPEED * dt * 0.001f);
				Util.loadedModels[5].d(ROTATE_SPEED * dt * 0.001f);
			}
			setMotoRotate(dt);
		}
	}

	/**
	 * The first call sets mLastTime to now, so its delta is 0; after that mDeltaTime is the time
	 * between consecutive calls.
	 */
	protected void calcDelta() {
		if (0 == mLastTime) {
			mLastTime = GameInterface.getCurrentTime();
		}
		final long now = GameInterface.getCurrentTime();
		mDeltaTime = now - mLastTime;
		mLastTime = now;
	}

	final void update() {
		// calcDelta runs before the pause check, so mLastTime keeps moving while paused and the
		// first tick after onResume does not get one large delta.
		calcDelta();
		if (m_bDestroyed || mPause)
			return;
		if (ESTATE.EDEFAULT == mState) {
			if (mCurrentPage != null) {
				if (mFirstLoaded && !isDataDirty()) {
					mCurrentPage.onDataDirty(false);
					mFirstLoaded = false;
				}
				mCurrentPage.onUpdate(mDeltaTime);
			}

		} else if (ESTATE.ESWITCH_PAGE_EXIT == mState) {
			// First EXIT tick: clicks are blocked, the page's exitCamera() gives the transition
			// length, and the page is destroyed and its views removed. mCurrentPage stays null
			// until the next page is taken.
			if (mTotalTime < 0L) {
				mDisableOnClick = true;
				mTotalTime = mCurrentPage.exitCamera();
				// No switch sound when leaving the luck page or while the plot dialog is
				// unfinished; the ENTER branch stops the sound.
				if (EPAGE.PAGE_LUCK != mCurrentPage.getCurrentPage() && mPlotDialogFinished)
					SoundManager.getInstance().play(RawRes.voice_page_switch);
				mCurrentPage.onDestroy();
				mCurrentPage = null;
				mUILayout.removeAllViews();
				mTime = 0L;
			} else {
				mTime += mDeltaTime;
				// For example, an exitCamera() of 500 ms with 25 ms ticks ends after about 20
				// ticks. The next page then gets onPreCreate with the current dirty flag, and its
				// switchToCamera() sets the length of the ENTER phase.
				if (mTime >= mTotalTime) {
					mState = ESTATE.ESWITCH_PAGE_ENTER;
					mCurPageId = mNextPage;
					mCurrentPage = mPages.get(mCurPageId);
					mCurrentPage.onPreCreate(isDataDirty());
					mTotalTime = mCurrentPage.switchToCamera();
					mTime = 0L;
				}
			}

		} else if (ESTATE.ESWITCH_PAGE_ENTER == mState) {
			mTime += mDeltaTime;
			// After the enter camera finishes, the page runs onCreate, onPostCreate and onResume
			// in that order; clicks are re-enabled only after that.
			if (mTime >= mTotalTime) {
				mState = ESTATE.EDEFAULT;
				mTime = -1L;
				mTotalTime = -1L;

				SoundManager.getInstance().stop(RawRes.voice_page_switch);
				if (mBackPage != null) {
					mCurrentPage.setOriginPage(mBackPage);
				}
				mCurrentPage.onCreate();
				mCurrentPage.onPostCreate();
				mCurrentPage.onResume();
				mDisableOnClick = false;

				playGoldStarAnim();
			}

		}

		// The model and renderer work below waits until every garage model in Util.loadedModels
		// exists.
		for (int i = 0; i < Util.loadedModels.length; i++) {
			if (Util.loadedModels[i] == null) {
				return;
			}
		}

		// 摩托车
		for (int i = 0; i < Util.loadedModels.length; i++) {
			// Each garage model whose path the renderer returns null for is added again, with the
			// renderer stopped around the change.
			if (m3DRenderer.loadObject(Util.modelPaths[i]) == null) {
				m3DRenderer.stop();
				m3DRenderer.addObject(Util.loadedModels[i]);
				m3DRenderer.start();
			}
		}

		++mTick;

		// After ++ the value is 0 or 1, and dividing by 12 brings it back to 0 (from -1: 0/12 = 0,
		// then 1/12 = 0), so the check below runs on every tick.
		mTick /= 12;
		if (0 == mTick) {
			final PlayerInfo.Info info = PlayerInfo.getInfo();
			// On a vehicle or rider change the loading image is shown first; the teardown waits
			// until AsyncLoading has no pending requests, so a new load never overlaps one in
			// flight.
			if (m3DModelIndex != info.CAR_ID || m3DPersonModelIndex != info.PERSON_ID) {
				final View bg3d = findViewById(IdIds.bg_3d_loading);
				if (bg3d.getVisibility() != View.VISIBLE) {
					bg3d.setVisibility(View.VISIBLE);
				}
				if (!AsyncLoading.getInstance().hasRequests()) {
					if (m3DModelIndex != info.CAR_ID) {
						if (m3DModels != null) {
							m3DRenderer.stop();
							// Old vehicle models leave the renderer between stop() and start();
							// every change to the renderer's objects in this class uses that
							// pairing.
							for (int i = 0; i < m3DModels.length; ++i) {
								if (m3DModels[i] != null) {
									m3DRenderer.removeObject(m3DModels[i]);
								}
							}
							m3DRenderer.start();
							m3DModels = null;
						}
						if (m3DModelNames != null) {
							for (int i = 0; i < m3DModelNames.length; ++i) {
								// A name is removed from Res.animatedCache when present there,
								// otherwise from Res.objectCache.
								if (Res.animatedCache.contains(m3DModelNames[i])) {
									Res.animatedCache.remove(m3DModelNames[i]);
								} else if (Res.objectCache.contains(m3DModelNames[i])) {
									Res.objectCache.remove(m3DModelNames[i]);
								}
							}
							m3DModelNames = null;
						}
						if (m_3DtextureNames != null) {
							for (int i = 0; i < m_3DtextureNames.length; ++i) {
								if (an.a().c(m_3DtextureNames[i])) {
									if (m3DRenderer.getFrameBuffer() != null) {
										an.a().a(m3DRenderer.getFrameBuffer(),
												an.a().e(m_3DtextureNames[i]));
									}
									an.a().b(m_3DtextureNames[i]);
								}
								if (Res.textureCache.contains(m_3DtextureNames[i])) {
									Res.textureCache.remove(m_3DtextureNames[i]);
								}
							}
							m_3DtextureNames = null;
						}
					}
					// Same teardown for the rider: the renderer object, the cached model and the
					// texture name are all dropped.
					if (m3DPersonModelIndex != info.PERSON_ID) {
						if (m3DPersonModel != null) {
							m3DRenderer.stop();
							m3DRenderer.removeObject(m3DPersonModel);
							m3DRenderer.start();
							m3DPersonModel = null;
						}
						if (m3DPersonModelName != null) {
							if (Res.animatedCache.contains(m3DPersonModelName)) {
								Res.animatedCache.remove(m3DPersonModelName);
							} else if (Res.objectCache.contains(m3DPersonModelName)) {
								Res.objectCache.remove(m3DPersonModelName);
							}
							m3DPersonModelName = null;
						}
						if (an.a().c(m3DPersonTextureName)) {
							if (m3DRenderer.getFrameBuffer() != null) {
								an.a().a(m3DRenderer.getFrameBuffer(),
										an.a().e(m3DPersonTextureName));
							}
							an.a().b(m3DPersonTextureName);
						}
						if (Res.textureCache.contains(m3DPersonTextureName)) {
							Res.textureCache.remove(m3DPersonTextureName);
						}
						m3DPersonTextureName = null;
					}

					// fillLoadingRequest compares the old indices with PlayerInfo, so it has to
					// run before the two assignments below; swapping the order would make it see
					// no change and return early.
					fillLoadingRequest();
					m3DModelIndex = PlayerInfo.getInfo().CAR_ID;
					m3DPersonModelIndex = PlayerInfo.getInfo().PERSON_ID;
				}
			}
		}
	}

	/**
	 * 记录摩托车数据
	 * 
	 * @param moto
	 *            index
	 * @param hero
	 *            index
	 */
	private void recordIndex(int moto, int hero) {
		// Writes the vehicle and rider ids into PlayerInfo, so the next update() tick sees a
		// change and reloads.
		mCarIndex = moto;
		PlayerInfo.getInfo().PERSON_ID = hero;
		PlayerInfo.getInfo().CAR_ID = mCarIndex;
	}

	/**
	 * 设置摩托车旋转
	 */
	private void setMotoRotate(long dt) {
		// Model 1 is used when at least two garage models exist, otherwise model 0. This runs on
		// MyThread.
		final PlayerInfo.Info info = PlayerInfo.getInfo();
		final float rotateRadian = info.mMotoBaseRotateAngle; // 弧度制
		if (Util.loadedModels.length >= 2) {
			final Object3D object3d = Util.loadedModels[1];
			if (info.mMotoBaseRotate) {
				if (Math.abs(rotateRadian) > 0.01) {
					// While a base rotation is pending, each call passes 10% of the remaining
					// angle and subtracts it: 1.0 leaves 0.9, then 0.81, and so on. After about 44
					// calls the remainder is 0.01 or less, and the flag is cleared.
					float deltaAngle = (float) (0.1 * info.mMotoBaseRotateAngle);
					object3d.c(deltaAngle);
					info.mMotoBaseRotateAngle -= deltaAngle;
				} else {
					info.mMotoBaseRotate = false;
				}
			} else {
				// With no rotation pending, the step is dt × 0.0006283185 (2π/10000 per ms); dt =
				// 33 gives about 0.0207.
				object3d.c(dt * 0.0006283185f);
			}
		} else {
			final Object3D object3d = Util.loadedModels[0];
			if (info.mMotoBaseRotate) {
				if (Math.abs(rotateRadian) > 0.01) {
					float deltaAngle = (float) (0.1 * info.mMotoBaseRotateAngle);
					object3d.c(deltaAngle);
					info.mMotoBaseRotateAngle -= deltaAngle;
				} else {
					info.mMotoBaseRotate = false;
				}
			} else {
				object3d.c(dt * 0.0006283185f);
			}
		}
	}

	/**
	 * 设置车库背景
	 */
	private void setSelectCarBackground() {
		// The overlay is static, so it is built once and reused by later instances; the null check
		// keeps it from being built twice.
		if (m2DGarageBgOverlay == null) {
			m2DGarageBgOverlay = new Overlay(m3DRenderer.getWorld(), m3DRenderer.getFrameBuffer(),
					Util.garageBackgroundTexture);
			m2DGarageBgOverlay.a(999f);
		}
	}

	final void click(View v) {
		// Runs from MSG_CLICK on the Handler thread; clicks are dropped while a page switch is
		// running, when no page is current, or after onDestroy.
		if (mCurrentPage != null && !mDisableOnClick && !m_bDestroyed)
			mCurrentPage.onClick(v);
	}

	/**
	 * 动态填充异步加载信息
	 */
	private void fillLoadingRequest() {
		// The renderer is stopped for the whole build and restarted on both return paths.
		m3DRenderer.stop();
		int count = 0;
		final PlayerInfo.Info info = PlayerInfo.getInfo();
		if (m3DModelIndex == info.CAR_ID && m3DPersonModelIndex == info.PERSON_ID) {
			// nothing changed.
			m3DRenderer.start();
			return;
		}
		// Fills in any Init data still missing before CarData and CharacterData are read below.
		if (!Init.initialized) {
			Init.loadSettings(MainActivity.this);
		}
		if (Init.cars == null) {
			Init.loadPlayerData(this);
		}
		if (Init.characters == null) {
			Init.loadPlayerData(this);
		}
		if (Init.playerStatsList == null) {
			Init.loadItems(this);
		}
		if (Init.mapInfos == null) {
			Init.loadProgress(this);
		}
		// The rider is hidden while the vehicle is replaced; the vehicle is marked dirty until
		// onLoadingFinished places its body.
		if (m3DModelIndex != info.CAR_ID) {

			mMotoDirty = true;

			if (m3DPersonModel != null)
				m3DPersonModel.b(false);

			final CarData carConfig = Init.cars.get(PlayerInfo.getInfo().CAR_ID);
			// carConfig.price is used as the part count: the arrays hold the body plus one slot
			// per part, so a price of 3 gives 4 slots.
			m3DModels = new Object3D[carConfig.price + 1];
			m3DModelNames = new String[carConfig.price + 1];
			m3DModelFileNames = new String[carConfig.price + 1];
			m_3DtextureNames = new String[carConfig.price + 1];
			m3DModelNames[0] = carConfig.carName;
			m3DModelFileNames[0] = carConfig.carName;
			m_3DtextureNames[0] = carConfig.model;
			for (int k = 0; k < carConfig.price; k++) {
				// Appending k to the path keeps part keys distinct even when two parts share a
				// file, for example path "p" gives keys "p0" and "p1".
				m3DModelNames[k + 1] = carConfig.parts[k].path + k;
				m3DModelFileNames[k + 1] = carConfig.parts[k].path;
				m_3DtextureNames[k + 1] = carConfig.parts[k].name;
			}
			// Two load items per slot (model plus texture), so 4 slots give 8 items, and a rider
			// change adds 2 more for 10.
			count = m3DModelNames.length * 2;
		}
		if (m3DPersonModelIndex != info.PERSON_ID) {

			mHeroDirty = true;
			if (mCurrentPage != null) {
				mCurrentPage.onDataDirty(true);
			}

			final CharacterData characterData = Init.characters.get(PlayerInfo.getInfo().PERSON_ID);
			final ResourceInfo rinfo = ResourceManager.getInstance().findAnimated3D(characterData.getName());
			m3DPersonModelName = rinfo.name;
			m3DPersonModelFileName = rinfo.file;
			m3DPersonModelType = AsyncLoading.DATA_TYPE.ANIMATED3D;
			// A rider with no description uses the texture named in its resource info; otherwise
			// the description is taken as the texture name.
			if (characterData.getDescription() == null) {
				m3DPersonTextureName = ResourceManager.getInstance().findTexture(rinfo.texture).name;
				m3DPersonTextureFileName = ResourceManager.getInstance().findTexture(rinfo.texture).file;
			} else {
				m3DPersonTextureName = characterData.getDescription();
				m3DPersonTextureFileName = ResourceManager.getInstance().findTexture(m3DPersonTextureName).file;
			}
			count += 2;
		}
		// All items go into one request; each slot is created up front so the fill loops below
		// only set key, source and type.
		final LoadRequest[] requests = new LoadRequest[] { new LoadRequest(AsyncLoading.getInstance()) };
		requests[0].items = new LoadItem[count];
		for (int i = 0; i < requests[0].items.length; i++) {
			requests[0].items[i] = new LoadItem(requests[0]);
		}
		int index = 0;
		final LoadItem[] items = requests[0].items;
		if (m3DModelIndex != info.CAR_ID) {
			// The header's index++ together with the one in the body advances two items per slot,
			// the model and then its texture.
			for (int i = 0; i < m3DModelNames.length; i++, index++) {
				items[index].key = m3DModelNames[i];
				items[index].source = m3DModelFileNames[i];
				// Files ending in "bones" are loaded as animated models and everything else as
				// plain objects.
				if (m3DModelFileNames[i].endsWith("bones")) {
					items[index].type = AsyncLoading.DATA_TYPE.ANIMATED3D;
				} else {
					items[index].type = AsyncLoading.DATA_TYPE.OBJECT3D;
				}
				index++;

				items[index].key = m_3DtextureNames[i];
				items[index].source = m_3DtextureNames[i];
				items[index].type = AsyncLoading.DATA_TYPE.TEXTURE;
			}
		}
		if (m3DPersonModelIndex != info.PERSON_ID) {
			items[index].key = m3DPersonModelName;
			items[index].source = m3DPersonModelFileName;
			items[index].type = m3DPersonModelType;
			index++;

			items[index].key = m3DPersonTextureName;
			items[index].source = m3DPersonTextureFileName;
			items[index].type = AsyncLoading.DATA_TYPE.TEXTURE;
		}
		// onFinish may run off the main thread, so it only posts MSG_LOADING_FINISH and lets
		// onLoadingFinished run on the Handler's thread.
		requests[0].listener = new LoadListener() {
			@Override
			public void onFinish(LoadRequest request) {
				if (mHandler != null)
					mHandler.sendEmptyMessage(MSG_LOADING_FINISH);
			}
		};
		AsyncLoading.getInstance().submit(requests);
		AsyncLoading.getInstance().resumeLoading();

		m3DRenderer.start();
	}

	/**
	 * 初始化三维数据
	 */
	@SuppressLint({"HandlerLeak", "NewApi"})
	public void init3DLayout() {
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_LOADING_FINISH: {
					onLoadingFinished();
					break;
				}
				// Self-rescheduling loop: each tick runs update() and then posts the next MSG_TICK
				// 25 ms later, for as long as m3DActive holds.
				case MSG_TICK: {
					if (m3DActive) {
						update();
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mHandler.sendEmptyMessage(MSG_TICK);
							}
						}, UPDATE_TICK_TIME);
					}
					break;
				}
				case MSG_SHOW_LOADING_IMG: {
					if (msg.arg1 == 0) {
						findViewById(IdIds.bg_3d_loading).setVisibility(View.INVISIBLE);
					} else {
						findViewById(IdIds.bg_3d_loading).setVisibility(View.VISIBLE);
					}
					break;
				}
				// Clicks arrive from onClick as messages carrying the View.
				case MSG_CLICK: {
					View v = (View) msg.obj;
					click(v);
					break;
				}
				case MSG_SHOW_AD:
					showAdvertisement();
					break;
				default:
					super.handleMessage(msg);
					break;
				}
			}

		};

		// MyThread starts here, but update3D does nothing until the garage models are loaded.
		mThread = new MyThread();
		mThread.start();
		// The renderer is created only once per instance; the camera is reset every call either
		// way.
		if (m3DRenderer == null) {
			r.a(new ShaderLoader(getAssets()));
			m3DRenderer = new UI3DRenderer(MainActivity.this);
			m3DRenderer.initialize();
			BackToMainCamera();
		}
		BackToMainCamera();

		LinearLayout linearLayout = (LinearLayout) findViewById(IdIds.bg_3d_layout);
		// addView would throw if the GL view already had a parent, hence the check.
		if (m3DRenderer.getGlView().getParent() == null) {
			linearLayout.addView(m3DRenderer.getGlView());
		}

		// -1 never equals a real id, so the first tick loads both the vehicle and the rider.
		m3DModelIndex = -1;
		m3DPersonModelIndex = -1;
		// The first MSG_TICK is handled only after this main-thread call returns, so m3DActive is
		// already true by then.
		mHandler.sendEmptyMessage(MSG_TICK);
		m3DActive = true;
	}

	/**
	 * 添加3D模型
	 */
	final void onLoadingFinished() {
		// 这里替换模型
		if (m3DModels != null) {
			// Objects the renderer returns null for are taken from the animated or object cache;
			// the loop stops at the first name that is in neither cache.
			m3DRenderer.stop();

			for (int i = 0; i < m3DModels.length; ++i) {
				if (m3DRenderer.loadObject(m3DModelNames[i]) == null) {

					if (Res.animatedCache.contains(m3DModelNames[i])) {
						m3DModels[i] = Res.animatedCache.get(m3DModelNames[i]);
					} else {
						m3DModels[i] = Res.objectCache.get(m3DModelNames[i]);
					}
					if (m3DModels[i] == null) {
						break;
					}
					m3DModels[i].a(m3DModelNames[i]);

					m3DModels[i].b(m_3DtextureNames[i]);

					m3DModels[i].j(SimpleVector.a());
					m3DModels[i].b(true);
					m3DModels[i].a(m3DRenderer.getShader(UI3DRenderer.SHADER_TYPE.NORMAL));

					// A part gets the body-related calls only when its first call with the body
					// returns false.
					if (i >= 1) {
						if (!m3DModels[i].b(m3DModels[0])) {
							m3DModels[i].k();
							m3DModels[i].f(m3DModels[0]);
						}
					}
					// The body is handled against garage model 1 when at least two exist,
					// otherwise model 0; placing the body is what clears mMotoDirty.
					if (i == 0) {
						// body
						if (Util.loadedModels.length >= 2)
							m3DModels[0].f(Util.loadedModels[1]);
						else
							m3DModels[0].f(Util.loadedModels[0]);
						m3DModels[0].a(0f, 1f, 0f);
						mMotoDirty = false;
					}
					m3DRenderer.addObject(m3DModels[i]);
				}
			}

			// 载入人物模型
			if (m3DRenderer.loadObject(m3DPersonModelName) == null) {
				// The rider comes from the animated cache first, then the object cache; it stays
				// hidden until both models are ready and only then clears mHeroDirty.
				if (Res.animatedCache.contains(m3DPersonModelName)) {
					m3DPersonModel = Res.animatedCache.get(m3DPersonModelName);
				} else {
					m3DPersonModel = Res.objectCache.get(m3DPersonModelName);
				}
				if (m3DPersonModel != null) {
					m3DPersonModel.b(false);
					m3DPersonModel.a(m3DPersonModelName);
					m3DPersonModel.j(SimpleVector.a());
					m3DPersonModel.A();
					m3DPersonModel.a(Init.personOffset);
					// hero
					m3DRenderer.addObject(m3DPersonModel);

					m3DPersonModel.b(m3DPersonTextureName);

					mHeroDirty = false;
				}
			}

			// 是否两个渲染完毕
			if (!mMotoDirty && !mHeroDirty) {
				// Runs only after both models are placed in this call; idle starts only when the
				// channel has nothing playing, and the page is told data is clean once.
				m3DPersonModel.k();
				m3DPersonModel.f(m3DModels[0]);

				if (mChannel.getCurrent() == null) {
					heroSitDown();
				}

				m3DPersonModel.b(true);
				if (mCurrentPage != null) {
					mFirstLoaded = false;
					if (mChannel.getCurrent() == null) {
						mCurrentPage.onDataDirty(false);
					}
				}
			}

			// Per-frame renderer callback: it returns early while anything is still loading,
			// otherwise it refreshes each part from the body's skeleton.
			m3DRenderer.setTransitionListener(new TransitionListener() {
				private boolean mbFirstCall = true;

				@Override
				public void draw() {

					if (m3DModels == null) {
						return;
					}
					if (AsyncLoading.getInstance() == null || AsyncLoading.getInstance().isLoading()) {
						return;
					}
					for (int i = 1; i < m3DModels.length; i++) {
						if (m3DModels[i] != null) {
							updateChildModels(i);
						}
					}
					// The loading image is hidden by a message on the first frame drawn after
					// loading, not directly from the render callback.
					if (mbFirstCall) {
						Message message = new Message();
						message.what = MSG_SHOW_LOADING_IMG;
						message.arg1 = 0;
						mHandler.sendMessage(message);
						mbFirstCall = false;
					}

				}
			});
			m3DRenderer.start();
		}
	}

	/**
	 * 更新子节点，挂到对应关节上
	 */
	final void updateChildModels(int index) {

		// Index 0 is the body, which has no joint; part index i maps to carData.parts[i - 1].
		if (index < 1) {
			return;
		}

		// Looked up with the loaded vehicle id; nothing happens unless the body is an Animated3D
		// and the part entry exists.
		final CarData carData = Init.cars.get(m3DModelIndex);
		if (m3DModels[0] instanceof Animated3D && carData != null && carData.parts != null
				&& carData.parts[index - 1] != null) {

			final Animated3D skel3D = (Animated3D) m3DModels[0];
			final String jointName = carData.parts[index - 1].description;
			// Linear scan of the body's skeleton for the joint whose name equals the part's
			// description; the first match wins and the loop stops.
			for (int j = 0; j < skel3D.S().a(); j++) {
				final String name = skel3D.S().a(j).c();
				if (name.equals(jointName)) {
					// 需要 放在关节的节点上的
					Joint joint = skel3D.S().a(j);
					m3DModels[index].a(skel3D.R().b(joint.a()));
					break;
				}

			}
		}
	}

	/**
	 * 显示广告
	 */
	final void showAdvertisement() {
		// Called from the Handler for MSG_SHOW_AD: shows the resume-position ad and reports the ad
		// load.
		Advertisement.getInstance().showAd(this, Advertisement.AdPositionType.APP_RESUME);
		GameStatsHelper.reportAdLoad(this);
	}

	/**
	 * 开始计时
	 */
	private void startNoTouchAdTimer() {

		// 显示广告的计时器
		if (mTimer == null) {
			// A cancelled java.util.Timer cannot be reused, so stopNoTouchAdTimer nulls both
			// objects and this method rebuilds them.
			mTimer = new Timer();
		}
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					Message showAdMessage = new Message();
					showAdMessage.what = MSG_SHOW_AD;
					if (mHandler != null) {
						mHandler.sendMessage(showAdMessage);
					}
					stopNoTouchAdTimer();
				}
			};
		}
		// mHasStartTimer keeps repeated onResume and ACTION_UP calls from scheduling twice; the
		// delay is 3 × 60 × 1000 = 180000 ms, three minutes without a touch.
		if ((mTimer != null && mTimerTask != null) && !mHasStartTimer) {
			mHasStartTimer = true;
			mTimer.schedule(mTimerTask, 3 * 60 * 1000);
		}

	}

	/**
	 * 停止计时
	 */
	final void stopNoTouchAdTimer() {
		// Called on each ACTION_DOWN and from the timer task itself after it posts MSG_SHOW_AD.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		mHasStartTimer = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CmgameApplication.debugMode = true;
		// Registered first, because MyThread reaches the activity through GameInterface.
		GameInterface.getInstance().setMainActivity(MainActivity.this);
		EngineConfig.debugMode = false;
		AssertUtil.begin("MainActivity onCreate");

		new DailyResetter().update();
		// A manifest meta-data value above 0 clears PlayerInfo.baiHong; a missing or non-positive
		// value sets it.
		if (StringUtil.parseInt(SdCardDeviceRecord
				.readMetaData(this, "MZGAME_BK_SETTING")
				) > 0) {
			PlayerInfo.getInfo().baiHong = false;
		} else {
			PlayerInfo.getInfo().baiHong = true;
		}

		// Every page is registered before InitFirstPage and before any onSwitch call in the extras
		// handling below.
		BasePage.sReset();
		mPages.put(EPAGE.PAGE_MAIN, new MainPage());
		mPages.put(EPAGE.PAGE_SELECT_CAR, new SelectCar());
		mPages.put(EPAGE.PAGE_SELECT_MAP, new SelectMapPage());
		mPages.put(EPAGE.PAGE_SELECT_CHARACTER, new CharacterPage());
		mPages.put(EPAGE.PAGE_TASKS_AND_TOOLS, new SelectItem_2());
		mPages.put(EPAGE.PAGE_STORE_BUY_GOLDE, new StorePage());
		mPages.put(EPAGE.PAGE_DUOBAO, new DuobaoPage());
		mPages.put(EPAGE.PAGE_LUCK, new LuckPage());

		if (!mHasInited) {
			initOnlyOnce();
			mHasInited = true;
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(LayoutRes.background_3d);

		mUILayout = (RelativeLayout) findViewById(IdIds.ui_layout);
		mUILayout.setVisibility(View.VISIBLE);

		// The first page is created before init3DLayout, so the routing below always switches away
		// from a live page.
		InitFirstPage();
		init3DLayout();
		if (m3DRenderer != null) {
			m3DRenderer.setShaderType(UI3DRenderer.SHADER_TYPE.NORMAL);
			m3DRenderer.resume();
		}

		ConversationSystem.init();
		Bundle d = getIntent().getExtras();
		boolean plotDialog = false;
		if (d != null) {
			int plotFlag = d.getInt("state");
			int plotID = d.getInt("task");
			boolean enterTag = d.getBoolean("flag");
			String enter1 = d.getString("fromMain");
			String enter2 = d.getString("toMain");
			String enter3 = d.getString("from");
			String enter4 = d.getString("fromCharacter");
			String enter5 = d.getString("fromLuckGift");

			// Bundle.getInt returns 0 for a missing key, so a missing "state" takes this branch;
			// -1, -2 and -3 go straight to map selection with the plot dialog.
			if (!(plotFlag == -1 || plotFlag == -2 || plotFlag == -3)) {
				// Branches are tried in order and only the first match switches. For example, an
				// extras task equal to the current MAP_ID opens the tasks page with vehicle
				// selection as its back page.
				if (PlayerInfo.getInfo().MAP_ID == plotID) {
					onSwitch(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_TASKS_AND_TOOLS);
				} else if (enterTag) {
					onSwitch(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_UPGRADE_SKILLS);
				} else if ("toSelectMap".equals(enter1)) {
					onSwitch(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_SELECT_MAP);
					plotDialog = true;
				} else if ("race".equals(enter3)) {

					// A "suggest" value becomes the vehicle id through recordIndex, keeping the
					// current rider.
					String newcar = d.getString("suggest");

					if (newcar != null) {
						if (m3DActive) {
							onSwitch(null, EPAGE.PAGE_SELECT_CAR);
							plotDialog = true;
						}
						recordIndex(Integer.parseInt(newcar),
								PlayerInfo.getInfo().PERSON_ID);
					}


				} else if ("Character".equals(enter4)) {
					onSwitch(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_SELECT_CHARACTER);
				} else if (enter2 != null && enter2.equals("fromTorace")) {
					onSwitch(null, EPAGE.PAGE_MAIN);
				} else if ("returnToLuckGift".equals(enter5)) {
					onSwitch(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_LUCK);
				}
			} else {
				onSwitch(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_SELECT_MAP);
				plotDialog = true;
			}
		}

		if (plotDialog) {
			// While the plot dialog runs, mPlotDialogFinished stays false, and update() skips the
			// page-switch sound until the listener fires.
			ConversationSystem.getInstance().start(mCurrentPage, new TriggerListener(this) {
				@Override
				public void onTriggered(Object param) {
					super.onTriggered(param);
					mPlotDialogFinished = true;
				}
			});
		} else {
			mPlotDialogFinished = true;
		}

		// Needs m3DRenderer, so it must follow init3DLayout.
		mChannelIndex = ChannelPool.acquire();
		mChannel = m3DRenderer.getUiHelper().getChannel(mChannelIndex);

		AssertUtil.end("MainActivity onCreate");

		// Loads the garage models that update3D and update() wait for.
		Util.loadGarageResources(this);
		m_bDestroyed = false;

		mGestureDetector = new GestureDetector(this);

		mTimer = null;
		mTimerTask = null;
		mHasStartTimer = false;
	}

	/**
	 * 初始化首个页面
	 */
	private void InitFirstPage() {
		// Instance field, true only until the first call, so the first page is created once per
		// activity instance.
		if (TheFirstPage) {
			mCurrentPage = mPages.get(FIRST_PAGE);
			if (mCurrentPage != null) {
				mCurrentPage.onPreCreate(true);
				mCurrentPage.onCreate();
				mCurrentPage.onPostCreate();
				mCurrentPage.onResume();
				mCurPageId = FIRST_PAGE;
			}
			TheFirstPage = false;
		}
	}

	/**
	 * 重置摄像机状态
	 */
	public void BackToMainCamera() {
		// Fixed main camera: looking down -Z with +Y up, from position (-25, 20, 140).
		m3DRenderer.cameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;
		SimpleVector dir = SimpleVector.a(0, 0, -1);
		SimpleVector up = SimpleVector.a(0, 1, 0);
		SimpleVector pos = SimpleVector.a(-25, 20, 140);
		m3DRenderer.startTransition(dir, up, pos, 1.0f);
	}

	/**
	 * A null view is ignored; otherwise the UI layout is left holding only that view.
	 */
	public void resetView(View v) {
		if (v == null) {
			return;
		}
		if (mUILayout != null) {
			mUILayout.removeAllViews();
			mUILayout.addView(v);
		}
	}

	private boolean TheFirstPage = true;

	@Override
	protected void onResume() {
		super.onResume();

		// mIsReIntent is never set true in the shown code, so this branch does not run there.
		if (mIsReIntent) {
			return;
		}
		mPause = false;
		// Memory is reported only while the new-player gift flag is set; the no-touch ad countdown
		// restarts on every resume.
		if (isNewPlayer()) {
			GameStatsHelper.reportMemory((Context) this);
		}
		if (mCurrentPage != null) {
			mCurrentPage.onResume();
		}
		startNoTouchAdTimer();
	}

	public void onSwitch(EPAGE backPage, EPAGE page) {
		// Switching to the page already shown, or to one not in mPages, is ignored; for example
		// onSwitch(null, PAGE_MAIN) while on PAGE_MAIN does nothing.
		if (mCurPageId == page || !mPages.containsKey(page)) {
			return;
		}

		mBackPage = backPage;
		mNextPage = page;
		mState = ESTATE.ESWITCH_PAGE_EXIT;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Only stops page updates in update(); MyThread and the tick loop keep running.
		mPause = true;
	}

	@Override
	protected void onDestroy() {

		if (mIsReIntent) {
			mIsReIntent = false;
			super.onDestroy();
			return;
		}

		// The thread is joined before the renderer is released, so update3D cannot run against
		// released state.
		try {
			mThread.terminate();
			mThread.join();
			mThread = null;
		} catch (InterruptedException e1) {
		}
		if (mVIPDialog != null) {
			mVIPDialog.dismiss();
			mVIPDialog = null;
		}

		m_bDestroyed = true;

		// Pending ticks and clicks are dropped before the renderer and pages go away; the null
		// lets other threads see the Handler is gone.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;

		// The world is cleared and released, and the pooled channel and conversation state are
		// returned before the layouts are emptied.
		m3DRenderer.clearWorld();
		m3DRenderer.release();
		m3DRenderer = null;

		ChannelPool.release(mChannelIndex);

		ConversationSystem.getInstance().reset();

		BasePage.sReset();

	    mUILayout.removeAllViews();


		((LinearLayout) findViewById(IdIds.bg_3d_layout)).removeAllViews();

		if (mPages != null) {
			mPages.clear();
			mPages = null;
		}
		mCurrentPage = null;

		m3DModels = null;
		m3DModelNames = null;
		m_3DtextureNames = null;
		m3DModelFileNames = null;
		m3DPersonModel = null;
		mAnimation = null;
		mDebugMenu = null;

		GameInterface.getInstance().setMainActivity((MainActivity) null);

		World.a((Thread) null);

		stopNoTouchAdTimer();
		super.onDestroy();
		Logger.error("kwalker", "onDestroy");

		// Set only by doExit, so a plain finish() destroys the activity without ending the
		// process.
		if (mIsExitGame) {
			mIsExitGame = false;
			System.exit(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Fee.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// With a page open and a view with the back id on screen, Back acts as a click on it;
		// otherwise the exit dialog appears.
		if (mCurrentPage == null) {
			exit();
		} else {
			View back = findViewById(IdIds.back);
			if (back == null) {
				exit();
			} else {
				mCurrentPage.onClick(back);
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
    public boolean onTouchEvent(MotionEvent evt) {

        if (m3DRenderer != null) {
            // ACTION_DOWN captures the pointer, the current pitch, yaw and distance, and resets
            // the pinch baseline to -1.
            if (evt.getAction() == MotionEvent.ACTION_DOWN) {
                m3DCameraLastX = evt.getX();
                m3DCameraLastY = evt.getY();
                mCameraAngleX = m3DRenderer.getPitch();
                mCameraAngleY = m3DRenderer.getYaw();
                m3DCameraLastDist = -1.0f;
                m_3DcameraDist = m3DRenderer.getDistance();

                m3DRenderer.startAnimation(false, 0);
            } else if (evt.getAction() == MotionEvent.ACTION_MOVE) {

                if (evt.getPointerCount() == 1) {
                    float dx = evt.getX() - m3DCameraLastX;
                    float dy = evt.getY() - m3DCameraLastY;

                    m3DCameraLastX = evt.getX();
                    m3DCameraLastY = evt.getY();

                    // 100 px of drag changes the angle by 1, so a 157 px horizontal drag adds
                    // about 1.57 to yaw.
                    mCameraAngleY += dx / 100;
                    mCameraAngleX += dy / 100;

                    // Keeps yaw within 0 to 2π; for example, -0.2 becomes about 6.08.
                    if (mCameraAngleY > (float) (Math.PI * 2)) {
                        mCameraAngleY -= (float) (Math.PI * 2);
                    } else if (mCameraAngleY < 0) {
                        mCameraAngleY += (float) (Math.PI * 2);
                    }

                    if (mCameraAngleY > (float) (Math.PI * 2)) {
                        mCameraAngleY -= (float) (Math.PI * 2);
                    } else if (mCameraAngleY < 0) {
                        mCameraAngleY = (float) (Math.PI * 2) + mCameraAngleY;
                    }

                    // Each angle is read back from the renderer after it is set, so the next move
                    // builds on the renderer's value.
                    m3DRenderer.setPitch(mCameraAngleX);
                    mCameraAngleX = m3DRenderer.getPitch();
                    m3DRenderer.setYaw(mCameraAngleY);
                    mCameraAngleY = m3DRenderer.getYaw();
                } else if (evt.getPointerCount() == 2) {
                    // Finger-to-finger distance.
                    float dx = evt.getX() - evt.getX(1);
                    // Pinch zoom: the first two-finger move sets the baseline, and later moves
                    // scale the distance captured at that moment.
                    float dy = evt.getY() - evt.getY(1);
                    float dist = (float) Math.sqrt(dx * dx + dy * dy);

                    if (m3DCameraLastDist < 0) {
                        m3DCameraLastDist = dist;
                        m_3DcameraDist = m3DRenderer.getDistance();
                    } else {
                        // Changes within 50 px of the baseline are ignored. A baseline of 200 px
                        // pinched out to 400 px gives f = 0.5, halving the starting distance.
                        if (Math.abs(m3DCameraLastDist - dist) > 50) {
                            float f = m3DCameraLastDist / dist;
                            m3DRenderer.setDistance(f * m_3DcameraDist);
                        }
                    }
                }
            } else if (evt.getAction() == MotionEvent.ACTION_UP) {
                // Released fingers restart the renderer's animation with 100 instead of 0.
                m3DRenderer.startAnimation(false, 100);
            }
        }

        // The gesture detector sees every event, so onFling gets the same stream as the camera
        // code.
        mGestureDetector.onTouchEvent(evt);
        return super.onTouchEvent(evt);
    }

	@Override
	public void openOptionsMenu() {
		super.openOptionsMenu();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Any touch stops the three-minute ad countdown, and lifting the finger restarts it.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stopNoTouchAdTimer();
			break;
		case MotionEvent.ACTION_UP:
			startNoTouchAdTimer();
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	public void onClick(View v) {
		// Clicks are posted rather than handled inline, so click() always runs on the Handler's
		// thread; before init3DLayout or after onDestroy the click is dropped.
		Message message = Message.obtain();
		message.what = MSG_CLICK;
		message.obj = v;
		if (mHandler != null) {
			mHandler.sendMessage(message);
		}
	}

	public Object3D getMotorModel() {
		// Throws while m3DModels is null; entry 0 stays null until onLoadingFinished fills it.
		return m3DModels[0];
	}

	public Object3D[] getM3DModels() {
		return m3DModels;
	}

	public Object3D getM3DPersonModel() {
		return m3DPersonModel;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return false;
	}

	public void dummy(View view) {
		// do nothing, not interferrent.
	}

	public void exit(View v) {
		exit();
	}

	public void exit() {
		// One pay SDK type gets the AlertDialog confirmation; all others get ExitGameDialog.
		if (SdkConfig.paySdkType == PaySdkFactory.PaySdkType.DIANXIN) {
			exitNotice();
		} else {
			ExitGameDialog dialog = new ExitGameDialog(this);
			dialog.show();
		}
	}

	public AnimeChannel getAnimeChannel() {
		return mChannel;
	}

	public void playAnimation(String animeType) {
		// Requires an animated rider; the animation is queued on the same channel as the idle
		// animation and set to loop.
		if (m3DPersonModel == null || !(m3DPersonModel instanceof Animated3D)) {
			return;
		}
		final AnimeChannel channel = m3DRenderer.getUiHelper().getChannel(mChannelIndex);
		mAnimation = new ModelAnimation(animeType, m3DPersonModel, 1);
		channel.add(mAnimation);
		channel.setLoop(true);
		channel.start();
	}

	public void playGoldStarAnim() {
		if (mUILayout != null) {
			// Eight star views, started with values 1 to 4 twice over; called after each page
			// finishes entering.
			Util.playGoldAnimation(this, (ImageView) mUILayout.findViewById(IdIds.star_shining_1), 1);
			Util.playGoldAnimation(this, (ImageView) mUILayout.findViewById(IdIds.star_shining_2), 2);
			Util.playGoldAnimation(this, (ImageView) mUILayout.findViewById(IdIds.star_shining_3), 3);
			Util.playGoldAnimation(this, (ImageView) mUILayout.findViewById(IdIds.star_shining_4), 4);

			Util.playGoldAnimation(this, (ImageView) mUILayout.findViewById(IdIds.star_shining_5), 1);
			Util.playGoldAnimation(this, (ImageView) mUILayout.findViewById(IdIds.star_shining_6), 2);
			Util.playGoldAnimation(this, (ImageView) mUILayout.findViewById(IdIds.star_shining_7), 3);
			Util.playGoldAnimation(this, (ImageView) mUILayout.findViewById(IdIds.star_shining_8), 4);
		}
	}

	public void exchange(View view) {
		if (mExchange == null) {
			mExchange = new RedeemDialog();
		}
		mExchange.showInputDialog();
	}

	public boolean isDataDirty() {
		// True while either a vehicle or a rider has been requested but not yet placed by
		// onLoadingFinished.
		return mMotoDirty || mHeroDirty;
	}

	public long getDelta() {
		return mDeltaTime;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}

		// A horizontal travel of more than 60 px to the right calls onFlipLeft, and more than 60
		// px to the left calls onFlipRight; true is returned either way.
		if (e2.getX() - e1.getX() > 60.0f) {
			if (mCurrentPage != null) {
				mCurrentPage.onFlipLeft();
			}
		} else if (e2.getX() - e1.getX() < -60.0f && mCurrentPage != null) {
			mCurrentPage.onFlipRight();
		}

        return true;

    }

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The stored intent is replaced, but the extras routing runs only in onCreate, not here.
		setIntent(intent);
	}

	public void prepareRelease() {
		// Removes the per-frame callback that onLoadingFinished installed, with the renderer
		// stopped around the change.
		m3DRenderer.stop();
		m3DRenderer.setTransitionListener(null);
		m3DRenderer.start();
	}
}

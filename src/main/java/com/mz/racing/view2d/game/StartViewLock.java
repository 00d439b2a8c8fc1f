/*
 * Draws the 3, 2, 1, GO start countdown on a translucent surface placed above the other views,
 * using its own drawing thread. surfaceCreated starts run() on a new thread the first time, and
 * while that thread runs, later calls redraw the current frame. run() advances an elapsed clock in
 * 30 ms steps and draws one bitmap per mFrameDuration. It fires sounds and messages when GO
 * appears, then posts StartViewFinishTask to the UI thread. With mSkipAnimation set, frames are
 * shorter and the side lights and borders are not drawn.
 */
package com.mz.racing.view2d.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.common.util.math.RandomUtil;
import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.b.text.RawRes;
import com.mz.gui.customview.ViewScale;
import com.mz.jpctl.debug.DebugLog;
import com.mz.baseutils.Logger;
import com.mz.jpctl.audio.MusicManager;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.util.ThreadUtil;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.ActivityLifecycleHelper;
import com.mz.racing.main.GameInterface;

public class StartViewLock extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	private SurfaceHolder mHolder;

	private Bitmap[] mStarBitmaps;    //3、2、1、GO
	private Bitmap[] mLightBitmaps;    //左右灯

	private Paint mBitmapPaint;
	private Paint mBackgroundPaint;

	private Matrix mMatrix;

	/**
	 * Set by surfaceCreated when it starts the thread and cleared at the end of run(); while true,
	 * a new surfaceCreated redraws instead of starting a second thread.
	 */
	private boolean mRunning = false;
	/**
	 * Countdown clock in milliseconds, advanced by 30 per loop; divided by mFrameDuration it gives
	 * the bitmap index.
	 */
	private int mElapsed = 0;
	/**
	 * Milliseconds each countdown bitmap is shown; run() sets it to 750 when skipping, otherwise
	 * 1000.
	 */
	public long mFrameDuration = 1000;

	/**
	 * Index whose first frame was already handled; -1 makes the next frame count as new.
	 */
	private int mLastIndex = -1;
	private float mScreenWidth;    //执行动画的屏幕宽度和高度
	private float mScreenHeight;

	/**
	 * Fractions of screen height covered by the black top and bottom bars; they stay 0.1 until
	 * measured from the activity's border images.
	 */
	private float mTopBorderRatio = 0.1f;
	private float mBottomBorderRatio = 0.1f;
	private boolean mBorderMeasured;

	/**
	 * Becomes true at each new countdown index and false again once GO is drawn successfully.
	 */
	public boolean mGoShown = false;

	public boolean mSkipAnimation;

	public StartViewLock(Activity activity) {
		super(activity);
		initView(activity);
	}

	/**
	 * Blocks the drawing thread on the class monitor while RaceActivity.mActivityPause is true.
	 * The flag is checked once, so after a notify on StartViewLock.class, or an interrupt, which
	 * is only printed, the method returns without checking the flag again.
	 */
	private void waitIfPaused() {
		synchronized (StartViewLock.class) {
			if (RaceActivity.mActivityPause) {
				DebugLog.log("view2d", "wait RaceActivity");
				try {
					StartViewLock.class.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void initView(Activity context) {
		mHolder = getHolder();
		mHolder.addCallback(this);
		mBitmapPaint = new Paint();

		DisplayMetrics display = context.getResources().getDisplayMetrics();
		mScreenWidth = display.widthPixels;
		mScreenHeight = display.heightPixels;

		mBackgroundPaint = new Paint();
		mBackgroundPaint.setColor(Color.BLACK);

		mBorderMeasured = false;

		mSkipAnimation = false;

		// Swaps the sizes when the display reports portrait, so drawing uses landscape dimensions;
		// for example, 1080x1920 becomes width 1920 and height 1080.
		if (mScreenWidth < mScreenHeight) {
			DebugLog.log("view2d", "start view width < height");
			float temp = mScreenHeight;
			mScreenHeight = mScreenWidth;
			mScreenWidth = temp;
		}

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// inScaled false keeps the bitmaps at their pixel size; scaling is applied later through
		// the matrix with the ViewScale factors.
		opts.inScaled = false;

		Bitmap countImage03 = BitmapFactory.decodeResource(getResources(), DrawableIds.game_star_3, opts);
		Bitmap countImage02 = BitmapFactory.decodeResource(getResources(), DrawableIds.game_star_2, opts);
		Bitmap countImage01 = BitmapFactory.decodeResource(getResources(), DrawableIds.game_star_1, opts);
		Bitmap countImageGo = BitmapFactory.decodeResource(getResources(), DrawableIds.game_star_go, opts);

		mStarBitmaps = new Bitmap[]{
				countImage03,
				countImage02,
				countImage01,
				countImageGo};

		Bitmap lightImage02 = BitmapFactory.decodeResource(getResources(), DrawableIds.game_start_light_2, opts);
		Bitmap lightImage01 = BitmapFactory.decodeResource(getResources(), DrawableIds.game_start_light_1, opts);

		// [0] is light 2, drawn above centre and sliding left; [1] is light 1, drawn below centre
		// and sliding right.
		mLightBitmaps = new Bitmap[]{lightImage02, lightImage01};

		// The translucent format together with drawing on top lets cleared pixels show the views
		// beneath the surface.
		mHolder.setFormat(PixelFormat.TRANSLUCENT);
		this.setZOrderOnTop(true);

		mMatrix = new Matrix();
	}

	/**
	 * Draws black bars that shrink as percent goes from 0 to 1. run() passes elapsed/frame minus
	 * 2, so the bars stay full for the first two frames, open during the third, and are gone at
	 * GO.
	 */
	private void drawBorders(Canvas canvas, float percent) {
		if (mSkipAnimation) return;
		//计算上下边框的比重
		if (!mBorderMeasured) {
			RaceActivity activity = GameInterface.getInstance().getRaceActivity();
			ImageView view = (ImageView) activity.findViewById(IdIds.top_border_image);
			if (view != null) {
				mTopBorderRatio = ((float) view.getHeight()) / mScreenHeight;
			}
			view = (ImageView) activity.findViewById(IdIds.bottom_border_image);
			if (view != null) {
				mBottomBorderRatio = ((float) view.getHeight()) / mScreenHeight;
			}
			mBorderMeasured = true;
		}

		//填充上下边框
		//limit percent to [0, 1]
		if (percent < 0) {
			percent = 0;
		}
		if (percent >= 1) {
			percent = 1;
		}

		//top
		float topFactor = 1.0f - percent;
		canvas.drawRect(0, 0, mScreenWidth, mScreenHeight * mTopBorderRatio * topFactor, mBackgroundPaint);

		//bottom
		float bottomFactor = 1.0f - mBottomBorderRatio + mBottomBorderRatio * percent;
		canvas.drawRect(0, mScreenHeight * bottomFactor, mScreenWidth, mScreenHeight, mBackgroundPaint);
	}

	/**
	 * Draws one whole frame onto the locked canvas in this order: clear, two sliding side lights,
	 * the centred countdown bitmap, then the borders. It returns false when no canvas can be
	 * locked, which lets run() retry that index.
	 */
	private boolean drawStarFrame(Bitmap bitmap, float percent) {
		Canvas canvas = mHolder.lockCanvas();
		if (canvas == null)
			return false;
		// CLEAR wipes the whole surface to transparent; SRC then makes the bitmaps replace pixels
		// instead of blending with earlier content.
		mBitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPaint(mBitmapPaint);
		mBitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		mMatrix.reset();
		float scaleX = ViewScale.getScaleX(this.getContext());    //图片此处于居中状态，只需要计算一次即可
		float scaleY = ViewScale.getScaleY(this.getContext());
		float TZoom = 1.0f;
		// Falls from 1 toward 0 across each frame; for example, 100 ms into a 1000 ms frame it is
		// 0.9.
		float percentCount = 1.0f - (float) (mElapsed % mFrameDuration) / mFrameDuration;

		mMatrix.reset();

		if (!mSkipAnimation) {
			// The angle runs from -π/4 to just under 3π/4 across each frame; for example, delta 0
			// gives -π/4, delta 250 of 1000 gives 0 and delta 500 gives π/4.
			float delta = mElapsed % mFrameDuration;
			float angle = (((float) (delta * 2) / mFrameDuration) - 0.5f) * ((float) Math.PI / 2);
			float sin = RandomUtil.sin(angle) / RandomUtil.cos(angle);
			float distance = 0.0f;
			if (sin > 0) {
				distance = sin * sin;
			} else {
				distance = sin * sin * -1;
			}
			// Maps the signed square of the ratio to a fraction of screen width: a ratio of -1
			// gives 0, 0 gives 0.5 and 1 gives 1.
			distance = (1 + distance) * 0.5f;

			// Light 1 starts at -0.1 of the width and moves right by this amount; light 2 starts
			// at 0.9 and moves left by the same amount.
			float firstDistance = distance * mScreenWidth;
			float secondDistance = distance * mScreenWidth;
			float orgLeftFloat = -0.1f * mScreenWidth;
			float orgRightFloat = 0.9f * mScreenWidth;
			this.mBitmapPaint.setAlpha(255);
			mMatrix.postScale(scaleX, scaleY);
			mMatrix.postTranslate(firstDistance + orgLeftFloat, (mScreenHeight + bitmap.getHeight() * scaleY) / 2);    //此图片定位于居中偏下的位置
			canvas.drawBitmap(mLightBitmaps[1], mMatrix, mBitmapPaint);

			mMatrix.reset();
			mMatrix.postScale(scaleX, scaleY);
			mMatrix.postTranslate(orgRightFloat - secondDistance, (mScreenHeight - bitmap.getHeight() * scaleY) / 2 - mLightBitmaps[0].getHeight() * scaleY);    //此图片定位于居中偏上的位置
			canvas.drawBitmap(mLightBitmaps[0], mMatrix, mBitmapPaint);
			mMatrix.reset();
		}

		// During the first tenth of each frame the bitmap fades in and shrinks from 3x to 1x; for
		// example, percentCount 0.95 gives alpha 127 and zoom 2.0.
		if (percentCount > 0.9f) {
			mBitmapPaint.setAlpha((int) ((1.0f - percentCount) * 10 * 255));
			TZoom = 1.0f + (percentCount - 0.9f) * 10 * 2;
		} else {
			mBitmapPaint.setAlpha(255);
		}

		mMatrix.postScale(scaleX * TZoom, scaleY * TZoom);    //图片此处于居中状态，只需要计算一次即可
		mMatrix.postTranslate((mScreenWidth - bitmap.getWidth() * scaleX * TZoom) / 2, (mScreenHeight - bitmap.getHeight() * scaleY * TZoom) / 2);    //此图片定位于居中位置
		canvas.drawBitmap(bitmap, mMatrix, mBitmapPaint);

		// Borders are drawn last so they cover the lights and the bitmap.
		drawBorders(canvas, percent);

		mHolder.unlockCanvasAndPost(canvas);

		return true;
	}

	/**
	 * Body of the drawing thread; it ends by handing off to StartViewFinishTask.
	 */
	@Override
	public void run() {

		if (mSkipAnimation) {
			mFrameDuration = 750;
		} else {
			mFrameDuration = 1000;
		}

		// Message 8 goes to GameViewManager's handler once, before the countdown begins.
		Message loadingOver = Message.obtain();
		loadingOver.what = 8;
		GameViewManager.getInstance().handler.sendMessage(loadingOver);

		int pos = RandomUtil.nextInt(1);
		int voiceId = (pos == 0 ? RawRes.voice_start_1 : RawRes.voice_start_2);

		SoundManager.getInstance().playVoice(voiceId);

		mElapsed = 0;

		// Loops for four frames: 4000 ms normally and 3000 ms when skipping. For example, elapsed
		// 2130 with a 1000 ms frame gives index 2, the "1" bitmap, and drawPercent 0.13.
		while (mElapsed < mStarBitmaps.length * mFrameDuration) {

			int index = (int) (mElapsed / mFrameDuration);
			float percent = (float) mElapsed / mFrameDuration;
			float drawPercent = percent - 2.0f;

			// Drawing halts here while the activity is paused.
			waitIfPaused();
			boolean ok = drawStarFrame(mStarBitmaps[index], drawPercent);

			// Side effects run only on the first frame of each index.
			if (mLastIndex != index) {
				mLastIndex = index;

				mGoShown = true;

				//Go
				if (ok) {
					switch (index) {
						// At GO it plays the go sound and starts race music if none is playing.
						// With animation enabled and a passive equip present, it also sends
						// message 33.
						case 3:
							mGoShown = false;
							SoundManager.getInstance().play(RawRes.go, false);
							if (!MusicManager.getInstance().isPlaying()) {
								ActivityLifecycleHelper.playRaceMusic();
							}

							if (!mSkipAnimation && GameViewManager.getInstance().hasPassiveEquip()) {
								Message activeRes = Message.obtain();
								activeRes.what = 33;
								GameViewManager.getInstance().handler.sendMessage(activeRes);
							}
							break;
					}
				} else {
					// Retries a failed first frame: subtracting 30 cancels the += 30 below, except
					// at 0, where the clamp lets the clock advance anyway. Resetting mLastIndex
					// makes the same index count as new again.
					mElapsed -= 30;
					mLastIndex = -1;
					if (mElapsed < 0) {
						mElapsed = 0;
					}
				}
			}
			ThreadUtil.sleep(30);

			mElapsed += 30;
		}
		// Clearing the flag lets a later surfaceCreated start a fresh thread.
		mRunning = false;
		mElapsed = 0;

		// post runs the finish task on the UI thread, because it changes view visibility.
		post(new StartViewFinishTask(this));
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Logger.log("startView surface changed!");
	}

	/**
	 * Runs each time the surface is created. If the thread is still running, it redraws the
	 * current bitmap with percent 0, which gives full borders. The index is capped at 3, so an
	 * elapsed of 4000 still maps to GO.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		Logger.log("startView surface created!");

		Logger.log("start startViewDrawingThread");
		if (mRunning) {
			Bitmap item = mStarBitmaps[Math.min((int) (mElapsed / mFrameDuration), mStarBitmaps.length - 1)];
			drawStarFrame(item, 0);
		} else {
			mRunning = true;
			Thread thread = new Thread(this);
			thread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.log("startView surface destroyed!");
	}
}

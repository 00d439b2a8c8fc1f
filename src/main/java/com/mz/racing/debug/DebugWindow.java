/*
 * Base for floating debug overlays that run as a Service. A subclass supplies the layout, size,
 * position, gravity, labels and tick interval, and this class adds the view to the WindowManager
 * and drives periodic updates. startWindow and stopWindow both send an intent to the same service;
 * onStartCommand builds the window on the first plain start and clears running on a "close"
 * action. The worker thread started there calls onTick off the UI thread and uses handler, created
 * on the thread running onStartCommand, to move UI work back onto it.
 */
package com.mz.racing.debug;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.mz.baseutils.Logger;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 便携式调试窗体
 * 
 */
public abstract class DebugWindow extends Service {

	// 用于更新UI
	protected Handler handler;
	// 视图对象
	protected View view;
	// 更新的标识符
	volatile boolean running;
	// 视图属性
	private WindowManager.LayoutParams layoutParams;
	// 格式化
	protected DecimalFormat format;

	public static void stopWindow(Context context, Class<?> windowClass) {
		Logger.log("disable debug window");
		Intent intent = new Intent();
		intent.setClass(context.getApplicationContext(), windowClass);
		// onStartCommand matches this exact action string.
		intent.setAction("close");
		context.startService(intent);
		Logger.log("send msg to stop service");
	}

	public static void startWindow(Context context, Class<?> windowClass) {
		Intent intent = new Intent();
		intent.setClass(context.getApplicationContext(), windowClass);
		context.startService(intent);
	}

	/*
	 * 用于UI更新线程的方法
	 */
	// 获取调试窗体的对齐方式，参考WindowManager.LayoutParams
	abstract int getGravity();

	// 获取更新时间间隔，毫秒为单位
	abstract long getUpdateInterval();

	/*
	 * 定义界面元素用的
	 */
	// 获取布局资源id
	protected abstract int getLayoutResId();

	// 获取宽度
	protected abstract int getWidth();

	// 获取高度
	protected abstract int getHeight();

	// 获取位置X
	protected abstract int getX();

	// 获取位置Y
	protected abstract int getY();

	// 初始化标签，即读取字符串资源
	protected abstract void loadLabels();

	/**
	 * 更新界面（不在UI线程） 可以做逻辑更新、取数据等,不可以执行UI操作
	 * 
	 * 执行频率为{@link #getUpdateInterval()}
	 */
	protected abstract void onTick();

	/**
	 * Called by the worker thread once its loop ends; the runnable runs on the thread that created
	 * handler.
	 */
	void postUpdate() {
		handler.post(new PostUpdateRunnable(this));
	}

	/**
	 * Needs initView to have filled view and layoutParams first. format is also created here, so
	 * subclasses can use it once the window is attached; for example, 48.0 formats as "48.00".
	 */
	private void attachView() {
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		wm.addView(view, layoutParams);
		// 格式化类
		format = new DecimalFormat("####0.00");
		format.setRoundingMode(RoundingMode.HALF_UP);
	}

	private void initView() {
		// 初始化界面
		view = LayoutInflater.from(getApplicationContext()).inflate(
				getLayoutResId(), null);
		// 禁用视图
		view.setEnabled(false);
		// 设置布局参数
		layoutParams = new WindowManager.LayoutParams();
		// 半透明
		layoutParams.format = PixelFormat.TRANSLUCENT;
		// TYPE_SYSTEM_ERROR
		layoutParams.type = 2010;
		// 对齐方式
		layoutParams.gravity = getGravity();
		// 窗体不接受焦点
		layoutParams.flags |= 8;
		// 布局在整个屏幕内
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		// 横屏
		layoutParams.screenOrientation = 0;
		// 位置
		layoutParams.x = getX();
		layoutParams.y = getY();
		// 长宽
		layoutParams.width = getWidth();
		layoutParams.height = getHeight();
	}

	// 启动更新线程
	private void startUpdateThread() {
		new Thread(new DebugWindowThread(this)).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.log("debug window on create");
	}

	/**
	 * A null intent, or one with no action, takes the start path; an intent with any action other
	 * than "close" is ignored.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Logger.log("debug window onStartCommand");
		if (intent != null && intent.getAction() != null) {
			String action = intent.getAction();
			if (action.equals("close")) {
				running = false;
				Logger.log("stop service");
				stopSelf();
			}
		} else {
			// running stops a second start from building a second view and thread while one is
			// live.
			if (running) {
				return START_NOT_STICKY;
			} else {
				running = true;
			}
			// 初始化视图
			initView();
			// 附加视图
			attachView();
			// 读入标签字符串
			loadLabels();
			// handler must exist before the thread starts, because onTick implementations post to
			// it straight away.
			handler = new Handler();
			// 创建线程
			startUpdateThread();
		}
		return START_NOT_STICKY;
	}

}

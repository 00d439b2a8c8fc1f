/*
 * Memory overlay pinned to the top-left corner that refreshes once a second. Each tick runs on the
 * worker thread, refreshes MemoryMonitor's figures and posts a runnable to handler. showMemInfo,
 * which must run on the UI thread, then reads those figures together with the Java runtime and
 * native heap sizes. It writes them in megabytes with two decimals into the text views of
 * debug_window_mem, each prefixed by a label loaded once in loadLabels.
 */
package com.mz.racing.debug;

import android.os.Debug;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.debug.MemoryMonitor;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.b.text.StringRes;

public class MemProfilingWindow extends DebugWindow {

	// 标签
	private String usedLabel;
	private String vmAllocLabel;
	private String vmFreeLabel;
	private String systemFreeLabel;
	private String appLimitLabel;
	private String nativeMaxLabel;
	private String nativeAllocLabel;
	private String nativeFreeLabel;
	private String appTotalLabel;
	

	
	@Override
	int getGravity() {
		return Gravity.TOP | Gravity.LEFT;
	}

	@Override
	long getUpdateInterval() {
		return 1000;
	}

	@Override
	protected int getLayoutResId() {
		return LayoutRes.debug_window_mem;
	}

	@Override
	protected int getWidth() {
		return LayoutParams.WRAP_CONTENT;
	}

	@Override
	protected int getHeight() {
		return LayoutParams.WRAP_CONTENT;
	}

	@Override
	protected int getX() {
		return 0;
	}

	@Override
	protected int getY() {
		return 0;
	}

	@Override
	protected void loadLabels() {
		usedLabel = getResources().getString(StringRes.mem_vm_used);
		vmAllocLabel = getResources().getString(StringRes.mem_vm_alloc);
		vmFreeLabel = getResources().getString(StringRes.mem_vm_free);
		systemFreeLabel = getResources().getString(StringRes.mem_system_free);
		appLimitLabel = getResources().getString(StringRes.mem_app_limit);
		nativeMaxLabel = getResources().getString(StringRes.mem_native_max);
		nativeAllocLabel = getResources().getString(StringRes.mem_native_alloc);
		nativeFreeLabel = getResources().getString(StringRes.mem_native_free);
		appTotalLabel = getResources().getString(StringRes.mem_app_total);
	}
	
	/**
	 * Runs on the worker thread every getUpdateInterval ms; refresh completes before the post, so
	 * the UI reads this tick's values.
	 */
	@Override
	protected void onTick() {
		//在这里获取数据，做逻辑，但不执行UI操作
		MemoryMonitor.getInstance().refresh();
		// 在主线程更新界面
		postMemInfo();
	}
	
	/**
	 * Each byte count is divided by 1024 twice; for example, 50331648 bytes gives 48.0 and is
	 * shown as "48.00M". appLimit is appended as is, without the formatter.
	 */
	final void showMemInfo() {
		TextView systemFree = ((TextView) (view.findViewById(IdIds.mem_1)));
		AssertUtil.assertNotNull(systemFree);
		systemFree.setText(systemFreeLabel
				+ format.format(MemoryMonitor.getInstance().systemFree) + "M");
		((TextView) (view.findViewById(IdIds.mem_2))).setText(appLimitLabel
				+ MemoryMonitor.getInstance().appLimit + "M");
		// vm
		TextView mem_4 = ((TextView) (view.findViewById(IdIds.mem_4)));
		float totalMemory = Runtime.getRuntime().totalMemory() * 1F / 1024 / 1024;
		mem_4.setText(vmAllocLabel + format.format(totalMemory) + "M");
		// 空闲内存
		float freeMemory = Runtime.getRuntime().freeMemory() * 1F / 1024 / 1024;
		((TextView) (view.findViewById(IdIds.mem_5))).setText(usedLabel
				+ format.format(totalMemory - freeMemory) + "M");
		((TextView) (view.findViewById(IdIds.mem_6))).setText(vmFreeLabel
				+ format.format(freeMemory) + "M");
		// native
		TextView mem_7 = ((TextView) (view.findViewById(IdIds.mem_7)));
		float nativeMem = Debug.getNativeHeapSize() * 1F / 1024 / 1024;
		mem_7.setText(nativeMaxLabel + format.format(nativeMem) + "M");
		TextView mem_8 = ((TextView) (view.findViewById(IdIds.mem_8)));
		// nativeMem is reassigned here, so the app total below adds the allocated native size, not
		// the heap size: for example, VM used 20.00M plus native allocated 15.50M shows 35.50M.
		nativeMem = Debug.getNativeHeapAllocatedSize() * 1F / 1024 / 1024;
		mem_8.setText(nativeAllocLabel + format.format(nativeMem) + "M");
		TextView mem_9 = ((TextView) (view.findViewById(IdIds.mem_9)));
		float nativeMem2 = Debug.getNativeHeapFreeSize() * 1F / 1024 / 1024;
		mem_9.setText(nativeFreeLabel + format.format(nativeMem2) + "M");
		((TextView) (view.findViewById(IdIds.mem_3))).setText(appTotalLabel
				+ format.format((totalMemory - freeMemory) + nativeMem) + "M");
	}

	/**
	 * 图像操作必须要在主线程进行，不然就是抛异常了
	 */
	private void postMemInfo() {
		handler.post(new AttachViewRunnable(this));
	}
}

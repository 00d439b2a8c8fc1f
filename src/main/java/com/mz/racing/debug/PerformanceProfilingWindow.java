/*
 * Overlay in the bottom-right corner that reports scene statistics every 500 ms for the World held
 * in the static world field. Each tick runs on the worker thread: collectStats walks the world's
 * objects into the count fields, and drawCalls copies the static drawCallCount. A posted runnable
 * then has showPerformanceInfo write these values, plus gameController's FPS, into the text views.
 * world and gameController are static, are set from outside and are read every tick; onDestroy
 * clears both.
 */
package com.mz.racing.debug;

import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.mz.jpctl.context.GameController;
import com.mz.jpctl.debug.AssertUtil;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.b.text.StringRes;
import com.threed.jpct.Mesh;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.util.Enumeration;

/**
 * 性能分析调试窗体，统计3D世界中的对象、顶点、三角形与绘图调用
 */
public class PerformanceProfilingWindow extends DebugWindow {

	public static int drawCallCount;
	public static World world;
	// 标签
	private String totalObjectsLabel;
	private String visibleObjectsLabel;
	private String vertexCountLabel;
	private String triangleCountLabel;
	private String drawCallsLabel;
	// 参数
	private int totalObjects;// 对象总数
	private int visibleObjects;// 可见对象数
	private int vertexCount; // 顶点数
	private int triangleCount; // 三角形数
	private int drawCalls; // 绘图调用
	public static GameController gameController;
	// 用于计量的Mesh
	private int meshCount;
	private Mesh[] meshes = new Mesh[300];

	/**
	 * 
	 * @param mesh
	 * @return 该Mesh是否被标记过
	 */
	private boolean markMeshSeen(Mesh mesh) {
		boolean seen = false;
		for (int i = 0; i < meshCount; i++)
			if (meshes[i] == mesh) {
				seen = true;
				break;
			}
		if (!seen)
			meshes[meshCount++] = mesh;
		return seen;
	}

	@Override
	int getGravity() {
		return Gravity.RIGHT | Gravity.BOTTOM;
	}

	@Override
	long getUpdateInterval() {
		return 500;
	}

	@Override
	protected int getLayoutResId() {
		return LayoutRes.debug_window_performance;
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
		totalObjectsLabel = getResources().getString(
				StringRes.total_object3ds);
		visibleObjectsLabel = getResources().getString(
				StringRes.total_visible_object3ds);
		vertexCountLabel = getResources().getString(
				StringRes.total_vertexs);
		triangleCountLabel = getResources().getString(
				StringRes.total_trigles);
		drawCallsLabel = getResources().getString(StringRes.draw_calls);
	}

	@Override
	protected void onTick() {
		// 更新3D对象被绘制的情况
		collectStats();
		// Copied on the worker thread, so showPerformanceInfo displays this tick's value of the
		// static counter.
		drawCalls = drawCallCount;
		// 更新UI
		handler.post(new TickRunnable(this));
	}

	private void collectStats() {
		AssertUtil.assertNotNull(world);
		totalObjects = world.b();
		countVisibleObjects();
	}

	// 统计可见对象及其Mesh的顶点与三角形数
	private void countVisibleObjects() {
		// Counts reset on each pass. An object counts as visible when g() is true, but its mesh's
		// values are added only the first time that mesh instance is met. Three visible objects
		// sharing one mesh therefore give visibleObjects 3 and add that mesh's counts once.
		triangleCount = 0;
		vertexCount = 0;
		visibleObjects = 0;
		Enumeration<Object3D> objects = world.g();
		while (objects.hasMoreElements()) {
			Object3D object = objects.nextElement();
			if (object.g()) {
				if (!markMeshSeen(object.C())) {
					triangleCount += object.C().e();
					vertexCount += object.C().d();
				}
				visibleObjects++;
			}
		}
		// Clearing the seen-list after the pass lets the next tick count each shared mesh afresh.
		meshes = new Mesh[300];
		meshCount = 0;
	}

	final void showPerformanceInfo() {
		TextView tv1 = ((TextView) view.findViewById(IdIds.performance_1));
		AssertUtil.assertNotNull(tv1);
		tv1.setText(totalObjectsLabel + totalObjects);
		TextView tv2 = ((TextView) view.findViewById(IdIds.performance_2));
		AssertUtil.assertNotNull(tv2);
		tv2.setText(visibleObjectsLabel + visibleObjects);
		TextView tv3 = ((TextView) view.findViewById(IdIds.performance_3));
		tv3.setText(vertexCountLabel + vertexCount);
		TextView tv4 = ((TextView) view.findViewById(IdIds.performance_4));
		tv4.setText(triangleCountLabel + triangleCount);
		TextView tv5 = ((TextView) view.findViewById(IdIds.performance_5));
		tv5.setText(drawCallsLabel + drawCalls);
		TextView tv6 = ((TextView) view.findViewById(IdIds.performance_6));
		tv6.setText( "FPS: " + gameController.getFps());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//避免引起内存泄露，这里世界对象的全局静态的，视图释放后必须将其置空
		world = null;
		gameController = null;
	}
}

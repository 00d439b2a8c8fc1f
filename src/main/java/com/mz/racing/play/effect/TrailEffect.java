/*
 * Draws tyre marks and exhaust models behind a car from fixed pools that are reused in turn: 30
 * marks and 3 exhaust models, all added to the World in the constructor. start moves from idle to
 * active. update finds a point on the car each frame and measures how far it has moved. In the
 * active state the distance is summed until it passes trailSpace, then a finishing phase lasts for
 * more than 30 further units. After that the state returns to idle and a 200 ms cooldown runs,
 * after which the exhaust models are hidden. Each 3 units of movement places an exhaust model, and
 * also a skid mark while the state is active.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.resource.Res;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * 轮胎痕迹管理
 * 
 */
public class TrailEffect {

	/** 轮胎痕迹定长个数 */
	private final int skidMarkCount = 30;
	/** 痕迹队列 */
	private SkidMark[] skidMarks = new SkidMark[skidMarkCount];
	/** 上次轮胎位置 */
	private SimpleVector lastPos = null;
	/** 下一个使用的痕迹序号 */
	private int skidmarkIndex = 0;
	/** 绘制阶段累计的移动距离 */
	private int distance = 0;
	/** 轮胎痕迹距离 */
	private float trailSpace = 500;

	/** 痕迹绘制状态:闲置，绘制，收尾 */
	private final int stateIdle = 1, stateActive = 2, stateFinishing = 3;
	/** 轮胎痕迹状态 */
	private int state = stateIdle;
	
	/** 收尾阶段累计的移动距离 */
	private int timer = 0;

	/** 车辆排气管模型个数 */
	private final int exhaustCount = 3;
	/**
	 * Exhaust models are reused in a ring: exhaustIndex runs 0, 1, 2, 0 and so on.
	 */
	private Object3D[] exhaustObjects = new Object3D[exhaustCount];
	private int exhaustIndex = 0;

	/** 排气管模型冷却 */
	private int cooldown = 0;
	/**
	 * Milliseconds of idle time after finishing before the exhaust models are hidden.
	 */
	private final int cooldownTime = 200;

	/**
	 * 
	 * @param world
	 *            场景World实例，增加轮胎痕迹模型对象
	 */
	public TrailEffect(World world) {
		// 初始化轮胎痕迹
		for (int i = 0; i < skidMarkCount; i++) {
			// All marks are created and added to the world up front, so update only repositions
			// and shows them.
			skidMarks[i] = new SkidMark();
			skidMarks[i].skidMarkObject.a(0);
			world.b(skidMarks[i].skidMarkObject);
		}

		initExhaust(world);
	}

	/** 放一个排气管模型到模型上 */
	private void placeExhaust(Object3D car, SimpleVector pos) {
		// After three placements the first model is moved again, so at most three exhaust models
		// are on screen at once.
		Object3D current = exhaustObjects[exhaustIndex];
		current.g(car);
		SimpleVector right = current.e(Util.tmpVectorB);
		SimpleVector down = current.d(Util.tmpVectorC);

		right.c(-0.5f);			 
		SimpleVector totalPos = new SimpleVector(pos);
		totalPos.m(down);
		totalPos.m(right);
		totalPos.n(current.h(Util.tmpVectorD));
		current.a(totalPos);
		current.b(true);

		exhaustIndex++;
		exhaustIndex %= exhaustCount;
	}

	/** 初始化排气管模型 */
	private void initExhaust(World world) {
		Object3D obj = Res.models.getModel("exhaust");
		for (int i = 0; i < exhaustCount; i++) {
			exhaustObjects[i] = ModelLoader.copyModel(obj, true, false);
			// The name is built with integer division: i = 0 and 1 give "exhaust01", and i = 2
			// gives "exhaust02".
			exhaustObjects[i].b("exhaust0" + (i / 2 + 1));
			exhaustObjects[i].b(false);
			exhaustObjects[i].c(255);
			exhaustObjects[i].a(0);
			world.b(exhaustObjects[i]);
		}
		// With cooldown at 0, idle updates never hide anything until a finishing phase has set it.
		cooldown = 0;
	}

	/** 隐藏排气管模型 */
	private void hideExhaust() {
		for (int j = 0; j < exhaustCount; j++) {
			exhaustObjects[j].b(false);
		}
	}

	/** 重置轮胎痕迹|暂停 */
	public void reset() {
		// Unlike start, reset also hides every mark and exhaust model and returns to idle.
		lastPos = null;
		skidmarkIndex = 0;
		distance = 0;

		state = stateIdle;
		// 所有痕迹消失
		for (int i = 0; i < skidMarkCount; i++) {
			skidMarks[i].skidMarkObject.b(false);
		}

		hideExhaust();
	}

	/** 开始记录痕迹 */
	public void start(float space) {
		state = stateActive;
		// A negative space never ends the active phase by distance, because the check requires
		// trailSpace >= 0. Existing marks stay visible when start is called.
		trailSpace = space;
		lastPos = null;
		skidmarkIndex = 0;
		distance = 0;
	}

	/** 更新车辆特效，痕迹，排气管 */
	public void update(Object3D car, long timeMs) 
	{				
		// 闲置状态下只处理排气管冷却
		if (state == stateIdle) {
			// Counts down only while idle. With 16 ms frames, 200 goes negative on the 13th frame
			// (200 − 208), and the exhaust models are hidden then.
			if (cooldown > 0) {
				cooldown -= timeMs;
				if (cooldown < 0) {
					hideExhaust();
				}
			}
			return;
		}

		// 计算车尾位置
		SimpleVector dir = car.f(Util.tmpVectorB);
		SimpleVector pos = car.h(Util.tmpVectorC);
		dir.c(35);
		pos.n(dir);

		// The first update after start or reset only records a position, so no marks are placed on
		// that frame.
		if (lastPos != null) {			
			SimpleVector moveWay = pos.g(lastPos);

			float len = moveWay.c();
			if (state == stateActive) {
				// distance is an int, so each frame's sum is truncated: 2 + 2.7 is stored as 4.
				distance += len;
				// With trailSpace 500, the finishing phase begins on the first frame the truncated
				// total exceeds 500.
				if (trailSpace >= 0 && trailSpace < distance) {
					state = stateFinishing;
					timer = 0;
				}
			} else {
				timer += len;

				// The finishing phase ends once more than 30 units have been travelled since it
				// began; timer is also an int and truncates the same way.
				if (30 < timer) {
					state = stateIdle;
					cooldown = cooldownTime;
				}
			}

			// 每隔3个单位放一个痕迹和排气管模型
			if (len > 3) {
				// The factor 3/len makes each step along the move cover 3 units.
				moveWay.c(3f / len);

				SimpleVector loc2 = new SimpleVector(lastPos);

				// A 10-unit move places items at 3, 6 and 9 units (len goes 10, 7, 4, 1); the last
				// 1 unit is dropped when lastPos jumps to pos.
				while (len > 3) {
					loc2.m(moveWay);

					// In the finishing phase no marks are placed, but the mark index still
					// advances and the exhaust model is still placed.
					if (state == stateActive) {
						skidMarks[skidmarkIndex].place(0, car, loc2);
					}

					skidmarkIndex++;
					skidmarkIndex %= skidMarkCount;
					len -= 3;
					placeExhaust(car, loc2);
				}
				lastPos = pos;
			}
		} else {
			lastPos = pos;
		}
	}

	/**
	 * 停止绘制轮胎痕迹模型
	 */
	public void stop() {
		// Unlike the end of the finishing phase, stop sets no cooldown and hides nothing, so
		// exhaust models already placed stay visible.
		this.state = stateIdle;
	}
}

/*
 * Runs a boss event with two kinds of thrown objects: a pool of 3 item models and an 8-by-20 grid
 * of gold models, all cloned into the world by createItems when the component joins its entity.
 * startCollecting lays the gold out around the boss and sets active. launchPickables places the
 * items at the boss and sets launched. BossItemTickHandler reads those flags, the timers and the
 * shared static vectors on every update, moves the objects toward the player and reports arrivals
 * through GameViewManager's handler.
 */
package com.mz.racing.play.components;

import android.os.Message;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.event.TriggerListener;
import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.SpeedEntry;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * 老板道具组件：老板向玩家抛出道具元素和金币
 * 
 */
public class BossItemComponent extends Component {
	/**
	 * These vectors are static, so every instance and the tick handler share them; every use in
	 * this code refills a vector before reading it.
	 */
	protected static SimpleVector offsetVector = SimpleVector.a();// 偏移与插值计算用的临时向量
	protected static SimpleVector playerPosition = SimpleVector.a();// 玩家的位置
	protected static SimpleVector pickableVector = SimpleVector.a();// 道具元素的当前位置
	protected static SimpleVector launchAxis = SimpleVector.a();// 按玩家速度计算的方向
	protected static SimpleVector rotationAxis = SimpleVector.a();// 按玩家速度计算的位移
	protected static SimpleVector bossPosition = SimpleVector.a();// 老板的位置
	protected static SimpleVector scratchPosition = SimpleVector.a();// 金币位置的临时向量
	
	/**
	 * Set by rollItemType from the chosen entry's name and read by the tick handler when it
	 * records the pickup count; it keeps its last value when the chosen name is empty.
	 */
	protected RandomCreateObjects.PICKABLE_ITEM_TYPE pickableItemType;
	protected boolean active;// 金币是否正在飞向玩家
	protected boolean collectReady;// 是否还有金币在场上
	protected TriggerListener hitHandler = null;// 碰撞处理器
	protected TriggerListener tickHandler = null;// 状态刷新处理器
	
	protected Entity playerCar;
	protected Entity bossCar;
	
	protected Object3D[] pickableModels = new Object3D[3];// 道具元素模型：3个
	protected Object3D[][] goldModels = new Object3D[8][20];// 金币模型：8列，每列20个
	protected long[][] goldTimers = new long[8][20];// 每个金币的计时
	protected SimpleVector[] pickableBasePositions = new SimpleVector[3];// 默认个数3个
	protected SimpleVector[] pickableTargetPositions = new SimpleVector[3];// 默认个数3个
	protected SimpleVector tempVector = SimpleVector.a();
	protected int activePickableCount = 0;// 当前发出的道具元素个数
	
	protected MoveComponent bossMove = null;
	protected MoveComponent playerMove = null;
	protected ModelComponent bossModel = null;
	protected ModelComponent playerModel = null;
	
	protected SpeedEntry[] weightedItems;
	protected boolean launched = false;
	/**
	 * Per-item flight time in ms; launchPickables seeds 0, 500 and 1000 so the three items reach
	 * their end points at different times.
	 */
	protected long[] pickableTimers = new long[3];
	
	
	public BossItemComponent(SpeedEntry[] weightedItems) {
		this.weightedItems = weightedItems;
	}

	/**
	 * 按权重随机选出道具类型
	 */
	protected int rollItemType() {
		int itemType = 0;


		float worldRand = RandomUtil.nextFloat();
			
		String name = null;
		float weightedTotal = 0;
		// Takes the first entry whose running total of weights exceeds the draw. For example,
		// weights 0.2, 0.5, 0.3 with a draw of 0.6 give totals 0.2 then 0.7, so the second entry
		// wins.
		for (SpeedEntry itemEntry : weightedItems) {
			weightedTotal += itemEntry.weight;
			if(weightedTotal > worldRand) {
				name = itemEntry.name;
				break;
			}
		}
		
		// An empty name leaves the result 0; a name matching no PICKABLE_ITEM_TYPE constant makes
		// valueOf throw IllegalArgumentException.
		if(name.isEmpty() == false) {
			pickableItemType = RandomCreateObjects.PICKABLE_ITEM_TYPE.valueOf(name);
			itemType = pickableItemType.ordinal();

		}
		
		return itemType;
	}

	protected int getPickCount() {
		return 1;
	}
	/**
	 * Must run before startCollecting or launchPickables, which index these arrays. It resets both
	 * gold flags, clones 3 item models and 160 gold models from the two templates, and zeroes each
	 * gold timer.
	 */
	public void createItems() {
		try {
			active = false;
			collectReady = true;

			Object3D pickableModel 	= Res.models.getModel("pickable_item");// 道具元素
			Object3D goldModel = Res.models.getModel("gold");// 金币
			AssertUtil.assertNotNull(pickableModel);
			for (int i = 0; i < pickableModels.length; i++) {
				pickableModels[i] = ModelLoader.copyModel(pickableModel, true, true);// 克隆出一个新模型
				pickableModels[i].f(1.5f);
				getGameContext().getWorld().b(pickableModels[i]);
				pickableModels[i].b(false);
				
				pickableBasePositions[i] = SimpleVector.a();
				pickableTargetPositions[i] = SimpleVector.a();
			}
			
			for (int i = 0; i < 8; i++)
				for (int j = 0; j < 20; j++) {
					goldModels[i][j] = ModelLoader.copyModel(goldModel, true, true);// 克隆出一个新模型
					goldModels[i][j].f(4.0f);
					getGameContext().getWorld().b(goldModels[i][j]);
					
					goldTimers[i][j] = 0L;
					goldModels[i][j].b(false);
				}

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * 在老板周围摆出金币，开始向玩家飞去
	 */
	public void startCollecting() {
		bossCar = GameInterface.getInstance().getRace().getRaceData().bossCar;
		bossModel = (ModelComponent) bossCar.getComponent(ComponentType.MODEL3D);
		bossMove = (MoveComponent) bossCar.getComponent(ComponentType.MOVE);
		
		playerCar = GameInterface.getInstance().getRace().getRaceData().playerCar;
		playerModel = (ModelComponent) playerCar.getComponent(ComponentType.MODEL3D);
		playerMove = (MoveComponent) playerCar.getComponent(ComponentType.MOVE);
		
		bossModel.position(bossPosition);
		
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 20; j++) {
				// Each gold's offset comes from its cell. The x argument 8*(i-3.5) runs from -28
				// for column 0 to 28 for column 7, symmetric about 0, and the z argument j*20 runs
				// from 0 to 380 down each column.
				scratchPosition.b(bossPosition);
				// 金币相对老板的偏移
				offsetVector.b(8.0f * (i - 3.5f), 1.0f, j * 20);
				offsetVector.c(10.0f);
				scratchPosition.m(offsetVector);
				goldModels[i][j].w().a();
				goldModels[i][j].a(scratchPosition);
								
				// Adds rather than assigns, so column 7 starts 175 ms ahead of column 0 toward the
				// 1000 ms collect point; the timers start at 0 only in createItems.
				goldTimers[i][j] += i * 25;// 各列金币依次发出
				goldModels[i][j].b(true);
			}

		active = true;
		Message msg = Message.obtain();
		msg.what = 32;
		msg.arg1 = 1;
		GameViewManager.getInstance().handler.sendMessage(msg);
	}
		
	/**
	 * 移除处理器和道具模型
	 */
	@Override
	public void destroy() {
		if(mGameEntity != null) {
			mGameEntity.getHitListeners().remove(hitHandler);
			mGameEntity.getUpdateListeners().remove(tickHandler);
		}
		
		for (int i = 0; i < pickableModels.length; i++) {
			getGameContext().getWorld().a(pickableModels[i]);
			pickableModels[i] = null;
			pickableBasePositions[i] = null;
		}
	}

	/**
	 * Launch pickable item
	 */
	public void launchPickables() {
		bossCar = GameInterface.getInstance().getRace().getRaceData().bossCar;
		bossModel = (ModelComponent) bossCar.getComponent(ComponentType.MODEL3D);
		bossMove = (MoveComponent) bossCar.getComponent(ComponentType.MOVE);
		
		playerCar = GameInterface.getInstance().getRace().getRaceData().playerCar;
		playerModel = (ModelComponent) playerCar.getComponent(ComponentType.MODEL3D);
		playerMove = (MoveComponent) playerCar.getComponent(ComponentType.MOVE);
		
		activePickableCount = 3;
		
		// All three items start from one point: the boss position with y mirrored and raised by
		// 50, so a boss y of -10 gives 60.
		bossModel.position(pickableBasePositions[2]);
		pickableBasePositions[2].y = -pickableBasePositions[2].y + 50.0f;
		
		for (int i = 0; i < activePickableCount; i++) {
			// Targets spread on x as -150, 0 and 150 for items 0 to 2, 20 above the start; the
			// tick handler replaces this z on every update with the aim point's z plus 50.
			pickableTargetPositions[i].b((i - 1) * 150, pickableBasePositions[2].y+20, 0);
			
			pickableModels[i].A();
			pickableModels[i].a(pickableBasePositions[2]);	
			pickableModels[i].b(true);

			// Because the tick handler switches to homing on the player after 1000 ms, item 2,
			// seeded at 1000, skips the first leg.
			pickableTimers[i] = 500*i;
		}
		
		launched = true;
		
	}

	@Override
	public ComponentType getType() {
		return ComponentType.ITEM_BOSS;
	}
	/**
	 * 该方法由实体在进行组装时调用
	 */
	@Override
	protected void onAddedToGameEntity(Entity gameEntity) {
		super.onAddedToGameEntity(gameEntity);
		// createItems runs before the listener is registered, so the models exist before the tick
		// handler reads them.
		createItems();
	
		tickHandler = new BossItemTickHandler(this, this);
		
		gameEntity.getHitListeners().add(hitHandler);
		gameEntity.getUpdateListeners().add(tickHandler);
	}
}

/*
 * Drives per-frame car animation during a race. The constructor takes the animation controller, 3D
 * model and move component from the player entity and from each NPC entity. update advances every
 * controller, then spins wheels through ModelLoader.updateWheels. The started flag is set by
 * onPreStart and cleared by onStart, and it gates NPC wheel updates; the player's wheels turn on
 * every frame this system runs. canUpdate also lets the system run in STOP and FINISHING.
 */
package com.mz.racing.play;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.components.ComAnimationController.EMotoState;
import com.mz.racing.play.objective.RaceTask;
import com.mz.racing.scene.level.LevelManager.EStar;
import com.mz.racing.util.ModelLoader;

public class CarAnimationSystem extends RaceSystem {
	private ComAnimationController playerAnimator;
	/**
	 * Indexed like RaceData.npcCars; update, reset and onDestroy skip null slots.
	 */
	private ComAnimationController[] npcAnimators;

	/**
	 * Wheel node names passed to ModelLoader.updateWheels; update restores this same pair if the
	 * field is ever null.
	 */
	private String[] wheelNodes={"Before_luntai_jt","After_luntai_jt"};
	
	/**
	 * 车轮更新类
	 */
	private ModelComponent playerModel;
	/**
	 * npcModels and npcMoves are filled index-for-index from the NPC array, so updateWheels
	 * receives the model and move data of the same car.
	 */
	private ModelComponent[] npcModels;
	private MoveComponent playerMove;
	private MoveComponent[] npcMoves;
	
	/***
	 * 预开始阶段为true，此时才更新NPC车轮
	 */
	private boolean started=false;
	
	public CarAnimationSystem(Race race) {
		super(race.getGameContext());

		Entity player = race.getRaceData().playerCar;
		Entity npcs[] = race.getRaceData().npcCars;

		/**
		 * NPC车辆的动画
		 */
		if(null != npcs)
		{
			npcAnimators = new ComAnimationController[npcs.length];
			for(int i=0;i<npcs.length;i++)
			{
				npcAnimators[i] = (ComAnimationController)npcs[i].getComponent(ComponentType.ANIMATION_CONTROLLER);
			}
		}
		
		if(npcs!=null)
		{
			npcModels=new ModelComponent[npcs.length];
			for (int i = 0; i < npcs.length; i++) {
				npcModels[i] = (ModelComponent) npcs[i].getComponent(ComponentType.MODEL3D);
			}
		}
		
		
		
		if(npcs!=null) {
			npcMoves=new MoveComponent[npcModels.length];
			for(int i=0;i<npcs.length;i++)
			{
				npcMoves[i]=(MoveComponent)npcs[i].getComponent(ComponentType.MOVE);
			}
		}
		
		playerAnimator = (ComAnimationController)player.getComponent(ComponentType.ANIMATION_CONTROLLER);
		
		playerModel = (ModelComponent) player.getComponent(ComponentType.MODEL3D);
		playerMove = (MoveComponent) player.getComponent(ComponentType.MOVE);
		
		if(null == playerAnimator)
		{
			System.out.println("Error, not init ComAnimationController for player, please ask Alex, thanks!");
		}
	}
	
	@Override
	protected boolean canUpdate(Race.State state) {
		return Race.State.STOP == state
			|| Race.State.START == state
			|| Race.State.FINISHING == state
			|| Race.State.PRESTART == state;
	}
	
	@Override
	public void onDestroy() {
		playerAnimator.destroy();
		if( npcAnimators != null)
		for(int i = 0; i < npcAnimators.length; ++i)
		{
			if(npcAnimators[i]!=null)
				npcAnimators[i].destroy();
		}
	}

	@Override
	protected void onFinishing() {
		if ( playerAnimator != null )
		{
			RaceTask raceTask = SystemManager.getInstance().getRaceTask();
			if(null != raceTask)
			{
				EStar eStar = raceTask.getStar();
				// Any star other than EInvalid switches the player to EWIN; the animator is
				// stopped either way.
				if(eStar != EStar.EInvalid)
				{
					playerAnimator.setState(EMotoState.EWIN);
				}
			}
			playerAnimator.stop();
		}
	}

	@Override
	protected void onPreStart() {
		started=true;
	}

	@Override
	protected void onStart() {
		started=false;
	}
	
	@Override
	public void reset() {
		playerAnimator.reset();
		if( npcAnimators != null)
		for(int i = 0; i < npcAnimators.length; ++i)
		{
			if(npcAnimators[i]!=null)
				npcAnimators[i].reset();
		}
	}

	@Override
	public void update(long dt) {
		
		playerAnimator.update(dt);
		if( npcAnimators != null)
		for(int i = 0; i < npcAnimators.length; ++i)
		{
			if(npcAnimators[i]!=null)
				npcAnimators[i].update(dt);
		}	
		if(wheelNodes==null) wheelNodes=new String[]{"Before_luntai_jt","After_luntai_jt"}; 
		ModelLoader.updateWheels( dt,playerModel,playerMove,wheelNodes);
	
		
		// NPC wheels are spun only between pre-start and start; once onStart clears started, this
		// loop no longer runs.
		if(started&&npcModels!=null&&npcMoves!=null)
		{
			for(int i=0;i<npcModels.length;i++)
			{
				ModelLoader.updateWheels(dt,npcModels[i],npcMoves[i],wheelNodes);
			}
		}

	}
}

/*
 * Places a spinning collectible in the scene that the player's car collects, or an NPC car takes,
 * when it comes within a fixed squared distance. Collection clears the collectable flag, and
 * elapsedTime then counts seconds until the item becomes collectable again after 30 s. The
 * BehaviorSystem given to onCreate supplies the player's position and model, so onCreate must run
 * before update.
 */
package com.mz.racing.play.behavior;

import android.os.Message;

import com.mz.jpctl.buffer.BufferSync;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.GameObjectDesc;
import com.mz.jpctl.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.data.GameDataManager;
import com.mz.racing.play.data.PlayerData;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.mz.b.text.RawRes;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class PickupItem extends Behavior {

	private ModelComponent npcCarModel;
	
	private float elapsedTime;	
	private float collectRadiusSq;

	
	private boolean collectable;
	private boolean collidesWithNpc;
	private boolean collidesWithPlayer;

	
	private Object3D itemModel;
	private RaceData raceData;
	private BehaviorSystem behaviorSystem;
	private PlayerData playerData;
	private NormalRace race;
	
	private SimpleVector itemPosition;
	
	private int itemValue;
	private PICKABLE_ITEM_TYPE itemType;
	
	public PickupItem(Race race, GameObjectDesc context) {
		try {
			this.race = (NormalRace)race;
		}catch(Exception e){
			this.race = null;
		}		
		
		if (this.race != null){
			//necessary data
			collectable = true;
			
			raceData = this.race.getNormalRaceData();
			
			Object3D obj = context.object3d;
			itemModel = obj;
			collidesWithNpc = context.collideNpc;
			collidesWithPlayer = context.collidePlayer;
			
			itemPosition = SimpleVector.a(context.position);
			itemValue = context.count;
			
			// itemType is the constant whose ordinal equals context.index; with no match it stays
			// null.
			PICKABLE_ITEM_TYPE [] items = PICKABLE_ITEM_TYPE.values();
			for (PICKABLE_ITEM_TYPE item : items) {
				if (item.ordinal() == context.index) {
					itemType = item;
					break;
				}
			}
			if (PICKABLE_ITEM_TYPE.Gold == itemType) {
				itemModel.f(5.0f);
			}else{
				itemModel.f(1.4f);
			}
			
			playerData = GameDataManager.getInstance().getPlayerData();
		}
	}
	
	/**
	 * The message's what field is always 15; the item ordinal goes to arg1 and the count to arg2,
	 * and the message is posted to the game view's handler.
	 */
	private void sendGameMessage(int what,int arg0){
		Message msg = Message.obtain();
		msg.what = 15;
		msg.arg1 = what;
		msg.arg2 = arg0;
		GameViewManager.getInstance().handler.sendMessage(msg);
	}
	
	/**
	 * Items of these three types are not added to the pickable-item count when collected.
	 */
	private boolean isInstantEffect(PICKABLE_ITEM_TYPE type) {
		boolean returnValue = false;
		switch (type) {
		case Defense:
		case Thunder:
		case Micro_Air_Vehicle:
			returnValue = true;
			break;
		default:
			break;
		}
		return returnValue;
	}
	
	/**
	 * The value is compared with squared distances, so it matches a radius of 35 units.
	 */
	private float getCollectRadiusSq() {
		// TODO 魔鬼数字
		return 1225.0f;
	}
	
	
	@Override
	public void update(long timeElapsedMillisecond) {
		//we assume that must have npc or player's car existed.
		if (race != null){
			if (!collectable){
				// The respawn timer advances only while the item is not collectable.
				elapsedTime+=timeElapsedMillisecond*0.001f;	//milli-second to second
			}
			//update Rotation
			itemModel.rotationMatrix.a(BufferSync.getIndexForThread(Thread.currentThread().getId()));
			// The item spins at 0.005 rad per millisecond, so a 16 ms tick turns it 0.08 rad.
			float rad = 0.005f*timeElapsedMillisecond;
			float cosz, sinz;
			if (rad == 3.141593f) {
				cosz = Matrix.d;
				sinz = Matrix.b;
			}else if (rad == -3.141593f) {
				cosz = Matrix.e;
				sinz = Matrix.c;
			}else if (rad == 1.570796f) {
				cosz = Matrix.h;
				sinz = Matrix.f;
			}else if (rad == -1.570796f) {
				cosz = Matrix.i;
				sinz = Matrix.g;
			}else {
				// sin and cos are cached with the angle in the write slot, so repeated equal tick
				// lengths skip the trigonometry.
				if (rad != itemModel.rotationMatrix.a[BufferSync.writeIndex].lastRot) {
					itemModel.rotationMatrix.a[BufferSync.writeIndex].lastRot = rad;
					itemModel.rotationMatrix.a[BufferSync.writeIndex].lastSin = (float)Math.sin(rad);
					itemModel.rotationMatrix.a[BufferSync.writeIndex].lastCos = (float)Math.cos(rad);
				}
				cosz = itemModel.rotationMatrix.a[BufferSync.writeIndex].lastCos;
				sinz = itemModel.rotationMatrix.a[BufferSync.writeIndex].lastSin;
			}
			
			// Entries 0 and 2 of each of the four rows are read before any is written, since each
			// new value needs both old ones; entry 1 is left alone, giving a rotation in the plane
			// of those two components.
			float tempx = itemModel.rotationMatrix.a[BufferSync.writeIndex].mat0[0];
			float tempx2 = itemModel.rotationMatrix.a[BufferSync.writeIndex].mat0[2];
			
			
			float tempy = itemModel.rotationMatrix.a[BufferSync.writeIndex].mat1[0];
			float tempy2 = itemModel.rotationMatrix.a[BufferSync.writeIndex].mat1[2];
			
			float tempz = itemModel.rotationMatrix.a[BufferSync.writeIndex].mat2[0];
			float tempz2 = itemModel.rotationMatrix.a[BufferSync.writeIndex].mat2[2];
			
			float tempo = itemModel.rotationMatrix.a[BufferSync.writeIndex].mat3[0];
			float tempo2 = itemModel.rotationMatrix.a[BufferSync.writeIndex].mat3[2];
			
			itemModel.rotationMatrix.a[BufferSync.writeIndex].mat0[0] = tempx*cosz+tempx2*sinz;
			itemModel.rotationMatrix.a[BufferSync.writeIndex].mat0[2] = tempx*-sinz+tempx2*cosz;
			
			itemModel.rotationMatrix.a[BufferSync.writeIndex].mat1[0] = tempy*cosz+tempy2*sinz;
			itemModel.rotationMatrix.a[BufferSync.writeIndex].mat1[2] = tempy*-sinz+tempy2*cosz;
			
			itemModel.rotationMatrix.a[BufferSync.writeIndex].mat2[0] = tempz*cosz+tempz2*sinz;
			itemModel.rotationMatrix.a[BufferSync.writeIndex].mat2[2] = -sinz*tempz+tempz2*cosz;
			
			itemModel.rotationMatrix.a[BufferSync.writeIndex].mat3[0] = tempo*cosz+tempo2*sinz;
			itemModel.rotationMatrix.a[BufferSync.writeIndex].mat3[2] = cosz*tempo2+-sinz*tempo;			
			
			// The squared distance avoids a square root: dx 20 and dz 25 give 400 + 625 = 1025,
			// which is at most 1225 and collects, while dx 30 and dz 20 give 1300, which does not.
			if (collidesWithPlayer && collectable){
				float dx = itemPosition.x-behaviorSystem.position.x;
				float dy = itemPosition.y-behaviorSystem.position.y;
				float dz = itemPosition.z-behaviorSystem.position.z;
				float distSq = dx*dx+dy*dy+dz*dz;
				// Zero marks the radius as not yet loaded.
				if (collectRadiusSq == 0) {
					collectRadiusSq = getCollectRadiusSq();
				}
				if (distSq<=collectRadiusSq){
					collectable = false;
					itemModel.b(false);
					if (!isInstantEffect(itemType)) {
						GameInterface.setPickableItemCount(itemType, itemValue);
					}
					// Gold gets its own sound and sends no message to the view; other items notify
					// the view with their type and count. Both kinds spawn the gold particle at
					// the player's car.
					if (itemType != PICKABLE_ITEM_TYPE.Gold) {
						sendGameMessage(itemType.ordinal(), itemValue);
						ParticleManager.getInstance().spawnDefault(behaviorSystem.getCarModel().getObject3d(), "gold");
						SoundManager.getInstance().playSound(RawRes.voice_collect_item);
					}else{
						ParticleManager.getInstance().spawnDefault(behaviorSystem.getCarModel().getObject3d(), "gold");
						SoundManager.getInstance().playSound(RawRes.voice_collect_gold);						
					}
				}
			}
			
			if (collidesWithNpc && collectable) {
				// raceData.npcCars must be non-null when NPC collisions are on. An NPC in range
				// only clears collectable, with nothing counted, messaged or played.
				for (int i=0;i<raceData.npcCars.length;i++){
					npcCarModel = (ModelComponent)raceData.npcCars[i].getComponent(ComponentType.MODEL3D);
					float dx = itemPosition.x-npcCarModel.position(Util.tmpVectorB).x;
					float dy = itemPosition.y-npcCarModel.position(Util.tmpVectorB).y;
					float dz = itemPosition.z-npcCarModel.position(Util.tmpVectorB).z;
					float distSq = dx*dx+dy*dy+dz*dz;
					if (distSq<=getCollectRadiusSq()){
						collectable = false;
						itemModel.b(false);
					}
					npcCarModel = null;
				}									
			}			
			// This check runs in the same tick, after both pickup checks; an item taken this tick
			// has not advanced its timer yet, so 30 s of later ticks are needed.
			if (!collectable && elapsedTime>=30){
				itemModel.b(true);
				collectable = true;
				elapsedTime = 0;
			}
		}
		
	}

	/**
	 * Makes the item collectable again and clears the timer at once, whatever its current value.
	 */
	@Override
	public void reset(BehaviorSystem manager){
		this.itemModel.b(true);
		this.collectable = true;
		this.elapsedTime = 0;
	}
	
	@Override
	public void onCreate(BehaviorSystem manager){
		this.behaviorSystem = manager; 
	}
	
	@Override
	public void onStart(BehaviorSystem manager) {
		super.onStart(manager);
		// Only non-gold items get the looping light effect, which is started once when the race
		// starts.
		if (PICKABLE_ITEM_TYPE.Gold != itemType) {
			ParticleManager.getInstance().spawnDefault(itemModel,"pick_item_light").setLooping(true);
		}
	}
}

/*
 * Drives item use during a race for every car that holds an ItemOwner weapon component. The
 * constructor gathers the NPC cars and the player car into arrays that share one index order,
 * caches each car's item component, and registers with the race for item messages and queries.
 * Each frame, every cached component is updated. Message 4000 carries an ItemUse, which is routed
 * to its target's component. The static equipItem gives a car a new item of the requested type.
 */
package com.mz.racing.play;

import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.debug.DebugLog;
import com.mz.baseutils.Logger;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.components.AiComponent;
import com.mz.racing.play.components.ItemOwner;
import com.mz.racing.play.components.WeaponComponent;
import com.mz.racing.play.item.AcceleratorItem;
import com.mz.racing.play.item.ArmorItem;
import com.mz.racing.play.item.ClawItem;
import com.mz.racing.play.item.CobwebItem;
import com.mz.racing.play.item.CrossbowItem;
import com.mz.racing.play.item.DeceleratorItem;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.GearItem;
import com.mz.racing.play.item.InvisibleItem;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.ItemUse;
import com.mz.racing.play.item.MicroAirVehicleItem;
import com.mz.racing.play.item.NitrogenIntensifyItem;
import com.mz.racing.play.item.ThunderItem;
import com.threed.jpct.SimpleVector;

/**
 * process item system
 */
public class ItemSystem extends RaceSystem implements QueryListener, EventListener {

	protected Entity playerCar;
	protected Entity[] npcCars;
	protected Entity[] allCars;

	protected AiComponent[] npcAiComponents;

	/**
	 * NPC count plus one for the player; the player always takes the last index in allCars and
	 * itemComponents.
	 */
	protected int carCount;

	protected ItemOwner[] itemComponents;

	protected SimpleVector scratchVector = new SimpleVector();

	private Race race;

	public ItemSystem(Race race) {
		super(race.getGameContext());
		RaceData raceData = race.getRaceData();
		this.race = race;
		playerCar = raceData.playerCar;
		// set car count
		if (raceData.npcCars != null) {
			// Example: three NPC cars give carCount 4, with the NPCs at indices 0 to 2 and the
			// player at 3; with no NPC array, only the player is tracked, at index 0.
			carCount = race.getRaceData().npcCars.length + 1;
			npcCars = new Entity[carCount - 1];
			npcAiComponents = new AiComponent[carCount - 1];
		} else {
			carCount = 1;
			npcCars = null;
			npcAiComponents = null;
		}
		allCars = new Entity[carCount];
		// init npc cars
		for (int i = 0; i < carCount - 1; i++) {
			npcCars[i] = race.getRaceData().npcCars[i];
			npcAiComponents[i] = (AiComponent) npcCars[i].getComponent(Component.ComponentType.AI);
			allCars[i] = npcCars[i];
		}
		allCars[carCount - 1] = playerCar;

		initItemComponents();

		// onEvent acts only on message 4000, and every query registered here gets null from
		// onQuery.
		race.registerMessageListener(4000, this);
		race.registerMessageListener(4200, this);
		race.registerQueryListener(131, this);
		race.registerQueryListener(130, this);
		race.registerQueryListener(141, this);
		ItemManager.countMissingWeapons();
	}

	public static ESystemType getItemSystemType() {
		return ESystemType.EItemSystem;
	}

	/**
	 * Creates and attaches a WeaponComponent first when the car has none, so the new item always
	 * has a holder; a type without a case adds nothing.
	 */
	public static void equipItem(Entity car, EItemType type) {
		WeaponComponent comp = (WeaponComponent) car.getComponent(Component.ComponentType.WEAPON);
		if (comp == null) {
			comp = WeaponComponent.create();
			car.addComponent(comp);
		}
		DebugLog.log("ItemLog", "Log.on.ItemEquiped" + type);
		switch (type) {
			case ETHUNDER:
				comp.addItem(new ThunderItem(car));
				break;
			case EACCELERATOR:
				comp.addItem(new AcceleratorItem(car));
				break;
			case EDECELERATOR:
				comp.addItem(new DeceleratorItem(car));
				break;
			case EMICRO_AIR_VEHICLE:
				comp.addItem(new MicroAirVehicleItem(car));
				break;
			case EDEFENSE:
				comp.addItem(new InvisibleItem(car));
				break;
			case ECROSSBOW:
				comp.addItem(new CrossbowItem(car));
				break;
			case ECLAW:
				comp.addItem(new ClawItem(car));
				break;
			case ECOBWEB:
				comp.addItem(new CobwebItem(car));
				break;
			case EGEAR:
				comp.addItem(new GearItem(car));
				break;
			case EARMOR:
				comp.addItem(new ArmorItem(car));
				break;
			case ENITROGEN_INTENSIFY:
				comp.addItem(new NitrogenIntensifyItem(car));
				break;
			default:
				break;
		}
	}

	@Override
	public ESystemType getType() {
		return getItemSystemType();
	}
	
	
	private void dispatchItem(ItemUse use, Race race) {
		// An ItemUse without a target is applied to the player car, and that target is written
		// back onto the ItemUse itself.
		if (use.target == null) {
			use.target = playerCar;
		}
		ItemOwner comp = (ItemOwner) use.target.getComponent(WeaponComponent.weaponType());
		AssertUtil.assertNotNull(comp);
		comp.useItem(use, race);
	}

	private void initItemComponents() {
		itemComponents = new ItemOwner[carCount];
		// Entries may be null for a car with no weapon component; update and onDestroy skip those
		// entries.
		for (int i = 0; i < carCount - 1; i++) {
			
			itemComponents[i] = (ItemOwner) npcCars[i].getComponent(WeaponComponent.weaponType());
		}
		itemComponents[carCount - 1] = (ItemOwner) playerCar
				.getComponent(WeaponComponent.weaponType());
	}

	@Override
	public Object onQuery(int queryId, Object[] params) {
		return null;
	}

	@Override
	public void onEvent(int msgId, Object[] params) {
		switch (msgId) {
			case 4000:
				ItemUse use = (ItemUse) params[0];
				AssertUtil.assertNotNull(use);
				dispatchItem(use, race);
				break;
			// Any other id, including 4200, is only logged.
			default:
				Logger.log("###Error?? ItemSystemBase.handleMessage Type:"
						+ msgId);
		}

	}

	@Override
	public void onDestroy() {
		for (int i = 0; i < itemComponents.length; i++) {
			if (itemComponents[i] != null) {
				itemComponents[i].destroy();
			}
		}
		super.onDestroy();
	}

	@Override
	public void update(long dt) {
		if (itemComponents == null)
			return;
		for (int i = 0; i < itemComponents.length; i++) {
			if (itemComponents[i] != null) {
				itemComponents[i].update(dt);
			}
		}

	}
}

/*
 * Holds a fixed static table of item types and numeric ids, built once by initEntries, with linear
 * lookups in both directions. It also offers enum helpers that group or convert item, buff and
 * grade types, and tracks how many of the three attack weapons are unlocked. A singleton instance,
 * which must be created with createInstance before getInstance, loads per-type definitions from an
 * XML asset into a map. The static lookups need entries to be built first, which the constructor
 * does; otherwise entries is null and they throw NullPointerException.
 */
package com.mz.racing.play.item;

import com.mz.racing.play.buff.Buff;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.data.CarAttribute;
import android.content.Context;
import android.util.Xml;

import com.mz.jpctl.debug.DebugLog;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.buff.Buff.BuffType;
import com.mz.racing.play.buff.IComBuff.EBuffType;
import com.mz.racing.play.data.CarAttribute.EGrade;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ItemManager {
	private static ItemManager instance = null;

	private Map<EItemType, ItemDefine> defineMap;

	private static ArrayList<ItemEntry> entries;
	private static int unlockedCount = -1;

	private ItemManager() {
		initEntries();
	}

	/**
	 * Linear scan returning the first matching id, or -1 when the type has no entry; for example
	 * ECLAW gives 41.
	 */
	public static int getItemId(EItemType itemType) {
		for (int i = 0; i < entries.size(); ++i) {
			if (entries.get(i).type == itemType) {
				return entries.get(i).id;
			}
		}
		return -1;
	}

	/**
	 * Only SPEED and DEFENSE have buff equivalents; every other buff type maps to ENONE.
	 */
	public static IComBuff.EBuffType toBuffEffect(final Buff.BuffType buffType) {
		IComBuff.EBuffType result = IComBuff.EBuffType.ENONE;
		switch (buffType) {
		case SPEED:
			result = IComBuff.EBuffType.EACCELERATOR;
			break;
		case DEFENSE:
			result = IComBuff.EBuffType.EDEFENSIVE_ALL;
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * Reverse of getItemId; an unknown id gives ENONE, for example 99.
	 */
	public static EItemType getItemType(int itemId) {
		for (int i = 0; i < entries.size(); ++i) {
			if (entries.get(i).id == itemId) {
				return entries.get(i).type;
			}
		}
		return EItemType.ENONE;
	}
	/**
	 * Maps grades A–D to their rent cards; any other grade gives ENONE.
	 */
	public static EItemType getRentCardType(CarAttribute.EGrade g){
		EItemType result = EItemType.ENONE;
		switch (g) {
		case A:
			result = EItemType.E_A_RENT_CARD;
			break;
		case B:
			result = EItemType.E_B_RENT_CARD;
			break;
		case C:
			result = EItemType.E_C_RENT_CARD;
			break;
		case D:
			result = EItemType.E_D_RENT_CARD;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Runs its body only when entries is null, so repeated calls keep the first table. 30 entries
	 * are added, and the list grows past its initial capacity of 17. Ids are unique, so each
	 * lookup has at most one match, and the order of rows does not matter.
	 */
	public static void initEntries() {

		if (entries == null) {
			entries = new ArrayList<ItemEntry>(17);
			entries.add(new ItemEntry(EItemType.ETHUNDER, 20));
			entries.add(new ItemEntry(EItemType.EDEFENSE, 21));
			entries.add(new ItemEntry(EItemType.EMICRO_AIR_VEHICLE, 22));

			entries.add(new ItemEntry(EItemType.EARMOR, 30));
			entries.add(new ItemEntry(EItemType.EGEAR, 32));
			entries.add(new ItemEntry(EItemType.ENITROGEN_INTENSIFY, 31));

			entries.add(new ItemEntry(EItemType.ECLAW, 41));
			entries.add(new ItemEntry(EItemType.ECOBWEB, 42));
			entries.add(new ItemEntry(EItemType.ECROSSBOW, 40));

			entries.add(new ItemEntry(EItemType.EACCELERATOR, 4));
			entries.add(new ItemEntry(EItemType.EDECELERATOR, 11));

			entries.add(new ItemEntry(EItemType.EMAGNET, 50));
			entries.add(new ItemEntry(EItemType.EDOUBLE_REWARD, 51));
			entries.add(new ItemEntry(EItemType.EOVERTIME, 52));

			entries.add(new ItemEntry(EItemType.EGOLDEN_RACE_TICKET, 60));
			entries.add(new ItemEntry(EItemType.EITEM_KEEP_CARD, 61));
			entries.add(new ItemEntry(EItemType.ECLAW_FRAGMENT, 62));
			entries.add(new ItemEntry(EItemType.EBOW_FRAGMENT, 63));
			entries.add(new ItemEntry(EItemType.EWEB_FRAGMENT, 64));

			entries.add(new ItemEntry(EItemType.E_A_RENT_CARD, 119));
			entries.add(new ItemEntry(EItemType.E_B_RENT_CARD, 120));
			entries.add(new ItemEntry(EItemType.E_C_RENT_CARD, 121));
			entries.add(new ItemEntry(EItemType.E_D_RENT_CARD, 122));
			entries.add(new ItemEntry(EItemType.E_A_MOD_CARD, 123));
			entries.add(new ItemEntry(EItemType.E_B_MOD_CARD, 124));
			entries.add(new ItemEntry(EItemType.E_C_MOD_CARD, 125));
			entries.add(new ItemEntry(EItemType.E_D_MOD_CARD, 126));

			entries.add(new ItemEntry(EItemType.E_F_UPGRADE_CARD, 127));
			entries.add(new ItemEntry(EItemType.E_W_UPGRADE_CARD, 128));
			entries.add(new ItemEntry(EItemType.E_V_UPGRADE_CARD, 129));
		}

	}

	/**
	 * Throws instead of creating, so createInstance must run first.
	 */
	public static ItemManager getInstance() {
		if (instance == null) {
			throw new RuntimeException(
					"Should create ItemManager before getInstance.");
		}
		return instance;
	}

	public static boolean isClawType(EItemType type) {
		return type == EItemType.ECLAW || type == EItemType.ECROSSBOW
				|| type == EItemType.ECOBWEB;
	}

	public static void createInstance() {
		if (instance == null) {
			instance = new ItemManager();
		}
	}

	public static boolean isDefenseType(EItemType type) {
		return type == EItemType.EDEFENSE || type == EItemType.ETHUNDER
				|| type == EItemType.EMICRO_AIR_VEHICLE;
	}

	public static boolean isArmorType(EItemType type) {
		boolean isArmor = type == EItemType.EARMOR || type == EItemType.EGEAR
				|| type == EItemType.ENITROGEN_INTENSIFY;
		return isArmor;
	}

	/**
	 * Counts the unlocked ones among claw, crossbow and cobweb, giving 0 to 3.
	 */
	public static void countMissingWeapons() {
		unlockedCount = 0;
		if (!PlayerInfo.isItemLocked(EItemType.ECLAW)) {
			++unlockedCount;
		}
		if (!PlayerInfo.isItemLocked(EItemType.ECROSSBOW)) {
			++unlockedCount;
		}
		if (!PlayerInfo.isItemLocked(EItemType.ECOBWEB)) {
			++unlockedCount;
		}
	}

	/**
	 * Returns -1 until countMissingWeapons has run.
	 */
	public static int getMissingCount() {
		return unlockedCount;
	}

	private static final String XML_ITEM = "item", XML_TYPE = "type",
			XML_NAME = "name", XML_LOCK = "lock", XML_NUMBER = "number",
			XML_PRICE = "price";

	/**
	 * An existing map is kept, so a second load overwrites entries with the same type and keeps
	 * the others.
	 */
	public void loadDefinitions(Context context) {
		if (defineMap == null) {
			defineMap = new HashMap<EItemType, ItemDefine>();
		}
		try {
			InputStream is = context.getAssets().open("define/item_def.xml");
			DebugLog.log("Dev", "Log.read.ItemDefine");
			XmlPullParser parser = Xml.newPullParser();

			// 把xml数据设置为pull解析器的数据源
			parser.setInput(is, "utf-8");
			// 解析主体
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				ItemDefine define;
				String lName;
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					lName = parser.getName();
					// Only <item> start tags are read; other tags and events are skipped. A
					// missing or unreadable lock defaults to false, and number and price default
					// to 0.
					if (XML_ITEM.equals(lName)) {
						String type = parser.getAttributeValue(null, XML_TYPE);
						String name = parser.getAttributeValue(null, XML_NAME);
						String lock = parser.getAttributeValue(null, XML_LOCK);
						String number = parser.getAttributeValue(null,
								XML_NUMBER);
						String price = parser.getAttributeValue(null,
								XML_PRICE);

						DebugLog.log("Dev", "type:" + type + ", lName:" + lName
								+ ", lock:" + lock + ", number" + number
								+ ",price" + price);
						define = new ItemDefine();
						define.name = name;
						define.mLock = GameInterface
								.parseBoolOrDefault(lock, false);
						define.setNumber(GameInterface.parseIntOrDefault(
								number, 0));
						define.setPrice(GameInterface.parseIntOrDefault(price,
								0));
						// An unknown or missing type makes valueOf throw. The item is then logged
						// and left out of the map, and parsing continues.
						try {
							define.setType(EItemType.valueOf(type));
							defineMap.put(define.getType(), define);
						} catch (Exception e) {
							DebugLog.log("Error",
									"Dev.ItemManager.Parse.EItemType."
											+ " Invalid value " + type);
						}
					}
					break;
				}
				event = parser.next();
			}
			is.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * EItemType为key, ItemDefine数据为value
	 */
	public Map<EItemType, ItemDefine> getDefines() {
		return defineMap;
	}

}

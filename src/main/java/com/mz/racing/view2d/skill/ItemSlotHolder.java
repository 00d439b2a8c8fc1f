/*
 * Describes one item slot: its item type, equip index, equipped flag, grid position and icon. The
 * item definition is looked up once from GameInterface when the slot is built.
 */
package com.mz.racing.view2d.skill;

import com.mz.b.text.DrawableIds;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.data.ItemDefine;

class ItemSlotHolder {

	protected EItemType itemType;

	protected boolean equipped;

	protected SelectItem_2.EEquipedIndex equipIndex;

	protected ItemDefine itemDefine;

	protected int xIndex;
	protected int yIndex;
	protected int bgRes;

	protected int equipedRes;

	/**
	 * A drawable resource id, which ItemCategoryHolder sets as its icon background when this slot
	 * is equipped.
	 */
	protected int iconIndex;

	protected ItemSlotHolder(EItemType itemType, SelectItem_2.EEquipedIndex equipIndex,
			boolean equipped, int row, int column, int iconIndex) {
		this.itemType = itemType;
		this.equipIndex = equipIndex;
		this.equipped = equipped;
		itemDefine = GameInterface.getItemDefine(this.itemType);
		xIndex = row;
		yIndex = column;
		
		bgRes = DrawableIds.item_detail_bg;
		equipedRes = DrawableIds.item_equiped;
		this.iconIndex = iconIndex;


	}

}

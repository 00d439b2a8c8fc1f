/*
 * Holds the state and views of one item category on the selection screen: its slot count, equipped
 * count, page backgrounds and icon view. bindViews looks up the category layout, its icon and its
 * tip bars. setSelectedState, refreshEquipSlots and setBackgroundRes then draw on those bound
 * views, so bindViews must run first, and reset drops the references until the next bind.
 * refreshSelectionHighlight reads only static state on SelectItem_2.
 */
package com.mz.racing.view2d.skill;

import android.view.View;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;

class ItemCategoryHolder {

	protected int normalBgRes;

	protected int selectedBgRes;

	/**
	 * Used as a view id inside the category layout, not as a drawable.
	 */
	protected int pageBgRes;

	protected int layoutId;

	protected int equippedCount;

	protected SelectItem_2.EItemCategory category;

	protected View detailView;

	protected int slotCount;

	protected View[] slotViews;

	protected boolean selected;

	/**
	 * Not assigned in this class; refreshEquipSlots needs it filled with slot holders.
	 */
	protected ItemSlotHolder slots[];

	protected int listColumn;

	protected int iconId;

	protected View iconView;

	protected ItemCategoryHolder(SelectItem_2.EItemCategory category, int slotCount,

	int layoutId, int column, int iconId) {
		this.category = category;
		this.slotCount = slotCount;
		this.layoutId = layoutId;
		this.slotViews = new View[this.slotCount];
		selected = false;
		//默认的背景和选中的背景。
		pageBgRes = IdIds.page_bg;
		normalBgRes = DrawableIds.item_page;
		selectedBgRes = DrawableIds.item_page_hl;
		listColumn = column;

		this.iconId = iconId;
		
		equippedCount = 0;
	}

	protected void reset() {
		detailView = null;

		for (int i = 0; i < slotViews.length; i++) {
			slotViews[i] = null;
		}

		iconView = null;
	}

	/**
	 * Here reset icon view background resource.
	 * 
	 * @param resourceId
	 */
	void setBackgroundRes(int resourceId) {
		iconView.setBackgroundResource(resourceId);
	}

	/* 绑定slot。 */
	protected void bindViews(View root) {
		View categoryLayout = null;

		// A layoutId of -1 means no layout, and every view stays null.
		if (-1 != layoutId) {
			categoryLayout = root.findViewById(layoutId);
		}

		if (null != categoryLayout) {
			detailView = categoryLayout.findViewById(pageBgRes);
			iconView = root.findViewById(iconId).findViewById(IdIds.icon);

			for (int i = 0; i < slotCount; i++) {
				// Tip ids are taken by index from SelectItem_2.equipedTipIds, which must hold at
				// least slotCount entries.
				slotViews[i] = categoryLayout
						.findViewById(SelectItem_2.equipedTipIds[i]);
			}
		}
	}

	/**
	 * Here set the UI state of selecting.
	 * 
	 * @param selected
	 */
	void setSelectedState(boolean selected) {
		int resourceId;

		if (selected) {
			resourceId = selectedBgRes;
		} else {
			resourceId = normalBgRes;
		}

		this.selected = selected;
		detailView.setBackgroundResource(resourceId);
	}

	void refreshSelectionHighlight() {
		if (null != SelectItem_2.detailLayout) {
			int detailBgResId;

			if (SelectItem_2.isTonyMode) {
				detailBgResId = DrawableIds.item_equiped;
			} else {
				detailBgResId = DrawableIds.item_detail_bg;
			}
			SelectItem_2.detailLayout.findViewById(IdIds.bg).setBackgroundResource(detailBgResId);

			if (SelectItem_2.isPaidUnlock) {
				if (SelectItem_2.tonyButton != null) {
					SelectItem_2.tonyButton.setVisibility(View.VISIBLE);
		
					}
			} else {
				if (SelectItem_2.tonyButton != null) {
					SelectItem_2.tonyButton.setVisibility(View.INVISIBLE);
		
					}
			}

		}
	}


	
	void refreshEquipSlots() {
		if (category != SelectItem_2.EItemCategory.EPassive) {
			for (int i = 0; i < slots.length; i++) {
				// Every equipped slot overwrites the icon, so the last equipped slot in array
				// order is the one shown.
				if (slots[i].equipped) {
					iconView.setBackgroundResource(slots[i].iconIndex);
				}
			}
		} else {
			// Passive example: two or more equipped items show the shared passive icon, exactly
			// one shows that slot's icon, and zero shows the default add icon.
			if (equippedCount > 1) {
				iconView.setBackgroundResource(DrawableIds.select_item_passive);
			} else if (equippedCount == 1) {
				for (int i = 0; i < slots.length; i++) {
					if (slots[i].equipped) {
						iconView.setBackgroundResource(slots[i].iconIndex);
						break;
					}
				}
			} else {
				iconView.setBackgroundResource(DrawableIds.game_tianjia_defense_nor);
			}
		}
//小条的背景 equiped了 就是发亮。
		for (int i = 0; i < slotCount; i++) {
			int resourceId;

			// The first equippedCount bars light up. With slotCount 3 and equippedCount 2, bars 0
			// and 1 use the highlight and bar 2 uses the plain tip.
			if (i < equippedCount) {
				resourceId = DrawableIds.item_equiped_tip_hl;
			} else {
				resourceId = DrawableIds.item_equiped_tip;
			}

			slotViews[i].setBackgroundResource(resourceId);
		}
	}
}

/*
 * Abstract table of purchasable items keyed by an integer code. The constructor calls initItems,
 * so a subclass fills the table before its own field initializers and constructor body run.
 * getItem returns null for an unknown code. setPayInfo makes this table share the other table's
 * SparseArray, so later changes made through either one are seen by both.
 */
package com.mz.fee;

import android.util.SparseArray;

public abstract class ItemPayInfo {
	
	/**
	 * 计费命令结构
	 */
	protected SparseArray<PayItem> items = new SparseArray<PayItem>();

	protected ItemPayInfo() {
		initItems();
	}

	public final PayItem getItem(int code) {
		return items.get(code);
	}

	protected abstract void initItems();

	/**
	 * Takes over the items of another table, live, as getItems hands them out.
	 */
	public final void setPayInfo(ItemPayInfo info) {
		items = info.items;
	}

	public final SparseArray<PayItem> getItems() {
		return items;
	}

	/**
	 * 命令item
	 */
	public static class PayItem {
		// 计费命令参数
		/**
		 * 商品计费命令Id。
		 * 
		 * 游戏中相同的商品根据不同的属性，产生不同的itemId
		 */
		public String itemId = null;
		/**
		 * 商品计费名称
		 */
		public String itemName = null;
		/**
		 * 计费代码.
		 */
		public int code = 6003;
		/**
		 * 商品类型，比如，宝箱(1)为礼包type，回血(2)为单品类型
		 * 道具类型为:1.礼包  2.单品
		 */
		public int type = 0;
		/**
		 * 道具的数量
		 */
		public int count = 0;
		/**
		 * 计费的份数
		 */
		public int quantity = 1;
		/**
		 * 货币类型  1.钻石  2.元宝  3.人民币
		 */
		public int payType = 0 ;
		/**
		 * 扩展属性.与位置码关联。描述
		 */
		public String extra = null;
		/**
		 * 开放接口，充值有有效位置的时候设置
		 */
		public int slot = -1;

		/**
		 * 构造函数
		 * 
		 * @param itemId
		 *            订单ID
		 */
		public PayItem(String itemId, String itemName, int code, int type,
		        int count, int quantity, int payType, String extra, int slot) {
			super();
			this.itemId = itemId;
			this.itemName = itemName;
			this.code = code;
			this.type = type;
			this.count = count;
			this.quantity = quantity;
			this.payType = payType;
			this.extra = extra;
			this.slot = slot;
		}

		public PayItem() {
		}

		/**
		 * Copies field by field, and the strings are shared with the original. Callers can change
		 * the copy's count or quantity without touching the table's entry, and clone returns the
		 * same kind of copy without calling Object.clone.
		 */
		public PayItem copy() {
			PayItem item = new PayItem();
			item.itemId = itemId;
			item.itemName = itemName;
			item.code = code;
			item.type = type;
			item.count = count;
			item.quantity = quantity;
			item.payType = payType;
			item.extra = extra;
			item.slot = slot;
			return item;

		}
		
		@Override
		public Object clone() {
			return copy();
		}

	}

}

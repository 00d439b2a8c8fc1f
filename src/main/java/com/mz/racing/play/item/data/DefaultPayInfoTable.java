/*
 * Fixed pay-item table: initItems fills the inherited items map with ten PayItem entries. Each is
 * keyed by the same integer id that is passed as its last constructor argument.
 */
package com.mz.racing.play.item.data;

import com.mz.fee.ItemPayInfo;
import com.mz.fee.ItemPayInfo.PayItem;

class DefaultPayInfoTable extends ItemPayInfo {
	@Override
	protected void initItems() {
		// The map key and the final PayItem argument must stay equal, so a lookup by id returns
		// the entry carrying that id.
		items.put(328, new PayItem("购买6000金币", "0", 5001, 
			-1, 600, 6000, 6000, "购买6000游戏金币", 328));
		items.put(329, new PayItem("购买25000金币", "1", 5001, 
			-1, 1800, 25000, 25000, "购买25000游戏金币", 329));
		items.put(330, new PayItem("购买50000金币", "2", 5001, 
			-1, 3000, 50000, 50000, "购买50000游戏金币", 330));
		items.put(337, new PayItem("玫瑰礼包", "3", 5001, 
			-1, 1800, 1, 0, "玫瑰礼包", 337));
		items.put(338, new PayItem("托尼礼包", "4", 5001, 
			-1, 2000, 1, 0, "托尼礼包", 338));
		items.put(342, new PayItem("路霸礼包", "5", 5001, 
			-1, 2900, 1, 0, "路霸礼包", 342));
		items.put(405, new PayItem("新手1毛钱大礼包", "6", 5001, 
			-1, 10, 1, 0, "新手1毛钱大礼包", 405));
		items.put(65, new PayItem("复活玩家", "7", 5001, 
			-1, 200, 1, 0, "复活玩家", 65));
		items.put(67, new PayItem("抽取所有卡片", "8", 5001, 
			-1, 3000, 1, 0, "抽取所有卡片", 67));
		items.put(339, new PayItem("奖励礼包", "9", 5001, 
			-1, 2000, 1, 0, "奖励礼包", 339));
	}
}

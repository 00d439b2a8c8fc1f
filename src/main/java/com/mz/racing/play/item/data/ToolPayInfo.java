/*
 * Supplies ItemPayInfo with a fixed catalogue of ten purchasable entries by overriding its
 * initItems hook and storing each PayItem in the inherited items collection under a numeric key.
 */
package com.mz.racing.play.item.data;

import com.mz.fee.ItemPayInfo;
import com.mz.fee.ItemPayInfo.PayItem;

class ToolPayInfo extends ItemPayInfo {

    /**
     * The second argument of each entry runs "TOOL1" to "TOOL10" in insertion order, and the last
     * argument repeats the entry's key.
     */
    @Override
    protected void initItems() {
        
        // Here the trailing markers start at //1 rather than //0, so marker n matches the code
        // "TOOLn".
        items.put(328, new PayItem("购买6000金币", "TOOL1", 5001, -1, 600, 6000, 6000, "购买6000游戏金币", 328));//1
        items.put(329, new PayItem("购买25000金币", "TOOL2", 5001, -1, 1800, 25000, 25000, "购买25000游戏金币", 329));//2
        items.put(330, new PayItem("购买50000金币", "TOOL3", 5001, -1, 3000, 50000, 50000, "购买50000游戏金币", 330));//3
        items.put(337, new PayItem("玫瑰礼包", "TOOL4", 5001, -1, 1800, 1, 0, "玫瑰礼包", 337));//4
        items.put(338, new PayItem("托尼礼包", "TOOL5", 5001, -1, 2000, 1, 0, "托尼礼包", 338));//5
        items.put(342, new PayItem("路霸礼包", "TOOL6", 5001, -1, 2900, 1, 0, "路霸礼包", 342));//6
        items.put(405, new PayItem("新手1毛钱大礼包", "TOOL7", 5001, -1, 10, 1, 0, "新手1毛钱大礼包", 405));//7
        items.put(65, new PayItem("复活玩家", "TOOL8", 5001, -1, 200, 1, 0, "复活玩家", 65));//8
        items.put(67, new PayItem("翻开所有卡片", "TOOL9", 5001, -1, 3000, 1, 0, "翻开所有卡片", 67));//9
        items.put(339, new PayItem("道具礼包", "TOOL10", 5001, -1, 2000, 1, 0, "道具礼包", 339));//10
    }
}

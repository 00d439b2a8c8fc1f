/*
 * Supplies ItemPayInfo with a fixed catalogue of ten purchasable entries by overriding its
 * initItems hook and storing each PayItem in the inherited items collection under a numeric key.
 */
package com.mz.racing.play.item.data;

import com.mz.fee.ItemPayInfo;
import com.mz.fee.ItemPayInfo.PayItem;

/**
 * 计费信息
 */
class ChinesePayInfoSecond extends ItemPayInfo {

    /**
     * Each put call pairs a key with a PayItem whose last argument repeats that key, so key 328
     * carries 328 and key 65 carries 65.
     */
    @Override
    protected void initItems() {
        
        // The //0 to //9 markers only number insertion order; the second argument runs "001" to
        // "010" in that same order.
        items.put(328, new PayItem("购买6000金币", "001", 5001, -1, 600, 6000, 6000, "购买6000游戏金币", 328));//0 
        items.put(329, new PayItem("购买25000金币", "002", 5001, -1, 1800, 25000, 25000, "购买25000游戏金币", 329));//1
        items.put(330, new PayItem("购买50000金币", "003", 5001, -1, 3000, 50000, 50000, "购买50000游戏金币", 330));//2
        items.put(337, new PayItem("玫瑰礼包", "004", 5001, -1, 1800, 1, 0, "玫瑰礼包", 337));//3
        items.put(338, new PayItem("托尼礼包", "005", 5001, -1, 2000, 1, 0, "托尼礼包", 338));//4
        items.put(342, new PayItem("路霸礼包", "006", 5001, -1, 2900, 1, 0, "路霸礼包", 342));//5
        items.put(405, new PayItem("新手1毛钱大礼包", "007", 5001, -1, 10, 1, 0, "新手1毛钱大礼包", 405));//6
        items.put(65, new PayItem("复活玩家", "008", 5001, -1, 200, 1, 0, "复活玩家", 65));//7
        items.put(67, new PayItem("翻开所有卡片", "009", 5001, -1, 3000, 1, 0, "翻开所有卡片", 67));//8
        items.put(339, new PayItem("道具礼包", "010", 5001, -1, 2000, 1, 0, "道具礼包", 339));//9
  
    }
}

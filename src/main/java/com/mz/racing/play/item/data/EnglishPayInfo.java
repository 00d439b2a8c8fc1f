/*
 * Supplies ItemPayInfo with a catalogue of twenty-two purchasable entries by overriding its
 * initItems hook and storing each PayItem in the inherited items collection under a numeric key.
 * Unlike the other catalogues, its second argument is a descriptive text code such as "coins_6k",
 * and the last argument is -1 in every entry instead of repeating the key.
 */
package com.mz.racing.play.item.data;

import com.mz.fee.ItemPayInfo;
import com.mz.fee.ItemPayInfo.PayItem;

/**
 * 计费信息
 */
class EnglishPayInfo extends ItemPayInfo {

    /**
     * Entries fall into groups. Keys 328 to 330 are coin bundles, 331 to 336 are prop boxes and
     * vehicles, 337 to 343 are roles, boxes and a full bundle, and 61 to 68 with 405 are single
     * actions and a starter pack.
     */
    @Override
    protected void initItems() {
        // For the coin bundles, the sixth and seventh arguments are equal to each other; in the
        // other entries the seventh is 0.
        items.put(328, new PayItem("6000 gold coins", "coins_6k", 5001, -1, 4900, 6000, 6000, "Get 6000 gold coins", -1));//0
        items.put(329, new PayItem("12000 gold coins", "coins_12k", 5001, -1, 9900, 10000, 10000, "Get 12000 gold coins", -1));//1
        items.put(330, new PayItem("20000 gold coins", "coins_20k", 5001, -1, 15000, 15000, 15000, "Get 20000 gold coins", -1));//2
        items.put(331, new PayItem("all props plus 15", "items_box_15", 5001, -1, 30000, 1, 0, "All props and cards plus 15", -1));//3
        items.put(332, new PayItem("all props plus 30", "items_box_30", 5001, -1, 50000, 1, 0, "All props and cards plus 30", -1));//4
        items.put(333, new PayItem("all props plus 88", "items_box_88", 5001, -1, 100000, 1, 0, "All props and cards plus 88,open Devil Commander", -1));//5
        // This is the only entry whose sixth argument is 10 rather than 1, matching its "x10"
        // description.
        items.put(61, new PayItem("save Card", "save_card", 5001, -1, 1000, 10, 0, "Save Card x10", -1));//6
        items.put(334, new PayItem("open Dazzling Wheel", "dazzling_wheel_package", 5001, -1, 4900, 1, 0, "Open Dazzling Wheel vehicle", -1));//7
        items.put(335, new PayItem("open Hellfire", "hellfire_package", 5001, -1, 9900, 1, 0, "Open Hellfire vehicle", -1));//8
        items.put(336, new PayItem("open Dark Knight", "dark_knight_package", 5001, -1, 9900, 1, 0, "Open Dark Knight vehicle", -1));//9

        // Keys 337 and 338 are also used by the Chinese catalogues, so the same key can refer to a
        // differently priced entry depending on which ItemPayInfo subclass is loaded.
        items.put(337, new PayItem("open Rose", "rose_package", 5001, -1, 15000, 1, 0, "Open Rose role", -1));//10
        items.put(338, new PayItem("open Tony", "tony_package", 5001, -1, 19900, 1, 0, "Open Tony role", -1));//11

        // Keys 339 to 341 pass the same arguments as 331 to 333, including the second argument, so
        // two keys share one text code.
        items.put(339, new PayItem("all props plus 15", "items_box_15", 5001, -1, 30000, 1, 0, "All props and cards plus 15", -1));//12
        items.put(340, new PayItem("all props plus 30", "items_box_30", 5001, -1, 50000, 1, 0, "All props and cards plus 30", -1));//13
        items.put(341, new PayItem("all props plus 88", "items_box_88", 5001, -1, 100000, 1, 0, "All props and cards plus 88,open Devil Commander", -1));//14
        items.put(342, new PayItem("open Land Cruiser", "land_cruiser_package", 5001, -1, 50000, 1, 0, "Open Dazzling Wheel vehicle", -1));//15
        items.put(343, new PayItem("open all roles and vehicles", "super_package", 5001, -1, 150000, 1, 0, "Open all roles,vehicles,weapons and all props and cards plus 28", -1));//16
        // Keys 65 to 68 were not inserted in numeric order: 68 is added before 67.
        items.put(65, new PayItem("revive", "revive", 5001, -1, 2000, 1, 0, "Revive", -1));//17
        items.put(66, new PayItem("go to extra innings", "add_time", 5001, -1, 2000, 1, 0, "Go to extra innings", -1));//18
        items.put(68, new PayItem("enter the gold race", "gold_match", 5001, -1, 2000, 1, 0, "Enter the Gold Race", -1));//19
        items.put(67, new PayItem("flip all cards", "open_all_cards", 5001, -1, 2000, 1, 0, "Flip all cards", -1));//20
        items.put(405, new PayItem("newbie gift package", "newbie_gift_package", 5001, -1, 1000, 1, 0, "Newbie gift package", -1));//21
    }
}

/*
 * Static tables of integer rows, each keyed by a leading id. In every table the ids run from 1
 * upward without gaps, so a row sits at index id minus 1. goodsTable and goodsNames both list ids
 * 1 to 37 in the same order, so a goods row and its name share an index, and a new good needs a
 * row in each.
 */
package com.mz.racing.view2d.duobao;

import com.mz.res.R;

public class DuobaoConfig {
    /**
     * Ten rows of {id, value}; the values never decrease, from 0 for id 1 to 10000 for ids 6 to
     * 10.
     */
    public static final int[][] weightTable = new int[][] {
        {1,0},
        {2,500},
        {3,1000},
        {4, 2000},
        {5, 5000},
        {6, 10000},
        {7, 10000},
        {8, 10000},
        {9, 10000},
        {10,10000}
        
    };
    
    /**
     * Twenty rows of {id, value}; the values total 1525, so id 12's 150 is about 9.8 percent of
     * the sum.
     */
    public static final int[][] probabilityTable = new int[][] {
        {1,10},
        {2,15},
        {3,20},
        {4,20},
        {5,40},
        {6,100},
        {7,50},
        {8,60},
        {9,70},
        {10,80},
        {11,100},
        {12,150},
        {13,70},
        {14,110},
        {15,150},
        {16,50},
        {17,30},
        {18,120},
        {19,130},
        {20,150}
    };
    
    
    
    /**
     * Each row is {id, three integer values, drawable resource}; the drawable is the image for
     * that goods id, and the trailing comment names the good. Several gold rows reuse the same
     * drawable.
     */
    public static final int[][] goodsTable = new int[][]{
        {1,2,20,40,R.drawable.game_item_thunder}, //无敌飞驰
        {2,100,10,50,R.drawable.duobao_gold_less}, //金币
        {3,200,10,30,R.drawable.duobao_gold_less}, //金币
        {4,5,10,50,R.drawable.game_item_mav}, //机械拦截
        {5,3,10,25,R.drawable.game_item_defense}, //隐身装置
        {6,500,10,25,R.drawable.duobao_gold_less}, //金币
        {7,2,15,25,R.drawable.game_item_gear}, //变速齿轮
        {8,3,10,25,R.drawable.game_item_armor_nor}, //装甲护身
        {9,1,40,15,R.drawable.game_weapon_crossbow_fg}, //浣熊火箭碎片
        {10,1,40,15,R.drawable.item_baohu_texture}, //保留卡
        {11,1,40,10,R.drawable.game_item_gold_tickct}, //黄金赛门票
        {12,1000,10,70,R.drawable.item_gold_texture}, //金币
        {13,1500,10,65,R.drawable.item_gold_texture}, //金币
        {14,2000,10,60,R.drawable.item_gold_texture}, //金币
        {15,3000,15,55,R.drawable.item_gold_texture}, //金币
        {16,5000,10,55,R.drawable.item_gold_texture}, //金币
        {17,10000,20,50,R.drawable.duobao_gold_large}, //金币
        {18,15000,20,20,R.drawable.duobao_gold_large}, //金币
        {19,20000,40,25,R.drawable.duobao_gold_large}, //金币
        {20,30000,100,10,R.drawable.duobao_gold_large}, //金币
        {21,1,50,25,R.drawable.game_card_moto_upgrade_d}, //D车改装卡
        {22,1,110,15,R.drawable.game_card_moto_upgrade_c}, //C车改装卡
        {23,1,125,10,R.drawable.game_card_moto_upgrade_b}, //B车改装卡
        {24,1,145,5,R.drawable.game_card_moto_upgrade_a}, //A车改装卡
        {25,1,50,30,R.drawable.game_card_hero_upgrade_cousin}, //Cousin升级卡
        {26,1,60,25,R.drawable.game_card_hero_upgrade_tony}, //Tony升级卡
        {27,1,70,10,R.drawable.game_card_hero_upgrade_rose}, //Rose升级卡
        {28,1,80,30,R.drawable.game_weapon_cobweb_fg}, //雷神之锤碎片
        {29,1,120,15,R.drawable.game_card_rent_c}, //C级租车卡
        {30,1,130,10,R.drawable.game_card_rent_b}, //B级租车卡
        {31,1,150,5,R.drawable.game_card_rent_a}, //A级租车卡
        {32,1,120,15,R.drawable.item_linghun_c_texture}, //炫光飞轮
        {33,1,120,15,R.drawable.item_xunhang_c_texture}, //怒火极光
        {34,1,130,10,R.drawable.item_shandian_c_texture}, //魔鬼司令
        {35,1,130,5,R.drawable.item_xiaguangfeilui_b_texture}, //地狱之火
        {36,1,140,5,R.drawable.item_feierlang_b_texture}, //黑暗骑士
        {37,1,150,5,R.drawable.item_heiyeqishi_a_texture}, //巡航路霸
        
        
    };
    
    /**
     * Each entry is an id from the first column of goodsTable.
     */
    public static final int[] specialIds = {2,3,6,7,8};
    
    /**
     * Rows of {id, name} stored as Object, so ids are boxed Integers and names are Strings, and
     * readers must cast them.
     */
    public static final Object[][] goodsNames = {
        {1,"无敌飞驰"},
        {2,"金币"},
        {3,"金币"},
        {4,"机械拦截"},
        {5,"隐身装置"},
        {6,"金币"},
        {7,"变速齿轮"},
        {8,"装甲护身"},
        {9,"浣熊火箭碎片"},
        {10,"保留卡"},
        {11,"黄金赛门票"},
        {12,"金币"},
        {13,"金币"},
        {14,"金币"},
        {15,"金币"},
        {16,"金币"},
        {17,"金币"},
        {18,"金币"},
        {19,"金币"},
        {20,"金币"},
        {21,"D车改装卡"},
        {22,"C车改装卡"},
        {23,"B车改装卡"},
        {24,"A车改装卡"},
        {25,"Cousin升级卡"},
        {26,"Tony升级卡"},
        {27,"Rose升级卡"},
        {28,"雷神之锤碎片"},
        {29,"C级租车卡"},
        {30,"B级租车卡"},
        {31,"A级租车卡"},
        {32,"炫光飞轮"},
        {33,"怒火极光"},
        {34,"魔鬼司令"},
        {35,"地狱之火"},
        {36,"黑暗骑士"},
        {37,"巡航路霸"},
        
    };
    
}

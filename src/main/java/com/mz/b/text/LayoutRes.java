/*
 * Lists named int layout constants as compile-time values, so callers receive copies inlined at
 * compile time and must be recompiled to see an edit. The values follow the names sorted character
 * by character, not their declaration order. For example, assist_drive_dbg is the lowest at
 * 2130903040 and vip the highest at 2130903108. A name shared with another table in this package
 * is a separate constant and needs its class prefix to stay unambiguous.
 */
package com.mz.b.text;

public final class LayoutRes {

	
    /**
     * The debug-named constants here are scattered among the others by value: assist_drive_dbg
     * 2130903040, debug_window_mem 2130903043, debug_window_performance 2130903044,
     * game_view_2d_camera_debug 2130903072.
     */
    public static final int game_view_2d_camera_debug = 2130903072;
	public static final int background_3d = 2130903041;
	public static final int first_activity = 2130903070;
	
	public static final int assist_drive_dbg = 2130903040;
	public static final int debug_window_mem = 2130903043;
	public static final int debug_window_performance = 2130903044;
	public static final int jpctl_framework_game_activity = 2130903081;
	
	public static final int game_view_2d_boss = 2130903071;
	public static final int game_view_2d_gold= 2130903073;
	public static final int game_view_2d_normal = 2130903074;
	
	
	public static final int match_activity = 2130903086;
	/**
	 * Declared 4, 2, 1, but numbered the other way round: gift_dialog_1_items 2130903076, _2_items
	 * 2130903077, _4_items 2130903078. The digit decides the sort.
	 */
	public static final int gift_dialog_4_items = 2130903078;
	public static final int gift_dialog_2_items = 2130903077;
	public static final int gift_dialog_1_items = 2130903076;
	
	public static final int secret = 2130903091;
	
	public static final int select_character = 2130903096;
	
	public static final int main_activity = 2130903085;
	public static final int select_car = 2130903092;
	public static final int select_map = 2130903098;
	
	public static final int loading = 2130903082;
	
	public static final int duobao = 2130903066;
	
	public static final int finish_normal = 2130903068;
	public static final int finish_normal_lost = 2130903069;
	
	public static final int dialog_hint = 2130903060;
	
	
	/**
	 * The seven select_map_item values span 2130903099 to 2130903105 in the order 0, 1, boss_0,
	 * boss_1, gold_0, gold_1, start, so the plain numbered items come first.
	 */
	public static final int select_map_item_gold_0 = 2130903103;
	
	public static final int select_map_item_gold_1 = 2130903104;
	
	public static final int select_map_item_start = 2130903105;
	
	public static final int select_map_item_0 = 2130903099;
	
	public static final int select_map_item_1 = 2130903100;
	
	
	public static final int select_map_item_boss_0 = 2130903101;
	public static final int select_map_item_boss_1 = 2130903102;
	
	public static final int select_car_attri_length = 2130903093;
	public static final int select_car_attri_length_alpha = 2130903094;
	
	public static final int conversation = 2130903042;
	
	public static final int dialog_add_time = 2130903048;
	
	public static final int dialog_get_all = 2130903057;
	
	public static final int dialog_buy_gold = 2130903049;
	
	public static final int dialog_7_day_reward = 2130903046;

	public static final int select_car_light = 2130903095;
	public static final int select_character_light = 2130903097;
	
	public static final int dialog_newplayer = 2130903061;
	
	public static final int luck = 2130903083;
	
	public static final int luck_item_view = 2130903084;
	
	public static final int menucamera = 2130903087;
	
	public static final int page_bottom = 2130903089;
	
	public static final int notification_message_pic = 2130903088;
	
	public static final int duobao_dialog = 2130903067;
	
	public static final int gift_dialog = 2130903075;
	
	public static final int dialog_exit_game  = 2130903053;
	
	
	/**
	 * Shares its name with AnimRes.gift_package_star_anim1 (2130968672) but has a different value;
	 * passing one where the other is expected compiles without error.
	 */
	public static final int gift_package_star_anim1 = 2130903080;
	
	public static final int dialog_game_pause_guide = 2130903056;
	
	public static final int gift_dialog_item = 2130903079;
	
	public static final int player_reset_of_boss = 2130903090;

	public static final int  task_tool_selection  = 2130903107;
	
	public static final int dialog_guide = 2130903059;
	

	public static final int dialog_weapon_synthesize = 2130903063;
	
	public static final int store_buy_gold = 2130903106;
	
	public static final int dialog_wx_icon = 2130903064;
    
    public static final int dialog_wx_share = 2130903065;

	public static final int dialog_game_pause = 2130903054;
	
	public static final int dialog_game_pause_gold = 2130903055;
	
	public static final int vip = 2130903108;
	
	public static final int dialog_exchange = 2130903052;
	
	/**
	 * Lowest of the dialog_ constants at 2130903045, because the digit 3 sorts before every letter
	 * that follows "dialog_".
	 */
	public static final int dialog_3button_item_check_after_race_fail = 2130903045;
	
	public static final int dialog_ad_tips = 2130903047;

	public static final int dialog_random_enemies = 2130903062;
	
	public static final int dialog_cllb = 2130903050;
	
	public static final int dialog_double_reward_map = 2130903051;

	public static final int dialog_gift_package = 2130903058;
	
}

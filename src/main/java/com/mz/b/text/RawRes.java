/*
 * Lists named int constants for raw data and sound entries, all compile-time values that are
 * inlined into callers. The values rise with the names sorted character by character, from car at
 * 2131099648 to voice_win_star at 2131099695.
 */
package com.mz.b.text;

public final class RawRes {

	public static final int car = 2131099648;

	public static final int game_2d = 2131099650;
	public static final int game_3d = 2131099651;
	public static final int game_3d_bossfight = 2131099652;
	public static final int game_win = 2131099654;
	public static final int game_lose = 2131099653;
	
    public static final int jpct_shaders = 2131099656;
	public static final int countdown = 2131099649;
	public static final int go = 2131099655;
	/**
	 * The countdown names are numbered alphabetically, not by count: one 2131099657, three
	 * 2131099658, two 2131099659. Code that plays them in order must name each one rather than
	 * step through the numbers.
	 */
	public static final int three  = 2131099658;
	public static final int two = 2131099659;
	public static final int one = 2131099657;
	public static final int voice_engine = 2131099680;
	
	public static final int voice_boss_appear_warning  = 2131099661;
	
	public static final int voice_accelerate  = 2131099660;
	public static final int voice_collision  = 2131099675;
	public static final int voice_collision_break  = 2131099676;
	public static final int voice_use_invisiable  = 2131099692;
	public static final int voice_use_microair  = 2131099693;
	public static final int voice_use_crossbow  = 2131099691;
	public static final int voice_use_cobweb  = 2131099690;
	public static final int voice_use_claw  = 2131099689;
	public static final int voice_break  = 2131099664;
	public static final int voice_collect_gold  = 2131099673;
	public static final int voice_collect_item  = 2131099674;
	public static final int voice_equip_switch  = 2131099681;
	
	/**
	 * The four bullet_shoot sounds are consecutive, 2131099668 to 2131099671, with the unsuffixed
	 * name first.
	 */
	public static final int voice_bullet_shoot  = 2131099668;
	public static final int voice_bullet_shoot2  = 2131099669;
	public static final int voice_bullet_shoot3  = 2131099670;
	public static final int voice_bullet_shoot4  = 2131099671;
	public static final int voice_player_hitted  = 2131099685;
	public static final int voice_car_drop  = 2131099672;
	public static final int voice_bossskill_laser  = 2131099662;
	public static final int voice_bossskill_strafe  = 2131099663;
	
	public static final int voice_page_switch  = 2131099684;
	public static final int voice_btn_click  = 2131099665;
	public static final int voice_btn_upgrade  = 2131099667;
	public static final int voice_btn_entrygame  = 2131099666;
	
	public static final int voice_start_1  = 2131099687;
	public static final int voice_start_2  = 2131099688;
	public static final int voice_police_appear  = 2131099686;
	public static final int voice_win_star  = 2131099695;
	public static final int voice_win_gold  = 2131099694;
	
	public static final int voice_explore_1 = 2131099682;
	public static final int voice_explore_2 = 2131099683;
	
	public static final int voice_duobao_running = 2131099679;
	public static final int voice_duobao_obtain = 2131099677;
	public static final int voice_duobao_over = 2131099678;

}

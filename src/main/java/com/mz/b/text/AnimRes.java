/*
 * Declares a table of named int constants and nothing else, with no methods, state or logic.
 * Callers read each value by qualified name, such as AnimRes.fade_in. A static final int with a
 * literal initializer is a compile-time constant, so it is copied into every class compiled
 * against it. Changing a number here only reaches callers that are recompiled, and the same status
 * lets these fields serve as switch case labels. Declaration order carries no meaning, because the
 * values rise with the names sorted character by character.
 */
package com.mz.b.text;

/**
 * Final with no declared constructor, so Java supplies a public no-argument one; an instance holds
 * nothing, and every member is reached statically through the class name.
 */
public final class AnimRes {
   
    /**
     * Declared first but not lowest: anim_img_zoom_countdown is 2130968582, one above
     * anim_img_zoom at 2130968581, because "anim_img_zoom" sorts before its longer "_countdown"
     * form.
     */
    public static final int anim_img_zoom_countdown = 2130968582;
    
    public static final int anim_img_zoom = 2130968581;
    
    public static final int anim_hint_light_rotate = 2130968580;
    
    public static final int anim_carattri_enhance = 2130968577;
    
    public static final int alpha_full_star = 2130968576;
    
    public static final int anim_person1_skill_light = 2130968587;
    
    public static final int anim_person2_skill_light = 2130968588;
    
    public static final int anim_person3_skill_light = 2130968589;
    
    public static final int anim_person_skill_name = 2130968590;
    
    public static final int anim_shake = 2130968592;
    
    /**
     * The five map_ constants hold consecutive values 2130968689 to 2130968693 in name order:
     * bottom_big, bottom_small, one, selected, two. new_map takes the next value, 2130968694.
     */
    public static final int map_bottom_big = 2130968689;
    
    public static final int map_bottom_small = 2130968690;
    
    public static final int map_one = 2130968691;
    
    public static final int map_selected = 2130968692;
    
    public static final int map_two = 2130968693;
    
    public static final int anim_shop_hot = 2130968593;
    
    public static final int slide_in_left_acc = 2130968738;
    
    public static final int slide_in_right_acc = 2130968739;
    
    public static final int fly_in_from_left = 2130968644;
    
    public static final int fly_in_from_right = 2130968645;
    
    public static final int fly_in_from_top = 2130968646;
    
    /**
     * fly_in_from_bottom is declared last of the four but is the lowest, 2130968643, since
     * "bottom" sorts before "left", "right" and "top" (2130968644 to 2130968646).
     */
    public static final int fly_in_from_bottom = 2130968643;
    
    public static final int select_car_slide_alpha = 2130968732;
    
    public static final int new_map = 2130968694;
    
    public static final int task_instruction_flash = 2130968743;
    
    public static final int task_instruction_flash_once = 2130968744;

    public static final int anim_select_car_strength = 2130968591;
    public static final int anim_gold_num = 2130968579;

    /**
     * The four game_control constants run 2130968650 to 2130968653, with each side's dismiss value
     * one below its show value.
     */
    public static final int game_control_left_dismiss = 2130968650;
    public static final int game_control_left_show = 2130968651;
    public static final int game_control_right_dismiss = 2130968652;
    public static final int game_control_right_show = 2130968653;

    public static final int rotate_left = 2130968728;
    public static final int rotate_right = 2130968729;
    
    public static final int quick_flash = 2130968712;
    
    public static final int anim_main_begin_inter = 2130968583;
    public static final int anim_main_begin_out = 2130968584;
    public static final int anim_main_store_inter = 2130968585;
    public static final int anim_main_store_out = 2130968586;
    
    public static final int anim_task_money_change = 2130968594;
    public static final int anim_task_money_change_out = 2130968595;
    
    public static final int task_instruction_circle = 2130968742;
    
    public static final int anim_eliminate_countdown_title = 2130968578;
    
    public static final int guide_tran_anim_times_verticle = 2130968679;
    public static final int guide_tran_anim_times_horizontal = 2130968678;
    public static final int guide_tran_anim_anger = 2130968677;
    public static final int guide_tran_anim = 2130968676;

    public static final int btn_anim = 2130968599;
    
    /**
     * cyle (2130968603) and cycle (2130968602) are separate constants with different values. A
     * reference that uses one spelling for the other still compiles and silently picks the other
     * number.
     */
    public static final int cyle = 2130968603;
    public static final int cycle = 2130968602;
    public static final int main_close = 2130968686;
    public static final int main_open = 2130968687;
    public static final int main_tap_start = 2130968688;
    public static final int police_red_light = 2130968704;
    public static final int police_blue_light = 2130968699;
    
    public static final int police_shine1 = 2130968705;
    public static final int police_shine2 = 2130968706;
    public static final int police_shine3 = 2130968707;
    
    public static final int to_revenge = 2130968746;
    public static final int play_car_coming = 2130968698;
    public static final int npc_car_coming = 2130968695;
    public static final int random_enemies_anim = 2130968713;
    
    public static final int suppressing_danger = 2130968740;
    public static final int suppressing_escape = 2130968741;
    
    public static final int setinterface_tip_alpha = 2130968733;
    
    public static final int police_show_title_anim = 2130968708;
    
    /**
     * Within this reward group the values are not in declaration order: reward_high_door_anim is
     * 2130968719, below reward_item_anim at 2130968720, and reward_score_animtion at 2130968723 is
     * the highest of the six.
     */
    public static final int reward_score_animtion = 2130968723;
    public static final int reward_star1_anim = 2130968724;
    public static final int reward_high_door_anim = 2130968719;
    public static final int reward_low_door_anim = 2130968722;
    public static final int reward_item_anim = 2130968720;
    public static final int police_breakground_right = 2130968700;
    
    public static final int police_escepe_sucess_title = 2130968703;
    
    public static final int finish_item_title_anim = 2130968624;
    public static final int finish_item_drop_light = 2130968623;
    public static final int finish_star_fire_anim = 2130968638;
    public static final int reward_button_anim = 2130968717;
    public static final int finish_reward_fream_light_anim = 2130968630;
    public static final int finish_light_reward_light_01 = 2130968626;
    public static final int finish_reward_light_04 = 2130968633;
    
    public static final int finish_reward_light_brakgrund_anim = 2130968634;
    
    public static final int finish_reward_light_02 = 2130968631;
    public static final int finish_reward_light_03 = 2130968632;
    public static final int finish_reward_light_brakguod_turn_anim = 2130968635;
    public static final int finish_reward_light_of_all = 2130968636;
    
    public static final int koanim = 2130968685;
    
    public static final int finish_win_star_01 = 2130968641;
    public static final int finish_win_shake_breakground = 2130968640;
    
    public static final int police_escepe_sucess_light_left_anim = 2130968701;
    public static final int police_escepe_sucess_light_right_anim = 2130968702;
    
    public static final int raward_title_animtion = 2130968714;

    public static final int finish_fly_from_x = 2130968619;
    
    public static final int finish_lost_bg = 2130968627;
    
    public static final int halo_anim_1 = 2130968680;
    public static final int halo_anim_2 = 2130968681;
    public static final int halo_anim_3 = 2130968682;
    
    public static final int attribar_light_shinning = 2130968596;
    
    public static final int game_warning_attack = 2130968665;
    public static final int enhance_change = 2130968604;
    
    public static final int game_task = 2130968664;
    
    public static final int game_shake = 2130968663;
    
    /**
     * In each game_gold pair the _end value sits one below its _start value, e.g. 2130968654 and
     * 2130968655 for pair 1, because "end" sorts before "start". Numeric order therefore does not
     * match start-then-end order.
     */
    public static final int game_gold_1_start = 2130968655;
    public static final int game_gold_1_end = 2130968654;
    
    public static final int game_gold_2_start = 2130968657;
    public static final int game_gold_2_end = 2130968656;
    
    public static final int game_gold_3_start = 2130968659;
    public static final int game_gold_3_end = 2130968658;
    
    public static final int game_gold_4_start = 2130968661;
    public static final int game_gold_4_end = 2130968660;
    
    public static final int game_missile = 2130968662;
    
    public static final int teihui_eject = 2130968745;
    
    /**
     * The fade constants interleave by name: fade_in 2130968605, fade_inforfirst 2130968606,
     * fade_out 2130968607, fade_outforfirst 2130968608.
     */
    public static final int fade_in = 2130968605;
    public static final int fade_out = 2130968607;
    
    public static final int fade_inforfirst = 2130968606;
    public static final int fade_outforfirst = 2130968608;
    
    public static final int pick_item_fade_out = 2130968697;
    
    public static final int finish_foguang = 2130968620;
    
    public static final int finish_bottom  = 2130968610;
    
    public static final int finish_y_scale = 2130968642;
    
    public static final int finish_challenge_title2 = 2130968614;
    
    public static final int finish_challenge_title = 2130968613;
    
    public static final int finish_star = 2130968637;
    
    public static final int item_notice_big = 2130968684;
    
    public static final int item_notice = 2130968683;
    
    public static final int scale_zero_to_one = 2130968731;
    
    public static final int scale_two_to_one = 2130968730;
    
    public static final int shake_y_infinite = 2130968737;
    
    public static final int challenge_enhance = 2130968600;
    public static final int challenge_light = 2130968601;
    
    public static final int finish_challenge_title_flash_right = 2130968617;
    
    public static final int finish_challenge_title_flash_left = 2130968615;
    
    public static final int bossfight_warning_up = 2130968598;
    public static final int bossfight_warning_down = 2130968597;
    
    public static final int finish_challenge_rotate_flower = 2130968612;
    
    public static final int shake_x = 2130968734;
    
    public static final int finish_item_animtion = 2130968622;
    
    public static final int finish_breakground_anim = 2130968611;
    
    public static final int passive_equip_anim = 2130968696;
    
    public static final int finish_challenge_title_flash_left2 = 2130968616;
    
    public static final int finish_challenge_title_flash_right2 = 2130968618;
    
    public static final int shake_x_positive_infinite = 2130968736;
    
    public static final int reward_gold_animtion = 2130968718;
    public static final int finish_glare_animtion = 2130968621;
    public static final int finish_light_animtion = 2130968625;
    public static final int finish_top_bg = 2130968639;
    public static final int finish_lost_icon = 2130968628;
    public static final int finish_ranking = 2130968629;
    public static final int finish_big_num = 2130968609;
    
    /**
     * gift_package_star_anim1 here (2130968672) has the same name as
     * LayoutRes.gift_package_star_anim1 (2130903080). A static import of both classes would make
     * the bare name ambiguous, so qualify it with the class.
     */
    public static final int gift_anim = 2130968666;
    public static final int gift_package_arrow_anim = 2130968667;
    public static final int gift_package_star_anim = 2130968671;
    public static final int redraw_7day_down = 2130968715;
    
    public static final int reward_7days_circle = 2130968716;
    public static final int gift_package_star_anim1 = 2130968672;
    
    public static final int game_cd_yellow = 2130968649;
    public static final int game_cd_bule = 2130968647;
    public static final int game_cd_head = 2130968648;
    
    public static final int shake_x_negative_infinite = 2130968735;
    
    public static final int gift_package_arrow_anim1 = 2130968668;
    public static final int gift_package_arrow_anim2 = 2130968669;
    public static final int gift_package_star2 = 2130968670;
    public static final int gift_package_star_anim3 = 2130968673;
    public static final int gift_package_star_anim4 = 2130968674;
    public static final int gift_package_star_anim5 = 2130968675;
    
    public static final int reward_item_title = 2130968721;

    /**
     * StyleRes also declares popup, with the value 2131361801. The two are distinct constants, and
     * only the class prefix tells them apart.
     */
    public static final int popup = 2130968709;
    public static final int popup_step1 = 2130968710;
    public static final int popup_step2 = 2130968711;

    public static final int rotate_in_from_bottom = 2130968725;
    public static final int rotate_in_from_left = 2130968726;
    public static final int rotate_in_from_right = 2130968727;

    /**
     * win_lost is the highest value in this class at 2130968747; the lowest is alpha_full_star at
     * 2130968576.
     */
    public static final int win_lost = 2130968747;
}

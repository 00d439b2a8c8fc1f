/*
 * Holds fourteen int constants whose values run consecutively from 2131427328 to 2131427341 in
 * declaration order.
 */
package com.mz.b.text;

public final class IdRes {

	public static final int menu_camera = 2131427328;
	public static final int menu_camera_items = 2131427329;

    /**
     * The time_ constants are grouped four missle, three mine, three shield and two acc, each
     * group ending with its _cool entry.
     */
    public static final int time_missle_acc  = 2131427330;
    public static final int time_missle_double  = 2131427331;
    public static final int time_missle_range  = 2131427332;
    public static final int time_missle_cool  = 2131427333;
    public static final int time_mine_stop  = 2131427334;
    public static final int time_mine_earn  = 2131427335;
    public static final int time_mine_cool  = 2131427336;
    public static final int time_shield_stop  = 2131427337;
    public static final int time_shield_absorb  = 2131427338;
    public static final int time_shield_cool  = 2131427339;
    public static final int time_acc_long  = 2131427340;
    public static final int time_acc_cool  = 2131427341;
    
}

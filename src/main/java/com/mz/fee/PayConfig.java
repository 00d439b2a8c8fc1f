package com.mz.fee;

/**
 * Plain flag holder. Both flags are false unless set.
 */
public class PayConfig {

    /**
     * 使用SDK UI的界面开关 true 界面由sdk控制 false 不使用sdk的界面
     */
    public boolean showDialog;
    /**
     * 是否使用sdk计费
     */
    public boolean useSdk;
}

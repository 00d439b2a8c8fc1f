package com.mz.fee;

/**
 * Plain flag holder. All flags are false unless set.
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
    /**
     * Debug mode of the SDKs (the Umeng game agent reads it).
     */
    public boolean debugMode;
    /**
     * Handed to the report SDKs' account setup on each resume.
     */
    public boolean accountFlag;
}

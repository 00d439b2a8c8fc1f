/*
 * Gathers the SDK choices as static fields that are read elsewhere. The report types start null
 * and the ad type starts at NONE, and both are open to reassignment.
 */
package com.mz.racing.config;

import android.util.SparseArray;

import com.mz.advertisement.AdSdkFactory.AdSdkType;
import com.mz.fee.PaySdkFactory.PaySdkType;
import com.mz.notify.NotifySdkFactory.NotifySdkType;
import com.mz.report.ReportSdkFactory;

/**
 *	SDK预设置
 */
public class SdkConfig {
    //Report SDK、Advertisement SDK设置
    public static SparseArray<ReportSdkFactory.ReportSdkType> reportSdkTypes = null;
    public static AdSdkType adSdkType = AdSdkType.NONE;
    //Notify SDK设置
    public final static NotifySdkType notifySdkType = NotifySdkType.NONE;
    //Pay SDK 设置
    public final static PaySdkType paySdkType = PaySdkType.CLRH;
    /**
     * appTag is built from this value once, when the class initializes, so reassigning paySdkName
     * later leaves appTag unchanged.
     */
    public static String paySdkName = paySdkType.toString();
    /** AppTag */
    public final static String appTag = "ExampleStudio-" + paySdkName;
}

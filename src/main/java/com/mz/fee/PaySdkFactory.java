/*
 * Abstract factory for Fee backends, with PaySdkType naming the kinds of backend. Subclasses
 * supply both createFee forms, with and without an Activity. setExitCallback does nothing unless a
 * subclass overrides it.
 */
package com.mz.fee;

import android.app.Activity;

/**
 * 
 * @ClassName: PaySdkFactory
 * @Description: 计费sdk工厂类
 */

public abstract class PaySdkFactory {
    
    /**
     * 计费sdk类型
     */

    public static enum PaySdkType {
        NONE, FREE, ZHANG_MENG, DING_YOU, NINE_GAME, GOOGLE_PLAY, GP_KOREAN,GP_POBING, 
        MIGU_KOREAN,MIFEI,HUAWEI,AUTO, MM,LIANTONG,LTAIO,DIANXIN,GAME_BASE,CLRH,MZ_GAME_AIO
    }

    public void setExitCallback(Activity activity, Fee.ExitCallBack exitCallBack) {
    }

    public abstract Fee createFee(Activity activity);
    
    public abstract Fee createFee();

 
}

/*
 * Maps the pay SDK type in SdkConfig.paySdkType to a Fee billing object through two overridden
 * factory methods, one with an Activity and one without. Each delegates to a private switch that
 * returns a Fee, returns null, or throws RuntimeException for a type that switch does not list.
 * The exit-callback hook reads the same configured type.
 */
package com.mz.racing.pay;

import android.app.Activity;

import com.mz.clrh.ClrhFee;
import com.mz.fee.Fee;
import com.mz.fee.Fee.ExitCallBack;
import com.mz.fee.Fee_Free;
import com.mz.fee.PaySdkFactory;
import com.mz.fee.PaySdkFactory.PaySdkType;
import com.mz.racing.config.SdkConfig;

/**
 * 创建实际计费相关对象的工厂类.
 */
public class FeeSdkFactory extends PaySdkFactory {
  /**
   * @param paySdkType 计费类型
   */
  private static Fee createFee(Activity activity, PaySdkType paySdkType) {
    // Both activity-based types return null, so callers of createFee(Activity) must handle a null
    // Fee; any other type throws here.
    switch (paySdkType) {
      case LTAIO:
      case GAME_BASE:
        return null;
      default:
        throw new RuntimeException("错误的计费sdk类型: " + paySdkType);
    }
  }

  private static Fee createFee(PaySdkType paySdkType) {
    // fee stays null for LIANTONG, DIANXIN and GOOGLE_PLAY; only FREE and CLRH produce an object,
    // and types handled by the activity variant throw here.
    Fee fee = null;
    switch (paySdkType) {
      case LIANTONG:
        break;
      case DIANXIN:
        break;
      case FREE:
        fee = new Fee_Free();
        break;
      case CLRH:
        fee = new ClrhFee();
        break;
      case GOOGLE_PLAY:
        break;
      default:
        throw new RuntimeException("错误的计费sdk类型: " + paySdkType);
    }

    return fee;
  }

  @Override
  public Fee createFee() {
    return createFee(SdkConfig.paySdkType);
  }

  @Override
  public Fee createFee(Activity activity) {
    return createFee(activity, SdkConfig.paySdkType);
  }
  
  @Override
  public void setExitCallback(Activity mainActivity, ExitCallBack exitCallback) {
    // With only a default branch, every configured type calls onExit at once, so exitCallback must
    // not be null.
    switch (SdkConfig.paySdkType) {
      default:
        exitCallback.onExit();
        break;
    }
  }
}

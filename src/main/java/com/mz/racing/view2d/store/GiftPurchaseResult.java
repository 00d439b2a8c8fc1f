/*
 * Payment callback for store gift items. dispatch passes the goods id to LuckPage.grantReward,
 * then shows a toast. It makes no save or money-display call itself.
 */
package com.mz.racing.view2d.store;

import android.widget.Toast;

import com.mz.fee.PayResult;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.luck.LuckPage;
import com.mz.b.text.StringRes;

class GiftPurchaseResult extends PayResult
{
   final StorePage page;
   private final int itemId;

   GiftPurchaseResult(StorePage storePage, int id)
   {
      this.page = storePage;
      this.itemId = id;
   }

   @Override
   public void dispatch()
   {
      // The reward is granted before the toast, using the goods id chosen by
      // StorePage.onBuyButton.
      MainActivity activity = GameInterface.getInstance().getMainActivity();
      LuckPage.grantReward(this.itemId);
      Toast.makeText(activity, activity.getString(StringRes.string_des_211), 0).show();
   }
}

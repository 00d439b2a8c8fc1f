/*
 * Payment callback for the store's tag-matched purchases. The constructor looks up the pay item's
 * payType once and keeps it as price. dispatch adds the reward through PlayerInfo.addReward, saves
 * using the application context, and posts a PurchaseToastRunnable so the display refresh and
 * toast run on the UI thread.
 */
package com.mz.racing.view2d.store;

import com.mz.fee.PayResult;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.PayInfoManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

class StorePurchaseResult extends PayResult
{
   final StorePage page;
   private int itemId;
   private int price;

   public StorePurchaseResult(StorePage storePage, int id)
   {
      this.page = storePage;
      this.itemId = id;
      // Read once at construction; dispatch uses this stored value rather than looking it up
      // again.
      this.price = PayInfoManager.getInstance().getPayItem(this.itemId).payType;
   }

   @Override
   public void dispatch()
   {
      MainActivity activity = GameInterface.getInstance().getMainActivity();
      PlayerInfo.addReward(activity, this.itemId, this.price);
      Init.save(activity.getApplicationContext());
      // View.post queues the runnable on the UI thread's message queue, so it runs after dispatch
      // returns.
      activity.getWindow().getDecorView().post(new PurchaseToastRunnable(this));
   }
}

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

   public StorePurchaseResult(StorePage paramStorePage, int paramInt)
   {
      this.page = paramStorePage;
      this.itemId = paramInt;
      this.price = PayInfoManager.getInstance().getPayItem(this.itemId).payType;
   }

   @Override
   public void dispatch()
   {
      MainActivity localMainActivity = GameInterface.getInstance().getMainActivity();
      PlayerInfo.addReward(localMainActivity, this.itemId, this.price);
      Init.save(localMainActivity.getApplicationContext());
      localMainActivity.getWindow().getDecorView().post(new PurchaseToastRunnable(this));
   }
}

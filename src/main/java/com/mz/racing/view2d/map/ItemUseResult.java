/*
 * Payment callback for the map selection page. dispatch passes the pay item's payType to
 * GameInterface.addScore, refreshes the money and star display, then saves.
 */
package com.mz.racing.view2d.map;

import com.mz.fee.PayResult;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.PayInfoManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.util.Util;

class ItemUseResult extends PayResult
{
   final SelectMapPage page;
   private final int itemId;

   ItemUseResult(SelectMapPage selectMapPage, int id)
   {
      this.page = selectMapPage;
      this.itemId = id;
   }

   /**
    * Order matters only in that the refresh and save follow addScore, so both see its effect.
    */
   @Override
   public void dispatch()
   {
      GameInterface.addScore(PayInfoManager.getInstance().getPayItem(this.itemId).payType);
      MainActivity activity = GameInterface.getInstance().getMainActivity();
      Util.refreshMoneyAndStars(activity);
      Init.save(activity);
   }
}

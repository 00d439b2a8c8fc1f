/*
 * Payment callback for the character page. dispatch passes the pay item's payType to
 * GameInterface.addScore, refreshes the money and star display, then saves.
 */
package com.mz.racing.view2d.character;

import com.mz.fee.PayResult;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.PayInfoManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.util.Util;

class ItemPurchaseResult extends PayResult
{
   final CharacterPage page;
   private final int itemId;

   ItemPurchaseResult(CharacterPage characterPage, int id)
   {
      this.page = characterPage;
      this.itemId = id;
   }

   /**
    * addScore runs first, so the refresh and the save both come after its effect.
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

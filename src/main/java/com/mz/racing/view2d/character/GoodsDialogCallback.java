/*
 * GoodsDialog used by the character page. When the dialog is hidden, it redraws the page and then
 * stores player data with Init.save.
 */
package com.mz.racing.view2d.character;

import android.app.Activity;

import com.mz.fee.Fee;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.dialog.GoodsDialog;
import com.mz.racing.view2d.dialog.MyDialogCllb;
import com.mz.racing.view2d.init2d.Init;

class GoodsDialogCallback extends GoodsDialog
{
   final CharacterPage page;

   GoodsDialogCallback(CharacterPage page, Activity activity, MyDialogCllb.GoodsType goodsType, Fee.PositionType positionType)
   {
      super(activity, goodsType, positionType);
      this.page = page;
   }

   /**
    * Redraw happens before the save. Both use the main activity from GameInterface, not the
    * activity given to the constructor.
    */
   @Override
   public void onHide()
   {
      MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
      this.page.refreshView();
      Init.save(mainActivity);
   }
}

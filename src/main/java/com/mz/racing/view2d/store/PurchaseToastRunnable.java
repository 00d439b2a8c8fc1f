/*
 * Posted to the decor view by StorePurchaseResult. When run, it refreshes the money and star
 * display and shows a confirmation toast, on the thread that handles that view's queue.
 */
package com.mz.racing.view2d.store;

import android.widget.Toast;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.util.Util;
import com.mz.b.text.StringRes;

class PurchaseToastRunnable
  implements Runnable
{
  final StorePurchaseResult owner;

  PurchaseToastRunnable(StorePurchaseResult purchaseResult)
  {
    this.owner = purchaseResult;
  }

  @Override
  public void run()
  {
    // Refreshing first means the toast appears over the updated totals.
    MainActivity activity = GameInterface.getInstance().getMainActivity();
    Util.refreshMoneyAndStars(activity);
    Toast.makeText(activity, activity.getString(StringRes.string_des_211), 0).show();
  }
}

/*
 * Store screen. onCreate loads the store layout into the main activity, chooses each of six items'
 * button background by its price and starts shine animations. It may also open a goods dialog at
 * once. onClick routes taps to back navigation, gift purchases through GiftPurchaseResult, goods
 * dialogs, or a paid purchase matched by the view's tag through StorePurchaseResult. onUpdate
 * drives a random shine about once a second, and switchToCamera moves the 3D camera for this page.
 */
package com.mz.racing.view2d.store;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.common.util.math.RandomUtil;
import com.mz.fee.Fee;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.config.SdkConfig;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.dialog.GoodsDialog;
import com.mz.racing.view2d.dialog.MyDialogCllb;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.init2d.PlayerStats;
import com.mz.racing.view2d.luck.LuckPage;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;
import com.mz.b.text.AnimRes;
import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class StorePage extends BasePage
{
  /**
   * Static, so every StorePage sees the same value. showGoodsDialog sets it, and onClick checks it
   * so an item icon cannot open a dialog while it is true.
   */
  public static boolean isDialogShowing = false;
  private final long updateInterval = 1000L;
  /**
   * Filled by findShiningViews. Entries may be null when an id is absent from the layout, and both
   * users check for that.
   */
  private ArrayList<View> shiningViews = new ArrayList();
  /**
   * Target of the back action, set through setOriginPage.
   */
  private MainActivity.EPAGE originPage;
  private View rootView;
  /**
   * Sum of onUpdate deltas since the last blink; reset to 0 each time blinkShining is called.
   */
  private long elapsedTime;
  /**
   * Index and frame of the last shine that blinkShining played. Both start at 0.
   */
  private int highlightIndex;
  private int highlightFrame;

  private void hideNextButton()
  {
    // Visibility 4 is View.INVISIBLE, so the next button keeps its space but cannot be seen.
    GameInterface.getInstance().getMainActivity().findViewById(IdIds.next).setVisibility(4);
  }

  /**
   * Sends one store-click event to each report SDK type in SdkConfig, in list order, then returns.
   */
  private void reportStoreClick()
  {
    MainActivity activity = GameInterface.getInstance().getMainActivity();
    for (int i = 0; ; i++)
    {
      if (i >= SdkConfig.reportSdkTypes.size())
        return;
      ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).eventReporter.onEvent(activity, "用户点击商店按钮", null);
    }
  }

  /**
   * Draws a random view index and a frame from 1 + nextInt(3). If either equals the last pair, the
   * tick is skipped and the stored pair stays unchanged. For example, with last (3, 2) and a draw
   * of (5, 2), nothing plays because the frame repeats.
   */
  protected void blinkShining()
  {
    MainActivity activity = GameInterface.getInstance().getMainActivity();
    if (!this.shiningViews.isEmpty())
    {
      // The bound is one less than the list size, so with twelve views the call is nextInt(11).
      int i = RandomUtil.nextInt(-1 + this.shiningViews.size());
      int j = 1 + RandomUtil.nextInt(3);
      if ((this.highlightIndex == i) || (this.highlightFrame == j))
        return;
      this.highlightIndex = i;
      this.highlightFrame = j;
      ImageView shiningView = (ImageView)this.shiningViews.get(this.highlightIndex);
      if (shiningView != null)
        Util.playGoldAnimation(activity, shiningView, this.highlightFrame);
    }
  }

  /**
   * Walks Init.playerStatsList and starts a store payment for each entry whose name equals the
   * view's tag. getBestTime() is used as both the pay id and the result's id. The loop does not
   * stop at a match, so each matching entry triggers its own payment. With no match, nothing
   * happens.
   */
  public void buyItemForView(View view)
  {
    MainActivity activity = GameInterface.getInstance().getMainActivity();
    for (int i = 0; ; i++)
    {
      if (i >= Init.playerStatsList.size())
        return;
      PlayerStats playerStats = Init.playerStatsList.get(i);
      if (!playerStats.getName().equals(view.getTag()))
        continue;
      Fee.getInstance().pay(activity, playerStats.getBestTime(), new StorePurchaseResult(this, playerStats.getBestTime()), Fee.PositionType.STORE);
    }
  }

  /**
   * True for the three buy ids only. Every other id that is not an item icon or a back button ends
   * up in buyItemForView.
   */
  protected boolean isBuyButton(int id)
  {
    return (id == IdIds.store_item_buy_4) || (id == IdIds.store_item_buy_5) || (id == IdIds.store_item_buy_6);
  }

  /**
   * Adds two views per item for six items. The list is not cleared first, so each call appends
   * another twelve entries.
   */
  protected void findShiningViews()
  {
    MainActivity activity = GameInterface.getInstance().getMainActivity();
    this.shiningViews.add(activity.findViewById(IdIds.store_item_1_shining_1));
    this.shiningViews.add(activity.findViewById(IdIds.store_item_1_shining_2));
    this.shiningViews.add(activity.findViewById(IdIds.store_item_2_shining_1));
    this.shiningViews.add(activity.findViewById(IdIds.store_item_2_shining_2));
    this.shiningViews.add(activity.findViewById(IdIds.store_item_3_shining_1));
    this.shiningViews.add(activity.findViewById(IdIds.store_item_3_shining_2));
    this.shiningViews.add(activity.findViewById(IdIds.store_item_4_shining_1));
    this.shiningViews.add(activity.findViewById(IdIds.store_item_4_shining_2));
    this.shiningViews.add(activity.findViewById(IdIds.store_item_5_shining_1));
    this.shiningViews.add(activity.findViewById(IdIds.store_item_5_shining_2));
    this.shiningViews.add(activity.findViewById(IdIds.store_item_6_shining_1));
    this.shiningViews.add(activity.findViewById(IdIds.store_item_6_shining_2));
  }

  /**
   * BasePage handles the return to the page stored in originPage.
   */
  public void onBackClick(View view)
  {
    super.onBackPressed(this.originPage);
  }

  protected boolean isItemIcon(int id)
  {
    return (id == IdIds.store_item_4_icon) || (id == IdIds.store_item_5_icon) || (id == IdIds.store_item_6_icon);
  }

  /**
   * Plays a gold animation with a random frame on each non-null shining view, then starts the
   * hot-badge animation if that view exists. With an empty list it does nothing at all, including
   * the badge.
   */
  protected void refreshItems()
  {
    MainActivity activity = GameInterface.getInstance().getMainActivity();
    if (!this.shiningViews.isEmpty())
    {
      for (int i = 0; ; i++)
      {
        if (i >= this.shiningViews.size())
        {
          ImageView hotView = (ImageView)activity.findViewById(IdIds.store_item_hot);
          if (hotView == null)
            break;
          hotView.startAnimation(AnimationUtils.loadAnimation(activity, AnimRes.anim_shop_hot));
          break;
        }
        ImageView shiningView = (ImageView)this.shiningViews.get(i);
        if (shiningView == null)
          continue;
        Util.playGoldAnimation(activity, shiningView, 1 + RandomUtil.nextInt(3));
      }
    }
  }

  /**
   * The numbers cross over: buy_4 buys goods 5, buy_5 buys goods 4 and buy_6 buys goods 9. Each
   * only runs while its gift_payItem flag is false. For example, buy_5 with gift_payItem4 already
   * true does nothing.
   */
  protected void onBuyButton(int id)
  {
    if ((id == IdIds.store_item_buy_4) && (!PlayerInfo.getInstance().gift_payItem5))
      purchaseItem(5);
    else if ((id == IdIds.store_item_buy_5) && (!PlayerInfo.getInstance().gift_payItem4))
      purchaseItem(4);
    else if ((id == IdIds.store_item_buy_6) && (!PlayerInfo.getInstance().gift_payItem9))
      purchaseItem(9);
  }

  /**
   * Same cross mapping as onBuyButton, but with no gift flag check, so an owned item can still
   * show its dialog.
   */
  protected void onItemIcon(int id)
  {
    if (id == IdIds.store_item_4_icon)
      showGoodsDialog(5);
    else if (id == IdIds.store_item_5_icon)
      showGoodsDialog(4);
    else if (id == IdIds.store_item_6_icon)
      showGoodsDialog(9);
  }

  /**
   * Goods 4 maps to ROSE, 5 to TONY and 9 to CAR7; any other id opens a NONE dialog. The static
   * flag is set only after show().
   */
  protected void showGoodsDialog(int goodsId)
  {
    MyDialogCllb.GoodsType goodsType = MyDialogCllb.GoodsType.NONE;
    if (goodsId == 4)
      goodsType = MyDialogCllb.GoodsType.ROSE;
    else if (goodsId == 5)
      goodsType = MyDialogCllb.GoodsType.TONY;
    else if (goodsId == 9)
      goodsType = MyDialogCllb.GoodsType.CAR7;
    MainActivity activity = GameInterface.getInstance().getMainActivity();
    new GoodsDialog(activity, goodsType, Fee.PositionType.STORE).createDialog().show();
    isDialogShowing = true;
  }

  /**
   * The Fee type code comes from LuckPage for this goods id. GiftPurchaseResult keeps the goods id
   * and grants that reward when the payment is dispatched.
   */
  protected void purchaseItem(int goodsId)
  {
    MainActivity activity = GameInterface.getInstance().getMainActivity();
    GiftPurchaseResult payResult = new GiftPurchaseResult(this, goodsId);
    Fee.getInstance().pay(activity, LuckPage.getTypeCode(goodsId), payResult, Fee.PositionType.STORE);
  }

  @Override
  protected MainActivity.EPAGE getOriginPage()
  {
    return this.originPage;
  }

  /**
   * Runs BasePage's handling first, then checks branches in order: the back tag, buy buttons, item
   * icons, then everything else. The null check stops equals from being called on a missing tag.
   * Icon taps are dropped while isDialogShowing is true.
   */
  @Override
  public void onClick(View view)
  {
    super.onClick(view);
    if ((view.getTag() != null) && (view.getTag().equals("back")))
      onBackClick(view);
    else if (isBuyButton(view.getId()))
      onBuyButton(view.getId());
    else if (isItemIcon(view.getId()))
    {
      if (!isDialogShowing)
        onItemIcon(view.getId());
    }
    else
      buyItemForView(view);
  }

  @Override
  protected void onCreate()
  {
    super.onCreate();
    MainActivity activity = GameInterface.getInstance().getMainActivity();
    // Inflated without a parent, then it replaces everything in the main activity's UI layout.
    this.rootView = LayoutInflater.from(activity).inflate(LayoutRes.store_buy_gold, null);
    activity.mUILayout.removeAllViews();
    activity.mUILayout.addView(this.rootView);
    // Turned off here and turned back on in onDestroy.
    this.rootView.findViewById(IdIds.money_layout).setClickable(false);
    // Must run before refreshItems, which does nothing while the list is empty.
    findShiningViews();
    refreshItems();
    Util.refreshMoneyAndStars(activity);
    hideNextButton();
    reportStoreClick();
    // Each of the six buttons is checked against its own pay item: items 1 to 6 use 328, 329, 330,
    // 338, 337 and 342. A price of 0 or below gets buy_bai; anything higher gets huoqu_hong.
    if (Fee.getInstance().getPrice(328) <= 0)
      this.rootView.findViewById(IdIds.store_item_1_rmb_buy).setBackgroundResource(DrawableIds.buy_bai);
    else
      this.rootView.findViewById(IdIds.store_item_1_rmb_buy).setBackgroundResource(DrawableIds.huoqu_hong);
    if (Fee.getInstance().getPrice(329) <= 0)
      this.rootView.findViewById(IdIds.store_item_2_rmb_buy).setBackgroundResource(DrawableIds.buy_bai);
    else
      this.rootView.findViewById(IdIds.store_item_2_rmb_buy).setBackgroundResource(DrawableIds.huoqu_hong);
    if (Fee.getInstance().getPrice(330) <= 0)
      this.rootView.findViewById(IdIds.store_item_3_rmb_buy).setBackgroundResource(DrawableIds.buy_bai);
    else
      this.rootView.findViewById(IdIds.store_item_3_rmb_buy).setBackgroundResource(DrawableIds.huoqu_hong);
    if (Fee.getInstance().getPrice(338) <= 0)
      this.rootView.findViewById(IdIds.store_item_4_rmb_buy).setBackgroundResource(DrawableIds.buy_bai);
    else
      this.rootView.findViewById(IdIds.store_item_4_rmb_buy).setBackgroundResource(DrawableIds.huoqu_hong);
    if (Fee.getInstance().getPrice(337) <= 0)
      this.rootView.findViewById(IdIds.store_item_5_rmb_buy).setBackgroundResource(DrawableIds.buy_bai);
    else
      this.rootView.findViewById(IdIds.store_item_5_rmb_buy).setBackgroundResource(DrawableIds.huoqu_hong);
    if (Fee.getInstance().getPrice(342) <= 0)
      this.rootView.findViewById(IdIds.store_item_6_rmb_buy).setBackgroundResource(DrawableIds.buy_bai);
    else
    {
      this.rootView.findViewById(IdIds.store_item_6_rmb_buy).setBackgroundResource(DrawableIds.huoqu_hong);
      // This only happens for item 6 with a positive price and gift_payItem9 still false. Example:
      // MAP_BEFORE_UNLOCK 1 with INDEX_BEFORE_UNLOCK 2 opens the CAR7 dialog, while index 1 or map
      // 2 does not.
      if (!PlayerInfo.getInstance().gift_payItem9)
      {
        int i = PlayerInfo.getInstance().MAP_BEFORE_UNLOCK;
        int j = PlayerInfo.getInstance().INDEX_BEFORE_UNLOCK;
        if ((i == 1) && (j >= 2))
        {
          Util.enabled = true;
          // Opened directly rather than through showGoodsDialog, so isDialogShowing keeps its
          // earlier value.
          new GoodsDialog(GameInterface.getInstance().getMainActivity(), MyDialogCllb.GoodsType.CAR7, Fee.PositionType.STORE).createDialog().show();
        }
      }
    }
  }

  @Override
  protected void onDestroy()
  {
    // Restores the money layout's clickability before BasePage tears the page down.
    GameInterface.getInstance().getMainActivity().findViewById(IdIds.money_layout).setClickable(true);
    super.onDestroy();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Set after BasePage's resume has run.
    this.mEnableHintDialog = true;
  }

  /**
   * With deltas of 400, the sum goes 400, 800, 1200. On the third tick it exceeds 1000, so it
   * resets to 0 and blinks, dropping the extra 200. A sum of exactly 1000 does not trigger.
   */
  @Override
  protected void onUpdate(long delta)
  {
    super.onUpdate(delta);
    this.elapsedTime = (delta + this.elapsedTime);
    if (this.elapsedTime > 1000L)
    {
      this.elapsedTime = 0L;
      blinkShining();
    }
  }

  @Override
  protected void setOriginPage(MainActivity.EPAGE page)
  {
    this.originPage = page;
  }

  /**
   * Switches the renderer to NORMAL mode and starts a 1.2 transition to a fixed position, looking
   * along +x with +y up. The returned 1200 is that same 1.2 multiplied by 1000.
   */
  @Override
  public long switchToCamera()
  {
    MainActivity activity = GameInterface.getInstance().getMainActivity();
    activity.m3DRenderer.cameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;
    SimpleVector dir = SimpleVector.create(1.0F, 0.0F, 0.0F);
    SimpleVector up = SimpleVector.create(0.0F, 1.0F, 0.0F);
    SimpleVector pos = SimpleVector.create(136.4F, 37.5F, 53.1F);
    activity.m3DRenderer.startTransition(dir, up, pos, 1.2F);
    return 1200L;
  }
}

/*
 * Builds and drives the purchase dialog for one kind of goods. createDialog inflates the goods
 * layout into a ThemedDialog, and bindViews picks the goods image, price image and button art from
 * parallel tables indexed by goods type. The confirm button goes through GoodsBuyListener to
 * purchase, which hands the fee id to Fee.pay with a GoodsPayCallback. On success that callback
 * calls grantGoods, dismisses the dialog and reports onConfirm to the optional
 * DialogActionListener; GoodsCloseListener reports onClose.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.fee.Fee;
import com.mz.gui.customview.ImageButton2;
import com.mz.gui.customview.ImageView2;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.dialog.MyDialogCllb.GoodsType;
import com.mz.racing.view2d.luck.LuckPage;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

public class GoodsDialog {
    protected View dialogView;

    protected ImageButton2 cancelButton;
    protected ImageButton2 confirmButton;

    protected ImageView2 goodsView, priceView;

    protected Activity activity;
    protected Fee.PositionType positionType;
    protected GoodsType goodsType;

    /**
     * Null when the three-argument constructor is used; the listeners in this package check it for
     * null before calling it.
     */
    DialogActionListener callback;

    /**
     * goodsImageIds, priceImageIds and priceHighlightIds are parallel. Entry i belongs to the
     * goods type whose ordinal is i + 1, so ordinal 4 uses index 3 in all three tables.
     */
    private static final int[] goodsImageIds = {DrawableIds.cllb_goods_newbie,
        DrawableIds.cllb_goods_gold25, DrawableIds.cllb_goods_gold50,
        DrawableIds.cllb_goods_rose, DrawableIds.cllb_goods_tony,
        DrawableIds.cllb_goods_relive, DrawableIds.cllb_goods_car7,
        DrawableIds.cllb_goods_item, DrawableIds.cllb_goods_getall};

    private static final int[] priceImageIds = {DrawableIds.cllb_price_01,
        DrawableIds.cllb_price_18, DrawableIds.cllb_price_30,
        DrawableIds.cllb_price_18, DrawableIds.cllb_price_20,
        DrawableIds.cllb_price_2, DrawableIds.cllb_price_29,
        DrawableIds.cllb_price_20, DrawableIds.cllb_price_30};

    /**
     * Used when Fee reports a positive price; entries 0 and 5 repeat the regular price images.
     */
    private static final int[] priceHighlightIds = {DrawableIds.cllb_price_01,
        DrawableIds.cllb_price_18_h, DrawableIds.cllb_price_30_h,
        DrawableIds.cllb_price_18_h, DrawableIds.cllb_price_20_h,
        DrawableIds.cllb_price_2, DrawableIds.cllb_price_29_h,
        DrawableIds.cllb_price_20_h, DrawableIds.cllb_price_30_h};

    public GoodsDialog(Activity activity, GoodsType goodsType,
                       Fee.PositionType positionType) {
        this.activity = activity;
        this.goodsType = goodsType;
        this.positionType = positionType;
    }

    public GoodsDialog(Activity activity, DialogActionListener callback, GoodsType goodsType, Fee.PositionType positionType) {
        this.callback = callback;
        this.activity = activity;
        this.goodsType = goodsType;
        this.positionType = positionType;
    }

    // Maps a goods type to its fee goods id; -1 when it has none
    protected int getGoodsId(GoodsType goodsType) {
        int goodsId = -1;
        switch (goodsType) {
            case NEWBIE:
                goodsId = 405;
                break;
            case GOLD25:
                goodsId = 329;
                break;
            case GOLD50:
                goodsId = 330;
                break;
            case ROSE:
                goodsId = 337;
                break;
            case TONY:
                goodsId = 338;
                break;
            case CAR7:
                goodsId = 342;
                break;
            case RELIVE:
                goodsId = 65;
                break;
            case ITEM:
                goodsId = 339;
                break;
            case GETALL:
                goodsId = 67;
                break;
            // Any type without a case keeps -1, and bindViews and purchase pass that -1 to Fee
            // unchanged.
            default:
                break;
        }

        return goodsId;
    }

    /**
     * createDialog builds a ThemedDialog on the stored activity, binds this object's views into it
     * and returns it unshown; the caller must call show(), as KeepCardBuyListener does.
     */
    public ThemedDialog createDialog() {
        ThemedDialog dialog = new ThemedDialog(this.activity);
        this.setupDialog(dialog);
        return dialog;
    }

    protected void setupDialog(Dialog dialog) {
        this.dialogView = LayoutInflater.from(this.activity).inflate(
            LayoutRes.dialog_cllb, null);

        dialog.setContentView(dialogView);

        bindViews(dialog);
    }

    /**
     * Each purchase gets a fresh GoodsPayCallback that holds the goods type and the dialog to
     * dismiss when payment finishes.
     */
    protected void purchase(GoodsType goodsType, Dialog dialog) {
        GoodsPayCallback payResult = new GoodsPayCallback(this, goodsType,
                dialog);

        Fee.getInstance().pay(this.activity, getGoodsId(goodsType), payResult,
                this.positionType);
    }

    /**
     * Hook called by GoodsPayCallback after the goods are granted; it does nothing here.
     */
    public void onHide() {
    }

    protected void bindViews(Dialog dialog) {
        cancelButton = (ImageButton2) this.dialogView
            .findViewById(IdIds.dialog_cancel);
        confirmButton = (ImageButton2) this.dialogView
            .findViewById(IdIds.dialog_confirm);

        this.priceView = (ImageView2) this.dialogView
            .findViewById(IdIds.dialog_price);
        this.goodsView = (ImageView2) this.dialogView
            .findViewById(IdIds.dialog_goods);

        this.goodsView.setBackgroundResource(goodsImageIds[goodsType.ordinal() - 1]);

        // The price picks the art. A price of 0 gives the close and buy buttons with the regular
        // price image. A positive price gives the highlighted close button, the get button and the
        // highlighted price image.
        int price = Fee.getInstance().getPrice(this.getGoodsId(this.goodsType));

        if (price <= 0) {
            cancelButton.setBackgroundResource(DrawableIds.cllb_btn_close);
            confirmButton.setBackgroundResource(DrawableIds.cllb_btn_buy);
            priceView.setBackgroundResource(priceImageIds[goodsType.ordinal() - 1]);
        } else {
            cancelButton
                    .setBackgroundResource(DrawableIds.cllb_btn_close_h);
            confirmButton.setBackgroundResource(DrawableIds.cllb_btn_get);
            priceView.setBackgroundResource(priceHighlightIds[goodsType
                    .ordinal() - 1]);
            // With a positive price, ITEM hides its price image; INVISIBLE keeps the image's space
            // in the layout.
            if (this.goodsType == GoodsType.ITEM) {
                this.priceView.setVisibility(View.INVISIBLE);
            }
        }

        confirmButton
                .setOnClickListener(new GoodsBuyListener(this, dialog));

        cancelButton.setOnClickListener(new GoodsCloseListener(this, dialog));
    }

    /**
     * grantGoods applies a completed purchase. ROSE and TONY unlock character 1 or 2 plus a trap
     * item, and CAR7 adds 15000 score and unlocks car 7. Each of these three sets the gift flag
     * that GoodsBuyListener checks to refuse a second buy. ITEM unlocks trap items and grants 15
     * items, and any other type returns before anything is saved.
     */
    public void grantGoods(GoodsType goodsType) {
        Activity activity = GameInterface.getInstance().getActivity();
        HintEntry[] es = null;
        switch (goodsType) {
        case ROSE:
            PlayerInfo.getInfo().unlockCharacter(1, activity);
            LuckPage.unlockItems(EItemType.ECROSSBOW);
            es = (new HintEntry[]{new HintEntry(352, 1)});
            PlayerInfo.getInfo().gift_payItem4 = true;
            break;

        case TONY:
            PlayerInfo.getInfo().unlockCharacter(2, activity);
            LuckPage.unlockItems(EItemType.ECOBWEB);
            es = (new HintEntry[]{new HintEntry(352, 2)});
            PlayerInfo.getInfo().gift_payItem5 = true;
            break;

        case CAR7:
            GameInterface.addScore(15000);
            PlayerInfo.getInfo().unlockCar(activity, 7);
            es = (new HintEntry[]{new HintEntry(353, 7)});
            PlayerInfo.getInfo().gift_payItem9 = true;
            break;

        case ITEM:
            Util.unlockTrapItems();
            LuckPage.grantItems(15);
            break;

        default:
            return;
        }

        // For the four granted types, hints are registered, player data is saved and the money and
        // stars display is refreshed. For ITEM, es is still null when it is passed here.
        PermitHintManager.getInstance().registerHints(es);
        Init.save(activity);
        Util.refreshMoneyAndStars(activity);
    }
}

/*
 * After-race dialog that lists the player's collected pickable items and offers to keep them with
 * a keep card. The constructor fills the item slots through refreshItems, then wires the keep card
 * button and the close button. The keep card button gets KeepCardUseListener when a card or the
 * permanent card is available, and KeepCardBuyListener otherwise. close() and onBackPressed share
 * the canClose flag, so the dialog is dismissed at most once, whichever path comes first.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.jpctl.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.game.FinishView;
import com.mz.racing.view2d.game.PickableItemResources;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.init2d.PlayerInfo.Info;

import java.util.ArrayList;
import java.util.List;

public class KeepCardDialog extends BaseDialog {
    /**
     * True until the first close() or back press; after that, both paths do nothing.
     */
    private boolean canClose;
    /**
     * Number of item slots in each layout; itemSlotIds must hold this many ids.
     */
    private final int maxItems;
    private int shownItemCount;
    private int[] itemCounts;
    private PickableItemResources itemInfoHelper;

    private int[] countViewIds;
    private int[] itemSlotIds;

    public KeepCardDialog(Activity activity, boolean virtualCard,
                          boolean infoOnly, FinishView resultKeeper) {
        super(activity);

        maxItems = 6;
        itemCounts = new int[RandomCreateObjects.PICKABLE_ITEM_TYPE.values().length];
        // Index 0 is the layout for an even item count and index 1 the layout for an odd count.
        countViewIds = new int[]{IdIds.item_2_num, IdIds.item_1_num};
        itemSlotIds = new int[]{IdIds.keep_card_dialog_item_01,
            IdIds.keep_card_dialog_item_02, IdIds.keep_card_dialog_item_03,
            IdIds.keep_card_dialog_item_04, IdIds.keep_card_dialog_item_05,
            IdIds.keep_card_dialog_item_06};

        this.setCancelable(true);
        this.canClose = true;
        this.itemInfoHelper = new PickableItemResources();

        refreshItems();

        Info info = PlayerInfo.getInfo();
        // In info-only mode the keep card button gets no listener here; only the close button is
        // wired.
        if (!infoOnly) {
            if (info.isEnablePermanentItemKeepCard() || GameInterface.getItemDefine(EItemType.EITEM_KEEP_CARD)
                .getNumber() > 0) {
                this.findViewById(IdIds.keep_card_button).setOnClickListener(
                        new KeepCardUseListener(this, info));
            } else {
                this.findViewById(IdIds.keep_card_button).setOnClickListener(
                        new KeepCardBuyListener(this, info));
            }
        }

        this.findViewById(IdIds.keep_card_dialog_close)
            .setOnClickListener(new KeepCardCloseListener(this));
    }

    /**
     * refreshItems shows the keep card count and hides both count layouts. It then collects, in
     * enum order, every pickable type whose count from GameInterface.getItemCounts is nonzero,
     * caps the list at maxItems, and fills the slots of the layout chosen by parity.
     */
    private void refreshItems() {
        TextView numText = (TextView) this.findViewById(IdIds.keep_card_number);
        if (numText != null) {
            numText.setText("x" + GameInterface.getItemDefine(EItemType.EITEM_KEEP_CARD).getNumber());
        }

        // Both layouts are hidden first, so afterwards only the one matching the count's parity is
        // visible.
        for (int v = 0; v < countViewIds.length; v++) {
            if (this.findViewById(countViewIds[v]) != null) {
                this.findViewById(countViewIds[v]).setVisibility(View.INVISIBLE);
            }
        }

        itemCounts = GameInterface.getItemCounts();
        List<PICKABLE_ITEM_TYPE> itemList = new ArrayList<>();
        PICKABLE_ITEM_TYPE[] items = PICKABLE_ITEM_TYPE.values();
        for (int i = 0; i < items.length; i++) {
            if (itemCounts[items[i].ordinal()] != 0) {
                itemList.add(items[i]);
            }
        }

        // For example, 8 nonzero types are capped to 6, so the last two in enum order are not
        // shown.
        shownItemCount = itemList.size();
        if (shownItemCount > maxItems) {
            shownItemCount = maxItems;
        }

        // Odd and even item counts use different layouts
        View ctParent = this.findViewById(countViewIds[shownItemCount % 2]);
        if (ctParent != null) {
            ctParent.setVisibility(View.VISIBLE);

            View[] itemViews = new View[maxItems];
            for (int j = 0; j < maxItems; j++) {
                itemViews[j] = ctParent.findViewById(itemSlotIds[j]);
            }

            // Slot k shows the k-th type in itemList while k is below shownItemCount; later slots
            // are hidden.
            for (int k = 0; k < maxItems; k++) {
                if (k >= shownItemCount) {
                    if (itemViews[k] != null) {
                        itemViews[k].setVisibility(View.INVISIBLE);
                    }
                } else if (itemViews[k] != null) {
                    itemViews[k].setVisibility(View.VISIBLE);

                    View fram = itemViews[k].findViewById(IdIds.item_fream_01);
                    TextView numItem = (TextView) itemViews[k].findViewById(IdIds.item_get_num);
                    int drawId = itemInfoHelper.getItemImageRes(itemList.get(k));
                    if (fram != null) {
                        fram.setBackgroundResource(drawId);
                    }

                    int count = itemCounts[itemList.get(k).ordinal()];
                    TextView desText = (TextView) itemViews[k].findViewById(IdIds.item_name);
                    // Gold shows its amount inside the label and hides the count badge; other
                    // items show their description in the label and the count in the badge.
                    if (itemList.get(k) == PICKABLE_ITEM_TYPE.Gold) {
                        String desc = "金币x" + count;

                        if (desText != null) {
                            desText.setText(desc);
                        }

                        if (numItem != null) {
                            numItem.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        String desc = itemInfoHelper.getItemDescription(itemList.get(k));

                        if (desText != null) {
                            desText.setText(desc);
                        }

                        if (numItem != null) {
                            numItem.setVisibility(View.VISIBLE);
                            numItem.setText("" + count);
                        }
                    }
                }
            }
        }
    }

    public void close() {
        if (canClose) {
            canClose = false;
            dismiss();
        }
    }

    @Override
    protected void initContent(LayoutInflater inflater) {
        setContentView(LayoutRes.dialog_3button_item_check_after_race_fail);
    }

    @Override
    public void onBackPressed() {
        // The click sound and dismissal happen only if neither a back press nor close() has run
        // yet.
        if (canClose) {
            SoundManager.getInstance().playSound(RawRes.voice_btn_click);
            canClose = false;
            super.onBackPressed();
        }
    }
}

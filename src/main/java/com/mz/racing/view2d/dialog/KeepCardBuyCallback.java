/*
 * Listener given to the GoodsDialog that KeepCardDialog's buy button opens. On close it just
 * closes the keep card dialog. On confirm it repeats KeepCardUseListener's steps: it spends a keep
 * card unless the permanent card is enabled, resets player info, saves and closes.
 */
package com.mz.racing.view2d.dialog;

import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

    class KeepCardBuyCallback implements DialogActionListener {
        private final PlayerInfo.Info info;

        final KeepCardBuyListener buyListener;

        KeepCardBuyCallback(KeepCardBuyListener keepcardbuylistener, PlayerInfo.Info info1) {
            buyListener = keepcardbuylistener;
            info = info1;
        }

        @Override
        public void onClose() {
            // KeepCardDialog.close is guarded by canClose, so even if both onClose and onConfirm
            // reach the dialog, it is dismissed only once.
            buyListener.keepCardDialog.close();
        }

        @Override
        public void onConfirm() {
            if (!info.isEnablePermanentItemKeepCard()) {
                ItemDefine itemdefine = GameInterface.getItemDefine(EItemType.EITEM_KEEP_CARD);
                itemdefine.setNumber(itemdefine.getNumber() - 1);
            }
            GameInterface.resetPlayerInfo();
            Init.save(buyListener.keepCardDialog.getContext());
            buyListener.keepCardDialog.close();
        }
    }

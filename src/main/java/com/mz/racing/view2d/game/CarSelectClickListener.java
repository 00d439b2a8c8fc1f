/*
 * Handles a click by playing the button sound, then sending a bare message to the shared engine
 * handler: 3403 when Util.hasCarAccess accepts the current player's CAR_ID, 3404 when it does not.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.util.EngineHelper;
import com.mz.b.text.RawRes;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

class CarSelectClickListener implements View.OnClickListener {
    final FinishView owner;

    CarSelectClickListener(FinishView fv) {
        this.owner = fv;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The sound plays before the access check, so it is heard whichever message is sent.
        SoundManager.getInstance().play(RawRes.voice_btn_click);
        if (Util.hasCarAccess(PlayerInfo.getInstance().CAR_ID)) {
            // The two branches differ only in the message code; what each code does is decided by
            // the handler.
            EngineHelper.handler.sendEmptyMessage(3403);
        } else {
            EngineHelper.handler.sendEmptyMessage(3404);
        }
    }
}

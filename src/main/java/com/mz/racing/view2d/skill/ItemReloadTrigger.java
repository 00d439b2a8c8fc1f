/*
 * Trigger listener for SelectItem_2. After the base trigger handling it refreshes the music
 * manager, saves the game data and then calls the owner's onConfirm.
 */
package com.mz.racing.view2d.skill;

import com.mz.jpctl.audio.MusicManager;
import com.mz.jpctl.event.TriggerListener;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.Init;

class ItemReloadTrigger extends TriggerListener {
    final SelectItem_2 owner;

    ItemReloadTrigger(SelectItem_2 item, Object params) {
        super(params);
        owner = item;
    }

    @Override
    public void onTriggered(Object obj) {
        MainActivity mainactivity = GameInterface.getInstance().getMainActivity();
        super.onTriggered(obj);
        MusicManager.getInstance().refresh();
        // Saving comes before onConfirm, so the saved data holds the state from before the owner
        // continues.
        Init.save(mainactivity);
        owner.onConfirm();
    }
}

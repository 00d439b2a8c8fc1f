/*
 * Click handler that ends the pickup-item tutorial. It hides the three guide views, stops the
 * guide animation, marks the tutorial done on the player info and saves it. It then stops the
 * pending pickup on the item bar, hides its pickup layout and makes it unclickable, and resets the
 * pickup type to ENONE.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.R;

class PickupGuideClickListener implements View.OnClickListener {

    PickupGuideClickListener(ItemBar hud) {
        this.hud = hud;
    }

    final ItemBar hud;

    @Override
    public void onClick(View v) {
        RaceActivity raceActivity = GameInterface.getInstance()
                .getRaceActivity();
        hud.root.findViewById(R.id.guide_pickup_anim).setVisibility(
                View.INVISIBLE);
        hud.root.findViewById(R.id.guide_pickup_item_anim).setVisibility(
                View.INVISIBLE);
        hud.root.findViewById(R.id.guide_pickup_item).setVisibility(
                View.INVISIBLE);
        hud.root.findViewById(R.id.guide_pickup_item_anim).clearAnimation();
        PlayerInfo.getInstance().mGuideProgress_PickupItem = true;
        Init.save(raceActivity);

        // stopItem receives the current pickup type, which is reset to ENONE only at the end, so
        // this order must be kept.
        hud.stopItem(hud.pickupType);
        hud.pickupLayout.setClickable(false);
        hud.pickupLayout.setVisibility(View.INVISIBLE);
        hud.pickupLayout.findViewById(R.id.pickup_item_light).clearAnimation();
        hud.pickupType = EItemType.ENONE;
    }
}

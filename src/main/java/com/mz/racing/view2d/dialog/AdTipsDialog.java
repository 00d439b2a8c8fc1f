/*
 * Tips dialog that offers the player an ad. Its initContent override sets the ad tips layout,
 * setupViews shows the current player's avatar, and the message button gets an
 * AdTipsClickListener, which dismisses the dialog and shows the ad.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.b.text.RawRes;
import com.mz.gui.customview.ImageView2;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.init2d.PlayerInfo.Info;

public class AdTipsDialog extends BaseDialog {
    public AdTipsDialog(Activity activity) {
        super(activity);
        this.setupViews(activity);
    }

    private void setupViews(Activity activity) {
        Info info = PlayerInfo.getInfo();
        ImageView2 personImage = (ImageView2) this.findViewById(IdIds.image_person);
        // PERSON_ID 0, 1 and 2 pick the cousin, rose and tony avatars; any other id leaves the
        // image background as the layout set it.
        switch (info.PERSON_ID) {
        case 0:
            personImage.setBackgroundResource(DrawableIds.conv_avatar_cousin);
            break;
        case 1:
            personImage.setBackgroundResource(DrawableIds.conv_avatar_rose);
            break;
        case 2:
            personImage.setBackgroundResource(DrawableIds.conv_avatar_tony);
            break;
        }
        this.findViewById(IdIds.dialog_message_button).setOnClickListener(
                new AdTipsClickListener(this, activity));
    }

    @Override
    protected void initContent(LayoutInflater inflater) {
        this.setContentView(LayoutRes.dialog_ad_tips);
    }

    /**
     * Back closes the dialog the same way the button does, but shows no ad and reports no stats.
     */
    @Override
    public void onBackPressed() {
        SoundManager.getInstance().playSound(RawRes.voice_btn_click);
        this.dismiss();
    }
}

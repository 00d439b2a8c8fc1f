/*
 * Dialog that announces a double-reward level. It reads the reward map id and model index from the
 * player info and resolves the map's type through LevelManager. That type is used twice: to fetch
 * the map's display name from Init.mapInfos and to pick an avatar. The message button and the back
 * key both play the click sound and dismiss the dialog.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.b.text.RawRes;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.init2d.PlayerInfo.Info;

public class DoubleRewardMapDialog extends BaseDialog {
    public DoubleRewardMapDialog(Activity activity) {
        super(activity);
        this.setupViews(activity);
    }

    private void setupViews(Context context) {
        Info info = PlayerInfo.getInfo();

        // set map name
        int mapType = LevelManager.getInstance().getMap(info.mRewardMapId).getMapType();
        // The map type, not the map id, indexes Init.mapInfos, so every map of one type shows the
        // same name.
        String mapName = context.getResources().getString(Init.mapInfos
            .get(mapType).getNameResId());

        if (mapName == null) {
            throw new RuntimeException("Error: Not find stringId by name: " + Init.mapInfos.get(mapType).getNameResId());
        }

        // The label joins the map name, a fixed Chinese suffix and mRewardMapModelIndex with no
        // separators between them.
        String levelName = mapName + "的关卡" + info.mRewardMapModelIndex;
        TextView2 textView = (TextView2) this
            .findViewById(IdIds.dailog_map_id_text);

        textView.setText(levelName);

        // show person image
        ImageView2 personImage = (ImageView2) this.findViewById(IdIds.image_person);

        // Map types 1, 2 and 3 pick the cousin, rose and tony avatars, unlike AdTipsDialog, which
        // keys on PERSON_ID 0 to 2. Any other type keeps the layout's image.
        switch (mapType) {
            case 1:
                personImage.setBackgroundResource(DrawableIds.conv_avatar_cousin);
                break;
            case 2:
                personImage.setBackgroundResource(DrawableIds.conv_avatar_rose);
                break;
            case 3:
                personImage.setBackgroundResource(DrawableIds.conv_avatar_tony);
                break;
        }
        this.findViewById(IdIds.dialog_message_button).setOnClickListener(
            new DoubleRewardCloseListener(this));
    }

    @Override
    protected void initContent(LayoutInflater inflater) {
        this.setContentView(LayoutRes.dialog_double_reward_map);
    }

    @Override
    public void onBackPressed() {
        SoundManager.getInstance().playSound(RawRes.voice_btn_click);
        this.dismiss();
    }
}

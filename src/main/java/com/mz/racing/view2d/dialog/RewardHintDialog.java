/*
 * Shows rewards one at a time in a hint dialog with a rotating light behind the reward icon. The
 * constructor takes the first entry of the reward map and turns it into an icon, an HTML
 * description and, for some codes, a target page and id. It then removes that entry and keeps the
 * map. The listener chosen in initViews runs from the dismiss button or the back key. It either
 * opens a new dialog for the next entry of the same map or, once the map is empty and no more
 * hints are expected, clears them through PermitHintManager. Keys are EItemType values or Integer
 * reward codes.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.mz.b.text.AnimRes;
import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.b.text.RawRes;
import com.mz.b.text.StringRes;
import com.mz.gui.customview.RelativeButton;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.view2d.init2d.CarData;
import com.mz.racing.view2d.init2d.CharacterData;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

import java.util.Iterator;
import java.util.Map;

public class RewardHintDialog extends BaseDialog {
    protected Activity activity;
    private View.OnClickListener dismissListener;
    /**
     * A value of -1 means no icon was chosen, so the avatar keeps the background its layout gives
     * it.
     */
    private int iconRes = -1;
    ImageView lightView;
    /**
     * Only the first dialog of a chain gets the caller's value; every follow-up dialog is created
     * with false, so the last one clears the hints. A single-entry map with hasMore true therefore
     * leaves the hints in place.
     */
    boolean hasMore;
    /**
     * Page to open after this reward. PAGE_NONE selects the plain close listener.
     */
    EPAGE page;
    int selectedId;
    /**
     * The caller's own map, shared by every dialog in the chain and shrunk by one entry per
     * dialog.
     */
    Map<Object, Integer> pendingRewards;
    private String descText = null;

    public RewardHintDialog(Activity activity, Map<Object, Integer> jsonRewards, boolean hasMore) {
        super(activity);
        this.activity = activity;
        this.page = EPAGE.PAGE_NONE;
        // Shows the first reward; the remaining ones are shown one after another on dismiss.
        Iterator<Map.Entry<Object, Integer>> itr = jsonRewards.entrySet().iterator();
        // With an empty map nothing is parsed, no views are bound and pendingRewards stays null.
        if (itr.hasNext()) {
            Map.Entry<Object, Integer> entry = itr.next();
            parseEntry(entry);
            // Removing the shown entry is what advances the chain. With entries A, B, C in the
            // map's iteration order, the first dialog shows A and leaves B and C; the dialog
            // created on dismiss shows B and leaves C.
            jsonRewards.remove(entry.getKey());
            this.pendingRewards = jsonRewards;
            this.hasMore = hasMore;
            initViews();
        }
    }

    protected void initViews() {
        this.lightView = (ImageView) findViewById(IdIds.hint_light);
        RelativeButton dismissBtn = (RelativeButton) findViewById(IdIds.dialog_hint_dismiss);
        // The next-page listener is used only when a page was set and the main activity exists;
        // otherwise the close listener is used.
        if (this.page == EPAGE.PAGE_NONE || GameInterface.getInstance().getMainActivity() == null) {
            this.dismissListener = new HintCloseListener(this);
            dismissBtn.setOnClickListener(this.dismissListener);
        } else {
            this.dismissListener = new HintNextListener(this);
            dismissBtn.setOnClickListener(this.dismissListener);
        }
        ImageView avatarView = (ImageView) findViewById(IdIds.dialog_hint_avatar);
        if (this.iconRes != -1) {
            avatarView.setBackgroundResource(this.iconRes);
        }
        ((TextView) findViewById(IdIds.dialog_hint_desc)).setText(Html.fromHtml(this.descText));
        // The linear interpolator keeps the rotation at a constant speed. The light keeps turning
        // until a listener clears it when the dialog closes.
        Animation anim = AnimationUtils.loadAnimation(GameInterface.getInstance().getActivity(), AnimRes.anim_hint_light_rotate);
        anim.setInterpolator(new LinearInterpolator());
        this.lightView.startAnimation(anim);
    }

    @Override
    protected void initContent(LayoutInflater inflater) {
        // initViews looks up its views in this layout, so the layout must already be set when the
        // constructor reaches initViews.
        setContentView(LayoutRes.dialog_hint);
    }

    protected void parseEntry(Map.Entry<Object, Integer> entry) {
        Object reward_id = entry.getKey();
        // Item rewards show the item's own icon, plus its name with the count; for example, a
        // value of 3 gives "name x3".
        if (reward_id instanceof EItemType) {
            ItemDefine data = PlayerInfo.getInstance().findItem((EItemType) reward_id);
            this.iconRes = data.getIconRes();
            this.descText = new StringBuilder(String.valueOf(data.getName())).append(" x").append(entry.getValue()).toString();
            return;
        }
        // A key that is neither EItemType nor Integer fails with ClassCastException at the cast in
        // applyReward.
        applyReward(entry);
    }

    protected void showNextOrClose() {
        // The next dialog is shown before this one is dismissed.
        if (!this.pendingRewards.isEmpty()) {
            new RewardHintDialog(this.activity, this.pendingRewards, false).show();
        } else if (!this.hasMore) {
            PermitHintManager.getInstance().clearHints();
        }
        dismiss();
        // The animation is cleared after dismiss, which has already dropped the stored listener.
        this.lightView.clearAnimation();
    }

    // Non-item keys are numeric reward codes.
    protected void applyReward(Map.Entry<Object, Integer> entry) {
        CharacterData data;
        CarData carData;
        // Codes 350 and 352 select a character, and 351, 353 and 360 select a car; the other codes
        // only set an icon and a text. Codes that are not listed leave iconRes at -1 and descText
        // null.
        switch (((Integer) entry.getKey()).intValue()) {
            case 350:
                this.page = EPAGE.PAGE_SELECT_CHARACTER;
                this.selectedId = ((Integer) entry.getValue()).intValue();
                // For character rewards the value is the id, looked up with findCarGroupById.
                // getRarity gives the icon and getLevel gives a string resource that is appended
                // to the prefix.
                data = Util.findCarGroupById(((Integer) entry.getValue()).intValue());
                this.iconRes = data.getRarity();
                this.descText = new StringBuilder(String.valueOf(this.activity.getString(StringRes.string_des_108))).append(getContext().getResources().getString(data.getLevel())).toString();
                return;
            case 351:
                this.page = EPAGE.PAGE_SELECT_CAR;
                this.selectedId = ((Integer) entry.getValue()).intValue();
                // Car rewards follow the same pattern with findCarInfoById, getSpeedLevel and
                // getHandling.
                carData = Util.findCarInfoById(((Integer) entry.getValue()).intValue());
                this.iconRes = carData.getSpeedLevel();
                this.descText = new StringBuilder(String.valueOf(this.activity.getString(StringRes.string_des_109))).append(getContext().getResources().getString(carData.getHandling())).toString();
                return;
            case 352:
                this.page = EPAGE.PAGE_SELECT_CHARACTER;
                this.selectedId = ((Integer) entry.getValue()).intValue();
                data = Util.findCarGroupById(((Integer) entry.getValue()).intValue());
                this.iconRes = data.getRarity();
                this.descText = new StringBuilder(String.valueOf(this.activity.getString(StringRes.string_des_110))).append(getContext().getResources().getString(data.getLevel())).toString();
                return;
            case 353:
                this.page = EPAGE.PAGE_SELECT_CAR;
                this.selectedId = ((Integer) entry.getValue()).intValue();
                carData = Util.findCarInfoById(((Integer) entry.getValue()).intValue());
                this.iconRes = carData.getSpeedLevel();
                this.descText = new StringBuilder(String.valueOf(this.activity.getString(StringRes.string_des_111))).append(getContext().getResources().getString(carData.getHandling())).toString();
                return;
            case 354:
                this.iconRes = DrawableIds.gift_dialog_juese;
                this.descText = this.activity.getString(StringRes.string_des_112);
                return;
            case 355:
                this.iconRes = DrawableIds.gift_dialog_allcar;
                this.descText = this.activity.getString(StringRes.string_des_113);
                return;
            case 356:
                this.iconRes = DrawableIds.gift_dialog_allweapon;
                this.descText = this.activity.getString(StringRes.string_des_114);
                return;
            case 357:
                this.iconRes = DrawableIds.gift_dialog_alleqiup;
                this.descText = new StringBuilder(String.valueOf(this.activity.getString(StringRes.string_des_115))).append("  x").append(entry.getValue()).toString();
                return;
            case 358:
                this.iconRes = DrawableIds.item_gold_texture;
                this.descText = new StringBuilder(String.valueOf(this.activity.getString(StringRes.string_des_58))).append(" x").append(entry.getValue()).toString();
                return;
            case 360:
                this.page = EPAGE.PAGE_SELECT_CAR;
                // The car page gets the fixed id 7, not the entry's value.
                this.selectedId = 7;
                this.iconRes = DrawableIds.obtain_all;
                this.descText = this.activity.getString(StringRes.string_des_116);
                return;
            case 363:
                this.iconRes = DrawableIds.vip_tip;
                // The value fills the %s inside the green bold span. With a value of 30, the text
                // is VIP and string 117, then " 30" and string 118 in green bold, then " !". Any %
                // sign in the resource strings is also read by String.format.
                this.descText = String.format(new StringBuilder(String.valueOf("VIP")).append(this.activity.getString(StringRes.string_des_117)).append("<font color='#00ff00'><b> %s").append(this.activity.getString(StringRes.string_des_118)).append("</b></font> !").toString(), new Object[]{entry.getValue()});
                return;
            case 364:
                // The value is mapped to an icon by Util.getCarUpgradeReward.
                this.iconRes = Util.getCarUpgradeReward(((Integer) entry.getValue()).intValue());
                this.descText = this.activity.getString(StringRes.string_des_119);
                return;
            case 365:
                this.iconRes = DrawableIds.game_weapon_cobweb;
                // The literal parts contain no placeholder, so the value appears only if one of
                // the resource strings has one.
                this.descText = String.format(new StringBuilder(String.valueOf(this.activity.getString(StringRes.string_des_120))).append("<font color='#00ff00'><b>").append(this.activity.getString(StringRes.string_des_121)).append("</b></font>").append(" !").toString(), new Object[]{entry.getValue()});
                return;
            case 366:
                this.iconRes = DrawableIds.game_weapon_crossbow;
                this.descText = String.format(new StringBuilder(String.valueOf(this.activity.getString(StringRes.string_des_120))).append("<font color='#00ff00'><b>").append(this.activity.getString(StringRes.string_des_98)).append("</b></font>").append(" !").toString(), new Object[]{entry.getValue()});
                return;
            default:
                return;
        }
    }

    @Override
    public void dismiss() {
        // The reference is cleared on every dismiss, including the one made by showNextOrClose.
        this.dismissListener = null;
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Both listener classes ignore their view argument, so null is passed.
        this.dismissListener.onClick(null);
    }

    @Override
    public void show() {
        super.show();
        // The sound plays on each show, so once per reward in a chain.
        SoundManager.getInstance().playSound(RawRes.voice_duobao_obtain);
    }
}

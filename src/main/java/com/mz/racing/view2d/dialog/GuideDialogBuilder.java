/*
 * Builds a ConfirmDialog showing one of several guides, chosen by an integer type from 1 to 5.
 * create makes the dialog. setupView inflates the guide layout into it and picks the message text
 * and whether a cancel button appears. bindGuide shows the matching guide panel and wires the
 * buttons to listeners that dismiss the dialog and report to the shared DialogCallback. The
 * inflated view and button references are kept in fields, and each create call overwrites them.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.b.text.StringRes;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.RelativeButton;
import com.mz.gui.customview.TextView2;

public class GuideDialogBuilder {
    protected Activity activity;
    protected RelativeButton cancelButton;
    protected TextView2 contentText;
    /**
     * Ids of the three guide panels in the layout. After bindGuide, guideViews holds the matching
     * views at the same indexes.
     */
    protected int[] guideIds = new int[]{IdIds.dialog_guid_duobao, IdIds.dialog_guid_rent_car, IdIds.guide_dialog_upgrade};
    protected View[] guideViews = new View[3];
    protected DialogCallback listener;
    protected RelativeButton okButton;
    /**
     * Guide kind from 1 to 5; bindGuide throws for any other value.
     */
    protected int type;
    protected View view;

    public GuideDialogBuilder(Activity activity, int type, DialogCallback listener) {
        this.activity = activity;
        this.listener = listener;
        this.type = type;
    }

    /**
     * The same callback goes to the dialog, for the back key, and to the button listeners through
     * this builder.
     */
    public ConfirmDialog create() {
        ConfirmDialog dialog = new ConfirmDialog(this.activity, this.listener);
        setupView(dialog);
        return dialog;
    }

    protected void setupView(Dialog dialog) {
        // Cancel stays visible only for type 1; every other handled type hides it.
        boolean showCancel = true;
        this.view = LayoutInflater.from(this.activity).inflate(LayoutRes.dialog_guide, null);
        dialog.setContentView(this.view);
        // Default text for types the switch does not list; such types then fail in bindGuide.
        String contentString = this.activity.getString(StringRes.dialog_guide_text_newplayer);
        switch (this.type) {
            case 1:
                contentString = this.activity.getString(StringRes.dialog_guide_text_newplayer);
                break;
            case 2:
                contentString = this.activity.getString(StringRes.dialog_guide_text_rentcar);
                showCancel = false;
                break;
            case 3:
            // Types 3 and 5 share the upgrade text; type 5 differs only in the panel content that
            // bindGuide fills in.
            case 5:
                contentString = this.activity.getString(StringRes.dialog_guide_text_upgrade);
                showCancel = false;
                break;
            case 4:
                contentString = this.activity.getString(StringRes.dialog_guide_text_duobao);
                showCancel = false;
                break;
        }
        // contentString reaches the screen only for types 1 and 4; the other types show only their
        // panel.
        bindGuide(dialog, contentString, showCancel, this.type);
    }

    protected void bindGuide(Dialog dialog, String contentString, boolean showCancel, int type) {
        int i;
        // All three panels start hidden (8 is View.GONE), so that exactly one is made visible (0)
        // below.
        for (i = 0; i < 3; i++) {
            this.guideViews[i] = this.view.findViewById(this.guideIds[i]);
            this.guideViews[i].setVisibility(8);
        }
        switch (type) {
            // Types 1 and 4 both show the duobao panel with the chosen message: the new-player
            // text for type 1 and the duobao text for type 4.
            case 1:
                this.contentText = (TextView2) this.view.findViewById(IdIds.content);
                TextView2 textView2 = this.contentText;
                StringBuilder stringBuilder = new StringBuilder(String.valueOf(contentString));
                textView2.setText(stringBuilder.toString());
                for (i = 0; i < 3; i++) {
                    if (this.guideViews[i].getId() == IdIds.dialog_guid_duobao) {
                        this.guideViews[i].setVisibility(0);
                    } else {
                        this.guideViews[i].setVisibility(8);
                    }
                }
                break;
            case 2:
                for (i = 0; i < 3; i++) {
                    if (this.guideViews[i].getId() == IdIds.dialog_guid_rent_car) {
                        this.guideViews[i].setVisibility(0);
                    } else {
                        this.guideViews[i].setVisibility(8);
                    }
                }
                break;
            case 3:
                for (i = 0; i < 3; i++) {
                    if (this.guideViews[i].getId() == IdIds.guide_dialog_upgrade) {
                        this.guideViews[i].setVisibility(0);
                    } else {
                        this.guideViews[i].setVisibility(8);
                    }
                }
                break;
            case 4:
                this.contentText = (TextView2) this.view.findViewById(IdIds.content);
                TextView2 textView21 = this.contentText;
                StringBuilder stringBuilder2 = new StringBuilder(String.valueOf(contentString));
                textView21.setText(stringBuilder2.toString());
                for (i = 0; i < 3; i++) {
                    if (this.guideViews[i].getId() == IdIds.dialog_guid_duobao) {
                        this.guideViews[i].setVisibility(0);
                    } else {
                        this.guideViews[i].setVisibility(8);
                    }
                }
                break;
            case 5:
                // Type 5 reuses the upgrade panel but replaces its two captions and the four card
                // backgrounds with rent-card and hero images.
                for (i = 0; i < 3; i++) {
                    if (this.guideViews[i].getId() == IdIds.guide_dialog_upgrade) {
                        this.guideViews[i].setVisibility(0);
                        View view = this.view.findViewById(IdIds.guide_dialog_upgrade);
                        ((TextView2) view.findViewById(IdIds.text1)).setText(this.activity.getString(StringRes.string_des_106));
                        ((ImageView2) view.findViewById(IdIds.dialog_card_01)).setBackgroundResource(DrawableIds.game_card_rent_a_small);
                        ((ImageView2) view.findViewById(IdIds.dialog_card_02)).setBackgroundResource(DrawableIds.game_card_rent_b_small);
                        ((ImageView2) view.findViewById(IdIds.dialog_card_03)).setBackgroundResource(DrawableIds.game_card_rent_c_small);
                        ((ImageView2) view.findViewById(IdIds.dialog_card_04)).setBackgroundResource(DrawableIds.game_card_hero_upgrade_cousin_s);
                        ((TextView2) view.findViewById(IdIds.text2)).setText(this.activity.getString(StringRes.string_des_107));
                    } else {
                        this.guideViews[i].setVisibility(8);
                    }
                }
                break;
            // Reached for any type outside 1 to 5, after the view has already been set on the
            // dialog.
            default:
                throw new RuntimeException(" null tag:" + type);
        }
        this.okButton = (RelativeButton) this.view.findViewById(IdIds.ok);
        // Ok dismisses the dialog and reports onConfirm, the same outcome as pressing back on the
        // ConfirmDialog.
        this.okButton.setOnClickListener(new GuideOkListener(this, dialog));
        this.cancelButton = (RelativeButton) this.view.findViewById(IdIds.cancel);
        // When cancel is shown, the ok button keeps the placement it has in the inflated layout.
        if (showCancel) {
            this.cancelButton.setVisibility(0);
            this.cancelButton.setOnClickListener(new GuideCancelListener(this, dialog));
            return;
        }
        this.cancelButton.setVisibility(8);
        // Without cancel, ok gets fresh wrap-content parameters (-2) with zero margins and no
        // RelativeLayout rules, which replaces the placement the layout gave it. For example, type
        // 2 ends with only the rent-car panel and a lone ok button.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.setMargins(0, 0, 0, 0);
        this.okButton.setLayoutParams(lp);
    }
}

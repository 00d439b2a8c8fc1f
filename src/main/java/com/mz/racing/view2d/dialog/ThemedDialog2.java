/*
 * BaseDialog built with the mydialog style; its initContent sets no layout, so the dialog starts
 * with no content.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;

import com.mz.b.text.StyleRes;

public class ThemedDialog2 extends BaseDialog {
    public ThemedDialog2(Activity activity) {
        super(activity, StyleRes.mydialog);
    }

    @Override
    protected void initContent(LayoutInflater inflater) {

    }
}

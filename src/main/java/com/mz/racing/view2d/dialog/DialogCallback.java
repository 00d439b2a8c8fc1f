/*
 * A pair of callbacks that the guide and confirm dialogs report their button outcomes to.
 */
package com.mz.racing.view2d.dialog;

public abstract class DialogCallback {
    public abstract void onCancel();

    public abstract void onConfirm();
}

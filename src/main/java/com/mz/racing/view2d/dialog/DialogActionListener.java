/*
 * Callbacks for purchase dialogs: onConfirm after goods are granted, onClose otherwise.
 */
package com.mz.racing.view2d.dialog;

public interface DialogActionListener {
    void onConfirm();
    void onClose();
}

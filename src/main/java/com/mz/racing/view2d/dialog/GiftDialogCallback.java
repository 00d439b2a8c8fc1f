/*
 * Receives a gift dialog's outcome: a completed purchase or a close.
 */
package com.mz.racing.view2d.dialog;

public interface GiftDialogCallback {
	void onSuccess();
	void onClose();
}

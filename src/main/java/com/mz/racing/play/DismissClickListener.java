/*
 * Closes a ConversationDialog on click: dismiss runs first, which fires and clears any pending
 * callback, and then the conversation system is notified.
 */
package com.mz.racing.play;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final ConversationDialog dialog;

    DismissClickListener(ConversationDialog conversationDialog) {
        dialog = conversationDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.conversationSystem.onDialogClosed();
    }

}

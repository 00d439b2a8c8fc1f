/*
 * Handles taps on the dialog's root view the same way as the next button: each tap calls advance.
 */
package com.mz.racing.play;

import android.view.View;

class TextClickListener implements View.OnClickListener {

    final ConversationDialog dialog;

    TextClickListener(ConversationDialog conversationDialog) {
        dialog = conversationDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.advance();
    }

}

/*
 * Steps a ConversationDialog on click: advance draws the next line or closes the dialog after the
 * last one.
 */
package com.mz.racing.play;

import android.view.View;

class NextClickListener implements View.OnClickListener {

    final ConversationDialog dialog;

    NextClickListener(ConversationDialog conversationDialog) {
        dialog = conversationDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.advance();
    }

}

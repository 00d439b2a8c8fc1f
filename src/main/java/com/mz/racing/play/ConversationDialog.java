package com.mz.racing.play;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.b.text.AnimRes;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.b.text.StyleRes;
import com.mz.racing.main.GameInterface;

public class ConversationDialog extends Dialog {

    /**
     * Speaker of the line drawn last; showLine compares it with the new line's speaker to decide
     * which images fade.
     */
    protected ConversationSystem.SPEAKER currentSpeaker = ConversationSystem.SPEAKER.NONE;
    protected ImageButton clickButton;
    public ConversationScript script;
    public int lineIndex;
    protected boolean firstTextMode;

    final ConversationSystem conversationSystem;

    public ConversationDialog(ConversationSystem conversationSystem, Context context) {
        super(context, StyleRes.mydialog);
        this.conversationSystem = conversationSystem;

        setContentView(LayoutRes.conversation);

        firstTextMode = false;

        clickButton = (ImageButton) findViewById(IdIds.conv_btn_click);
        findViewById(IdIds.conv_root).setOnClickListener(new TextClickListener(this));

        findViewById(IdIds.dialog_dismiss).setOnClickListener(new DismissClickListener(this));

        clickButton.setOnClickListener(new NextClickListener(this));
    }

    /**
     * Closes when there is no script, when the index is negative, or when the current line is the
     * last one. Example: with three lines, lineIndex 1 moves to 2 and draws it; at 2 the test 2 >=
     * 3 - 1 holds, so the dialog closes. For an empty script the bound is -1, so the first tap
     * closes it.
     */
    final void advance() {
        if (script == null) {
            dismiss();
            conversationSystem.onDialogClosed();
            return;
        }
        if (lineIndex < 0 || lineIndex >= (script.lines.size() - 1)) {
            dismiss();
            conversationSystem.onDialogClosed();
            return;
        }

        // advance one line
        lineIndex++;
        showLine(script.lines.get(lineIndex));
    }

    /**
     * Line fields are resource ids: text is a string resource, and the backgrounds are drawables,
     * with -1 (the ConversationLine default) meaning no image on that side.
     */
    private void showLine(ConversationLine line) {
        Activity activity = GameInterface.getInstance().getActivity();

        if (firstTextMode) {
            findViewById(IdIds.conv_character_left).setBackgroundResource(0);
            findViewById(IdIds.conv_character_right).setBackgroundResource(0);
            ((RelativeLayout) findViewById(IdIds.conv_bg)).setVisibility(View.INVISIBLE);
            findViewById(IdIds.dialog_dismiss).setVisibility(View.VISIBLE);
            TextView view = (TextView) findViewById(IdIds.first_text);
            findViewById(IdIds.dialog_dismiss).setVisibility(View.INVISIBLE);

            if (view.getVisibility() == View.VISIBLE) {
                Animation fadeIntent = AnimationUtils.loadAnimation(
                        activity, AnimRes.fade_outforfirst);
                view.startAnimation(fadeIntent);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            view.setText(line.text);
            Animation fadeOutent = AnimationUtils.loadAnimation(
                    activity, AnimRes.fade_inforfirst);
            view.startAnimation(fadeOutent);
        } else {

            // left character
            if (line.leftBackground >= 0) {
                View newvi = findViewById(IdIds.conv_character_left);
                newvi.setBackgroundResource(line.leftBackground);
                // The left image fades out when the right character takes over from the left, and
                // fades in when the left speaks again after the right; with no change of side, or
                // NONE on either side, the image is just swapped.
                if (line.speaker == ConversationSystem.SPEAKER.RIGHT && currentSpeaker == ConversationSystem.SPEAKER.LEFT) {
                    Animation fadeOut = AnimationUtils.loadAnimation(
                            activity, AnimRes.fade_out);
                    newvi.startAnimation(fadeOut);
                } else if ((line.speaker == ConversationSystem.SPEAKER.LEFT) && (currentSpeaker == ConversationSystem.SPEAKER.RIGHT)) {
                    Animation fadeIn = AnimationUtils.loadAnimation(
                            activity, AnimRes.fade_in);
                    newvi.startAnimation(fadeIn);
                }
            } else {
                findViewById(IdIds.conv_character_left).setBackgroundResource(0);
            }

            // right character
            if (line.rightBackground >= 0) {
                View newvi = findViewById(IdIds.conv_character_right);
                newvi.setBackgroundResource(line.rightBackground);
                if (line.speaker == ConversationSystem.SPEAKER.LEFT && currentSpeaker == ConversationSystem.SPEAKER.RIGHT) {
                    Animation fadeOut = AnimationUtils.loadAnimation(
                            activity, AnimRes.fade_out);
                    newvi.startAnimation(fadeOut);
                } else if (line.speaker == ConversationSystem.SPEAKER.RIGHT && currentSpeaker == ConversationSystem.SPEAKER.LEFT) {
                    Animation fadeIn = AnimationUtils.loadAnimation(
                            activity, AnimRes.fade_in);
                    newvi.startAnimation(fadeIn);
                }
            } else {
                findViewById(IdIds.conv_character_right).setBackgroundResource(0);
            }
            // Stored after both sides are drawn, so the comparisons above used the previous line's
            // speaker.
            currentSpeaker = line.speaker;
            conversationSystem.updateSpeakerView(line, this);
            if (line.voice != null && !"".equals(line.voice)) {
                TextView conv_text = (TextView) findViewById(IdIds.conv_text);
                conv_text.setText(line.text);
            }
        }

    }

    /**
     * A null or empty script draws nothing, and the next advance then closes the dialog.
     */
    public void setScript(ConversationScript script) {
        this.script = script;
        lineIndex = 0;
        if (this.script != null && this.script.lines.size() > 0) {
            showLine(this.script.lines.get(lineIndex));
        }
    }

    @Override
    public void dismiss() {
        // The callback fires once per conversation, with null, and is then cleared, so later
        // dismiss calls do not fire it again; advance and the dismiss button both end here, and
        // the callback runs before the window is removed.
        if (conversationSystem.callback != null) {
            conversationSystem.callback.onTriggered(null);
            conversationSystem.callback = null;
        }
        super.dismiss();
    }

}

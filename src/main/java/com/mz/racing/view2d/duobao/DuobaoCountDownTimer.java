/*
 * Countdown for a DuobaoPage: each tick stores the remaining milliseconds in the page and redraws
 * its time label, and when time runs out it shows a zero countdown and calls startDraw on the
 * page.
 */
package com.mz.racing.view2d.duobao;

import android.os.CountDownTimer;

import com.mz.racing.main.GameInterface;
import com.mz.res.R;

class DuobaoCountDownTimer extends CountDownTimer {
    final DuobaoPage game;
    
    public DuobaoCountDownTimer(final DuobaoPage game, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.game = game;
    }

    @Override
    public void onFinish() {
        // The label may be absent, so the text is set only when it exists; startDraw runs either
        // way.
        if (game.timeText != null) {
            game.timeText.setText(GameInterface.getInstance().getActivity()
                    .getString(R.string.string_des_44)
                    + game.formatCountdown(0));
        }
        game.startDraw();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        game.mLastTimeMillis1 = millisUntilFinished;
        if (game.timeText != null) {
            game.timeText.setText(GameInterface.getInstance().getActivity().getString(R.string.string_des_44)
                    + game.formatCountdown(millisUntilFinished));
        }
    }
}

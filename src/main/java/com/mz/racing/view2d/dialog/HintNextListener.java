/*
 * Click handler for a reward hint that is tied to the car or character selection page. It first
 * brings the main activity to that page with the rewarded id selected. Then, like the close
 * handler, it opens a dialog for the next pending reward or clears the hints. Finally it dismisses
 * this dialog and stops its light animation.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.character.CharacterPage;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.selectcar.SelectCar;

class HintNextListener implements View.OnClickListener {
    final RewardHintDialog dialog;

    HintNextListener(RewardHintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance().playSound(RawRes.voice_btn_click);
        if (GameInterface.getInstance().getMainActivity() != null) {
            if (GameInterface.getInstance().getMainActivity().mCurrentPage == null) {
                // With no current page the click ends here: the dialog stays open and the pending
                // rewards are not shown.
                return;
            }
            if (this.dialog.page != EPAGE.PAGE_NONE) {
                // When the target page is not yet showing, the id is stored in PlayerInfo before
                // onSwitch is called. Only the car and character pages are accepted.
                if (GameInterface.getInstance().getMainActivity().mCurPageId != this.dialog.page) {
                    if (this.dialog.page == EPAGE.PAGE_SELECT_CAR) {
                        PlayerInfo.getInstance().CAR_ID = this.dialog.selectedId;
                    } else if (this.dialog.page == EPAGE.PAGE_SELECT_CHARACTER) {
                        PlayerInfo.getInstance().PERSON_ID = this.dialog.selectedId;
                    } else {
                        throw new RuntimeException("Wrong next Page:" + this.dialog.page.toString());
                    }
                    GameInterface.getInstance().getMainActivity().onSwitch(null, this.dialog.page);
                } else if (this.dialog.page == EPAGE.PAGE_SELECT_CAR) {
                    if (PlayerInfo.getInstance().CAR_ID != this.dialog.selectedId) {
                        SelectCar scar = (SelectCar) GameInterface.getInstance().getMainActivity().mCurrentPage;
                        if (scar != null) {
                            scar.setCar(this.dialog.selectedId);
                        }
                    }
                } else if (this.dialog.page != EPAGE.PAGE_SELECT_CHARACTER) {
                    throw new RuntimeException("Wrong Page:" + this.dialog.page.toString());
                } else if (PlayerInfo.getInstance().PERSON_ID != this.dialog.selectedId) {
                    PlayerInfo.getInstance().PERSON_ID = this.dialog.selectedId;
                    ((CharacterPage) GameInterface.getInstance().getMainActivity().mCurrentPage).refresh();
                }
            }
        }
        // Same chaining as RewardHintDialog.showNextOrClose: later dialogs are built with hasMore
        // false.
        if (!this.dialog.pendingRewards.isEmpty()) {
            new RewardHintDialog(GameInterface.getInstance().getActivity(), this.dialog.pendingRewards, false).show();
        } else if (!this.dialog.hasMore) {
            PermitHintManager.getInstance().clearHints();
        }
        this.dialog.dismiss();
        this.dialog.lightView.clearAnimation();
    }
}

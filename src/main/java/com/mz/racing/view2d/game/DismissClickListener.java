/*
 * Click handler for the result dialog that plays the button-click sound, posts message 3506 to the
 * engine handler, and then dismisses the manager's result dialog.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.util.EngineHelper;

class DismissClickListener
  implements View.OnClickListener
{
  final GameViewManager manager;

  DismissClickListener(GameViewManager manager)
  {
    this.manager = manager;
  }

  public void onClick(View view)
  {
    SoundManager.getInstance().playSound(RawRes.voice_btn_click);
    EngineHelper.handler.sendEmptyMessage(3506);
    this.manager.resultDialog.dismiss();
  }
}

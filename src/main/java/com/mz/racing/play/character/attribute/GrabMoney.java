/*
 * Skill attribute that acts on skill use at level 1 or above. After a passing random roll it
 * records the level's value as a race result. It then posts a message with what 12 and formatted
 * text to the game view handler.
 */
package com.mz.racing.play.character.attribute;

import android.os.Message;

import com.common.util.math.RandomUtil;
import com.mz.b.text.StringRes;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.MotionEntry;

public class GrabMoney extends CharacterAttri {

    private final int MAX_VALUE = 100;
    private final int TRIGGER_VALUE = 50;
    
    @Override
    public void onEnhance(MotionEntry entry, Race race, int level) {
        super.onEnhance(entry, race, level);
    }
    
    @Override
    public void onSkillUse(MotionEntry entry, Race race, int level) {
        super.onSkillUse(entry, race, level);
        if(level == 0) {
            return;
        }
        // The roll is compared with the fixed 50, not a configured rate. The entry is only checked
        // after a passing roll.
        if(RandomUtil.nextInt(MAX_VALUE - 1) < TRIGGER_VALUE) {
            if(entry == null) {
                return;
            }
            // The value is truncated to an int and reused in the message text. For example, 200.7
            // becomes 200.
            int add = ((Float)entry.getValues().get(level - 1)).intValue();
            GameInterface.recordRaceResult(add, null);
            
            // Message.obtain takes a message from Android's shared pool, and the handler receives
            // it on its looper thread.
            Message message = Message.obtain();
            message.what = 12;
            message.obj = String.format(GameInterface.getInstance().getActivity().
                    getString(StringRes.string_des_msg_obj_1), add);
            GameInterface.getInstance().getActivity().
                    getString(StringRes.string_des_msg_obj_1);
            GameViewManager.getInstance().handler.sendMessage(message);
        }
    }
}

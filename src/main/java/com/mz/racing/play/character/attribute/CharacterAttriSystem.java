/*
 * Singleton race system that turns the current character's configured skills into CharacterAttri
 * objects. It forwards enhance and skill-use events to each of them along with the player level.
 * The constructor builds the map, reads the level, then applies enhancements once, in that order
 * because onEnhance needs both. onSkillUse later filters by trigger type before calling the
 * attributes, and update does nothing.
 */
package com.mz.racing.play.character.attribute;

import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.view2d.init2d.CharacterData;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.MotionEntry;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.HashMap;
import java.util.Map;

public class CharacterAttriSystem extends RaceSystem {

    /**
     * Holds -1 before the constructor reads the level and again after onDestroy.
     */
    private int mPlayerLevel = -1;
    private static CharacterAttriSystem mInstance;
    /**
     * Each key is a fresh instance, one per skill entry. HashMap gives no iteration order, so the
     * attributes run in no fixed order.
     */
    private Map<CharacterAttri, MotionEntry> mMap = new HashMap<CharacterAttri, MotionEntry>();
    private Race mRace;
    public final String TRIGGER_INVISIBLE = "invisible";
    public final String TRIGGER_HIT = "hit";

    private CharacterAttriSystem(Race r) {
        super(r.getGameContext());
        mRace = r;
        initMap();
        getPlayerLevel();
        onEnhance();
    }
    
    public static void createInstance(Race r) {
        // A second call is ignored until onDestroy clears the instance.
        if(null == mInstance) {
            mInstance = new CharacterAttriSystem(r);
        }
    }
    
    public static CharacterAttriSystem getInstance() {
        return mInstance;
    }

    private void getPlayerLevel() {
        PlayerInfo.Info.CharacterInfo character = PlayerInfo.getInstance().getCurrentCharacter();
        // The level is 0 when there is no current character. Every subclass shown here returns
        // early on level 0.
        mPlayerLevel = (null == character ? 0 : character.getLevel());
    }

    /**
     * 按当前角色配置的技能创建对应的属性对象。
     */
    private void initMap() {
        CharacterData av = Init.characters.get(PlayerInfo.getInstance().PERSON_ID);
        // Each skill name must match a class in this package that has a no-argument constructor.
        // The try wraps the whole loop, so the first failure is printed and the remaining skills
        // are skipped.
        try {
            if(av != null) {
                for (MotionEntry entry : av.getSkills()) {
                    CharacterAttri atrri = (CharacterAttri) Class.forName(
                            "com.mz.racing.play.character.attribute." + entry.getName()).newInstance();
                    mMap.put(atrri, entry);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 判断技能触发类型是否有效。
     */
    public boolean checkTriggerType(String type) {
        // "invisible" is valid only for PERSON_ID 1, and "hit" only for any other ID. Every other
        // type is rejected.
        boolean ret = true;
        if(type.equals(TRIGGER_INVISIBLE)) {
            ret = (PlayerInfo.getInstance().PERSON_ID == 1);
        } else if(type.equals(TRIGGER_HIT)) {
            ret = (PlayerInfo.getInstance().PERSON_ID != 1);
        } else {
            ret = false;
        }
        return ret;    
    }

    @Override
    public void update(long dt) {
    
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMap.clear();
        mPlayerLevel = -1;
        // Nulling the instance lets the next createInstance build a new system.
        mInstance = null;
    }

    /**
     * 觉醒时处理加成。
     */
    public void onEnhance() {
        // 对map进行各属性的增强
        for(Map.Entry<CharacterAttri, MotionEntry> entry : mMap.entrySet()) {
            entry.getKey().onEnhance(entry.getValue(), mRace, mPlayerLevel);
        }
    }
    
    /**
     * 技能释放时处理。
     */
    public void onSkillUse(String triggerType) {
        // Every attribute receives the call, and each one decides for itself whether to act.
        if(checkTriggerType(triggerType)) {
            // 对map中的技能释放时进行的处理
            for(Map.Entry<CharacterAttri, MotionEntry> entry : mMap.entrySet()) {
                entry.getKey().onSkillUse(entry.getValue(), mRace, mPlayerLevel);
            }
        }
    }

}

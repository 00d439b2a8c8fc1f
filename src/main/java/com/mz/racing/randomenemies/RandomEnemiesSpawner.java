/*
 * Builds three reward pools and a list of eligible maps from XML assets, all at construction. Each
 * pickEnemies call then draws a random type 0, 1 or 2, a random map whose character field matches
 * that type, and three distinct rewards from that type's pool. Reward ids are resolved to a
 * display name and drawable through itemTable, and dropped when isRewardAvailable rejects them,
 * which depends on the characters the player owns at construction time. A map is kept only when
 * LevelManager has a model for it and its race type is neither boss fight nor gold. getSelectedMap
 * returns the map from the latest pickEnemies call.
 */
package com.mz.racing.randomenemies;

import com.common.util.math.RandomUtil;
import com.mz.b.text.DrawableIds;
import com.mz.b.text.StringRes;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ResourceRef;
import com.mz.jpctl.resource.XmlResourceReader;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RandomEnemiesSpawner {
    /**
     * Map chosen by the last pickEnemies call; null until that method has run once.
     */
    private RandomEnemiesMapInfo selectedMap;
    /**
     * Random value from 0 to 2 drawn in pickEnemies; it selects both the map filter and which of
     * the three reward lists is used.
     */
    private int difficultyType;
    /**
     * Scratch list refilled on each pickEnemies call with the mapInfos entries whose character
     * equals difficultyType.
     */
    private ArrayList<RandomEnemiesMapInfo> mapsForDifficulty = new ArrayList<RandomEnemiesMapInfo>();
    /**
     * Reward pools for types 0, 1 and 2 in that order, filled from the character1, character2 and
     * character3 pool files.
     */
    private ArrayList<RandomEnemiesInfo> character1Rewards = new ArrayList<RandomEnemiesInfo>();
    private ArrayList<RandomEnemiesInfo> character2Rewards = new ArrayList<RandomEnemiesInfo>();
    private ArrayList<RandomEnemiesInfo> character3Rewards = new ArrayList<RandomEnemiesInfo>();
    /**
     * Every map from the map pool file that passed the model and race type checks in the
     * constructor.
     */
    private ArrayList<RandomEnemiesMapInfo> mapInfos = new ArrayList<RandomEnemiesMapInfo>();
    /**
     * Array returned by pickEnemies; it is reused, so each call overwrites the entries a caller
     * got from the previous call.
     */
    private RandomEnemiesInfo[] chosenEnemies = new RandomEnemiesInfo[3];
    /**
     * Three distinct positions into the active reward list, written by pickDistinctIndices and
     * read right after in pickEnemies.
     */
    private int[] chosenIndices = new int[3];
    /**
     * Searched by a linear scan on column 0; ids 1 to 42 each appear once, so the first match is
     * the only match.
     */
    private static final int[][] itemTable = new int[][]{
            //第一个数组表示id，第二个数组表示name，第三个数组表示贴图
            { 1, StringRes.item_index_1, DrawableIds.game_item_thunder_s },
            { 2, StringRes.item_index_2, DrawableIds.item_gold_texture },
            { 3, StringRes.item_index_3, DrawableIds.game_card_rent_c_small },
            { 4, StringRes.item_index_4, DrawableIds.game_item_mav_s },
            { 5, StringRes.item_index_5, DrawableIds.game_item_defense_s },
            { 6, StringRes.item_index_6, DrawableIds.game_card_item_keep_s },
            { 7, StringRes.item_index_7, DrawableIds.game_item_gear_s },
            { 8, StringRes.item_index_8, DrawableIds.game_card_rent_b_small },
            { 9, StringRes.item_index_9, DrawableIds.game_item_armor_s },
            { 10, StringRes.item_index_10, DrawableIds.game_card_moto_upgrade_a_small },
            { 11, StringRes.item_index_11, DrawableIds.item_gold_texture },
            { 12, StringRes.item_index_12, DrawableIds.item_gold_texture },
            { 13, StringRes.item_index_13, DrawableIds.game_card_moto_upgrade_c_small },
            { 14, StringRes.item_index_14, DrawableIds.game_item_gold_tickct_s },
            { 15, StringRes.item_index_15, DrawableIds.item_gold_texture },
            { 16, StringRes.item_index_16, DrawableIds.item_gold_texture },
            { 17, StringRes.item_index_17, DrawableIds.item_gold_texture },
            { 18, StringRes.item_index_18, DrawableIds.item_gold_texture },
            { 19, StringRes.item_index_19, DrawableIds.item_gold_texture },
            { 20, StringRes.item_index_20, DrawableIds.item_gold_texture },
            { 21, StringRes.item_index_21, DrawableIds.item_gold_texture },
            { 22, StringRes.item_index_22, DrawableIds.game_card_moto_upgrade_b_small },
            { 23, StringRes.item_index_23, DrawableIds.game_card_moto_upgrade_a_small },
            { 24, StringRes.item_index_24, DrawableIds.game_card_hero_upgrade_cousin_s },
            { 25, StringRes.item_index_25, DrawableIds.game_card_hero_upgrade_tony_s },
            { 26, StringRes.item_index_26, DrawableIds.game_card_hero_upgrade_rose_s },
            { 27, StringRes.item_index_27, DrawableIds.item_xunhang_c_texture },
            { 28, StringRes.item_index_28, DrawableIds.item_feierlang_b_texture },
            { 29, StringRes.item_index_29, DrawableIds.item_heiyeqishi_a_texture },
            { 30, StringRes.item_index_30, DrawableIds.item_moto_d_texture },
            { 31, StringRes.item_index_31, DrawableIds.game_weapon_cobweb_fg_s },
            { 32, StringRes.item_index_32, DrawableIds.game_weapon_crossbow_fg_s },
            { 33, StringRes.item_index_33, DrawableIds.item_xiaguangfeilui_b_texture },
            { 34, StringRes.item_index_34, DrawableIds.item_linghun_c_texture },
            { 35, StringRes.item_index_35, DrawableIds.item_baoma_c_texture },
            { 36, StringRes.item_index_36, DrawableIds.item_linghun_c_texture },
            { 37, StringRes.item_index_37, DrawableIds.item_xunhang_c_texture }, 
            { 38, StringRes.item_index_38, DrawableIds.item_gold_texture },
            { 39, StringRes.item_index_38, DrawableIds.item_gold_texture },
            { 40, StringRes.item_index_38, DrawableIds.item_gold_texture },
            { 41, StringRes.item_index_38, DrawableIds.game_card_moto_upgrade_c_small },
            { 42, StringRes.item_index_38, DrawableIds.game_card_moto_upgrade_d_small }
            };
            //数据格式: {id,stringRes,drawableRes}

    public RandomEnemiesSpawner()   {
        // The activity is only needed to turn the string resource ids in itemTable into text; the
        // three reward blocks below differ only in the file read and the list filled.
        final MainActivity activity = GameInterface.getInstance().getMainActivity();
        {
            Node node;
            XmlResourceReader reader = loadPool("randomenemiespool/random_enemies_character1_pool.xml");
            NodeList nodeList = reader.getElements("reward");
            for(int i = 0,length = nodeList.getLength(); i < length; i++)   {
                node = nodeList.item(i);
                NamedNodeMap map = node.getAttributes();
                // Each reward element needs numeric index and num attributes; Integer.parseInt
                // throws NumberFormatException otherwise, which aborts the whole constructor.
                int id = Integer.parseInt(reader.getAttribute(map, "index", true));
                int number = Integer.parseInt(reader.getAttribute(map, "num", true));
                // If the id has no itemTable row, the name stays null and the drawable 0, but the
                // reward is still added when it is available.
                String itemName = null;
                int drawableRes = 0;
                //根据id设置道具名和贴图
                for(int j = 0; j < itemTable.length; j++)    {
                    if(id == itemTable[j][0])   {
                        itemName = activity.getString(itemTable[j][1]);
                        drawableRes = itemTable[j][2];
                        break;
                    }
                }
                // Filtering happens here, once, so a character unlocked later leaves its reward in
                // the pool until a new spawner is built.
                if(isRewardAvailable(id))  {
                    character1Rewards.add(new RandomEnemiesInfo(id, number, itemName, drawableRes));
                }
            }
        }

        {
            Node node;
            XmlResourceReader reader = loadPool("randomenemiespool/random_enemies_character2_pool.xml");
            NodeList nodeList = reader.getElements("reward");
            for(int i = 0,length = nodeList.getLength(); i < length; i++)   {
                node = nodeList.item(i);
                NamedNodeMap map = node.getAttributes();
                int id = Integer.parseInt(reader.getAttribute(map, "index", true));
                int number = Integer.parseInt(reader.getAttribute(map, "num", true));
                String itemName = null;
                int drawableRes = 0;
                //根据id设置道具名和贴图
                for(int j = 0; j < itemTable.length; j++)    {
                    if(id == itemTable[j][0])   {
                        itemName = activity.getString(itemTable[j][1]);
                        drawableRes = itemTable[j][2];
                        break;
                    }
                }
                if(isRewardAvailable(id))   {
                    character2Rewards.add(new RandomEnemiesInfo(id, number, itemName, drawableRes));
                }
            }
        }

        {
            Node node;
            XmlResourceReader reader = loadPool("randomenemiespool/random_enemies_character3_pool.xml");
            NodeList nodeList = reader.getElements("reward");
            for(int i = 0,length = nodeList.getLength(); i < length; i++)   {
                node = nodeList.item(i);
                NamedNodeMap map = node.getAttributes();
                int id = Integer.parseInt(reader.getAttribute(map, "index", true));
                int number = Integer.parseInt(reader.getAttribute(map, "num", true));
                String itemName = null;
                int drawableRes = 0;
                //根据id设置道具名和贴图
                for(int j = 0; j < itemTable.length; j++)    {
                    if(id == itemTable[j][0])   {
                        itemName = activity.getString(itemTable[j][1]);
                        drawableRes = itemTable[j][2];
                        break;
                    }
                }
                if(isRewardAvailable(id))  {
                    character3Rewards.add(new RandomEnemiesInfo(id, number, itemName, drawableRes));
                }
            }
        }

        {
            // Each map element carries mapid, mapindex and character; the character value is what
            // pickEnemies compares with difficultyType.
            XmlResourceReader reader = loadPool("randomenemiespool/random_enemies_character_map_pool.xml");
            NodeList nodeList = reader.getElements("map");
            for(int i = 0 ,length = nodeList.getLength(); i < length; i++)  {
                Node node = nodeList.item(i);
                NamedNodeMap map = node.getAttributes();
                int mapID = Integer.parseInt(reader.getAttribute(map,"mapid", true));
                int mapIndex = Integer.parseInt(reader.getAttribute(map, "mapindex", true)); 
                int character = Integer.parseInt(reader.getAttribute(map, "character", true)); 
                // A map is kept only if all three checks fall through: a model exists and its race
                // type is neither BOSS_FIGHT nor GOLD.
                if ( LevelManager.getInstance().getModel(mapID, mapIndex) == null)   {
                    //here,shoud find out the map model and options,if it exit,then add,else ignore it
                }
                else if (LevelManager.getInstance().getRaceType(mapID, mapIndex)==Race.RaceType.BOSS_FIGHT){
                    //BOSS关不添加哦亲
                   //here,this map is only boss fighting level
                }
                else if (LevelManager.getInstance().getRaceType(mapID, mapIndex)==Race.RaceType.GOLD) {
                     //金币关不添加哦亲
                     //here,this map is only gold earning level
                }
                else {
                    mapInfos.add(new RandomEnemiesMapInfo(mapID, mapIndex,character));
                }
            }
        }
    }
    
    /**
     * Opens the asset named by the Res reference and wraps it in an XmlResourceReader. The stream
     * is closed before returning, and a failing close is only printed, so callers query the reader
     * after its stream is closed.
     */
    private XmlResourceReader  loadPool(String path) {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        ResourceRef ref = Res.getRef(path);
        XmlResourceReader reader = null;
        InputStream in = Res.openStream(activity, ref.location, ref.path);
        reader = new XmlResourceReader(in);
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reader;
    }
    
    /**
     * Draws the first index at once, then keeps drawing until a value differs from it (index2),
     * then until one differs from both (index3). For example, with listSize 4, a first draw of 2
     * and loop draws 2, 0, 2, 0, 3, the result is 2, 0, 3. The loop ends only once three different
     * values have come up, so the list must hold at least three entries.
     */
    private void pickDistinctIndices(int listSize)   {
        int index = RandomUtil.random.nextInt(listSize);
        int index2 = 0;
        int index3 = 0;
        boolean canFetch = false;
        while(true) {
            int randIndex = RandomUtil.random.nextInt(listSize);
            if(canFetch)    {
                if(randIndex != index && randIndex != index2)   {
                    index3 = randIndex;
                    break;
                }
            }else {
                if(randIndex != index)  {
                    index2 = randIndex;
                    canFetch = true;
                }
            }
        }
        chosenIndices[0] = index;
        chosenIndices[1] = index2;
        chosenIndices[2] = index3;
    }
    
    /**
     * Returns false for a reward tied to a character the player already owns, so that reward stays
     * out of the pool. For example, ids 34 and 36 check character 2: if hasCharacter(2) is true,
     * the reward is dropped. Ids with no case, such as 1, are always kept.
     */
    private boolean isRewardAvailable(int rewardId) {
        switch (rewardId) {
            //这种是对应的角色已经解锁的情况，移除
            case 36:
            case 34: return !isUnlocked(2);
            case 37:
            case 27: return !isUnlocked(3);
            case 29: return !isUnlocked(7);
            case 28: return !isUnlocked(6);
            case 30: return !isUnlocked(0);
            case 35: return !isUnlocked(1);
            case 33: return !isUnlocked(5);
            default: return true;
        }
    }
    
    /**
     * Thin wrapper over PlayerInfo; the argument is a character index as used in
     * isRewardAvailable.
     */
    private boolean isUnlocked(int charactor)  {
        return PlayerInfo.getInstance().hasCharacter(charactor);
    }
    
    public RandomEnemiesInfo[] pickEnemies()  {
        //随机出敌人
        difficultyType = RandomUtil.random.nextInt(3);
        // Cleared first so that maps from an earlier call with another type do not stay in the
        // candidate list.
        mapsForDifficulty.clear();
        for(int i = 0; i < mapInfos.size(); i++)   {
            if(mapInfos.get(i).getCharacter()==difficultyType)   {
                mapsForDifficulty.add(mapInfos.get(i));
            }
        }
        // If no map has the drawn character value, the list is empty and Random.nextInt(0) throws
        // IllegalArgumentException.
        int mapIndex = RandomUtil.random.nextInt(mapsForDifficulty.size());
        selectedMap = mapsForDifficulty.get(mapIndex);
        ArrayList<RandomEnemiesInfo> rewards = null;
        int length = 0;
        switch (difficultyType) {
            case 0: rewards = character1Rewards; length = character1Rewards.size();break;
            case 1: rewards = character2Rewards; length = character2Rewards.size();break;
            case 2: rewards = character3Rewards; length = character3Rewards.size();break;
            // Unreachable while difficultyType comes from nextInt(3), which only yields 0, 1 or 2.
            default: throw new RuntimeException("错误的难道类型："+difficultyType);
        }
        // length is the size of the pool chosen above; pickDistinctIndices fills chosenIndices,
        // which the loop then maps back to reward objects.
        pickDistinctIndices(length);
        for(int i = 0; i < 3; i++)  {
            chosenEnemies[i] = rewards.get(chosenIndices[i]);
        }
        return chosenEnemies;
    }
    
    public RandomEnemiesMapInfo getSelectedMap()    {
        return selectedMap;
    }
}

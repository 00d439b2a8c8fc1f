/*
 * Builds the pool of end-of-race rewards and draws one of them at random. The constructor reads
 * two XML resources: reward rows, each turned into a RacerStats with a name and image looked up in
 * rewardItemTable, and checkpoint rows holding four power values each. collectRewards finds the
 * checkpoint for a map, picks one power value from the star count, and appends to candidates every
 * reward within that power that isItemNeeded allows. drawReward makes a weighted pick from
 * candidates and returns null while candidates is empty.
 */
package com.mz.racing.view2d.game;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.StringRes;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ResourceRef;
import com.mz.jpctl.resource.XmlResourceReader;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.scene.level.ModelDefinition;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class FinishRewardPool {
    /**
     * Attribute names for a checkpoint's four powers; power_1 to power_4 are stored in powers[0]
     * to powers[3].
     */
    private static final String[] powerKeys;
    /**
     * Rows of {index, string resource, drawable}; a reward with XML index n reads row n - 1, so
     * indexes must lie in 1..42 or loading throws ArrayIndexOutOfBoundsException. The first column
     * is not read.
     */
    private static final int[][] rewardItemTable;
    /**
     * Every reward row from the XML in file order, filled once by the constructor.
     */
    private ArrayList<RacerStats> rewards;
    private ArrayList<RewardCheckpoint> checkpoints;
    /**
     * Filled by collectRewards and read by drawReward; this class only appends to it, so repeated
     * collectRewards calls add entries again.
     */
    private ArrayList<RacerStats> candidates;
    private Race race;

    public FinishRewardPool(){
        this.rewards = new ArrayList<RacerStats>();
        this.checkpoints = new ArrayList<RewardCheckpoint>();

        this.candidates = new ArrayList<RacerStats>();

        // Must be set before loadRewardTables, since loadXml opens files through this race's game
        // context.
        race = GameInterface.getInstance().getRace();
        this.loadRewardTables();
    }

    private XmlResourceReader loadXml(String path){
        ResourceRef ref = Res.getResourceRef(path);
        InputStream in = Res.openStream(this.race.getGameContext().getContext(),ref.type,ref.path);
        XmlResourceReader reader = new XmlResourceReader(in);
        // The stream is closed right after the reader is built; a failing close is only printed
        // and the reader is still returned.
        try{
            in.close();
        }catch (IOException e){
            e.printStackTrace();
        }
        return reader;
    }

    // Items tied to a vehicle are only offered while the player does not own that vehicle yet.
    private boolean isItemNeeded(int carId){
        // Reward index to owned-car index: 30 maps to 0, 35 to 1, 34 and 36 to 2, 27 and 37 to 3,
        // 33 to 5, 28 to 6, 29 to 7. Any other index falls through the switch and stays needed;
        // for example index 36 is dropped once car 2 is owned.
        boolean isNeed = true;
        switch(carId){
            case 30:
                if (isItemOwned(0)){
                    isNeed = false;
                    break;
                }else{
                    isNeed = true;
                    break;
                }
            case 28:
                if (isItemOwned(6)){
                    isNeed = false;
                    break;
                }else{
                    isNeed = true;
                    break;
                }
            case 29:
                if (isItemOwned(7)){
                    isNeed = false;
                    break;
                }else{
                    isNeed = true;
                    break;
                }
            case 34:
                if (isItemOwned(2)){
                    isNeed = false;
                    break;
                }else{
                    isNeed = true;
                    break;
                }
            case 35:
                if (isItemOwned(1)){
                    isNeed = false;
                    break;
                }else{
                    isNeed = true;
                    break;
                }
            case 36:
                if (isItemOwned(2)){
                    isNeed = false;
                    break;
                }else{
                    isNeed = true;
                    break;
                }
            case 37:
                if (isItemOwned(3)){
                    isNeed = false;
                    break;
                }else{
                    isNeed = true;
                    break;
                }
            case 27:
                if (isItemOwned(3)){
                    isNeed = false;
                    break;
                }else{
                    isNeed = true;
                    break;
                }
            case 33:
                if (isItemOwned(5)){
                    isNeed = false;
                    break;
                }else {
                    isNeed = true;
                    break;
                }
        }
        return isNeed;
    }

    private void loadRewardTables(){
        XmlResourceReader rewardsReader = this.loadXml("finishrewardpool/finish_reward_pool.xml");
        NodeList rewardList = rewardsReader.getNodes("reward");
        int numLoadedS = rewardList.getLength();

        for(int i = 0; i < numLoadedS; i++){
            NamedNodeMap nodeMap = rewardList.item(i).getAttributes();

            // Each reward row needs numeric index, num, power and probability values; a
            // non-numeric value makes the parse throw and aborts the constructor.
            int index = Integer.parseInt(rewardsReader.getAttribute(nodeMap,"index",true));
            int num = Integer.parseInt(rewardsReader.getAttribute(nodeMap,"num",true));
            int power = Integer.parseInt(rewardsReader.getAttribute(nodeMap,"power",true));
            double probability = Double.parseDouble(rewardsReader.getAttribute(nodeMap,"probability",true));
            // Name and image come from rewardItemTable row index - 1, so index 1 reads row 0.
            String name = GameInterface.getInstance().getActivity().getString(this.rewardItemTable[index - 1][1]);
            int imageId = this.rewardItemTable[index - 1][2];
            RacerStats rewardInfo = new RacerStats(index, power, num, probability, imageId, name);
            this.rewards.add(rewardInfo);
        }

        XmlResourceReader powerReader = this.loadXml("finishrewardpool/finish_reward_power.xml");
        NodeList powerList = powerReader.getNodes("checkpoint");
        int numLoadedP = powerList.getLength();
        for(int j = 0; j < numLoadedP; j++){
            NamedNodeMap nodeMap = powerList.item(j).getAttributes();

            // Each checkpoint needs numeric mapindex, mapid and power_1 to power_4 attributes.
            int mapIndex = Integer.parseInt(powerReader.getAttribute(nodeMap,"mapindex",true));
            int mapId = Integer.parseInt(powerReader.getAttribute(nodeMap,"mapid",true));
            int[] powers = new int[4];

            for(int k = 0; k < 4; k++){
                powers[k] = Integer.parseInt(powerReader.getAttribute(nodeMap,this.powerKeys[k],true));
            }

            RewardCheckpoint checkpoint = new RewardCheckpoint(mapId,mapIndex,powers);
            this.checkpoints.add(checkpoint);
        }
    }

    private boolean isItemOwned(int index){
        boolean result = PlayerInfo.getInstance().isCarOwned(index);
        return result;
    }

    protected int getLevelScore(int levelId,int levelIndex){
        // levelIndex is 1-based: model levelIndex - 1 of level levelId supplies the gold value.
        int score = ((ModelDefinition) GameInterface.getInstance().getLevelByIndex(levelId).getModels().get(levelIndex - 1)).getFirstThreeStarGold();
        return score;
    }

    protected int getLevelStat(int levelId,int levelIndex,int starNumber){
        ModelDefinition mapInfo = (ModelDefinition) GameInterface.getInstance().getLevelByIndex(levelId).getModels().get(levelIndex - 1);
        // 500 is kept when starNumber is not 1, 2 or 3.
        int stat = 500;
        switch(starNumber){
            case 1:
                stat = mapInfo.getOneStarThreshold();
                break;
            case 2:
                stat = mapInfo.getTwoStarThreshold();
                break;
            case 3:
                stat = mapInfo.getThreeStarThreshold();
                break;
        }

        return stat;
    }

    public int collectRewards(int levelId,int levelIndex,int starNumber,boolean isLastRaceOnThisMap){
        // While the game is paused on the first boss challenge, the arguments are replaced so the
        // rewards are computed as level 1, index 1, three stars, last race.
        if(GameInterface.getInstance().isPaused() && PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS){
            levelId = 1;
            levelIndex = 1;
            starNumber = 3;
            isLastRaceOnThisMap = true;
        }
        RewardCheckpoint checkpoint = null;
        // Takes the first checkpoint whose mapId equals levelId and whose mapIndex equals
        // levelIndex; if none matches, the method returns 0 and candidates is left unchanged.
        for (RewardCheckpoint check : this.checkpoints) {
            int id = check.getMapId();
            int order = check.getMapIndex();
            if(id != levelId){
                continue;
            }else{
                if(order == levelIndex){
                    checkpoint = check;
                    break;
                }
            }
        }

        if (null != checkpoint) {
            int power;
            // The last race on a map uses powers[3]. Otherwise fewer stars read a later slot: 3
            // stars reads powers[0], 2 reads powers[1], 1 reads powers[2]; starNumber 0 reads
            // powers[3], and a value outside 0..3 throws ArrayIndexOutOfBoundsException.
            if(isLastRaceOnThisMap){
                power = checkpoint.getPowers()[3];
            }else{
                power = checkpoint.getPowers()[3 - starNumber];
            }

            for (RacerStats reward : this.rewards) {
                // A reward qualifies when getCarId() is at most the chosen power and
                // isItemNeeded(getIndex()) is true; the same object is added, so one reward can
                // appear several times after repeated calls.
                if(reward.getCarId() <= power){
                    if(isItemNeeded(reward.getIndex())){
                        this.candidates.add(reward);
                    }
                }
            }
            // The return value is the star threshold from getLevelStat for the possibly replaced
            // arguments, not a count of candidates.
            int targetDistance = this.getLevelStat(levelId,levelIndex,starNumber);

            return targetDistance;
        }
        return 0;
    }



    // Weighted random pick among the collected candidates.
    public RacerStats drawReward(){
        if(this.candidates.size() == 0){
            return null;
        }

        RacerStats ret = null;

        // Each candidate's getSpeed() is its weight; below, each weight becomes a whole percentage
        // of the total, truncated by the int cast.
        double totalWeight = 0.0D;
        for (RacerStats reward : this.candidates) {
            totalWeight += reward.getSpeed();
        }

        boolean hasProduce = false;
        // Retries until a draw is matched. With weights 3 and 1 the shares are 75 and 25, so draws
        // 1..75 pick the first and 76..100 the second. With three equal weights each share is 33,
        // reaching only 99, so a draw of 100 starts another round. A candidate whose share
        // truncates to 0 is never picked, and at least one share must be positive for the loop to
        // end.
        while(!hasProduce){
            // luckyNumber is uniform over 1..100, since Math.random() returns a value in [0, 1).
            int luckyNumber = (int)(Math.random() * 100.0D) + 1;
            int accWeight = 0;

            for (RacerStats reward : this.candidates) {
                accWeight += (int)(reward.getSpeed() / totalWeight * 100.0D);
                if(accWeight >= luckyNumber){
                    hasProduce = true;
                    ret = reward;
                    break;
                }
            }
        }

        return ret;
    }

    static{
        powerKeys = new String[]{"power_1","power_2","power_3","power_4"};

        rewardItemTable = new int[][]{{1,StringRes.item_index_1,DrawableIds.game_item_thunder},{2,StringRes.item_index_2,DrawableIds.duobao_gold_less},{3,StringRes.item_index_3,DrawableIds.game_card_rent_c},{4,StringRes.item_index_4,DrawableIds.game_item_mav},{5,StringRes.item_index_5,DrawableIds.game_item_defense},{6,StringRes.item_index_6,DrawableIds.item_baohu_texture},{7,StringRes.item_index_7,DrawableIds.game_item_gear},{8,StringRes.item_index_8,DrawableIds.game_card_rent_b},{9,StringRes.item_index_9,DrawableIds.game_item_armor_nor},{10,StringRes.item_index_10,DrawableIds.game_card_moto_upgrade_d},{11,StringRes.item_index_11,DrawableIds.duobao_gold_less},{12,StringRes.item_index_12,DrawableIds.duobao_gold_less},{13,StringRes.item_index_13,DrawableIds.game_card_moto_upgrade_c},{14,StringRes.item_index_14,DrawableIds.game_item_gold_tickct},{15,StringRes.item_index_15,DrawableIds.duobao_gold_less},{16,StringRes.item_index_16,DrawableIds.duobao_gold_less},{17,StringRes.item_index_17,DrawableIds.duobao_gold_less},{18,StringRes.item_index_18,DrawableIds.duobao_gold_less},{19,StringRes.item_index_19,DrawableIds.duobao_gold_less},{20,StringRes.item_index_20,DrawableIds.duobao_gold_less},{21,StringRes.item_index_21,DrawableIds.duobao_gold_less},{22,StringRes.item_index_22,DrawableIds.game_card_moto_upgrade_b},{23,StringRes.item_index_23,DrawableIds.game_card_moto_upgrade_a},{24,StringRes.item_index_24,DrawableIds.game_card_hero_upgrade_cousin},{25,StringRes.item_index_25,DrawableIds.game_card_hero_upgrade_tony},{26,StringRes.item_index_26,DrawableIds.game_card_hero_upgrade_rose},{27,StringRes.item_index_27,DrawableIds.item_xunhang_c_texture},{28,StringRes.item_index_28,DrawableIds.item_feierlang_b_texture},{29,StringRes.item_index_29,DrawableIds.item_heiyeqishi_a_texture},{30,StringRes.item_index_30,DrawableIds.item_moto_d_texture},{31,StringRes.item_index_31,DrawableIds.game_weapon_cobweb_fg},{32,StringRes.item_index_32,DrawableIds.game_weapon_crossbow_fg},{33,StringRes.item_index_33,DrawableIds.item_xiaguangfeilui_b_texture},{34,StringRes.item_index_34,DrawableIds.item_linghun_c_texture},{35,StringRes.item_index_35,DrawableIds.item_baoma_c_texture},{36,StringRes.item_index_36,DrawableIds.item_linghun_c_texture},{37,StringRes.item_index_37,DrawableIds.item_xunhang_c_texture},{38,StringRes.item_index_38,DrawableIds.duobao_gold_less},{39,StringRes.item_index_38,DrawableIds.duobao_gold_less},{40,StringRes.item_index_38,DrawableIds.item_gold_texture},{41,StringRes.item_index_38,DrawableIds.game_card_moto_upgrade_c},{42,StringRes.item_index_38,DrawableIds.game_card_moto_upgrade_d}};
    }
}

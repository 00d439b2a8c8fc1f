/*
 * Keeps the player's saved progress in one static Info instance and changes it for the rest of the
 * game: currency, cars, characters, item stock, upgrade cards and many guide and gift flags. load
 * must run before getInstance, getInfo or any grant, because they all read the static instance.
 * loadFromStorage either reads the saved file or builds a fresh Info, then merges the item
 * catalogue from ItemManager into it. Pickups collected during a race accumulate in a static
 * per-type array through addPickable, and grantPendingPickables applies them to Info one type at a
 * time through grantPickable. Many counters inside Info are stored XOR-ed with one fixed key and
 * are read and written only through getters and setters that know about the mask; toggleMask flips
 * a subset of them at once.
 */
package com.mz.racing.view2d.init2d;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;

import com.mz.jpctl.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.mz.racing.config.SdkConfig;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ConversationState;
import com.mz.racing.play.data.CarAttribute.EGrade;
import com.mz.racing.play.data.EquipItemInfo.EquipItem;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.play.normalrace.SkillTree;
import com.mz.racing.randomenemies.RandomEnemiesMapInfo;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.MapDefinition;
import com.mz.racing.scene.level.MapSave;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.stats.CarStats;
import com.mz.racing.stats.GameStatsHelper;
import com.mz.racing.stats.RoleStats;
import com.mz.racing.view2d.dialog.HintEntry;
import com.mz.racing.view2d.dialog.PermitHintManager;
import com.mz.racing.view2d.duobao.DuobaoStatus;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class PlayerInfo {
    /**
     * The shared save state. It is null until load runs and again after release, and getInstance
     * throws while it is null.
     */
    private static Info info;
    /**
     * Per-race pickup tally with one slot per PICKABLE_ITEM_TYPE, indexed by ordinal. It lives
     * outside Info, so it is not part of the serialized player data and it survives release.
     */
    private static transient int[] pickableCounts = new int[PICKABLE_ITEM_TYPE.values().length];
    /**
     * Maps an item id to a level and is filled by setItemLevel; a later put for the same id
     * replaces the earlier level.
     */
    private static transient SparseIntArray itemLevels = new SparseIntArray();

    // Counters are stored XOR-masked with this key.
    public static int mask(final int value) {
        // XOR is its own inverse, so the same operation both masks and unmasks: mask(mask(v))
        // returns v. That is why every getter below XORs the stored field with the same constant
        // to read it back.
        return 0x93e0cd1f ^ value;
    }

    public static void release() {
        // With the reference dropped, the next load call reads storage again; until then
        // getInstance throws.
        info = null;
    }

    /**
     * Loads at most once: while an Info is already held, a second call keeps the in-memory state
     * and does not re-read the file.
     */
    public static void load(Context context) {
        if (info == null)
            loadFromStorage(context);
    }

    /**
     * Adds a reward by numeric id and then saves. Id 401 raises the cup count. Ids 0, 328–330 and
     * 303–308 all add amount to gold. Ids 331–333 change nothing but still trigger the save, and
     * ids 102–108 throw. Any other id is converted with GameInterface.toItemType and added as an
     * item; the call throws when that conversion yields ENONE. Requires load to have run, because
     * getInstance throws otherwise.
     */
    public static void addReward(Context context, int item_id, int amount) {
        Info data = getInstance();

        switch (item_id) {
            case 401:// 奖杯
                // Reading through getCup and writing through setCup keeps the stored value masked.
                // For example, a cup count of 5 plus an amount of 3 stores the masked form of 8.
                data.setCup(data.getCup() + amount);
                break;
            case 0:// 金币
                data.setGold(data.getGold() + amount);
                break;
            case 328:
            case 329:
            case 330:
                data.setGold(data.getGold() + amount);
                break;
            case 331:
            case 332:
            case 333:
                break;
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
                // Ids in this range are rejected outright instead of being granted, so callers
                // must not send them here.
                throw new RuntimeException("解锁车辆，此行为未定义!!!");
            case 303:
            case 304:
            case 305:
            case 306:
            case 307:
            case 308:
                data.setGold(data.getGold() + amount);
                break;
            default:
                // Every id not listed above is treated as an item id.
                EItemType item_type = GameInterface.toItemType(item_id);
                if (EItemType.ENONE == item_type)
                    throw new RuntimeException("道具错误: " + item_id);
                GameInterface.addItem(item_type, amount, 0);
                break;
        }

        // Runs after every branch that doesn't throw, including the 331–333 ids that change
        // nothing. It saves through the application context of whatever context the caller passed
        // in.
        Init.save(context.getApplicationContext());
    }

    public static void addPickable(PICKABLE_ITEM_TYPE type, int num) {
        // Adds to the tally instead of replacing it. A negative num lowers the tally, and
        // grantPendingPickables later hands out whatever sum remains.
        pickableCounts[type.ordinal()] += num;
    }

    /**
     * Levels that a character skill gives equipped items for the current race, by item id.
     */
    public static void setItemLevel(Context context, int itemId, int level) {
        // The map is static and nothing in this class clears it, so a level stays until the same
        // id is set again.
        itemLevels.put(itemId, level);
    }

    public static void setPickableItemCount(PICKABLE_ITEM_TYPE type, int num) {
        // Overwrites the tally for this type, whereas addPickable accumulates.
        pickableCounts[type.ordinal()] = num;
    }
    
    /**
     * Returns the mLock flag of the first saved define with this type. When no Info is loaded, the
     * define list is null or no define matches, the item counts as locked.
     */
    public static boolean isItemLocked(EItemType type){
    	if(info!=null){
    		if(info.itemDefines!=null){
    			for(ItemDefine define:info.itemDefines){
    				if(define.getType()==type){
    					return define.mLock;
    				}
    			}
    		}
    	}
    	return true;
    }

    /**
     * Reads the static info field directly rather than through getInstance, so calling this before
     * load fails with a NullPointerException instead of getInstance's message.
     */
    public static ItemDefine getPickableItem(int id) {
        ItemDefine pickable = null;

        PICKABLE_ITEM_TYPE type = PICKABLE_ITEM_TYPE.Gold;
        // Picks the enum constant whose ordinal equals id; an id with no match leaves the Gold
        // default in place.
        for (PICKABLE_ITEM_TYPE t : PICKABLE_ITEM_TYPE.values())
            if (t.ordinal() == id) {
                type = t;
                break;
            }

        // Gold has no case here. So both an id equal to Gold's ordinal and an out-of-range id fall
        // into the default branch and throw. Each handled type returns the saved define from
        // findItem, which is null when no define of that EItemType exists.
        switch (type) {
            case Thunder:
                pickable = info.findItem(EItemType.ETHUNDER);
                break;
            case Accelerator:
                pickable = info.findItem(EItemType.EACCELERATOR);
                break;
            case Micro_Air_Vehicle:
                pickable = info.findItem(EItemType.EMICRO_AIR_VEHICLE);
                break;
            case Defense:
                pickable = info.findItem(EItemType.EDEFENSE);
                break;
            case Nitrogen_Intensity:
                pickable = info.findItem(EItemType.ENITROGEN_INTENSIFY);
                break;
            case Gear:
                pickable = info.findItem(EItemType.EGEAR);
                break;
            case Armor:
                pickable = info.findItem(EItemType.EARMOR);
                break;
            case Magnet:
                pickable = info.findItem(EItemType.EMAGNET);
                break;
            case DoubleReward:
                pickable = info.findItem(EItemType.EDOUBLE_REWARD);
                break;
            case OverTime:
                pickable = info.findItem(EItemType.EOVERTIME);
                break;

            case TicketToGoldenRace:
                pickable = info.findItem(EItemType.EGOLDEN_RACE_TICKET);
                break;

            case ItemKeepCard:
                pickable = info.findItem(EItemType.EITEM_KEEP_CARD);
                break;

            case ClawFragment:
                pickable = info.findItem(EItemType.ECLAW_FRAGMENT);
                break;
            case BowFragment:
                pickable = info.findItem(EItemType.EBOW_FRAGMENT);
                break;
            case WebLauncherFragment:
                pickable = info.findItem(EItemType.EWEB_FRAGMENT);
                break;

            case CarUpgrade_A:
                pickable = info.findItem(EItemType.E_A_MOD_CARD);
                break;
            case CarUpgrade_B:
                pickable = info.findItem(EItemType.E_B_MOD_CARD);
                break;
            case CarUpgrade_C:
                pickable = info.findItem(EItemType.E_C_MOD_CARD);
                break;
            case CarUpgrade_D:
                pickable = info.findItem(EItemType.E_D_MOD_CARD);
                break;

            case Cousin_Upgrade:
                pickable = info.findItem(EItemType.E_F_UPGRADE_CARD);
                break;

            case Rose_Upgrade:
                pickable = info.findItem(EItemType.E_W_UPGRADE_CARD);
                break;

            case Tony_Upgrade:
                pickable = info.findItem(EItemType.E_V_UPGRADE_CARD);
                break;

            case RentCard_A:
                pickable = info.findItem(EItemType.E_A_RENT_CARD);
                break;

            case RentCard_B:
                pickable = info.findItem(EItemType.E_B_RENT_CARD);
                break;

            case RentCard_C:
                pickable = info.findItem(EItemType.E_C_RENT_CARD);
                break;

            case RentCard_D:
                pickable = info.findItem(EItemType.E_D_RENT_CARD);
                break;

            default:
                throw new RuntimeException("Unhandle pickable item find: " + type);
        }

        return pickable;
    }

    /**
     * Fails fast when load hasn't run. Every accessor in this class that goes through here carries
     * that precondition.
     */
    public static Info getInstance() {
        if (info == null)
            throw new RuntimeException("you should create the instance first!");
        return info;
    }

    public static Info getInfo() {
        return getInstance();
    }

    private static void loadFromStorage(Context context) {

        // A missing "playerData" file means a new player. Info is built from assets, the item
        // catalogue is merged in and the result is written out at once, so the next start takes
        // the saved-file branch.
        if (!Util.isFileExist("playerData", context)) {
            Log.i("msg", "新玩家，从assetsFile创建存盘文件！");
            info = Init.createFromAssets(context);
            mergeItemDefines();
            Init.writeInfo(context, info);
        } else {
            Log.i("msg", "读取存盘");
            info = Init.loadSaved(context);
            // A null result is handled like a missing file: the unreadable save is replaced by a
            // fresh one that is written immediately.
            if (info == null) {
                Log.i("msg", "存盘文件损坏，反序列化失败，创建新存盘文件");
                info = Init.createFromAssets(context);
                mergeItemDefines();
                Init.writeInfo(context, info);
            } else {
                Log.i("msg", "反序列化成功");
                Log.i("msg", "车的个数=" + info.mCarInfos.size());
                // Saved data keeps its own item counts here. The merge only refreshes names and
                // prices and appends catalogue items the save lacks, and the merged list is not
                // written back by this method.
                mergeItemDefines();
            }
        }
        // Set in memory on every path; the new-player branches have already written their file
        // before this line runs.
        info.mLastLoginDate = System.currentTimeMillis();
    }

    /**
     * Applies one tally entry to Info. Gold goes through GameInterface.recordRaceResult.
     * Consumables and fragments add cnt to their define's number and report a buy of cnt at price
     * 0.0 to each reporting SDK in SdkConfig.reportSdkTypes. Car upgrade and character upgrade
     * types add one card each, and rent cards go to addRentItem with cnt. Any other type throws.
     */
    private static void grantPickable(PICKABLE_ITEM_TYPE type, int cnt) {
        switch (type) {
            case Gold:
                GameInterface.recordRaceResult(cnt, null);
                break;
            case Thunder: {
                // findItem returns null when the define is missing, so each of these cases needs
                // the catalogue merge in loadFromStorage to have supplied that type.
                ItemDefine p = info.findItem(EItemType.ETHUNDER);
                p.setNumber(p.getNumber() + cnt);
                // valueAt walks the sparse collection by position, so each configured SDK type
                // receives exactly one report per grant.
                for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
                    ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).itemReporter.buy(p.getName(), cnt, 0.0);
                }
            }
            break;
            case Accelerator: {
                ItemDefine p = info.findItem(EItemType.EACCELERATOR);
                p.setNumber(p.getNumber() + cnt);
                for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
                    ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).itemReporter.buy(p.getName(), cnt, 0.0);
                }
            }
            break;
            case Micro_Air_Vehicle: {
                ItemDefine p = info.findItem(EItemType.EMICRO_AIR_VEHICLE);
                p.setNumber(p.getNumber() + cnt);
                for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
                    ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).itemReporter.buy(p.getName(), cnt, 0.0);
                }
            }
            break;
            case Defense: {
                ItemDefine p = info.findItem(EItemType.EDEFENSE);
                p.setNumber(p.getNumber() + cnt);
                for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
                    ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).itemReporter.buy(p.getName(), cnt, 0.0);
                }
            }
            break;
            case Nitrogen_Intensity: {
                ItemDefine p = info.findItem(EItemType.ENITROGEN_INTENSIFY);
                p.setNumber(p.getNumber() + cnt);
                for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
                    ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).itemReporter.buy(p.getName(), cnt, 0.0);
                }
            }
            break;
            case Gear: {
                ItemDefine p = info.findItem(EItemType.EGEAR);
                p.setNumber(p.getNumber() + cnt);
                for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
                    ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).itemReporter.buy(p.getName(), cnt, 0.0);
                }
            }
            break;
            case Armor: {
                ItemDefine p = info.findItem(EItemType.EARMOR);
                p.setNumber(p.getNumber() + cnt);
                for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
                    ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).itemReporter.buy(p.getName(), cnt, 0.0);
                }
            }
            break;
            case Magnet: {
                ItemDefine p = info.findItem(EItemType.EMAGNET);
                p.setNumber(p.getNumber() + cnt);
                for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
                    ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).itemReporter.buy(p.getName(), cnt, 0.0);
                }
            }
            break;
            case DoubleReward: {
                ItemDefine p = info.findItem(EItemType.EDOUBLE_REWARD);
                p.setNumber(p.getNumber() + cnt);
                for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
                    ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).itemReporter.buy(p.getName(), cnt, 0.0);
                }
            }
            break;
            case OverTime: {
                ItemDefine p = info.findItem(EItemType.EOVERTIME);
                p.setNumber(p.getNumber() + cnt);
                for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
                    ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).itemReporter.buy(p.getName(), cnt, 0.0);
                }
            }
            break;

            case TicketToGoldenRace: {
                ItemDefine p = info.findItem(EItemType.EGOLDEN_RACE_TICKET);
                p.setNumber(p.getNumber() + cnt);
                for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
                    ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).itemReporter.buy(p.getName(), cnt, 0.0);
                }
            }
            break;

            case ItemKeepCard: {
                ItemDefine p = info.findItem(EItemType.EITEM_KEEP_CARD);
                p.setNumber(p.getNumber() + cnt);
                for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
                    ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).itemReporter.buy(p.getName(), cnt, 0.0);
                }
            }
            break;

            case ClawFragment: {
                ItemDefine p = info.findItem(EItemType.ECLAW_FRAGMENT);
                p.setNumber(p.getNumber() + cnt);
                for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
                    ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).itemReporter.buy(p.getName(), cnt, 0.0);
                }
            }
            break;
            case BowFragment: {
                ItemDefine p = info.findItem(EItemType.EBOW_FRAGMENT);
                p.setNumber(p.getNumber() + cnt);
                for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
                    ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).itemReporter.buy(p.getName(), cnt, 0.0);
                }
            }
            break;
            case WebLauncherFragment: {
                ItemDefine p = info.findItem(EItemType.EWEB_FRAGMENT);
                p.setNumber(p.getNumber() + cnt);
                for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
                    ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).itemReporter.buy(p.getName(), cnt, 0.0);
                }
            }
            break;

            case CarUpgrade_A:
                // Adds exactly one card of this grade. cnt is not passed on, so a tally of 3 still
                // yields one card.
                info.addCarUpgrade(EGrade.A);
                break;
            case CarUpgrade_B:
                info.addCarUpgrade(EGrade.B);
                break;
            case CarUpgrade_C:
                info.addCarUpgrade(EGrade.C);
                break;
            case CarUpgrade_D:
                info.addCarUpgrade(EGrade.D);
                break;

            case RentCard_A:
            case RentCard_B:
            case RentCard_C:
            case RentCard_D: {
                // Assumes RentCard_A through RentCard_D sit consecutively in that order in the
                // enum. For example, RentCard_C, two places after RentCard_A, gives index 2 and
                // therefore the third EGrade constant.
                int gradeIndex = type.ordinal() - PICKABLE_ITEM_TYPE.RentCard_A.ordinal();
                info.addRentItem(EGrade.values()[gradeIndex], cnt);
            }
            break;

            case Cousin_Upgrade:
                // Character upgrade cards are keyed by the numeric ids 0, 1 and 2 for these three
                // types, with one card per grant regardless of cnt.
                info.addCharacterUpgradeOne(0);
                break;

            case Rose_Upgrade:
                info.addCharacterUpgradeOne(1);
                break;

            case Tony_Upgrade:
                info.addCharacterUpgradeOne(2);
                break;

            default:
                throw new RuntimeException("Unhandle pickable item find.");
        }
    }

    /**
     * Resets the tally in place. The array returned by getPickableCounts is the same object, so
     * callers holding it see the zeros.
     */
    public static void clearPickableCounts() {
        for (int i = 0; i < pickableCounts.length; ++i)
            pickableCounts[i] = 0;
    }

    public static int[] getPickableCounts() {
        // Returns the live array, not a copy, so a caller's writes change the tally that
        // grantPendingPickables reads.
        return pickableCounts;
    }

    /**
     * Walks the types in enum order and skips zero entries. It does not reset the tally, so
     * calling it twice without clearPickableCounts in between grants everything twice.
     */
    public static void grantPendingPickables() {
        for (PICKABLE_ITEM_TYPE type : PICKABLE_ITEM_TYPE.values())
            if (pickableCounts[type.ordinal()] != 0)
                grantPickable(type, pickableCounts[type.ordinal()]);
    }

    /**
     * Brings the saved item list in line with the ItemManager catalogue. With no saved list, it
     * takes every non-null catalogue define. Otherwise it matches defines by type and copies only
     * name and price onto the saved define, so the player's counts and other saved fields stay. It
     * appends catalogue defines whose type the save lacks, and keeps saved defines that are
     * missing from the catalogue. Requires info to be set.
     */
    private static void mergeItemDefines() {
        Collection<ItemDefine> values = ItemManager.getInstance().getDefines().values();
        if (values != null) {
            if (info.itemDefines == null) {
                info.itemDefines = new ArrayList<>();
                // The new list holds the same ItemDefine objects that ItemManager returned, not
                // copies of them.
                for (ItemDefine item : values) {
                    if (item != null)
                        info.itemDefines.add(item);
                }
            } else {
                for (ItemDefine itemDefine : values) {
                    ItemDefine find = null;
                    // A linear search for each catalogue entry, so the merge costs catalogue size
                    // times saved list size.
                    for (ItemDefine source : info.itemDefines) {
                        if (source.getType() == itemDefine.getType()) {
                            find = source;
                            break;
                        }
                    }
                    if (find != null) {
                        find.name = itemDefine.name;
                        find.setPrice(itemDefine.getPrice());
                    } else {
                        info.itemDefines.add(itemDefine);
                    }
                }
            }
        }
    }

    /**
     * The ordinals index Info.mDiscountPercent, so the constant order must match that array's
     * entries. Adding a constant changes the array length only for Info objects built by the
     * constructor afterwards; deserialization does not run that constructor.
     */
    public enum EDISCOUNT {
        EDISCOUNT_BUY_MOTOR,
        EDISCOUNT_BUY_ITEM,
        EDISCOUNT_UPGRADE_MOTOR,
        EDISCOUNT_UPGRADE_HERO
    }

    /**
     * Serializable snapshot of the player's progress. CarInfo, CharacterInfo and UpgradeCard are
     * non-static inner classes, so each instance keeps a reference to its enclosing Info and must
     * be created through an Info instance.
     */
    public static class Info implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Instance constants that name the two values OperationMode is compared against.
         */
        public final int OPERATION_MODE_TOUCH = 0;
        public final int OPERATION_MODE_SENSOR = 1;
        
        public boolean mBossFightGuide;
        public boolean mHasRandomEnemy;
        public int conversationProgress = 0;
        public ArrayList<Integer> conversationConditions;
        public ArrayList<EquipItem> mEquipItems;
        public ArrayList<DuobaoStatus> mDuobaoStatus = new ArrayList<>();
        public ArrayList<ItemDefine> itemDefines;
        public ArrayList<UpgradeCard> characterUpgradeCards;
        public ArrayList<UpgradeCard> carUpgradeCards;
        public ArrayList<RandomEnemiesMapInfo> mMapInfos;//记录随机副本信息
        public ConversationState mCurrentConState;
        public SkillTree skillTree;
        public Boolean baiHong = Boolean.valueOf(true);//白虹开关

        /**
         * The public constructor does not create these three lists, so they stay null until
         * assigned elsewhere. The finders and loops below require them to be set.
         */
        protected ArrayList<CarInfo> mCarInfos;
        protected ArrayList<CharacterInfo> mCharacters;
        protected List<MapSave> map;
        /**
         * A field initialised with mask(0) reads back as 0 through its getter; the XOR form is
         * only how it is stored.
         */
        private int mTotalPaid = mask(0);
        private int buyNewPlayerGift;
        private int exitBuyNewPlayerGift;
        private int mVIPLevel = mask(0);
        private int diamond                                         = mask(0);
        private int mMaxFreeSnatchTimes = mask(0);
        private int mUsedFreeSnatchTimes = mask(0);
        private int cup;
        private int mGold;
        private int luckDrawLucky = mask(0);
        public int luckDrawTodayCount;
        private int mAddtionalLevelGoldReward = mask(0);
        public int mGuideProgress = 0;
        private long mLastSnatchDate;
        private boolean useRentMoteCard = false;
        private boolean mCanObtainAllRewardCard                     = false;
        private boolean mEnablePermanentItemKeepCard                = false;
        public long mLastRewardDate;
        public long mLastRefreshDate;
        public EItemType mLastEItemType;
        public long mShareWxDate;
        public int mIsRefrshCounts;
        public boolean isVoiceEnable;
        public boolean isVibEnable;
        public int OperationMode;
        public int CAR_ID;
        public int PERSON_ID;
        public int MAP_ID;
        public int MAP_ID_INDEX;

        public int MAP_BEFORE_UNLOCK;
        public int INDEX_BEFORE_UNLOCK;

        public int MAP_ID_TYPE;

        public boolean mGuideProgress_PickupItem;
        public boolean mGuideProgress_Weapon1;
        public boolean mGuideProgress_Weapon2;
        public int gift_feilun_counts = 1;
        public int gift_lang_counts = 1;
        public int pkGiftLostCount = 0;

        public boolean mGuidBossSkill;
        public boolean mGuidBossBullet;

        public boolean gift_payItem1 = false;
        public boolean gift_payItem2 = false;
        public boolean gift_payItem3 = false;
        public boolean gift_payItem4 = false;
        public boolean gift_payItem5 = false;
        public boolean gift_payItem9 = false;
        public boolean gift_payItem10 = false;
        public boolean gift_newPlayer = false;//新手礼物
        public boolean dialog_guide_duobao = false;//是否强制引导过夺宝
        public boolean mGoldGuide;
        public boolean mNewPlayerGift;
        public long mLastLoginDate;
        public boolean IS_FIRST_CHALLGE_BOSS;
        public boolean thirdInstruction;

        public int luckDrawCount;
        public long luckDrawLastDate;
        public boolean mShowConvDialog;
        public boolean mHasWaitRewardDialog;
        public boolean mRewardMapSuccess = false;
        public boolean mMotoBaseRotate = false;
        public float mMotoBaseRotateAngle = 0;
        public boolean mNeedLoadingClaw = true;
        public long mLastRandomEnemiesTime;
        public int mRewardMapId;
        public int mRewardMapModelIndex;
        public boolean mIsFirstGoldRace;
        public boolean mPermitHintDialog = false;
        public boolean mIsGuideRentRace = false;
        public boolean mIsRandomEnimes = false;
        /**
         * One masked percentage for each EDISCOUNT constant, indexed by ordinal. The public
         * constructor sets every entry to 100.
         */
        private int[] mDiscountPercent;//buy motor / item / motor upgrade / hero upgrade
        private int mRentCarId;

        //Info的拷贝构造函数
        private Info(Info data) {
            // Both lists are replaced further down by clones of the source's lists.
            mMapInfos = new ArrayList<>();
            mEquipItems = new ArrayList<>();

            this.mGold = data.mGold;
            this.diamond = data.diamond;

            // These three lists are shared, not copied, so a car or character added through either
            // Info shows in both.
            this.mCarInfos = data.mCarInfos;
            this.mCharacters = data.mCharacters;
            this.map = data.map;
            this.cup = data.cup;

            this.isVoiceEnable = data.isVoiceEnable;
            this.isVibEnable = data.isVibEnable;
            this.OperationMode = data.OperationMode;

            this.CAR_ID = data.CAR_ID;
            this.PERSON_ID = data.PERSON_ID;
            this.MAP_ID = data.MAP_ID;
            this.MAP_ID_INDEX = data.MAP_ID_INDEX;

            this.MAP_BEFORE_UNLOCK = data.MAP_BEFORE_UNLOCK;
            this.INDEX_BEFORE_UNLOCK = data.INDEX_BEFORE_UNLOCK;

            this.MAP_ID_TYPE = data.MAP_ID_TYPE;
            this.mGuideProgress = data.mGuideProgress;
            this.mGuideProgress_PickupItem = data.mGuideProgress_PickupItem;
            this.mGuideProgress_Weapon1 = data.mGuideProgress_Weapon1;
            this.mGuideProgress_Weapon2 = data.mGuideProgress_Weapon2;
            this.mGuidBossSkill = data.mGuidBossSkill;
            this.mGuidBossBullet = data.mGuidBossBullet;
            this.mGoldGuide = data.mGoldGuide;
            this.mNewPlayerGift = data.mNewPlayerGift;
            this.mLastLoginDate = data.mLastLoginDate;
            this.IS_FIRST_CHALLGE_BOSS = data.IS_FIRST_CHALLGE_BOSS;

            // The skill tree goes through SkillTree's own copy constructor, so the copy gets a
            // separate SkillTree object.
            this.skillTree = new SkillTree(data.skillTree);//技能树
            this.thirdInstruction = data.thirdInstruction;

            this.buyNewPlayerGift = data.buyNewPlayerGift;
            this.exitBuyNewPlayerGift = data.exitBuyNewPlayerGift;
            this.luckDrawCount = data.luckDrawCount;
            this.luckDrawLastDate = data.luckDrawLastDate;
            this.luckDrawTodayCount = data.luckDrawTodayCount;
            this.luckDrawLucky = data.luckDrawLucky;
            // ArrayList.clone makes a new list holding the same UpgradeCard objects. Changing a
            // card's amount therefore affects both Info objects, while adding or removing cards
            // affects only one.
            this.characterUpgradeCards = (ArrayList<UpgradeCard>)data.characterUpgradeCards.clone();
            this.carUpgradeCards = (ArrayList<UpgradeCard>)data.carUpgradeCards.clone();
            this.conversationProgress = data.conversationProgress;
            this.conversationConditions = (ArrayList<Integer>)data.conversationConditions.clone();
            this.mCurrentConState = data.mCurrentConState;
            this.mShowConvDialog = data.mShowConvDialog;
            this.mHasWaitRewardDialog = data.mHasWaitRewardDialog;
            this.mLastRewardDate = data.mLastRewardDate;
            this.mRewardMapId = data.mRewardMapId;
            this.mRewardMapModelIndex = data.mRewardMapModelIndex;
            this.mRewardMapSuccess = data.mRewardMapSuccess;
            this.mMotoBaseRotate = data.mMotoBaseRotate;
            this.mMotoBaseRotateAngle = data.mMotoBaseRotateAngle;
            this.mNeedLoadingClaw = data.mNeedLoadingClaw;
            this.mLastEItemType = data.mLastEItemType;
            this.mShareWxDate = data.mShareWxDate;
            this.mIsRefrshCounts = data.mIsRefrshCounts;
            this.mLastRefreshDate = data.mLastRefreshDate;
            this.mLastRandomEnemiesTime = data.mLastRandomEnemiesTime;
            this.mMapInfos = (ArrayList<RandomEnemiesMapInfo>)data.mMapInfos.clone();
            this.mEquipItems = (ArrayList<EquipItem>)data.mEquipItems.clone();

            // The copy's define list is always non-null, even when the source had none, and each
            // entry passes through ItemDefine.copy.
            this.itemDefines = new ArrayList<>();
            if (data.itemDefines != null && data.itemDefines.size() > 0) {
                for (ItemDefine item : data.itemDefines) {
                    this.itemDefines.add(item.copy());
                }
            }

            this.mDuobaoStatus = (ArrayList<DuobaoStatus>) data.mDuobaoStatus.clone();
            this.mVIPLevel = data.mVIPLevel;
            this.mTotalPaid = data.mTotalPaid;
            this.mMaxFreeSnatchTimes = data.mMaxFreeSnatchTimes;
            this.mUsedFreeSnatchTimes = data.mUsedFreeSnatchTimes;
            this.mAddtionalLevelGoldReward = data.mAddtionalLevelGoldReward;
            this.mCanObtainAllRewardCard = data.mCanObtainAllRewardCard;
            this.mEnablePermanentItemKeepCard = data.mEnablePermanentItemKeepCard;
            this.gift_payItem1 = data.gift_payItem1;
            this.gift_payItem2 = data.gift_payItem2;
            this.gift_payItem3 = data.gift_payItem3;
            this.gift_payItem4 = data.gift_payItem4;
            this.gift_payItem5 = data.gift_payItem5;
            this.gift_payItem9 = data.gift_payItem9;
            this.gift_payItem10 = data.gift_payItem10;
            this.gift_feilun_counts = data.gift_feilun_counts;
            this.gift_lang_counts = data.gift_lang_counts;

            this.mIsFirstGoldRace = data.mIsFirstGoldRace;
            this.mPermitHintDialog = data.mPermitHintDialog;
            this.mIsGuideRentRace = data.mIsGuideRentRace;
            this.gift_newPlayer = data.gift_newPlayer;
            this.dialog_guide_duobao = data.dialog_guide_duobao;
            // Cloning an int array gives independent values, so a discount change on one Info
            // doesn't reach the other.
            this.mDiscountPercent = (int[]) data.mDiscountPercent.clone();
        }

        /**
         * Builds a fresh Info with empty card, conversation and map info lists, conversation state
         * NONE, mIsFirstGoldRace true, a new skill tree and every discount at 100. The car,
         * character, map and item define lists are left null.
         */
        public Info() {
            mMapInfos = new ArrayList<>();
            mEquipItems = new ArrayList<>();
            characterUpgradeCards = new ArrayList<>();
            carUpgradeCards = new ArrayList<>();
            conversationConditions = new ArrayList<>();
            mCurrentConState = ConversationState.NONE;
            mIsFirstGoldRace = true;

            skillTree = new SkillTree();

            //set discount buy motor / item / motor upgrade / hero upgrade
            mDiscountPercent = new int[EDISCOUNT.values().length];
            for (int i = 0; i < mDiscountPercent.length; i++)
                mDiscountPercent[i] = mask(100) ;
        }

        public long getLastSnatchDate() {
            return mLastSnatchDate;
        }

        public void setLastSnatchDate(long lastSnatchDate) {
            this.mLastSnatchDate = lastSnatchDate;
        }

        public void setGold(final int g) {
            // Stored as the value XOR the key, so setGold(g) followed by getGold() returns g.
            mGold = 0x93e0cd1f ^ g;
        }

        public int getGold() {
            return mGold ^ 0x93e0cd1f;
        }

        /**
         * Unmasks, adds and masks again. It works for negative k too and wraps like plain int
         * addition on overflow.
         */
        public void addGold(final int k) {
            mGold = ((mGold ^ 0x93e0cd1f) + k) ^ 0x93e0cd1f;
        }

        public int getCup() {
            return cup ^ 0x93e0cd1f;
        }

        public void setCup(final int cup) {
            this.cup = 0x93e0cd1f ^ cup;
        }

        public int getUsedFreeSnatchTimes() {
            return mUsedFreeSnatchTimes ^ 0x93e0cd1f;
        }

        public void setUsedFreeSnatchTimes(int mUsedFreeSnatchTimes) {
            this.mUsedFreeSnatchTimes = 0x93e0cd1f ^ mUsedFreeSnatchTimes;
        }

        public void setBuyNewPlayerGift(int buyNewPlayerGift) {
            this.buyNewPlayerGift = 0x93e0cd1f ^ buyNewPlayerGift;
        }

        /**
         * Stored plain, unlike the masked counters.
         */
        public void setRentCarId(int carId) {
            mRentCarId = carId;
        }

        /**
         * A rental lasts for the race it was taken for: after it, a car the player doesn't own is
         * no longer available.
         */
        public void endRentals() {
            // Owned cars keep whatever rent state they have. Only unowned cars are cleared, which
            // makes isActivated false for them.
            for (CarInfo car : mCarInfos) {
                if (!car.isOwned()) {
                    car.setRentState(false);
                }
            }
        }

        public void setEnablePermanentItemKeepCard(boolean can) {
            mEnablePermanentItemKeepCard = can;
        }

        public int getMaxFreeSnatchTimes() {
            return mMaxFreeSnatchTimes ^ 0x93e0cd1f;
        }

        public int getDiamond() {
            return diamond ^ 0x93e0cd1f;
        }

        public void addTotalPaid(int addTotalPaid) {
            this.mTotalPaid = ((mTotalPaid ^ 0x93e0cd1f) + addTotalPaid) ^ 0x93e0cd1f;
        }

        public int getTotalPaid() {
            return mTotalPaid ^ 0x93e0cd1f;
        }

        public int getVipLevel() {
            return mVIPLevel ^ 0x93e0cd1f;
        }

        public void setVipLevel(int vipLevel) {
            this.mVIPLevel = 0x93e0cd1f ^ vipLevel;
        }

        public void setAddtionalLevelGoldReward(int goldReward) {
            this.mAddtionalLevelGoldReward = 0x93e0cd1f ^ goldReward;
        }

        public int getAddtionalLevelGoldReward() {
            return mAddtionalLevelGoldReward ^ 0x93e0cd1f;
        }

        public boolean isCarOwned(int car_id) {
            // Looks the car up in the global instance from getInstance rather than in this object.
            // So on a copy it answers for the loaded save, and it throws when nothing is loaded.
            // An unknown car id gives false.
            CarInfo car = PlayerInfo.getInstance().findCarInfo(car_id);
            return car != null ? car.isOwned() : false;
        }

        public List<DuobaoStatus> getDuobaoStatus() {
            return mDuobaoStatus;
        }

        public void setDuobaoStatus(DuobaoStatus duobaoStatus) {
            // Leaves a list holding just the given status; nothing happens when the list is null.
            if (mDuobaoStatus != null) {
                mDuobaoStatus.clear();
                mDuobaoStatus.add(duobaoStatus);
            }
        }

        public class CarInfo implements Serializable {
            private static final long serialVersionUID = 1L;

            private int mId;
            private int mLevel;
            private boolean mOwned;

            /**
             * Package-private so that refreshCarStates can read it directly.
             */
            boolean mBuyable;
            private boolean mRentState;

            public CarInfo(int id, boolean owned, boolean buyable) {
                mId = id;
                // Cars start at level 0, stored masked.
                mLevel = mask(0);
                mOwned = owned;
                mBuyable = buyable;
            }

            public CarInfo(int id) {
                mId = id;
                mLevel = mask(0);
                mOwned = false;
                mBuyable = false;
                mRentState = false;
            }

            public int getId() {
                return mId;
            }

            public void setLevel(int lv) {
                this.mLevel = 0x93e0cd1f ^ lv;
            }

            public int getLevel() {
                return mLevel ^ 0x93e0cd1f;
            }

            /**
             * Within this file it is called by buyCar and markCarOwned.
             */
            void setOwned(boolean b) {
                mOwned = b;
            }

            void setBuyable(boolean b) {
                mBuyable = b;
            }

            public void setRentState(boolean b){
            	mRentState = b;
            }

            public boolean isOwned() {
                return mOwned;
            }

            public boolean isBuyable() {
                return mBuyable;
            }

            public boolean isRentState(){
            	return mRentState;
            }

            /** A car the player owns is active; one it doesn't own is active while rented. */
            public boolean isActivated() {
                return mOwned || mRentState;
            }

            /**
             * Locking is expressed only through the buyable flag: setLocked(true) makes the car
             * not buyable and setLocked(false) makes it buyable, while ownership is untouched.
             */
            public void setLocked(boolean locked) {
                mBuyable = !locked;
            }

            /**
             * The car's speed curve has one entry per upgrade level.
             */
            public boolean isUpgradable() {
                // Init.getCarData must know this id. For example, a curve of 5 entries allows
                // upgrades at levels 0 to 4 and stops at level 5.
                return getLevel() < Init.getCarData(mId).speedCurve.size();
            }
        }

        public class CharacterInfo implements Serializable {
            private static final long serialVersionUID = 1L;

            private int mId;
            private int mLevel;
            private boolean mOwned;
            private boolean mBuyable;

            public CharacterInfo(int id, boolean owned, boolean buyable) {
                mId = id;
                // Characters start at level 1, whereas cars start at 0.
                mLevel = mask(1);
                mOwned = owned;
                mBuyable = buyable;
            }

            public CharacterInfo(int id) {
                mId = id;
                mLevel = mask(1);
                mOwned = false;
                mBuyable = false;
            }

            public int getId() {
                return mId;
            }

            public void setLevel(int lv) {
                this.mLevel = 0x93e0cd1f ^ lv;
            }

            public int getLevel() {
                return mLevel ^ 0x93e0cd1f;
            }

            protected void setOwned(boolean b) {
                mOwned = b;
            }

            protected void setBuyable(boolean b) {
                mBuyable = b;
            }

            public boolean isOwned() {
                return mOwned;
            }

            public boolean isBuyable() {
                return mBuyable;
            }
        }

        /**
         * Holds either a grade, for car upgrade cards, or a numeric id, for character upgrade
         * cards. Whichever constructor is used, the other field keeps its default: a null grade or
         * id 0.
         */
        public class UpgradeCard implements Serializable {
            private static final long serialVersionUID  = 1L;
            private int mId, mAmount;
            private EGrade mGrade;

            public UpgradeCard(EGrade grade, int amount) {
                setGrade(grade);
                setAmount(amount);
            }

            public UpgradeCard(int id, int amount) {
                setId(id);
                setAmount(amount);
            }

            public int getId() {
                return mId;
            }

            public void setId(int id) {
                this.mId = id;
            }

            public void setGrade(EGrade grade) {
                mGrade = grade;
            }

            public EGrade getGrade() {
                return mGrade;
            }

            public void setAmount(int k) {
                // The amount is masked like the other counters, and getAmount undoes the mask.
                mAmount = 0x93e0cd1f ^ k;
            }

            public int getAmount() {
                return mAmount ^ 0x93e0cd1f;
            }
        }

        public void clearRewardMap() {
            // Both the reward map id and the model index are set to -1, which differs from the 0 a
            // fresh Info holds.
            mRewardMapId = -1;
            mRewardMapModelIndex = -1;
        }

        /**
         * Linear search by id that returns the first match or null. Callers such as buyCar(int)
         * therefore need the id to be present.
         */
        public CarInfo findCarInfo(int carId) {
            for (int i = 0; i < mCarInfos.size(); i++) {
                if (mCarInfos.get(i).getId() == carId)
                    return mCarInfos.get(i);
            }
            return null;
        }

        public CharacterInfo findCharacterInfo(int chId) {
            for (int i = 0; i < mCharacters.size(); i++) {
                if (mCharacters.get(i).getId() == chId)
                    return mCharacters.get(i);
            }
            return null;
        }

        public List<MapSave> getMap() {
            return map;
        }

        public CarInfo getCurrentCar() {
            return findCarInfo(CAR_ID);
        }

        public CharacterInfo getCurrentCharacter() {
            return findCharacterInfo(PERSON_ID);
        }

        public CarInfo getCarInfo(int carId) {
            return findCarInfo(carId);
        }

        public CharacterInfo getCharacterInfo(int chId) {
            return findCharacterInfo(chId);
        }

        public boolean hasCharacter(int chId) {
            CharacterInfo character = findCharacterInfo(chId);
            return character != null && character.isOwned();
        }

        public int getTotalStars() {
            return LevelManager.getInstance().getTotalStars();
        }

        /**
         * Returns the first non-null define whose type matches, or null when there is none.
         * getRentCardCount and grantPickable use the result directly, so they need the type to be
         * present.
         */
        public ItemDefine findItem(EItemType type) {
            Iterator<ItemDefine> iter = itemDefines.iterator();
            while (iter.hasNext()) {
                ItemDefine item = iter.next();
                if (item != null && type == item.getType()) {
                    return item;
                }
            }
            return null;
        }

        /**
         * Only ECLAW, ECROSSBOW and ECOBWEB map to a fragment type here. Any other type, or a
         * missing fragment define, yields 0.
         */
        public int getFragmentCount(EItemType type) {
            EItemType fragmentItemType = null;

            //EItemType.ECLAW　returns EItemType.ECLAW_FRAGMENT
            if (EItemType.ECLAW == type)
                fragmentItemType = EItemType.ECLAW_FRAGMENT;
            else if (EItemType.ECROSSBOW == type)
                fragmentItemType = EItemType.EBOW_FRAGMENT;
            else if (EItemType.ECOBWEB == type)
                fragmentItemType = EItemType.EWEB_FRAGMENT;

            if (fragmentItemType != null) {
                for (int i = 0; i < itemDefines.size(); i++) {
                    ItemDefine item = itemDefines.get(i);
                    if (fragmentItemType == item.getType()) {
                        return item.getNumber();
                    }
                }
            }

            return 0;
        }

        public void buyCar(Context context, int carId) {
            buyCar(context, findCarInfo(carId));
        }

        /**
         * Unlocking first means an owned car is always buyable as well. A car that is already
         * owned is left alone and no stats are reported.
         */
        public void buyCar(Context context, CarInfo car) {
            if (!car.isOwned()) {
                unlockCar(context, car);
                GameStatsHelper.report(context, CarStats.owned(car.getId()));
                car.setOwned(true);
            }
        }

        public void unlockCar(Context context, int carId) {
            unlockCar(context, findCarInfo(carId));
        }

        /**
         * Reports and sets buyable only once; later calls on a car that is already buyable do
         * nothing.
         */
        public void unlockCar(Context context, CarInfo car) {
            if (!car.isBuyable()) {
                GameStatsHelper.report(context, CarStats.unlock(car.getId()));
                car.setBuyable(true);
            }
        }

        public void addRentItem(EGrade grade, int amount) {
            // Rent cards are ordinary items: the grade picks the item type through ItemManager and
            // the count goes to GameInterface.addItem, not to the upgrade card lists.
            GameInterface.addItem(ItemManager.getRentCardType(grade), amount, 0);
        }

        public int getRentCardCount(EGrade grade) {
            return findItem(ItemManager.getRentCardType(grade)).getNumber();
        }

        public void addCarUpgrade(EGrade grade) {
            addCarUpgrade(grade, 1);
        }

        /**
         * Scans the whole list without stopping early, so if two cards share a grade the last one
         * gets the amount. With no match, a new card starts at amount. For example, a grade B card
         * at 2 plus an amount of 3 becomes 5.
         */
        public void addCarUpgrade(EGrade grade, int amount) {

            UpgradeCard upgradeCard = null;
            Iterator<UpgradeCard> iter = carUpgradeCards.iterator();
            while (iter.hasNext()) {
                UpgradeCard card = iter.next();
                if (grade == card.getGrade()) {
                    upgradeCard = card;
                }
            }

            if (upgradeCard == null) {
                upgradeCard = new UpgradeCard(grade, amount);
                carUpgradeCards.add(upgradeCard);
            } else {
                upgradeCard.setAmount(upgradeCard.getAmount() + amount);
            }
        }

        /**
         * Works like addCarUpgrade but matches on id in characterUpgradeCards, so with duplicate
         * ids the last one is updated.
         */
        public void addCharacterUpgrade(int id, int amount) {

            UpgradeCard upgradeCard = null;
            Iterator<UpgradeCard> iter = characterUpgradeCards.iterator();
            while (iter.hasNext()) {
                UpgradeCard card = iter.next();
                if (id == card.getId()) {
                    upgradeCard = card;
                }
            }

            if (upgradeCard == null) {
                upgradeCard = new UpgradeCard(id, amount);
                characterUpgradeCards.add(upgradeCard);
            } else {
                upgradeCard.setAmount(upgradeCard.getAmount() + amount);
            }
        }

        public void addCharacterUpgradeOne(int id) {
            addCharacterUpgrade(id, 1);
        }

        /**
         * Looks up by id and skips null entries. When nothing matches, it creates the
         * CharacterInfo from the CharacterData and appends it, so this getter can grow mCharacters
         * and a second call finds the new entry.
         */
        public CharacterInfo getCharacterInfo(CharacterData characterData) {
            for (int i = 0; i < mCharacters.size(); i++) {
                if (mCharacters.get(i) != null && mCharacters.get(i).getId() == characterData.getId()) {
                    return mCharacters.get(i);
                }
            }
            CharacterInfo tempCharacter = characterData.toCharacterInfo();
            mCharacters.add(tempCharacter);
            return tempCharacter;
        }

        /**
         * Same as the character variant, but it grows mCarInfos and does not skip null entries.
         */
        public CarInfo getCarInfo(CarData carData) {
            for (int i = 0; i < mCarInfos.size(); i++) {
                if (mCarInfos.get(i).getId() == carData.getCarId())
                    return mCarInfos.get(i);
            }
            CarInfo tempInfo = carData.getCarInfo();
            mCarInfos.add(tempInfo);
            return tempInfo;
        }

        /**
         * Throws for an unknown id; otherwise it delegates to grantCharacter, which does nothing
         * for a character already owned.
         */
        public void unlockCharacter(int character_id, Context context) {
            CharacterInfo character = findCharacterInfo(character_id);
            if (character == null)
                throw new RuntimeException("Cannot find CharacterInfo: id=" + character_id);
            else {
                grantCharacter(character, context);
            }
        }

        public void unlockCharacter(int character_id) {
            // Passes the current activity from GameInterface as the context for stats reporting.
            unlockCharacter(character_id, GameInterface.getInstance().getActivity());
        }

        /**
         * Clears only the buyable flag and leaves ownership unchanged.
         */
        public void clearCharacterBuyable(int character_id) {
            CharacterInfo character = findCharacterInfo(character_id);
            if (character == null)
                throw new RuntimeException("Cannot find CharacterInfo: id=" + character_id);
            else {
                character.setBuyable(false);
            }
        }

        /**
         * Does nothing for an owned character. Otherwise it marks the character buyable, reporting
         * an unlock only if it wasn't buyable, then reports and sets ownership. Finally it unlocks
         * the first map in LevelManager's list whose person id equals this character's id.
         */
        public void grantCharacter(CharacterInfo character, Context context) {
            if (!character.isOwned()) {
                if (!character.isBuyable()) {
                    character.setBuyable(true);
                    GameStatsHelper.report(context, RoleStats.unlock(character.getId()));
                }
                GameStatsHelper.report(context, RoleStats.owned(character.getId()));
                character.setOwned(true);
                int character_id = character.getId();
                List<MapDefinition> maps_def = LevelManager.getInstance().getMaps();
                for (int i = 0; i < maps_def.size(); i++) {
                    if (maps_def.get(i).getPersonId() == character_id) {
                        LevelManager.getInstance().unlockMap(maps_def.get(i).getId());
                        break;
                    }
                }
            }
        }

        /**
         * Re-evaluates every car against current progress. A car whose data is unlocked but that
         * isn't owned becomes owned once the model save at getNitro() and getTuning() has a max
         * star above 0; it also becomes buyable if needed and registers hint 353. A car neither
         * unlocked in its data nor buyable becomes buyable when total stars reach getDrift(),
         * registering hint 351. Cars that are owned, or buyable without unlocked data, are left
         * unchanged.
         */
        public void refreshCarStates(Activity activity) {
            CarData data;
            // This local info shadows the static PlayerInfo.info field for the rest of the method.
            CarInfo info;
            for (int i = 0; i < mCarInfos.size(); i++) {
                info = mCarInfos.get(i);
                data = Init.getCarData(info.getId());
                if (data.isUnlocked() || info.isBuyable()) {
                    if (data.isUnlocked() && !info.isOwned()) {
                        int map_id = data.getNitro();
                        int index = data.getTuning();
                        ModelSave save = LevelManager.getInstance().getModelSave(map_id, index);
                        // A null save, meaning no record for that map and index, leaves the car as
                        // it is.
                        if (save != null) {
                            if (save.getMaxStar() > 0) {
                                if (!info.mBuyable) {
                                    GameStatsHelper.report(activity, CarStats.unlock(info.getId()));
                                    markCarBuyable(info);
                                }
                                GameStatsHelper.report(activity, CarStats.owned(info.getId()));
                                markCarOwned(info);
                                PermitHintManager.getInstance().registerHints(new HintEntry[]{new HintEntry(Integer.valueOf(353), info.getId())});
                            }
                        }
                    }
                } else {
                    // For example, a getDrift() of 30 with 30 total stars makes the car buyable,
                    // while 29 total stars does not.
                    if (LevelManager.getInstance().getTotalStars() >= data
                            .getDrift()) {
                        GameStatsHelper.report(activity, CarStats.unlock(info.getId()));
                        markCarBuyable(info);
                        PermitHintManager.getInstance().registerHints(new HintEntry[]{new HintEntry(Integer.valueOf(351), info.getId())});
                    }
                }
            }
        }

        void markCarOwned(CarInfo car) {
            car.setOwned(true);
        }

        void markCarBuyable(CarInfo car) {
            car.setBuyable(true);
        }

		public boolean isEnablePermanentItemKeepCard() {
			return mEnablePermanentItemKeepCard;
		}

        public int getDiscountPercent(EDISCOUNT discount) {
            // Unmasks on read, so a fresh Info returns 100 for every discount.
            return mDiscountPercent[discount.ordinal()] ^ 0x93e0cd1f;
        }

        public void setDiscountPercent(EDISCOUNT discount, int k) {
            // Stores k masked exactly as given; nothing here checks its range.
            mDiscountPercent[discount.ordinal()] = k ^ 0x93e0cd1f;
        }

        /**
         * @return the ownedCarCount
         */
        public int getOwnedCarCount() {
            // Returns 0 when the car list is null.
            int ownedCount = 0;
            if (mCarInfos != null) {
                for (int i = 0; i < mCarInfos.size(); i++) {
                    if (mCarInfos.get(i).isOwned())
                        ownedCount++;
                }
            }
            return ownedCount;
        }

        /**
         * The original stays unchanged. Only the copy gets its masked fields flipped by
         * toggleMask, so those fields end up XOR-ed once more than in the original.
         */
        public Info copy() {
            Info copy = new Info(this);
            copy.toggleMask();
            return copy;
        }

        /**
         * Flips mGold, diamond, cup, the two new-player gift counters and luckDrawLucky, then asks
         * the skill tree and each non-null define to do their own part. For those six ints, XOR is
         * self-inverse, so two calls restore them. mVIPLevel, mTotalPaid, the snatch counters,
         * mAddtionalLevelGoldReward, mDiscountPercent and the upgrade card amounts are not
         * flipped.
         */
        public void toggleMask() {
            mGold ^= 0x93e0cd1f;
            diamond ^= 0x93e0cd1f;
            cup ^= 0x93e0cd1f;
            buyNewPlayerGift ^= 0x93e0cd1f;
            exitBuyNewPlayerGift ^= 0x93e0cd1f;
            luckDrawLucky ^= 0x93e0cd1f;

            skillTree.remaskValues();

            if (itemDefines != null) {
                for (ItemDefine item : itemDefines) {
                    if (item != null)
                        item.onReset();
                }
            }
        }
    }
}

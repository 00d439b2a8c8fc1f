/*
 * Keeps the table of VIP levels and moves the player up it. initialize must run before
 * updateLevel, grantLevel or findLevel, since createLevels builds the list they walk. updateLevel
 * takes a positive score, passes it to spendGold, reads a value from GameInterface.getLevel and
 * picks the highest level whose requirement that value meets. It then grants every level between
 * the stored VIP level and that one in order and saves once.
 */
package com.mz.racing.play.reward;

import android.app.Activity;
import android.content.Context;

import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.dialog.HintEntry;
import com.mz.racing.view2d.dialog.PermitHintManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.init2d.PlayerInfo.EDISCOUNT;

import java.util.ArrayList;

public class VipManager {
	private static VipManager instance = null;
	protected ArrayList<VipLevel> levels;
	
	private VipManager() {
		
	}
	
	public static VipManager getInstance() {
		if(instance == null) {
			instance = new VipManager(); 
		}
		return instance;
	}
	
	public void updateLevel(int score) {
		Activity activity = GameInterface.getInstance().getActivity();
		// A score below 1 does nothing at all.
		if(score >= 1) {
			GameInterface.spendGold(score);
			int bestScore = GameInterface.getLevel();
			VipLevel newLevel = null;
			if (levels != null) {
				// highest level whose requirement is met
				for (VipLevel level : levels) {
					// Level numbers are compared rather than relying on list order; a value of 25
					// meets levels 1 to 3 (6, 10, 20) and picks level 3.
					if (level != null && bestScore >= level.getRequiredScore()) {
						if (newLevel == null) {
							newLevel = level;
						} else if (newLevel.getLevel() < level.getLevel()) {
							newLevel = level;
						}
					}
				}
			}

			int addScore = 0;
			if (newLevel != null) {
				int level = GameInterface.getVipLevel();
				int endLevel = newLevel.getLevel();
				if (level < endLevel) {
					// Levels are granted one at a time, from the one after the current level up to
					// and including the target, so going from 1 to 4 grants 2, 3 and 4; the stored
					// level is written only after all of them.
					for (int i = level + 1; i < endLevel + 1; i++) {
						grantLevel(activity, i);
						// This flag becomes 1 once any level is granted and triggers the hint and
						// save below.
						addScore |= 1;
					}
					PlayerInfo.getInfo().setVipLevel(endLevel);
				}
			}

			if (addScore == 1) {
				PermitHintManager.getInstance().registerHints(
						new HintEntry[] { new HintEntry(363, GameInterface.getVipLevel()) });
				Init.save(activity);
			}
		}
	}
	
	public void initialize(Context context) {
		createLevels();
	}
	
	protected void grantLevel(Context context, int level) {
		// Grants only the first level with a matching number; no match grants nothing.
		for(VipLevel VipLevel : levels) {
			if(VipLevel.getLevel() == level) {
				VipLevel.grant(context);
				break;
			}
		}
	}
	
	/**
	 * Returns null when no level has this number.
	 */
	public VipLevel findLevel(int level) {
		VipLevel ret = null;
		for(VipLevel vipLevel : levels) {
			if(vipLevel.getLevel() == level) {
				ret = vipLevel;
				break;
			}
		}
		return ret;
	}
	
	public ArrayList<VipLevel> getLevels() { return levels; }
	
	protected void createLevels() {
		// The null check keeps repeated initialize calls from adding levels twice.
		if(levels == null) {
			levels = new ArrayList<VipLevel>();
			// The second argument is the required value; it rises from 6 to 200 across levels 1 to
			// 7.
			VipLevel level1 = new VipLevel(1, 6);
			level1.addReward(new CoinReward(30));
			level1.addReward(new ItemReward(EItemType.ETHUNDER, 5));
			level1.addReward(new ItemReward(EItemType.EGOLDEN_RACE_TICKET, 2));
			level1.addReward(new ItemReward(EItemType.E_A_RENT_CARD, 1));
			level1.addReward(new ItemReward(EItemType.E_W_UPGRADE_CARD, 2));
			levels.add(level1);
			
			VipLevel level2 = new VipLevel(2, 10);
			level2.addReward(new ItemReward(EItemType.ETHUNDER, 5));
			level2.addReward(new CharacterUnlockReward(1));
			level2.addReward(new ItemReward(EItemType.EITEM_KEEP_CARD, 10));
			level2.addReward(new CarUnlockReward(4));
			levels.add(level2);
			
			VipLevel level3 = new VipLevel(3, 20);
			level3.addReward(new CoinReward(50));
			level3.addReward(new ItemReward(EItemType.EGOLDEN_RACE_TICKET, 5));
			level3.addReward(new ItemReward(EItemType.E_B_RENT_CARD, 3));
			level3.addReward(new DiscountReward(EDISCOUNT.EDISCOUNT_BUY_MOTOR, 80));
			levels.add(level3);
			
			VipLevel level4 = new VipLevel(4, 30);
			level4.addReward(new DiscountReward(EDISCOUNT.EDISCOUNT_UPGRADE_MOTOR, 80));
			level4.addReward(new BundleReward(5));
			level4.addReward(new CharacterUnlockReward(2));
			levels.add(level4);
			
			VipLevel level5 = new VipLevel(5, 50);
			level5.addReward(new BundleReward(10));
			level5.addReward(new DiscountReward(EDISCOUNT.EDISCOUNT_BUY_ITEM, 80));
			// -1 makes this reward unlock every car.
			level5.addReward(new CarUnlockReward(-1));
			levels.add(level5);
			
			VipLevel level6 = new VipLevel(6, 100);
			level6.addReward(new DiscountReward(EDISCOUNT.EDISCOUNT_UPGRADE_HERO, 80));
			level6.addReward(new BundleReward(20));
			levels.add(level6);
			
			VipLevel level7 = new VipLevel(7, 200);
			level7.addReward(new PrivilegeReward());
			levels.add(level7);
		}
	}
}

/*
 * Item that fires on the holder itself rather than on a found target. update and onActivate both
 * call release, which applies the item when canUse passes and inventory holds at least one. The
 * constructor bypasses AbstractItem(Entity), so the cooldown reduction is left to getCooldown, and
 * progress reporting is a no-op.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.Entity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.buff.BuffData;

/**
 * <p> 瞬发类道具
 */
public class InstantItem extends AbstractItem {
	
	public InstantItem(Entity e) {
		holder = e;
		cooldownTime = 0;
	}
	
	@Override
	protected BuffData createBuff(long buffKey) {
		return null;
	}
	
	@Override
	public void sendProgress(int progress) {
		
	}
	
	public boolean canActivate() {
		if (canUse() && GameInterface.getItemCount(getType()) > 0){
			return true;	
		}
		return false;
	}
	
	@Override
	public void update(long dt) {
		release();
	}
	
	@Override
	protected void useItem(ItemUse use) {
		if (use.target != null && use.target.isPlayer()) {
			if (!ItemManager.isClawType(use.resolveType())) {
				GameInterface.addItem(use.resolveType(), 0 - use.count, 0);
			}				
		}
		markUsed();
	}
	
	@Override
	public void release() {
		if (canActivate()) {
			ItemUse use = new ItemUse(getType());
			use.target = holder;					
			use.car = holder;
			applyItem(use);
		}
	}
	
	@Override
	public void onActivate() {
		release();
	}
}

/*
 * Names three fixed item types as constants so callers can refer to them through this holder.
 */
package com.mz.racing.config;

import com.mz.racing.play.item.EItemType;

public final class ItemDefaults {
    public static final EItemType clawItem = EItemType.ECLAW;
    public static final EItemType thunderItem = EItemType.ETHUNDER;
    public static final EItemType gearItem = EItemType.EGEAR;
}

package com.mz.racing.view2d.skill;

/**
 * 物品类别（武器，主动，被动）
 */
enum SelectItem_2$EItemCategory {
    /**
     * Order must match the categories array built in initCategories.
     */
    EWeapon,
    EInitiative,
    EPassive
}

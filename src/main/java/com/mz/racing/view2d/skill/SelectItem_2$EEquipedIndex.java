package com.mz.racing.view2d.skill;

/**
 * 装备栏位
 */
enum SelectItem_2$EEquipedIndex {
    /**
     * Order sets the equipedItems indexes. EMAX_EQUIPED is only the count.
     */
    EINITIATIVE,
    EWEAPON,
    EPASSIVE_0,
    EPASSIVE_1,
    EPASSIVE_2,
    EMAX_EQUIPED
}

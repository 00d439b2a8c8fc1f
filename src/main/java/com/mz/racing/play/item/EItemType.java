package com.mz.racing.play.item;

/**
 * Item and card types. ItemDefine's icon arrays are indexed by ordinal(), so the declaration
 * order must match them; names are stored in the data files and read back with valueOf.
 */
public enum EItemType {
	ENONE,
	ETHUNDER,
	EACCELERATOR,
	EDECELERATOR,
	EMICRO_AIR_VEHICLE,
	EDEFENSE,
	ECROSSBOW,
	ECLAW,
	ECOBWEB,
	EGEAR,
	EARMOR,
	ENITROGEN_INTENSIFY,

	EMAGNET,
	EDOUBLE_REWARD,
	EOVERTIME,

	EGOLDEN_RACE_TICKET,
	EITEM_KEEP_CARD,

	EBOW_FRAGMENT,
	ECLAW_FRAGMENT,
	EWEB_FRAGMENT,

	E_A_RENT_CARD,
	E_B_RENT_CARD,
	E_C_RENT_CARD,
	E_D_RENT_CARD,

	E_A_MOD_CARD,
	E_B_MOD_CARD,
	E_C_MOD_CARD,
	E_D_MOD_CARD,

	E_F_UPGRADE_CARD,
	E_W_UPGRADE_CARD,
	E_V_UPGRADE_CARD,
}

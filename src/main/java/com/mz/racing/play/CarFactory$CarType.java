package com.mz.racing.play;

/**
 * Each type is accepted by exactly one of createCar, createNpcCarByType, createCivilianCarByType.
 */
public enum CarFactory$CarType {
    PLAYER_OF_NORMAL_RACE,
    NPC_OF_NORMAL_RACE,//NPC(普通赛,有路径)
    PLAYER_OF_GOLD_RACE,//抢金赛玩家
    PLAYER_OF_BOSS_FIGHT,//首领赛玩家
    NPC_OF_TIMING_RACE,//NPC(计时赛,有路径)
    NPC_OF_DEMOLITION_RACE,//NPC(破坏赛,有路径)
    NPC_OF_BOSS_FIGHT,//首领赛对手车
    CIVILIAN_OF_NORMAL_RACE,
    CIVILIAN_OF_BOSS_FIGHT,
    CIVILIAN_OF_GOLD_RACE,
}

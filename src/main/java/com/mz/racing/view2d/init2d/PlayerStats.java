/*
 * Holds a player's counters: name, coins, gems, rank points, wins, losses, streak, best time,
 * stars, trophies, progress, lap count and boost level. Every value has a setter, but only the
 * name and the best time can be read back through getters.
 */
package com.mz.racing.view2d.init2d;

public class PlayerStats {
    private int boostLevel;
    private int bestTime;
    private int coins;
    private int gems;
    private String name;
    private int rankPoints;
    private int losses;
    private int lapCount;

    private int stars;
    private int wins;
    private int streak;
    private int progress;
    private int trophies;

    public String getName() {
        return this.name;
    }

    public void setLapCount(int i) {
        this.lapCount = i;
    }

    public void setName(String str) {
        this.name = str;
    }

    public int getBestTime() {
        return this.bestTime;
    }

    public void setBoostLevel(int boostLevel) {
        this.boostLevel = boostLevel;
    }

    /**
     * No range check: a negative or overflowed value passed in is stored unchanged; the other int
     * setters behave the same way.
     */
    public void setCoins(int i) {
        this.coins = i;
    }

    public void setGems(int i) {
        this.gems = i;
    }

    public void setRankPoints(int i) {
        this.rankPoints = i;
    }

    public void setWins(int i) {
        this.wins = i;
    }

    public void setLosses(int i) {
        this.losses = i;
    }

    public void setStreak(int i) {
        this.streak = i;
    }

    public void setBestTime(int i) {
        this.bestTime = i;
    }

    public void setStars(int i) {
        this.stars = i;
    }

    public void setTrophies(int i) {
        this.trophies = i;
    }

    public void setProgress(int i) {
        this.progress = i;
    }
}

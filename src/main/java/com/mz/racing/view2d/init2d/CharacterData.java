/*
 * Holds one character's profile: id, name, description, icon name, cost, rarity, current and
 * maximum level, plus lists of skills, effects and unlock levels. The lists start empty and are
 * handed out by reference, so callers fill them by adding to what the getters return.
 * toCharacterInfo turns the id into a PlayerInfo CharacterInfo.
 */
package com.mz.racing.view2d.init2d;

import java.util.ArrayList;
import java.util.Objects;

public class CharacterData {
    /**
     * The fields are protected, so subclasses and classes in this package can bypass the
     * accessors.
     */
    protected int cost;
    protected String description;
    protected ArrayList<EffectEntry> effects = new ArrayList<>();
    protected String iconName;
    protected int id;
    protected int level;
    protected int maxLevel;
    protected String name;
    protected int rarity;
    protected ArrayList<MotionEntry> skills = new ArrayList<>();
    protected ArrayList<Integer> unlockLevels = new ArrayList<>();

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        // No check against maxLevel or below zero; any int is stored as given.
        this.level = level;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRarity() {
        return this.rarity;
    }

    public void setRarity(int rarity) {
        this.rarity = rarity;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getName() {
        return this.name;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public String getDescription() {
        return this.description;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public int getCost() {
        return this.cost;
    }

    public int getMaxLevel() {
        return this.maxLevel;
    }

    public String getIconName() {
        return this.iconName;
    }

    /**
     * Returns the live list, so adding or removing through it changes this character; the same
     * holds for getEffects and getUnlockLevels.
     */
    public ArrayList<MotionEntry> getSkills() {
        return this.skills;
    }

    public ArrayList<EffectEntry> getEffects() {
        return this.effects;
    }

    public ArrayList<Integer> getUnlockLevels() {
        return this.unlockLevels;
    }

    public PlayerInfo.Info.CharacterInfo toCharacterInfo() {
        // Throws NullPointerException when PlayerInfo.getInstance() returns null, and otherwise
        // builds a new CharacterInfo for this id on each call.
        return Objects.requireNonNull(PlayerInfo.getInstance()).new CharacterInfo(this.id);
    }
}

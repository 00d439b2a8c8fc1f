/*
 * Holds one car's data: performance stats, upgrade levels, twelve slot unlock flags, item info
 * keyed by item type, part entries and five float curves. Scalar values go through plain getters
 * and setters with no checks. The curves grow through the append methods, and getCarInfo builds a
 * PlayerInfo CarInfo from the stored car id.
 */
package com.mz.racing.view2d.init2d;

import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.item.EItemType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public class CarData {
    private int acceleration;
    /**
     * Not created here, so it stays null until something assigns it.
     */
    public Map<EItemType, ItemInfo> itemMap;
    private int nitro;
    private boolean unlocked;
    private float power;
    public int price;
    private int handling;
    private int tuning;
    public String carName;
    /**
     * Null until assigned; each PartEntry keeps a reference back to its CarData.
     */
    public PartEntry[] parts;
    /**
     * A new car starts at grade D unless the field is reassigned.
     */
    public CarAttribute.EGrade grade = CarAttribute.EGrade.D;
    public String model;
    /**
     * The curve lists start empty and are public, so callers can also change them directly, not
     * only through the append methods.
     */
    public ArrayList<Float> accelCurve = new ArrayList<>();
    private int braking;
    private int carId;
    private int topSpeed;
    private int drift;
    private int wheelLevel;
    public ArrayList<Float> gripCurve = new ArrayList<>();
    private float weight;
    private int brakeLevel;
    private int paintLevel;
    public ArrayList<Float> brakeCurve = new ArrayList<>();
    private int speedLevel;
    private int engineLevel;
    public ArrayList<Float> turnCurve = new ArrayList<>();
    /**
     * Twelve flags, all false at start; setSlotUnlocked guards this fixed length.
     */
    private boolean[] slotUnlocked = new boolean[12];
    private float durability;
    /**
     * These three bases are package-private with getters but no setters, so only code in this
     * package can assign them.
     */
    int speedBase;
    int accelBase;
    int controlBase;
    public ArrayList<Float> speedCurve = new ArrayList<>();
    private int tireLevel;

    public float getPower() {
        return this.power;
    }

    public void setPower(float power) {
        this.power = power;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public void setSlotUnlocked(int index, boolean unlocked) {
        // An index below 0 or at 12 or more is ignored silently rather than throwing
        // ArrayIndexOutOfBoundsException.
        if (index >= 0 && index < this.slotUnlocked.length) {
            this.slotUnlocked[index] = unlocked;
        }
    }

    /**
     * Adds the values in order after any already present, without clearing first, so appending [1,
     * 2] to [0] gives [0, 1, 2] and the same call twice doubles the data. A null argument throws
     * NullPointerException.
     */
    public void appendSpeedCurve(ArrayList<Float> values) {
        Iterator<Float> it = values.iterator();
        while (it.hasNext()) {
            this.speedCurve.add(it.next());
        }
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public float getDurability() {
        return this.durability;
    }

    public int getSpeedBase() {
        return this.speedBase;
    }

    public int getAccelBase() {
        return this.accelBase;
    }

    public int getControlBase() {
        return this.controlBase;
    }

    public void setDurability(float durability) {
        this.durability = durability;
    }

    public void setSpeedLevel(int speedLevel) {
        this.speedLevel = speedLevel;
    }

    /**
     * Same append rule as the speed curve: existing values are kept and the new ones follow.
     */
    public void appendAccelCurve(ArrayList<Float> values) {
        Iterator<Float> it = values.iterator();
        while (it.hasNext()) {
            this.accelCurve.add(it.next());
        }
    }

    public int getCarId() {
        return this.carId;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setHandling(int handling) {
        this.handling = handling;
    }

    /**
     * Same append rule as the speed curve.
     */
    public void appendBrakeCurve(ArrayList<Float> values) {
        Iterator<Float> it = values.iterator();
        while (it.hasNext()) {
            this.brakeCurve.add(it.next());
        }
    }

    public int getSpeedLevel() {
        return this.speedLevel;
    }

    public void setAcceleration(int acceleration) {
        this.acceleration = acceleration;
    }

    /**
     * Same append rule as the speed curve.
     */
    public void appendTurnCurve(ArrayList<Float> values) {
        Iterator<Float> it = values.iterator();
        while (it.hasNext()) {
            this.turnCurve.add(it.next());
        }
    }

    public float getWeight() {
        return this.weight;
    }

    public void setTopSpeed(int topSpeed) {
        this.topSpeed = topSpeed;
    }

    /**
     * Same append rule as the speed curve.
     */
    public void appendGripCurve(ArrayList<Float> values) {
        Iterator<Float> it = values.iterator();
        while (it.hasNext()) {
            this.gripCurve.add(it.next());
        }
    }

    public int getHandling() {
        return this.handling;
    }

    public void setBraking(int braking) {
        this.braking = braking;
    }

    public int getAcceleration() {
        return this.acceleration;
    }

    public void setDrift(int drift) {
        this.drift = drift;
    }

    public int getTopSpeed() {
        return this.topSpeed;
    }

    public void setNitro(int nitro) {
        this.nitro = nitro;
    }

    public int getBraking() {
        return this.braking;
    }

    public void setTuning(int tuning) {
        this.tuning = tuning;
    }

    public int getDrift() {
        return this.drift;
    }

    public void setPaintLevel(int paintLevel) {
        this.paintLevel = paintLevel;
    }

    public int getNitro() {
        return this.nitro;
    }

    public void setWheelLevel(int wheelLevel) {
        this.wheelLevel = wheelLevel;
    }

    public void setEngineLevel(int engineLevel) {
        this.engineLevel = engineLevel;
    }

    public boolean isUnlocked() {
        return this.unlocked;
    }

    public int getTuning() {
        return this.tuning;
    }

    public void setTireLevel(int tireLevel) {
        this.tireLevel = tireLevel;
    }

    public PlayerInfo.Info.CarInfo getCarInfo() {
        // Throws NullPointerException when PlayerInfo.getInstance() returns null. Otherwise it
        // makes a new inner CarInfo on every call, bound to that instance and built from carId.
        return Objects.requireNonNull(PlayerInfo.getInstance()).new CarInfo(this.carId);
    }

    public void setBrakeLevel(int brakeLevel) {
        this.brakeLevel = brakeLevel;
    }
}

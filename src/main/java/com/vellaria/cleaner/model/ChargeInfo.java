package com.vellaria.cleaner.model;

/**
 * The battery state shown on the charging lock screen. Power figures are in mAh.
 */
public class ChargeInfo {
    private int plugged;
    private int totalPower;
    private int currentPower;
    private int remainingHour;
    private int remainingMin;
    private String health;
    private int temp;
    private String voltage;
    private int status;

    public void setPlugged(int plugged) {
        this.plugged = plugged;
    }

    public void setTotalPower(int totalPower) {
        this.totalPower = totalPower;
    }

    public void setCurrentPower(int currentPower) {
        this.currentPower = currentPower;
    }

    public void setRemainingHour(int remainingHour) {
        this.remainingHour = remainingHour;
    }

    public void setRemainingMin(int remainingMin) {
        this.remainingMin = remainingMin;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Current power as a whole percent of the total, 0 while the total is unknown.
     */
    public int getCurrentPowerPercent() {
        return totalPower > 0 ? currentPower * 100 / totalPower : 0;
    }
}

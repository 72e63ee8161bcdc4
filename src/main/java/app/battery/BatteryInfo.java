package app.battery;

/**
 * One battery reading (as BatteryManager's sticky intent gives it) with the display and power-saving states.
 */
public class BatteryInfo {
    public final long timestamp;
    public final int level;
    public final int status;
    public final int voltage;
    public final int temperature;
    public final String technology;
    public final int health;
    public final int plugged;
    public final int scale;
    public final int displayState;
    public final DozeMode dozeMode;
    public final PowerSaveMode powerSaveMode;
    public final BatteryOptimization batteryOptimization;

    public BatteryInfo(long timestamp, int level, int status, int voltage, int temperature, String technology,
                       int health, int plugged, int scale, int displayState, DozeMode dozeMode,
                       PowerSaveMode powerSaveMode, BatteryOptimization batteryOptimization) {
        this.timestamp = timestamp;
        this.level = level;
        this.status = status;
        this.voltage = voltage;
        this.temperature = temperature;
        this.technology = technology;
        this.health = health;
        this.plugged = plugged;
        this.scale = scale;
        this.displayState = displayState;
        this.dozeMode = dozeMode;
        this.powerSaveMode = powerSaveMode;
        this.batteryOptimization = batteryOptimization;
    }
}

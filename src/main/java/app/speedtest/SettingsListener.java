package app.speedtest;

public interface SettingsListener {
}

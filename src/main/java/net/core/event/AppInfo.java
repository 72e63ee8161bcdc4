package net.core.event;

/**
 * The host app's package name, label and version, as the SDK reports them.
 */
public class AppInfo {
    public String name;
    public String applicationName;
    public String versionName;
    public int versionCode;
}

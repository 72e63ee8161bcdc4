package app.traffic;

/**
 * An installed app's package name and uid.
 */
public class AppRecord {
    public final String packageName;
    public final int uid;

    public AppRecord(String packageName, int uid) {
        this.packageName = packageName;
        this.uid = uid;
    }
}

package app.traffic;

import java.util.ArrayList;
import java.util.List;

/**
 * What the package manager tells of one installed package.
 */
public class PackageSummary {
    public String packageName;
    /** The package name, or the app's label for a summary read with its metadata. */
    public String name;
    public CharSequence label;
    public int uid = -1;
    public int versionCode;
    public String versionName;
    public List<String> permissions = new ArrayList<>();
    public List<ServiceSummary> services = new ArrayList<>();

    public List<ServiceSummary> getServices() {
        return services;
    }
}

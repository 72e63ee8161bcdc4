package app.traffic;

/**
 * A service a package declares in its manifest.
 */
public class ServiceSummary {
    public final String name;
    public final boolean exported;

    public ServiceSummary(String name, boolean exported) {
        this.name = name;
        this.exported = exported;
    }

    public String getName() {
        return name;
    }
}

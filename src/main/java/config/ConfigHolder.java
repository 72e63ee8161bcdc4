package config;

/**
 * Holds one CoreConfig reference that cannot be reassigned; the config object itself stays
 * mutable.
 */
public final class ConfigHolder {
    public final CoreConfig config;

    public ConfigHolder(final CoreConfig config) {
        this.config = config;
    }
}

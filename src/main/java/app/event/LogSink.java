package app.event;

/**
 * A trace the SDK keeps under a tag (its entries go into the uploaded messages under that tag and version).
 */
public interface LogSink {

    /** Creates the builder that a trace's entries are written after. */
    interface TraceExtraBuilderFactory {
        StringBuilder createBuilder();
    }

    String getTag();

    String getVersion();

    TraceExtraBuilderFactory getExtraFactory();
}

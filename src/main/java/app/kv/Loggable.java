package app.kv;

/**
 * A value that writes itself into a {@link PairList} trace record.
 */
public interface Loggable {
    void writeTo(PairList pairs);
}

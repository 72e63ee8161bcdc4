package app.process.network;

/**
 * A tag/header pair that {@link MetaCache} attaches to outgoing messages.
 */
public class MessageConfig {
    /** Whether the entry is kept in the file store between runs. */
    public enum Persistence {
        TRANSIENT,
        PERSISTENT
    }

    /** Whether the entry goes with the next message only or with each message. */
    public enum SendMode {
        TO_ONE_MESSAGE,
        TO_EACH_MESSAGE
    }

    public Persistence persistence = Persistence.TRANSIENT;
    public SendMode sendMode = SendMode.TO_ONE_MESSAGE;
    public String tag = "";
    public String header = "";
}

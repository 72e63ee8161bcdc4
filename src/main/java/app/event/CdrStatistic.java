package app.event;

/**
 * A day's call/data record counter of one type and direction.
 */
public class CdrStatistic {
    public long timestamp;
    public int type;
    public int dir;
    public int value;

    public long getTimestamp() {
        return timestamp;
    }
}

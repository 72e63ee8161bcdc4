package app.traffic2;

/**
 * A pair of start and end bounds.
 */
public class Span {
    /**
     * Nothing here keeps start at or below end.
     */
    public int start;

    public int end;
}

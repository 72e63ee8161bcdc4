/*
 * Groups start, end, peak and elapsed millisecond values, each initialised to -1 to mark it unset.
 */
package app.device;

public class Timestamps {


    public long startMillis;
    public long endMillis;
    public long peakMillis;
    public long elapsedMillis;

    public Timestamps() {
        this.startMillis = -1;
        this.endMillis = -1;
        this.peakMillis = -1;
        this.elapsedMillis = -1;
    }
}

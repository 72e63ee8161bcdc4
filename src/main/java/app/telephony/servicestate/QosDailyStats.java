/*
 * Plain holder of one day's seconds in four service categories, filled by QosTracker from its
 * millisecond counters and kept per day of year; toString prints them as FS, LS, NS and PowerOff
 * values in seconds.
 */
package app.telephony.servicestate;

/** QoS stats for one day */
public class QosDailyStats {
    public int fullServiceSeconds;
    public int limitedServiceSeconds;
    public int noServiceSeconds;
    public int powerOffSeconds;


    public QosDailyStats() {
        this(0,0,0,0);
    }

    public QosDailyStats(int fullServiceSeconds, int limitedServiceSeconds, int noServiceSeconds, int powerOffSeconds) {
        this.fullServiceSeconds = fullServiceSeconds;
        this.limitedServiceSeconds = limitedServiceSeconds;
        this.noServiceSeconds = noServiceSeconds;
        this.powerOffSeconds = powerOffSeconds;
    }

    @Override
    public String toString() {
        return "FS=" + fullServiceSeconds + "s; "
            + "LS=" + limitedServiceSeconds + "s; "
            + "NS=" + noServiceSeconds + "s; "
            + "PowerOff=" + powerOffSeconds + "s";
    }
}

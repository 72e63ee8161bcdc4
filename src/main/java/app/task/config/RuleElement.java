package app.task.config;

/**
 * A task's rule: the hours of the day it may act in, how often an event must recur (and within which interval),
 * the delay before a message goes out, and the call limits of a redial event.
 */
public final class RuleElement {
    public final int hourOfDayStart;
    public final int hourOfDayEnd;
    public final int recurrency;
    public final int recurrencyIntervalSec;
    public final int numOfEvents;
    public final int messageTransmissionDelayMinutes;
    public final int redialCallMinuteDurationMinSeconds;
    public final int redialCallMinuteDurationMaxSeconds;
    public final int redialCallTimeSpanSeconds;
    public final String type;

    public RuleElement(int hourOfDayStart, int hourOfDayEnd, int recurrency, int recurrencyIntervalSec,
                       int numOfEvents, int messageTransmissionDelayMinutes, int redialCallMinuteDurationMinSeconds,
                       int redialCallMinuteDurationMaxSeconds, int redialCallTimeSpanSeconds, String type) {
        this.hourOfDayStart = hourOfDayStart;
        this.hourOfDayEnd = hourOfDayEnd;
        this.recurrency = recurrency;
        this.recurrencyIntervalSec = recurrencyIntervalSec;
        this.numOfEvents = numOfEvents;
        this.messageTransmissionDelayMinutes = messageTransmissionDelayMinutes;
        this.redialCallMinuteDurationMinSeconds = redialCallMinuteDurationMinSeconds;
        this.redialCallMinuteDurationMaxSeconds = redialCallMinuteDurationMaxSeconds;
        this.redialCallTimeSpanSeconds = redialCallTimeSpanSeconds;
        this.type = type;
    }

    public int getNumOfEvents() {
        return numOfEvents;
    }
}

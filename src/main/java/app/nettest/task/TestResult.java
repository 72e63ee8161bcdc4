package app.nettest.task;

import app.kv.Loggable;
import app.kv.PairList;
import app.network.DeviceInfo;

import java.util.Arrays;

/**
 * Reason a test ended, with a timestamp and optional details, writable as key/value pairs.
 * 
 */
public class TestResult implements Loggable {
    /**
     * The code written as "rsn" is this enum code. The task code, such as 501, goes into extras
     * instead.
     */
    public enum Reason {
        /** default and invalid reason */
        UNKNOWN(-1),
        /* limit reached */
        DATA_LIMIT_REACHED(0),
        DURATION_LIMIT_REACHED(1),
        /* exception inside the task */
        INNER_EXCEPTION(2);

        public int code;
        Reason(int code) {
            this.code = code;
        }
    }

    public static TestResult fromException(int code, Exception ex) {
        TestResult result = new TestResult(Reason.INNER_EXCEPTION);
        // The extras order is code as text, exception simple class name, then message, which may
        // be null.
        result.extras = new Object[] {String.valueOf(code), ex.getClass().getSimpleName(),
            ex.getMessage()};
        return result;
    }

    /**
     * when this instance happened
     */
    public final long timestamp;

    public Reason reason;

    public Object[] extras;

    public TestResult(Reason reason) {
        this.reason = reason;
        // The timestamp is taken when the result is created, not when it is written.
        this.timestamp = DeviceInfo.getCurrentTime();
    }

    /** {@inheritDoc} */
    @Override
    public void writeTo(PairList pairList) {
        pairList.putInt("rsn", reason.code);

        pairList.putTime("ts", timestamp);

        // "ext" is left out when extras is null or empty.
        if (extras != null && extras.length > 0) {
            pairList.putValues("ext", Arrays.asList(extras));
        }
    }
}

package g.k.optin.remotetask;

import android.os.SystemClock;

import app.event.CoreMediator;
import app.kv.PairList;
import app.process.network.FileStoreFacade;
import app.personalization.FeatureFlags;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This is the actual log storage (persisting) facade for the APIEvents.
 */
public class ApiLogger {
    static final String	PREFS_KEY_LOG_COUNT = "KEY_LOG_COUNT";
    private static final String ENTRY_HEADER = "APILogs";
    private static final int LOG_VERSION = 2;
    private static final int MAX_LOGS = 1000;
    private static final String LOG_FILE_NAME = "ro_logs.dat";

    /** the number of events in the log file.. -1 means "not loaded yet". */
    public static int logCount = -1;

    // same thread semantics for getting/reading/writing on this lock...
    public static ReentrantLock lock = new ReentrantLock();
    public static LogCounter counter = new LogCounter();

    /** Writes a log entry for a single event */
    public static void logEvent(ApiEvent evt) {
        // ignore the nulls...
        if (null == evt) { return; }

        // ensure the log count is up to date.
        if (logCount < 0) {
            // get the log count if necessary.
            logCount = counter.getLogCount();
        }

        // check whether we've hit our limit
        boolean maxEvents = (logCount >= MAX_LOGS);

        // skip the writes when we reach the max logs
        if (maxEvents) {
            return;
        }

        try {
            lock.lock();
            writeEvent (evt);
        } catch (Exception e) {
            CoreMediator.logException(e);
        } finally {
            lock.unlock();
        }
    }

    public static void writeEvent(ApiEvent evt) {
        if (evt != null) {
            // export the PairList for the log object
            PairList ev = new PairList();
            evt.writeTo(ev);

            // encode and store the object
            byte[] key = "apilogs".getBytes();
            byte[] rec = ev.toString().getBytes();
            byte[] encoded = FileStoreFacade.encodeRecord(key, rec);
            if (encoded != null) {
                FileStoreFacade.store.writeToAppFile(encoded, LOG_FILE_NAME, 32768);
            }
        }

        // always update the log count as that's what we're primarily tracking
        counter.setLogCount(++logCount);
    }

    /** helper method for tracking API calls */
    public static synchronized void logCall(String pkg, String name, long calltime) {
        logCall(pkg, name, null, calltime, calltime);
    }

    /** helper method for tracking API calls with a start and finish time */
    public static synchronized void logCall(String pkg, String name, long callstart, long callfinish) {
        logCall(pkg, name, null, callstart, callfinish);
    }

    /** helper method for tracking API calls with metadata */
    public static synchronized void logCall(String pkg, String name, String meta, long calltime) {
        logCall(pkg, name, meta, calltime, calltime);
    }

    /** helper method for tracking API calls
     * @param pkg	the FQPN/package name for the caller
     * @param name	the common name for the API
     * @param callstart	the time at which the API was called
     * @param callfinish	the time at which the API terminated
     * @param meta		an optional metadata field for the API call
     */
    public static synchronized void logCall(String pkg,
                                            String name,
                                            String meta,
                                            long callstart,
                                            long callfinish) {
        try {
            // only log when there's no core instance or API logging is enabled
            if (CoreMediator.getInstance() != null && !FeatureFlags.logServerEnabled) {
                return;
            }

            long elapsed = 0;
            if (callfinish > callstart && callstart > 0) {
                elapsed = callfinish - callstart;
            }

            // calculate our "valid" start time (i.e., relative to the wall clock)
            long snapshot = 0;
            if (callstart > 0) {
                // calculate off the monotonic clock -- if the call side has spec'd a proper start time
                snapshot = ApiLogger.elapsedMillis() - callstart;
             }
            long vtime = System.currentTimeMillis() - snapshot;

            String logname = name;
            if (null != meta) {
                logname += ("#" + meta);
            }
            logEvent(new ApiEvent(ApiEvent.EventType.API_CALL, vtime, pkg, logname, elapsed));
        } catch (Exception ex) {
            CoreMediator.logException(ex);
        }
    }

    /** returns the number of elapsed millis. from the monotonic clock */
    public static long elapsedMillis() {
        return SystemClock.elapsedRealtime();
    }

    /** dumps the current LogEntries in the log file to the given string buffer (and resets the count). */
    public static void dumpTo(StringBuilder logDumpBuffer) {
        try {
            lock.lock();

            byte[] bytesRead = null;
            // first, check to see if we even need to run the dumps (i.e., are we off right now?)..
            boolean isOff = CoreMediator.getInstance() != null && !FeatureFlags.logServerEnabled;
            if (isOff && logCount > 0) {
                // we should delete the file here...
                FileStoreFacade.readAndDelete(LOG_FILE_NAME);
            } else {
                // read the file and turn into our LogEntry objects...
                bytesRead = FileStoreFacade.readAndDelete (LOG_FILE_NAME);
            }
            HashMap<String, ByteArrayOutputStream> recs = null;
            if ((bytesRead != null) && (bytesRead.length != 0)) {
                // translate the bytes into records
                recs = FileStoreFacade.parseRecords(bytesRead);
            }

            // reset the count, and reset to no events after we've created our list...
            if (recs != null) {
                if (!recs.isEmpty()) {
                    resetCount();
                    append (logDumpBuffer, recs);
                }
            }
        } catch (Exception ex) {
            CoreMediator.logException(ex);
        } finally {
            lock.unlock();
        }
    }

    /** resets the api event counter. */
    public static void resetCount() {
        try {
            lock.lock();
            logCount = 0;
            counter.setLogCount(logCount);
        } catch (Exception ex) {
            CoreMediator.logException(ex);
        } finally {
            lock.unlock();
        }
    }

    /** append the Api logs to the given string buffer */
    private static void append(StringBuilder logDumpBuffer, HashMap<String, ByteArrayOutputStream> enodeds) {
        // iterate each value, and append contents to the string
        Set<Map.Entry<String, ByteArrayOutputStream>> ents = enodeds.entrySet();

        // build up the entries in this block
        logDumpBuffer.append(ENTRY_HEADER);
        logDumpBuffer.append("{");
        logDumpBuffer.append("v{"); logDumpBuffer.append(LOG_VERSION); logDumpBuffer.append("}");

        // add logs
        for (Map.Entry<String, ByteArrayOutputStream> ent : ents) {
            logDumpBuffer.append(ent.getValue());
        }

        // close the block
        logDumpBuffer.append("}");
    }
}

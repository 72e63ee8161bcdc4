/*
 * Keeps an app's usage and measurement data in one SQLite database: per-app traffic traces, speed
 * tests, outgoing report messages, daily service-state (QOS) totals, total traffic, call-record
 * counts, scheduled tasks, signal histograms, battery samples, radio-technology durations, app
 * data buckets and remote task ids. The constructor opens the database through the nested helper,
 * which creates the schema or upgrades it step by step. It then compiles reusable statements that
 * most save methods bind by position and run. Most save methods wrap the delete of old rows and
 * the new inserts in one transaction, so a failure rolls both back. Load methods read rows by
 * column position into domain objects, and errors are mostly passed to logError and turned into
 * false, -1 or an empty result rather than thrown.
 */
package app.process.network;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Base64;
import android.util.SparseArray;

import app.network.DeviceInfo;
import config.CoreConfig;
import app.event.CdrStatistic;
import app.battery.BatteryInfo;
import app.battery.BatteryOptimization;
import app.battery.DozeMode;
import app.battery.PowerSaveMode;
import app.time.TimeUtils;
import app.prefs.Prefs;
import signal.history.SignalHistogram;
import signal.history.SignalRecord;
import net.dalvetix.probe.measure.BandwidthQuery;
import app.trigger.SpeedTestResult;
import app.trigger.TriggerMode;
import app.sync.ReportConfig;
import app.sync.TxFlags;
import app.task.TaskParser;
import app.task.config.Task;
import app.tasks.config.RemoteTaskId;
import app.traffic.FtEntry;
import app.traffic.TrafficCounters;
import app.traffic.UsageRecord;
import app.netstats.NetworkUsageReader;
import app.netstats.UidTrafficStats;
import app.telephony.servicestate.QosDailyStats;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import static app.event.CoreMediator.logError;

/**
 * All methods use the database field and the compiled statements directly and none reopens the
 * database on its own, so they rely on prepareStatements having opened it during construction.
 */
public class UsageDatabase {

    public final Context context;
    /**
     * Supplies the database file name to DatabaseHelper and the speed-test settings that
     * insertSpeedtest reads for its row limit.
     */
    public final CoreConfig config;
    /**
     * Writable handle returned by DatabaseHelper; it stays null if the first attempt to open it
     * failed.
     */
    public SQLiteDatabase database;
    /**
     * Statements compiled once in prepareStatements and reused by the save and load methods, which
     * bind parameters by their 1-based position before each execute.
     */
    public SQLiteStatement insertTrace, insertTraceEntry, countTraceStatement, selectPackageName, selectApplicationName, selectFlags, selectUid, updateTraceUid, updateTraceEntriesUid, insertTraceAggregation,updateAggregationsUid;
    public SQLiteStatement insertSpeedtest, countSpeedtest, insertIadQueryResult;
    public SQLiteStatement countTxMessages, insertTxMessage;
    public SQLiteStatement insertConnectTest, insertQos;
    public SQLiteStatement insertTotalTraffic, insertSignalStrength, insertFt, insertBattery, insertRatDuration;
    public SQLiteStatement insertAppDataBucket, insertRemoteTaskId, insertNetworkServiceState;

    /**
     * Table names used by the delete and query calls and partly by the compiled SQL; they must
     * match the names created in DatabaseHelper.onCreate.
     */
    public final static String TABLE_TRACE = "Trace";
    public final static String TABLE_TRACE_ENTRIES = "TraceEntries";
    public final static String TABLE_TRACE_TRAFFIC = "TraceAggregations";
    public final static String TABLE_SPEEDTEST = "Speedtest";
    public final static String TABLE_TX_MESSAGES = "TxMessages";
    public final static String TABLE_QOS = "QOS";
    public final static String TABLE_TOTAL_TRAFFIC = "TotalTraffic";
    public final static String TABLE_CDR_STATISTICS = "CdrStatistics";
    public final static String TABLE_SCHED_TASKS = "SchedTasks";
    public final static String TABLE_SIGNAL_STRENGTH = "SignalStrength";
    public final static String TABLE_FT = "FT";
    public final static String TABLE_BATTERY = "Battery";
    public final static String TABLE_RAT_DURATION = "RATDuration";
    public final static String TABLE_APP_DATA_BUCKETS = "AppDataBuckets";
    public final static String TABLE_REMOTE_TASK_IDS = "RemoteTaskIds";
    public final static String TABLE_NETWORK_SERVICE_STATES = "NetworkServiceStates";

    /**
     * Opens the database and compiles all statements at once, so a new instance is ready for any
     * save or load call; an error while opening is only logged.
     */
    public UsageDatabase( Context context, CoreConfig config ) {
        super();
        this.context = context;
        this.config = config;
        prepareStatements();
    }

    /**
     * Does nothing while the current handle is open, so calling it again costs little. Otherwise
     * it opens the database, creating or upgrading the schema through DatabaseHelper, and
     * recompiles every statement so that none refers to a closed handle.
     */
    public void prepareStatements() {

        if ( ( database == null ) || ( ! database.isOpen() ) ) {
            try {

                if ( ( database == null ) || ( ! ( database.isOpen() ) ) ) {
                    // getWritableDatabase runs onCreate for a new file, or onUpgrade from the
                    // stored version up to DATABASE_VERSION, before it returns.
                    DatabaseHelper databasehelper = new DatabaseHelper( context, config.getDbName() );
                    database = databasehelper.getWritableDatabase();
                }

            }
            catch ( Exception exception ) {
                logError( exception );
            }

            insertTraceEntry = database.compileStatement( "insert into TraceEntries(uid,start,stop,startrxbytes,stoprxbytes,starttxbytes,stoptxbytes,type,usagetime,transfercounter,lasttransfer) values (?,?,?,?,?,?,?,?,?,?,?)" );
            insertTraceAggregation = database.compileStatement( "insert into TraceAggregations(uid,timeperiodtype,timeperiodkey,rxbytesmobile,txbytesmobile,rxbyteswifi,txbyteswifi) values (?,?,?,?,?,?,?)" );
            countTraceStatement = database.compileStatement( "SELECT COUNT(id) FROM " + TABLE_TRACE );
            insertTrace = database.compileStatement( "insert into " + TABLE_TRACE + "(uid, PackageName, ApplicationName, iFlags) values (?,?,?,?)" );
            
            // Each of these four selects returns one column of the Trace row whose id is bound;
            // loadTraceDetails runs them one after another for the same id.
            selectPackageName = database.compileStatement( "SELECT PackageName FROM " +  TABLE_TRACE + " where id = ?" );
            selectApplicationName = database.compileStatement( "SELECT ApplicationName FROM " +  TABLE_TRACE + " where id = ?" );
            selectFlags = database.compileStatement( "SELECT iFlags FROM " +  TABLE_TRACE + " where id = ?" );
            selectUid = database.compileStatement( "SELECT uid FROM " +  TABLE_TRACE + " where id = ?" );
            
            
            
            // The three uid updates are run together by updateUid inside one transaction.
            updateAggregationsUid = database.compileStatement( "UPDATE " + TABLE_TRACE_TRAFFIC + " SET uid = ? where uid = ?");
            updateTraceEntriesUid = database.compileStatement( "UPDATE " + TABLE_TRACE_ENTRIES + " SET uid = ? where uid = ?");
            updateTraceUid = database.compileStatement( "UPDATE " + TABLE_TRACE + " SET uid = ?,iFLags = 5 where uid = ?");
            // Thirty-seven placeholders in column order; bindSpeedtest fills them by the same
            // positions, so a new column means extending both this list and bindSpeedtest.
            insertSpeedtest = database.compileStatement( "INSERT INTO Speedtest(filesize,speed,network, date, min, avg, max, stddev, longitude, latitude,filesize_upload,speed_upload,website,website_size,website_time,feedback_dl, feedback_ul, feedback_ping, networkdetail,networktype,networksubtype,networkprovider," +
                "videotitle,videoqual,videores,videolength,videoloadtime,videothroughput,videodata,videostallcnt,videostalltime,videofbstalltime,videofbloadtime,config,videofbthroughput,throughputcalc,type) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" );
            countSpeedtest = database.compileStatement( "select count(*) from Speedtest");
            // speedtest_id is the primary key of IADQueryResults, so at most one query result is
            // stored per speed-test key.
            insertIadQueryResult = database.compileStatement( "INSERT INTO IADQueryResults(speedtest_id, device_model, downlink_bitrate, uplink_bitrate, query_type) values (?,?,?,?,?)" );
            countTxMessages = database.compileStatement( "SELECT COUNT(id) FROM " + TABLE_TX_MESSAGES );
            insertTxMessage = database.compileStatement( "insert into TxMessages(dtCreated, iTxFlags, iIdService, sMessageGzipped, iZone, iType) values (?,?,?,?,?,?)");
            insertConnectTest = database.compileStatement( "insert into ConnectTest(dtTs, sNwOp, iNwType, sCell, iLoc, iSignal, iDelay,iResponseCode, iErrorCode, iNwTypePre) values (?,?,?,?,?,?,?,?,?,?)" );
            insertQos = database.compileStatement( "insert into QOS(dtday, iInService, iOutofService, iEmergencyOnly, iPowerOff) values (?,?,?,?,?)" );
            insertTotalTraffic = database.compileStatement( "insert into TotalTraffic(iDay, rxmobile, txmobile, rxwifi, txwifi, iType) values (?,?,?,?,?,?)" );
            insertSignalStrength = database.compileStatement( "INSERT INTO SignalStrength(date, id, dBm_value, count) values (?,?,?,?)" );
            insertFt = database.compileStatement("INSERT INTO FT(date, starts, duration, name, uid ) values (?,?,?,?,? )");
            insertBattery = database.compileStatement("INSERT INTO Battery(ts, level, status, voltage, temperature, display, dozemode, powersavemode, batteryoptimization ) values (?,?,?,?,?,?,?,?,? )");
            // INSERT OR REPLACE lets saveRatDurations overwrite a row with the same (ts, rat,
            // display) key instead of failing on the primary key.
            insertRatDuration = database.compileStatement("INSERT OR REPLACE INTO RATDuration(ts, rat, display, duration) values (?,?,?,?)");
            insertAppDataBucket = database.compileStatement("INSERT INTO AppDataBuckets(uid, startTs, endTs, rxBytes, txBytes, roaming, state, technology, synthetic ) values (?,?,?,?,?,?,?,?,?)");
            insertRemoteTaskId = database.compileStatement("INSERT INTO RemoteTaskIds(id, maxAgeInSec, lastRunTsMs) values (?,?,?)");
            insertNetworkServiceState = database.compileStatement("INSERT INTO NetworkServiceStates(ts, state, subscriptionId, mcc, mnc, nwtype) values (?,?,?,?,?,?)");

        }
    }
    /**
     * Replaces all stored traces with the given trackers.
     */
    public boolean saveTraces( Hashtable<Integer, UidTrafficStats> usagetrackers ) {
        try {

            // The clear and all the tracker writes share this transaction. If any step throws,
            // endTransaction rolls back, the previously stored traces survive and false is
            // returned.
            database.beginTransaction();

            try {
                // Empties Trace, TraceEntries and TraceAggregations so the trackers write their
                // rows from scratch.
                clearTraces();

                if ( usagetrackers != null ) {

                    Enumeration<?> keys = usagetrackers.keys();

                    while ( keys.hasMoreElements() ) {
                        Object key = keys.nextElement();
                        UidTrafficStats tracker = usagetrackers.get( key );
                        if ( tracker != null ) {
                            // Each tracker writes its own rows through this instance's methods and
                            // statements.
                            tracker.saveToDatabase( this );
                        }
                    }
                }

                database.setTransactionSuccessful();
            }
            catch ( Exception e ) {
                logError( e );
                return false;
            }
            finally {
                database.endTransaction();
            }

            return true;
        }
        catch ( Exception e ) {
            logError( e );
        }

        return false;
    }

    /**
     * Skipped without notice when there is no handle or it is read-only, so the caller cannot tell
     * that nothing was deleted.
     */
    public void clearTraces() {
        if ( ( database != null ) && ( ! database.isReadOnly() ) ) {
            database.delete( TABLE_TRACE, null, null );
            database.delete( TABLE_TRACE_ENTRIES, null, null );
            database.delete( TABLE_TRACE_TRAFFIC, null, null );
        }
    }

    /**
     * Returns uid in database for tracer with index=Id
     */
    public int loadTraceDetails( UidTrafficStats tracker, int trackerId ) {
        try {

            // The id is bound as a string; SQLite compares it with the integer id column under
            // that column's numeric affinity.
            String stringId = Integer.toString( trackerId );

            selectPackageName.bindString( 1, stringId );
            // simpleQueryForString throws when no row matches, so an unknown id ends in the catch
            // and -1 is returned.
            String packageName = selectPackageName.simpleQueryForString();

            selectApplicationName.bindString( 1, stringId );
            String applicationName = selectApplicationName.simpleQueryForString();

            // Names are set before the flags are read, so a later failure leaves the tracker
            // partly filled while still returning -1.
            tracker.packageName = packageName;
            tracker.appName = applicationName;
            selectFlags.bindString( 1, stringId );
            
            // iFlags is read as text and parsed; a null column makes parseInt throw, which also
            // yields -1.
            int flags = Integer.parseInt( selectFlags.simpleQueryForString() );

            // Bits 0x01, 0x02 and 0x04 are read back from the value that insertTrace combined from
            // its booleans.
            tracker.includeHidden = ((flags & 0x01) != 0);
            tracker.isPackageNameFound = ((flags & 0x02) != 0);
            tracker.isAppNameFound = ((flags & 0x04) != 0);
            tracker.excludeSameAppSystem = ((flags & 0x05) != 0);

            selectUid.bindString( 1, stringId );
            // The stored uid is returned narrowed to int; -1 also stands for failure.
            long l = selectUid.simpleQueryForLong();

            return (int)l;
        }
        catch ( Exception e ) {
            logError( e );
        }
        return -1;
    }

    /**
     * Stores a trace; the boolean values are combined into one flags value.
     */
    public long insertTrace( int uid, String packageName, String applicationName, boolean includeHidden, boolean packageIsResolved,  boolean hasApplicationName,boolean excludeUid) {
        try {
            // The uid is bound as text; the column has INTEGER affinity, so SQLite stores numeric
            // text as an integer.
            insertTrace.bindString( 1, Integer.toString( uid ) );
            insertTrace.bindString( 2, packageName );
            insertTrace.bindString( 3, applicationName );
            // Worked example: includeHidden and packageIsResolved true and the others false give
            // 0x01 | 0x02 = 3.
            int iFlags = 0;
            if (includeHidden)
                iFlags |= 0x00000001;
            if (packageIsResolved) iFlags |= 0x00000002;
            if (hasApplicationName) iFlags |= 0x00000004;
            if (excludeUid) iFlags |= 0x00000005;

            insertTrace.bindString( 4, Integer.toString( iFlags ) );

            // Returns the new row id, which is the key the four select statements look up; -1 on
            // failure.
            return insertTrace.executeInsert();
        }
        catch ( Exception e ) {
            logError( e );
            return -1;
        }
    }

    /**
     * Returns -1 on failure, so callers can tell an error from an empty table, which gives 0.
     */
    public int countTraces() {
        try {
            long count = countTraceStatement.simpleQueryForLong();
            return (int) count;
        }
        catch ( Exception e ) {
            logError( e );
            return -1;
        }
    }
 
    /**
     * Inserts one result and its optional bandwidth query, then trims the table. The two phases
     * have separate try blocks, so a failed insert still lets the trim run.
     */
    public void insertSpeedtest( SpeedTestResult result ) {
        try {
            bindSpeedtest( result );
            insertSpeedtest.executeInsert();

            BandwidthQuery bandwidthQuery = result.bandwidthQuery;

            if (bandwidthQuery != null) {
                // The query row is keyed by the result's date value, passed as speedtest_id.
                insertIadQueryResult( result.date, bandwidthQuery );
            }
        } catch ( Exception e ) {
            logError( e );
        }

        try {
            // The row limit comes from the speed-test config key core.st.dbsize and defaults to
            // 100.
            int maximum = config.stConfig.getInt( "core.st.dbsize", 100 );

            int count;

            try {
                long l = countSpeedtest.simpleQueryForLong();
                count = (int) l;
            }
            catch ( Exception e ) {
                logError( e );
                // -1 makes the comparison below false, so no rows are trimmed when counting fails.
                count = -1;
            }

            // Keeps the newest rows by id. Example: with a maximum of 100 and 103 rows stored, the
            // subquery selects the 100 highest ids and the 3 lowest are deleted; IADQueryResults
            // rows are not touched.
            if (count > maximum) {
                database.delete( TABLE_SPEEDTEST, "id not in ( select id from Speedtest order by id desc limit ? )", new String[]{String.valueOf(maximum)} );
            }
        }
        catch ( Exception e ) {
            logError( e );
        }
    }

    /**
     * Binds by the positions in the insertSpeedtest column list. Numbers such as filesize are
     * bound as decimal strings, and null text fields become empty strings because bindString
     * rejects null.
     */
    public final void bindSpeedtest( SpeedTestResult r ) {
        insertSpeedtest.bindString( 1, String.valueOf( r.filesize ) );
        insertSpeedtest.bindString( 2, String.valueOf( r.speed ) );
        insertSpeedtest.bindLong(4, r.date);
        // Each min, avg, max and stddev pair is folded into one REAL by packDoubles.
        insertSpeedtest.bindDouble( 5, packDoubles( r.minWhole, r.minFraction ));
        insertSpeedtest.bindDouble( 6, packDoubles( r.avgWhole, r.avgFraction ));
        insertSpeedtest.bindDouble( 7, packDoubles( r.maxWhole, r.maxFraction ) );
        insertSpeedtest.bindDouble( 8, packDoubles( r.stddevWhole, r.stddevFraction ));
        insertSpeedtest.bindDouble( 9, r.longitude );
        insertSpeedtest.bindDouble( 10, r.latitude );
        insertSpeedtest.bindString( 11, String.valueOf( r.filesizeUpload ) );
        insertSpeedtest.bindString( 12, String.valueOf( r.speedUpload ) );
        insertSpeedtest.bindString( 13, r.website != null ? r.website : "" );
        insertSpeedtest.bindString( 14, String.valueOf( r.websiteSize ) );
        insertSpeedtest.bindString( 15, String.valueOf( r.websiteTime ) );
        insertSpeedtest.bindString( 16, String.valueOf( r.feedbackDl ) );
        insertSpeedtest.bindString( 17, String.valueOf( r.feedbackUl ) );
        insertSpeedtest.bindString( 18, String.valueOf( r.feedbackPing ) );
        // r.networkInfo, r.throughputCalculation and r.triggerMode are dereferenced directly, so
        // they must be non-null.
        insertSpeedtest.bindLong(20, r.networkInfo.networkType );
        insertSpeedtest.bindLong(21, r.networkInfo.networkSubtype );
        insertSpeedtest.bindString( 22, r.networkInfo.networkProvider != null ? r.networkInfo.networkProvider : "" );
        insertSpeedtest.bindString( 23, r.videoTitle != null ? r.videoTitle : "" );
        insertSpeedtest.bindString( 24, r.videoQuality != null ? r.videoQuality : "" );
        insertSpeedtest.bindString( 25, r.videoResolution != null ? r.videoResolution : "" );
        insertSpeedtest.bindLong(26, r.videoLength );
        insertSpeedtest.bindLong(27, r.videoLoadTime );
        insertSpeedtest.bindDouble(28, r.videoThroughput );
        insertSpeedtest.bindLong(29, r.videoData );
        insertSpeedtest.bindLong(30, r.videoStallCount );
        insertSpeedtest.bindLong(31, r.videoStallTime );
        insertSpeedtest.bindLong(32, r.videoFbStallTime );
        insertSpeedtest.bindLong(33, r.videoFbLoadTime );
        // Six booleans packed into bits 0 to 5. Example: flag0 and flag2 set and the rest clear
        // give 0x01 | 0x04 = 5.
        byte config = 0;
        if (r.flag0) config |= 0x01;
        if (r.flag1) config |= 0x02;
        if (r.flag2) config |= 0x04;
        if (r.flag3) config |= 0x08;
        if (r.flag4) config |= 0x10;
        if (r.flag5) config |= 0x20;
        insertSpeedtest.bindLong(34, config );
        insertSpeedtest.bindLong(35, r.videoFbThroughput );

        insertSpeedtest.bindLong(36, r.throughputCalculation.code);
        // The trigger mode is stored by its id; rows that existed before upgrade step 36 default
        // to the user-initiated id.
        insertSpeedtest.bindLong(37, r.triggerMode.id);
    }

    /**
     * Not wrapped in try: failures propagate to the caller, and insertSpeedtest catches and logs
     * them. deviceModel and queryType must be non-null.
     */
    public long insertIadQueryResult(long speedTestId, BandwidthQuery bandwidthQuery) {
        insertIadQueryResult.bindLong(1, speedTestId);
        insertIadQueryResult.bindString(2, bandwidthQuery.deviceModel);
        insertIadQueryResult.bindLong(3, bandwidthQuery.downlinkBitrate);
        insertIadQueryResult.bindLong(4, bandwidthQuery.uplinkBitrate);
        insertIadQueryResult.bindLong(5, bandwidthQuery.queryType.code);

        return insertIadQueryResult.executeInsert();
    }

    /**
     * Packs two values into one: upper * 100000 + decimal.
     */
    public final Double packDoubles(double upper, double decimal){
        return (double)(upper * 100000.0) + decimal;
    }

    /**
     * Deletes the tx message with the given id.
     */
    public boolean deleteTxMessage( int id ) {
        try {
            database.delete( TABLE_TX_MESSAGES, "id=" + id, null );
        }
        catch ( Exception e ) {
            logError( e );
            return false;
        }
        return true;
    }

    /**
     * Only rows of types 0, 1 and 2 are removed; loadCdrStatistics uses the same filter, so rows
     * of other types are neither read nor cleared here.
     */
    public void clearCdrStatistics() {
        try {
            if ( ( database != null ) && ( ! database.isReadOnly() ) ) {
                database.delete( TABLE_CDR_STATISTICS, "iType = 0 or iType = 1 or iType = 2", null );
            }
        }
        catch ( Exception e ) {
            logError( e );
        }
    }

    /**
     * Overwrites iTxFlags of one message. The value is expected in saveTxMessage's packing: the
     * attempt value in the low bits and the message number shifted left by 8.
     */
    public boolean updateTxFlags( int id, int flags ) {
        try {
            ContentValues values = new ContentValues();
            values.put( "iTxFlags", flags );
            database.update( TABLE_TX_MESSAGES, values, "id=" + id, null );
        }
        catch ( Exception e ) {
            logError( e );
            return false;
        }
        return true;
    }

    /**
     * Returns -1 on failure, so an error can be told apart from zero queued messages.
     */
    public int countTxMessagesTotal() {
        try {
            long count = countTxMessages.simpleQueryForLong();
            return (int) count;
        }
        catch ( Exception e ) {
            logError( e );
            return -1;
        }
    }

    public long saveTxMessage( ReportConfig template ) {
        try {
            insertTxMessage.bindString( 1, Long.toString( template.timestamp ) );
            TxFlags sampling = template.sampling;
            // Packs the attempt value into the low bits and the message number above them.
            // Example: attempted 1 and message number 3 give 1 | (3 << 8) = 769.
            insertTxMessage.bindString( 2, String.valueOf( sampling.getTxAttempted() | ( sampling.getMessageNumber() << 8 ) ) );
            insertTxMessage.bindString( 3, Integer.toString( template.version ) );
            // userAgent must be non-null because bindString rejects null; any exception returns
            // -1.
            insertTxMessage.bindString( 4, template.userAgent );
            insertTxMessage.bindString( 5, Integer.toString( template.anonymisation.code ) );
            insertTxMessage.bindString( 6, Integer.toString( template.reportType.code ) );
            // Returns the new row id, which deleteTxMessage and updateTxFlags take as their id.
            return insertTxMessage.executeInsert();
        }
        catch ( Exception e ) {
            logError( e );
            return -1;
        }
    }

    /**
     * Loads the first stored tx message into template; returns false if there is none.
     */
    public boolean loadFirstTxMessage( ReportConfig template ) {

        boolean result = false;
        // Reads at most one row; no order clause is given, so which row comes first is left to
        // SQLite.
        Cursor c = queryTable( TABLE_TX_MESSAGES, null, null, null,null, null, null, "1" );
        if ( c.moveToFirst() ) {
            // Columns are read by position in the table's creation order: id, dtCreated, iTxFlags,
            // iIdService, sMessageGzipped, iZone, iType.
            template.errorCode = c.getInt( 0 );
            template.timestamp = c.getLong( 1 );
            int flags = c.getInt( 2 );
            // Turns the packed value written by saveTxMessage back into a TxFlags object.
            template.sampling = TxFlags.TxFlagsFactory.decode( flags );
            template.version = c.getInt( 3 );
            template.userAgent = c.getString( 4 );
            int reportAnonymisationCode = c.getInt( 5 );
            // An anonymisation code that matches no enum value keeps DEFAULT.
            template.anonymisation = ReportConfig.Anonymisation.DEFAULT; // fallback;
            for ( ReportConfig.Anonymisation value : ReportConfig.Anonymisation.values() ) {
                if ( value.code == reportAnonymisationCode ) {
                    template.anonymisation = value;
                    break;
                }
            }
            int messageType = c.getInt( 6 );
            // Codes 1 to 15 map to fixed report types; anything else, including a null column read
            // as 0, gives UNKNOWN.
            switch (messageType) {
                case 1:
                    template.reportType = ReportConfig.ReportType.DAILY;
                    break;
                case 2:
                    template.reportType = ReportConfig.ReportType.SPEEDTEST;
                    break;
                case 3:
                    template.reportType = ReportConfig.ReportType.AUTOSPEEDTEST;
                    break;
                case 4:
                    template.reportType = ReportConfig.ReportType.INCIDENTS;
                    break;
                case 5:
                    template.reportType = ReportConfig.ReportType.DEBUG;
                    break;
                case 6:
                    template.reportType = ReportConfig.ReportType.APP_UPDATE;
                    break;
                case 7:
                    template.reportType = ReportConfig.ReportType.OPT_IN;
                    break;
                case 8:
                    template.reportType =  ReportConfig.ReportType.OPT_OUT;
                    break;
                case 9:
                    template.reportType =  ReportConfig.ReportType.HEART_BEAT_ON;
                    break;
                case 10:
                    template.reportType =  ReportConfig.ReportType.HEART_BEAT_ACTIVE;
                    break;
                case 11:
                    template.reportType =  ReportConfig.ReportType.HEART_BEAT_OFF;
                    break;
                case 12:
                    template.reportType =  ReportConfig.ReportType.ANONYMISATION_ON;
                    break;
                case 13:
                    template.reportType =  ReportConfig.ReportType.ANONYMISATION_OFF;
                    break;
                case 14:
                    template.reportType =  ReportConfig.ReportType.TAG_SERVICE_REQUEST;
                    break;
                case 15:
                    template.reportType =  ReportConfig.ReportType.ANONYMISATION_UPDATE;
                    break;
                default:
                    template.reportType =  ReportConfig.ReportType.UNKNOWN;
            }

            result = true;
        }
        // Exceptions from the query or the reads are not caught here and reach the caller.
        c.close();
        return result;

    }

    /**
     * Replaces the QOS entry of the given day; older entries are removed.
     */
    public boolean saveQos( QosDailyStats stats, int day, int days ) {
        if (stats == null)
            return false;

        try {
            // oldest is the day number from which rows on or before it are removed, days before
            // the given day.
            long oldest = day - days;
            database.beginTransaction();
            try {
                String filter;
                // Example: day 10 and days 30 give oldest -20, so rows with 10 < dtDay <= 345 are
                // deleted. Day 100 and days 30 delete rows with dtDay <= 70.
                if ( oldest < 1L ) {
                    // range wraps around the start of the year
                    filter = "(dtDay <= " + ( oldest + 365L ) + " and dtDay > " + day + ")";
                } else {
                    filter = "(dtDay <= " + oldest + ")";
                }
                // The given day's row is always deleted too, so the insert below replaces it
                // instead of adding a second row for that day.
                filter = filter + " or ( dtDay = " + day + ")";
                database.delete( TABLE_QOS, filter, null );

                insertQos.bindLong( 1, day );
                insertQos.bindLong( 2, stats.fullServiceSeconds );
                insertQos.bindLong( 3, stats.noServiceSeconds );
                insertQos.bindLong( 4, stats.limitedServiceSeconds );
                insertQos.bindLong( 5, stats.powerOffSeconds );
                // The delete and this insert share the transaction, so a failing insert restores
                // the deleted rows and returns false.
                insertQos.execute();

                database.setTransactionSuccessful();
            }
            catch ( Exception e ) {
                logError( e );
                return false;
            }
            finally {
                database.endTransaction();
            }
            return true;
        }
        catch ( Exception e ) {
            logError( e );
            return false;
        }
    }

    /**
     * Arguments go to SQLiteDatabase.query in its order: table, columns, selection, selection
     * args, group by, having, order by, limit. The parameter named order is therefore the having
     * clause and orderDesc the order-by. The caller must close the returned cursor.
     */
    public Cursor queryTable( String sql, String[] select, String where, String[] whereValues, String group, String order, String orderDesc, String limit ){
        return database.query( sql, select, where, whereValues, group, order, orderDesc, limit );
    }

    public TreeMap<Integer,QosDailyStats> loadQos() {
        TreeMap<Integer,QosDailyStats> stats = new TreeMap<>();
        Cursor c = null;
        try {

            c = queryTable(TABLE_QOS, null, null,null,null,null,null, null );

            int count = c.getCount();
            if ( count > 0 ) {
                c.moveToFirst();
                do {
                    // Column 0 is the id, so the day starts at column 1. The map is keyed and
                    // sorted by day, and a later row for the same day replaces an earlier one.
                    int day = c.getInt(1);
                    int inService = c.getInt(2);
                    int outofService = c.getInt(3);
                    int emergencyOnly = c.getInt(4);
                    int powerOff = c.getInt(5);
                    // The constructor receives iEmergencyOnly before iOutofService; saveQos writes
                    // limitedServiceSeconds to iEmergencyOnly and noServiceSeconds to
                    // iOutofService.
                    QosDailyStats totals =
                            new QosDailyStats(inService,
                                    emergencyOnly,
                                    outofService,
                                    powerOff);
                    stats.put(day, totals);
                } while ( c.moveToNext() );
            }

        } catch ( Exception e ) {
            // On failure the days read so far are still returned.
            logError( e );
        }

        finally {
            if ( c != null ) {
                c.close();
            }
        }
        return stats;
    }

    public void saveTotalTraffic( TreeMap<Integer, TrafficCounters> totalTraffic ){
        if ( totalTraffic == null ) {
            return;
        }

        try {

            database.beginTransaction();
            try {

                // Only rows of iType 1 are replaced; rows of other types stay.
                database.delete(TABLE_TOTAL_TRAFFIC, "iType = 1", null);

                for ( Map.Entry<Integer, TrafficCounters> entry : totalTraffic.entrySet() ) {
                    TrafficCounters traffic = entry.getValue();
                    // The day key is bound as text and stored as an integer by column affinity;
                    // the (iDay, iType) primary key allows one row per day here.
                    insertTotalTraffic.bindString( 1, entry.getKey().toString() );
                    insertTotalTraffic.bindLong( 2, traffic.rxTotal );
                    insertTotalTraffic.bindLong( 3, traffic.txTotal );
                    insertTotalTraffic.bindLong( 4, traffic.rxMobile );
                    insertTotalTraffic.bindLong( 5, traffic.txMobile );
                    insertTotalTraffic.bindLong( 6, 1 );

                    insertTotalTraffic.execute();
                }

                database.setTransactionSuccessful();

            }
            catch ( Exception e ) {
                // A failure is logged and the transaction rolled back, so the old rows stay; the
                // caller gets no result to tell it happened.
                logError( e );
            }
            finally {
                database.endTransaction();
            }
        }
        catch ( Exception e ) {
            logError( e );
        }
    }

    /**
     * Fills the caller's map instead of returning one, and overwrites any existing key with the
     * stored day. Columns 1 to 4 go into rxTotal, txTotal, rxMobile and txMobile, the same fields
     * saveTotalTraffic binds to those positions.
     */
    public void loadTotalTraffic( Map<Integer, TrafficCounters> stats ) {

        Integer key;
        Cursor c = null;
        try {

            c = queryTable(TABLE_TOTAL_TRAFFIC,null, "iType = 1",null,null,null,null, null );

            int count = c.getCount();
            if ( count > 0 ) {
                c.moveToFirst();
                do {

                    key = c.getInt( 0 );
                    TrafficCounters entry = new TrafficCounters();
                    entry.rxTotal = c.getLong( 1 );
                    entry.txTotal = c.getLong( 2 );
                    entry.rxMobile = c.getLong( 3 );
                    entry.txMobile = c.getLong( 4 );

                    stats.put(key, entry);

                } while ( c.moveToNext() );
            }

        } catch ( Exception e ) {
            logError( e );
        }

        finally {
            if ( c != null ) {
                c.close();
            }
        }
    }

    /**
     * Deletes every row of the named table; a null name, a missing handle or a read-only database
     * makes it a no-op.
     */
    public final void clearTable( String table ) {
        if ( ( database != null ) && ( ! database.isReadOnly() ) && (table != null) ) {
            try {
                database.delete(table, null, null );
            }
            catch ( Exception e ) {
                logError( e );
            }
        }
    }

    public void updateUid( int oldUid, int newUid ) {
        try {
            // All three rewrites share this transaction, so either every table switches to newUid
            // or, if one update throws, none does.
            database.beginTransaction();

            updateAggregationsUid.bindLong( 1, newUid );
            updateAggregationsUid.bindLong( 2, oldUid );
            updateAggregationsUid.execute();

            updateTraceEntriesUid.bindLong( 1, newUid );
            updateTraceEntriesUid.bindLong( 2, oldUid );
            updateTraceEntriesUid.execute();

            // Besides the uid, this statement also overwrites iFlags of the matching Trace rows,
            // as its SQL in prepareStatements shows.
            updateTraceUid.bindLong( 1, newUid );
            updateTraceUid.bindLong( 2, oldUid );
            updateTraceUid.execute();

            database.setTransactionSuccessful();
        }
        catch ( Exception e ) {
            logError( e );
        }
        finally {
            database.endTransaction();
        }
    }


    public void saveFtStatistics( HashMap<String,FtEntry> ft ) {

        try {
            database.beginTransaction();
            try {
                // The whole FT table is replaced; a null map throws inside the transaction, is
                // logged, and the delete is rolled back.
                database.delete( TABLE_FT, null, null );
                for ( FtEntry entry : ft.values()) {
                    SparseArray<FtEntry.Bucket> sorted = entry.buckets;
                    // Each bucket of the SparseArray becomes one row with its key stored as date;
                    // the table's primary key is (date, name).
                    for (int i = 0; i < sorted.size(); i++) {
                        FtEntry.Bucket value = sorted.valueAt(i);
                        Integer key = sorted.keyAt(i);
                        try {
                            insertFt.bindLong( 1, key);
                            insertFt.bindLong( 2, value.count );
                            insertFt.bindLong( 3, value.seconds );
                            insertFt.bindString( 4, entry.key );
                            // The uid column is always written as 0.
                            insertFt.bindLong( 5, 0 );

                            insertFt.executeInsert();
                        }
                        catch ( Exception exception ) {
                            // Per-row failures, such as an existing (date, name) key, are logged
                            // and skipped so the other rows still commit.
                            logError(exception);
                        }
                    }
                }
                database.setTransactionSuccessful();
            }
            catch ( Exception e ) {
                logError( e );
            }
            finally {
                database.endTransaction();
            }
        }
        catch ( Exception e ) {
            logError( e );
        }

    }

    public HashMap<String,FtEntry> loadFtStatistics() {
        HashMap<String,FtEntry> ft = new HashMap<>();
        Cursor c = null;
        try {
            c = queryTable(TABLE_FT,null, null,null,null,null,null,null);
            if ( c.moveToFirst() ) {
                do {
                    int date = (int)c.getLong( 0 );
                    int count = (int)c.getLong( 1 );
                    int seconds = (int)c.getLong( 2 );
                    String name = c.getString( 3 );
                    long uid = c.getLong( 4 );
                    // Rows are grouped by name: the first row of a name creates its FtEntry, and
                    // each row adds a bucket keyed by its date.
                    FtEntry entry = ft.get( name );
                    if ( entry == null ) {
                        entry = new FtEntry( name );
                        ft.put(name,entry);
                    }
                    FtEntry.Bucket bucket = new FtEntry.Bucket();
                    bucket.seconds = seconds;
                    bucket.count = count;
                    entry.buckets.put( date, bucket );

                }
                while ( c.moveToNext() );
            }
        }
        catch ( Exception exception ) {
            logError( exception );
        }
        finally {
            if ( c != null ) {
                c.close();
            }
        }
        return ft;
    }

    /**
     * Adds rows with date >= begin into the caller's histograms; each row's count is passed to
     * addCount of the histogram for its key.
     */
    public void loadSignalStatistics(HashMap<String,SignalHistogram> histograms, long begin) {
        Cursor c = null;
        try {
            long timestamp;
            int signalId;
            int dbm;
            int count;
            c = queryTable( TABLE_SIGNAL_STRENGTH,null,"date >= ?", new String[]{String.valueOf(begin)},null,null,null,null);
            if ( c.moveToFirst() ) {
                do {
                    // Columns are read as text and parsed; a null or non-numeric value throws,
                    // which ends the loop and keeps what was already added.
                    timestamp = Long.parseLong(c.getString(0));
                    signalId = Integer.parseInt(c.getString(1));
                    dbm = Integer.parseInt(c.getString(2));
                    count = Integer.parseInt(c.getString(3));

                    // Ids 1 to 4 select one of four keys; every other id is collected under "off".
                    String key = "off";
                    if (signalId == 1) key = "mobile GSM"; else
                        if (signalId == 2) key = "mobile LTE"; else
                            if (signalId == 3) key = "wifi GSM"; else
                                if (signalId == 4) key = "wifi LTE";
                    SignalHistogram h = histograms.get(key);
                    // A histogram is created the first time its key appears and reused for later
                    // rows.
                    if (h == null) {
                        h = new SignalHistogram();
                        h.addCount(dbm, count, 0);
                        histograms.put(key,h);
                    }
                    else h.addCount(dbm, count, 0);

                }
                while ( c.moveToNext() );
            }
        }
        catch ( Exception exception ) {
            logError( exception );
        }
        finally {
            if ( c != null ) {
                c.close();
            }
        }
    }

    public void saveSignalSamples(List<SignalRecord> samples) {
        try {
            database.beginTransaction();
            try {

               // Rows are appended with no delete first. Per-record failures, such as an existing
               // (date, id, dBm_value) key, are logged and skipped while the rest commit; a null
               // list is logged and rolled back.
               for (SignalRecord record : samples) {
                   try {
                       insertSignalStrength.bindLong( 1, record.timestamp );
                       insertSignalStrength.bindLong( 2, record.id );
                       insertSignalStrength.bindLong( 3, record.strength );
                       insertSignalStrength.bindLong( 4, record.count );
                       insertSignalStrength.executeInsert();
                   }
                   catch ( Exception exception ) {
                       logError( exception );
                   }
                }
                database.setTransactionSuccessful();

            } catch ( Exception e ) {
                logError( e );
            }   finally {
                database.endTransaction();
            }
        } catch ( Exception e ) {
            logError( e );
        }
    }

    /**
     * Adds the given values to the stored CDR statistics of their day; missing rows are inserted.
     */
    public void saveCdrStatistics(CdrStatistic[] stats) {

        if ( (stats == null) || (stats.length <= 0) )
            return;

        // Stats are written one by one without a transaction, so earlier stats stay saved if a
        // later one fails.
        for (CdrStatistic stat : stats) {
            // Zero or negative values are skipped, so neither an update nor an insert happens for
            // them.
            if (stat.value > 0) {
                int count = 0;

                try {

                    // The value is added inside the SQL, while day, type and direction are bound.
                    // Example: a stored 5 for today, type 1, direction 0, plus a value of 3 gives
                    // 8.
                    String sql = "UPDATE OR ABORT " + TABLE_CDR_STATISTICS + " SET iValue = iValue + " + stat.value + " WHERE dtTs = ? AND iType = ? AND iDir = ?";

                    // A new statement is compiled for each statistic because the value is part of
                    // the SQL text.
                    SQLiteStatement stmt = database.compileStatement(sql);
                    stmt.bindLong(1, TimeUtils.getStartOfDay(stat.getTimestamp()));
                    stmt.bindLong(2, stat.type);
                    stmt.bindLong(3, stat.dir);
                    // count is the number of rows updated; the primary key (dtTs, iType, iDir)
                    // allows at most one.
                    count = stmt.executeUpdateDelete();
                } catch (SQLException e) {
                    logError(e);
                }

                // No matching row, or a failed update, leads to an insert with the value as the
                // starting total.
                if (count <= 0) {
                    ContentValues platformCv = new ContentValues(4);
                    platformCv.put("dtTs", TimeUtils.getStartOfDay(stat.getTimestamp()));
                    platformCv.put("iType", stat.type);
                    platformCv.put("iDir", stat.dir);
                    platformCv.put("iValue", stat.value);
                    try {
                        database.insert("CdrStatistics", null, platformCv);
                    } catch (Exception e) {
                        logError(e);
                    }
                }
            }
        }
    }

    /**
     * Loads all stored CDR statistics.
     */
    public CdrStatistic[] loadCdrStatistics() {
        CdrStatistic[] stats =  new CdrStatistic[0];
        Cursor c = null;
        try {
            c = queryTable(TABLE_CDR_STATISTICS, null, "iType = 0 or iType = 1 or iType = 2", null,null, null, null, null);
            int count = c.getCount();
            if ( count > 0 ) {
                // The array is sized to the row count and filled from the end, so the first row
                // lands at index count-1 and the last at 0. Example: 3 rows go to indexes 2, 1 and
                // 0.
                stats = new CdrStatistic[count];
                c.moveToFirst();
                do {
                    count--;
                    CdrStatistic stat = new CdrStatistic();

                    // Columns in table order: dtTs, iType, iDir, iValue.
                    stat.timestamp = c.getLong(0);
                    stat.type = c.getInt(1);
                    stat.dir = c.getInt(2);
                    stat.value = c.getInt(3);

                    stats[count] = stat;
                } while ( c.moveToNext() );
            }
        }

        catch ( Exception e ) {
            // If reading fails midway, the array keeps its full size and the low indexes not yet
            // filled stay null.
            logError( e );
        }
        finally {
            if ( c != null ) {
                c.close();
            }
        }
        return stats;
    }

    /**
     * Deletes CDR statistics older than the given number of days.
     */
    public int deleteOldCdrStatistics(int atLeastDays) {
        int deleted;

        try {
            long now = DeviceInfo.getCurrentTime();
            TimeZone timeZone = TimeZone.getDefault();
            // Shifts now by the default time zone's offset so the modulo below cuts at local
            // midnight.
            now += timeZone.getOffset(now);

            // Example: atLeastDays 7 keeps today and the 7 days before it; rows whose dtTs is
            // before local midnight seven days ago are deleted. Returns the deleted count, or -1
            // on failure.
            long threshold = now - (now % 86400000L) - atLeastDays * 86400000L;
            deleted = database.delete(TABLE_CDR_STATISTICS, "dtTs < ? ", new String[]{String.valueOf(threshold)} );
        }
        catch ( Exception e ) {
            logError( e );
            deleted = -1;
        }

        return deleted;
    }

    public boolean saveDataBuckets( List<NetworkUsageReader.UsageBucket> dataBuckets, NetworkKind network ) {

        if ( dataBuckets == null )
            return false;

        try {
            database.beginTransaction();

            // Only rows of this network kind are replaced; the other kind's buckets stay.
            database.delete( TABLE_APP_DATA_BUCKETS, "technology = " + network.code, null );

            for ( NetworkUsageReader.UsageBucket bucket : dataBuckets ) {

                SQLiteStatement query = insertAppDataBucket;

                query.bindLong( 1, bucket.uid );
                query.bindLong( 2, bucket.startTime);
                query.bindLong( 3, bucket.endTime );
                query.bindLong( 4, bucket.rxBytes );
                query.bindLong( 5, bucket.txBytes );
                query.bindLong( 6, bucket.roaming );
                query.bindLong( 7, bucket.state );
                query.bindLong(8, network.code );
                // The synthetic flag is stored as 1 or 0; loadDataBuckets treats only 1 as true.
                query.bindLong(9, bucket.synthetic ? 1 : 0 );

                query.execute();
            }

            database.setTransactionSuccessful();
        }
        catch ( Exception e ) {
            // Any failure, for example a repeated (uid, startTs, roaming, state, technology,
            // synthetic) key, rolls back the whole replace and returns false.
            logError( e );
            return false;
        }
        finally {
            database.endTransaction();
        }

        return true;
    }

    public List<NetworkUsageReader.UsageBucket> loadDataBuckets( NetworkKind network ) {
        List<NetworkUsageReader.UsageBucket> dataBuckets = new ArrayList<>();

        Cursor c = null;
        try {
            c = queryTable( UsageDatabase.TABLE_APP_DATA_BUCKETS, null, "technology = ?", new String[]{ String.valueOf( network.code) }, null, null, null, null );

            int count = c.getCount();
            if ( count > 0 ) {
                c.moveToFirst();

                do {
                    int uid = c.getInt( 0 );
                    long startTime = c.getLong( 1 );
                    long endTime = c.getLong( 2 );
                    long rxBytes = c.getLong( 3 );
                    long txBytes = c.getLong( 4 );
                    int roaming = c.getInt( 5 );
                    int state = c.getInt( 6 );
                    // Column 7 (technology) is skipped because it equals the filter value.
                    boolean synthetic = c.getInt( 8 ) == 1;

                    NetworkUsageReader.UsageBucket bucket;

                    bucket = new NetworkUsageReader.UsageBucket( uid, startTime, endTime, rxBytes, txBytes, roaming, state, synthetic );

                    dataBuckets.add( bucket );

                } while ( c.moveToNext() );
            }

        } catch ( Exception e ) {
            logError( e );
        }

        finally {
            if ( c != null )
                c.close();
        }
        return dataBuckets;
    }

    public boolean saveBatteryStatistics( TreeMap<Long,BatteryInfo> data, int atLeastDays ) {
        if ( data == null ) {
            return false;
        }

        long now = DeviceInfo.getCurrentTime();
        // The cutoff is a rolling window in milliseconds. Example: atLeastDays 2 deletes rows with
        // ts at or before now minus 172800000 ms.
        long oldest = now - atLeastDays * 86400000L;
        try {
            database.beginTransaction();
            try {

                String filter = "(ts <= " + oldest + ")";
                database.delete(TABLE_BATTERY, filter, null );

                // Rows are inserted in ascending timestamp order as the TreeMap iterates;
                // dozeMode, powerSaveMode and batteryOptimization must be non-null.
                for ( BatteryInfo info : data.values() ) {

                    insertBattery.bindLong( 1, info.timestamp );
                    insertBattery.bindLong( 2, info.level );
                    insertBattery.bindLong( 3, info.status );
                    insertBattery.bindLong( 4, info.voltage );
                    insertBattery.bindLong( 5, info.temperature );
                    insertBattery.bindLong( 6, info.displayState );
                    insertBattery.bindLong( 7, info.dozeMode.code );
                    insertBattery.bindLong( 8, info.powerSaveMode.code );
                    insertBattery.bindLong( 9, info.batteryOptimization.code );

                    insertBattery.execute();
                }

                database.setTransactionSuccessful();

            }
            catch ( Exception e ) {
                logError( e );
                return false;
            }
            finally {
                database.endTransaction();
            }

        }
        catch ( Exception e ) {
            logError( e );
            return false;
        }


        return true;
    }

    public TreeMap<Long,BatteryInfo> loadBatteryStatistics() {
        TreeMap<Long, BatteryInfo> batteryTrace = new TreeMap<>();
        Cursor c = null;
        try {

            c = queryTable( TABLE_BATTERY, null, null, null, null, null, null, null );

            int count = c.getCount();
            if ( count > 0 ) {
                c.moveToFirst();
                do {

                    long timestamp = c.getLong( 0 );
                    int level = c.getInt( 1 );
                    int status = c.getInt( 2 );
                    int voltage = c.getInt( 3 );
                    int temperature = c.getInt( 4 );
                    int displayState = c.getInt( 5 );
                    int dozeMode = c.getInt(6);
                    int powerSaverMode = c.getInt(7);
                    int batteryOptimizationMode = c.getInt(8);

                    // For each mode, stored codes 1 and 2 map to INACTIVE and ACTIVE and anything
                    // else to UNKNOWN. The constructor arguments between temperature and
                    // displayState are fixed values because the table has no columns for them.
                    BatteryInfo info = new BatteryInfo( timestamp, level, status, voltage, temperature, "", 1, -1, -1, displayState,
                            dozeMode == 1 ? DozeMode.INACTIVE : dozeMode == 2 ? DozeMode.ACTIVE : DozeMode.UNKNOWN,
                            powerSaverMode == 1 ? PowerSaveMode.INACTIVE : powerSaverMode == 2 ? PowerSaveMode.ACTIVE : PowerSaveMode.UNKNOWN,
                            batteryOptimizationMode == 1 ? BatteryOptimization.INACTIVE : batteryOptimizationMode == 2 ? BatteryOptimization.ACTIVE : BatteryOptimization.UNKNOWN );


                    batteryTrace.put( timestamp, info );

                } while ( c.moveToNext() );
            }

        } catch ( Exception e ) {
            logError( e );
        }

        finally {
            if ( c != null )
                c.close();
        }

        return batteryTrace;
    }

    public boolean saveRatDurations( List<UsageRecord> data, int atLeastDays ) {
        if ( data == null ) {
            return false;
        }

        long now = DeviceInfo.getCurrentTime();
        // The cutoff is aligned to the start of a day through TimeUtils. Example: atLeastDays 3
        // deletes rows stamped at or before the start of the day three days back.
        long oldest = TimeUtils.getStartOfDay( now ) - atLeastDays * 86400000L;
        try {
            database.beginTransaction();
            try {

                String filter = "(ts <= " + oldest + ")";
                database.delete(TABLE_RAT_DURATION, filter, null );

                for ( UsageRecord info : data ) {
                    insertRatDuration.bindLong( 1, info.timestamp );
                    insertRatDuration.bindLong( 2, info.rat );
                    // The wifi flag is stored in the display column as 1 or 0.
                    insertRatDuration.bindLong( 3, info.wifi ? 1 : 0 );
                    insertRatDuration.bindLong( 4, info.duration );

                    insertRatDuration.execute();
                }

                database.setTransactionSuccessful();

            }
            catch ( Exception e ) {
                logError( e );
                return false;
            }
            finally {
                database.endTransaction();
            }

        }
        catch ( Exception e ) {
            logError( e );
            return false;
        }


        return true;
    }

    public List<UsageRecord> loadRatDurations(int lastDays) {
        List<UsageRecord> ratTrace = new ArrayList<>();
        long now = DeviceInfo.getCurrentTime();
        // Example: lastDays 1 gives the start of today, and lastDays 7 reaches six days further
        // back, covering seven calendar days. lastDays 0 puts the cutoff one day after today's
        // start.
        long then = TimeUtils.getStartOfDay( now ) - ( lastDays - 1 ) * 86400000L;

        String where = "(ts >= " + then + ")";

        Cursor c = null;
        try {
            c = queryTable( TABLE_RAT_DURATION, null, where, null, null, null, null, null );

            int count = c.getCount();
            if ( count > 0 ) {
                c.moveToFirst();
                do {

                    UsageRecord record = new UsageRecord();

                    record.timestamp = c.getLong( 0 );
                    record.rat = c.getInt( 1 );
                    // Any positive display value is read as wifi.
                    record.wifi = c.getInt( 2 ) > 0;
                    record.duration = c.getLong( 3 );

                    ratTrace.add( record );

                } while ( c.moveToNext() );
            }

        } catch ( Exception e ) {
            logError( e );
        }

        finally {
            if ( c != null )
                c.close();
        }

        return ratTrace;
    }

    /**
     * Upgrades database iteratively
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Raising this number makes getWritableDatabase call onUpgrade for existing files. A
         * matching case must be added for the previous number, or the chain stops at the default
         * case before the new step runs.
         */
        static final int DATABASE_VERSION = 39;

        public DatabaseHelper( Context context, String databaseName ) {
            super( context, databaseName, null, DATABASE_VERSION );
        }

        @Override
        public void onCreate( SQLiteDatabase db ) {
            db.execSQL( "CREATE TABLE IF NOT EXISTS Trace(id INTEGER PRIMARY KEY, uid INTEGER, packagename TEXT, applicationname TEXT, iFlags INTEGER)" );
            db.execSQL( "CREATE TABLE IF NOT EXISTS TraceEntries(id INTEGER PRIMARY KEY, uid INTEGER, start LONG, stop LONG, startrxbytes LONG, stoprxbytes LONG, starttxbytes LONG, stoptxbytes LONG, ismobile BOOLEAN, type INTEGER, usagetime LONG, transfercounter INTEGER, lasttransfer BOOLEAN)" );
            db.execSQL( "CREATE TABLE IF NOT EXISTS TraceAggregations(id INTEGER PRIMARY KEY, uid INTEGER, timeperiodtype INTEGER, timeperiodkey INTEGER, rxbytesmobile LONG, txbytesmobile LONG, rxbyteswifi LONG, txbyteswifi LONG)" );
            db.execSQL( "CREATE TABLE IF NOT EXISTS Speedtest(id INTEGER PRIMARY KEY, filesize INTEGER, speed INTEGER, network STRING, date LONG, min REAL, avg REAL, max REAL, stddev REAL, longitude REAL, latitude REAL, filesize_upload INTEGER, speed_upload INTEGER, website STRING, website_size INTEGER, website_time INTEGER, feedback_dl INTEGER, feedback_ul INTEGER, feedback_ping INTEGER, networkdetail STRING, networktype INTEGER, networksubtype INTEGER, networkprovider STRING,videotitle TEXT,videoqual TEXT,videores TEXT,videolength INTEGER,videoloadtime INTEGER,videothroughput REAL,videodata INTEGER,videostallcnt INTEGER,videostalltime INTEGER,videofbstalltime INTEGER,videofbloadtime INTEGER, config INTEGER,videofbthroughput INTEGER,throughputcalc INTEGER, type INTEGER)" );
            db.execSQL( "CREATE TABLE IF NOT EXISTS TxMessages(id INTEGER PRIMARY KEY, dtCreated LONG, iTxFlags INTEGER, iIdService INTEGER, sMessageGzipped STRING, iZone INTEGER, iType INTEGER)" );
            db.execSQL( "CREATE TABLE IF NOT EXISTS ConnectTest(id INTEGER PRIMARY KEY, dtTs LONG, sNwOp STRING, iNwType INTEGER, sCell STRING, iLoc LONG, iSignal INTEGER, iDelay INTEGER, iResponseCode INTEGER, iErrorCode INTEGER, iNwTypePre INTEGER)" );
            db.execSQL( "CREATE TABLE IF NOT EXISTS QOS(id INTEGER PRIMARY KEY, dtDay INTEGER, iInService INTEGER, iOutofService INTEGER, iEmergencyOnly INTEGER, iPowerOff Integer)" );
            db.execSQL( "CREATE TABLE IF NOT EXISTS TotalTraffic(iDay INTEGER ,rxmobile LONG, txmobile LONG, rxwifi LONG, txwifi LONG, iType INTEGER,  PRIMARY KEY (iDay,iType))" );
            db.execSQL( "CREATE TABLE IF NOT EXISTS CdrStatistics(dtTs LONG, iType INTEGER, iDir INTEGER, iValue INTEGER, PRIMARY KEY (dtTs, iType, iDir))" );
            db.execSQL( "CREATE TABLE IF NOT EXISTS SchedTasks(id INTEGER PRIMARY KEY, sType STRING, sName STRING, sIdentifier STRING, dtStart LONG, dtEnd LONG, sData STRING, iState INTEGER)" );
            db.execSQL( "CREATE TABLE IF NOT EXISTS SignalStrength(date INTEGER, id INTEGER, dBm_value INTEGER, count INTEGER, PRIMARY KEY ( date, id, dBm_value) )");
            db.execSQL( "CREATE TABLE IF NOT EXISTS FT(date INTEGER, starts INTEGER, duration INTEGER, name String, uid INTEGER, PRIMARY KEY (date,name) )");
            db.execSQL( "CREATE TABLE IF NOT EXISTS Battery(ts INTEGER, level INTEGER, status INTEGER, voltage INTEGER, temperature INTEGER, display INTEGER, dozemode INTEGER, powersavemode INTEGER, batteryoptimization INTEGER, PRIMARY KEY (ts) )");
            db.execSQL( "CREATE TABLE IF NOT EXISTS RATDuration(ts INTEGER, rat INTEGER, display INTEGER, duration INTEGER, PRIMARY KEY (ts,rat,display) )");

            db.execSQL( "CREATE TABLE IF NOT EXISTS AppDataBuckets(uid INTEGER, startTs INTEGER, endTs INTEGER, rxBytes INTEGER, txBytes INTEGER, roaming INTEGER, state INTEGER, technology INTEGER, synthetic INTEGER, PRIMARY KEY (uid,startTs,roaming,state,technology,synthetic) )");
            db.execSQL( "CREATE TABLE IF NOT EXISTS IADQueryResults(speedtest_id INTEGER, device_model STRING, downlink_bitrate INTEGER, uplink_bitrate INTEGER, query_type INTEGER, PRIMARY KEY (speedtest_id) )");

            db.execSQL( "CREATE TABLE IF NOT EXISTS RemoteTaskIds(id LONG, maxAgeInSec LONG, lastRunTsMs LONG, PRIMARY KEY (id) )");

            db.execSQL( "CREATE TABLE IF NOT EXISTS NetworkServiceStates(ts LONG, state INTEGER, subscriptionId INTEGER, mcc INTEGER, mnc INTEGER, nwtype INTEGER, PRIMARY KEY (ts, subscriptionId) )");
        }

        @Override
        public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
            // Each case applies the changes from version N to N+1, then the recursion continues
            // with N+1. A file at version 5 therefore runs steps 5 through 38 in order, and the
            // default case, reached at 39, ends the chain.
            switch ( oldVersion ) {
                case 1: {
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN filesize_upload INTEGER DEFAULT 0" );
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN speed_upload INTEGER DEFAULT 0" );
                }
                break;

                case 2: {
                    db.execSQL( "CREATE TABLE IF NOT EXISTS TxMessages(id INTEGER PRIMARY KEY, dtCreated LONG, iTxFlags INTEGER, iIdService INTEGER, sMessageGzipped STRING)" );
                }
                break;
                case 3: {
                    db.execSQL( "ALTER TABLE TraceEntries ADD COLUMN type INTEGER DEFAULT 0" );
                    // Converts the old text ismobile flag into type: 'false' becomes 1 and 'true'
                    // becomes 3.
                    db.execSQL( "UPDATE TraceEntries SET type = 1 WHERE ismobile = 'false'" );
                    db.execSQL( "UPDATE TraceEntries SET type = 3 WHERE ismobile = 'true'" );
                }
                break;
                case 4: {
                    // Reads the old configuration values before the table is dropped.

                    Cursor c = null;
                    long total_traffic = 0;
                    int day_start = 0;
                    boolean warnSpeedtestCellular = false;

                    SharedPreferences preferences = Prefs.getPrefs();
                    SharedPreferences.Editor editor = preferences.edit();

                    // Each read has its own try, so a missing Configuration table or an unparsable
                    // value keeps the default and the upgrade continues.
                    try {
                        c = db.rawQuery( "SELECT sValue FROM Configuration WHERE sParameter = 'Traffic_Limit'", null );
                        if ( c.moveToFirst() ) {
                            total_traffic = Long.parseLong( c.getString( 0 ) );
                        }
                    }
                    catch ( Exception ignored ) {
                    }
                    finally {
                        if ( c != null ) {
                            c.close();
                        }
                    }

                    try {
                        c = db.rawQuery( "SELECT sValue FROM Configuration WHERE sParameter = 'Start_Day'", null );
                        if ( c.moveToFirst() ) {
                            day_start = Integer.parseInt( c.getString( 0 ) );
                        }
                    }
                    catch ( Exception ignored ) {
                    }
                    finally {
                        if ( c != null ) {
                            c.close();
                        }
                    }

                    try {
                        c = db.rawQuery( "SELECT sValue FROM Configuration WHERE sParameter = 'WarnSpeedtestCellular'", null );
                        if ( c.moveToFirst() ) {
                            warnSpeedtestCellular = Boolean.parseBoolean( c.getString( 0 ) );
                        }
                    }
                    catch ( Exception ignored ) {
                    }
                    finally {
                        if ( c != null ) {
                            c.close();
                        }
                    }

                    editor.apply();

                    // The old table is dropped only after all three reads have finished.
                    db.execSQL( "DROP TABLE IF EXISTS Configuration" );
                }
                break;
                case 5: {
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN website STRING" );
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN website_size INTEGER DEFAULT 0" );
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN website_time INTEGER DEFAULT 0" );

                }
                break;

                case 6: {
                    db.execSQL( "ALTER TABLE TraceEntries ADD COLUMN usagetime LONG DEFAULT -1" );
                    db.execSQL( "ALTER TABLE TraceEntries ADD COLUMN transfercounter INTEGER DEFAULT 0" );
                    db.execSQL( "ALTER TABLE TraceEntries ADD COLUMN lasttransfer BOOLEAN DEFAULT false" );
                }
                break;

                case 7: {
                    db.execSQL( "CREATE TABLE IF NOT EXISTS ConnectTest(id INTEGER PRIMARY KEY, dtTs LONG, sNwOp STRING, iNwType INTEGER, sCell STRING, iLoc LONG, iSignal INTEGER, iDelay INTEGER)" );
                }
                break;
                case 8: {
                    db.execSQL( "CREATE TABLE IF NOT EXISTS QOS(id INTEGER PRIMARY KEY, dtDay INTEGER, iInService INTEGER, iOutofService INTEGER, iEmergencyOnly INTEGER)" );
                }
                break;
                case 9: {
                    db.execSQL( "ALTER TABLE QOS ADD COLUMN iPowerOff INTEGER DEFAULT 0" );
                }
                break;
                case 10: {
                    db.execSQL( "CREATE TABLE IF NOT EXISTS TotalTraffic(iDay INTEGER PRIMARY KEY, rxmobile LONG, txmobile LONG, rxwifi LONG, txwifi LONG)" );
                }
                break;
                case 11: {
                    // SQLite cannot change a primary key in place, so the table is copied to a
                    // temp table keyed by (iDay, iType), dropped, recreated and filled back. The
                    // added iType gives existing rows 1, the type saveTotalTraffic and
                    // loadTotalTraffic use.
                    db.execSQL( "ALTER TABLE TotalTraffic ADD COLUMN iType INTEGER DEFAULT 1; " );
                    db.execSQL( "CREATE TABLE TotalTraffic_temp (iDay INTEGER, rxmobile LONG, txmobile LONG, rxwifi LONG, txwifi LONG, iType INTEGER,  PRIMARY KEY (iDay,iType)); " );
                    db.execSQL( "INSERT INTO TotalTraffic_temp SELECT * FROM TotalTraffic;" );
                    db.execSQL( "DROP TABLE TotalTraffic;" );
                    db.execSQL( "CREATE TABLE TotalTraffic (iDay INTEGER, rxmobile LONG, txmobile LONG, rxwifi LONG, txwifi LONG, iType INTEGER, PRIMARY KEY(iDay,iType));" );
                    db.execSQL( "INSERT INTO TotalTraffic SELECT * FROM TotalTraffic_temp;" );
                    db.execSQL( "DROP TABLE TotalTraffic_temp;" );

                }
                break;
                case 12: {
                    db.execSQL( "CREATE TABLE IF NOT EXISTS CdrStatistics(dtTs LONG, iType INTEGER, iDir INTEGER, iValue INTEGER, PRIMARY KEY (dtTs, iType, iDir))" );
                }
                break;
                case 13: {
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN feedback_dl INTEGER DEFAULT 0" );
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN feedback_ul INTEGER DEFAULT 0" );
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN feedback_ping INTEGER DEFAULT 0" );
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN networkdetail STRING" );
                }
                break;
                case 14: {
                    db.execSQL( "ALTER TABLE TxMessages ADD COLUMN iZone INTEGER" );
                    db.execSQL( "ALTER TABLE TxMessages ADD COLUMN iType INTEGER" );

                }
                break;
                case 15:
                case 17:
                case 21:
                    // no schema changes in these versions
                    break;
                case 16: {
                    db.execSQL( "CREATE TABLE IF NOT EXISTS SchedTasks(id INTEGER PRIMARY KEY, sType STRING, sName STRING, sIdentifier STRING, dtStart LONG, dtEnd LONG, sData STRING)" );
                }
                break;
                case 18: {
                    db.execSQL( "CREATE TABLE IF NOT EXISTS SignalStrength(date INTEGER, id INTEGER, dBm_value INTEGER, count INTEGER, PRIMARY KEY ( date, id, dBm_value) )");
                }
                break;
                case 19: {
                    db.execSQL( "CREATE TABLE IF NOT EXISTS FT(date INTEGER, starts INTEGER, duration INTEGER, name STRING, uid INTEGER, PRIMARY KEY (date, name) )");
                }
                break;
                case 20: {
                    db.execSQL( "ALTER TABLE SchedTasks ADD COLUMN iState INTEGER" );
                }
                break;
                case 22: {
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN networktype INTEGER DEFAULT 0" );
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN networksubtype INTEGER DEFAULT 0" );
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN networkprovider STRING" );
                }
                break;
                case 23: {
                    db.execSQL( "ALTER TABLE ConnectTest ADD COLUMN iResponseCode INTEGER DEFAULT -1" );
                    db.execSQL( "ALTER TABLE ConnectTest ADD COLUMN iErrorCode INTEGER DEFAULT 0" );
                }
                break;

                case 24: {
                    db.execSQL( "CREATE TABLE IF NOT EXISTS Battery(ts INTEGER, level INTEGER, status INTEGER, voltage INTEGER, temperature INTEGER, display INTEGER, dozemode INTEGER, powersavemode INTEGER, PRIMARY KEY (ts) )");
                }
                break;

                case 25: {

                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN videotitle TEXT" );
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN videoqual TEXT" );
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN videores TEXT" );
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN videolength INTEGER DEFAULT -1" );
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN videoloadtime INTEGER DEFAULT -1" );
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN videothroughput REAL DEFAULT -1" );
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN videodata INTEGER DEFAULT -1" );
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN videostallcnt INTEGER DEFAULT -1" );
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN videostalltime INTEGER DEFAULT -1" );
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN videofbstalltime INTEGER DEFAULT -1" );
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN videofbloadtime INTEGER DEFAULT -1" );
                    // Default 31 sets bits 0x01 through 0x10 of the value bindSpeedtest packs, so
                    // existing rows get flag0 to flag4 on and flag5 off.
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN config INTEGER DEFAULT 31" );
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN videofbthroughput INTEGER DEFAULT -1" );
                }
                break;

                case 26: {
                    db.execSQL( "CREATE TABLE IF NOT EXISTS RATDuration(ts INTEGER, rat INTEGER, display INTEGER, duration INTEGER, PRIMARY KEY (ts,rat,display) )");
                }
                break;


                case 27: {
                    db.execSQL( "ALTER TABLE ConnectTest ADD COLUMN iNwTypePre INTEGER DEFAULT 0" );
                }
                break;

                case 28: {
                    db.execSQL( "DROP TABLE IF EXISTS TraceApps" );
                }
                break;

                case 29: {
                    db.execSQL( "ALTER TABLE Battery ADD COLUMN batteryoptimization INTEGER DEFAULT 0" );
                }
                break;

                case 30: {
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN throughputcalc INTEGER DEFAULT 0" );
                }
                break;

                case 31: {
                    db.execSQL( "CREATE TABLE IF NOT EXISTS AppDataBuckets(uid INTEGER, startTs INTEGER, endTs INTEGER, rxBytes INTEGER, txBytes INTEGER, roaming INTEGER, state INTEGER, technology INTEGER, PRIMARY KEY (uid,startTs,roaming,state,technology) )");
                }
                break;

                case 32: {
                    // Rows that existed before this step are marked synthetic by the default of 1.
                    db.execSQL( "ALTER TABLE AppDataBuckets ADD COLUMN synthetic INTEGER DEFAULT 1" );
                }
                break;

                case 33: {
                    db.execSQL( "CREATE TABLE IF NOT EXISTS IADQueryResults(speedtest_id INTEGER, device_model STRING, downlink_bitrate INTEGER, uplink_bitrate INTEGER, query_type INTEGER, PRIMARY KEY (speedtest_id) )");
                }
                break;

                case 34: {
                    // Empties FeedbackTickets; the table itself is kept.
                    db.delete("FeedbackTickets",null, null);
                }
                break;

                case 35: {
                    db.execSQL( "CREATE TABLE IF NOT EXISTS RemoteTaskIds(id LONG, maxAgeInSec LONG, lastRunTsMs LONG, PRIMARY KEY (id) )");
                }
                break;

                case 36: {
                    // Existing speed tests get the user-initiated trigger id as their type.
                    db.execSQL( "ALTER TABLE Speedtest ADD COLUMN type INTEGER DEFAULT " + TriggerMode.USER_INITIATED.id);
                }
                break;


                // Step 37 changes nothing but still advances the chain to the next version.
                case 37: {
                }
                break;

                case 38: {
                    boolean exists = false;
                    // clear the table's content if it already exists
                    Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='" + TABLE_NETWORK_SERVICE_STATES + "'", null);
                    if(cursor.getCount()>0) {
                        exists = true;
                    } else {
                        cursor.close();
                    }
                    if (exists) {
                        db.delete(TABLE_NETWORK_SERVICE_STATES, null, null);
                    }
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NETWORK_SERVICE_STATES + "(ts LONG, state INTEGER, subscriptionId INTEGER, mcc INTEGER, mnc INTEGER, nwtype INTEGER, PRIMARY KEY (ts, subscriptionId) )");
                }
                break;

                default:
                    // Reached for version 39 and above, which stops the recursion.
                    return;
            }

            onUpgrade( db, oldVersion + 1, newVersion );
        }
    }

    /**
     * Works as an upsert keyed by sIdentifier: every row with this identifier is updated, and a
     * new row is inserted only if none was.
     */
    public void saveSchedTask( String type, String name, String identifier, long start, long end, String data, int state ) {
        ContentValues values = new ContentValues( 7 );
        values.put( "sType", type );
        values.put( "sName", name );
        values.put( "sIdentifier", identifier );
        values.put( "dtStart", start );
        values.put( "dtEnd", end );
        // data must be non-null. Its bytes are changed in place by ByteUtils.encodeWithCrcTable
        // with a fixed constant and then Base64-encoded without line breaks; readSchedTask decodes
        // Base64 and applies ByteUtils.xorWithCrcTable with the same constant.
        byte[] bytes = data.getBytes();
        ByteUtils.encodeWithCrcTable( bytes, 0, bytes.length, -8526607216885045059L );
        byte[] encoded = Base64.encode( bytes, Base64.NO_WRAP );
        values.put( "sData", new String( encoded ) );
        values.put( "iState", state );
        int updated = 0;
        try {
            updated = database.update( TABLE_SCHED_TASKS, values, "sIdentifier = ?", new String[]{ identifier } );
        }
        catch ( Exception e ) {
            logError( e );
        }
        // A failed update also leads to an insert attempt.
        if ( updated <= 0 ) {
            try {
                database.insert( TABLE_SCHED_TASKS, null, values );
            }
            catch ( Exception e ) {
                logError( e );
            }
        }
    }

    /**
     * Deletes rows whose dtEnd is before the given time and returns the count, which is also 0 on
     * failure.
     */
    public int deleteExpiredSchedTasks( long before ) {
        int deleted = 0;
        try {
            deleted = database.delete( TABLE_SCHED_TASKS, "dtEnd < ? ", new String[]{ String.valueOf( before ) } );
        }
        catch ( Exception e ) {
            logError( e );
        }
        return deleted;
    }

    /**
     * Deletes the scheduled tasks matching all given criteria; empty strings, values <= 0 and a state of -1 are ignored.
     */
    public int deleteSchedTasks( String type, String name, String identifier, long startAfter, long endBefore, int state ) {
        List<String[]> conditions = new ArrayList<>();
        int deleted = 0;
        // type, name and identifier must be non-null; an empty string leaves that criterion out.
        if ( type.length() > 0 ) {
            conditions.add( new String[]{ "sType = ?", type } );
        }
        if ( name.length() > 0 ) {
            conditions.add( new String[]{ "sName = ?", name } );
        }
        if ( identifier.length() > 0 ) {
            conditions.add( new String[]{ "sIdentifier = ?", identifier } );
        }
        if ( startAfter > 0L ) {
            conditions.add( new String[]{ "dtStart > ?", String.valueOf( startAfter ) } );
        }
        if ( endBefore > 0L ) {
            conditions.add( new String[]{ "dtEnd < ?", String.valueOf( endBefore ) } );
        }
        if ( state != -1 ) {
            conditions.add( new String[]{ "iState = ?", String.valueOf( state ) } );
        }
        int size = conditions.size();
        String[] args = new String[size];
        String where = "";
        // Example: only type "a" and state 2 given produce the where clause "sType = ? AND iState
        // = ?" with args {"a", "2"}.
        for ( int i = 0; i < size; i++ ) {
            String[] condition = conditions.get( i );
            if ( i == 0 ) {
                where = condition[0];
            } else {
                where = where + " AND " + condition[0];
            }
            args[i] = condition[1];
        }
        try {
            // With no criteria the where clause is empty, which SQLiteDatabase.delete treats as no
            // filter, so every row is deleted.
            deleted = database.delete( TABLE_SCHED_TASKS, where, args );
        }
        catch ( Exception e ) {
            logError( e );
        }
        return deleted;
    }

    public List<Task> loadSchedTasks( long from, long to ) {
        List<Task> list = new ArrayList<Task>();
        Cursor c = null;
        try {
            // Overlap test: a task is returned if it ends at or after from and starts before to;
            // both bounds are longs concatenated into the SQL.
            String sql = "SELECT * FROM SchedTasks WHERE dtEnd >= " + from + " AND dtStart < " + to;
            c = database.rawQuery( sql, null );
            int count = c.getCount();
            if ( count > 0 && c.moveToFirst() ) {
                do {
                    // A row that fails to decode or parse throws out of the loop; the error is
                    // logged and only the tasks read before it are returned.
                    Task task = readSchedTask( c );
                    list.add( task );
                }
                while ( c.moveToNext() );
            }
        }
        catch ( Exception e ) {
            logError( e );
        }
        finally {
            if ( c != null ) {
                c.close();
            }
        }
        return list;
    }

    public final Task readSchedTask( Cursor c ) throws JSONException {
        // Column 6 is sData and column 7 is iState in the table's creation order; the stored state
        // is handed to the task as its attempt count.
        String data = c.getString( 6 );
        // Undoes the Base64 step of saveSchedTask, then runs ByteUtils.xorWithCrcTable with the
        // same constant before parsing the text as JSON.
        byte[] decoded = Base64.decode( data.getBytes(), Base64.NO_WRAP );
        ByteUtils.xorWithCrcTable(decoded,0,decoded.length,-8526607216885045059L);
        String s = new String(decoded);
        JSONObject json = new JSONObject( s );
        Task task = new TaskParser().parseTask( json );
        task.setAttempts( c.getInt( 7 ) );
        return task;
    }

    public List<RemoteTaskId> loadRemoteTasks() {
        List<RemoteTaskId> ids = new ArrayList<>();

        Cursor c = null;
        try {
            c = queryTable( TABLE_REMOTE_TASK_IDS, null, null, null, null, null, null, null );

            int count = c.getCount();
            if ( count > 0 ) {
                c.moveToFirst();

                do {
                    // Columns in table order: id, maxAgeInSec, lastRunTsMs.
                    long taskId = c.getLong( 0 );
                    long maxAgeInSec = c.getLong( 1 );
                    long lastTimeProcessed = c.getLong( 2 );

                    RemoteTaskId remoteTaskId = new RemoteTaskId(taskId, maxAgeInSec, lastTimeProcessed);

                    ids.add(remoteTaskId);

                } while ( c.moveToNext() );
            }

        } catch ( Exception e ) {
            logError( e );
        }

        finally {
            if ( c != null )
                c.close();
        }
        return ids;
    }

    public void saveRemoteTasks( List<RemoteTaskId> remoteIds ) {
        // A null or empty list returns early, so the stored ids are kept rather than cleared.
        if ( remoteIds == null || remoteIds.isEmpty() )
            return;

        try {
            database.beginTransaction();
            try {

                // The whole table is replaced; a failing insert, such as a repeated task id
                // hitting the primary key, rolls back the delete as well.
                database.delete( TABLE_REMOTE_TASK_IDS, null, null );

                for ( RemoteTaskId remoteId : remoteIds ) {

                    SQLiteStatement query = insertRemoteTaskId;

                    query.bindLong(1, remoteId.taskId);
                    query.bindLong(2, remoteId.maxAgeSec);
                    query.bindLong(3, remoteId.lastTimeProcessed);
                    query.execute();
                }

                database.setTransactionSuccessful();
            }
            catch ( Exception e ) {
                logError( e );
            }
            finally {
                database.endTransaction();
            }
        }
        catch ( Exception e ) {
            logError( e );
        }

    }

    // the task engine's names for the scheduled-task table

    public void addLog( String type, String tag, String name, long start, long end, String data, int state ) {
        // tag is stored as the identifier, which is the upsert key in saveSchedTask, and name as
        // sName.
        saveSchedTask( type, name, tag, start, end, data, state );
    }

    public void reportEvent( String type, String tag, String name, long start, long end, String data, int state ) {
        // Same storage as addLog: a second call with the same tag updates the existing row instead
        // of adding one.
        saveSchedTask( type, name, tag, start, end, data, state );
    }

    public List<Task> getTasksBetween( long from, long to ) {
        return loadSchedTasks( from, to );
    }

    public int deleteTasksBefore( long before ) {
        return deleteExpiredSchedTasks( before );
    }

    /**
     * Arguments and empty-value rules are those of deleteSchedTasks, including that no criteria at
     * all deletes every row.
     */
    public int delete( String type, String name, String identifier, long startAfter, long endBefore, int state ) {
        return deleteSchedTasks( type, name, identifier, startAfter, endBefore, state );
    }

    /**
     * code is the value stored in AppDataBuckets.technology and used as the filter by
     * saveDataBuckets and loadDataBuckets.
     */
    public enum NetworkKind {
        MOBILE( 0 ),
        WIFI( 1 );

        public final int code;

        private NetworkKind( int code ) {
            this.code = code;
        }
    }
}

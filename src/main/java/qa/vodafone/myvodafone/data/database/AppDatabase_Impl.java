/*
 * Implements a Room database holding one table of enterprise contacts, with the schema fixed at
 * version 1. Room calls createOpenHelper with its configuration. The anonymous delegate then
 * creates, drops, validates and opens the table, and runs any registered callbacks, reading the
 * inherited mCallbacks and writing mDatabase through join points named after accessors. The DAO is
 * built lazily and cached in a volatile field. Most method bodies first build an AspectJ join
 * point, hand any throwable to ErrorReporter with it and rethrow it, so callers still see the
 * original exception.
 */
package qa.vodafone.myvodafone.data.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.core.ErrorReporter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.contacts.dao.CloudEnterpriseContactDao;
import app.contacts.dao.CloudEnterpriseContactDaoImpl;

import java.lang.invoke.MethodHandles;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each access…Point describes one read or write of inherited database state made from inside
     * the anonymous delegate. The delegate passes it to Factory.makeJP with null this and target
     * and the database as argument, so a failure there is reported under the accessor rather than
     * under the delegate method.
     */
    public static JoinPoint.StaticPart access000Point;
    public static JoinPoint.StaticPart access100Point;
    public static JoinPoint.StaticPart access200Point;
    public static JoinPoint.StaticPart access300Point;
    public static JoinPoint.StaticPart access400Point;
    public static JoinPoint.StaticPart access500Point;
    public static JoinPoint.StaticPart access602Point;
    public static JoinPoint.StaticPart access700Point;
    public static JoinPoint.StaticPart access800Point;
    public static JoinPoint.StaticPart access900Point;
    public static JoinPoint.StaticPart access1000Point;
    public static JoinPoint.StaticPart createInvalidationTrackerPoint;
    public static JoinPoint.StaticPart createOpenHelperPoint;
    public static JoinPoint.StaticPart getCloudEnterpriseContactDaoPoint;
    public static JoinPoint.StaticPart getRequiredTypeConvertersPoint;
    /**
     * Written only inside the synchronized block of getCloudEnterpriseContactDao. It is volatile
     * so a thread taking the unsynchronized fast path sees a fully constructed DAO, never a
     * half-built one.
     */
    public volatile CloudEnterpriseContactDao cloudEnterpriseContactDao;

    // AspectJ join point static parts, one per woven method or synthetic accessor.
    static {
        // One factory serves every static part below. Each part records a signature string and the
        // source name, and is built once when the class loads, so the per-call makeJP calls only
        // pair it with runtime arguments.
        Factory factory = new Factory("AppDatabase_Impl.java", AppDatabase_Impl.class);
        createOpenHelperPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "createOpenHelper", "qa.vodafone.myvodafone.data.database.AppDatabase_Impl",
                "androidx.room.DatabaseConfiguration", "configuration", "",
                "androidx.sqlite.db.SupportSQLiteOpenHelper"), 35);
        createInvalidationTrackerPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "createInvalidationTracker", "qa.vodafone.myvodafone.data.database.AppDatabase_Impl", "", "",
                "", "androidx.room.InvalidationTracker"), 111);
        access500Point = factory.makeSJP("method-execution",
                factory.makeMethodSig("1008", "access$500", "qa.vodafone.myvodafone.data.database.AppDatabase_Impl",
                "qa.vodafone.myvodafone.data.database.AppDatabase_Impl", "x0", "", "java.util.List"), 30);
        access602Point = factory.makeSJP("method-execution",
                factory.makeMethodSig("1008", "access$602", "qa.vodafone.myvodafone.data.database.AppDatabase_Impl",
                "qa.vodafone.myvodafone.data.database.AppDatabase_Impl:androidx.sqlite.db.SupportSQLiteDatabase",
                "x0:x1", "", "androidx.sqlite.db.SupportSQLiteDatabase"), 30);
        access700Point = factory.makeSJP("method-execution",
                factory.makeMethodSig("1008", "access$700", "qa.vodafone.myvodafone.data.database.AppDatabase_Impl",
                "qa.vodafone.myvodafone.data.database.AppDatabase_Impl:androidx.sqlite.db.SupportSQLiteDatabase",
                "x0:x1", "", "void"), 30);
        access800Point = factory.makeSJP("method-execution",
                factory.makeMethodSig("1008", "access$800", "qa.vodafone.myvodafone.data.database.AppDatabase_Impl",
                "qa.vodafone.myvodafone.data.database.AppDatabase_Impl", "x0", "", "java.util.List"), 30);
        access900Point = factory.makeSJP("method-execution",
                factory.makeMethodSig("1008", "access$900", "qa.vodafone.myvodafone.data.database.AppDatabase_Impl",
                "qa.vodafone.myvodafone.data.database.AppDatabase_Impl", "x0", "", "java.util.List"), 30);
        access1000Point = factory.makeSJP("method-execution",
                factory.makeMethodSig("1008", "access$1000", "qa.vodafone.myvodafone.data.database.AppDatabase_Impl",
                "qa.vodafone.myvodafone.data.database.AppDatabase_Impl", "x0", "", "java.util.List"), 30);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "clearAllTables", "qa.vodafone.myvodafone.data.database.AppDatabase_Impl", "", "", "", "void"),
                118);
        getRequiredTypeConvertersPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "getRequiredTypeConverters", "qa.vodafone.myvodafone.data.database.AppDatabase_Impl", "", "",
                "", "java.util.Map"), 135);
        getCloudEnterpriseContactDaoPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCloudEnterpriseContactDao", "qa.vodafone.myvodafone.data.database.AppDatabase_Impl", "",
                "", "", "qa.vodafone.myvodafone.data.dao.CloudEnterpriseContactDao"), 142);
        access000Point = factory.makeSJP("method-execution",
                factory.makeMethodSig("1008", "access$000", "qa.vodafone.myvodafone.data.database.AppDatabase_Impl",
                "qa.vodafone.myvodafone.data.database.AppDatabase_Impl", "x0", "", "java.util.List"), 30);
        access100Point = factory.makeSJP("method-execution",
                factory.makeMethodSig("1008", "access$100", "qa.vodafone.myvodafone.data.database.AppDatabase_Impl",
                "qa.vodafone.myvodafone.data.database.AppDatabase_Impl", "x0", "", "java.util.List"), 30);
        access200Point = factory.makeSJP("method-execution",
                factory.makeMethodSig("1008", "access$200", "qa.vodafone.myvodafone.data.database.AppDatabase_Impl",
                "qa.vodafone.myvodafone.data.database.AppDatabase_Impl", "x0", "", "java.util.List"), 30);
        access300Point = factory.makeSJP("method-execution",
                factory.makeMethodSig("1008", "access$300", "qa.vodafone.myvodafone.data.database.AppDatabase_Impl",
                "qa.vodafone.myvodafone.data.database.AppDatabase_Impl", "x0", "", "java.util.List"), 30);
        access400Point = factory.makeSJP("method-execution",
                factory.makeMethodSig("1008", "access$400", "qa.vodafone.myvodafone.data.database.AppDatabase_Impl",
                "qa.vodafone.myvodafone.data.database.AppDatabase_Impl", "x0", "", "java.util.List"), 30);
    }

    /**
     * Builds a RoomOpenHelper around the anonymous delegate and wraps it in the platform open
     * helper made by the configured factory. Any throwable, including the IllegalArgumentException
     * for a null context, is reported under createOpenHelperPoint and rethrown.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        JoinPoint joinPoint = Factory.makeJP(createOpenHelperPoint, this, this, databaseConfiguration);
        try {
            // Delegate(1) fixes the schema version at 1. The two strings passed after the delegate
            // are the identity hashes that RoomOpenHelper compares with the value kept in
            // room_master_table when it opens an existing file.
            RoomOpenHelper openHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
                public JoinPoint.StaticPart createAllTablesPoint;
                public JoinPoint.StaticPart dropAllTablesPoint;
                public JoinPoint.StaticPart onCreatePoint;
                public JoinPoint.StaticPart onOpenPoint;
                public JoinPoint.StaticPart onPostMigratePoint;
                public JoinPoint.StaticPart onPreMigratePoint;
                public JoinPoint.StaticPart onValidateSchemaPoint;

                {
                    // lookupClass() yields the anonymous delegate class itself, so these seven
                    // static parts are attributed to it rather than to AppDatabase_Impl.
                    Factory factory = new Factory("AppDatabase_Impl.java", MethodHandles.lookup().lookupClass());
                    createAllTablesPoint = factory.makeSJP("method-execution",
                            factory.makeMethodSig("1", "createAllTables", "qa.vodafone.myvodafone.data.database.AppDatabase_Impl$1",
                            "androidx.sqlite.db.SupportSQLiteDatabase", "_db", "", "void"), 38);
                    dropAllTablesPoint = factory.makeSJP("method-execution",
                            factory.makeMethodSig("1", "dropAllTables", "qa.vodafone.myvodafone.data.database.AppDatabase_Impl$1",
                            "androidx.sqlite.db.SupportSQLiteDatabase", "_db", "", "void"), 45);
                    onCreatePoint = factory.makeSJP("method-execution",
                            factory.makeMethodSig("4", "onCreate", "qa.vodafone.myvodafone.data.database.AppDatabase_Impl$1",
                            "androidx.sqlite.db.SupportSQLiteDatabase", "_db", "", "void"), 55);
                    onOpenPoint = factory.makeSJP("method-execution",
                            factory.makeMethodSig("1", "onOpen", "qa.vodafone.myvodafone.data.database.AppDatabase_Impl$1",
                            "androidx.sqlite.db.SupportSQLiteDatabase", "_db", "", "void"), 64);
                    onPreMigratePoint = factory.makeSJP("method-execution",
                            factory.makeMethodSig("1", "onPreMigrate", "qa.vodafone.myvodafone.data.database.AppDatabase_Impl$1",
                            "androidx.sqlite.db.SupportSQLiteDatabase", "_db", "", "void"), 75);
                    onPostMigratePoint = factory.makeSJP("method-execution",
                            factory.makeMethodSig("1", "onPostMigrate", "qa.vodafone.myvodafone.data.database.AppDatabase_Impl$1",
                            "androidx.sqlite.db.SupportSQLiteDatabase", "_db", "", "void"), 80);
                    onValidateSchemaPoint = factory.makeSJP("method-execution",
                            factory.makeMethodSig("4", "onValidateSchema", "qa.vodafone.myvodafone.data.database.AppDatabase_Impl$1",
                            "androidx.sqlite.db.SupportSQLiteDatabase", "_db", "",
                            "androidx.room.RoomOpenHelper$ValidationResult"), 84);
                }

                // Runs when the database file is first created. IF NOT EXISTS keeps the statements
                // harmless if the tables are already there, and AUTOINCREMENT stops SQLite from
                // reusing a contact_id after its row is deleted.
                @Override
                public void createAllTables(SupportSQLiteDatabase _db) {
                    JoinPoint joinPoint = Factory.makeJP(createAllTablesPoint, this, this, _db);
                    try {
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `cloud_enterprise_contact_table` (`contact_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_msisdn` TEXT NOT NULL, `contact_msisdn` TEXT NOT NULL, `contact_name` TEXT NOT NULL)");
                        // The hash written into room_master_table must equal the first hash string
                        // given to RoomOpenHelper below. If the schema changes, both must change
                        // together, or the next open will find a mismatch.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd76610633af7e0cf1e71febc4fbfc1bc')");
                    } catch (Throwable e) {
                        ErrorReporter.aspectOf().reportError(joinPoint, e);
                        throw e;
                    }
                }

                // Used for destructive migration. It drops only the contact table and then
                // notifies every registered callback through onDestructiveMigration with the same
                // database handle.
                @Override
                public void dropAllTables(SupportSQLiteDatabase _db) {
                    JoinPoint joinPoint = Factory.makeJP(dropAllTablesPoint, this, this, _db);
                    try {
                        _db.execSQL("DROP TABLE IF EXISTS `cloud_enterprise_contact_table`");
                        AppDatabase_Impl callbacksDatabase = AppDatabase_Impl.this;
                        // The null this and target mirror a static accessor taking the database as
                        // its one argument. The same pattern repeats for every mCallbacks read
                        // below.
                        JoinPoint callbacksPoint = Factory.makeJP(AppDatabase_Impl.access000Point, null, null, callbacksDatabase);
                        List<? extends RoomDatabase.Callback> callbacks;
                        try {
                            callbacks = callbacksDatabase.mCallbacks;
                        } catch (Throwable e) {
                            ErrorReporter.aspectOf().reportError(callbacksPoint, e);
                            throw e;
                        }
                        // mCallbacks is null when no callbacks were registered. In that case the
                        // loop is skipped and dropping the table is the only effect.
                        if (callbacks != null) {
                            AppDatabase_Impl sizeDatabase = AppDatabase_Impl.this;
                            JoinPoint sizePoint = Factory.makeJP(AppDatabase_Impl.access100Point, null, null, sizeDatabase);
                            List<? extends RoomDatabase.Callback> sizedCallbacks;
                            try {
                                sizedCallbacks = sizeDatabase.mCallbacks;
                            } catch (Throwable e) {
                                ErrorReporter.aspectOf().reportError(sizePoint, e);
                                throw e;
                            }
                            // The size is read once, so the loop bound is fixed before any
                            // callback runs. The list itself is fetched again for each index.
                            int size = sizedCallbacks.size();
                            for (int i = 0; i < size; i++) {
                                AppDatabase_Impl itemDatabase = AppDatabase_Impl.this;
                                JoinPoint itemPoint = Factory.makeJP(AppDatabase_Impl.access200Point, null, null, itemDatabase);
                                List<? extends RoomDatabase.Callback> itemCallbacks;
                                try {
                                    itemCallbacks = itemDatabase.mCallbacks;
                                } catch (Throwable e) {
                                    ErrorReporter.aspectOf().reportError(itemPoint, e);
                                    throw e;
                                }
                                // Each index fetches mCallbacks again under its own join point.
                                // With three callbacks this builds three access200Point join
                                // points and makes three onDestructiveMigration calls, in list
                                // order.
                                itemCallbacks.get(i).onDestructiveMigration(_db);
                            }
                        }
                    } catch (Throwable e) {
                        // A failure inside a nested accessor try is reported there, rethrown, and
                        // caught here. It then reaches reportError a second time with this
                        // method's join point, so one exception produces two reports.
                        ErrorReporter.aspectOf().reportError(joinPoint, e);
                        throw e;
                    }
                }

                // Does no table work of its own. RoomOpenHelper has already run createAllTables
                // before calling this, so callbacks see the new tables when their onCreate runs.
                @Override
                public void onCreate(SupportSQLiteDatabase _db) {
                    JoinPoint joinPoint = Factory.makeJP(onCreatePoint, this, this, _db);
                    try {
                        AppDatabase_Impl callbacksDatabase = AppDatabase_Impl.this;
                        JoinPoint callbacksPoint = Factory.makeJP(AppDatabase_Impl.access300Point, null, null, callbacksDatabase);
                        List<? extends RoomDatabase.Callback> callbacks;
                        try {
                            callbacks = callbacksDatabase.mCallbacks;
                        } catch (Throwable e) {
                            ErrorReporter.aspectOf().reportError(callbacksPoint, e);
                            throw e;
                        }
                        if (callbacks != null) {
                            AppDatabase_Impl sizeDatabase = AppDatabase_Impl.this;
                            JoinPoint sizePoint = Factory.makeJP(AppDatabase_Impl.access400Point, null, null, sizeDatabase);
                            List<? extends RoomDatabase.Callback> sizedCallbacks;
                            try {
                                sizedCallbacks = sizeDatabase.mCallbacks;
                            } catch (Throwable e) {
                                ErrorReporter.aspectOf().reportError(sizePoint, e);
                                throw e;
                            }
                            int size = sizedCallbacks.size();
                            for (int i = 0; i < size; i++) {
                                AppDatabase_Impl itemDatabase = AppDatabase_Impl.this;
                                JoinPoint itemPoint = Factory.makeJP(AppDatabase_Impl.access500Point, null, null, itemDatabase);
                                List<? extends RoomDatabase.Callback> itemCallbacks;
                                try {
                                    itemCallbacks = itemDatabase.mCallbacks;
                                } catch (Throwable e) {
                                    ErrorReporter.aspectOf().reportError(itemPoint, e);
                                    throw e;
                                }
                                itemCallbacks.get(i).onCreate(_db);
                            }
                        }
                    } catch (Throwable e) {
                        ErrorReporter.aspectOf().reportError(joinPoint, e);
                        throw e;
                    }
                }

                // The order matters. The handle is stored first, then the invalidation tracker is
                // initialised on it, and only then are callbacks run, so callback code finds both
                // the database and the tracker ready.
                @Override
                public void onOpen(SupportSQLiteDatabase _db) {
                    JoinPoint joinPoint = Factory.makeJP(onOpenPoint, this, this, _db);
                    try {
                        AppDatabase_Impl openedDatabase = AppDatabase_Impl.this;
                        JoinPoint setDatabasePoint = Factory.makeJP(AppDatabase_Impl.access602Point, null, null, openedDatabase, _db);
                        try {
                            // Sets the inherited mDatabase field. The write is wrapped with
                            // access602Point, whose signature takes the database and the new
                            // handle.
                            openedDatabase.mDatabase = _db;
                        } catch (Throwable e) {
                            ErrorReporter.aspectOf().reportError(setDatabasePoint, e);
                            throw e;
                        }
                        AppDatabase_Impl trackerDatabase = AppDatabase_Impl.this;
                        JoinPoint trackerPoint = Factory.makeJP(AppDatabase_Impl.access700Point, null, null, trackerDatabase, _db);
                        try {
                            // Must follow the mDatabase write. The tracker is handed the same _db
                            // that was just stored, so both refer to one connection.
                            trackerDatabase.internalInitInvalidationTracker(_db);
                        } catch (Throwable e) {
                            ErrorReporter.aspectOf().reportError(trackerPoint, e);
                            throw e;
                        }
                        AppDatabase_Impl callbacksDatabase = AppDatabase_Impl.this;
                        JoinPoint callbacksPoint = Factory.makeJP(AppDatabase_Impl.access800Point, null, null, callbacksDatabase);
                        List<? extends RoomDatabase.Callback> callbacks;
                        try {
                            callbacks = callbacksDatabase.mCallbacks;
                        } catch (Throwable e) {
                            ErrorReporter.aspectOf().reportError(callbacksPoint, e);
                            throw e;
                        }
                        if (callbacks != null) {
                            AppDatabase_Impl sizeDatabase = AppDatabase_Impl.this;
                            JoinPoint sizePoint = Factory.makeJP(AppDatabase_Impl.access900Point, null, null, sizeDatabase);
                            List<? extends RoomDatabase.Callback> sizedCallbacks;
                            try {
                                sizedCallbacks = sizeDatabase.mCallbacks;
                            } catch (Throwable e) {
                                ErrorReporter.aspectOf().reportError(sizePoint, e);
                                throw e;
                            }
                            int size = sizedCallbacks.size();
                            for (int i = 0; i < size; i++) {
                                AppDatabase_Impl itemDatabase = AppDatabase_Impl.this;
                                JoinPoint itemPoint = Factory.makeJP(AppDatabase_Impl.access1000Point, null, null, itemDatabase);
                                List<? extends RoomDatabase.Callback> itemCallbacks;
                                try {
                                    itemCallbacks = itemDatabase.mCallbacks;
                                } catch (Throwable e) {
                                    ErrorReporter.aspectOf().reportError(itemPoint, e);
                                    throw e;
                                }
                                // Callbacks run last and in list order. A throwing callback stops
                                // the loop, leaves later callbacks uncalled, and is reported twice
                                // before it propagates.
                                itemCallbacks.get(i).onOpen(_db);
                            }
                        }
                    } catch (Throwable e) {
                        ErrorReporter.aspectOf().reportError(joinPoint, e);
                        throw e;
                    }
                }

                // Builds a join point and does nothing else. It has no try block, so nothing is
                // reported from here.
                @Override
                public void onPostMigrate(SupportSQLiteDatabase _db) {
                    Factory.makeJP(onPostMigratePoint, this, this, _db);
                }

                @Override
                public void onPreMigrate(SupportSQLiteDatabase _db) {
                    // Runs before Room applies migration steps. It removes FTS synchronisation
                    // triggers through DBUtil and reports and rethrows any failure.
                    JoinPoint joinPoint = Factory.makeJP(onPreMigratePoint, this, this, _db);
                    try {
                        DBUtil.dropFtsSyncTriggers(_db);
                    } catch (Throwable e) {
                        ErrorReporter.aspectOf().reportError(joinPoint, e);
                        throw e;
                    }
                }

                // Compares the table Room expects with what the opened file actually holds. A
                // false result carries a message with both descriptions; exceptions thrown while
                // reading are reported and rethrown.
                @Override
                public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                    JoinPoint joinPoint = Factory.makeJP(onValidateSchemaPoint, this, this, _db);
                    try {
                        // The initial capacity of 4 matches the four columns put below.
                        HashMap hashMap = new HashMap(4);
                        // Arguments are name, SQL type, not-null, primary-key position, default
                        // value and a final flag. Only contact_id has position 1; the 0 on the
                        // other columns keeps them out of the key.
                        hashMap.put("contact_id", new TableInfo.Column("contact_id", "INTEGER", true, 1, null, 1));
                        hashMap.put("account_msisdn", new TableInfo.Column("account_msisdn", "TEXT", true, 0, null, 1));
                        hashMap.put("contact_msisdn", new TableInfo.Column("contact_msisdn", "TEXT", true, 0, null, 1));
                        hashMap.put("contact_name", new TableInfo.Column("contact_name", "TEXT", true, 0, null, 1));
                        // The two empty sets mean the expected table has no foreign keys and no
                        // indices. An index or foreign key added in the file would make the
                        // comparison below fail.
                        TableInfo tableInfo = new TableInfo("cloud_enterprise_contact_table", hashMap, new HashSet(0), new HashSet(0));
                        // Reads the live schema of the table from the open database so the
                        // comparison uses the actual columns rather than the declared ones.
                        TableInfo existingTableInfo = TableInfo.read(_db, "cloud_enterprise_contact_table");
                        // TableInfo equality covers columns, keys and indices. For example, a file
                        // whose contact_name column allows NULL would differ only in the not-null
                        // flag and still fail.
                        if (!tableInfo.equals(existingTableInfo)) {
                            // The message names the table and its entity, then lists the Expected
                            // and Found descriptions on separate lines for diagnosis.
                            return new RoomOpenHelper.ValidationResult(false, "cloud_enterprise_contact_table(qa.vodafone.myvodafone.data.entities.CloudEnterpriseContactEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + existingTableInfo);
                        }
                        return new RoomOpenHelper.ValidationResult(true, null);
                    } catch (Throwable e) {
                        ErrorReporter.aspectOf().reportError(joinPoint, e);
                        throw e;
                    }
                }
            }, "d76610633af7e0cf1e71febc4fbfc1bc", "8a3bd712defec88565d5b687e13cb93a");
            // The context and name come from the configuration Room built. A null name is passed
            // through unchanged.
            Context context = databaseConfiguration.context;
            String str = databaseConfiguration.name;
            if (context != null) {
                // The two false flags are passed to the platform helper configuration as they
                // stand, alongside the context, name and RoomOpenHelper callback.
                return databaseConfiguration.sqliteOpenHelperFactory.create(new SupportSQLiteOpenHelper.Configuration(context, str, openHelper, false, false));
            }
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(joinPoint, e);
            throw e;
        }
    }

    /**
     * Empties the contact table and compacts the file. It builds no join point, so exceptions
     * propagate without a reporter call. assertNotMainThread rejects calls from the main thread
     * before any database work starts.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The DELETE runs inside a transaction. setTransactionSuccessful is reached only if
            // the DELETE does not throw; otherwise endTransaction rolls the change back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `cloud_enterprise_contact_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The finally block runs after commit or rollback. The full WAL checkpoint copies
            // logged pages into the main file before VACUUM, and the returned cursor is closed
            // right away because only its side effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. If clearAllTables was called within an
            // outer transaction, endTransaction leaves that outer one open, so the VACUUM is
            // skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Watches only cloud_enterprise_contact_table. The two empty maps mean there are no shadow
     * tables and no views to map onto underlying tables.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        JoinPoint joinPoint = Factory.makeJP(createInvalidationTrackerPoint, this, this);
        try {
            return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "cloud_enterprise_contact_table");
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(joinPoint, e);
            throw e;
        }
    }

    /**
     * Returns a map with one entry, from the DAO interface to the list of type converters it
     * needs.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        AppDatabase_Impl appDatabase_Impl = this;
        JoinPoint joinPoint = Factory.makeJP(getRequiredTypeConvertersPoint, appDatabase_Impl, appDatabase_Impl);
        try {
            HashMap hashMap = new HashMap();
            // The inner join point borrows the static part exposed by
            // CloudEnterpriseContactDaoImpl, so a failure building the list is reported under the
            // DAO's converter method.
            JoinPoint convertersPoint = Factory.makeJP(CloudEnterpriseContactDaoImpl.requiredConvertersPoint, null, null);
            List<Class<?>> converters;
            try {
                // The empty list means the DAO requires no type converters.
                converters = Collections.emptyList();
            } catch (Throwable e) {
                ErrorReporter.aspectOf().reportError(convertersPoint, e);
                throw e;
            }
            hashMap.put(CloudEnterpriseContactDao.class, converters);
            return hashMap;
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(joinPoint, e);
            throw e;
        }
    }

    /**
     * Creates the DAO on first use with double-checked locking and returns the same instance on
     * every later call.
     */
    @Override
    public CloudEnterpriseContactDao getCloudEnterpriseContactDao() {
        CloudEnterpriseContactDao cloudEnterpriseContactDao;
        AppDatabase_Impl appDatabase_Impl = this;
        JoinPoint joinPoint = Factory.makeJP(getCloudEnterpriseContactDaoPoint, appDatabase_Impl, appDatabase_Impl);
        try {
            // This fast path reads the volatile field without locking once the DAO exists.
            if (appDatabase_Impl.cloudEnterpriseContactDao != null) {
                return appDatabase_Impl.cloudEnterpriseContactDao;
            }
            // The lock is the database object itself, shared with any other code that synchronizes
            // on it. The second null check inside stops two racing first callers from each
            // building a DAO.
            synchronized (appDatabase_Impl) {
                if (appDatabase_Impl.cloudEnterpriseContactDao == null) {
                    appDatabase_Impl.cloudEnterpriseContactDao = new CloudEnterpriseContactDaoImpl(appDatabase_Impl);
                }
                // The result is copied to a local while still holding the lock, and that local is
                // what gets returned.
                cloudEnterpriseContactDao = appDatabase_Impl.cloudEnterpriseContactDao;
            }
            return cloudEnterpriseContactDao;
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(joinPoint, e);
            throw e;
        }
    }
}

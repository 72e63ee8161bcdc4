/*
 * Implements the contact DAO by hand against a Room database, and pairs each operation with an
 * AspectJ join point so that any exception is passed to ErrorReporter and then rethrown unchanged.
 * Writes go through Room adapters or a shared delete statement. Each write runs in its own
 * transaction, which commits only when setTransactionSuccessful is reached. Reads bind their
 * arguments into a pooled RoomSQLiteQuery, walk a Cursor and map its four columns into
 * CloudEnterpriseContactEntity objects. The constructor builds the adapters and the statement that
 * the write methods reuse, while the join-point descriptors are static and are built once when the
 * class loads.
 */
package app.contacts.dao;

import android.database.Cursor;

import app.entity.CloudEnterpriseContactEntity;
import app.core.ErrorReporter;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.List;

public final class CloudEnterpriseContactDaoImpl implements CloudEnterpriseContactDao {
    public final RoomDatabase database;
    /**
     * Holds the INSERT statement text and binds each entity into it; every insert call reuses this
     * adapter.
     */
    public final EntityInsertionAdapter<CloudEnterpriseContactEntity> insertionAdapter;
    /**
     * Binds an entity into the UPDATE, where contact_id fills both a SET column and the WHERE key.
     */
    public final EntityDeletionOrUpdateAdapter<CloudEnterpriseContactEntity> updateAdapter;
    /**
     * Pooled DELETE statement that delete acquires, binds and releases on every call.
     */
    public final SharedSQLiteStatement deleteStatement;

    public CloudEnterpriseContactDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CloudEnterpriseContactEntity>(database) {
            // Join-point descriptors for this adapter's own createQuery and bind, set once by the
            // instance initializer below.
            public JoinPoint.StaticPart createQueryPoint;
            public JoinPoint.StaticPart bindPoint;

            {
                // the anonymous class itself
                Factory factory = new Factory("CloudEnterpriseContactDao_Impl.java", MethodHandles.lookup().lookupClass());
                // Each descriptor records the method name, declaring type, parameter types and
                // names, and return type, which error reports carry.
                createQueryPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "createQuery", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl$1", "", "", "", "java.lang.String"), 38);
                bindPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "bind", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl$1", "androidx.sqlite.db.SupportSQLiteStatement:com.example.selfcare.data.entities.CloudEnterpriseContactEntity", "stmt:value", "", "void"), 43);
            }

            @Override
            public String createQuery() {
                Factory.makeJP(createQueryPoint, this, this);
                // nullif(?, 0) stores NULL instead of a zero id: an entity with id 0 is inserted
                // with contact_id NULL, while id 42 is stored as 42. OR ABORT makes a constraint
                // conflict fail this statement with an exception.
                return "INSERT OR ABORT INTO `cloud_enterprise_contact_table` (`contact_id`,`account_msisdn`,`contact_msisdn`,`contact_name`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CloudEnterpriseContactEntity value) {
                JoinPoint makeJP = Factory.makeJP(bindPoint, this, this, stmt, value);
                try {
                    // Bind positions must match the placeholder order in createQuery: 1 id, 2
                    // account MSISDN, 3 contact MSISDN, 4 name.
                    stmt.bindLong(1, value.getContactId());
                    // Each nullable string is bound as SQL NULL when absent, so the column stores
                    // NULL rather than text.
                    if (value.getAccountMsisdn() == null) {
                        stmt.bindNull(2);
                    } else {
                        stmt.bindString(2, value.getAccountMsisdn());
                    }
                    if (value.getContactMsisdn() == null) {
                        stmt.bindNull(3);
                    } else {
                        stmt.bindString(3, value.getContactMsisdn());
                    }
                    if (value.getName() == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, value.getName());
                    }
                } catch (Throwable th) {
                    // Reports the failure with the join point that describes this call and its
                    // arguments, then rethrows so the caller still sees it.
                    ErrorReporter.aspectOf().report(makeJP, th);
                    throw th;
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<CloudEnterpriseContactEntity>(database) {
            public JoinPoint.StaticPart createQueryPoint;
            public JoinPoint.StaticPart bindPoint;

            {
                // the anonymous class itself
                Factory factory = new Factory("CloudEnterpriseContactDao_Impl.java", MethodHandles.lookup().lookupClass());
                createQueryPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "createQuery", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl$2", "", "", "", "java.lang.String"), 64);
                bindPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "bind", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl$2", "androidx.sqlite.db.SupportSQLiteStatement:com.example.selfcare.data.entities.CloudEnterpriseContactEntity", "stmt:value", "", "void"), 69);
            }

            @Override
            public String createQuery() {
                Factory.makeJP(createQueryPoint, this, this);
                // The fifth placeholder is the WHERE key. If no row has that contact_id, the
                // update changes nothing and raises no error.
                return "UPDATE OR ABORT `cloud_enterprise_contact_table` SET `contact_id` = ?,`account_msisdn` = ?,`contact_msisdn` = ?,`contact_name` = ? WHERE `contact_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CloudEnterpriseContactEntity value) {
                JoinPoint makeJP = Factory.makeJP(bindPoint, this, this, stmt, value);
                try {
                    stmt.bindLong(1, value.getContactId());
                    if (value.getAccountMsisdn() == null) {
                        stmt.bindNull(2);
                    } else {
                        stmt.bindString(2, value.getAccountMsisdn());
                    }
                    if (value.getContactMsisdn() == null) {
                        stmt.bindNull(3);
                    } else {
                        stmt.bindString(3, value.getContactMsisdn());
                    }
                    if (value.getName() == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, value.getName());
                    }
                    // The same id is bound again for the WHERE clause, so an update can never move
                    // a row to a different contact_id.
                    stmt.bindLong(5, value.getContactId());
                } catch (Throwable th) {
                    ErrorReporter.aspectOf().report(makeJP, th);
                    throw th;
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            public JoinPoint.StaticPart createQueryPoint;

            {
                // the anonymous class itself
                Factory factory = new Factory("CloudEnterpriseContactDao_Impl.java", MethodHandles.lookup().lookupClass());
                createQueryPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "createQuery", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl$3", "", "", "", "java.lang.String"), 91);
            }

            @Override
            public String createQuery() {
                Factory.makeJP(createQueryPoint, this, this);
                // Its one placeholder is filled with the id by delete.
                return "DELETE FROM cloud_enterprise_contact_table WHERE contact_id = ?";
            }
        };
        new SharedSQLiteStatement(database) {
            public JoinPoint.StaticPart createQueryPoint;

            {
                // the anonymous class itself
                Factory factory = new Factory("CloudEnterpriseContactDao_Impl.java", MethodHandles.lookup().lookupClass());
                createQueryPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "createQuery", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl$4", "", "", "", "java.lang.String"), 98);
            }

            @Override
            public String createQuery() {
                Factory.makeJP(createQueryPoint, this, this);
                // Deletes every row in the table and takes no placeholders.
                return "DELETE FROM cloud_enterprise_contact_table";
            }
        };
    }

    /**
     * Static join-point descriptors, one per operation, built in the static initializer and passed
     * to Factory.makeJP on each call.
     */
    public static JoinPoint.StaticPart insertPoint;

    public static JoinPoint.StaticPart updatePoint;

    public static JoinPoint.StaticPart deletePoint;

    public static JoinPoint.StaticPart getMsisdnPoint;
    public static JoinPoint.StaticPart getAllMsisdnPoint;
    public static JoinPoint.StaticPart requiredConvertersPoint;

    static {
        // Runs once when the class loads, before any instance method can read these fields.
        Factory factory = new Factory("CloudEnterpriseContactDao_Impl.java", CloudEnterpriseContactDaoImpl.class);

        insertPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "insert", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl", "com.example.selfcare.data.entities.CloudEnterpriseContactEntity", "contact", "", "void"), 106);
        updatePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "update", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl", "com.example.selfcare.data.entities.CloudEnterpriseContactEntity", "contact", "", "void"), 118);
        deletePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "delete", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl", "long", "id", "", "void"), 130);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "clear", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl", "", "", "", "void"), 146);

        getMsisdnPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getMsisdn", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl", "java.lang.String:java.lang.String", "accountMsisdn:contactMsisdn", "", "com.example.selfcare.data.entities.CloudEnterpriseContactEntity"), 161);
        getAllMsisdnPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getAllMsisdn", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl", "java.lang.String", "accountMsisdn", "", "java.util.List"), 217);
        requiredConvertersPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getRequiredConverters", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl", "", "", "", "java.util.List"), 266);
    }

    /**
     * Inserts one entity in its own transaction. If the insert throws, the transaction is never
     * marked successful, so endTransaction rolls it back.
     */
    public void insert(CloudEnterpriseContactEntity contact) {
        JoinPoint makeJP = Factory.makeJP(insertPoint, this, this, contact);
        try {
            // Room's check that this blocking call is not made from inside a suspending
            // transaction.
            this.database.assertNotSuspendingTransaction();
            this.database.beginTransaction();
            try {

                this.insertionAdapter.insert(contact);
                // Success is marked only after the insert returns; an exception skips this line.
                this.database.setTransactionSuccessful();
            } finally {
                // endTransaction runs on every path, so the transaction is never left open.
                this.database.endTransaction();
            }
        } catch (Throwable th) {
            // Any Throwable, including SQLite constraint errors, is reported and rethrown
            // unchanged.
            ErrorReporter.aspectOf().report(makeJP, th);
            throw th;
        }
    }

    /**
     * Updates the row whose contact_id equals the entity's id, with the same transaction and error
     * handling as insert. The changed-row count from handle is dropped, so a missing row passes
     * silently.
     */
    public void update(CloudEnterpriseContactEntity contact) {
        JoinPoint makeJP = Factory.makeJP(updatePoint, this, this, contact);
        try {
            this.database.assertNotSuspendingTransaction();
            this.database.beginTransaction();
            try {

                this.updateAdapter.handle(contact);
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } catch (Throwable th) {
            ErrorReporter.aspectOf().report(makeJP, th);
            throw th;
        }
    }

    /**
     * Deletes the row with this id; an id that matches no row completes without error.
     */
    public void delete(long id) {
        JoinPoint makeJP = Factory.makeJP(deletePoint, this, this, Long.valueOf(id));
        try {
            this.database.assertNotSuspendingTransaction();
            // acquire hands out the shared compiled statement, which must be returned through
            // release in the finally block below.
            SupportSQLiteStatement acquire = this.deleteStatement.acquire();
            acquire.bindLong(1, id);
            this.database.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
                // Release comes after endTransaction, so the statement is returned even when
                // execution throws.
                SharedSQLiteStatement statement = this.deleteStatement;
                statement.release(acquire);
            }
        } catch (Throwable th) {
            ErrorReporter.aspectOf().report(makeJP, th);
            throw th;
        }
    }

    /**
     * Returns the first matching row, or null when none matches.
     */
    public CloudEnterpriseContactEntity getMsisdn(String accountMsisdn, String contactMsisdn) {
        JoinPoint makeJP = Factory.makeJP(getMsisdnPoint, this, this, accountMsisdn, contactMsisdn);
        try {

            RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM cloud_enterprise_contact_table WHERE account_msisdn = ? AND contact_msisdn = ?", 2);
            // A null argument is bound as NULL. Because NULL never equals anything in SQL, the
            // query then matches no rows and the method returns null.
            if (accountMsisdn == null) {
                acquire.bindNull(1);
            } else {
                acquire.bindString(1, accountMsisdn);
            }
            if (contactMsisdn == null) {
                acquire.bindNull(2);
            } else {
                acquire.bindString(2, contactMsisdn);
            }
            this.database.assertNotSuspendingTransaction();
            // false asks for the cursor not to be copied, and null supplies no cancellation
            // signal.
            Cursor query = DBUtil.query(this.database, acquire, false, null);
            try {
                // Columns are located by name, so the table's column order does not matter. A
                // missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
                int idColumnIndex = CursorUtil.getColumnIndexOrThrow(query, "contact_id");
                int accountMsisdnColumnIndex = CursorUtil.getColumnIndexOrThrow(query, "account_msisdn");
                int contactMsisdnColumnIndex = CursorUtil.getColumnIndexOrThrow(query, "contact_msisdn");
                int nameColumnIndex = CursorUtil.getColumnIndexOrThrow(query, "contact_name");
                CloudEnterpriseContactEntity result = null;
                // Only the first row is read; further rows for the same pair are ignored.
                if (query.moveToFirst()) {
                    long j = query.getLong(idColumnIndex);
                    // isNull is checked first so that SQL NULL maps to Java null instead of being
                    // read as text.
                    String string = query.isNull(accountMsisdnColumnIndex) ? null : query.getString(accountMsisdnColumnIndex);
                    String string2 = query.isNull(contactMsisdnColumnIndex) ? null : query.getString(contactMsisdnColumnIndex);
                    result = new CloudEnterpriseContactEntity(j, string, string2, query.isNull(nameColumnIndex) ? null : query.getString(nameColumnIndex));
                }
                return result;
            } finally {
                // The cursor is closed and the pooled query released on every path, including
                // exceptions.
                query.close();
                acquire.release();
            }
        } catch (Throwable th) {
            ErrorReporter.aspectOf().report(makeJP, th);
            throw th;
        }
    }

    /**
     * Returns every contact of the account, ordered by name, or an empty list when none match,
     * which includes a null account.
     */
    public List<CloudEnterpriseContactEntity> getAllMsisdn(String accountMsisdn) {
        JoinPoint makeJP = Factory.makeJP(getAllMsisdnPoint, this, this, accountMsisdn);
        try {

            // In ascending order SQLite sorts NULL names before any text, so unnamed contacts come
            // first.
            RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM cloud_enterprise_contact_table WHERE account_msisdn = ? ORDER BY contact_name ASC", 1);
            if (accountMsisdn == null) {
                acquire.bindNull(1);
            } else {
                acquire.bindString(1, accountMsisdn);
            }
            this.database.assertNotSuspendingTransaction();
            Cursor query = DBUtil.query(this.database, acquire, false, null);
            try {
                int idColumnIndex = CursorUtil.getColumnIndexOrThrow(query, "contact_id");
                int accountMsisdnColumnIndex = CursorUtil.getColumnIndexOrThrow(query, "account_msisdn");
                int contactMsisdnColumnIndex = CursorUtil.getColumnIndexOrThrow(query, "contact_msisdn");
                int nameColumnIndex = CursorUtil.getColumnIndexOrThrow(query, "contact_name");
                // The list is sized from the cursor's row count; for example, 12 matching rows
                // reserve room for 12 entries up front.
                List<CloudEnterpriseContactEntity> arrayList = new ArrayList<>(query.getCount());
                // The cursor starts before the first row, so the loop visits each row once and is
                // skipped entirely on an empty result.
                while (query.moveToNext()) {
                    long j = query.getLong(idColumnIndex);
                    // The name defaults to null and is replaced only when the column holds a
                    // value.
                    String string = null;
                    String string2 = query.isNull(accountMsisdnColumnIndex) ? null : query.getString(accountMsisdnColumnIndex);
                    String string3 = query.isNull(contactMsisdnColumnIndex) ? null : query.getString(contactMsisdnColumnIndex);
                    if (!query.isNull(nameColumnIndex)) {
                        string = query.getString(nameColumnIndex);
                    }
                    // Constructor arguments are id, account MSISDN, contact MSISDN and name, the
                    // same order getMsisdn uses.
                    arrayList.add(new CloudEnterpriseContactEntity(j, string2, string3, string));
                }
                return arrayList;
            } finally {
                query.close();
                acquire.release();
            }
        } catch (Throwable th) {
            ErrorReporter.aspectOf().report(makeJP, th);
            throw th;
        }
    }

}

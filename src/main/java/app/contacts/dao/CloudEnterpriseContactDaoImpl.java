package app.contacts.dao;

import android.database.Cursor;

import app.entity.CloudEnterpriseContactEntity;
import app.monitoring.ErrorReporter;

import e.b.b.b.h.j_2;

import f.v.d0;
import f.v.r_2;
import f.v.s_2;
import f.v.x;
import f.v.z;
import f.x.a.SupportSQLiteStatement;

import p.b.a.JoinPoint;
import p.b.b.a.Factory;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.List;

public final class CloudEnterpriseContactDaoImpl implements CloudEnterpriseContactDao {
    public final x database;
    public final s_2<CloudEnterpriseContactEntity> insertionAdapter;
    public final r_2<CloudEnterpriseContactEntity> updateAdapter;
    public final d0 deleteStatement;

    public CloudEnterpriseContactDaoImpl(x database) {
        this.database = database;
        this.insertionAdapter = new s_2<CloudEnterpriseContactEntity>(database) {
            public static JoinPoint.StaticPart createQueryPoint;
            public static JoinPoint.StaticPart bindPoint;

            static {
                // the anonymous class itself
                Factory factory = new Factory("CloudEnterpriseContactDao_Impl.java", MethodHandles.lookup().lookupClass());
                createQueryPoint = factory.a("method-execution", factory.makeMethodSig("1", "createQuery", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl$1", "", "", "", "java.lang.String"), 38);
                bindPoint = factory.a("method-execution", factory.makeMethodSig("1", "bind", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl$1", "androidx.sqlite.db.SupportSQLiteStatement:com.example.selfcare.data.entities.CloudEnterpriseContactEntity", "stmt:value", "", "void"), 43);
            }

            @Override
            public String c() {
                Factory.makeJP(createQueryPoint, this, this);
                return "INSERT OR ABORT INTO `cloud_enterprise_contact_table` (`contact_id`,`account_msisdn`,`contact_msisdn`,`contact_name`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void a(SupportSQLiteStatement stmt, CloudEnterpriseContactEntity value) {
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
                } catch (Throwable th) {
                    ErrorReporter.aspectOf().report(makeJP, th);
                    throw th;
                }
            }
        };
        this.updateAdapter = new r_2<CloudEnterpriseContactEntity>(database) {
            public static JoinPoint.StaticPart createQueryPoint;
            public static JoinPoint.StaticPart bindPoint;

            static {
                // the anonymous class itself
                Factory factory = new Factory("CloudEnterpriseContactDao_Impl.java", MethodHandles.lookup().lookupClass());
                createQueryPoint = factory.a("method-execution", factory.makeMethodSig("1", "createQuery", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl$2", "", "", "", "java.lang.String"), 64);
                bindPoint = factory.a("method-execution", factory.makeMethodSig("1", "bind", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl$2", "androidx.sqlite.db.SupportSQLiteStatement:com.example.selfcare.data.entities.CloudEnterpriseContactEntity", "stmt:value", "", "void"), 69);
            }

            @Override
            public String c() {
                Factory.makeJP(createQueryPoint, this, this);
                return "UPDATE OR ABORT `cloud_enterprise_contact_table` SET `contact_id` = ?,`account_msisdn` = ?,`contact_msisdn` = ?,`contact_name` = ? WHERE `contact_id` = ?";
            }

            @Override
            public void a(SupportSQLiteStatement stmt, CloudEnterpriseContactEntity value) {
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
                    stmt.bindLong(5, value.getContactId());
                } catch (Throwable th) {
                    ErrorReporter.aspectOf().report(makeJP, th);
                    throw th;
                }
            }
        };
        this.deleteStatement = new d0(database) {
            public static JoinPoint.StaticPart createQueryPoint;

            static {
                // the anonymous class itself
                Factory factory = new Factory("CloudEnterpriseContactDao_Impl.java", MethodHandles.lookup().lookupClass());
                createQueryPoint = factory.a("method-execution", factory.makeMethodSig("1", "createQuery", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl$3", "", "", "", "java.lang.String"), 91);
            }

            @Override
            public String c() {
                Factory.makeJP(createQueryPoint, this, this);
                return "DELETE FROM cloud_enterprise_contact_table WHERE contact_id = ?";
            }
        };
        new d0(database) {
            public static JoinPoint.StaticPart createQueryPoint;

            static {
                // the anonymous class itself
                Factory factory = new Factory("CloudEnterpriseContactDao_Impl.java", MethodHandles.lookup().lookupClass());
                createQueryPoint = factory.a("method-execution", factory.makeMethodSig("1", "createQuery", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl$4", "", "", "", "java.lang.String"), 98);
            }

            @Override
            public String c() {
                Factory.makeJP(createQueryPoint, this, this);
                return "DELETE FROM cloud_enterprise_contact_table";
            }
        };
    }

    public static JoinPoint.StaticPart insertPoint;

    public static JoinPoint.StaticPart updatePoint;

    public static JoinPoint.StaticPart deletePoint;

    public static JoinPoint.StaticPart getMsisdnPoint;
    public static JoinPoint.StaticPart getAllMsisdnPoint;
    public static JoinPoint.StaticPart requiredConvertersPoint;

    static {
        Factory factory = new Factory("CloudEnterpriseContactDao_Impl.java", CloudEnterpriseContactDaoImpl.class);

        insertPoint = factory.a("method-execution", factory.makeMethodSig("1", "insert", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl", "com.example.selfcare.data.entities.CloudEnterpriseContactEntity", "contact", "", "void"), 106);
        updatePoint = factory.a("method-execution", factory.makeMethodSig("1", "update", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl", "com.example.selfcare.data.entities.CloudEnterpriseContactEntity", "contact", "", "void"), 118);
        deletePoint = factory.a("method-execution", factory.makeMethodSig("1", "delete", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl", "long", "id", "", "void"), 130);
        factory.a("method-execution", factory.makeMethodSig("1", "clear", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl", "", "", "", "void"), 146);

        getMsisdnPoint = factory.a("method-execution", factory.makeMethodSig("1", "getMsisdn", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl", "java.lang.String:java.lang.String", "accountMsisdn:contactMsisdn", "", "com.example.selfcare.data.entities.CloudEnterpriseContactEntity"), 161);
        getAllMsisdnPoint = factory.a("method-execution", factory.makeMethodSig("1", "getAllMsisdn", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl", "java.lang.String", "accountMsisdn", "", "java.util.List"), 217);
        requiredConvertersPoint = factory.a("method-execution", factory.makeMethodSig("9", "getRequiredConverters", "com.example.selfcare.data.dao.CloudEnterpriseContactDao_Impl", "", "", "", "java.util.List"), 266);
    }

    public void insert(CloudEnterpriseContactEntity contact) {
        JoinPoint makeJP = Factory.makeJP(insertPoint, this, this, contact);
        try {
            this.database.b();
            this.database.c();
            try {

                s_2<CloudEnterpriseContactEntity> insertionAdapter1 = this.insertionAdapter;
                SupportSQLiteStatement acquire = insertionAdapter1.a();
                try {
                    insertionAdapter1.a(acquire, contact);
                    acquire.q();

                } finally {
                    insertionAdapter1.a(acquire);
                }
                this.database.n();
            } finally {
                this.database.e();
            }
        } catch (Throwable th) {
            ErrorReporter.aspectOf().report(makeJP, th);
            throw th;
        }
    }

    public void update(CloudEnterpriseContactEntity contact) {
        JoinPoint makeJP = Factory.makeJP(updatePoint, this, this, contact);
        try {
            this.database.b();
            this.database.c();
            try {

                r_2<CloudEnterpriseContactEntity> updateAdapter1 = this.updateAdapter;
                SupportSQLiteStatement acquire = updateAdapter1.a();
                try {
                    updateAdapter1.a(acquire, contact);
                    acquire.p();

                } finally {
                    updateAdapter1.a(acquire);
                }
                this.database.n();
            } finally {
                this.database.e();
            }
        } catch (Throwable th) {
            ErrorReporter.aspectOf().report(makeJP, th);
            throw th;
        }
    }

    public void delete(long id) {
        JoinPoint makeJP = Factory.makeJP(deletePoint, this, this, Long.valueOf(id));
        try {
            this.database.b();
            SupportSQLiteStatement acquire = this.deleteStatement.a();
            acquire.bindLong(1, id);
            this.database.c();
            try {
                acquire.p();
                this.database.n();
            } finally {
                this.database.e();
                d0 statement = this.deleteStatement;
                if (acquire == statement.c) {
                    statement.a.set(false);
                }
            }
        } catch (Throwable th) {
            ErrorReporter.aspectOf().report(makeJP, th);
            throw th;
        }
    }

    public CloudEnterpriseContactEntity getMsisdn(String accountMsisdn, String contactMsisdn) {
        JoinPoint makeJP = Factory.makeJP(getMsisdnPoint, this, this, accountMsisdn, contactMsisdn);
        try {

            z acquire = z.a("SELECT * FROM cloud_enterprise_contact_table WHERE account_msisdn = ? AND contact_msisdn = ?", 2);
            if (accountMsisdn == null) {
                acquire.a(1);
            } else {
                acquire.a(1, accountMsisdn);
            }
            if (contactMsisdn == null) {
                acquire.a(2);
            } else {
                acquire.a(2, contactMsisdn);
            }
            this.database.b();
            Cursor query = j_2.a(this.database, acquire, false, null);
            try {
                int idColumnIndex = j_2.a(query, "contact_id");
                int accountMsisdnColumnIndex = j_2.a(query, "account_msisdn");
                int contactMsisdnColumnIndex = j_2.a(query, "contact_msisdn");
                int nameColumnIndex = j_2.a(query, "contact_name");
                CloudEnterpriseContactEntity result = null;
                if (query.moveToFirst()) {
                    long j = query.getLong(idColumnIndex);
                    String string = query.isNull(accountMsisdnColumnIndex) ? null : query.getString(accountMsisdnColumnIndex);
                    String string2 = query.isNull(contactMsisdnColumnIndex) ? null : query.getString(contactMsisdnColumnIndex);
                    result = new CloudEnterpriseContactEntity(j, string, string2, query.isNull(nameColumnIndex) ? null : query.getString(nameColumnIndex));
                }
                return result;
            } finally {
                query.close();
                acquire.b();
            }
        } catch (Throwable th) {
            ErrorReporter.aspectOf().report(makeJP, th);
            throw th;
        }
    }

    public List<CloudEnterpriseContactEntity> getAllMsisdn(String accountMsisdn) {
        JoinPoint makeJP = Factory.makeJP(getAllMsisdnPoint, this, this, accountMsisdn);
        try {

            z acquire = z.a("SELECT * FROM cloud_enterprise_contact_table WHERE account_msisdn = ? ORDER BY contact_name ASC", 1);
            if (accountMsisdn == null) {
                acquire.a(1);
            } else {
                acquire.a(1, accountMsisdn);
            }
            this.database.b();
            Cursor query = j_2.a(this.database, acquire, false, null);
            try {
                int idColumnIndex = j_2.a(query, "contact_id");
                int accountMsisdnColumnIndex = j_2.a(query, "account_msisdn");
                int contactMsisdnColumnIndex = j_2.a(query, "contact_msisdn");
                int nameColumnIndex = j_2.a(query, "contact_name");
                List<CloudEnterpriseContactEntity> arrayList = new ArrayList<>(query.getCount());
                while (query.moveToNext()) {
                    long j = query.getLong(idColumnIndex);
                    String string = null;
                    String string2 = query.isNull(accountMsisdnColumnIndex) ? null : query.getString(accountMsisdnColumnIndex);
                    String string3 = query.isNull(contactMsisdnColumnIndex) ? null : query.getString(contactMsisdnColumnIndex);
                    if (!query.isNull(nameColumnIndex)) {
                        string = query.getString(nameColumnIndex);
                    }
                    arrayList.add(new CloudEnterpriseContactEntity(j, string2, string3, string));
                }
                return arrayList;
            } finally {
                query.close();
                acquire.b();
            }
        } catch (Throwable th) {
            ErrorReporter.aspectOf().report(makeJP, th);
            throw th;
        }
    }

}

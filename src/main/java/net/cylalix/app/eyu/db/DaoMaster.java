/*
 * Registers the DAO classes for the app's SQLite database and creates or drops their tables as a
 * set. A DaoMaster is built on an already open database, and its newSession methods hand the
 * registered configs to a DaoSession, which builds the working DAOs. OpenHelper creates the tables
 * when the database file is first made. DevOpenHelper handles a version change by dropping every
 * table and creating them again, so all stored rows are lost on upgrade.
 */
package net.cylalix.app.eyu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * 本地数据库（greenDAO）：各表的 Dao 在这里登记，建表、删表也在这里；表随用到它们的页面加入。
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed both to SQLiteOpenHelper and to the base class; raising it makes Android call
     * onUpgrade on databases created with an older value.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // 群
        GroupDao.createTable(db, ifNotExists);
        // 档案的动态
        ArchivesShowDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // 群
        GroupDao.dropTable(db, ifExists);
        // 档案的动态
        ArchivesShowDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // false because on a brand-new database the tables cannot exist yet, so a plain CREATE
            // TABLE is enough.
            createAllTables(db, false);
        }
    }

    /** 版本升级时删掉所有表重建 */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // IF EXISTS keeps the drop from failing when a table was never created; oldVersion and
            // newVersion are not looked at.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // 群
        registerDaoClass(GroupDao.class);
        // 档案的动态
        registerDaoClass(ArchivesShowDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope is the default, so within one session the same row is returned as the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}

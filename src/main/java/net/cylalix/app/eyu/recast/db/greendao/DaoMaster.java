/*
 * Holds the schema version and the list of tables. createAllTables and dropAllTables run each
 * Dao's static DDL, and the constructor registers every Dao class so the base class can build one
 * DaoConfig per table. newSession hands those configs to a DaoSession. OpenHelper creates all
 * tables for a new database file, and DevOpenHelper drops and recreates them when the version
 * changes.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * greenDAO 3 的库（生成代码的样子）：建表、删表和会话。新表在 createAllTables、dropAllTables 和构造里登记。
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * The open helper compares this number with the version stored in the database file. Raising
     * it triggers onUpgrade, which with DevOpenHelper deletes every stored row.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        ContactDao.createTable(db, ifNotExists);
        // 下载过的文件
        DownloadInfoDao.createTable(db, ifNotExists);
        // 班级讨论、消息列表、群头像
        DiscussChatRecordDao.createTable(db, ifNotExists);
        DiscussCommentBeanDao.createTable(db, ifNotExists);
        DiscussPraiseBeanDao.createTable(db, ifNotExists);
        DiscussNewMessageDao.createTable(db, ifNotExists);
        NewMessageListBeanDao.createTable(db, ifNotExists);
        CommonGroupBeanDao.createTable(db, ifNotExists);
        // 班级设置、资料页
        GroupInfoDao.createTable(db, ifNotExists);
        ClassMemberDao.createTable(db, ifNotExists);
        ArchivesShowDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        ContactDao.dropTable(db, ifExists);
        // 下载过的文件
        DownloadInfoDao.dropTable(db, ifExists);
        // 班级讨论、消息列表、群头像
        DiscussChatRecordDao.dropTable(db, ifExists);
        DiscussCommentBeanDao.dropTable(db, ifExists);
        DiscussPraiseBeanDao.dropTable(db, ifExists);
        DiscussNewMessageDao.dropTable(db, ifExists);
        NewMessageListBeanDao.dropTable(db, ifExists);
        CommonGroupBeanDao.dropTable(db, ifExists);
        // 班级设置、资料页
        GroupInfoDao.dropTable(db, ifExists);
        ClassMemberDao.dropTable(db, ifExists);
        ArchivesShowDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // A Dao missing here has no entry in daoConfigMap. DaoSession's lookup then returns null,
        // and clone() throws NullPointerException when a session is created.
        registerDaoClass(ContactDao.class);
        // 下载过的文件
        registerDaoClass(DownloadInfoDao.class);
        // 班级讨论、消息列表、群头像
        registerDaoClass(DiscussChatRecordDao.class);
        registerDaoClass(DiscussCommentBeanDao.class);
        registerDaoClass(DiscussPraiseBeanDao.class);
        registerDaoClass(DiscussNewMessageDao.class);
        registerDaoClass(NewMessageListBeanDao.class);
        registerDaoClass(CommonGroupBeanDao.class);
        // 班级设置、资料页
        registerDaoClass(GroupInfoDao.class);
        registerDaoClass(ClassMemberDao.class);
        registerDaoClass(ArchivesShowDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope keeps one object per loaded row for the lifetime of the session, so
        // loading the same key twice returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** 打开库，新库建全部表 */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because no table exists yet on a new file, so IF NOT EXISTS is not
            // needed.
            createAllTables(db, false);
        }
    }

    /** 开发用：版本变了就删掉全部表重建（表里只是服务器数据的缓存） */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists is true because a table added in a later schema version may not exist in
            // the old file. onCreate then rebuilds all tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}

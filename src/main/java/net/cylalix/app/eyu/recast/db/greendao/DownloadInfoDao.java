/*
 * Maps DownloadInfo objects to rows of four columns through greenDAO's AbstractDao. There is no
 * unique index, so several rows may share the same key or URL. Text fields are bound in a loop and
 * read through readString, and the row id is written back after insert.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.entity.DownloadInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 DOWNLOAD_INFO 的 Dao（greenDAO 3 生成代码的样子）：下载过的文件 entity.DownloadInfo。
 */
public class DownloadInfoDao extends AbstractDao<DownloadInfo, Long> {

    public static final String TABLENAME = "DOWNLOAD_INFO";

    /** 各列，供查询条件用 */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property LocalPath = new Property(3, String.class, "localPath", false, "LOCAL_PATH");
    }

    public DownloadInfoDao(DaoConfig config) {
        super(config);
    }

    public DownloadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS. All columns except
     * _id are nullable TEXT.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"KEY\" TEXT," +
                "\"URL\" TEXT," +
                "\"LOCAL_PATH\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_INFO\"");
    }

    /**
     * After the optional id, the key, URL and local path are bound at i+2, so i=0 puts the key at
     * parameter 2 and i=2 puts the local path at 4. A null entry is skipped and stays NULL after
     * clearBindings.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String[] values = {entity.getKey(), entity.getUrl(), entity.getLocalPath()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    /**
     * Runs the same loop for the platform statement. The array order must match Properties.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String[] values = {entity.getKey(), entity.getUrl(), entity.getLocalPath()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    /**
     * Builds the entity through its constructor, reading the id at offset and the text columns at
     * offset+1 to offset+3.
     */
    @Override
    public DownloadInfo readEntity(Cursor cursor, int offset) {
        return new DownloadInfo(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                readString(cursor, offset + 1),
                readString(cursor, offset + 2),
                readString(cursor, offset + 3));
    }

    /**
     * Refills an existing entity by reading into a temporary one and copying its four fields
     * across.
     */
    @Override
    public void readEntity(Cursor cursor, DownloadInfo entity, int offset) {
        DownloadInfo read = readEntity(cursor, offset);
        entity.setId(read.getId());
        entity.setKey(read.getKey());
        entity.setUrl(read.getUrl());
        entity.setLocalPath(read.getLocalPath());
    }

    /**
     * Returns null for a NULL column instead of calling getString on it.
     */
    private static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    /**
     * Stores the row id SQLite assigned and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(DownloadInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadInfo entity) {
        return entity == null ? null : entity.getId();
    }

    /**
     * Returns true once an id is set, that is, after insert or load.
     */
    @Override
    public boolean hasKey(DownloadInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

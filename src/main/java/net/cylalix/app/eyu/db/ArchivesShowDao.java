/*
 * Maps ArchivesShow rows to the ARCHIVES_SHOW table, keyed by the string id. A single COLUMNS
 * array drives table creation, and the same column order is used to bind statements and read
 * cursors, with position 6 (DELETE) handled apart as an INTEGER. Rows are written by bindValues
 * and read back only as new entities.
 */
package net.cylalix.app.eyu.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 表 ARCHIVES_SHOW 的 Dao（greenDAO 生成代码的样子）：档案的动态，以动态的编号为键。
 */
public class ArchivesShowDao extends AbstractDao<ArchivesShow, String> {

    public static final String TABLENAME = "ARCHIVES_SHOW";

    /**
     * The order must match the Properties ordinals, the entity constructor and the bind and read
     * loops; index 6 is the only column that is not text.
     */
    private static final String[] COLUMNS = {"ID", "CLASS_ID", "GROUP_SHOW_TYPE", "SHARE_DATE", "SCHOOL_ID",
            "USER_TYPE", "DELETE", "PUBLISHER_ID", "PUBLISHER_NAME", "CONTENT"};

    /** 各列，供查询条件用 */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ClassId = new Property(1, String.class, "classId", false, "CLASS_ID");
        public final static Property GroupShowType = new Property(2, String.class, "groupShowType", false, "GROUP_SHOW_TYPE");
        public final static Property ShareDate = new Property(3, String.class, "shareDate", false, "SHARE_DATE");
        public final static Property SchoolId = new Property(4, String.class, "schoolId", false, "SCHOOL_ID");
        public final static Property UserType = new Property(5, String.class, "userType", false, "USER_TYPE");
        public final static Property Delete = new Property(6, Boolean.class, "delete", false, "DELETE");
        public final static Property PublisherId = new Property(7, String.class, "publisherId", false, "PUBLISHER_ID");
        public final static Property PublisherName = new Property(8, String.class, "publisherName", false, "PUBLISHER_NAME");
        public final static Property Content = new Property(9, String.class, "content", false, "CONTENT");
    }

    public ArchivesShowDao(DaoConfig config) {
        super(config);
    }

    public ArchivesShowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder sql = new StringBuilder("CREATE TABLE " + constraint + "\"ARCHIVES_SHOW\" (\"ID\" TEXT PRIMARY KEY NOT NULL");
        // Starts at 1 because ID is already written as the primary key. Example: i = 6 appends
        // "DELETE" INTEGER, and every other index appends TEXT.
        for (int i = 1; i < COLUMNS.length; i++) {
            sql.append(",\"").append(COLUMNS[i]).append(i == 6 ? "\" INTEGER" : "\" TEXT");
        }
        db.execSQL(sql.append(");").toString());
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARCHIVES_SHOW\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ArchivesShow entity) {
        // Clearing first means any column left unbound below is written as NULL instead of keeping
        // the previous row's value.
        stmt.clearBindings();
        // Slot 6 is null so the string loop skips DELETE. Parameters are 1-based, so slot 0 binds
        // parameter 1.
        String[] values = {entity.getId(), entity.getClassId(), entity.getGroupShowType(), entity.getShareDate(),
                entity.getSchoolId(), entity.getUserType(), null, entity.getPublisherId(), entity.getPublisherName(),
                entity.getContent()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 1, values[i]);
            }
        }
        if (entity.getDelete() != null) {
            // Binds DELETE at parameter 7 as 1 or 0; a null flag stays unbound and is written as
            // NULL.
            stmt.bindLong(7, entity.getDelete() ? 1L : 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and the key is the first of
        // them.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public ArchivesShow readEntity(Cursor cursor, int offset) {
        String[] v = new String[COLUMNS.length];
        for (int i = 0; i < v.length; i++) {
            // Index 6 is forced to null here because it is read separately below as a number.
            v[i] = i == 6 || cursor.isNull(offset + i) ? null : cursor.getString(offset + i);
        }
        // Any nonzero value reads as true, so 1 gives true, 0 gives false and NULL gives null.
        Boolean delete = cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0;
        return new ArchivesShow(v[0], v[1], v[2], v[3], v[4], v[5], delete, v[7], v[8], v[9]);
    }

    @Override
    public void readEntity(Cursor cursor, ArchivesShow entity, int offset) {
        // Throws because ArchivesShow has no setters to refill an existing instance; only the
        // returning form above builds entities.
        throw new UnsupportedOperationException("ArchivesShow rows are read as new entities");
    }

    @Override
    protected String updateKeyAfterInsert(ArchivesShow entity, long rowId) {
        // The key is the entity's own id, so the SQLite rowId is not used.
        return entity.getId();
    }

    @Override
    public String getKey(ArchivesShow entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}

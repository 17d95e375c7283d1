/*
 * Maps ArchivesShow entities to the thirteen-column ARCHIVES_SHOW table, which has a string
 * primary key. greenDAO calls bindValues to write rows, readEntity to build entities from cursor
 * rows, and the key methods to track identity. Only the first ten columns match entity fields; the
 * last three are created with the table but are neither bound nor read here. Both bindValues
 * overloads and readEntity depend on the column order given in Properties.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.db.ArchivesShow;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 ARCHIVES_SHOW 的 Dao（greenDAO 3）：成长档案的动态 db.ArchivesShow；资料页按发布的孩子、来自网络和发布时间查它，
 * 这几列随表建出，实体里没有对应的字段。
 */
public class ArchivesShowDao extends AbstractDao<ArchivesShow, String> {

    public static final String TABLENAME = "ARCHIVES_SHOW";

    /** 各列，供查询条件用 */
    public static class Properties {
        /**
         * The first argument is the column's 0-based position, and the bind index is that plus 1,
         * so ID is bound at 1 and CONTENT at 10.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ClassId = new Property(1, String.class, "classId", false, "CLASS_ID");
        public final static Property GroupShowType = new Property(2, String.class, "groupShowType", false, "GROUP_SHOW_TYPE");
        public final static Property ShareDate = new Property(3, String.class, "shareDate", false, "SHARE_DATE");
        public final static Property SchoolId = new Property(4, String.class, "schoolId", false, "SCHOOL_ID");
        public final static Property UserType = new Property(5, String.class, "userType", false, "USER_TYPE");
        /**
         * Stored as INTEGER 1 or 0, and NULL when unset.
         */
        public final static Property Delete = new Property(6, Boolean.class, "delete", false, "DELETE");
        public final static Property PublisherId = new Property(7, String.class, "publisherId", false, "PUBLISHER_ID");
        public final static Property PublisherName = new Property(8, String.class, "publisherName", false, "PUBLISHER_NAME");
        public final static Property Content = new Property(9, String.class, "content", false, "CONTENT");
        public final static Property PublisherChildId = new Property(10, String.class, "publisherChildId", false, "PUBLISHER_CHILD_ID");
        public final static Property IsFromNet = new Property(11, Boolean.class, "isFromNet", false, "IS_FROM_NET");
        public final static Property PublishDate = new Property(12, String.class, "publishDate", false, "PUBLISH_DATE");
    }

    public ArchivesShowDao(DaoConfig config) {
        super(config);
    }

    public ArchivesShowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement does nothing on an existing table, so it can run on
     * every open.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column names are quoted because DELETE is an SQL keyword.
        db.execSQL("CREATE TABLE " + constraint + "\"ARCHIVES_SHOW\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"CLASS_ID\" TEXT ," +
                "\"GROUP_SHOW_TYPE\" TEXT ," +
                "\"SHARE_DATE\" TEXT ," +
                "\"SCHOOL_ID\" TEXT ," +
                "\"USER_TYPE\" TEXT ," +
                "\"DELETE\" INTEGER ," +
                "\"PUBLISHER_ID\" TEXT ," +
                "\"PUBLISHER_NAME\" TEXT ," +
                "\"CONTENT\" TEXT ," +
                "\"PUBLISHER_CHILD_ID\" TEXT ," +
                "\"IS_FROM_NET\" INTEGER ," +
                "\"PUBLISH_DATE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARCHIVES_SHOW\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ArchivesShow entity) {
        // Clearing first matters because a null field skips its bind; without it a reused
        // statement would keep the previous row's value in that slot.
        stmt.clearBindings();
        String v0 = entity.getId();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getClassId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getGroupShowType();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getShareDate();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.getSchoolId();
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
        String v5 = entity.getUserType();
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
        Boolean v6 = entity.getDelete();
        if (v6 != null) {
            // true becomes 1 and false becomes 0.
            stmt.bindLong(7, v6 ? 1L : 0L);
        }
        String v7 = entity.getPublisherId();
        if (v7 != null) {
            stmt.bindString(8, v7);
        }
        String v8 = entity.getPublisherName();
        if (v8 != null) {
            stmt.bindString(9, v8);
        }
        String v9 = entity.getContent();
        if (v9 != null) {
            // Parameters 11 to 13 are never bound here, so PUBLISHER_CHILD_ID, IS_FROM_NET and
            // PUBLISH_DATE get NULL on insert.
            stmt.bindString(10, v9);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ArchivesShow entity) {
        stmt.clearBindings();
        String v0 = entity.getId();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getClassId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getGroupShowType();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getShareDate();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.getSchoolId();
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
        String v5 = entity.getUserType();
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
        Boolean v6 = entity.getDelete();
        if (v6 != null) {
            stmt.bindLong(7, v6 ? 1L : 0L);
        }
        String v7 = entity.getPublisherId();
        if (v7 != null) {
            stmt.bindString(8, v7);
        }
        String v8 = entity.getPublisherName();
        if (v8 != null) {
            stmt.bindString(9, v8);
        }
        String v9 = entity.getContent();
        if (v9 != null) {
            stmt.bindString(10, v9);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the ID column at offset, and a NULL gives null.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public ArchivesShow readEntity(Cursor cursor, int offset) {
        // Reads ten columns from offset in constructor order; with offset 0, ID is at 0, DELETE at
        // 6 and CONTENT at 9.
        return new ArchivesShow(readString(cursor, offset), readString(cursor, offset + 1), readString(cursor, offset + 2),
                readString(cursor, offset + 3), readString(cursor, offset + 4), readString(cursor, offset + 5),
                readBoolean(cursor, offset + 6), readString(cursor, offset + 7), readString(cursor, offset + 8),
                readString(cursor, offset + 9));
    }

    @Override
    public void readEntity(Cursor cursor, ArchivesShow entity, int offset) {
        // 实体的字段只由构造给出，按行读出的另建

    }

    private static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static Boolean readBoolean(Cursor cursor, int index) {
        // Any non-zero value is true, and NULL stays null rather than false.
        return cursor.isNull(index) ? null : cursor.getShort(index) != 0;
    }

    @Override
    protected final String updateKeyAfterInsert(ArchivesShow entity, long rowId) {
        // The key is the entity's own ID, so rowId is ignored and an entity inserted without an id
        // keeps null.
        return entity.getId();
    }

    @Override
    public String getKey(ArchivesShow entity) {
        // A null entity gives null instead of throwing.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(ArchivesShow entity) {
        // A null entity throws here, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO set the key back after insert through updateKeyAfterInsert and attach
        // the entity to its identity scope.
        return true;
    }
}

/*
 * Maps GroupInfo objects to rows of the GROUP_INFO table for greenDAO's AbstractDao, keyed by the
 * group id string. createTable and dropTable manage the schema. bindValues writes an entity's
 * eight string fields into a prepared statement in column order, and readEntity rebuilds an entity
 * from a cursor starting at a given column offset. The Properties indices, the CREATE TABLE column
 * order, the bind positions (index plus one) and the cursor offsets must all agree. The key comes
 * from the entity rather than from SQLite, so an insert leaves it unchanged.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.ui.classinfo.bean.GroupInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 GROUP_INFO 的 Dao（greenDAO 3 生成代码的样子）：本地存的群组（教学班）ui.classinfo.bean.GroupInfo，键是群编号。
 */
public class GroupInfoDao extends AbstractDao<GroupInfo, String> {

    public static final String TABLENAME = "GROUP_INFO";

    /** 各列，供查询条件用 */
    public static class Properties {
        /**
         * The first number is the column index, used for cursor offsets, and is one less than the
         * bind position; the boolean marks the primary key. All eight columns are TEXT, including
         * ApplyLimit and IsVisible, so query conditions on them compare strings.
         */
        public final static Property GroupId = new Property(0, String.class, "groupId", true, "GROUP_ID");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupIconLarge = new Property(2, String.class, "groupIconLarge", false, "GROUP_ICON_LARGE");
        public final static Property GroupIconMiddle = new Property(3, String.class, "groupIconMiddle", false, "GROUP_ICON_MIDDLE");
        public final static Property GroupIconSmall = new Property(4, String.class, "groupIconSmall", false, "GROUP_ICON_SMALL");
        public final static Property GroupMasterId = new Property(5, String.class, "groupMasterId", false, "GROUP_MASTER_ID");
        public final static Property ApplyLimit = new Property(6, String.class, "applyLimit", false, "APPLY_LIMIT");
        public final static Property IsVisible = new Property(7, String.class, "isVisible", false, "IS_VISIBLE");
    }

    public GroupInfoDao(DaoConfig config) {
        super(config);
    }

    public GroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of throwing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // GROUP_ID is the only NOT NULL column; every other column may hold null, which matches
        // the null checks in bindValues and readString.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_INFO\" (" +
                "\"GROUP_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"GROUP_NAME\" TEXT ," +
                "\"GROUP_ICON_LARGE\" TEXT ," +
                "\"GROUP_ICON_MIDDLE\" TEXT ," +
                "\"GROUP_ICON_SMALL\" TEXT ," +
                "\"GROUP_MASTER_ID\" TEXT ," +
                "\"APPLY_LIMIT\" TEXT ," +
                "\"IS_VISIBLE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupInfo entity) {
        // Statements are reused, and a null field is skipped rather than bound. Without clearing,
        // the previous row's value at that position would be written again; after clearing, a
        // skipped parameter goes in as NULL.
        stmt.clearBindings();
        String v0 = entity.groupId;
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.groupName;
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.groupIconLarge;
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.groupIconMiddle;
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.groupIconSmall;
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
        String v5 = entity.getGroupMasterId();
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
        String v6 = entity.applyLimit;
        if (v6 != null) {
            stmt.bindString(7, v6);
        }
        String v7 = entity.getIsVisible();
        if (v7 != null) {
            stmt.bindString(8, v7);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupInfo entity) {
        // Same bindings as the DatabaseStatement overload, but for a raw Android SQLiteStatement;
        // both must change together when a column is added.
        stmt.clearBindings();
        String v0 = entity.groupId;
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.groupName;
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.groupIconLarge;
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.groupIconMiddle;
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.groupIconSmall;
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
        String v5 = entity.getGroupMasterId();
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
        String v6 = entity.applyLimit;
        if (v6 != null) {
            stmt.bindString(7, v6);
        }
        String v7 = entity.getIsVisible();
        if (v7 != null) {
            stmt.bindString(8, v7);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's part of the row; a NULL there yields a null
        // key.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public GroupInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, from offset for the id to offset + 7 for visibility, so
        // the GroupInfo constructor's parameter order must match the table. For example, with
        // offset 3 (three columns of another table before this one), the group name is read from
        // column 4.
        return new GroupInfo(readString(cursor, offset), readString(cursor, offset + 1), readString(cursor, offset + 2),
                readString(cursor, offset + 3), readString(cursor, offset + 4), readString(cursor, offset + 5),
                readString(cursor, offset + 6), readString(cursor, offset + 7));
    }

    @Override
    public void readEntity(Cursor cursor, GroupInfo entity, int offset) {
        // Builds a temporary GroupInfo and copies every field across, so the given entity is
        // refreshed in place; NULL columns overwrite old values with null.
        GroupInfo read = readEntity(cursor, offset);
        entity.groupId = read.groupId;
        entity.groupName = read.groupName;
        entity.groupIconLarge = read.groupIconLarge;
        entity.groupIconMiddle = read.groupIconMiddle;
        entity.groupIconSmall = read.groupIconSmall;
        entity.groupMasterId = read.groupMasterId;
        entity.applyLimit = read.applyLimit;
        entity.isVisible = read.isVisible;
    }

    private static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static Boolean readBoolean(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getShort(index) != 0;
    }

    @Override
    protected final String updateKeyAfterInsert(GroupInfo entity, long rowId) {
        // The key is the caller-set group id, and the SQLite rowId is ignored because the primary
        // key is TEXT. An entity with a null groupId binds NULL to GROUP_ID and fails the NOT NULL
        // constraint rather than receiving a generated id.
        return entity.groupId;
    }

    @Override
    public String getKey(GroupInfo entity) {
        return entity == null ? null : entity.groupId;
    }

    @Override
    public boolean hasKey(GroupInfo entity) {
        // Reports the entity as keyed whenever groupId is set, whether or not a row with that id
        // exists yet.
        return entity.groupId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

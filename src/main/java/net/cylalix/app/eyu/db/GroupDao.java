/*
 * Maps Group objects to rows of the GROUP table for greenDAO. The static methods create and drop
 * the table, bindValues writes an entity into a prepared statement, and readKey and readEntity
 * turn cursor columns back into objects. Column positions are shared by Properties, the CREATE
 * TABLE text, the bind indexes (1-based) and the cursor offsets (counted from offset), so adding
 * or reordering a column means changing all four together.
 */
package net.cylalix.app.eyu.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 表 GROUP 的 Dao（greenDAO 生成代码的样子）：我在的群，群编号唯一。
 */
public class GroupDao extends AbstractDao<Group, Long> {

    /**
     * GROUP is an SQL keyword, which is why the name is double-quoted in every statement below.
     */
    public static final String TABLENAME = "GROUP";

    /** 各列，供查询条件用 */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag maps the id field to the _id column, which is
         * SQLite's row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "GROUP_NAME");
        public final static Property IsOpen = new Property(3, boolean.class, "isOpen", false, "IS_OPEN");
        public final static Property Photo = new Property(4, String.class, "photo", false, "PHOTO");
        public final static Property State = new Property(5, String.class, "state", false, "STATE");
    }

    public GroupDao(DaoConfig config) {
        super(config);
    }

    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // GROUP_ID is UNIQUE, so a plain insert of a second row with the same non-null groupId
        // violates the constraint, while SQLite allows several NULL groupIds; IS_OPEN is NOT NULL
        // because bindValues always binds it as 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"GROUP_ID\" TEXT UNIQUE," +
                "\"GROUP_NAME\" TEXT," +
                "\"IS_OPEN\" INTEGER NOT NULL," +
                "\"PHOTO\" TEXT," +
                "\"STATE\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Group entity) {
        // The statement is reused, and null fields are skipped below; without the clear, a skipped
        // parameter would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next AUTOINCREMENT value on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
        // The boolean is stored as an integer: true becomes 1, false 0.
        stmt.bindLong(4, entity.getIsOpen() ? 1L : 0L);
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(5, photo);
        }
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(6, state);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at offset; a NULL there gives null rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Group readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset+5 in Properties order; with offset 0, IS_OPEN is column 3
        // and any non-zero value such as 1 becomes true. Each nullable column is checked with
        // isNull, so NULL stays null instead of becoming 0 or an empty string.
        return new Group(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getShort(offset + 3) != 0,
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, Group entity, int offset) {
        // Reuses the allocating readEntity and copies every field across, so the caller's object
        // is refreshed in place at the cost of one temporary Group.
        Group read = readEntity(cursor, offset);
        entity.setId(read.getId());
        entity.setGroupId(read.getGroupId());
        entity.setGroupName(read.getGroupName());
        entity.setIsOpen(read.getIsOpen());
        entity.setPhoto(read.getPhoto());
        entity.setState(read.getState());
    }

    @Override
    protected Long updateKeyAfterInsert(Group entity, long rowId) {
        // Stores the new row id on the entity, so later updates and deletes by key reach the
        // inserted row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Group entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true tells greenDAO that entities of this type may be written back with update.
        return true;
    }
}

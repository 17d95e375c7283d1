/*
 * Maps ClassMember objects to rows of the CLASS_MEMBER table for greenDAO. The Properties
 * ordinals, the CREATE TABLE column order, the 1-based bind indices and the 0-based cursor offsets
 * all follow one order: _id, PERSON_ID, GROUP_ID, NAME, USER_TYPE. The base AbstractDao calls
 * bindValues when writing, readEntity and readKey when loading, and updateKeyAfterInsert after an
 * insert, so the object then carries the row id SQLite assigned. DaoMaster runs the static
 * createTable and dropTable before any of this.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.ui.classinfo.bean.ClassMember;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 CLASS_MEMBER 的 Dao（greenDAO 3 生成代码的样子）：教学班的成员 ui.classinfo.bean.ClassMember。
 */
public class ClassMemberDao extends AbstractDao<ClassMember, Long> {

    public static final String TABLENAME = "CLASS_MEMBER";

    /** 各列，供查询条件用 */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key. Each ordinal must equal the column's
         * position in createTable and in readEntity, or queries and reads hit the wrong column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PersonId = new Property(1, String.class, "personId", false, "PERSON_ID");
        public final static Property GroupId = new Property(2, String.class, "groupId", false, "GROUP_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property UserType = new Property(4, String.class, "userType", false, "USER_TYPE");
    }

    public ClassMemberDao(DaoConfig config) {
        super(config);
    }

    public ClassMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // All text columns are nullable and there is no unique index, so the same person can be
        // stored twice in one group. SQLite fills in _id when an insert leaves it unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"CLASS_MEMBER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PERSON_ID\" TEXT ," +
                "\"GROUP_ID\" TEXT ," +
                "\"NAME\" TEXT ," +
                "\"USER_TYPE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLASS_MEMBER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClassMember entity) {
        // Clears values left from the previous entity bound to this reused statement, so a null
        // field below stays NULL instead of inheriting the old value.
        stmt.clearBindings();
        Long v0 = entity.getId();
        if (v0 != null) {
            // The bind index is the ordinal plus one, so id goes to parameter 1 and userType to
            // parameter 5. With a null id nothing is bound here and SQLite picks the next row id.
            stmt.bindLong(1, v0);
        }
        String v1 = entity.getPersonId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getGroupId();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getName();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.getUserType();
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ClassMember entity) {
        // Same binding as the Database variant, for the plain Android SQLiteStatement path. Both
        // methods must be changed together.
        stmt.clearBindings();
        Long v0 = entity.getId();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        String v1 = entity.getPersonId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getGroupId();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getName();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.getUserType();
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ClassMember readEntity(Cursor cursor, int offset) {
        // The cursor index is offset plus ordinal, so with offset 0 NAME is read from column 3.
        // The offset is non-zero when this entity's columns follow other columns in a joined row.
        return new ClassMember(cursor.isNull(offset) ? null : cursor.getLong(offset), readString(cursor, offset + 1),
                readString(cursor, offset + 2), readString(cursor, offset + 3), readString(cursor, offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, ClassMember entity, int offset) {
        // Fills an existing instance instead of creating one, as refresh does for an entity
        // already held in memory.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setPersonId(readString(cursor, offset + 1));
        entity.setGroupId(readString(cursor, offset + 2));
        entity.setName(readString(cursor, offset + 3));
        entity.setUserType(readString(cursor, offset + 4));
    }

    private static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static Boolean readBoolean(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getShort(index) != 0;
    }

    @Override
    protected final Long updateKeyAfterInsert(ClassMember entity, long rowId) {
        // Writes the row id SQLite produced back onto the object and returns it as the key for the
        // identity scope.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ClassMember entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(ClassMember entity) {
        // An object whose id is still null counts as never stored. The entity must not be null
        // here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

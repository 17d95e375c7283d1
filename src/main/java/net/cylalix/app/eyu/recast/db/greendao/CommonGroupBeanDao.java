/*
 * Maps CommonGroupBean objects to the COMMON_GROUP_BEAN table, which holds one MEMBER_KEYS text
 * per group id. Writes go through bindValues, using parameters 1 to 3 for id, group id and member
 * keys. Reads go through readEntity, which builds an empty bean and fills it from cursor columns
 * offset to offset + 2. Inserts end in updateKeyAfterInsert, which puts the new row id on the
 * bean.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 COMMON_GROUP_BEAN 的 Dao（greenDAO 3 生成代码的样子）：群头像用的群成员（每群一行）。
 */
public class CommonGroupBeanDao extends AbstractDao<CommonGroupBean, Long> {

    public static final String TABLENAME = "COMMON_GROUP_BEAN";

    /** 各列，供查询条件用 */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property MemberKeys = new Property(2, String.class, "memberKeys", false, "MEMBER_KEYS");
    }

    public CommonGroupBeanDao(DaoConfig config) {
        super(config);
    }

    public CommonGroupBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMMON_GROUP_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"GROUP_ID\" TEXT," +
                "\"MEMBER_KEYS\" TEXT);");
        // The unique index allows one row per GROUP_ID. A plain insert of a second row for the
        // same group fails with a constraint error, so updating a group needs its existing row id
        // or a replace. SQLite does not treat NULLs as equal here, so several rows with a null
        // group id are accepted.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_COMMON_GROUP_BEAN_GROUP_ID ON \"COMMON_GROUP_BEAN\" (\"GROUP_ID\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMON_GROUP_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommonGroupBean entity) {
        // Resets the parameters from the previous bind, so a null groupId or memberKeys is written
        // as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
        String memberKeys = entity.getMemberKeys();
        if (memberKeys != null) {
            stmt.bindString(3, memberKeys);
        }
    }

    /**
     * Mirrors the method above index for index, so keep both in step when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CommonGroupBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
        String memberKeys = entity.getMemberKeys();
        if (memberKeys != null) {
            stmt.bindString(3, memberKeys);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CommonGroupBean readEntity(Cursor cursor, int offset) {
        // Delegates to the filling overload so that the column mapping lives in one place.
        CommonGroupBean entity = new CommonGroupBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommonGroupBean entity, int offset) {
        // Null columns come back as null, not as empty strings or 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMemberKeys(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(CommonGroupBean entity, long rowId) {
        // Copies SQLite's row id onto the bean, so later updates and deletes by key reach this
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CommonGroupBean entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(CommonGroupBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

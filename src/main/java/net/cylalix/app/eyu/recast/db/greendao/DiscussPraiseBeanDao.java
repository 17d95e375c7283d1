/*
 * Maps praise rows to DiscussPraiseBean objects for greenDAO's AbstractDao, which calls these
 * hooks on insert, update, load and delete. Properties declares seven columns, and createTable,
 * both bindValues methods and readEntity repeat them in the same order. The unique index over the
 * discuss id, target message id and person id allows one praise row per person per message. The
 * row id is written back after insert so the entity can later be updated or deleted.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.tim.timApp.model.DiscussPraiseBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 DISCUSS_PRAISE_BEAN 的 Dao（greenDAO 3 生成代码的样子）：发言的点赞，一人对一条发言一个。
 */
public class DiscussPraiseBeanDao extends AbstractDao<DiscussPraiseBean, Long> {

    public static final String TABLENAME = "DISCUSS_PRAISE_BEAN";

    /** 各列，供查询条件用 */
    public static class Properties {
        /**
         * The nullable Long lets an unsaved bean leave the choice of id to SQLite.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DiscussId = new Property(1, String.class, "discussId", false, "DISCUSS_ID");
        public final static Property ToMsgId = new Property(2, String.class, "toMsgId", false, "TO_MSG_ID");
        public final static Property PersonId = new Property(3, String.class, "personId", false, "PERSON_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Usertype = new Property(5, String.class, "usertype", false, "USERTYPE");
        public final static Property CreateTime = new Property(6, long.class, "createTime", false, "CREATE_TIME");
    }

    public DiscussPraiseBeanDao(DaoConfig config) {
        super(config);
    }

    public DiscussPraiseBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table and its unique index. With ifNotExists, both statements become IF NOT
     * EXISTS.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DISCUSS_PRAISE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"DISCUSS_ID\" TEXT," +
                "\"TO_MSG_ID\" TEXT," +
                "\"PERSON_ID\" TEXT," +
                "\"NAME\" TEXT," +
                "\"USERTYPE\" TEXT," +
                "\"CREATE_TIME\" INTEGER NOT NULL);");
        // Storing a second praise by the same PERSON_ID on the same TO_MSG_ID of a discussion
        // fails with a constraint error. A NULL in any of the three columns exempts the row from
        // the check.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DISCUSS_PRAISE_BEAN_DISCUSS_ID_TO_MSG_ID_PERSON_ID ON \"DISCUSS_PRAISE_BEAN\" (\"DISCUSS_ID\" ASC, \"TO_MSG_ID\" ASC, \"PERSON_ID\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISCUSS_PRAISE_BEAN\"");
    }

    /**
     * Parameter n+1 holds the field with ordinal n; for example, PersonId (3) binds at 4.
     * clearBindings runs first, so null fields stay NULL rather than keeping the last entity's
     * values.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DiscussPraiseBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String discussId = entity.getDiscussId();
        if (discussId != null) {
            stmt.bindString(2, discussId);
        }
        String toMsgId = entity.getToMsgId();
        if (toMsgId != null) {
            stmt.bindString(3, toMsgId);
        }
        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(4, personId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        String usertype = entity.getUsertype();
        if (usertype != null) {
            stmt.bindString(6, usertype);
        }
        // createTime is a primitive long and is always bound, storing 0 if unset.
        stmt.bindLong(7, entity.getCreateTime());
    }

    /**
     * Applies the same bindings to the platform SQLiteStatement. Keep both overloads in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DiscussPraiseBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String discussId = entity.getDiscussId();
        if (discussId != null) {
            stmt.bindString(2, discussId);
        }
        String toMsgId = entity.getToMsgId();
        if (toMsgId != null) {
            stmt.bindString(3, toMsgId);
        }
        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(4, personId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        String usertype = entity.getUsertype();
        if (usertype != null) {
            stmt.bindString(6, usertype);
        }
        stmt.bindLong(7, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DiscussPraiseBean readEntity(Cursor cursor, int offset) {
        DiscussPraiseBean entity = new DiscussPraiseBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Reads columns at offset plus ordinal, so a joined cursor passes the offset where this table
     * starts. CREATE_TIME at offset+6 is read without a null check because it is NOT NULL.
     */
    @Override
    public void readEntity(Cursor cursor, DiscussPraiseBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDiscussId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToMsgId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPersonId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUsertype(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.getLong(offset + 6));
    }

    /**
     * Puts the new row id into the entity and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(DiscussPraiseBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DiscussPraiseBean entity) {
        return entity == null ? null : entity.getId();
    }

    /**
     * Unsaved beans have a null id and report false.
     */
    @Override
    public boolean hasKey(DiscussPraiseBean entity) {
        return entity.getId() != null;
    }

    /**
     * Lets loaded praise rows be written back with update.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

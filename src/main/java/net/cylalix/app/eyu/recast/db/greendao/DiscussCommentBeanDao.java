/*
 * Maps comment rows of a discussion to DiscussCommentBean objects for greenDAO's AbstractDao,
 * which calls these hooks when it inserts, updates, loads or deletes entities. Properties fixes
 * the column order, and createTable, both bindValues methods and readEntity repeat it: ordinal n
 * is read at cursor offset n and bound at statement parameter n+1. createTable adds a unique index
 * over the discuss, message and comment ids, so a comment is stored once per message. The row id
 * is the key, and it is copied back into the entity after insert so later updates and deletes can
 * find the row.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.tim.timApp.model.DiscussCommentBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 DISCUSS_COMMENT_BEAN 的 Dao（greenDAO 3 生成代码的样子）：发言下的评论，每条发言里按评论编号唯一。
 */
public class DiscussCommentBeanDao extends AbstractDao<DiscussCommentBean, Long> {

    public static final String TABLENAME = "DISCUSS_COMMENT_BEAN";

    /** 各列，供查询条件用 */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column _id. The Long type lets an unsaved entity carry
         * null, so SQLite picks the id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DiscussId = new Property(1, String.class, "discussId", false, "DISCUSS_ID");
        public final static Property MsgId = new Property(2, String.class, "msgId", false, "MSG_ID");
        public final static Property CommentId = new Property(3, String.class, "commentId", false, "COMMENT_ID");
        public final static Property PersonId = new Property(4, String.class, "personId", false, "PERSON_ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Usertype = new Property(6, String.class, "usertype", false, "USERTYPE");
        public final static Property ToPersonId = new Property(7, String.class, "toPersonId", false, "TO_PERSON_ID");
        public final static Property ToName = new Property(8, String.class, "toName", false, "TO_NAME");
        public final static Property Comment = new Property(9, String.class, "comment", false, "COMMENT");
        /**
         * CommentType, VoiceTime and CreateTime use primitive types, so their columns are created
         * NOT NULL and are bound and read with no null check.
         */
        public final static Property CommentType = new Property(10, int.class, "commentType", false, "COMMENT_TYPE");
        public final static Property VoiceTime = new Property(11, int.class, "voiceTime", false, "VOICE_TIME");
        public final static Property CreateTime = new Property(12, long.class, "createTime", false, "CREATE_TIME");
    }

    public DiscussCommentBeanDao(DaoConfig config) {
        super(config);
    }

    public DiscussCommentBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Builds the table and its unique index. With ifNotExists true, both statements get IF NOT
     * EXISTS, so a call on an existing schema does nothing instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DISCUSS_COMMENT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"DISCUSS_ID\" TEXT," +
                "\"MSG_ID\" TEXT," +
                "\"COMMENT_ID\" TEXT," +
                "\"PERSON_ID\" TEXT," +
                "\"NAME\" TEXT," +
                "\"USERTYPE\" TEXT," +
                "\"TO_PERSON_ID\" TEXT," +
                "\"TO_NAME\" TEXT," +
                "\"COMMENT\" TEXT," +
                "\"COMMENT_TYPE\" INTEGER NOT NULL," +
                "\"VOICE_TIME\" INTEGER NOT NULL," +
                "\"CREATE_TIME\" INTEGER NOT NULL);");
        // A second insert with the same DISCUSS_ID, MSG_ID and COMMENT_ID triple fails with a
        // constraint error. SQLite treats NULLs as distinct in a unique index, so rows with a null
        // in the triple never collide.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DISCUSS_COMMENT_BEAN_DISCUSS_ID_MSG_ID_COMMENT_ID ON \"DISCUSS_COMMENT_BEAN\" (\"DISCUSS_ID\" ASC, \"MSG_ID\" ASC, \"COMMENT_ID\" ASC);");
    }

    /**
     * Removes the table; SQLite drops the unique index along with it.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISCUSS_COMMENT_BEAN\"");
    }

    /**
     * Fills an insert or update statement. The field with ordinal n goes to parameter n+1 because
     * SQL parameters count from 1; for example, Comment (ordinal 9) binds at 10. clearBindings
     * runs first because the statement is reused, so a null field stays unbound and stores SQL
     * NULL rather than a value left over from the previous entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DiscussCommentBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String discussId = entity.getDiscussId();
        if (discussId != null) {
            stmt.bindString(2, discussId);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(3, msgId);
        }
        String commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindString(4, commentId);
        }
        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(5, personId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        String usertype = entity.getUsertype();
        if (usertype != null) {
            stmt.bindString(7, usertype);
        }
        String toPersonId = entity.getToPersonId();
        if (toPersonId != null) {
            stmt.bindString(8, toPersonId);
        }
        String toName = entity.getToName();
        if (toName != null) {
            stmt.bindString(9, toName);
        }
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(10, comment);
        }
        // The three primitive fields are bound unconditionally, so an unset int or long is stored
        // as 0.
        stmt.bindLong(11, entity.getCommentType());
        stmt.bindLong(12, entity.getVoiceTime());
        stmt.bindLong(13, entity.getCreateTime());
    }

    /**
     * Performs the same binding for the platform SQLiteStatement. Any change to the column order
     * must be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DiscussCommentBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String discussId = entity.getDiscussId();
        if (discussId != null) {
            stmt.bindString(2, discussId);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(3, msgId);
        }
        String commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindString(4, commentId);
        }
        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(5, personId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        String usertype = entity.getUsertype();
        if (usertype != null) {
            stmt.bindString(7, usertype);
        }
        String toPersonId = entity.getToPersonId();
        if (toPersonId != null) {
            stmt.bindString(8, toPersonId);
        }
        String toName = entity.getToName();
        if (toName != null) {
            stmt.bindString(9, toName);
        }
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(10, comment);
        }
        stmt.bindLong(11, entity.getCommentType());
        stmt.bindLong(12, entity.getVoiceTime());
        stmt.bindLong(13, entity.getCreateTime());
    }

    /**
     * Reads only the _id column at the given offset, returning null when it is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DiscussCommentBean readEntity(Cursor cursor, int offset) {
        DiscussCommentBean entity = new DiscussCommentBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Reads each column at offset plus its ordinal, so the same code works when this table's
     * columns start later in a joined cursor. For example, with offset 13, COMMENT_TYPE is read at
     * 23. Text columns check isNull so they keep null; the three NOT NULL columns are read
     * directly.
     */
    @Override
    public void readEntity(Cursor cursor, DiscussCommentBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDiscussId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCommentId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPersonId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUsertype(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setToPersonId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setToName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setComment(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCommentType(cursor.getInt(offset + 10));
        entity.setVoiceTime(cursor.getInt(offset + 11));
        entity.setCreateTime(cursor.getLong(offset + 12));
    }

    /**
     * After insert, stores SQLite's row id in the entity and returns it as the key. AUTOINCREMENT
     * keeps the ids of deleted rows from being reused.
     */
    @Override
    protected final Long updateKeyAfterInsert(DiscussCommentBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key instead of an exception.
     */
    @Override
    public Long getKey(DiscussCommentBean entity) {
        return entity == null ? null : entity.getId();
    }

    /**
     * An entity counts as persisted only when its id is set; unsaved beans keep a null id.
     */
    @Override
    public boolean hasKey(DiscussCommentBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO write changes to loaded entities back with update.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

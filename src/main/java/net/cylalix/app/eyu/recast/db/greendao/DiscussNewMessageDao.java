/*
 * Maps new-message rows of a discussion to DiscussNewMessage objects for greenDAO's AbstractDao,
 * which calls these hooks on insert, update, load and delete. Properties fixes eighteen columns,
 * and createTable, both bindValues overloads and readEntity repeat that order, with ordinal n read
 * at cursor offset n and bound at parameter n+1. The unique index over the discuss id, message id
 * and NEW_ID keeps one row per new item on a message. The two boolean fields are stored as INTEGER
 * 0 or 1, and the row id is written back into the entity after insert so later updates find the
 * row.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.tim.timApp.model.DiscussNewMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 DISCUSS_NEW_MESSAGE 的 Dao（greenDAO 3 生成代码的样子）：讨论里给我的新消息（小红点），同一条发言上按 newId（评论编号、点赞人）唯一。
 */
public class DiscussNewMessageDao extends AbstractDao<DiscussNewMessage, Long> {

    public static final String TABLENAME = "DISCUSS_NEW_MESSAGE";

    /** 各列，供查询条件用 */
    public static class Properties {
        /**
         * The Long id allows null for an unsaved entity, so SQLite assigns the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DiscussId = new Property(1, String.class, "discussId", false, "DISCUSS_ID");
        public final static Property MsgId = new Property(2, String.class, "msgId", false, "MSG_ID");
        public final static Property NewId = new Property(3, String.class, "newId", false, "NEW_ID");
        public final static Property PersonId = new Property(4, String.class, "personId", false, "PERSON_ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property UserType = new Property(6, String.class, "userType", false, "USER_TYPE");
        public final static Property ToPersonId = new Property(7, String.class, "toPersonId", false, "TO_PERSON_ID");
        public final static Property ToName = new Property(8, String.class, "toName", false, "TO_NAME");
        /**
         * Type sits between ToName and Content, so it is bound at parameter 10 and read at offset
         * 9. Moving it here means renumbering every method below.
         */
        public final static Property Type = new Property(9, int.class, "type", false, "TYPE");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        public final static Property VoiceUrl = new Property(11, String.class, "voiceUrl", false, "VOICE_URL");
        public final static Property VoiceTime = new Property(12, int.class, "voiceTime", false, "VOICE_TIME");
        public final static Property Time = new Property(13, long.class, "time", false, "TIME");
        /**
         * UnLook and IsAdmin are booleans. SQLite has no boolean type, so they live in INTEGER NOT
         * NULL columns.
         */
        public final static Property UnLook = new Property(14, boolean.class, "unLook", false, "UN_LOOK");
        public final static Property OptPersonId = new Property(15, String.class, "optPersonId", false, "OPT_PERSON_ID");
        public final static Property OptName = new Property(16, String.class, "optName", false, "OPT_NAME");
        public final static Property IsAdmin = new Property(17, boolean.class, "isAdmin", false, "IS_ADMIN");
    }

    public DiscussNewMessageDao(DaoConfig config) {
        super(config);
    }

    public DiscussNewMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table and its unique index. ifNotExists adds IF NOT EXISTS to both statements,
     * so a repeated call on an existing schema does not fail.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DISCUSS_NEW_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"DISCUSS_ID\" TEXT," +
                "\"MSG_ID\" TEXT," +
                "\"NEW_ID\" TEXT," +
                "\"PERSON_ID\" TEXT," +
                "\"NAME\" TEXT," +
                "\"USER_TYPE\" TEXT," +
                "\"TO_PERSON_ID\" TEXT," +
                "\"TO_NAME\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL," +
                "\"CONTENT\" TEXT," +
                "\"VOICE_URL\" TEXT," +
                "\"VOICE_TIME\" INTEGER NOT NULL," +
                "\"TIME\" INTEGER NOT NULL," +
                "\"UN_LOOK\" INTEGER NOT NULL," +
                "\"OPT_PERSON_ID\" TEXT," +
                "\"OPT_NAME\" TEXT," +
                "\"IS_ADMIN\" INTEGER NOT NULL);");
        // Inserting a second row with the same DISCUSS_ID, MSG_ID and NEW_ID fails with a
        // constraint error. SQLite does not treat rows as duplicates when one of the three columns
        // is NULL.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DISCUSS_NEW_MESSAGE_DISCUSS_ID_MSG_ID_NEW_ID ON \"DISCUSS_NEW_MESSAGE\" (\"DISCUSS_ID\" ASC, \"MSG_ID\" ASC, \"NEW_ID\" ASC);");
    }

    /**
     * Drops the table, which also drops its index.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISCUSS_NEW_MESSAGE\"");
    }

    /**
     * Binds the entity for insert or update, putting ordinal n at parameter n+1. clearBindings
     * runs first so a null field stays NULL instead of keeping the previous entity's value.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DiscussNewMessage entity) {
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
        // NEW_ID is part of the unique key. A null value leaves it unbound, so that row is not
        // checked against the index.
        String newId = entity.getNewId();
        if (newId != null) {
            stmt.bindString(4, newId);
        }
        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(5, personId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        String userType = entity.getUserType();
        if (userType != null) {
            stmt.bindString(7, userType);
        }
        String toPersonId = entity.getToPersonId();
        if (toPersonId != null) {
            stmt.bindString(8, toPersonId);
        }
        String toName = entity.getToName();
        if (toName != null) {
            stmt.bindString(9, toName);
        }
        // Type is a primitive int and is bound even when unset, in which case 0 is stored.
        stmt.bindLong(10, entity.getType());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        String voiceUrl = entity.getVoiceUrl();
        if (voiceUrl != null) {
            stmt.bindString(12, voiceUrl);
        }
        stmt.bindLong(13, entity.getVoiceTime());
        stmt.bindLong(14, entity.getTime());
        // Booleans become 1L or 0L; for example, an entity with unLook true stores 1 in UN_LOOK.
        stmt.bindLong(15, entity.getUnLook() ? 1L : 0L);
        String optPersonId = entity.getOptPersonId();
        if (optPersonId != null) {
            stmt.bindString(16, optPersonId);
        }
        String optName = entity.getOptName();
        if (optName != null) {
            stmt.bindString(17, optName);
        }
        stmt.bindLong(18, entity.getIsAdmin() ? 1L : 0L);
    }

    /**
     * Mirrors the DatabaseStatement overload for the platform statement type. Both must keep the
     * same parameter numbers.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DiscussNewMessage entity) {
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
        String newId = entity.getNewId();
        if (newId != null) {
            stmt.bindString(4, newId);
        }
        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(5, personId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        String userType = entity.getUserType();
        if (userType != null) {
            stmt.bindString(7, userType);
        }
        String toPersonId = entity.getToPersonId();
        if (toPersonId != null) {
            stmt.bindString(8, toPersonId);
        }
        String toName = entity.getToName();
        if (toName != null) {
            stmt.bindString(9, toName);
        }
        stmt.bindLong(10, entity.getType());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        String voiceUrl = entity.getVoiceUrl();
        if (voiceUrl != null) {
            stmt.bindString(12, voiceUrl);
        }
        stmt.bindLong(13, entity.getVoiceTime());
        stmt.bindLong(14, entity.getTime());
        stmt.bindLong(15, entity.getUnLook() ? 1L : 0L);
        String optPersonId = entity.getOptPersonId();
        if (optPersonId != null) {
            stmt.bindString(16, optPersonId);
        }
        String optName = entity.getOptName();
        if (optName != null) {
            stmt.bindString(17, optName);
        }
        stmt.bindLong(18, entity.getIsAdmin() ? 1L : 0L);
    }

    /**
     * Reads just the _id column at the offset, returning null when it is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds an empty DiscussNewMessage and fills it through the three-argument overload.
     */
    @Override
    public DiscussNewMessage readEntity(Cursor cursor, int offset) {
        DiscussNewMessage entity = new DiscussNewMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Reads each column at offset plus its ordinal, so with offset 0, TIME comes from index 13 and
     * IS_ADMIN from 17. Nullable text columns check isNull; NOT NULL columns are read directly.
     */
    @Override
    public void readEntity(Cursor cursor, DiscussNewMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDiscussId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNewId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPersonId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setToPersonId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setToName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // TYPE is read with getInt and no null check, because the column is NOT NULL.
        entity.setType(cursor.getInt(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVoiceUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVoiceTime(cursor.getInt(offset + 12));
        entity.setTime(cursor.getLong(offset + 13));
        // Any non-zero stored value reads back as true, the inverse of the 1 or 0 written in
        // bindValues.
        entity.setUnLook(cursor.getShort(offset + 14) != 0);
        entity.setOptPersonId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOptName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIsAdmin(cursor.getShort(offset + 17) != 0);
    }

    /**
     * Copies the row id SQLite assigned into the entity and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(DiscussNewMessage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key.
     */
    @Override
    public Long getKey(DiscussNewMessage entity) {
        return entity == null ? null : entity.getId();
    }

    /**
     * Returns true only once the entity has an id, that is, after insert or load.
     */
    @Override
    public boolean hasKey(DiscussNewMessage entity) {
        return entity.getId() != null;
    }

    /**
     * Allows loaded entities to be updated in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps DiscussChatRecord objects to the DISCUSS_CHAT_RECORD table, which has thirteen columns; a
 * record is identified within a discussion by the pair of discussion id and message id. bindValues
 * writes nullable text fields only when they are set, always writes the int, long and boolean
 * fields, and turns the attachment list into one TEXT value through the entity's
 * AttachmentsConverter. readEntity reverses each step, converting the text back into a list. The
 * base AbstractDao drives these calls, and updateKeyAfterInsert stores the new row id on the
 * object.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.tim.timApp.model.DiscussChatRecord;
import net.cylalix.app.eyu.tim.timApp.model.MsgAttachmentBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 DISCUSS_CHAT_RECORD 的 Dao（greenDAO 3 生成代码的样子）：讨论的发言，每个讨论里按消息编号唯一。
 */
public class DiscussChatRecordDao extends AbstractDao<DiscussChatRecord, Long> {

    public static final String TABLENAME = "DISCUSS_CHAT_RECORD";

    /** 各列，供查询条件用 */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DiscussId = new Property(1, String.class, "discussId", false, "DISCUSS_ID");
        public final static Property MsgId = new Property(2, String.class, "msgId", false, "MSG_ID");
        /**
         * int, long and boolean properties map to NOT NULL columns and are read without a null
         * check, unlike the String and list fields.
         */
        public final static Property MsgType = new Property(3, int.class, "msgType", false, "MSG_TYPE");
        public final static Property PersonId = new Property(4, String.class, "personId", false, "PERSON_ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property UserType = new Property(6, String.class, "userType", false, "USER_TYPE");
        public final static Property State = new Property(7, int.class, "state", false, "STATE");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property AttachmentList = new Property(9, String.class, "attachmentList", false, "ATTACHMENT_LIST");
        /**
         * Worked example of the index rule: TIME has ordinal 10, so it is bound to parameter 11
         * and read from cursor column offset + 10.
         */
        public final static Property Time = new Property(10, long.class, "time", false, "TIME");
        public final static Property Rownum = new Property(11, int.class, "rownum", false, "ROWNUM");
        public final static Property IsDelete = new Property(12, boolean.class, "isDelete", false, "IS_DELETE");
    }

    /**
     * One converter per Dao instance, used in both directions: list to text when binding, and text
     * to list when reading.
     */
    private final DiscussChatRecord.AttachmentsConverter attachmentListConverter = new DiscussChatRecord.AttachmentsConverter();

    public DiscussChatRecordDao(DaoConfig config) {
        super(config);
    }

    public DiscussChatRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DISCUSS_CHAT_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"DISCUSS_ID\" TEXT," +
                "\"MSG_ID\" TEXT," +
                "\"MSG_TYPE\" INTEGER NOT NULL," +
                "\"PERSON_ID\" TEXT," +
                "\"NAME\" TEXT," +
                "\"USER_TYPE\" TEXT," +
                "\"STATE\" INTEGER NOT NULL," +
                "\"CONTENT\" TEXT," +
                "\"ATTACHMENT_LIST\" TEXT," +
                "\"TIME\" INTEGER NOT NULL," +
                "\"ROWNUM\" INTEGER NOT NULL," +
                "\"IS_DELETE\" INTEGER NOT NULL);");
        // The index is unique on the (DISCUSS_ID, MSG_ID) pair. A second insert of the same
        // message in the same discussion fails with a constraint error, while the same MSG_ID
        // under another discussion is accepted. SQLite does not treat rows with a null value in
        // either column as duplicates.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DISCUSS_CHAT_RECORD_DISCUSS_ID_MSG_ID ON \"DISCUSS_CHAT_RECORD\" (\"DISCUSS_ID\" ASC, \"MSG_ID\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISCUSS_CHAT_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiscussChatRecord entity) {
        // Clears the previous record's parameters, so skipped null fields become NULL rather than
        // stale values.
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
        // Primitive fields are bound unconditionally, which keeps the NOT NULL columns satisfied.
        stmt.bindLong(4, entity.getMsgType());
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
        stmt.bindLong(8, entity.getState());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
        java.util.List<MsgAttachmentBean> attachmentList = entity.getAttachmentList();
        if (attachmentList != null) {
            // A null list leaves ATTACHMENT_LIST NULL, and the converter is not called for it. A
            // non-null list, even an empty one, is stored as whatever text the converter returns.
            stmt.bindString(10, attachmentListConverter.convertToDatabaseValue(attachmentList));
        }
        stmt.bindLong(11, entity.getTime());
        stmt.bindLong(12, entity.getRownum());
        // SQLite has no boolean type, so isDelete is stored as 1 or 0.
        stmt.bindLong(13, entity.getIsDelete() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiscussChatRecord entity) {
        // Mirrors the method above parameter for parameter, so a column added to one must be added
        // to the other.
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
        stmt.bindLong(4, entity.getMsgType());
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
        stmt.bindLong(8, entity.getState());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
        java.util.List<MsgAttachmentBean> attachmentList = entity.getAttachmentList();
        if (attachmentList != null) {
            stmt.bindString(10, attachmentListConverter.convertToDatabaseValue(attachmentList));
        }
        stmt.bindLong(11, entity.getTime());
        stmt.bindLong(12, entity.getRownum());
        stmt.bindLong(13, entity.getIsDelete() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DiscussChatRecord readEntity(Cursor cursor, int offset) {
        // Starts from the no-argument constructor and lets the filling overload set all thirteen
        // fields.
        DiscussChatRecord entity = new DiscussChatRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DiscussChatRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDiscussId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // getInt on a NOT NULL column needs no null check, because bindValues always writes these
        // columns.
        entity.setMsgType(cursor.getInt(offset + 3));
        entity.setPersonId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setState(cursor.getInt(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // A NULL column becomes a null list, not an empty one, so callers reading attachments must
        // handle null.
        entity.setAttachmentList(cursor.isNull(offset + 9) ? null : attachmentListConverter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setTime(cursor.getLong(offset + 10));
        entity.setRownum(cursor.getInt(offset + 11));
        // Any non-zero value reads as true, matching the 1 or 0 written by bindValues.
        entity.setIsDelete(cursor.getShort(offset + 12) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(DiscussChatRecord entity, long rowId) {
        // Puts SQLite's new row id on the record, so hasKey becomes true and later update or
        // delete calls target this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DiscussChatRecord entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(DiscussChatRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

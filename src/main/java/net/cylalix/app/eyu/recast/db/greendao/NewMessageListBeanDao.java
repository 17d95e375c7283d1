/*
 * Maps NewMessageListBean objects to rows of NEW_MESSAGE_LIST_BEAN for greenDAO's AbstractDao,
 * keyed by a Long that SQLite assigns. createTable and dropTable manage the schema. bindValues
 * turns the bean's fourteen fields into statement parameters in column order, and readEntity fills
 * a bean from a cursor at a column offset. The primitive fields (type, member number, the two
 * times and the two flags) are bound and read without null checks, unlike the string columns.
 * After an insert, the generated row id is written back into the bean, so later updates and
 * deletes can find its row.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 NEW_MESSAGE_LIST_BEAN 的 Dao（greenDAO 3 生成代码的样子）：消息列表（按类型分的通知、作业、活动、签到、班级讨论）。
 */
public class NewMessageListBeanDao extends AbstractDao<NewMessageListBean, Long> {

    public static final String TABLENAME = "NEW_MESSAGE_LIST_BEAN";

    /** 各列，供查询条件用 */
    public static class Properties {
        /**
         * Index 0 is the _id primary key. This order is the column order that bindValues and
         * readEntity rely on, and each bind position is one higher than its index here.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BusinessId = new Property(1, String.class, "businessId", false, "BUSINESS_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property PublishId = new Property(5, String.class, "publishId", false, "PUBLISH_ID");
        public final static Property PublishName = new Property(6, String.class, "publishName", false, "PUBLISH_NAME");
        public final static Property GroupId = new Property(7, String.class, "groupId", false, "GROUP_ID");
        public final static Property ClassId = new Property(8, String.class, "classId", false, "CLASS_ID");
        public final static Property MemberNumber = new Property(9, int.class, "memberNumber", false, "MEMBER_NUMBER");
        /**
         * Properties of type int, long and boolean become NOT NULL INTEGER columns; the two
         * boolean flags are stored as 1 or 0.
         */
        public final static Property CreateTime = new Property(10, long.class, "createTime", false, "CREATE_TIME");
        public final static Property EndTime = new Property(11, long.class, "endTime", false, "END_TIME");
        public final static Property PunchIn = new Property(12, boolean.class, "punchIn", false, "PUNCH_IN");
        public final static Property NoticeConfirm = new Property(13, boolean.class, "noticeConfirm", false, "NOTICE_CONFIRM");
    }

    public NewMessageListBeanDao(DaoConfig config) {
        super(config);
    }

    public NewMessageListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NEW_MESSAGE_LIST_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"BUSINESS_ID\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL," +
                "\"TITLE\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"PUBLISH_ID\" TEXT," +
                "\"PUBLISH_NAME\" TEXT," +
                "\"GROUP_ID\" TEXT," +
                "\"CLASS_ID\" TEXT," +
                "\"MEMBER_NUMBER\" INTEGER NOT NULL," +
                "\"CREATE_TIME\" INTEGER NOT NULL," +
                "\"END_TIME\" INTEGER NOT NULL," +
                "\"PUNCH_IN\" INTEGER NOT NULL," +
                "\"NOTICE_CONFIRM\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEW_MESSAGE_LIST_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewMessageListBean entity) {
        // Reused statements keep earlier bindings. Clearing them makes skipped null fields, such
        // as an unset id, go in as NULL rather than the last row's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so on insert SQLite generates the _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(2, businessId);
        }
        // type comes from an int getter and is bound without a null check, matching its NOT NULL
        // column.
        stmt.bindLong(3, entity.getType());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        String publishId = entity.getPublishId();
        if (publishId != null) {
            stmt.bindString(6, publishId);
        }
        String publishName = entity.getPublishName();
        if (publishName != null) {
            stmt.bindString(7, publishName);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(8, groupId);
        }
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(9, classId);
        }
        stmt.bindLong(10, entity.getMemberNumber());
        stmt.bindLong(11, entity.getCreateTime());
        stmt.bindLong(12, entity.getEndTime());
        // Booleans become 1L or 0L, and readEntity turns any non-zero value back into true. For
        // example, punchIn true is stored as 1, and reading 1 gives true.
        stmt.bindLong(13, entity.getPunchIn() ? 1L : 0L);
        stmt.bindLong(14, entity.getNoticeConfirm() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewMessageListBean entity) {
        // Same bindings as the DatabaseStatement overload, for the raw SQLiteStatement path; the
        // two must stay identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(2, businessId);
        }
        stmt.bindLong(3, entity.getType());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        String publishId = entity.getPublishId();
        if (publishId != null) {
            stmt.bindString(6, publishId);
        }
        String publishName = entity.getPublishName();
        if (publishName != null) {
            stmt.bindString(7, publishName);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(8, groupId);
        }
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(9, classId);
        }
        stmt.bindLong(10, entity.getMemberNumber());
        stmt.bindLong(11, entity.getCreateTime());
        stmt.bindLong(12, entity.getEndTime());
        stmt.bindLong(13, entity.getPunchIn() ? 1L : 0L);
        stmt.bindLong(14, entity.getNoticeConfirm() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id sits at offset + 0; a NULL there gives a null key, otherwise the long row id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NewMessageListBean readEntity(Cursor cursor, int offset) {
        // Creates an empty bean with the no-argument constructor and fills it through the in-place
        // readEntity, so the column mapping lives in one place.
        NewMessageListBean entity = new NewMessageListBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NewMessageListBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBusinessId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // NOT NULL columns are read without an isNull check, while nullable columns map NULL to
        // null.
        entity.setType(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPublishId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPublishName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroupId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setClassId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMemberNumber(cursor.getInt(offset + 9));
        // Times are read as long, the same 64-bit value that bindValues bound, so nothing is
        // truncated.
        entity.setCreateTime(cursor.getLong(offset + 10));
        entity.setEndTime(cursor.getLong(offset + 11));
        // Flags are read as short and compared with zero, so a stored 1 becomes true and 0 becomes
        // false.
        entity.setPunchIn(cursor.getShort(offset + 12) != 0);
        entity.setNoticeConfirm(cursor.getShort(offset + 13) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(NewMessageListBean entity, long rowId) {
        // The row id SQLite assigned on insert is stored in the bean and returned as its key. For
        // example, in a new table with no explicit ids, the third insert gets id 3, and the bean's
        // getId() then returns 3.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NewMessageListBean entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(NewMessageListBean entity) {
        // A bean counts as keyed only after an id has been set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps Contact objects to the CONTACT table, which has seven columns: the row id and six nullable
 * text fields. Both bindValues variants write the id to parameter 1 and the text fields to
 * parameters 2 to 7 in Properties order, skipping nulls. The Database variant uses the bindString
 * helper, while the SQLiteStatement variant loops over an array. readEntity builds a Contact
 * through its seven-argument constructor, and the filling overload reuses it and copies each field
 * across.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.cylalix.app.eyu.db.Contact;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 CONTACT 的 Dao（greenDAO 3 生成代码的样子）：联系人 db.Contact。
 */
public class ContactDao extends AbstractDao<Contact, Long> {

    public static final String TABLENAME = "CONTACT";

    /** 各列，供查询条件用 */
    public static class Properties {
        /**
         * Ordinals here drive both the bind indices (ordinal + 1) and the cursor offsets (offset +
         * ordinal). For example, MOBNUM has ordinal 5, so it is bound to parameter 6 and read from
         * offset + 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PersonId = new Property(1, String.class, "personId", false, "PERSON_ID");
        public final static Property Classid = new Property(2, String.class, "classid", false, "CLASSID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property UserType = new Property(4, String.class, "userType", false, "USER_TYPE");
        public final static Property Mobnum = new Property(5, String.class, "mobnum", false, "MOBNUM");
        public final static Property LoginPlatformCode = new Property(6, String.class, "loginPlatformCode", false, "LOGIN_PLATFORM_CODE");
    }

    public ContactDao(DaoConfig config) {
        super(config);
    }

    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PERSON_ID\" TEXT," +
                "\"CLASSID\" TEXT," +
                "\"NAME\" TEXT," +
                "\"USER_TYPE\" TEXT," +
                "\"MOBNUM\" TEXT," +
                "\"LOGIN_PLATFORM_CODE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Contact entity) {
        // Without clearing, a parameter skipped for a null field would keep the previous contact's
        // value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bindString(stmt, 2, entity.getPersonId());
        bindString(stmt, 3, entity.getClassid());
        bindString(stmt, 4, entity.getName());
        bindString(stmt, 5, entity.getUserType());
        bindString(stmt, 6, entity.getMobnum());
        bindString(stmt, 7, entity.getLoginPlatformCode());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Contact entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The array order must match Properties ordinals 1 to 6, because the parameter number i +
        // 2 comes from the array position. Index 0 (personId) goes to parameter 2 and index 5
        // (loginPlatformCode) to parameter 7.
        String[] values = {entity.getPersonId(), entity.getClassid(), entity.getName(), entity.getUserType(),
                entity.getMobnum(), entity.getLoginPlatformCode()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    /**
     * A parameter left unbound after clearBindings stores NULL, so a null value and an omitted one
     * end up the same.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order, offset to offset + 6, so the Contact constructor's
        // parameters must follow the Properties order.
        return new Contact(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                readString(cursor, offset + 1),
                readString(cursor, offset + 2),
                readString(cursor, offset + 3),
                readString(cursor, offset + 4),
                readString(cursor, offset + 5),
                readString(cursor, offset + 6));
    }

    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        // Builds a temporary Contact and copies its fields across, so the existing instance,
        // already known to the identity scope, is updated in place rather than replaced.
        Contact read = readEntity(cursor, offset);
        entity.setId(read.getId());
        entity.setPersonId(read.getPersonId());
        entity.setClassid(read.getClassid());
        entity.setName(read.getName());
        entity.setUserType(read.getUserType());
        entity.setMobnum(read.getMobnum());
        entity.setLoginPlatformCode(read.getLoginPlatformCode());
    }

    private static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final Long updateKeyAfterInsert(Contact entity, long rowId) {
        // Stores the row id SQLite assigned, so the object now counts as stored for hasKey.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Contact entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(Contact entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

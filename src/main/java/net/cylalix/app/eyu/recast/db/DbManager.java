/*
 * Caches one greenDAO session per database file name and opens the file on first use through a
 * DevOpenHelper. The file names embed the current user's person id, so switching user opens a
 * different pair of databases while the old sessions stay cached. The cache is tied to the
 * application context and is cleared when that context changes.
 */
package net.cylalix.app.eyu.recast.db;

import android.content.Context;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.greendao.DaoMaster;
import net.cylalix.app.eyu.recast.db.greendao.DaoSession;

import java.util.HashMap;
import java.util.Map;

/**
 * greenDAO 3 的库：每个登录用户一个自己的库（eyu_<用户编号>.db）和一个机构通讯录的库（eyu_org_<用户编号>.db），
 * 各开一个会话。
 */
public class DbManager {

    /**
     * Keyed by file name; for person id p1 the keys are "eyu_p1.db" and "eyu_org_p1.db".
     */
    private static final Map<String, DaoSession> sessions = new HashMap<>();
    /** 会话所属的应用（应用重新创建时，旧的会话不再用） */
    private static Context owner;

    /** 当前用户的库的会话 */
    public static DaoSession getDaoSession(Context context) {
        return session(context, "eyu_" + personId() + ".db");
    }

    public static DaoSession getDaoSession() {
        return getDaoSession(EyuApplication.context);
    }

    /** 当前用户的机构通讯录（班级成员）库的会话 */
    public static DaoSession getOrgDaoSession() {
        return session(EyuApplication.context, "eyu_org_" + personId() + ".db");
    }

    /**
     * Synchronized so that two threads cannot open the same file twice.
     */
    private static synchronized DaoSession session(Context context, String name) {
        // Compares by reference, so a new Application object clears every cached session.
        if (owner != context.getApplicationContext()) {
            sessions.clear();
            owner = context.getApplicationContext();
        }
        DaoSession session = sessions.get(name);
        if (session == null) {
            // Opens the database writable, creating the file and its tables as the helper defines.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), name);
            session = new DaoMaster(helper.getWritableDb()).newSession();
            sessions.put(name, session);
        }
        return session;
    }

    private static String personId() {
        JyUser user = EyuApplication.I == null ? null : EyuApplication.I.getJyUser();
        // Without a user or a person id, the files are eyu_guest.db and eyu_org_guest.db.
        return user == null || user.getPersonid() == null ? "guest" : user.getPersonid();
    }
}

/*
 * Builds one DAO per table for a session, each from its own copy of the config registered in
 * DaoMaster, and hands them out through getters.
 */
package net.cylalix.app.eyu.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 本地数据库的会话：各表的 Dao 由此取得。
 */
public class DaoSession extends AbstractDaoSession {

    // 群
    private final GroupDao groupDao;
    // 档案的动态
    private final ArchivesShowDao archivesShowDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // 群
        DaoConfig groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        // The config is cloned first, so the identity scope set here belongs to this session alone
        // and the map held by DaoMaster is left unchanged.
        groupDaoConfig.initIdentityScope(type);
        groupDao = new GroupDao(groupDaoConfig, this);
        // Registering by entity class lets the base session's generic insert, load and query calls
        // find this DAO.
        registerDao(Group.class, groupDao);

        // 档案的动态
        DaoConfig archivesShowDaoConfig = daoConfigMap.get(ArchivesShowDao.class).clone();
        archivesShowDaoConfig.initIdentityScope(type);
        archivesShowDao = new ArchivesShowDao(archivesShowDaoConfig, this);
        registerDao(ArchivesShow.class, archivesShowDao);
    }

    // 群

    public GroupDao getGroupDao() {
        return groupDao;
    }

    // 档案的动态

    public ArchivesShowDao getArchivesShowDao() {
        return archivesShowDao;
    }
}

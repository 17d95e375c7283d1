package net.cylalix.app.eyu.recast.db.greendao;

import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.DownloadInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * greenDAO 3 的会话（生成代码的样子）：各表的 Dao 由此取得。
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig contactDaoConfig;
    private final ContactDao contactDao;

    // 下载过的文件（issue 11）
    private final DaoConfig downloadInfoDaoConfig;
    private final DownloadInfoDao downloadInfoDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);
        contactDao = new ContactDao(contactDaoConfig, this);
        registerDao(Contact.class, contactDao);

        // 下载过的文件（issue 11）
        downloadInfoDaoConfig = daoConfigMap.get(DownloadInfoDao.class).clone();
        downloadInfoDaoConfig.initIdentityScope(type);
        downloadInfoDao = new DownloadInfoDao(downloadInfoDaoConfig, this);
        registerDao(DownloadInfo.class, downloadInfoDao);
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    // 下载过的文件（issue 11）
    public DownloadInfoDao getDownloadInfoDao() {
        return downloadInfoDao;
    }
}

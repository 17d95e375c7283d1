/*
 * Builds, for one session, one Dao per table from the configs DaoMaster registered, and exposes
 * each through a getter. Each config is cloned and given its own identity scope, so entity caches
 * are not shared between sessions. Each Dao is also registered under its entity class, so the base
 * session's generic calls can find it. DaoMaster.newSession creates the session, and all of its
 * Daos work on the session's database.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import net.cylalix.app.eyu.db.ArchivesShow;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.DownloadInfo;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.model.DiscussChatRecord;
import net.cylalix.app.eyu.tim.timApp.model.DiscussCommentBean;
import net.cylalix.app.eyu.tim.timApp.model.DiscussNewMessage;
import net.cylalix.app.eyu.tim.timApp.model.DiscussPraiseBean;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.ui.classinfo.bean.ClassMember;
import net.cylalix.app.eyu.ui.classinfo.bean.GroupInfo;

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

    /**
     * Per-session copy of the shared ContactDao config, which owns the identity scope used by
     * contactDao.
     */
    private final DaoConfig contactDaoConfig;
    private final ContactDao contactDao;

    // 下载过的文件
    private final DaoConfig downloadInfoDaoConfig;
    private final DownloadInfoDao downloadInfoDao;
    // 班级讨论、消息列表、群头像
    private final DiscussChatRecordDao discussChatRecordDao;
    private final DiscussCommentBeanDao discussCommentBeanDao;
    private final DiscussPraiseBeanDao discussPraiseBeanDao;
    private final DiscussNewMessageDao discussNewMessageDao;
    private final NewMessageListBeanDao newMessageListBeanDao;
    private final CommonGroupBeanDao commonGroupBeanDao;
    // 班级设置、资料页
    private final GroupInfoDao groupInfoDao;
    private final ClassMemberDao classMemberDao;
    private final ArchivesShowDao archivesShowDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Clones before calling initIdentityScope because the map belongs to DaoMaster and is
        // shared by every session. Setting the scope on the original would let sessions share
        // cached entities.
        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);
        contactDao = new ContactDao(contactDaoConfig, this);
        // Maps Contact.class to its Dao, which lets the base session's generic methods, such as
        // insert(entity) or load(Class, key), pick the right table.
        registerDao(Contact.class, contactDao);

        // 下载过的文件
        downloadInfoDaoConfig = daoConfigMap.get(DownloadInfoDao.class).clone();
        downloadInfoDaoConfig.initIdentityScope(type);
        downloadInfoDao = new DownloadInfoDao(downloadInfoDaoConfig, this);
        registerDao(DownloadInfo.class, downloadInfoDao);
        // 班级讨论、消息列表、群头像
        discussChatRecordDao = new DiscussChatRecordDao(config(daoConfigMap, DiscussChatRecordDao.class, type), this);
        registerDao(DiscussChatRecord.class, discussChatRecordDao);
        // Same clone-and-scope steps as for Contact, done through the config helper. The config
        // object itself is not kept as a field.
        discussCommentBeanDao = new DiscussCommentBeanDao(config(daoConfigMap, DiscussCommentBeanDao.class, type), this);
        registerDao(DiscussCommentBean.class, discussCommentBeanDao);
        discussPraiseBeanDao = new DiscussPraiseBeanDao(config(daoConfigMap, DiscussPraiseBeanDao.class, type), this);
        registerDao(DiscussPraiseBean.class, discussPraiseBeanDao);
        discussNewMessageDao = new DiscussNewMessageDao(config(daoConfigMap, DiscussNewMessageDao.class, type), this);
        registerDao(DiscussNewMessage.class, discussNewMessageDao);
        newMessageListBeanDao = new NewMessageListBeanDao(config(daoConfigMap, NewMessageListBeanDao.class, type), this);
        registerDao(NewMessageListBean.class, newMessageListBeanDao);
        commonGroupBeanDao = new CommonGroupBeanDao(config(daoConfigMap, CommonGroupBeanDao.class, type), this);
        registerDao(CommonGroupBean.class, commonGroupBeanDao);
        // 班级设置、资料页
        groupInfoDao = new GroupInfoDao(config(daoConfigMap, GroupInfoDao.class, type), this);
        registerDao(GroupInfo.class, groupInfoDao);
        classMemberDao = new ClassMemberDao(config(daoConfigMap, ClassMemberDao.class, type), this);
        registerDao(ClassMember.class, classMemberDao);
        archivesShowDao = new ArchivesShowDao(config(daoConfigMap, ArchivesShowDao.class, type), this);
        registerDao(ArchivesShow.class, archivesShowDao);
    }

    /**
     * Returns the single Dao built in the constructor, and callers share it for the whole session.
     */
    public ContactDao getContactDao() {
        return contactDao;
    }

    // 下载过的文件
    public DownloadInfoDao getDownloadInfoDao() {
        return downloadInfoDao;
    }

    // 班级讨论、消息列表、群头像

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> dao, IdentityScopeType type) {
        // Throws NullPointerException if DaoMaster did not register this dao class, because get
        // returns null.
        DaoConfig config = daoConfigMap.get(dao).clone();
        // With IdentityScopeType.None no cache is set up and each load builds a new object. With
        // Session, loads of the same key return one shared instance.
        config.initIdentityScope(type);
        return config;
    }

    public DiscussChatRecordDao getDiscussChatRecordDao() {
        return discussChatRecordDao;
    }

    public DiscussCommentBeanDao getDiscussCommentBeanDao() {
        return discussCommentBeanDao;
    }

    public DiscussPraiseBeanDao getDiscussPraiseBeanDao() {
        return discussPraiseBeanDao;
    }

    public DiscussNewMessageDao getDiscussNewMessageDao() {
        return discussNewMessageDao;
    }

    public NewMessageListBeanDao getNewMessageListBeanDao() {
        return newMessageListBeanDao;
    }

    public CommonGroupBeanDao getCommonGroupBeanDao() {
        return commonGroupBeanDao;
    }

    // 班级设置、资料页

    public GroupInfoDao getGroupInfoDao() {
        return groupInfoDao;
    }

    public ClassMemberDao getClassMemberDao() {
        return classMemberDao;
    }

    public ArchivesShowDao getArchivesShowDao() {
        return archivesShowDao;
    }
}

/*
 * Turns message-list rows into discussion beans in two ways: a lookup by group id and a direct
 * converter, which the classification fragment's share also uses. Each lookup runs on its own new
 * thread and returns its result on the main thread through a handler.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.NewMessageListBeanDao;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;

/** 班级讨论的查找：消息列表（表 NEW_MESSAGE_LIST_BEAN）里 type 为 -1 的一条就是一个讨论。 */
public class DiscussRelativeInterfaceUtils {

    /** 讨论在消息列表里的类型 */
    public static final int TYPE_DISCUSS = -1;

    /** 查到的讨论，没有为 null */
    public interface OnClassMessageBean {
        void onResult(ClassMessageBean messageBean);
    }

    /** 在后台查 IM 群 groupId 的讨论，结果在主线程上交给 callback */
    public static void getClassMessageBeanByGroupId(final String groupId, final OnClassMessageBean callback) {
        new Thread("discuss-by-group") {
            @Override
            public void run() {
                // Queries the current DAO session; if several rows share the group id, the first
                // one is used.
                List<NewMessageListBean> rows = DbManager.getDaoSession(EyuApplication.I).getNewMessageListBeanDao()
                        .queryBuilder()
                        .where(NewMessageListBeanDao.Properties.Type.eq(TYPE_DISCUSS),
                                NewMessageListBeanDao.Properties.GroupId.eq(groupId))
                        .list();
                // When no discussion row matches, the callback receives null.
                final ClassMessageBean bean = rows.isEmpty() ? null : toClassMessageBean(rows.get(0));
                // Posting to the main looper lets callers touch views in onResult.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(bean);
                    }
                });
            }
        }.start();
    }

    /** 消息列表里的一个讨论换成讨论页用的 ClassMessageBean（讨论编号即 IM 群编号） */
    public static ClassMessageBean toClassMessageBean(NewMessageListBean row) {
        ClassMessageBean bean = new ClassMessageBean();
        // discussionId takes the group id, and both subject and groupName take the row's title.
        bean.discussionId = row.getGroupId();
        bean.subject = row.getTitle();
        bean.publishName = row.getPublishName();
        bean.memberNumber = row.getMemberNumber();
        bean.setGroupName(row.getTitle());
        bean.setPublishId(row.getPublishId());
        bean.setClassId(row.getClassId());
        JyUser user = EyuApplication.I.getJyUser();
        // Admin is true only when a user is signed in and is the publisher; a null publishId gives
        // false.
        bean.setAdmin(user != null && user.getPersonid().equals(row.getPublishId()));
        return bean;
    }
}

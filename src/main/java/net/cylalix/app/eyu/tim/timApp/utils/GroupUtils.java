/*
 * Answers whether a group id is an open group by looking it up in the local group table of the
 * application's database session.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.db.Group;
import net.cylalix.app.eyu.db.GroupDao;

import java.util.List;

/** 群的帮助 */
public class GroupUtils {

    /** groupId 在本地群表里是公开群（不是讨论组） */
    public static boolean isOrdinaryGroup(String groupId) {
        List<Group> groups = EyuApplication.I.getDaoSession().getGroupDao().queryBuilder()
                .where(GroupDao.Properties.GroupId.eq(groupId)).list();
        // An id with no row counts as not ordinary; when several rows match, only the first one
        // decides.
        return !groups.isEmpty() && groups.get(0).getIsOpen();
    }
}

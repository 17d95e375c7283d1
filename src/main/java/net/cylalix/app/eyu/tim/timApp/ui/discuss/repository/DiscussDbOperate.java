/*
 * Reads and writes discussion data through greenDAO: chat records, their comments and praises, and
 * the DiscussNewMessage rows the notification badges are built from. Chat records are matched by
 * the pair of discussion id and message id rather than by primary key, and found ids are copied
 * back onto the caller's object so that later insertOrReplace calls overwrite the stored row
 * instead of adding another. The new* methods turn comment and praise events into
 * DiscussNewMessage rows whose type field says what happened: 2 comment, 3 praise, 4 withdrawn
 * comment, 5 withdrawn praise, 1 withdrawn record. The rownum methods keep a per-discussion
 * sequence that insertOrReplaceForRownum extends and resetRownumByDel closes up after a deletion.
 */
package net.cylalix.app.eyu.tim.timApp.ui.discuss.repository;

import android.text.TextUtils;

import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.DaoSession;
import net.cylalix.app.eyu.recast.db.greendao.DiscussChatRecordDao;
import net.cylalix.app.eyu.recast.db.greendao.DiscussCommentBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.DiscussNewMessageDao;
import net.cylalix.app.eyu.recast.db.greendao.DiscussPraiseBeanDao;
import net.cylalix.app.eyu.tim.timApp.model.DiscussChatRecord;
import net.cylalix.app.eyu.tim.timApp.model.DiscussCommentBean;
import net.cylalix.app.eyu.tim.timApp.model.DiscussNewMessage;
import net.cylalix.app.eyu.tim.timApp.model.DiscussPraiseBean;

public class DiscussDbOperate {

    /**
     * Looks the record up by discussion id and message id. greenDAO's unique() returns null when
     * nothing matches and throws if more than one row matches, so the pair must identify at most
     * one row.
     */
    public static DiscussChatRecord getChatRecord(String discussId, String msgId) {
        DaoSession daoSession = DbManager.getDaoSession(EyuApplication.I);
        DiscussChatRecordDao recordDao = daoSession.getDiscussChatRecordDao();
        return recordDao.queryBuilder().where(
                DiscussChatRecordDao.Properties.DiscussId.eq(discussId),
                DiscussChatRecordDao.Properties.MsgId.eq(msgId))
                .unique();
    }

    /**
     * After the write, the row stored for this discussion id and message id is read back and its
     * id is copied onto the caller's object, so the caller holds the primary key needed by update
     * and delete.
     */
    public static void add(DiscussChatRecord record) {
        DaoSession daoSession = DbManager.getDaoSession(EyuApplication.I);
        DiscussChatRecordDao recordDao = daoSession.getDiscussChatRecordDao();
        recordDao.insertOrReplace(record);
        DiscussChatRecord temp = recordDao.queryBuilder().where(
                DiscussChatRecordDao.Properties.DiscussId.eq(record.getDiscussId()),
                DiscussChatRecordDao.Properties.MsgId.eq(record.getMsgId()))
                .unique();
        if (temp != null) {
            record.setId(temp.getId());
        }
    }

    /**
     * A record without an id, for example one built from a server message, is found by its
     * discussion id and message id, and nothing happens if no row matches. A record with an id is
     * deleted by that key.
     */
    public static void delete(DiscussChatRecord record) {
        DaoSession daoSession = DbManager.getDaoSession(EyuApplication.I);
        DiscussChatRecordDao recordDao = daoSession.getDiscussChatRecordDao();
        if (record.getId() == null) {
            DiscussChatRecord temp = recordDao.queryBuilder().where(
                    DiscussChatRecordDao.Properties.DiscussId.eq(record.getDiscussId()),
                    DiscussChatRecordDao.Properties.MsgId.eq(record.getMsgId()))
                    .unique();
            if (temp != null) {
                recordDao.delete(temp);
            }
        } else {
            recordDao.delete(record);
        }
    }

    /**
     * greenDAO's update works by primary key, so the record needs an id, for example the one set
     * by add. Any exception is printed and swallowed, which means the caller is not told when the
     * row was left unchanged.
     */
    public static void update(DiscussChatRecord record) {
        DaoSession daoSession = DbManager.getDaoSession(EyuApplication.I);
        DiscussChatRecordDao recordDao = daoSession.getDiscussChatRecordDao();
        try {
            recordDao.update(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Comments match the record through MsgId, but praises match it through ToMsgId. Both are
     * removed with bulk SQL deletes, which leave any already loaded entities in the session cache.
     */
    public static void deleteAll(DiscussChatRecord record) {
        DaoSession daoSession = DbManager.getDaoSession(EyuApplication.I);
        DiscussCommentBeanDao commentDao = daoSession.getDiscussCommentBeanDao();
        commentDao.queryBuilder()
                .where(
                        DiscussCommentBeanDao.Properties.DiscussId.eq(record.getDiscussId()),
                        DiscussCommentBeanDao.Properties.MsgId.eq(record.getMsgId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        DiscussPraiseBeanDao praiseDao = daoSession.getDiscussPraiseBeanDao();
        praiseDao.queryBuilder()
                .where(
                        DiscussPraiseBeanDao.Properties.DiscussId.eq(record.getDiscussId()),
                        DiscussPraiseBeanDao.Properties.ToMsgId.eq(record.getMsgId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // Only notices with a non-null NewId are removed. newDelMain never sets NewId on the
        // withdrawal notice it builds, so that notice survives this call.
        DiscussNewMessageDao newDao = daoSession.getDiscussNewMessageDao();
        List<DiscussNewMessage> news = newDao.queryBuilder()
                .where(
                        DiscussNewMessageDao.Properties.DiscussId.eq(record.getDiscussId()),
                        DiscussNewMessageDao.Properties.MsgId.eq(record.getMsgId()),
                        DiscussNewMessageDao.Properties.NewId.isNotNull())
                .list();
        if (news != null && news.size() > 0) {
            newDao.deleteInTx(news);
        }
    }

    /**
     * Removes the same comments and praises as the first two steps of deleteAll, but loads them
     * and deletes them as entities in one transaction each. Notices in DiscussNewMessage are not
     * touched.
     */
    public static void deleteAllPraiseAndComment(DiscussChatRecord record) {
        DaoSession daoSession = DbManager.getDaoSession(EyuApplication.I);
        DiscussCommentBeanDao commentDao = daoSession.getDiscussCommentBeanDao();
        List<DiscussCommentBean> comments = commentDao.queryBuilder()
                .where(
                        DiscussCommentBeanDao.Properties.DiscussId.eq(record.getDiscussId()),
                        DiscussCommentBeanDao.Properties.MsgId.eq(record.getMsgId()))
                .list();
        if (comments != null && comments.size() > 0) {
            commentDao.deleteInTx(comments);
        }
        DiscussPraiseBeanDao praiseDao = daoSession.getDiscussPraiseBeanDao();
        List<DiscussPraiseBean> praises = praiseDao.queryBuilder()
                .where(
                        DiscussPraiseBeanDao.Properties.DiscussId.eq(record.getDiscussId()),
                        DiscussPraiseBeanDao.Properties.ToMsgId.eq(record.getMsgId()))
                .list();
        if (praises != null && praises.size() > 0) {
            praiseDao.deleteInTx(praises);
        }
    }

    /**
     * Deletes by the entity's key, so the praise must carry the id of its stored row.
     */
    public static void delete(DiscussPraiseBean record) {
        DaoSession daoSession = DbManager.getDaoSession(EyuApplication.I);
        DiscussPraiseBeanDao recordDao = daoSession.getDiscussPraiseBeanDao();
        recordDao.delete(record);
    }

    /**
     * insertOrReplace replaces any row with the same key, so saving the same praise twice leaves
     * one row.
     */
    public static void add(DiscussPraiseBean record) {
        DaoSession daoSession = DbManager.getDaoSession(EyuApplication.I);
        DiscussPraiseBeanDao recordDao = daoSession.getDiscussPraiseBeanDao();
        recordDao.insertOrReplace(record);
    }

    /**
     * Like the praise variant, this deletes by the comment's key.
     */
    public static void delete(DiscussCommentBean record) {
        DaoSession daoSession = DbManager.getDaoSession(EyuApplication.I);
        DiscussCommentBeanDao commentDao = daoSession.getDiscussCommentBeanDao();
        commentDao.delete(record);
    }

    /*点赞或者发言小红点的显示*/
    public static void newDelMain(DiscussChatRecord record, String dpersonId, String dname, String dusertype, long time) {
        // Runs only when a current user is known. Example: myId "A", record owner "A", deleter "B"
        // gives the notice branch. Owner "A" with deleter "A", or owner "C", goes to deleteAll
        // instead.
        JyUser jyUser = EyuApplication.I.getJyUser();
        if (jyUser != null) {
            String myId = jyUser.getPersonid();
            if (record.getPersonId().equals(myId) && !dpersonId.equals(myId)) {//如果是自己发的，删除成员，出现小红点
                // Records of msgType 6 get no notice here, and because this branch is taken they
                // are not passed to deleteAll either.
                if (record.getMsgType() != 6) {//活动信息无需新增消息
                    DiscussNewMessage newMessage = new DiscussNewMessage();
                    newMessage.setDiscussId(record.getDiscussId());
                    newMessage.setMsgId(record.getMsgId());
                    newMessage.setPersonId(record.getPersonId());
                    newMessage.setName(record.getName());
                    newMessage.setUserType(record.getUserType());
                    newMessage.setType(1);
                    newMessage.setContent("发言已被管理员撤回");
                    newMessage.setTime(time);
                    newMessage.setUnLook(true);
                    newMessage.setOptPersonId(dpersonId);
                    newMessage.setOptName(dname);
                    // The notice has type 1 and is unread. The deleter is stored as the operator.
                    DaoSession daoSession = DbManager.getDaoSession(EyuApplication.I);
                    DiscussNewMessageDao newDao = daoSession.getDiscussNewMessageDao();
//这个消息把之前的点赞评论的小红点消息更改
                    List<DiscussNewMessage> news = newDao.queryBuilder()
                            .where(DiscussNewMessageDao.Properties.DiscussId.eq(record.getDiscussId()),
                                    DiscussNewMessageDao.Properties.MsgId.eq(record.getMsgId()),
                                    DiscussNewMessageDao.Properties.UnLook.eq(true))
                            .list();
                    // Only unread notices for this message are converted. A comment notice (2)
                    // becomes a withdrawn comment (4), and a praise notice (3) becomes a withdrawn
                    // praise (5) with new content. Both are marked as admin actions by the
                    // deleter. Notices of other types, including earlier type 1 notices, stay as
                    // they are.
                    if (news != null && news.size() > 0) {
                        for (int i = 0; i < news.size(); i++) {
                            DiscussNewMessage temp = news.get(i);
                            if (temp.getType() == 2) {//评论
                                temp.setType(4);
                                temp.setOptName(dname);
                                temp.setOptPersonId(dpersonId);
                                temp.setIsAdmin(true);
                                newDao.insertOrReplace(temp);
                            } else if (temp.getType() == 3) {//点赞
                                temp.setType(5);
                                temp.setOptName(dname);
                                temp.setOptPersonId(dpersonId);
                                temp.setIsAdmin(true);
                                temp.setContent("点赞已被管理员撤回");
                                newDao.insertOrReplace(temp);
                            }
                        }

                    }
                    // The query above was run before this insert, so the new type 1 notice cannot
                    // be caught by the conversion loop.
                    newDao.insertOrReplace(newMessage);
                }
            } else {
                deleteAll(record);
            }
        }
    }

    /**
     * The current user's own comments, and comments with an empty person id, produce no notice.
     */
    public static void newAddComment(DiscussCommentBean commentBean) {
        if (EyuApplication.I.getJyUser() != null && !TextUtils.isEmpty(commentBean.getPersonId())
                && !commentBean.getPersonId().equals(EyuApplication.I.getJyUser().getPersonid())) {//如果是自己评论的，不要新增
            DiscussNewMessage newMessage = new DiscussNewMessage();
            newMessage.setDiscussId(commentBean.getDiscussId());
            newMessage.setMsgId(commentBean.getMsgId());
            newMessage.setPersonId(commentBean.getPersonId());
            newMessage.setName(commentBean.getName());
            newMessage.setUserType(commentBean.getUsertype());
            newMessage.setToName(commentBean.getToName());
            newMessage.setToPersonId(commentBean.getToPersonId());
            newMessage.setType(2);//评论
            newMessage.setNewId(commentBean.getCommentId());
            newMessage.setTime(commentBean.getCreateTime());
            newMessage.setOptPersonId(commentBean.getPersonId());
            newMessage.setOptName(commentBean.getName());
            // For commentType 2 the comment field holds a voice URL. It is moved into voiceUrl and
            // the text content is left empty.
            if (commentBean.getCommentType() == 2) {
                newMessage.setContent("");
                newMessage.setVoiceUrl(commentBean.getComment());
                newMessage.setVoiceTime(commentBean.getVoiceTime());
            } else {
                newMessage.setContent(commentBean.getComment());
            }
            DaoSession daoSession = DbManager.getDaoSession(EyuApplication.I);
            DiscussNewMessageDao newDao = daoSession.getDiscussNewMessageDao();
            // Looks for an existing notice with the same NewId, which is the comment id, and
            // carries its read flag over. Example: if comment "c1" was already seen (unLook
            // false), saving it again keeps it seen. A first save is unread.
            DiscussNewMessage temp = newDao.queryBuilder()
                    .where(
                            DiscussNewMessageDao.Properties.DiscussId.eq(commentBean.getDiscussId()),
                            DiscussNewMessageDao.Properties.MsgId.eq(commentBean.getMsgId()),
                            DiscussNewMessageDao.Properties.NewId.eq(newMessage.getNewId()))
                    .unique();
            if (temp != null) {
                newMessage.setUnLook(temp.getUnLook());
            } else {
                newMessage.setUnLook(true);
            }
            newDao.insertOrReplace(newMessage);
        }
    }

    /**
     * As with comments, the user's own praises and praises without a person id are skipped.
     */
    public static void newAddPraise(DiscussPraiseBean praiseBean) {
        if (EyuApplication.I.getJyUser() != null && !TextUtils.isEmpty(praiseBean.getPersonId())
                && !praiseBean.getPersonId().equals(EyuApplication.I.getJyUser().getPersonid())) {//如果是自己点赞就不要新增
            DiscussNewMessage newMessage = new DiscussNewMessage();
            newMessage.setDiscussId(praiseBean.getDiscussId());
            newMessage.setMsgId(praiseBean.getToMsgId());
            newMessage.setPersonId(praiseBean.getPersonId());
            newMessage.setName(praiseBean.getName());
            newMessage.setUserType(praiseBean.getUsertype());
            newMessage.setType(3);//点赞
            // NewId is the praiser's person id rather than a praise id, so newDelPraise can find
            // the notice from the person alone. Unlike newAddComment, an earlier read flag is not
            // looked up, and the notice is always marked unread.
            newMessage.setNewId(praiseBean.getPersonId());
            newMessage.setTime(praiseBean.getCreateTime());
            newMessage.setOptPersonId(praiseBean.getPersonId());
            newMessage.setOptName(praiseBean.getName());

            DaoSession daoSession = DbManager.getDaoSession(EyuApplication.I);
            DiscussNewMessageDao newDao = daoSession.getDiscussNewMessageDao();
            newMessage.setUnLook(true);
            newDao.insertOrReplace(newMessage);
        }
    }

    /**
     * persinId is compared with NewId, which newAddPraise fills with the praiser's person id. When
     * nothing matches, nothing is deleted.
     */
    public static void newDelPraise(String discussId, String msgId, String persinId) {
        DaoSession daoSession = DbManager.getDaoSession(EyuApplication.I);
        DiscussNewMessageDao newDao = daoSession.getDiscussNewMessageDao();
        List<DiscussNewMessage> list = newDao.queryBuilder()
                .where(
                        DiscussNewMessageDao.Properties.DiscussId.eq(discussId),
                        DiscussNewMessageDao.Properties.MsgId.eq(msgId),
                        DiscussNewMessageDao.Properties.NewId.eq(persinId))
                .list();
        if (list != null && list.size() > 0) {
            newDao.deleteInTx(list);
        }
    }

    /**
     * Unlike newAddComment, no current-user check is made, so a notice is written whoever the
     * commenter is. NewId is the comment id, the same value newAddComment used. Content keeps the
     * raw comment field, which for a voice comment is its URL.
     */
    public static void newDelComment(DiscussCommentBean commentBean, String personId, String name, long time, boolean isAdmin) {

        DiscussNewMessage newMessage = new DiscussNewMessage();
        newMessage.setDiscussId(commentBean.getDiscussId());
        newMessage.setMsgId(commentBean.getMsgId());
        newMessage.setPersonId(commentBean.getPersonId());
        newMessage.setName(commentBean.getName());
        newMessage.setUserType(commentBean.getUsertype());
        newMessage.setToPersonId(commentBean.toPersonId);
        newMessage.setToName(commentBean.getToName());
        newMessage.setType(4);//评论被撤回
        newMessage.setNewId(commentBean.getCommentId());
        newMessage.setOptPersonId(personId);
        newMessage.setOptName(name);
        newMessage.setIsAdmin(isAdmin);
        newMessage.setTime(time);
        newMessage.setUnLook(true);
        newMessage.setContent(commentBean.getComment());
        DaoSession daoSession = DbManager.getDaoSession(EyuApplication.I);
        DiscussNewMessageDao newDao = daoSession.getDiscussNewMessageDao();
        newDao.insertOrReplace(newMessage);
    }

    /**
     * The notice is always marked as an admin action, and its NewId is the praiser's person id,
     * matching the key newAddPraise used.
     */
    public static void newDelPraiseByAdmin(DiscussPraiseBean praiseBean, String personId, String name, long time) {
        DiscussNewMessage newMessage = new DiscussNewMessage();
        newMessage.setDiscussId(praiseBean.getDiscussId());
        newMessage.setMsgId(praiseBean.getToMsgId());
        newMessage.setPersonId(praiseBean.getPersonId());
        newMessage.setName(praiseBean.getName());
        newMessage.setUserType(praiseBean.getUsertype());
        newMessage.setType(5);//点赞被撤回
        newMessage.setNewId(praiseBean.getPersonId());
        newMessage.setOptPersonId(personId);
        newMessage.setOptName(name);
        newMessage.setIsAdmin(true);
        newMessage.setTime(time);
        newMessage.setUnLook(true);
        newMessage.setContent("点赞已被管理员撤回");
        DaoSession daoSession = DbManager.getDaoSession(EyuApplication.I);
        DiscussNewMessageDao newDao = daoSession.getDiscussNewMessageDao();
        newDao.insertOrReplace(newMessage);
    }

    /**
     * The filters keep only records that are not msgType 6, have state 13 and are not deleted.
     * Ordering by rownum and then time, with limit 1, picks the highest rownum. An empty
     * discussion yields 0, so its first numbered record gets 1.
     */
    private static int getMessageMaxRownum(String discussId) {
        DaoSession daoSession = DbManager.getDaoSession(EyuApplication.I);
        DiscussChatRecordDao recordDao = daoSession.getDiscussChatRecordDao();
        DiscussChatRecord record = recordDao.queryBuilder()
                .orderDesc(DiscussChatRecordDao.Properties.Rownum, DiscussChatRecordDao.Properties.Time)
                .where(
                        DiscussChatRecordDao.Properties.DiscussId.eq(discussId),
                        DiscussChatRecordDao.Properties.MsgType.notEq(6),
                        DiscussChatRecordDao.Properties.State.eq(13), DiscussChatRecordDao.Properties.IsDelete.eq
                                (false))
                .limit(1)
                .unique();
        return record != null ? record.getRownum() : 0;
    }

    /**
     * synchronized on the class, so two concurrent calls cannot read the same maximum and both
     * take max + 1. The lookups always use their own session DAO, and the passed recordDao is used
     * only for the final write.
     */
    public static synchronized void insertOrReplaceForRownum(DiscussChatRecord record,
                                            DiscussChatRecordDao recordDao) {
        if (recordDao == null) {
            recordDao = DbManager.getDaoSession(EyuApplication.I).getDiscussChatRecordDao();
        }
        DiscussChatRecord db_record = getChatRecord(record.getDiscussId(), record.getMsgId());
        if (record.getMsgType() != 6) {//活动信息不需要rownum
            // A stored record that was sent successfully keeps its rownum even if the incoming
            // copy has another value. Otherwise, a rownum of 0 or less is replaced with max + 1,
            // for example max 41 gives 42. A positive rownum is kept. msgType 6 keeps whatever
            // rownum it already had.
            if (db_record != null && db_record.isSendSuccess()) {
                record.setRownum(db_record.getRownum());//有rownum的就沿用原来的rownum
            } else if (record.getRownum() <= 0) {
                record.setRownum(getMessageMaxRownum(record.getDiscussId()) + 1);
            }
        }
        // Copying the stored id makes insertOrReplace overwrite the existing row rather than
        // insert a duplicate for the same message.
        if (db_record != null) {
            record.setId(db_record.getId());
        }
        recordDao.insertOrReplace(record);
    }


    /**
     * 如果有rownum，删除消息就需要将之后的消息rownum--
     */
    public static void resetRownumByDel(DiscussChatRecord delRecord, DiscussChatRecordDao
            recordDao) {
        // A record with rownum 0 or less was never numbered, so nothing is shifted.
        if (delRecord.getRownum() > 0) {
            if (recordDao == null) {
                recordDao = DbManager.getDaoSession(EyuApplication.I).getDiscussChatRecordDao();
            }
            // Unlike getMessageMaxRownum, this query does not filter on msgType or state. Every
            // undeleted record above the deleted rownum is selected; for example, deleting 5
            // selects 6 and 7.
            List<DiscussChatRecord> records = recordDao.queryBuilder()
                    .where(DiscussChatRecordDao.Properties.DiscussId.eq(delRecord.getDiscussId()),
                            DiscussChatRecordDao.Properties.IsDelete.eq(false),
                            DiscussChatRecordDao.Properties.Rownum.gt(delRecord.getRownum()))
                    .list();
            if (records != null && records.size() > 0) {
                for (int i = 0; i < records.size(); i++) {
                    records.get(i).subtractRownum();
                }
            }
            // Writes all shifted records in one transaction. This also runs when the list is
            // empty.
            recordDao.insertOrReplaceInTx(records);
            // The deleted record's rownum is cleared only on the object in memory, so a second
            // call with it shifts nothing. Saving that change is left to the caller.
            delRecord.setRownum(0);
        }
    }

}

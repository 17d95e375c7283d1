/*
 * Read-only bean for one new archive comment; with getters only, its values come solely from the
 * parsed reply.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/**
 * 成长档案的一条新评论：评论编号 id，所评的档案 commentId，评论人，内容（contentType 0 文字、1 图片 commentPic、
 * 其他为模板 journeyTemplate），时间。
 */
public class ArchivesNewComment implements Serializable {

    /**
     * A fixed id keeps serialized comments readable after fields are added to the class.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String commentId;
    private String personId;
    private String realName;
    private String content;
    /**
     * An absent value is 0, which is the text-content case.
     */
    private int contentType;
    private String commentPic;
    private String journeyTemplate;
    /**
     * Kept as the server's string; no date parsing happens here.
     */
    private String createTime;

    public String getId() {
        return id;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getPersonId() {
        return personId;
    }

    public String getRealName() {
        return realName;
    }

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public String getCommentPic() {
        return commentPic;
    }

    public String getJourneyTemplate() {
        return journeyTemplate;
    }

    public String getCreateTime() {
        return createTime;
    }
}

/*
 * Holds one archive post for local storage. Its ten private fields are set only through the full
 * constructor and read through getters, and with no setters an instance does not change after it
 * is built.
 */
package net.cylalix.app.eyu.db;

import java.io.Serializable;

/**
 * 档案（成长档案、班级圈）的一条动态（本地数据库的表 ARCHIVES_SHOW，由 findClassShow / schoolShow 的回复存入）：
 * 编号，所在班级（班级编号的 JSON 数组原文）、展示类型（JSON 数组原文）、发布时间、学校、发布人的类型，
 * delete 为 true 的已被删掉；发布人和内容。
 */
public class ArchivesShow implements Serializable {

    /**
     * Fixed, so the serialized form stays readable as long as the field list is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String classId;
    private String groupShowType;
    private String shareDate;
    private String schoolId;
    private String userType;
    /**
     * Boxed so that null can mean unknown; the Dao stores it as 1, 0 or SQL NULL.
     */
    private Boolean delete;
    private String publisherId;
    private String publisherName;
    private String content;

    public ArchivesShow() {
    }

    /**
     * Parameters follow the table's column order. ArchivesShowDao.readEntity passes columns 0 to 9
     * here by position, so reordering only one side swaps values.
     */
    public ArchivesShow(String id, String classId, String groupShowType, String shareDate, String schoolId,
                        String userType, Boolean delete, String publisherId, String publisherName, String content) {
        this.id = id;
        this.classId = classId;
        this.groupShowType = groupShowType;
        this.shareDate = shareDate;
        this.schoolId = schoolId;
        this.userType = userType;
        this.delete = delete;
        this.publisherId = publisherId;
        this.publisherName = publisherName;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getClassId() {
        return classId;
    }

    public String getGroupShowType() {
        return groupShowType;
    }

    public String getShareDate() {
        return shareDate;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getUserType() {
        return userType;
    }

    public Boolean getDelete() {
        return delete;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getContent() {
        return content;
    }
}

/*
 * Serializable person row for the discussion statistics lists, with its counts kept as Strings.
 * Only isView interprets one of them; linkInfos and family are carried for the row that expands
 * into parents.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import java.io.Serializable;
import java.util.List;

import net.cylalix.app.eyu.ui.classinfo.bean.StudentLinkInfo;

/**
 * 讨论统计的一个人：编号、名字、类型、电话，发言数（查看统计里为 "-1"）和查看的标记（发言统计里为
 * 发言数）；学生一行还带关联的家长（linkInfos），family 为 true 时这一行代表学生的家长们。
 */
public class SpeechStatisticsBean implements Serializable {

    /**
     * A fixed serial version keeps serialized forms compatible.
     */
    private static final long serialVersionUID = 1L;

    private String personId;
    private String personName;
    private String usertype;
    private String personPhone;
    /**
     * Kept as a String; unlike haveView, no method here parses it.
     */
    private String haveComment;
    private String haveView;
    /**
     * Stays null if it is never set; the class does not create an empty list.
     */
    private List<StudentLinkInfo> linkInfos;
    private boolean family;

    /** 查看过（发言统计里是发过言）：haveView 是大于 0 的数 */
    public boolean isView() {
        // Parses haveView: "3" gives true, and "0" and "-1" give false. Null, blank or non-numeric
        // text such as " 2" throws NumberFormatException, which the catch turns into false.
        try {
            return Integer.parseInt(haveView) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getPersonPhone() {
        return personPhone;
    }

    public void setPersonPhone(String personPhone) {
        this.personPhone = personPhone;
    }

    public String getHaveComment() {
        return haveComment;
    }

    public void setHaveComment(String haveComment) {
        this.haveComment = haveComment;
    }

    public String getHaveView() {
        return haveView;
    }

    public void setHaveView(String haveView) {
        this.haveView = haveView;
    }

    public List<StudentLinkInfo> getLinkInfos() {
        return linkInfos;
    }

    public void setLinkInfos(List<StudentLinkInfo> linkInfos) {
        this.linkInfos = linkInfos;
    }

    public boolean isFamily() {
        return family;
    }

    public void setFamily(boolean family) {
        this.family = family;
    }
}

/*
 * Carries an EventBus event type plus optional organization data. Which organization fields are
 * set depends on the constructor used; the rest stay null.
 */
package net.cylalix.app.eyu.recast.event;

/**
 * EventBus 的一条事件：事件类型（如 refresh_h5），及选学校、部门时带的机构信息。
 */
public class EventMessage {

    /**
     * Final and set by every constructor, so each event has a type; the organization fields are
     * filled only by the constructors that take them.
     */
    private final String eventType;
    private String schoolId;
    private String orgName;
    private String topMechanismId;
    private String departmentId;
    private String departmentName;

    public EventMessage(String eventType) {
        this.eventType = eventType;
    }

    /** 选了机构（学校、学段、年级、班级）：它的编号和名字 */
    public EventMessage(String eventType, String schoolId, String orgName) {
        this.eventType = eventType;
        this.schoolId = schoolId;
        this.orgName = orgName;
    }

    /** 选了顶级机构 topMechanismId 下的部门 */
    public EventMessage(String eventType, String topMechanismId, String departmentId, String departmentName) {
        // schoolId and orgName stay null for events built this way, so receivers must read only
        // the fields that match the event type.
        this.eventType = eventType;
        this.topMechanismId = topMechanismId;
        this.departmentId = departmentId;
        this.departmentName = departmentName;
    }

    public String getEventType() {
        return eventType;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getTopMechanismId() {
        return topMechanismId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }
}

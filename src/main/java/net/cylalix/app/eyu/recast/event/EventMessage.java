package net.cylalix.app.eyu.recast.event;

/**
 * EventBus 的一条事件：事件类型（如 refresh_h5），及选学校、部门时带的机构信息。
 */
public class EventMessage {

    private final String eventType;
    private String schoolId;
    private String orgName;
    private String topMechanismId;
    private String departmentId;
    private String departmentName;

    public EventMessage(String eventType) {
        this.eventType = eventType;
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

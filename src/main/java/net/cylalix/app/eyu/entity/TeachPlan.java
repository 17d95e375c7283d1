/*
 * Holds a plan's begin and end dates as strings; nothing here parses or checks their format.
 */
package net.cylalix.app.eyu.entity;

/**
 * 教学计划的起止日期。
 */
public class TeachPlan {

    private String beginDate;
    private String endDate;

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }
}

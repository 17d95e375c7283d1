/*
 * Holds a list reply as received: the status string and the children.
 */
package net.cylalix.app.eyu.ui.register.model;

import java.util.List;

/**
 * 关联的孩子列表（Gson）：result 为 "000000" 时成功。
 */
public class ApplyListResponse {

    public String result;
    public List<ApplyInfo> list;
}

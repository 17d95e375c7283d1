package net.cylalix.app.eyu.ui.classinfo.bean;

/**
 * 群组接口的回复（Gson）：result 为 "000000" 时成功，否则 desc 是原因。
 */
public class GroupInfoResp {

    public String result;
    public String desc;
}

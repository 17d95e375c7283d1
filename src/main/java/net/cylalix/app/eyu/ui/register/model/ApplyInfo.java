/*
 * Plain record of one linked child, Serializable with a fixed serialVersionUID so it can be put
 * into an Intent or Bundle.
 */
package net.cylalix.app.eyu.ui.register.model;

import java.io.Serializable;

/**
 * 关联的一个孩子：编号、名字、账号、班级（班级和账号由用户信息补上）。
 */
public class ApplyInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String personid;
    public String name;
    public String account;
    public String className;
}

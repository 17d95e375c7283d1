/*
 * Pair of one string and one flag, set by the constructor; both fields stay public and writable.
 */
package net.cylalix.app.eyu.tim.timApp.model;

/**
 * 带一个文字和一个真假的结果（如上传：图片地址，是否成功）。
 */
public class CommonBean {

    public String strField1;
    public boolean booField1;

    public CommonBean(String strField1, boolean booField1) {
        this.strField1 = strField1;
        this.booField1 = booField1;
    }
}

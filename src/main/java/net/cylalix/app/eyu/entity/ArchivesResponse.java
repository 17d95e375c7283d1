/*
 * Gson target holding only the result code string of an archive operation.
 */
package net.cylalix.app.eyu.entity;

/**
 * 档案操作（删评论、清空评论）的回复（Gson）：result 为 "1111" 时成功。
 */
public class ArchivesResponse {

    private String result;

    public String getResult() {
        return result;
    }
}

/*
 * Wraps the datas array so Gson can map it directly into ArchivesShow database entities.
 */
package net.cylalix.app.eyu.entity;

import net.cylalix.app.eyu.db.ArchivesShow;

import java.util.List;

/**
 * 档案动态接口回复里的一页动态（datas）。
 */
public class ArchivesShowMap {

    private List<ArchivesShow> datas;

    public List<ArchivesShow> getDatas() {
        return datas;
    }
}

/*
 * Row for a sectioned list. The header constructor passes true to SectionEntity to mark a title
 * row with its count and button flag, while the bean constructors wrap a person row. Flags a
 * constructor does not set start as false, and num starts as 0.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 讨论统计列表的一行：分组标题（名称、人数、是否给“提醒”按钮），或一个人（isFirst 为组里第一行，
 * expand 为学生一行展开了家长，isStudentLink 为展开出来的家长行）。
 */
public class SpeechSectionEntity extends SectionEntity<SpeechStatisticsBean> {

    public int num;
    public boolean showBtn;
    public boolean isFirst;
    public boolean expand;
    public boolean isStudentLink;

    public SpeechSectionEntity(String header, int num, boolean showBtn) {
        super(true, header);
        this.num = num;
        this.showBtn = showBtn;
    }

    public SpeechSectionEntity(SpeechStatisticsBean bean) {
        super(bean);
    }

    public SpeechSectionEntity(SpeechStatisticsBean bean, boolean isStudentLink) {
        super(bean);
        this.isStudentLink = isStudentLink;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}

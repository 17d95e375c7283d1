/*
 * Holds the content to share as public fields set in the constructor; being Serializable, it can
 * travel as an Intent or Bundle extra.
 */
package net.cylalix.app.eyu.ui.contact.share;

import java.io.Serializable;

/** 要分享的一页：类型、标题、说明、地址和配图。 */
public class ShareBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int type;
    public String title;
    public String desc;
    public String articleUrl;
    public String pic;

    public ShareBean(int type, String title, String desc, String articleUrl, String pic) {
        this.type = type;
        this.title = title;
        this.desc = desc;
        this.articleUrl = articleUrl;
        this.pic = pic;
    }
}

/*
 * Returns the same drawable, R.drawable.archives_template, for every template string, null
 * included.
 */
package net.cylalix.app.eyu.ui.archives.views;

import net.cylalix.app.eyu.R;

/**
 * 评论用的模板（journeyTemplate）对应的内置图片。
 */
public class ArchivesTemplate {

	public static int getItemTemplate(String template) {
		return R.drawable.archives_template;
	}
}

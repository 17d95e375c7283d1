/*
 * Requests one page of school archive posts for a school and class, filtered by user type. It
 * reuses ArchivesClassShowManager.parseAndStore, so the page is stored in the same local table and
 * parsed the same way as class posts.
 */
package net.cylalix.app.eyu.manager;

import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.entity.ArchivesShowList;
import net.cylalix.app.eyu.utils.HttpActions;

import java.util.HashMap;
import java.util.Map;

/**
 * 学校的档案动态（一页，教育管理者看）：回复里的动态存入本地表 ARCHIVES_SHOW，列表从本地表读。
 */
public class ArchivesSchoolShowManager extends AbstractWebLoadManager<ArchivesShowList> {

	/** userType：发布人类型的 JSON 数组原文，空为全部；page 从 1 起 */
	public void schoolShow(String schoolId, String classId, String userType, int page, int pageSize) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("personId", EyuPreference.I().getPersonId());
		param.put("schoolId", schoolId);
		param.put("classId", classId);
		param.put("userType", userType);
		// page and pageSize are sent as decimal text; page 2 of 20 goes as "2" and "20". A null
		// schoolId, classId or userType goes as an empty string.
		param.put("page", String.valueOf(page));
		param.put("pageSize", String.valueOf(pageSize));
		startLoad(HttpActions.ARCHIVES_SCHOOLSHOW, param);
	}

	@Override
	protected ArchivesShowList paserJSON(String string) {
		return ArchivesClassShowManager.parseAndStore(string);
	}
}

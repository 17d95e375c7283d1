/*
 * Requests one page of class archive posts as a form POST. While parsing on the background thread,
 * it writes the page's items into the local archives table with insertOrReplaceInTx before
 * returning the parsed list. parseAndStore is shared with ArchivesSchoolShowManager, so both fill
 * the same table the same way.
 */
package net.cylalix.app.eyu.manager;

import android.text.TextUtils;

import com.google.gson.Gson;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.entity.ArchivesShowList;
import net.cylalix.app.eyu.utils.HttpActions;

import java.util.HashMap;
import java.util.Map;

/**
 * 班级的档案动态（一页）：回复里的动态存入本地表 ARCHIVES_SHOW（同编号的换成新的），列表从本地表读。
 */
public class ArchivesClassShowManager extends AbstractWebLoadManager<ArchivesShowList> {

	/** classIds：班级编号的 JSON 数组原文；page 从 1 起 */
	public void findClassShow(String classIds, int page, int pageSize) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("personId", EyuPreference.I().getPersonId());
		param.put("classId", classIds);
		param.put("page", String.valueOf(page));
		param.put("pageSize", String.valueOf(pageSize));
		startLoad(HttpActions.ARCHIVES_FINDCLASSSHOW, param);
	}

	@Override
	protected ArchivesShowList paserJSON(String string) {
		return parseAndStore(string);
	}

	/** 解析回复，这一页的动态存入本地表 */
	static ArchivesShowList parseAndStore(String string) {
		// An empty body yields null with no database write.
		if (TextUtils.isEmpty(string)) {
			return null;
		}
		ArchivesShowList result = new Gson().fromJson(string, ArchivesShowList.class);
		// Each level is checked for null, so a reply without showMap or datas is returned as
		// parsed and leaves the table untouched.
		if (result != null && result.getShowMap() != null && result.getShowMap().getDatas() != null) {
			EyuApplication.I.getDaoSession().getArchivesShowDao()
					.insertOrReplaceInTx(result.getShowMap().getDatas());
		}
		return result;
	}
}

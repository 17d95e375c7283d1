/*
 * Sends a form POST carrying only the current user's personId as publisherId to clear that user's
 * latest comments. The reply is parsed with Gson into an ArchivesResponse, and an empty body gives
 * null.
 */
package net.cylalix.app.eyu.manager;

import android.text.TextUtils;

import com.google.gson.Gson;

import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.entity.ArchivesResponse;
import net.cylalix.app.eyu.utils.HttpActions;

import java.util.HashMap;
import java.util.Map;

/**
 * 清空最新评论的列表。
 */
public class ArchivesDelAllCommentsManager extends AbstractWebLoadManager<ArchivesResponse> {

	public void delAllComment() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("publisherId", EyuPreference.I().getPersonId());
		startLoad(HttpActions.ARCHIVES_DEL_ALL_COMMENT, param);
	}

	@Override
	protected ArchivesResponse paserJSON(String string) {
		return TextUtils.isEmpty(string) ? null : new Gson().fromJson(string, ArchivesResponse.class);
	}
}

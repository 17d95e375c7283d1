/*
 * Sends one form POST with the current user as publisherId and the comment id, then parses the
 * reply into an ArchivesResponse with Gson; an empty body gives null.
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
 * 从最新评论的列表里删掉一条。
 */
public class ArchivesDelCommentManager extends AbstractWebLoadManager<ArchivesResponse> {

	public void delComment(String id) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("publisherId", EyuPreference.I().getPersonId());
		// A null id is sent as an empty string, because startLoad replaces null values.
		param.put("id", id);
		startLoad(HttpActions.ARCHIVES_DELCOMMENTS, param);
	}

	@Override
	protected ArchivesResponse paserJSON(String string) {
		return TextUtils.isEmpty(string) ? null : new Gson().fromJson(string, ArchivesResponse.class);
	}
}

/*
 * Loads the current person's unread friend-circle comments: it sends their publisherId from
 * preferences through the base class's startLoad, and paserJSON maps the response text to an
 * ArchivesNewCommentList with Gson.
 */
package net.cylalix.app.eyu.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.entity.ArchivesNewCommentList;

/******************
 * 获取未读的评论
 *
 */
public class ArchivesNewCommentsManager extends AbstractWebLoadManager<ArchivesNewCommentList>{

	public void newComment() {
		Map<String, String>param = new HashMap<String, String>();
		param.put("publisherId", EyuPreference.I().getPersonId());
		String url = "http://203.0.113.10:21025/friendcircle/groupup/newComment";
		startLoad(url, param);
	}


	@Override
	protected ArchivesNewCommentList paserJSON(String string) {
		ArchivesNewCommentList result = null;
		// A null or empty response returns null without calling Gson, so callers must handle a
		// null result.
		if (TextUtils.isEmpty(string)) {
			return null;
		}
		Type type = new TypeToken<ArchivesNewCommentList>() {}.getType();
		Gson gson = new Gson();
		result = gson.fromJson(string, type);
		return result;
	}

}

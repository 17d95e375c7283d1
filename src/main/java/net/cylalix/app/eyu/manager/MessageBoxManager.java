/*
 * Sends profile requests to the account server and the resource gateway. Each call starts one GET
 * or JSON load whose raw body reaches the inherited callback. Most requests carry the current
 * user's personId and usessionid from person(). Their URLs are formed by trimming one trailing
 * slash from the host and then appending the path.
 */
package net.cylalix.app.eyu.manager;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.utils.HttpActions;

import java.util.HashMap;
import java.util.Map;

/**
 * 资料页的请求（回复原样交出，result 为 "000000" 时成功）：任教的学段和学科、各学段的学科、
 * 用户的来源（userFrom 1 是师训平台的用户）、改任教学科、性别（空间的用户资料）。
 */
public class MessageBoxManager extends AbstractWebLoadManager<String> {

	@Override
	protected String paserJSON(String body) {
		return body;
	}

	/** 任教信息：{result, subjectInfo:{studyPhase, subjectName, subjectId}} */
	public void getUserTeachInfo() {
		// person() reads the app's current user, so a user must be logged in before this call.
		startLoadGet(aam(HttpActions.GET_USER_TEACH_INFO), person());
	}

	/** 学段（xx、cz、pg、xq、PER18_ZJ，空为全部）的学科：{result, data:[{subjectId, subjectName}]} */
	public void getSingleSubjectList(String studyPhase) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("studyPhase", studyPhase);
		// This request carries no user session and targets the CMS gateway rather than the account
		// server.
		startLoadGet(withoutEndSlash(HttpActions.HOST_CMS_GATEWAY) + HttpActions.GET_USER_TEACH_XUEDUAN_SUBJECT_INFO, params);
	}

	/** 用户的来源：{result, userFrom} */
	public void getUserInfoFrom(String personId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("personId", personId);
		// EDU_MESSAGER is used as given, without trimming, and the path is appended directly.
		startLoadGet(HttpActions.EDU_MESSAGER + "account/getUserFrom", params);
	}

	/** 改任教的学段和学科：{result} */
	public void updateTeachSubject(String studyPhase, String subjectId, String subjectName) {
		// Starts from a fresh person() map, so the session fields go along with the subject
		// fields.
		Map<String, String> params = person();
		params.put("studyPhase", studyPhase);
		params.put("subjectId", subjectId);
		params.put("subjectName", subjectName);
		// Updates go through startJsonLoad, while the reads use startLoadGet.
		startJsonLoad(aam(HttpActions.UPDATE_TEACH_SUBJECT), params);
	}

	/** 改性别（"1" 男，"0" 女）：{result} */
	public void updateSpaceUserInfo(String gender) {
		Map<String, String> params = person();
		params.put("gender", gender);
		startJsonLoad(aam(HttpActions.UPDATE_SPACE_USERINFO), params);
	}

	/** 空间的用户资料：{result, userinfo:[{gender}]} */
	public void getSpaceUserInfo() {
		startLoadGet(aam(HttpActions.GET_SPACE_USERINFO), person());
	}

	/**
	 * Builds a new map on each call, so callers can add their own keys without touching other
	 * requests.
	 */
	private static Map<String, String> person() {
		JyUser user = EyuApplication.I.getJyUser();
		Map<String, String> params = new HashMap<String, String>();
		params.put("personId", user.getPersonid());
		params.put("usessionid", user.getUsessionid());
		return params;
	}

	private static String aam(String path) {
		return withoutEndSlash(HttpActions.AAM_URL) + path;
	}

	private static String withoutEndSlash(String host) {
		// Only one trailing slash is removed: "h/" becomes "h", "h//" becomes "h/", and "h" is
		// kept as is.
		return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
	}
}

/*
 * Serialises a list of teaching-group beans to JSON text with a new Gson instance; a null list
 * gives "null".
 */
package net.cylalix.app.eyu.manager;

import com.google.gson.Gson;

import net.cylalix.app.eyu.entity.NewGroupsBean;

import java.util.List;

/**
 * 教学班列表的转换。
 */
public class TeacheSubjectlistManager {

	/** 教学班列表写成用户的 newGroups（JSON 原文） */
	public static String crateNewGroupsString(List<NewGroupsBean> beans) {
		return new Gson().toJson(beans);
	}
}

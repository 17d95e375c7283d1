/*
 * Parses JSON array text into a list of ClassEntity with Gson; the TypeToken keeps the element
 * type that erasure would otherwise lose.
 */
package net.cylalix.app.eyu.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import net.cylalix.app.eyu.entity.ClassEntity;

import java.util.List;

/**
 * 班级列表的 JSON 原文（登录回复的 classEntitys）解析成班级。
 */
public class ClassEntitysManager {

	/** 空或解析不了时为 null */
	public static List<ClassEntity> paserClassEntities(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return new Gson().fromJson(json, new TypeToken<List<ClassEntity>>() {
			}.getType());
		} catch (JsonParseException e) {
			// Malformed JSON returns null just like empty input, so callers cannot tell the two
			// apart.
			return null;
		}
	}
}

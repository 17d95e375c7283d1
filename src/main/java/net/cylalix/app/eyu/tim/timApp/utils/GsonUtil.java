/*
 * Turns a JSON string into an instance of the given class with a new Gson each call, and returns
 * null instead of throwing when parsing fails.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** Gson 解析。 */
public class GsonUtil {

    /** json 解析成 cls，不是这样的 JSON（或为空）时为 null */
    public static <T> T parseJson(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}

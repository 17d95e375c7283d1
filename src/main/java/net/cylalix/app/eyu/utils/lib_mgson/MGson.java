package net.cylalix.app.eyu.utils.lib_mgson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 应用的 Gson：不转义 HTML 字符（结果会交给网页的脚本）。
 */
public class MGson {

    public static Gson newGson() {
        return new GsonBuilder().disableHtmlEscaping().create();
    }
}

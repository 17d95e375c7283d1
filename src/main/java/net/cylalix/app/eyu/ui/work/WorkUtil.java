/*
 * Pulls the resourceId out of an upload reply and builds the default due time, one day from now,
 * as text.
 */
package net.cylalix.app.eyu.ui.work;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 作业的小工具。
 */
public class WorkUtil {

    /** 上传回复 {resourceId, …} 里的 resourceId；空的或读不出时为 "" */
    public static String getResourceId(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            // optString returns "" when the field is absent, so empty, unparsable and field-less
            // replies all give "".
            return new JSONObject(data).optString("resourceId");
        } catch (JSONException e) {
            return "";
        }
    }

    /** 默认的截止时间：明天这时，格式和选时间框的一样（"yyyy-MM-dd  HH:mm:00"） */
    public static String setDefPlanFinishTime() {
        Calendar cal = Calendar.getInstance();
        // Month and year roll over as needed; the minute is kept and the seconds are forced to 00,
        // e.g. 08:30:45 today gives 08:30:00 tomorrow.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd  HH:mm:00", Locale.CHINA).format(cal.getTime());
    }
}

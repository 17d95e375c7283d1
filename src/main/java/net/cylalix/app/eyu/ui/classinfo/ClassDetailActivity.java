/*
 * A static helper adds the user's identity and session parameters, and optionally the class id, to
 * a web page address.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.net.Uri;

import net.cylalix.app.eyu.entity.ClassEntity;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.BaseActivity;

/** 班级详情：班级里的网页功能（作业、活动、签到）的地址由这里拼。 */
public class ClassDetailActivity extends BaseActivity {

    /**
     * 网页 url 加上用户的参数（personId、usertype、平台编码、会话）和入口 from；给了班级时加上班级编号
     */
    public static String buildUrl(String url, JyUser user, ClassEntity classEntity, int from) {
        // appendQueryParameter keeps any query already on the url and percent-encodes each value.
        // For example, a url already carrying x=1 keeps it, and the new pairs follow in this
        // order, ending with from.
        Uri.Builder builder = Uri.parse(url).buildUpon()
                .appendQueryParameter("personId", user.getPersonid())
                .appendQueryParameter("usertype", user.getUsertype())
                .appendQueryParameter("platformCode", user.getPlatformCode())
                .appendQueryParameter("loginPlatformCode", user.getLoginPlatformCode())
                .appendQueryParameter("usessionid", user.getUsessionid())
                .appendQueryParameter("from", String.valueOf(from));
        // classId is only added when a class is given, so a null classEntity simply leaves it out.
        if (classEntity != null) {
            builder.appendQueryParameter("classId", classEntity.getClassId());
        }
        return builder.build().toString();
    }
}

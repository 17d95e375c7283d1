/*
 * Requests the joined group list from the IM SDK and, on success, rewrites the local group table
 * in one pass. Each group becomes a row whose public flag is true only when its group type equals
 * Public. Only type 1 does anything. An error is only logged, so the table keeps its old rows and
 * done does not run.
 */
package net.cylalix.app.eyu.im.task;

import android.content.Context;

import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.db.Group;
import net.cylalix.app.eyu.db.GroupDao;
import net.cylalix.app.eyu.log.Log;

/**
 * 向 IM 服务要我在的群（type 1：群列表），换掉本地的群表（表 GROUP）：公开群（Public）是群，其余是
 * 讨论组。结果回来前本地表不变。
 */
public class MsgGroupTask {

    public static final int TYPE_GROUP_LIST = 1;
    private static final String PUBLIC = "Public";

    private final int type;

    public MsgGroupTask(Context context, int type) {
        this.type = type;
    }

    /** 发出请求（不等结果） */
    public void postMsg() {
        postMsg(null);
    }

    /** 发出请求，本地表换好后（在主线程上）跑 done（可为 null；取不到群列表时不跑） */
    public void postMsg(final Runnable done) {
        // Any other type returns at once with no request and no callback.
        if (type != TYPE_GROUP_LIST) {
            return;
        }
        TIMGroupManagerExt.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int code, String desc) {
                Log.e("群列表获取失败：" + code + " " + desc);
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> groups) {
                List<Group> rows = new ArrayList<>();
                for (TIMGroupBaseInfo g : groups) {
                    // PUBLIC.equals is written this way round so a null group type gives false
                    // instead of throwing.
                    rows.add(new Group(null, g.getGroupId(), g.getGroupName(), PUBLIC.equals(g.getGroupType()),
                            g.getFaceUrl(), ""));
                }
                GroupDao dao = EyuApplication.I.getDaoSession().getGroupDao();
                // deleteAll runs before insertInTx, so groups no longer joined disappear; between
                // the two calls the table is briefly empty.
                dao.deleteAll();
                dao.insertInTx(rows);
                if (done != null) {
                    done.run();
                }
            }
        });
    }
}

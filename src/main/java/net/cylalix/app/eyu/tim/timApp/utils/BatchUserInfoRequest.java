/*
 * The static cache is shared by all instances, and every read and write of it synchronizes on the
 * map itself. A query answers in up to two steps: cached users at once on the calling thread, then
 * the server's list through the web-load listener. The server call is made even when every id was
 * cached.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleProvider;

import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.tim.callback.BatchQueryUserCallBack;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按编号查一批用户：缓存里有的先交给 loadFromCache（都没有时不调用），再向服务器查
 * （{result, users:[用户]}），查到的存入缓存并交给 refreshFromServer。
 */
public class BatchUserInfoRequest {

    /**
     * Keyed by the personid of each user returned by the server.
     */
    private static final Map<String, JyUser> cache = new HashMap<String, JyUser>();

    private final BatchQueryUserCallBack callBack;

    public BatchUserInfoRequest(Context context, BatchQueryUserCallBack callBack, LifecycleProvider<?> lifecycle) {
        this.callBack = callBack;
    }

    public void batchQuery(List<String> personIds) {
        List<JyUser> cached = new ArrayList<JyUser>();
        synchronized (cache) {
            // Ids that are not cached are skipped, and a repeated id adds its user twice, so the
            // cached list can be shorter or longer than personIds.
            for (String id : personIds) {
                if (cache.containsKey(id)) {
                    cached.add(cache.get(id));
                }
            }
        }
        if (!cached.isEmpty()) {
            callBack.loadFromCache(cached);
        }
        Query query = new Query();
        query.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<List<JyUser>>() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnError(String error) {
            }

            @Override
            public void OnEnd(List<JyUser> users) {
                // Each returned user replaces any cached entry with the same personid.
                synchronized (cache) {
                    for (JyUser user : users) {
                        cache.put(user.getPersonid(), user);
                    }
                }
                // Server results are passed on even when empty; OnError does nothing, so
                // refreshFromServer is not called after an error.
                callBack.refreshFromServer(users);
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        // The ids go as one comma-joined parameter, so a and b become a,b.
        params.put("personIds", android.text.TextUtils.join(",", personIds));
        query.startLoad(HttpActions.EDU_MESSAGER + "UserData/batchQueryUser.action", params);
    }

    private static class Query extends AbstractWebLoadManager<List<JyUser>> {
        @Override
        protected List<JyUser> paserJSON(String body) {
            List<JyUser> users = new ArrayList<JyUser>();
            try {
                // A missing users array gives an empty list; a body that is not JSON, or a bad
                // element, is rethrown as IllegalStateException.
                JSONArray array = new JSONObject(body).optJSONArray("users");
                for (int i = 0; array != null && i < array.length(); i++) {
                    users.add(JyUser.parseJSON(array.getJSONObject(i).toString()));
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return users;
        }
    }
}

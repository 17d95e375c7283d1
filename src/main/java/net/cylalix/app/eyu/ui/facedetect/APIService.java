/*
 * Keeps an in-memory face library in one shared instance: reg stores a user's photo bytes and info
 * under the user id, and verify and identify answer through OnResultListener. Both lookups go
 * through answer, which rereads the submitted photo and scores each stored entry 100.0 when its
 * bytes equal the photo's bytes and 0.0 otherwise. The request methods are synchronized, so the
 * two maps are read and written under the instance lock. Unreadable photos and unknown users are
 * reported through onError.
 */
package net.cylalix.app.eyu.ui.facedetect;

import android.content.Context;

import net.cylalix.app.eyu.ui.facedetect.module.AccessToken;
import net.cylalix.app.eyu.ui.facedetect.module.RegResult;
import net.cylalix.app.eyu.ui.facedetect.parser.FaceError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 人脸库服务（人脸云的替身，只在本机）：注册一个人的人脸图，按人校验、在库里找人。
 * 图片和注册的完全一样时得分 100，否则 0；回复的格式同人脸云（result.user_list[{user_id,user_info,score}]）。
 */
public class APIService {
    private static final APIService INSTANCE = new APIService();
    /**
     * Photo bytes per user id in registration order, which is also the order of user_list in
     * answers. Registering an id again replaces its photo and its entry in infos.
     */
    private final Map<String, byte[]> faces = new LinkedHashMap<>();
    private final Map<String, String> infos = new LinkedHashMap<>();
    private String groupId;

    public static APIService getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        // The token is the group id and ak joined by a colon, so group "eyu" and ak "k1" give
        // "eyu:k1"; before setGroupId is called it starts with "null".
        listener.onResult(new AccessToken(groupId + ":" + ak));
    }

    public synchronized void reg(OnResultListener<RegResult> listener, File file, String userId, String userInfo) {
        // read has already reported an unreadable photo, so nothing is stored.
        byte[] face = read(listener, file);
        if (face == null) {
            return;
        }
        faces.put(userId, face);
        infos.put(userId, userInfo);
        listener.onResult(new RegResult("{\"result\":{\"user_id\":\"" + userId + "\"}}"));
    }

    public synchronized void verify(OnResultListener<RegResult> listener, File file, String userId) {
        // An unknown id fails with the code that FaceError documents for a missing person, before
        // the photo is read.
        if (!faces.containsKey(userId)) {
            listener.onError(new FaceError(216611, "user not exist"));
            return;
        }
        answer(listener, file, userId);
    }

    public synchronized void identify(OnResultListener<RegResult> listener, File file) {
        // An empty library fails the same way, so identify never answers with an empty user_list.
        if (faces.isEmpty()) {
            listener.onError(new FaceError(216611, "user not exist"));
            return;
        }
        answer(listener, file, null);
    }

    /** The photo's bytes, or null once the listener is told that it can't be read. */
    private static byte[] read(OnResultListener<RegResult> listener, File file) {
        try {
            return Base64RequestBody.readFile(file);
        } catch (RuntimeException e) {
            listener.onError(new FaceError(0, e.getMessage()));
            return null;
        }
    }

    private void answer(OnResultListener<RegResult> listener, File file, String onlyUser) {
        byte[] face = read(listener, file);
        if (face == null) {
            return;
        }
        JSONArray users = new JSONArray();
        try {
            for (Map.Entry<String, byte[]> e : faces.entrySet()) {
                // A null onlyUser matches every entry, as identify needs; verify passes an id
                // known to exist, so its list has exactly one entry. With entries a (bytes X) and
                // b (bytes Y), identifying with X gives a at 100.0 and b at 0.0.
                if (onlyUser == null || onlyUser.equals(e.getKey())) {
                    users.put(new JSONObject().put("user_id", e.getKey()).put("user_info", infos.get(e.getKey()))
                            .put("score", Arrays.equals(face, e.getValue()) ? 100.0 : 0.0));
                }
            }
            listener.onResult(new RegResult(new JSONObject().put("result", new JSONObject().put("user_list", users)).toString()));
        } catch (JSONException e) {
            listener.onError(new FaceError(0, e.getMessage()));
        }
    }
}

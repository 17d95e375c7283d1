package standin.eyubackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static standin.eyubackend.EyuBackend.str;

/**
 * The EYU backend stand-in's archive endpoints (the friendcircle "groupup" service): a page of the
 * posts of some classes (findClassShow, with the number of the user's unread comments) or of a
 * school by the publishers' user type (schoolShow), newest first; deleting one of the user's new
 * comments (delComment) or all of them (delAllComment). Seeded from the "archives" object of
 * eyu-seed.json: the posts, an education officer's account, and new comments (added to the work
 * endpoints' archive comments, which newComment lists).
 */
public class ArchivesEndpoints {

    public static final String FIND_CLASS_SHOW = "/friendcircle/groupup/findClassShow";
    public static final String SCHOOL_SHOW = "/friendcircle/groupup/schoolShow";
    public static final String DEL_COMMENT = "/friendcircle/groupup/delComment";
    public static final String DEL_ALL_COMMENT = "/friendcircle/groupup/delAllComment";
    private static final String OK = "1111";

    /** The posts: id, classId (the class ids as JSON text), groupShowType, shareDate, schoolId, userType, publisher, content. */
    public final List<JsonObject> shows = new CopyOnWriteArrayList<>();
    private final EyuBackend backend;

    ArchivesEndpoints(EyuBackend backend, JsonObject seed) {
        this.backend = backend;
        for (JsonElement e : seed.getAsJsonArray("shows")) {
            shows.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            backend.users.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            backend.work.archiveComments.add(e.getAsJsonObject());
        }
        backend.put(FIND_CLASS_SHOW, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                List<String> classes = jsonList(str(p, "classId"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject show : shows) {
                    if (!Collections.disjoint(classes, jsonList(str(show, "classId")))) {
                        found.add(show);
                    }
                }
                return page(found, p, unreadComments(str(p, "personId")));
            }
        });
        backend.put(SCHOOL_SHOW, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                List<String> types = jsonList(str(p, "userType"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject show : shows) {
                    if (str(show, "schoolId").equals(str(p, "schoolId"))
                            && (types.isEmpty() || types.contains(str(show, "userType")))) {
                        found.add(show);
                    }
                }
                return page(found, p, unreadComments(str(p, "personId")));
            }
        });
        backend.put(DEL_COMMENT, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                return result(removeComments(str(p, "publisherId"), str(p, "id")) > 0 ? OK : "0000");
            }
        });
        backend.put(DEL_ALL_COMMENT, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                removeComments(str(p, "publisherId"), null);
                return result(OK);
            }
        });
    }

    /** A JSON array text ("[\"a\",\"b\"]") as a list; empty for "" or anything else. */
    private static List<String> jsonList(String text) {
        List<String> list = new ArrayList<>();
        try {
            for (JsonElement e : new JsonParser().parse(text).getAsJsonArray()) {
                list.add(e.getAsString());
            }
        } catch (RuntimeException e) {
            // not a list
        }
        return list;
    }

    /** The page asked for (page from 1, pageSize) of the posts, newest first. */
    private static JsonObject page(List<JsonObject> found, JsonObject p, int commentNum) {
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "shareDate").compareTo(str(a, "shareDate"));
            }
        });
        int size = Integer.parseInt(str(p, "pageSize"));
        int from = (Integer.parseInt(str(p, "page")) - 1) * size;
        JsonArray datas = new JsonArray();
        for (int i = Math.max(0, from); i < found.size() && i < from + size; i++) {
            datas.add(found.get(i).deepCopy());
        }
        JsonObject showMap = new JsonObject();
        showMap.add("datas", datas);
        JsonObject answer = result(OK);
        answer.addProperty("commentNum", commentNum);
        answer.add("showMap", showMap);
        return answer;
    }

    /** The user's comments not yet listed by newComment. */
    private int unreadComments(String personId) {
        int n = 0;
        for (JsonObject c : backend.work.archiveComments) {
            if (str(c, "publisherId").equals(personId) && !c.has("read")) {
                n++;
            }
        }
        return n;
    }

    /** Removes the user's comment with the id (all the user's comments when id is null); how many went. */
    private int removeComments(String publisherId, String id) {
        List<JsonObject> gone = new ArrayList<>();
        for (Iterator<JsonObject> it = backend.work.archiveComments.iterator(); it.hasNext(); ) {
            JsonObject c = it.next();
            if (str(c, "publisherId").equals(publisherId) && (id == null || str(c, "id").equals(id))) {
                gone.add(c);
            }
        }
        backend.work.archiveComments.removeAll(gone);
        return gone.size();
    }

    private static JsonObject result(String result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        return answer;
    }
}

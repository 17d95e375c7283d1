package standin.eyubackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static standin.eyubackend.EyuBackend.refuse;
import static standin.eyubackend.EyuBackend.str;

/**
 * The EYU backend stand-in's web gateway endpoints: the H5 pages (under /h5app/, from
 * resources beside the seed: bridge.html, which calls window.jslistener, and its logo.png), the H5 ticket of a
 * signed-in session, checking and renewing the session id. Seeded from the "web" object of
 * eyu-seed.json: which accounts use the H5 apps (their login reply then carries h5AppUrl, which is
 * this server's /h5app, useContact7 and susertype).
 * The bridge's range choosers: the class members by the session, the school's grades and
 * classes for its principals, and the areas or schools an administrator of the seed's "rangeAdmins"
 * (by person id) sends to; a user of the school looked up by id (the recent contacts' names).
 */
public class WebEndpoints {

    public static final String H5APP = "/h5app/";
    public static final String TICKET = "/aamif/rest/ticket/getTicket";
    public static final String VERIFY_SESSION = "/aamif/rest/account/heartbeat/";
    public static final String USER_SESSION = "/aamif/rest/account/getUserSession";
    public static final String GRADE_LIST = "/edu_messenger/dataService/getGradeList.action";
    public static final String AREAS_OR_SCHOOLS = "/edu_messenger/usermanage/getAreasOrSchools.action";
    public static final String USER_BY_ID = "/edu_messenger/dataService/getUserInfoById.action";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String OK = "000000";

    private final EyuBackend backend;
    private final JsonObject h5Users;
    /** ticket → personid */
    public final Map<String, String> tickets = new ConcurrentHashMap<>();

    WebEndpoints(final EyuBackend backend, JsonObject seed) {
        this.backend = backend;
        h5Users = seed.getAsJsonObject("h5Users");
        final EyuBackend.Endpoint before = backend.endpoint(EyuBackend.LOGIN);
        backend.put(EyuBackend.LOGIN, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject params) {
                JsonObject reply = before.answer(params);
                JsonObject h5 = h5Users.getAsJsonObject(str(params, "username"));
                if (OK.equals(str(reply, "result")) && h5 != null) {
                    for (Map.Entry<String, JsonElement> e : h5.entrySet()) {
                        reply.add(e.getKey(), e.getValue());
                    }
                    reply.addProperty("h5AppUrl", backend.baseUrl() + H5APP.substring(0, H5APP.length() - 1));
                }
                return reply;
            }
        });
        backend.put(TICKET, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject params) {
                String personid = backend.sessions.get(str(params, "usessionid"));
                if (personid == null || !personid.equals(str(params, "personid"))) {
                    return refuse("会话已失效，请重新登录");
                }
                String ticket = "tk-" + UUID.randomUUID();
                tickets.put(ticket, personid);
                JsonObject reply = new JsonObject();
                reply.addProperty("result", OK);
                reply.addProperty("ticket", ticket);
                return reply;
            }
        });
        backend.put(VERIFY_SESSION, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject params) {
                return backend.sessions.containsKey(str(params, "usessionid")) ? ok() : refuse("会话已失效");
            }
        });
        backend.put(USER_SESSION, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject params) {
                String personid = str(params, "personid");
                try {
                    backend.userById(personid);
                } catch (IllegalStateException e) {
                    return refuse("没有这个用户");
                }
                String session = UUID.randomUUID().toString();
                backend.sessions.put(session, personid);
                JsonObject reply = ok();
                reply.addProperty("usessionid", session);
                return reply;
            }
        });
        final JsonObject rangeAdmins = seed.getAsJsonObject("rangeAdmins");
        final EyuBackend.Endpoint members = backend.endpoint(WorkEndpoints.CLASS_MEMBERS);
        backend.put(WorkEndpoints.CLASS_MEMBERS, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject params) {
                // the range chooser asks by the session instead of the account and password
                String personid = backend.sessions.get(str(params, "usessionid"));
                JsonObject p = params.deepCopy();
                if (!p.has("username") && personid != null && personid.equals(str(p, "personid"))) {
                    p.addProperty("username", str(backend.userById(personid), "account"));
                    p.addProperty("password", str(backend.userById(personid), "password"));
                }
                return members.answer(p);
            }
        });
        backend.put(GRADE_LIST, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject params) {
                String personid = backend.sessions.get(str(params, "usessionid"));
                if (personid == null || !backend.school.getAsJsonArray("principals").contains(new JsonPrimitive(personid))) {
                    return refuse("没有管理本校的权限");
                }
                JsonArray list = new JsonArray();
                for (JsonObject c : backend.classes) {
                    JsonObject g = new JsonObject();
                    for (JsonObject o : backend.orgs) {
                        if (str(o, "id").equals(str(c, "parent"))) {
                            g.addProperty("grade", str(o, "grade"));
                            g.addProperty("gradeName", str(o, "name"));
                        }
                    }
                    g.addProperty("classId", str(c, "classid"));
                    g.addProperty("className", str(c, "classname"));
                    g.addProperty("orgaId", str(backend.school, "orgid"));
                    list.add(g);
                }
                JsonObject reply = ok();
                reply.add("list", list);
                return reply;
            }
        });
        backend.put(AREAS_OR_SCHOOLS, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject params) {
                String personid = backend.sessions.get(str(params, "usessionid"));
                if (personid == null || !rangeAdmins.has(personid)) {
                    return refuse("没有可选的区域或学校");
                }
                JsonObject reply = rangeAdmins.getAsJsonObject(personid).deepCopy();
                reply.addProperty("result", OK);
                return reply;
            }
        });
        backend.put(USER_BY_ID, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject params) {
                for (JsonObject u : backend.users) {
                    if (str(u, "personid").equals(str(params, "personId"))
                            && str(backend.school, "loginPlatformCode").equals(str(params, "loginPlatformCode"))) {
                        JsonObject reply = ok();
                        for (String key : new String[]{"personid", "name", "usertype"}) {
                            reply.addProperty(key, str(u, key));
                        }
                        reply.addProperty("loginPlatformCode", str(backend.school, "loginPlatformCode"));
                        return reply;
                    }
                }
                return refuse("没有这个用户");
            }
        });
        backend.putRaw(H5APP + "bridge.html", new EyuBackend.RawEndpoint() {
            @Override
            public EyuBackend.Reply answer(JsonObject params) {
                return new EyuBackend.Reply(200, "text/html;charset=UTF-8", resource("bridge.html"));
            }
        });
        backend.putRaw(H5APP + "logo.png", new EyuBackend.RawEndpoint() {
            @Override
            public EyuBackend.Reply answer(JsonObject params) {
                return new EyuBackend.Reply(200, "image/png", resource("logo.png"));
            }
        });
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", OK);
        return reply;
    }

    private static byte[] resource(String name) {
        try (InputStream in = WebEndpoints.class.getResourceAsStream(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }
}

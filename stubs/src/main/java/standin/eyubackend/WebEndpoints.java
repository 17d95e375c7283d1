package standin.eyubackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
 * The EYU backend stand-in's web gateway endpoints (issue 12): the H5 pages (under /h5app/, from
 * resources beside the seed: bridge.html, which calls window.jslistener, and its logo.png), the H5 ticket of a
 * signed-in session, checking and renewing the session id. Seeded from the "web" object of
 * eyu-seed.json: which accounts use the H5 apps (their login reply then carries h5AppUrl, which is
 * this server's /h5app, useContact7 and susertype).
 */
public class WebEndpoints {

    public static final String H5APP = "/h5app/";
    public static final String TICKET = "/aamif/rest/ticket/getTicket";
    public static final String VERIFY_SESSION = "/aamif/rest/account/heartbeat/";
    public static final String USER_SESSION = "/aamif/rest/account/getUserSession";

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

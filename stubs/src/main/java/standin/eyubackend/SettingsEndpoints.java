/*
 * The constructor deep-copies the seed's profiles, class settings and groups into concurrent maps
 * and lists, reads each seeded user's children, and then registers all of this class's handlers on
 * the backend, so the handlers read and change this in-memory state rather than the seed. The
 * sign-in handler wraps whatever answers LOGIN when this object is built; on a "000000" result it
 * adds profile fields, the phone and the JSON-encoded class and group lists built by
 * classEntities. Class and teaching-group settings share one map keyed by id, so the badge, join
 * and review handlers serve both, and dissolving a group drops its entry there. Several updating
 * handlers map the request's session key to a person through backend.sessions and require that
 * person to be the one named, or the head teacher or creator.
 */
package standin.eyubackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static standin.eyubackend.EyuBackend.md5;
import static standin.eyubackend.EyuBackend.str;

/**
 * Stand-in (not the real service): the EYU backend stand-in's endpoints for the settings tab, the
 * profile, class settings and a parent's children. Seeded from the "settings" object of
 * eyu-seed.json: the newest app version, each user's profile (susertype, gender, whether the name may
 * change, the subject taught, department paths), the subjects of each school period, each class's
 * head teacher and join settings, and the teaching groups with their members. Sign-in answers carry
 * the profile, the phone and the user's classes and groups as the app reads them (classEntitys, newGroups).
 * A teaching group's settings (creator, join, review, badge) are kept as a class's are, under its id.
 * What is posted is kept: the subject and gender set, uploaded avatars (served at QUERY_LOGO and
 * QUERY_HEAD), class badges (served at BADGES; the article service's pictures at PHOTOS), the join
 * settings, dissolved groups, members who left a class or group, passwords changed, children bound
 * to a parent.
 */
public class SettingsEndpoints {

    public static final String VERSION_UPDATE = "/edu_messenger/dataService/versionUpdate.action";
    public static final String APK = "/edu_messenger/download/eyu.apk";
    public static final String VALIDATE_PASSWORD = "/edu_messenger/usermanage/modifyPhonePsdStep1.action";
    public static final String UPLOAD_HEAD = "/edu_messenger/usermanage/uploadHeadPic.action";
    /** Where a person's avatar is served (the profile's address and the settings tab's), by diandino. */
    public static final String QUERY_LOGO = "/edu_messenger/usermanage/queryUserLogoByDiandiNo.action";
    public static final String QUERY_HEAD = "/edu_messenger/usermanage/queryHead.action";
    public static final String UPDATE_SUBJECT = "/aamif/rest/teacherSubject/updateMajorSubject";
    public static final String UPDATE_USER = "/aamif/rest/classInfo/upgrade/updateUserInfo";
    public static final String LINKED = "/aamif/rest/linked/";
    public static final String ICON = "/index.php";
    public static final String SET_JOIN = "/workbench/group/setJoin";
    public static final String UPDATE_CLASS = "/aamif/rest/org/updateClass";
    public static final String DISSOLVE_GROUP = "/choose/group/dissolve";
    public static final String DELETE_PERSON = "/choose/group/deletePerson";
    public static final String EXIT_GROUP = "/aamif/rest/group/exit";
    public static final String SET_AVATAR = "/aamif/rest/avatar/set";
    public static final String QUIT_GROUP = "/edu_messenger/classManage/quitJiaoxueClass.action";
    public static final String POST_PHOTO = "/api/upload/postPhoto";
    public static final String UPDATE_GROUP = "/choose/group/update";
    /** Where the article service's pictures are served: PHOTOS + MD5 + ".jpg". */
    public static final String PHOTOS = "/upload/photos/";
    public static final String CHANGE_PASSWORD = "/edu_messenger/UserData/mobileResetpassword.action";
    /** Where the badges uploaded are served: BADGES + classId + ".png". */
    public static final String BADGES = "/images/avatar/";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String OK = "000000";

    private final EyuBackend backend;
    private final JsonObject version;
    private final JsonObject subjects;
    private final Map<String, JsonObject> profiles = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> classSettings = new ConcurrentHashMap<>();
    private final AtomicInteger badges = new AtomicInteger();
    /** The newest app version code (from the seed; a test may set it). */
    public volatile int latestVersion;
    /** The package served for download. */
    public volatile byte[] apk = "PK\3\4 EYU".getBytes(UTF8);
    /** Teaching groups (dissolved ones removed). */
    public final List<JsonObject> groups = new CopyOnWriteArrayList<>();
    /** Avatars uploaded, by person id (JPEG bytes). */
    public final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    /** The badge pictures uploaded, by class or group id. */
    public final Map<String, byte[]> badgePictures = new ConcurrentHashMap<>();
    /** Members who left a class: "classId|personId". */
    public final Set<String> left = ConcurrentHashMap.newKeySet();
    /** Children linked to each parent (from the seed's users, then as bound). */
    private final Map<String, List<String>> children = new ConcurrentHashMap<>();

    SettingsEndpoints(EyuBackend backend, JsonObject seed) {
        this.backend = backend;
        version = seed.getAsJsonObject("version");
        latestVersion = version.get("versioncode").getAsInt();
        subjects = seed.getAsJsonObject("subjects");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("profiles").entrySet()) {
            profiles.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("classes").entrySet()) {
            classSettings.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
        }
        for (JsonElement g : seed.getAsJsonArray("groups")) {
            groups.add(g.getAsJsonObject().deepCopy());
        }
        for (JsonObject u : backend.users) {
            if (u.has("children")) {
                List<String> list = new CopyOnWriteArrayList<>();
                for (JsonElement c : u.getAsJsonArray("children")) {
                    list.add(c.getAsString());
                }
                children.put(str(u, "personid"), list);
            }
        }
        signIn();
        settingsTab();
        profile();
        classSettings();
        myChildren();
    }

    /** The class's settings (head teacher, join status, verify mode, badge), or null. */
    public JsonObject classSetting(String classId) {
        return classSettings.get(classId);
    }

    /** The user's profile as kept (gender, subject, ...). */
    public JsonObject profile(String personId) {
        return profiles.get(personId);
    }

    /** Binds a child to a parent, as the binding flow does on the server. */
    public void bindChild(String parentId, String childId) {
        List<String> list = children.get(parentId);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            children.put(parentId, list);
        }
        list.add(childId);
    }

    // ---------------------------------------------------------------- sign-in

    /** The sign-in answer with the profile, the user's classes and groups (classEntitys) and the aamif address. */
    private void signIn() {
        final EyuBackend.Endpoint before = backend.endpoint(EyuBackend.LOGIN);
        backend.put(EyuBackend.LOGIN, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject reply = before.answer(p);
                if (!OK.equals(str(reply, "result"))) {
                    return reply;
                }
                String pid = str(reply, "personid");
                JsonObject profile = profiles.get(pid);
                if (profile != null) {
                    reply.addProperty("susertype", str(profile, "susertype"));
                    reply.addProperty("gender", str(profile, "gender"));
                }
                reply.addProperty("mobnum", str(backend.userById(pid), "mobnum"));
                reply.addProperty("orgatype", "0");
                reply.addProperty("canUploadUserIcon", true);
                reply.addProperty("aamifUrl", backend.baseUrl() + "/");
                reply.addProperty("classEntitys", classEntities(backend.userById(pid)).toString());
                JsonArray newGroups = new JsonArray();
                for (JsonObject g : groups) {
                    if (has(g.getAsJsonArray("members"), pid)) {
                        // as the app keeps a group (GROUP_INFO): applyLimit "1" when joining is reviewed
                        JsonObject setting = classSettings.get(str(g, "groupId"));
                        JsonObject group = new JsonObject();
                        group.addProperty("groupId", str(g, "groupId"));
                        group.addProperty("groupName", str(g, "groupName"));
                        for (String size : new String[]{"Large", "Middle", "Small"}) {
                            group.addProperty("groupIcon" + size, str(setting, "flagpic"));
                        }
                        group.addProperty("groupMasterId", str(g, "groupMasterId"));
                        group.addProperty("applyLimit", str(setting, "verifyMode"));
                        group.addProperty("isVisible", "1");
                        newGroups.add(group);
                    }
                }
                reply.addProperty("newGroups", newGroups.toString());
                return reply;
            }
        });
    }

    /** The user's classes (a parent's: the children's) and teaching groups, as ClassEntity JSON. */
    private JsonArray classEntities(JsonObject user) {
        String pid = str(user, "personid");
        List<String> classIds = new ArrayList<>();
        List<JsonObject> owners = new ArrayList<>();
        owners.add(user);
        if (children.containsKey(pid)) {
            for (String c : children.get(pid)) {
                owners.add(backend.userById(c));
            }
        }
        for (JsonObject owner : owners) {
            if (owner.has("classes")) {
                for (JsonElement c : owner.getAsJsonArray("classes")) {
                    String id = c.getAsString();
                    if (!classIds.contains(id) && !left.contains(id + "|" + str(owner, "personid"))) {
                        classIds.add(id);
                    }
                }
            }
        }
        JsonArray list = new JsonArray();
        for (String id : classIds) {
            JsonObject setting = classSettings.get(id);
            JsonObject c = new JsonObject();
            c.addProperty("classId", id);
            c.addProperty("className", str(backend.classById(id), "classname"));
            c.addProperty("flagpic", setting == null ? "" : str(setting, "flagpic"));
            c.addProperty("selectedClassType", 0);
            c.addProperty("headTeacherId", setting == null ? "" : str(setting, "headTeacherId"));
            c.addProperty("createPersonId", setting == null ? "" : str(setting, "createPersonId"));
            list.add(c);
        }
        for (JsonObject g : groups) {
            if (has(g.getAsJsonArray("members"), pid)) {
                JsonObject c = new JsonObject();
                c.addProperty("classId", str(g, "groupId"));
                c.addProperty("className", str(g, "groupName"));
                c.addProperty("flagpic", str(classSettings.get(str(g, "groupId")), "flagpic"));
                c.addProperty("selectedClassType", 1);
                c.addProperty("headTeacherId", "");
                c.addProperty("createPersonId", str(g, "groupMasterId"));
                list.add(c);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- settings tab

    /** The version check (the newest version, its package on this server) and the package. */
    private void settingsTab() {
        backend.put(VERSION_UPDATE, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject a = new JsonObject();
                a.addProperty("versioncode", latestVersion);
                a.addProperty("downUrl", backend.baseUrl() + APK);
                a.addProperty("fixContent", str(version, "fixContent"));
                return a;
            }
        });
        backend.putRaw(APK, new EyuBackend.RawEndpoint() {
            @Override
            public EyuBackend.Reply answer(JsonObject p) {
                return new EyuBackend.Reply(200, "application/vnd.android.package-archive", apk);
            }
        });
    }

    // ---------------------------------------------------------------- profile

    private void profile() {
        EyuBackend.RawEndpoint avatar = new EyuBackend.RawEndpoint() {
            @Override
            public EyuBackend.Reply answer(JsonObject p) {
                byte[] picture = avatars.get(str(p, "diandino"));
                return picture == null ? new EyuBackend.Reply(404, "image/jpeg", new byte[0])
                        : new EyuBackend.Reply(200, "image/jpeg", picture);
            }
        };
        backend.putRaw(QUERY_LOGO, avatar);
        backend.putRaw(QUERY_HEAD, avatar);
        backend.put("/edu_messenger/account/isChangeName", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject profile = profiles.get(str(p, "personId"));
                boolean may = profile != null && profile.has("canChangeName") && profile.get("canChangeName").getAsBoolean();
                return result(may ? OK : "900001");
            }
        });
        backend.put("/edu_messenger/account/getUserFrom", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject a = result(OK);
                a.addProperty("userFrom", 0);
                return a;
            }
        });
        backend.put("/aamif/rest/account/getuserinfo", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject profile = profiles.get(str(p, "personId"));
                if (profile == null) {
                    return result("000001");
                }
                JsonObject info = new JsonObject();
                info.addProperty("gender", str(profile, "gender"));
                JsonArray list = new JsonArray();
                list.add(info);
                JsonObject a = result(OK);
                a.add("userinfo", list);
                return a;
            }
        });
        backend.put(UPDATE_USER, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                String pid = sessionPerson(p, "usessionid");
                if (pid == null || !pid.equals(str(p, "personId"))) {
                    return result("000403");
                }
                profiles.get(pid).addProperty("gender", str(p, "gender"));
                return result(OK);
            }
        });
        backend.put("/aamif/rest/teacherSubject/queryTeacherMajorSubject", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject profile = profiles.get(str(p, "personId"));
                if (profile == null || !profile.has("subject")) {
                    return result("000001");
                }
                JsonObject a = result(OK);
                a.add("subjectInfo", profile.get("subject"));
                return a;
            }
        });
        backend.put("/cms-gateway/querySubjects", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonElement list = subjects.get(str(p, "studyPhase"));
                if (list == null) {
                    return result("000001");
                }
                JsonObject a = result(OK);
                a.add("data", list);
                return a;
            }
        });
        backend.put(UPDATE_SUBJECT, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                String pid = sessionPerson(p, "usessionid");
                if (pid == null || !pid.equals(str(p, "personId"))) {
                    return result("000403");
                }
                JsonObject subject = new JsonObject();
                for (String key : new String[]{"studyPhase", "subjectId", "subjectName"}) {
                    subject.addProperty(key, str(p, key));
                }
                profiles.get(pid).add("subject", subject);
                return result(OK);
            }
        });
        backend.put("/aamif/rest/dept/tree", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject profile = profiles.get(str(p, "personId"));
                JsonObject a = new JsonObject();
                a.addProperty("code", 200);
                a.add("data", profile != null && profile.has("depts") ? profile.get("depts") : new JsonArray());
                return a;
            }
        });
        backend.put("/cms-gateway/concernTextbookList", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonArray list = new JsonArray();
                for (JsonObject b : backend.work.userTextbooks) {
                    if (str(b, "userId").equals(str(p, "personId"))) {
                        JsonObject book = new JsonObject();
                        book.addProperty("textbookId", str(b, "textbookId"));
                        book.addProperty("textbookName", str(b, "textbookName"));
                        list.add(book);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("textbookList", list);
                JsonObject a = result(OK);
                a.add("data", data);
                return a;
            }
        });
        backend.put(VALIDATE_PASSWORD, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                for (JsonObject u : backend.users) {
                    if (str(u, "account").equals(str(p, "account"))) {
                        return result(str(u, "password").equals(str(p, "password")) ? "1" : "0");
                    }
                }
                return result("0");
            }
        });
        backend.put(CHANGE_PASSWORD, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                for (JsonObject u : backend.users) {
                    if (str(u, "account").equals(str(p, "account")) && str(u, "personid").equals(sessionPerson(p, "usessionid"))) {
                        if (!str(u, "password").equals(str(p, "password"))) {
                            return EyuBackend.refuse("原密码不正确");
                        }
                        u.addProperty("password", str(p, "newpassword"));
                        return result(OK);
                    }
                }
                return EyuBackend.refuse("请重新登录");
            }
        });
        backend.put(UPLOAD_HEAD, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                String pid = sessionPerson(p, "usessionid");
                JsonElement logo = p.get("largeLogo");
                if (pid == null || !pid.equals(str(p, "diandiNo")) || logo == null || !logo.isJsonArray()) {
                    return result("0");
                }
                JsonArray bytes = logo.getAsJsonArray();
                byte[] picture = new byte[bytes.size()];
                for (int i = 0; i < picture.length; i++) {
                    picture[i] = bytes.get(i).getAsByte();
                }
                avatars.put(pid, picture);
                return result("1");
            }
        });
    }

    // ---------------------------------------------------------------- class settings

    private void classSettings() {
        // The class badge (Find service): the upload checks the session and ukey = MD5("ukey_<class>_<person>")
        // and gives the class a new badge address; the icon query answers that address as text.
        backend.putRaw(ICON, new EyuBackend.RawEndpoint() {
            @Override
            public EyuBackend.Reply answer(JsonObject p) {
                String classId = str(p, "r").equals("api/icon/index") ? str(p, "id") : str(p, "userid");
                JsonObject setting = classSettings.get(classId);
                if (str(p, "r").equals("api/icon/index")) {
                    String url = setting == null || str(setting, "flagpic").isEmpty()
                            ? backend.baseUrl() + "/images/avatar/class.png?" : str(setting, "flagpic");
                    return new EyuBackend.Reply(200, "text/plain;charset=UTF-8", url.getBytes(UTF8));
                }
                String pid = backend.sessions.get(str(p, "sessionid"));
                JsonObject a = new JsonObject();
                if (setting == null || pid == null || !isMaster(setting, pid)
                        || !md5(("ukey_" + classId + "_" + pid).getBytes(UTF8)).equals(str(p, "ukey"))) {
                    a.addProperty("code", "403");
                } else {
                    // the body is the picture
                    badge(classId, backend.files.get(str(p, "body")));
                    a.addProperty("code", "200");
                }
                return EyuBackend.Reply.json(a);
            }
        });
        // contact7's badge of a class (type 2) or group (type 3): the picture in base64, answered with its address
        backend.put(SET_AVATAR, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject setting = classSettings.get(str(p, "id"));
                String pid = sessionPerson(p, "usession_id");
                if (setting == null || pid == null || !isMaster(setting, pid)) {
                    return code("000403", "只有班主任或群主可以换班徽");
                }
                JsonObject a = code(OK, "成功");
                a.addProperty("result", badge(str(p, "id"), java.util.Base64.getMimeDecoder().decode(str(p, "source"))));
                return a;
            }
        });
        backend.put(EXIT_GROUP, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject group = WorkEndpoints.find(groups, "groupId", str(p, "group_id"));
                String pid = sessionPerson(p, "usession_id");
                if (group == null || pid == null || !has(group.getAsJsonArray("members"), pid)) {
                    return code("000404", "不在这个群里");
                }
                if (pid.equals(str(group, "groupMasterId"))) {
                    return code("000403", "群主不能退出，请解散");
                }
                group.getAsJsonArray("members").remove(new com.google.gson.JsonPrimitive(pid));
                return code(OK, "成功");
            }
        });
        // leaving a teaching group without contact7: the person named leaves, as at EXIT_GROUP
        backend.put(QUIT_GROUP, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject group = WorkEndpoints.find(groups, "groupId", str(p, "groupId"));
                String pid = str(p, "personId");
                if (group == null || !has(group.getAsJsonArray("members"), pid)) {
                    return EyuBackend.refuse("不在这个群里");
                }
                if (pid.equals(str(group, "groupMasterId"))) {
                    return EyuBackend.refuse("群主不能退出，请解散");
                }
                group.getAsJsonArray("members").remove(new com.google.gson.JsonPrimitive(pid));
                return result(OK);
            }
        });
        // the article service's picture upload (a teaching group's badge without contact7): kept, its address answered
        backend.put(POST_PHOTO, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                if (sessionPerson(p, "usessionid") == null || !p.has("file") || !p.get("file").isJsonObject()) {
                    return EyuBackend.refuse("上传失败");
                }
                JsonObject a = new JsonObject();
                a.addProperty("fileSrc", PHOTOS.substring(1) + str(p.getAsJsonObject("file"), "md5") + ".jpg");
                return a;
            }
        });
        // a teaching group's details from its creator: the badge kept
        backend.put(UPDATE_GROUP, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject group = WorkEndpoints.find(groups, "groupId", str(p, "groupId"));
                String pid = sessionPerson(p, "uSessionId");
                if (group == null || pid == null || !pid.equals(str(group, "groupMasterId"))) {
                    return EyuBackend.refuse("只有群主可以修改");
                }
                classSettings.get(str(group, "groupId")).addProperty("flagpic", str(p, "groupIconMiddle"));
                return result(OK);
            }
        });
        backend.put(SET_JOIN, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject setting = classSettings.get(str(p, "groupId"));
                if (setting == null) {
                    return EyuBackend.refuse("班级不存在");
                }
                setting.addProperty("joinStatus", str(p, "joinStatus"));
                return result(OK);
            }
        });
        backend.put("/aamif/rest/org/info", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject setting = classSettings.get(str(p, "org_id"));
                if (setting == null) {
                    return code("000404", "机构不存在");
                }
                JsonObject org = new JsonObject();
                org.addProperty("jx_invite_member_join", str(setting, "joinStatus"));
                JsonObject a = code(OK, "成功");
                a.add("result", org);
                return a;
            }
        });
        backend.put("/aamif/rest/org/eduDetails", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject setting = classSettings.get(str(p, "org_id"));
                if (setting == null) {
                    return code("000404", "班级不存在");
                }
                JsonObject details = new JsonObject();
                details.addProperty("verify_mode", str(setting, "verifyMode"));
                JsonObject a = code(OK, "成功");
                a.add("result", details);
                return a;
            }
        });
        backend.put(UPDATE_CLASS, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject setting = classSettings.get(str(p, "org_id"));
                String pid = sessionPerson(p, "usession_id");
                if (setting == null || pid == null || !isMaster(setting, pid)) {
                    return code("000403", "只有班主任可以修改班级设置");
                }
                setting.addProperty("verifyMode", str(p, "verify_mode"));
                return code(OK, "成功");
            }
        });
        backend.put(DISSOLVE_GROUP, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject group = WorkEndpoints.find(groups, "groupId", str(p, "groupId"));
                String pid = sessionPerson(p, "uSessionId");
                if (group == null || pid == null || !pid.equals(str(group, "groupMasterId"))) {
                    return EyuBackend.refuse("只有群主可以解散");
                }
                groups.remove(group);
                classSettings.remove(str(group, "groupId"));
                return result(OK);
            }
        });
        backend.put(DELETE_PERSON, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                String classId = str(p, "groupid");
                JsonObject setting = classSettings.get(classId);
                String pid = sessionPerson(p, "usessionid");
                JsonArray ids = p.has("personids") && p.get("personids").isJsonArray() ? p.getAsJsonArray("personids") : new JsonArray();
                if (setting == null || pid == null || ids.size() == 0) {
                    return EyuBackend.refuse("参数错误");
                }
                for (JsonElement id : ids) {
                    // 自己退出，或班主任移出成员
                    if (!id.getAsString().equals(pid) && !isMaster(setting, pid)) {
                        return EyuBackend.refuse("没有权限");
                    }
                }
                for (JsonElement id : ids) {
                    left.add(classId + "|" + id.getAsString());
                }
                return result(OK);
            }
        });
    }

    /** Keeps the class's new badge picture; gives the address it is served at. */
    private String badge(String classId, byte[] picture) {
        badgePictures.put(classId, picture);
        String url = backend.baseUrl() + BADGES + classId + ".png?v=" + badges.incrementAndGet();
        classSettings.get(classId).addProperty("flagpic", url);
        return url;
    }

    private static boolean isMaster(JsonObject setting, String personId) {
        return personId.equals(str(setting, "headTeacherId")) || personId.equals(str(setting, "createPersonId"));
    }

    // ---------------------------------------------------------------- my children

    private void myChildren() {
        backend.putPrefix(LINKED, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonArray list = new JsonArray();
                List<String> ids = children.get(str(p, "pathId"));
                if (ids != null) {
                    for (String id : ids) {
                        JsonObject child = new JsonObject();
                        child.addProperty("personid", id);
                        child.addProperty("name", str(backend.userById(id), "name"));
                        child.addProperty("account", str(backend.userById(id), "account"));
                        list.add(child);
                    }
                }
                JsonObject a = result(OK);
                a.add("list", list);
                return a;
            }
        });
        backend.put("/edu_messenger/UserData/batchQueryUser.action", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonArray users = new JsonArray();
                for (String id : str(p, "personIds").split(",")) {
                    for (JsonObject u : backend.users) {
                        if (str(u, "personid").equals(id)) {
                            JsonObject user = new JsonObject();
                            for (String key : new String[]{"personid", "account", "name", "usertype"}) {
                                user.addProperty(key, str(u, key));
                            }
                            user.addProperty("organame", str(backend.school, "organame"));
                            if (u.has("classes") && u.getAsJsonArray("classes").size() > 0) {
                                JsonObject c = backend.classById(u.getAsJsonArray("classes").get(0).getAsString());
                                user.addProperty("classid", str(c, "classid"));
                                user.addProperty("classname", str(c, "classname"));
                            }
                            users.add(user);
                        }
                    }
                }
                JsonObject a = result(OK);
                a.add("users", users);
                return a;
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    /** The person whose session the request carries under key, or null. */
    private String sessionPerson(JsonObject p, String key) {
        return backend.sessions.get(str(p, key));
    }

    private static boolean has(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject result(String result) {
        JsonObject a = new JsonObject();
        a.addProperty("result", result);
        return a;
    }

    private static JsonObject code(String code, String message) {
        JsonObject a = new JsonObject();
        a.addProperty("code", code);
        a.addProperty("message", message);
        return a;
    }
}

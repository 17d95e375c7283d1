/*
 * Registers request handlers on the given backend during construction and answers them from
 * in-memory lists, filled first from the seed object and then by what the handlers receive, so
 * later requests see earlier posts. Each uploaded file part is recorded under a new fid drawn from
 * one shared counter that starts at 100. resource() turns such a record into an object whose
 * addresses point at the download path on the backend's base URL, and the homework, guidance,
 * resource and answer-card handlers look files up through it. A student's attachment upload
 * creates or extends that student's answer to a homework, which the list and detail handlers then
 * report as submitted. A guidance accepts answers only once a class list has been set on it, by
 * creating it with one, updating it with one or publishing it. Most JSON replies are built by
 * ok(), with result "000000" and an optional data member, or by the backend's refuse().
 */
package standin.eyubackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static standin.eyubackend.EyuBackend.refuse;
import static standin.eyubackend.EyuBackend.str;

/**
 * The EYU backend stand-in's work endpoints: the class lists for choosing receivers, file uploads and
 * downloads (cms-ft), homework (create, list, detail, a student's uploaded attachment as the answer,
 * praise, deleting a comment), guidance (create, update, publish, detail, answers, their comments and
 * praise), the question bank and exercise publishing, exercise answers (marked against the seed's
 * right answers), the textbook catalogue and the user's textbooks, resource records for uploaded
 * videos, new comments in the growth archive, and answer-card pages. Seeded from the "work" object of
 * eyu-seed.json; everything posted is kept and answered from afterwards.
 */
public class WorkEndpoints {

    public static final String CLASS_MEMBERS = "/edu_messenger/dataService/getClassMemberList.action";
    public static final String UPLOAD = "/cms-ft/uploadify";
    public static final String DOWNLOAD = "/cms-ft/download";
    public static final String COMMIT_UPLOAD = "/exam/homeWork/uploadify";
    public static final String CREATE_HOMEWORK = "/exam/homeWork/createHomeWork";
    public static final String HOMEWORK_LIST = "/exam/hwGuidance/hwGuidanceListNew";
    public static final String HOMEWORK_DETAIL = "/exam/homeWork/homeWorkDetailNew";
    public static final String GUIDANCE_DETAIL = "/exam/guidance/guidancePushDetail";
    public static final String GUIDANCE_ANSWER = "/exam/guidance/addAnswer";
    public static final String EXAM_PUBLISH = "/exam/exampublish/examPublish";
    public static final String EXERCISE_SAVE = "/exam/examstu/exerciseSave";
    public static final String RESOURCE_UPLOAD = "/res-course/cloud/cloudUpload3";
    public static final String PAI_UPLOAD = "/exam/pai/uploadPage";
    public static final String PAI_SUBMIT = "/exam/pai/submitAnswers";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String OK = "000000";

    private final EyuBackend backend;
    private final JsonObject textbook;
    private final AtomicInteger ids = new AtomicInteger(100);
    public final List<JsonObject> uploads = new CopyOnWriteArrayList<>();
    public final List<JsonObject> homeworks = new CopyOnWriteArrayList<>();
    public final List<JsonObject> answers = new CopyOnWriteArrayList<>();
    public final List<JsonObject> guidances = new CopyOnWriteArrayList<>();
    public final List<JsonObject> questions = new CopyOnWriteArrayList<>();
    public final List<JsonObject> papers = new CopyOnWriteArrayList<>();
    public final List<JsonObject> userTextbooks = new CopyOnWriteArrayList<>();
    public final List<JsonObject> resources = new CopyOnWriteArrayList<>();
    public final List<JsonObject> archiveComments = new CopyOnWriteArrayList<>();
    public final List<JsonObject> lessonPages = new CopyOnWriteArrayList<>();
    public final List<JsonObject> cardSubmissions = new CopyOnWriteArrayList<>();
    private final JsonArray exampoints;

    WorkEndpoints(EyuBackend backend, JsonObject seed) {
        this.backend = backend;
        textbook = seed.getAsJsonObject("textbook");
        exampoints = seed.getAsJsonArray("exampoints");
        addAll(questions, seed, "questions");
        addAll(papers, seed, "papers");
        addAll(homeworks, seed, "homeworks");
        addAll(answers, seed, "answers");
        addAll(archiveComments, seed, "archiveComments");
        addAll(lessonPages, seed, "lessonPages");
        homeworkEndpoints();
        guidanceEndpoints();
        questionEndpoints();
        textbookEndpoints();
        otherEndpoints();
    }

    private static void addAll(List<JsonObject> into, JsonObject seed, String key) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            into.add(e.getAsJsonObject());
        }
    }

    // ---------------------------------------------------------------- files

    /** A file part received: kept as an upload with a new fid; the resource as the app reads one. */
    private JsonObject store(JsonObject part, String userId) {
        String name = str(part, "fileName");
        JsonObject f = new JsonObject();
        String fid = "fid-" + ids.incrementAndGet();
        f.addProperty("resourceId", fid);
        f.addProperty("fid", fid);
        f.addProperty("resourceOldName", name);
        f.addProperty("resourceExt", name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        f.addProperty("resourceSize", part.get("size").getAsLong());
        f.addProperty("md5", str(part, "md5"));
        f.addProperty("resourceUserId", userId);
        uploads.add(f);
        return resource(fid);
    }

    /** The uploaded file fid as a resource (download and preview addresses on this server), or null. */
    public JsonObject resource(String fid) {
        for (JsonObject f : uploads) {
            if (str(f, "fid").equals(fid)) {
                JsonObject r = f.deepCopy();
                String url = backend.baseUrl() + DOWNLOAD + "?fid=" + fid;
                r.addProperty("resourcePath", url);
                r.addProperty("fileUrl2", url);
                r.addProperty("downUrl", url);
                r.addProperty("fileUrl", url + "&preview=1");
                r.addProperty("previewUrl", url + "&preview=1");
                return r;
            }
        }
        return null;
    }

    /** The resources of a posted resource list ({fid, …} each, as the app sends them). */
    private JsonArray resources(JsonObject p, String key) {
        JsonArray list = new JsonArray();
        if (p.has(key) && p.get(key).isJsonArray()) {
            for (JsonElement e : p.getAsJsonArray(key)) {
                JsonObject r = resource(str(e.getAsJsonObject(), "fid"));
                if (r != null) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- homework

    private void homeworkEndpoints() {
        backend.put(CLASS_MEMBERS, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject user = account(str(p, "username"));
                if (user == null || !str(user, "password").equals(str(p, "password"))) {
                    return refuse(EyuBackend.WRONG_PASSWORD);
                }
                JsonArray data = new JsonArray();
                for (String classId : classesOf(user)) {
                    JsonObject c = new JsonObject();
                    c.addProperty("organizeId", classId);
                    c.addProperty("organizeName", str(backend.classById(classId), "classname"));
                    JsonArray members = new JsonArray();
                    for (JsonObject u : backend.users) {
                        if (classesOf(u).contains(classId)) {
                            JsonObject m = new JsonObject();
                            m.addProperty("personid", str(u, "personid"));
                            m.addProperty("name", str(u, "name"));
                            m.addProperty("usertype", str(u, "usertype"));
                            members.add(m);
                        }
                    }
                    c.add("list", members);
                    c.addProperty("organizeNumber", String.valueOf(members.size()));
                    data.add(c);
                }
                return ok(data);
            }
        });
        backend.put(UPLOAD, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                if (!p.has("file") || !p.get("file").isJsonObject()) {
                    return refuse("没有文件");
                }
                JsonObject r = store(p.getAsJsonObject("file"), str(p, "userId"));
                JsonObject a = new JsonObject();
                a.addProperty("result", OK);
                a.addProperty("resourceId", str(r, "fid"));
                a.addProperty("resourceUrl", str(r, "fid"));
                a.addProperty("resourceName", str(r, "resourceOldName"));
                a.addProperty("resourceSize", str(r, "resourceSize"));
                a.addProperty("resourceExt", str(r, "resourceExt"));
                a.addProperty("md5", str(r, "md5"));
                // the cloud-storage form of the answer (TencentCloudUploadUtils)
                a.addProperty("downUrl", str(r, "downUrl"));
                a.addProperty("previewUrl", str(r, "previewUrl"));
                return a;
            }
        });
        backend.putRaw(DOWNLOAD, new EyuBackend.RawEndpoint() {
            @Override
            public EyuBackend.Reply answer(JsonObject p) {
                for (JsonObject f : uploads) {
                    if (str(f, "fid").equals(str(p, "fid"))) {
                        return new EyuBackend.Reply(200, "application/octet-stream", backend.files.get(str(f, "md5")));
                    }
                }
                return new EyuBackend.Reply(404, "text/plain", "no such file".getBytes(UTF8));
            }
        });
        // a student's attachment to a homework: it goes into the student's answer to it
        backend.put(COMMIT_UPLOAD, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject hw = find(homeworks, "hwId", str(p, "hwId"));
                if (hw == null || !p.has("file")) {
                    return refuse("作业不存在");
                }
                JsonObject r = store(p.getAsJsonObject("file"), str(p, "userId"));
                JsonObject answer = answerOf(str(p, "hwId"), str(p, "userId"));
                if (answer == null) {
                    answer = new JsonObject();
                    answer.addProperty("aid", "an-" + ids.incrementAndGet());
                    answer.addProperty("hwId", str(p, "hwId"));
                    answer.addProperty("sid", str(p, "userId"));
                    answer.addProperty("descriptions", "");
                    answers.add(answer);
                }
                answer.addProperty("answerTime", now());
                array(answer, "fileResources").add(r);
                JsonObject a = ok(null);
                a.addProperty("resourceId", str(r, "fid"));
                return a;
            }
        });
        backend.put(CREATE_HOMEWORK, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                if (p.getAsJsonArray("classList").size() == 0 || str(p, "content").isEmpty()) {
                    return refuse("请选择班级并填写内容");
                }
                JsonObject hw = new JsonObject();
                hw.addProperty("hwId", "hw-" + ids.incrementAndGet());
                for (String key : new String[]{"hwType", "content", "finishTime", "sendMessage"}) {
                    hw.addProperty(key, str(p, key));
                }
                hw.addProperty("teacherId", str(p, "userId"));
                hw.add("classList", p.getAsJsonArray("classList"));
                hw.add("resources", resources(p, "resourceList"));
                hw.addProperty("createTime", now());
                homeworks.add(hw);
                return ok(null);
            }
        });
        backend.put(HOMEWORK_LIST, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject user = backend.userById(str(p, "userId"));
                List<String> classes = classesOf(user);
                List<JsonObject> items = new ArrayList<>();
                for (int i = homeworks.size() - 1; i >= 0; i--) {
                    JsonObject hw = homeworks.get(i);
                    if (p.has("hwId") && !str(hw, "hwId").equals(str(p, "hwId"))) {
                        continue;
                    }
                    for (JsonElement e : hw.getAsJsonArray("classList")) {
                        JsonObject c = e.getAsJsonObject();
                        boolean mine = "1".equals(str(user, "usertype")) ? str(hw, "teacherId").equals(str(user, "personid"))
                                : classes.contains(str(c, "classId"));
                        if (!mine || (p.has("cid") && !str(c, "classId").equals(str(p, "cid")))) {
                            continue;
                        }
                        int submitted = submittedBy(str(hw, "hwId"), user) ? 1 : 0;
                        if ("1".equals(str(p, "hasSubmit")) && submitted == 1) {
                            continue;
                        }
                        JsonObject item = new JsonObject();
                        item.addProperty("hwId", str(hw, "hwId"));
                        item.addProperty("type", str(hw, "hwType"));
                        for (String key : new String[]{"content", "finishTime", "teacherId", "createTime"}) {
                            item.addProperty(key, str(hw, key));
                        }
                        item.addProperty("teacherName", str(backend.userById(str(hw, "teacherId")), "name"));
                        item.addProperty("classId", str(c, "classId"));
                        item.addProperty("className", str(c, "className"));
                        item.addProperty("hasSubmit", submitted);
                        items.add(item);
                    }
                }
                return ok(page(items, p.getAsJsonObject("pageInfo")));
            }
        });
        backend.put(HOMEWORK_DETAIL, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject hw = find(homeworks, "hwId", str(p, "hwId"));
                if (hw == null) {
                    return refuse("作业不存在");
                }
                JsonArray students = new JsonArray();
                for (JsonElement e : hw.getAsJsonArray("classList")) {
                    String cid = str(e.getAsJsonObject(), "classId");
                    if (p.has("cid") && !cid.equals(str(p, "cid"))) {
                        continue;
                    }
                    for (JsonObject u : backend.users) {
                        if (!"0".equals(str(u, "usertype")) || !classesOf(u).contains(cid)) {
                            continue;
                        }
                        JsonObject s = new JsonObject();
                        s.addProperty("cid", cid);
                        s.addProperty("sid", str(u, "personid"));
                        s.addProperty("sName", str(u, "name"));
                        s.addProperty("hwId", str(hw, "hwId"));
                        JsonArray list = new JsonArray();
                        JsonObject answer = answerOf(str(hw, "hwId"), str(u, "personid"));
                        if (answer != null) {
                            list.add(answerView(answer, str(p, "userId")));
                            s.addProperty("stuSubId", str(answer, "aid"));
                        }
                        s.addProperty("isCommit", answer == null ? 0 : 1);
                        s.add("answers", list);
                        students.add(s);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("students", students);
                return ok(data);
            }
        });
        backend.put("/exam/homeWork/praised", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject answer = find(answers, "aid", str(p, "aid"));
                if (answer == null) {
                    return refuse("作业不存在");
                }
                if (praiseOf(array(answer, "praised"), str(p, "ownerId")) == null) {
                    JsonObject praise = new JsonObject();
                    praise.addProperty("userId", str(p, "ownerId"));
                    praise.addProperty("name", str(p, "ownerName"));
                    array(answer, "praised").add(praise);
                }
                return ok(null);
            }
        });
        backend.put("/exam/homeWork/deletePraised", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject answer = find(answers, "aid", str(p, "aid"));
                JsonElement praise = answer == null ? null : praiseOf(array(answer, "praised"), str(p, "userId"));
                if (praise == null) {
                    return refuse("没有赞过");
                }
                array(answer, "praised").remove(praise);
                return ok(null);
            }
        });
        backend.put("/exam/homeWork/deleteEvaluation", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                for (JsonObject answer : answers) {
                    JsonArray evaluations = array(answer, "evaluations");
                    for (JsonElement e : evaluations) {
                        if (str(e.getAsJsonObject(), "eid").equals(str(p, "eid"))) {
                            evaluations.remove(e);
                            return ok(null);
                        }
                    }
                }
                return refuse("评语不存在");
            }
        });
    }

    public JsonObject answerOf(String hwId, String sid) {
        for (JsonObject a : answers) {
            if (str(a, "hwId").equals(hwId) && str(a, "sid").equals(sid)) {
                return a;
            }
        }
        return null;
    }

    /** Whether the user (a parent: a child) has answered the homework. */
    private boolean submittedBy(String hwId, JsonObject user) {
        if (answerOf(hwId, str(user, "personid")) != null) {
            return true;
        }
        if (user.has("children")) {
            for (JsonElement child : user.getAsJsonArray("children")) {
                if (answerOf(hwId, child.getAsString()) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject answerView(JsonObject answer, String viewer) {
        JsonObject v = answer.deepCopy();
        JsonArray names = new JsonArray();
        for (JsonElement e : array(answer, "praised")) {
            names.add(str(e.getAsJsonObject(), "name"));
        }
        v.remove("praised");
        v.add("praisedNames", names);
        v.addProperty("praisedNum", names.size());
        v.addProperty("isPraised", praiseOf(array(answer, "praised"), viewer) == null ? 0 : 1);
        v.add("fileResources", array(answer, "fileResources"));
        v.add("evaluations", array(answer, "evaluations"));
        return v;
    }

    private static JsonElement praiseOf(JsonArray praises, String userId) {
        for (JsonElement e : praises) {
            if (str(e.getAsJsonObject(), "userId").equals(userId)) {
                return e;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- guidance

    private void guidanceEndpoints() {
        final String[] fields = {"chapterId", "chapterName", "subjectId", "subjectName", "textbookId", "textbookName",
                "title", "content", "needAnswer", "answerType"};
        EyuBackend.Endpoint add = new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject g = new JsonObject();
                g.addProperty("guidanceId", "gd-" + ids.incrementAndGet());
                for (String key : new String[]{"userId", "userName", "orgId", "orgName", "areaId"}) {
                    g.addProperty(key, str(p, key));
                }
                for (String key : fields) {
                    g.addProperty(key, str(p, key));
                }
                g.add("resources", resources(p, "resourceList"));
                g.add("answers", new JsonArray());
                guidances.add(g);
                if (p.has("classList")) {
                    publish(g, p.getAsJsonArray("classList"));
                }
                JsonObject a = ok(null);
                a.addProperty("data", str(g, "guidanceId"));
                return a;
            }
        };
        backend.put("/exam/guidance/addGuidance", add);
        backend.put("/exam/guidance/createAndpush", add);
        EyuBackend.Endpoint update = new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject g = find(guidances, "guidanceId", str(p, "guidanceId"));
                if (g == null) {
                    return refuse("辅导不存在");
                }
                for (String key : new String[]{"title", "content", "needAnswer", "answerType"}) {
                    g.addProperty(key, str(p, key));
                }
                if (p.has("resourceList")) {
                    g.add("resources", resources(p, "resourceList"));
                }
                if (p.has("classList")) {
                    publish(g, p.getAsJsonArray("classList"));
                }
                return ok(null);
            }
        };
        backend.put("/exam/guidance/updateGuidance", update);
        backend.put("/exam/guidance/updateAndPush", update);
        backend.put("/exam/guidance/publishGuidance", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject g = find(guidances, "guidanceId", str(p, "guidanceId"));
                if (g == null || !str(g, "userId").equals(str(p, "userId"))) {
                    return refuse("辅导不存在");
                }
                publish(g, p.getAsJsonArray("classList"));
                return ok(null);
            }
        });
        backend.put("/exam/guidance/getGuidance", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject g = find(guidances, "guidanceId", str(p, "guidanceId"));
                return g == null ? refuse("辅导不存在") : ok(guidanceView(g, str(p, "userId")));
            }
        });
        backend.put("/exam/guidance/myGuidance1", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                List<JsonObject> mine = new ArrayList<>();
                for (int i = guidances.size() - 1; i >= 0; i--) {
                    JsonObject g = guidances.get(i);
                    if (str(g, "userId").equals(str(p, "userId")) && str(g, "chapterId").equals(str(p, "chapterId"))) {
                        JsonObject item = new JsonObject();
                        for (String key : new String[]{"guidanceId", "title", "chapterName", "pushDate"}) {
                            item.addProperty(key, str(g, key));
                        }
                        mine.add(item);
                    }
                }
                return ok(page(mine, p.getAsJsonObject("pageInfo")));
            }
        });
        backend.put(GUIDANCE_DETAIL, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject g = find(guidances, "guidanceId", str(p, "guidanceId"));
                if (g == null) {
                    return refuse("辅导不存在");
                }
                String viewer = p.has("childId") ? str(p, "childId") : str(p, "userId");
                return ok(guidanceView(g, viewer));
            }
        });
        backend.put(GUIDANCE_ANSWER, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject g = find(guidances, "guidanceId", str(p, "guidanceId"));
                if (g == null || !g.has("classList")) {
                    return refuse("辅导不存在");
                }
                JsonObject a = new JsonObject();
                a.addProperty("id", "ga-" + ids.incrementAndGet());
                a.addProperty("userId", str(p, "userId"));
                a.addProperty("userName", str(p, "userName"));
                a.addProperty("answerContent", str(p, "answerContent"));
                a.addProperty("answerTime", now());
                a.add("fileList", resources(p, "fileList"));
                if (p.has("questionAnswers")) {
                    a.add("questionAnswers", p.get("questionAnswers"));
                }
                a.add("comments", new JsonArray());
                a.add("praises", new JsonArray());
                g.getAsJsonArray("answers").add(a);
                return ok(null);
            }
        });
        backend.put("/exam/guidance/deleteAnswer", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                for (JsonObject g : guidances) {
                    for (JsonElement e : g.getAsJsonArray("answers")) {
                        JsonObject a = e.getAsJsonObject();
                        if (str(a, "id").equals(str(p, "id")) && str(a, "userId").equals(str(p, "userId"))) {
                            g.getAsJsonArray("answers").remove(e);
                            return ok(null);
                        }
                    }
                }
                return refuse("回复不存在");
            }
        });
        backend.put("/exam/guidance/addCommment", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject a = guidanceAnswer(str(p, "answerId"));
                if (a == null) {
                    return refuse("回复不存在");
                }
                JsonObject c = new JsonObject();
                c.addProperty("commentId", "gc-" + ids.incrementAndGet());
                for (String key : new String[]{"userId", "userName", "commentContent"}) {
                    c.addProperty(key, str(p, key));
                }
                a.getAsJsonArray("comments").add(c);
                return ok(null);
            }
        });
        backend.put("/exam/guidance/v2/deleteCommment", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                for (JsonObject g : guidances) {
                    for (JsonElement e : g.getAsJsonArray("answers")) {
                        JsonArray comments = e.getAsJsonObject().getAsJsonArray("comments");
                        for (JsonElement c : comments) {
                            if (str(c.getAsJsonObject(), "commentId").equals(str(p, "commentId"))) {
                                comments.remove(c);
                                return ok(null);
                            }
                        }
                    }
                }
                return refuse("评论不存在");
            }
        });
        backend.put("/exam/guidance/praise", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject a = guidanceAnswer(str(p, "answerId"));
                if (a == null) {
                    return refuse("回复不存在");
                }
                if (praiseOf(a.getAsJsonArray("praises"), str(p, "userId")) == null) {
                    JsonObject praise = new JsonObject();
                    praise.addProperty("userId", str(p, "userId"));
                    praise.addProperty("name", str(p, "userName"));
                    a.getAsJsonArray("praises").add(praise);
                }
                return ok(null);
            }
        });
        backend.put("/exam/guidance/cancelPraise", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject a = guidanceAnswer(str(p, "answerId"));
                JsonElement praise = a == null ? null : praiseOf(a.getAsJsonArray("praises"), str(p, "userId"));
                if (praise == null) {
                    return refuse("没有赞过");
                }
                a.getAsJsonArray("praises").remove(praise);
                return ok(null);
            }
        });
    }

    private void publish(JsonObject g, JsonArray classList) {
        g.add("classList", classList);
        g.addProperty("pushDate", now());
    }

    private JsonObject guidanceAnswer(String id) {
        for (JsonObject g : guidances) {
            for (JsonElement e : g.getAsJsonArray("answers")) {
                if (str(e.getAsJsonObject(), "id").equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A guidance as its detail reads it; the teacher sees every answer, others their own. */
    private JsonObject guidanceView(JsonObject g, String viewer) {
        JsonObject v = new JsonObject();
        for (String key : new String[]{"guidanceId", "chapterId", "chapterName", "content", "needAnswer", "answerType", "pushDate"}) {
            v.addProperty(key, str(g, key));
        }
        v.addProperty("id", str(g, "guidanceId"));
        v.addProperty("subject", str(g, "title"));
        v.addProperty("teacherId", str(g, "userId"));
        v.addProperty("teacherName", str(g, "userName"));
        v.add("fileResources", g.getAsJsonArray("resources"));
        JsonArray students = new JsonArray();
        StringBuilder names = new StringBuilder();
        if (g.has("classList")) {
            for (JsonElement e : g.getAsJsonArray("classList")) {
                JsonObject c = e.getAsJsonObject();
                names.append(names.length() > 0 ? "," : "").append(str(c, "className"));
                v.addProperty("pushObjectId", str(c, "classId"));
                for (JsonObject u : backend.users) {
                    if ("0".equals(str(u, "usertype")) && classesOf(u).contains(str(c, "classId"))) {
                        JsonObject s = new JsonObject();
                        s.addProperty("studentId", str(u, "personid"));
                        s.addProperty("studentName", str(u, "name"));
                        students.add(s);
                    }
                }
            }
        }
        v.addProperty("pushObjectName", names.toString());
        v.add("studentList", students);
        v.addProperty("studentNum", students.size());
        JsonArray byUser = new JsonArray();
        JsonArray join = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            join.add(str(a, "userName"));
            if (!str(g, "userId").equals(viewer) && !str(a, "userId").equals(viewer)) {
                continue;
            }
            JsonObject view = a.deepCopy();
            view.addProperty("commentNum", a.getAsJsonArray("comments").size());
            view.addProperty("praiseNum", a.getAsJsonArray("praises").size());
            JsonObject user = null;
            for (JsonElement u : byUser) {
                if (str(u.getAsJsonObject(), "userId").equals(str(a, "userId"))) {
                    user = u.getAsJsonObject();
                }
            }
            if (user == null) {
                user = new JsonObject();
                user.addProperty("userId", str(a, "userId"));
                user.add("answerList", new JsonArray());
                byUser.add(user);
            }
            user.getAsJsonArray("answerList").add(view);
        }
        v.add("joinList", join);
        v.addProperty("partInNum", join.size());
        v.add("answerListByUser", byUser);
        return v;
    }

    // ---------------------------------------------------------------- questions and exercises

    private void questionEndpoints() {
        backend.put("/cms-gateway/question/pageQuery", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject q : questions) {
                    boolean match = true;
                    for (String key : new String[]{"periodId", "subjectId", "chapterId", "exampointId", "questypeId"}) {
                        match &= !p.has(key) || str(p, key).isEmpty() || str(p, key).equals(str(q, key));
                    }
                    int degree = q.get("degree").getAsInt();
                    match &= !p.has("minDegree") || degree >= Integer.parseInt(str(p, "minDegree"));
                    match &= !p.has("maxDegree") || degree <= Integer.parseInt(str(p, "maxDegree"));
                    if (match) {
                        JsonObject item = q.deepCopy();
                        item.remove("answer");
                        found.add(item);
                    }
                }
                JsonObject pageInfo = new JsonObject();
                pageInfo.addProperty("currPage", str(p, "pageNum"));
                pageInfo.addProperty("pageSize", str(p, "pageSize"));
                return ok(page(found, pageInfo));
            }
        });
        backend.put("/cms-gateway/exampoint/getExampointByChapterId", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                List<String> chapters = new ArrayList<>();
                chapters.add(str(p, "chapterId"));
                if ("1".equals(str(p, "childNodesFlag"))) {
                    for (JsonElement c : textbook.getAsJsonArray("chapters")) {
                        if (chapters.contains(str(c.getAsJsonObject(), "parentId"))) {
                            chapters.add(str(c.getAsJsonObject(), "id"));
                        }
                    }
                }
                JsonArray data = new JsonArray();
                for (JsonElement e : exampoints) {
                    if (chapters.contains(str(e.getAsJsonObject(), "chapterId"))) {
                        data.add(e);
                    }
                }
                return ok(data);
            }
        });
        backend.put("/cms-gateway/question/getQuestionDetailById", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject q = find(questions, "quesId", str(p, "quesId"));
                return q == null ? refuse("题目不存在") : ok(q);
            }
        });
        backend.put(EXAM_PUBLISH, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonArray ids = p.getAsJsonArray("questionIdList");
                for (JsonElement id : ids) {
                    if (find(questions, "quesId", id.getAsString()) == null) {
                        return refuse("题目不存在：" + id.getAsString());
                    }
                }
                JsonObject paper = new JsonObject();
                paper.addProperty("paperId", "pp-" + WorkEndpoints.this.ids.incrementAndGet());
                paper.addProperty("userId", str(p, "userId"));
                paper.addProperty("chapterId", str(p, "chapterId"));
                paper.add("questions", ids);
                paper.add("classList", p.getAsJsonArray("classList"));
                papers.add(paper);
                JsonObject a = ok(null);
                a.addProperty("data", str(paper, "paperId"));
                return a;
            }
        });
        backend.put(EXERCISE_SAVE, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject paper = find(papers, "paperId", str(p, "paperId"));
                if (paper == null) {
                    return refuse("检测题不存在");
                }
                int right = 0;
                for (JsonElement e : p.getAsJsonArray("questionAnswers")) {
                    JsonObject a = e.getAsJsonObject();
                    JsonObject q = find(questions, "quesId", str(a, "questionId"));
                    if (q != null && paper.getAsJsonArray("questions").contains(q.get("quesId"))
                            && str(q, "answer").equals(str(a, "answers"))) {
                        right++;
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("rightNum", right);
                JsonObject reply = ok(data);
                reply.addProperty("desc", "提交成功");
                return reply;
            }
        });
    }

    // ---------------------------------------------------------------- textbooks (answers are the data itself)

    private void textbookEndpoints() {
        catalogue("/res-course/resource/queryPeriods", "periods", null, null);
        catalogue("/res-course/resource/querySubjects", "subjects", "periodId", "periodId");
        catalogue("/res-course/resource/queryEditions", "editions", "subjectId", "subjectId");
        catalogue("/res-course/resource/queryVolumes", "volumes", "editionId", "editionId");
        catalogue("/res-course/resource/queryTextbooks", "textbooks", "volumeId", "volumeId");
        catalogue("/res-course/resource/queryChapters", "chapters", "parentId", "parentId");
        backend.put("/res-course/userTextBook/saveUserTextBook", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                for (JsonObject b : userTextbooks) {
                    if (str(b, "userId").equals(str(p, "userId")) && str(b, "textbookId").equals(str(p, "textbookId"))) {
                        return refuse("已添加过这本教材");
                    }
                }
                JsonObject book = p.deepCopy();
                book.addProperty("id", "ub-" + ids.incrementAndGet());
                userTextbooks.add(book);
                return ok(null);
            }
        });
        backend.putRaw("/res-course/userTextBook/listUserTextBook", new EyuBackend.RawEndpoint() {
            @Override
            public EyuBackend.Reply answer(JsonObject p) {
                JsonArray list = new JsonArray();
                for (JsonObject b : userTextbooks) {
                    if (str(b, "userId").equals(str(p, "userId"))) {
                        list.add(b);
                    }
                }
                return EyuBackend.Reply.json(list);
            }
        });
        backend.put("/res-course/userTextBook/delUserTextBook", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject book = find(userTextbooks, "id", str(p, "id"));
                if (book == null) {
                    return refuse("教材不存在");
                }
                userTextbooks.remove(book);
                return ok(null);
            }
        });
    }

    /** A catalogue level: its entries whose key equals the request's param (all when param is null). */
    private void catalogue(String path, final String level, final String key, final String param) {
        backend.putRaw(path, new EyuBackend.RawEndpoint() {
            @Override
            public EyuBackend.Reply answer(JsonObject p) {
                JsonArray list = new JsonArray();
                for (JsonElement e : textbook.getAsJsonArray(level)) {
                    if (key == null || str(e.getAsJsonObject(), key).equals(str(p, param))) {
                        list.add(e);
                    }
                }
                return EyuBackend.Reply.json(list);
            }
        });
    }

    // ---------------------------------------------------------------- resources, archive, answer cards

    private void otherEndpoints() {
        backend.put(RESOURCE_UPLOAD, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                if (!str(p, "userId").equals(backend.sessions.get(str(p, "userSessionId")))) {
                    return refuse("登录已失效");
                }
                if (resource(str(p, "fId")) == null) {
                    return refuse("文件不存在");
                }
                JsonObject r = p.deepCopy();
                r.addProperty("resId", "res-" + ids.incrementAndGet());
                resources.add(r);
                return ok(null);
            }
        });
        backend.put("/friendcircle/groupup/newComment", new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonArray list = new JsonArray();
                for (JsonObject c : archiveComments) {
                    if (str(c, "publisherId").equals(str(p, "publisherId")) && !c.has("read")) {
                        list.add(c.deepCopy());
                        c.addProperty("read", true);
                    }
                }
                JsonObject a = new JsonObject();
                a.addProperty("result", "1111");
                a.add("cmlist", list);
                return a;
            }
        });
        backend.putRaw(PAI_UPLOAD, new EyuBackend.RawEndpoint() {
            @Override
            public EyuBackend.Reply answer(JsonObject p) {
                JsonObject lesson = find(lessonPages, "qrcode", str(p, "qrcode"));
                String html;
                if (lesson == null || !p.has("pageImg")) {
                    html = "<html><head><title>error</title></head><body>不是本平台的答题卡</body></html>";
                } else {
                    JsonObject page = store(p.getAsJsonObject("pageImg"), str(p, "personId"));
                    JsonObject answers = new JsonObject();
                    for (String key : new String[]{"qrcode", "personId", "name", "classId"}) {
                        answers.addProperty(key, str(p, key));
                    }
                    answers.addProperty("fid", str(page, "fid"));
                    html = "<html><head><title>" + str(lesson, "title") + "</title></head><body>"
                            + "<p>" + str(p, "name") + " " + str(p, "className") + "</p>"
                            + "<img src=\"" + str(page, "resourcePath") + "\"/>"
                            + "<input type=\"hidden\" id=\"lessonPageAnswers\" value='" + answers + "'/>"
                            + "</body></html>";
                }
                return new EyuBackend.Reply(200, "text/html;charset=UTF-8", html.getBytes(UTF8));
            }
        });
        backend.put(PAI_SUBMIT, new EyuBackend.Endpoint() {
            @Override
            public JsonObject answer(JsonObject p) {
                JsonObject answers;
                try {
                    answers = new JsonParser().parse(str(p, "lessonPageAnswers")).getAsJsonObject();
                } catch (RuntimeException e) {
                    return refuse("答案不对");
                }
                if (find(lessonPages, "qrcode", str(answers, "qrcode")) == null || resource(str(answers, "fid")) == null) {
                    return refuse("答题卡不存在");
                }
                cardSubmissions.add(answers);
                return ok(null);
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject account(String account) {
        for (JsonObject u : backend.users) {
            if (str(u, "account").equals(account)) {
                return u;
            }
        }
        return null;
    }

    /** The classes of a user: their own, a parent's are the children's. */
    List<String> classesOf(JsonObject user) {
        List<String> list = new ArrayList<>();
        if (user.has("classes")) {
            for (JsonElement c : user.getAsJsonArray("classes")) {
                list.add(c.getAsString());
            }
        }
        if (user.has("children")) {
            for (JsonElement child : user.getAsJsonArray("children")) {
                list.addAll(classesOf(backend.userById(child.getAsString())));
            }
        }
        return list;
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static JsonArray array(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    /** One page of items: {totalCount, list}. */
    private static JsonObject page(List<JsonObject> items, JsonObject pageInfo) {
        int page = Math.max(1, pageInfo.get("currPage").getAsInt());
        int size = Math.max(1, pageInfo.get("pageSize").getAsInt());
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            list.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", items.size());
        data.add("list", list);
        return data;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject a = new JsonObject();
        a.addProperty("result", OK);
        a.addProperty("desc", "成功");
        if (data != null) {
            a.add("data", data);
        }
        return a;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}

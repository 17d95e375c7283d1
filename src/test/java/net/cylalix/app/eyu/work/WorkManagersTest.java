/*
 * Calls each work manager directly against the local backend and checks results and stored state.
 * Managers are driven through host.load, which runs a request and returns its parsed reply.
 * Replies count as successful when their result equals OK. Tests cover homework lists, praise and
 * comments, guidance editing and answers, the exam bank, and the textbook catalogue, plus the
 * growth-archive new-comment feed. The answer and answers helpers re-read details so every check
 * sees the backend's current state. The JSON helpers parse replies whose data is a raw string.
 */
package net.cylalix.app.eyu.work;

import com.google.gson.JsonObject;

import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.entity.ArchivesNewCommentList;
import net.cylalix.app.eyu.entity.ExamQuestionBean;
import net.cylalix.app.eyu.entity.NewHomeworkList;
import net.cylalix.app.eyu.entity.NewWorkGuidanceAnswerBean;
import net.cylalix.app.eyu.entity.NewWorkGuidanceBean;
import net.cylalix.app.eyu.entity.NewWorkStudentSubmitAnswerBean;
import net.cylalix.app.eyu.entity.NewWorkStudentSubmitBean;
import net.cylalix.app.eyu.entity.WorkClassBean;
import net.cylalix.app.eyu.entity.WorkResponse;
import net.cylalix.app.eyu.manager.ArchivesNewCommentsManager;
import net.cylalix.app.eyu.manager.CreateHomeworkManager;
import net.cylalix.app.eyu.manager.ExamAnswerManager;
import net.cylalix.app.eyu.manager.NewHomeWorkDetailDeleteCommentManager;
import net.cylalix.app.eyu.manager.NewHomeWorkDetailPraiseManager;
import net.cylalix.app.eyu.manager.NewHomeWorkDetaillManager;
import net.cylalix.app.eyu.manager.NewHomeWorkGuidanceDetailCommentManager;
import net.cylalix.app.eyu.manager.NewHomeWorkGuidanceDetailDeleteCommentManager;
import net.cylalix.app.eyu.manager.NewHomeWorkManager;
import net.cylalix.app.eyu.manager.NewSingleHomeWorkManager;
import net.cylalix.app.eyu.manager.WorkDelBookManager;
import net.cylalix.app.eyu.manager.WorkExamManager;
import net.cylalix.app.eyu.manager.WorkGuidanceDetailAddCommentManager;
import net.cylalix.app.eyu.manager.WorkGuidanceDetailAddPraiseManager;
import net.cylalix.app.eyu.manager.WorkGuidanceDetailAnswerManager;
import net.cylalix.app.eyu.manager.WorkGuidanceDetailDeleteAnswerManager;
import net.cylalix.app.eyu.manager.WorkGuidanceDetailDeleteCommentManager;
import net.cylalix.app.eyu.manager.WorkGuidanceDetaillManager;
import net.cylalix.app.eyu.manager.WorkGuidanceManager;
import net.cylalix.app.eyu.manager.WorkPublishGuidanceManager;
import net.cylalix.app.eyu.manager.WorkQueryBookManager;
import net.cylalix.app.eyu.manager.WorkQueryChapterManager;
import net.cylalix.app.eyu.manager.WorkQueryEditionsManager;
import net.cylalix.app.eyu.manager.WorkQueryPeriodsManager;
import net.cylalix.app.eyu.manager.WorkQuerySubjectManager;
import net.cylalix.app.eyu.manager.WorkQueryVolumesManager;
import net.cylalix.app.eyu.manager.WorkSaveBookManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Each work manager's requests against the backend stand-in, one test per purpose. */
@RunWith(RobolectricTestRunner.class)
public class WorkManagersTest {

    private final EyuHost host = new EyuHost();
    /**
     * The result code the backend returns on success; failures are checked as anything else.
     */
    private static final String OK = "000000";

    @Before
    public void setUp() throws Exception {
        host.start();
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    @Test
    public void homeworkIsListedToItsClassesDetailedPraisedAndItsCommentDeleted() throws Exception {
        host.signIn("wanglaoshi");
        WorkClassBean cls = new WorkClassBean();
        cls.setClassId("cls-302");
        cls.setClassName("三年级(2)班");
        CreateHomeworkManager create = new CreateHomeworkManager();
        // Creating the homework for one class adds to the homework already stored, so the
        // teacher's list then counts 2, newest first.
        assertEquals(OK, host.load(create, () -> create.pushHomework("t4", "2030-01-15  08:00:00", "带齐文具",
                Collections.<JSONObject>emptyList(), Collections.singletonList(cls), "Y")));
        NewHomeWorkManager list = new NewHomeWorkManager();
        NewHomeworkList teacher = host.load(list, () -> list.homeWork(1, "t-1001", "1"));
        assertEquals(2, teacher.getTotalCount());
        assertEquals("带齐文具", teacher.getList().get(0).getContent());
        // A student of that class sees it with the class name; the paging overload takes page 1
        // and size 10.
        assertEquals("三年级(2)班", host.load(list, () -> list.homeWork(1, 10, "s-3002", "0")).getList().get(0).getClassName());
        // A student who has handed in sees hasSubmit 1, and the not-submitted list for the same
        // student is empty.
        assertEquals(1, host.load(list, () -> list.homeWork(1, "s-3001", "0")).getList().get(0).getHasSubmit());
        assertEquals(0, host.load(list, () -> list.unSubmitHomeWork(1, "s-3001", "0")).getTotalCount());
        NewSingleHomeWorkManager single = new NewSingleHomeWorkManager();
        assertEquals("hw-1", host.load(single, () -> single.getSingleHomework("p-2001", "2", "hw-1", "cls-301")).getHomework().getHwId());

        NewHomeWorkDetailPraiseManager praise = new NewHomeWorkDetailPraiseManager();
        // Praise records the praiser's name, so the re-read answer is praised with that single
        // name; removing it brings the count back to 0.
        assertEquals(OK, host.load(praise, () -> praise.praise("t-1001", "王丽", "an-1", "hw-1")).getResult());
        NewWorkStudentSubmitAnswerBean answer = answer();
        assertEquals(1, answer.getIsPraised());
        assertEquals(Arrays.asList("王丽"), answer.getPraisedNames());
        assertEquals(OK, host.load(praise, () -> praise.delPraise("t-1001", "an-1", "hw-1")).getResult());
        assertEquals(0, answer().getPraisedNum());

        NewHomeWorkDetailDeleteCommentManager delete = new NewHomeWorkDetailDeleteCommentManager();
        assertEquals("做得很好", answer().getEvaluations().get(0).getContent());
        assertEquals(OK, host.load(delete, () -> delete.send("ev-1")).getResult());
        assertTrue(answer().getEvaluations().isEmpty());
        // Deleting the same comment again is refused, so repeat deletes do not report success.
        assertFalse(OK.equals(host.load(delete, () -> delete.send("ev-1")).getResult()));
    }

    /**
     * Re-reads the homework detail on each call, so callers see praise and comment changes; the
     * first student must have committed.
     */
    private NewWorkStudentSubmitAnswerBean answer() throws Exception {
        NewHomeWorkDetaillManager detail = new NewHomeWorkDetaillManager();
        List<NewWorkStudentSubmitBean> students = host.load(detail, () -> detail.request(1, "t-1001", "hw-1", "0"));
        assertEquals("s-3001", students.get(0).getSid());
        assertEquals(1, students.get(0).getIsCommit());
        return students.get(0).getAnswers().get(0);
    }

    @Test
    public void aGuidanceIsAddedUpdatedPublishedAndListed() throws Exception {
        host.signIn("wanglaoshi");
        WorkGuidanceManager m = new WorkGuidanceManager();
        // addGuidance returns the new id as data; the later calls all act on it.
        String id = host.load(m, () -> m.addGuidance("ch-11", "秒的认识", "sj-1", "数学", "tb-1", "数学三上", "认识秒",
                "数一数", "1", "1", null)).getData();
        assertEquals(OK, host.load(m, () -> m.updateGuidance(id, "认识秒针", "数一数秒针走了几下", "1", "1", null)).getResult());
        final JSONArray classes = new JSONArray().put(new JSONObject().put("classId", "cls-301").put("className", "三年级(1)班"));
        assertEquals(OK, host.load(m, () -> m.publishGuidance(id, classes)).getResult());
        JsonObject got = parse(host.load(m, () -> m.getGuidance("t-1001", id)).getData());
        assertEquals("认识秒针", got.get("subject").getAsString());
        assertEquals("三年级(1)班", got.get("pushObjectName").getAsString());
        // Publishing to the one class gives the guidance that class's name and its two students.
        assertEquals(2, got.get("studentNum").getAsInt());
        // updateAndPush edits and publishes in one call; its first flag sets needAnswer, as the
        // parent's view below reads 0.
        assertEquals(OK, host.load(m, () -> m.updateAndPush(id, "认识秒针", "再数一数", "0", "1", classes, null)).getResult());

        WorkPublishGuidanceManager publish = new WorkPublishGuidanceManager();
        WorkResponse created = host.load(publish, () -> publish.send("ch-11", "秒的认识", "sj-1", "数学", "tb-1", "数学三上",
                "秒表", "用秒表计时", "1", "1", classes, null));
        assertEquals(OK, created.getResult());
        // Two guidances exist in the chapter after the second publish, and the newest comes first.
        JsonObject mine = parse(host.load(m, () -> m.myGuidance("t-1001", "ch-11", 1)).getData());
        assertEquals(2, mine.get("totalCount").getAsInt());
        assertEquals("秒表", mine.getAsJsonArray("list").get(0).getAsJsonObject().get("title").getAsString());
        WorkGuidanceDetaillManager detail = new WorkGuidanceDetaillManager();
        // A parent viewing with a child's id gets the latest content and the child's student list.
        NewWorkGuidanceBean seen = host.load(detail, () -> detail.request("p-2001", "李建国", "2", id, "s-3001")).getGuidance();
        assertEquals("再数一数", seen.getContent());
        assertEquals("0", seen.getNeedAnswer());
        assertEquals("李小明", seen.getStudentList().get(0).getStudentName());
    }

    @Test
    public void answersToAGuidanceAreCommentedPraisedAndDeleted() throws Exception {
        host.signIn("wanglaoshi");
        WorkGuidanceManager m = new WorkGuidanceManager();
        final JSONArray classes = new JSONArray().put(new JSONObject().put("classId", "cls-301"));
        String id = host.load(m, () -> m.createAndPush("ch-11", "秒的认识", "sj-1", "数学", "tb-1", "数学三上", "问答",
                "答一答", "1", "5", classes, null)).getData();
        NewHomeWorkGuidanceDetailCommentManager text = new NewHomeWorkGuidanceDetailCommentManager();
        assertEquals(OK, host.load(text, () -> text.send(id, "s-3001", "李小明", "一分钟有60秒")).getResult());
        WorkGuidanceDetailAnswerManager questions = new WorkGuidanceDetailAnswerManager();
        HashMap<String, Object> answers = new HashMap<>();
        // Choice answers are a list of indexes, fill answers an array of strings; each key is the
        // question's position in list.
        answers.put("0", new ArrayList<>(Arrays.asList(2, 0)));
        answers.put("1", new String[]{"60", "3600"});
        List<ExamQuestionBean> list = new ArrayList<>();
        for (int type : new int[]{2, 3}) {
            ExamQuestionBean q = new ExamQuestionBean();
            q.setId("q-" + type);
            q.setType(type);
            list.add(q);
        }
        assertEquals(OK, host.load(questions, () -> questions.addAnswer(id, "s-3001", "李小明", answers, list)).getResult());
        // Index 1 picks the second answer request; the first is the text answer sent above.
        JsonObject sent = host.backend.received(standin.eyubackend.WorkEndpoints.GUIDANCE_ANSWER).get(1);
        // Choice indexes are sorted and comma-joined, so 2 and 0 become 0,2, while fill answers
        // keep their order joined by @@.
        assertEquals("0,2", sent.getAsJsonArray("questionAnswers").get(0).getAsJsonObject().get("answers").getAsString());
        assertEquals("60@@3600", sent.getAsJsonArray("questionAnswers").get(1).getAsJsonObject().get("answers").getAsString());

        List<NewWorkGuidanceAnswerBean> mine = answers(id, "s-3001");
        // Both the text answer and the question answers count, giving two answers for the student.
        assertEquals(2, mine.size());
        String first = mine.get(0).getId();
        WorkGuidanceDetailAddCommentManager comment = new WorkGuidanceDetailAddCommentManager();
        assertEquals(OK, host.load(comment, () -> comment.send(first, "答对了", "t-1001", "王丽")).getResult());
        WorkGuidanceDetailAddPraiseManager praise = new WorkGuidanceDetailAddPraiseManager();
        assertEquals(OK, host.load(praise, () -> praise.send(first, "t-1001", "王丽")).getResult());
        assertEquals(1, answers(id, "t-1001").get(0).getCommentNum());
        assertEquals(1, answers(id, "t-1001").get(0).getPraiseNum());
        assertEquals(OK, host.load(praise, () -> praise.sendDelPraise(first, "t-1001")).getResult());
        // The comment id is read from the backend's stored guidance, since the replies above do
        // not return it.
        String commentId = host.backend.work.guidances.get(0).getAsJsonArray("answers").get(0).getAsJsonObject()
                .getAsJsonArray("comments").get(0).getAsJsonObject().get("commentId").getAsString();
        WorkGuidanceDetailDeleteCommentManager uncomment = new WorkGuidanceDetailDeleteCommentManager();
        assertEquals(OK, host.load(uncomment, () -> uncomment.send(commentId)).getResult());
        // After unpraising and deleting the comment, the sum of both counts must be 0.
        assertEquals(0, answers(id, "t-1001").get(0).getPraiseNum() + answers(id, "t-1001").get(0).getCommentNum());

        // only the one who answered deletes an answer
        WorkGuidanceDetailDeleteAnswerManager delete = new WorkGuidanceDetailDeleteAnswerManager();
        assertFalse(OK.equals(host.load(delete, () -> delete.send(first, "s-3002")).getResult()));
        assertEquals(OK, host.load(delete, () -> delete.send(first, "s-3001")).getResult());
        // This second delete path takes the answer id and the answering student, and removes the
        // remaining answer.
        NewHomeWorkGuidanceDetailDeleteCommentManager delete2 = new NewHomeWorkGuidanceDetailDeleteCommentManager();
        String second = answers(id, "s-3001").get(0).getId();
        assertEquals(OK, host.load(delete2, () -> delete2.send(second, "s-3001")).getResult());
        assertTrue(answers(id, "s-3001").isEmpty());
    }

    /**
     * Returns the first answering user's answers as seen by viewer, or an empty list when no one
     * has answered.
     */
    private List<NewWorkGuidanceAnswerBean> answers(String guidanceId, String viewer) throws Exception {
        WorkGuidanceDetaillManager detail = new WorkGuidanceDetaillManager();
        NewWorkGuidanceBean g = host.load(detail, () -> detail.request(viewer, "", "1", guidanceId, "")).getGuidance();
        return g.getUserAnswerList().isEmpty() ? new ArrayList<>() : g.getUserAnswerList().get(0).getAnswerList();
    }

    @Test
    public void bankQuestionsAreFoundAndPublishedAsAnExerciseThatIsMarked() throws Exception {
        WorkExamManager m = new WorkExamManager();
        // Bank pages omit the answer field, which only the by-id detail carries.
        JsonObject page = parse(host.load(m, () -> m.getQualityQuestion("1", "pd-1", "sj-1", "1", "ch-11", "", "1", "", "2")).getData());
        assertEquals(1, page.get("totalCount").getAsInt());
        assertFalse(page.getAsJsonArray("list").get(0).getAsJsonObject().has("answer"));
        // The question-point data is a bare array, so it is wrapped in an object with key a before
        // parsing it as an object.
        assertEquals("ep-1", parse("{a:" + host.load(m, () -> m.getQuestionPoint("ch-1", "1")).getData() + "}")
                .getAsJsonArray("a").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("384", parse(host.load(m, () -> m.getQuestionDetailById("q-3")).getData()).get("answer").getAsString());

        final JSONArray ids = new JSONArray().put("q-1").put("q-3");
        final JSONArray classes = new JSONArray().put(new JSONObject().put("classId", "cls-302"));
        WorkResponse published = host.load(m, () -> m.publishQuestion("t-1001", "王丽", "1", "pd-1", "ch-11", "秒的认识",
                "sj-1", "数学", "tb-1", "数学三上", ids, classes));
        assertEquals(OK, published.getResult());
        ExamAnswerManager answer = new ExamAnswerManager();
        HashMap<String, Object> answers = new HashMap<>();
        answers.put("q-1", Arrays.asList(1));
        answers.put("q-3", new String[]{"384"});
        // The exercise id comes from the publish reply; both answers match, so rightNum is 2.
        JsonObject marked = parse(host.load(answer, () -> answer.send("s-3002", published.getData(), answers)));
        assertEquals(2, marked.getAsJsonObject("data").get("rightNum").getAsInt());
        // Publishing an id the bank does not hold fails.
        assertFalse(OK.equals(host.load(m, () -> m.publishQuestion("t-1001", "王丽", "1", "pd-1", "ch-11", "秒的认识",
                "sj-1", "数学", "tb-1", "数学三上", new JSONArray().put("q-9"), classes)).getResult()));
    }

    @Test
    public void theTextbookCatalogueIsWalkedAndATextbookSavedListedAndDeleted() throws Exception {
        WorkQueryPeriodsManager periods = new WorkQueryPeriodsManager();
        // The catalogue is walked period, subject, edition, volume, book, chapter, each step
        // taking the ids found before it.
        assertEquals("小学", parseArray(host.load(periods, periods::send)).get(0).getAsJsonObject().get("name").getAsString());
        WorkQuerySubjectManager subjects = new WorkQuerySubjectManager();
        assertEquals(2, parseArray(host.load(subjects, () -> subjects.send("pd-1"))).size());
        WorkQueryEditionsManager editions = new WorkQueryEditionsManager();
        assertEquals("ed-1", id(host.load(editions, () -> editions.send("pd-1", "sj-1"))));
        WorkQueryVolumesManager volumes = new WorkQueryVolumesManager();
        assertEquals("vo-1", id(host.load(volumes, () -> volumes.send("pd-1", "sj-1", "ed-1"))));
        WorkSaveBookManager books = new WorkSaveBookManager();
        assertEquals("tb-1", id(host.load(books, () -> books.query("pd-1", "sj-1", "ed-1", "vo-1"))));
        WorkQueryChapterManager chapters = new WorkQueryChapterManager();
        assertEquals(2, parseArray(host.load(chapters, () -> chapters.send("tb-1"))).size());
        // The same chapter request lists a book's chapters or a chapter's children, depending on
        // the id given.
        assertEquals("秒的认识", parseArray(host.load(chapters, () -> chapters.send("ch-1"))).get(0).getAsJsonObject().get("name").getAsString());

        assertEquals(OK, parse(host.load(books, () -> books.save("t-1001", "王丽", "tb-1", "数学三上", "pd-1", "小学",
                "sj-1", "数学", "ed-1", "人教版", "vo-1", "三年级上册"))).get("result").getAsString());
        WorkQueryBookManager mine = new WorkQueryBookManager();
        // The saved textbook's own id, not the book id, is what the delete call takes.
        String saved = id(host.load(mine, () -> mine.send("t-1001")));
        WorkDelBookManager delete = new WorkDelBookManager();
        assertEquals(OK, parse(host.load(delete, () -> delete.send(saved))).get("result").getAsString());
        assertEquals(0, parseArray(host.load(mine, () -> mine.send("t-1001"))).size());
    }

    @Test
    public void newCommentsInTheGrowthArchiveAreGivenOnce() throws Exception {
        // Runs as a parent account; the publisher id sent must be this account's stored person id.
        host.signIn("lijiazhang");
        ArchivesNewCommentsManager m = new ArchivesNewCommentsManager();
        ArchivesNewCommentList first = host.load(m, m::newComment);
        assertEquals("1111", first.getResult());
        assertEquals(1, first.getCmlist().size());
        assertEquals(EyuPreference.I().getPersonId(), host.backend.received("/friendcircle/groupup/newComment").get(0)
                .get("publisherId").getAsString());
        // A second fetch returns no comments, so each new comment is delivered only once.
        assertEquals(0, host.load(m, m::newComment).getCmlist().size());
    }

    private static JsonObject parse(String json) {
        return new com.google.gson.JsonParser().parse(json).getAsJsonObject();
    }

    private static com.google.gson.JsonArray parseArray(String json) {
        return new com.google.gson.JsonParser().parse(json).getAsJsonArray();
    }

    /**
     * Takes the id of the first element of a JSON array reply.
     */
    private static String id(String json) {
        return parseArray(json).get(0).getAsJsonObject().get("id").getAsString();
    }
}

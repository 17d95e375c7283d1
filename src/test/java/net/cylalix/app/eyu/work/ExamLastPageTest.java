/*
 * Builds a three-question exercise in memory and opens ExamAnswerQuestionActivity with it. Answers
 * are put straight into the screen's mAnswerMap instead of being entered through the question
 * pages. The test swipes to the last page and checks the count of unanswered questions and the
 * commit toast. It then jumps back to a question from the last page's grid and finally submits
 * once all three are answered. swipeTo() finds the ViewPager as the first child of the content
 * view and moves it one page at a time, waiting 1000 ms after each step.
 */
package net.cylalix.app.eyu.work;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.ExamBean;
import net.cylalix.app.eyu.entity.ExamQuestionBean;
import net.cylalix.app.eyu.ui.work.ExamAnalyzeDetailStudentActivity;
import net.cylalix.app.eyu.ui.work.ExamAnswerQuestionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.eyubackend.WorkEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The last page of an exercise: what is left, jumping to a question, submitting. */
@RunWith(RobolectricTestRunner.class)
public class ExamLastPageTest {

    private final EyuHost host = new EyuHost();

    @Before
    public void setUp() throws Exception {
        host.start();
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    @Test
    public void theLastPageCountsJumpsAndSubmitsOnlyWhenAllAreAnswered() throws Exception {
        List<ExamQuestionBean> questions = new ArrayList<>();
        for (String id : new String[]{"q-1", "q-2", "q-3"}) {
            ExamQuestionBean q = new ExamQuestionBean();
            q.setId(id);
            q.setPaperId("pp-1");
            // q-3 is of type 3 and the others of type 1, and q-3's answer is later stored as a
            // String array rather than a list.
            q.setType("q-3".equals(id) ? 3 : 1);
            questions.add(q);
        }
        ExamBean exam = new ExamBean();
        exam.setId("pp-1");
        exam.setClassId("cls-301");
        exam.setQuestionNum(3);
        exam.setQuestionList(questions);
        ExamAnswerQuestionActivity answer = host.open(ExamAnswerQuestionActivity.class,
                new Intent().putExtra("ExamBean", exam).putExtra("UserId", "s-3001"));
        // Only q-2 is answered here, so two of the three remain.
        answer.mAnswerMap.put("q-2", Arrays.asList(2, 0));
        // Pages 0 to 2 hold the three questions, so page 3 is the last page with the summary.
        swipeTo(answer, 3);
        TextView left = answer.findViewById(R.id.tv_un_finish);
        assertEquals("还有2道题未完成", left.getText().toString());
        answer.findViewById(R.id.btn_commit).performClick();
        host.toast("还有2道题未完成，请完成后提交");
        // A submission refused with questions unanswered must send no request at all.
        assertTrue(host.backend.received.isEmpty());

        // Tapping "3" in the last page's grid must bring the pager to index 2, the third question.
        EyuHost.find(answer.findViewById(R.id.layout_question_all), "3").performClick();
        host.passes(1000);
        ViewPager pager = (ViewPager) ((ViewGroup) answer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getCurrentItem());

        answer.mAnswerMap.put("q-1", Arrays.asList(1));
        answer.mAnswerMap.put("q-3", new String[]{"385"});
        swipeTo(answer, 3);
        assertEquals("已完成所有检测题", left.getText().toString());
        answer.findViewById(R.id.btn_commit).performClick();
        host.tapInDialog("确定");

        JsonObject sent = host.received(WorkEndpoints.EXERCISE_SAVE);
        assertEquals("pp-1", sent.get("paperId").getAsString());
        // All three answers, including q-3's string answer, are sent for paper pp-1.
        assertEquals(3, sent.getAsJsonArray("questionAnswers").size());
        Bundle result = host.event("exam_submitSuccess");
        // The event has to carry the rightNum of 2 and the exercise's class cls-301.
        assertEquals(2, result.getInt("rightNum"));
        assertEquals("cls-301", result.getString("classId"));
        ExamAnalyzeDetailStudentActivity analysis = host.startedActivity(ExamAnalyzeDetailStudentActivity.class);
        assertEquals("pp-1", analysis.getIntent().getStringExtra("PaperId"));
        assertEquals("s-3001", analysis.getIntent().getStringExtra("StudentId"));
        assertTrue(answer.isFinishing());
    }

    /** The student swipes page by page. */
    private void swipeTo(ExamAnswerQuestionActivity answer, int page) {
        ViewPager pager = (ViewPager) ((ViewGroup) answer.findViewById(android.R.id.content)).getChildAt(0);
        // Steps from the page after the current one up to the target, letting 1000 ms pass after
        // each step. If the pager is already at or past the target, nothing happens.
        for (int i = pager.getCurrentItem() + 1; i <= page; i++) {
            pager.setCurrentItem(i);
            host.passes(1000);
        }
    }
}

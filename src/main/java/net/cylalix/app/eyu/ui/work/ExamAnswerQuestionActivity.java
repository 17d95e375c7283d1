/*
 * Pages through an exam in a ViewPager built in code, with one QuestionPage per question and an
 * ExamAnswerQuestionLastFragment as the final page. Answers sit in the public mAnswerMap and the
 * user id in mUserId, both reachable through the activity. setViewPagerCurItem moves the pager to
 * a given page. The ExamBean extra must be present, because onCreate counts its questions.
 */
package net.cylalix.app.eyu.ui.work;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.cylalix.app.eyu.entity.ExamBean;
import net.cylalix.app.eyu.ui.BaseActivity;

import java.util.HashMap;

/**
 * 做检测题：每题一页，最后一页是题号一览和交卷（ExamAnswerQuestionLastFragment）。
 * 答案放在 mAnswerMap，键是题目 id。带 ExamBean（题包）和 UserId 打开。
 */
public class ExamAnswerQuestionActivity extends BaseActivity {

    /** 已答的题：题目 id 到答案（填空 String[]，选择是选项序号的 List&lt;Integer&gt;） */
    public HashMap<String, Object> mAnswerMap = new HashMap<String, Object>();
    public String mUserId;

    private ViewPager mViewPager;
    private boolean fromPageFromLast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ExamBean examBean = (ExamBean) getIntent().getSerializableExtra("ExamBean");
        mUserId = getIntent().getStringExtra("UserId");
        mViewPager = new ViewPager(this);
        // FragmentPagerAdapter adds and names its pages using the pager's id, so the pager needs a
        // real id.
        mViewPager.setId(View.generateViewId());
        setContentView(mViewPager);
        // count is captured once, so later changes to the question list do not change the number
        // of pages.
        final int count = examBean.getQuestionList().size();
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position count, one past the last question, is the final page: with 5 questions,
                // positions 0 to 4 are questions and 5 is the final fragment.
                if (position == count) {
                    return ExamAnswerQuestionLastFragment.newInstance(examBean);
                }
                QuestionPage page = new QuestionPage();
                Bundle args = new Bundle();
                // The index travels in arguments, so a page recreated by the fragment manager
                // still knows its question.
                args.putInt("index", position);
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount() {
                // One page more than the questions, for the final fragment.
                return count + 1;
            }
        });
    }

    /** 是否从最后一页跳回来的 */
    public void setFromPageFromLast(boolean fromPageFromLast) {
        this.fromPageFromLast = fromPageFromLast;
    }

    /** 翻到第 item 页（题目的序号） */
    public void setViewPagerCurItem(int item) {
        // item is a pager position: a zero-based question index, or the question count for the
        // final page.
        mViewPager.setCurrentItem(item);
    }

    /** 一道题的页：题号 */
    public static class QuestionPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getActivity());
            text.setGravity(Gravity.CENTER);
            // The stored index is zero-based, so index 0 is shown as question 1.
            text.setText("第" + (getArguments().getInt("index") + 1) + "题");
            return text;
        }
    }
}

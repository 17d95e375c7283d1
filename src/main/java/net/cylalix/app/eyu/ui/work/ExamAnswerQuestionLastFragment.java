/*
 * Last page of the exam pager. It shows a grid of numbered cells, five per row, one per question,
 * and highlights the questions that have an entry (keyed by question id) in the host activity's
 * mAnswerMap. Tapping a cell moves the host's pager to that question. The grid and the
 * unanswered-count text are rebuilt whenever the page becomes visible, because answers are changed
 * on other pages. The commit button checks that every question has an answer and asks for
 * confirmation. It then submits the map through ExamAnswerManager; isRequesting blocks a second
 * submission while one is pending. On success it posts a Bundle on EventBus, finishes the host and
 * opens ExamAnalyzeDetailStudentActivity.
 */
package net.cylalix.app.eyu.ui.work;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.ExamBean;
import net.cylalix.app.eyu.entity.ExamQuestionBean;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.ExamAnswerManager;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.utils.DisplayUtil;

import org.json.JSONObject;

public class ExamAnswerQuestionLastFragment extends Fragment implements
		View.OnClickListener {
	private List<ExamQuestionBean> mQuestionList;
	private ExamBean mExamBean;
	private LayoutInflater mInflater;
	private int mScreenWidth;
	private LinearLayout mAllQuestionLayout;
	private TextView mUnFinishTv;
	private Button mCommitBtn;

	private boolean isRequesting = false;// 正在请求中
	/**
	 * The host has to be an ExamAnswerQuestionActivity; the cast in onCreate fails for any other
	 * activity.
	 */
	private ExamAnswerQuestionActivity mActivity;

	/**
	 * The exam bean travels as a Serializable argument under "ExamBean", which initData reads
	 * back.
	 */
	public static Fragment newInstance(ExamBean examBean) {
		ExamAnswerQuestionLastFragment f = new ExamAnswerQuestionLastFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("ExamBean", examBean);
		f.setArguments(bundle);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (ExamAnswerQuestionActivity) getActivity();
		initData();
		initParams();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.exam_answer_question_last_fragment, null);
		initViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser && mActivity != null) {
			mActivity.setFromPageFromLast(true);
			if (mAllQuestionLayout != null) {
				createQuestionAllLayout();
				setUnFinishTv();
			}
		}
	}

	private void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mExamBean = (ExamBean) bundle.getSerializable("ExamBean");
			// mQuestionList is indexed by cell number in createQuestionItem, so it has to line up
			// with the question numbering.
			mQuestionList = mExamBean.getQuestionList();
		}
	}

	private void initParams() {
		mInflater = LayoutInflater.from(getActivity());
		mScreenWidth = DisplayUtil.getScreenWidth(getActivity());
	}

	private void initViews(View view) {
		mAllQuestionLayout = (LinearLayout) view
				.findViewById(R.id.layout_question_all);
		mUnFinishTv = (TextView) view.findViewById(R.id.tv_un_finish);
		mCommitBtn = (Button) view.findViewById(R.id.btn_commit);
		mCommitBtn.setOnClickListener(this);

		createQuestionAllLayout();
		setUnFinishTv();
	}

	/**
	 * Computes half of the horizontal gap between cells so that five fixed-size cells and the side
	 * padding fill the screen width. For example, with a 1080 px screen, 111 px cells and 102 px
	 * of total padding: (1080 - 555 - 102) / 4 / 2 = 52 px per side, which gives 104 px between
	 * cells.
	 */
	private void createQuestionAllLayout() {
		// 获取测试题布局的宽度，测算控件的宽高及左右边距
		int questionCurWdith = DisplayUtil.dip2px(getActivity(), 37); // 37是图片的固定宽高
		int questionLayoutLeftRight = DisplayUtil.dip2px(getActivity(), 17)
				* 2;// 测试题布局左右两侧的padding
		int questionCountEveryLine = 5;// 一行中多少个
		int lineCount = (mScreenWidth - questionCurWdith
				* questionCountEveryLine - questionLayoutLeftRight)
				/ (questionCountEveryLine - 1) / 2; // 得到数字之间间隔的一半。

		if (mAllQuestionLayout != null) {
			// Old rows are removed first, so repeated rebuilds from setUserVisibleHint do not
			// stack duplicate grids.
			mAllQuestionLayout.removeAllViews();
		}

		int questionCount = mExamBean.getQuestionNum(); // 测试题总数
		// Rows are rounded up; for example, 12 questions give 3 rows.
		int lineViewCount = (int) Math.ceil((float) questionCount / 5);// 行数

		for (int i = 0; i < lineViewCount; i++) { // i表示行数
			LinearLayout lineView = new LinearLayout(getActivity());
			LinearLayout.LayoutParams lvLP = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i == 0) {
				lvLP.topMargin = 0;
			} else {
				lvLP.topMargin = DisplayUtil.dip2px(getActivity(), 20);
			}
			lineView.setLayoutParams(lvLP);
			lineView.setOrientation(LinearLayout.HORIZONTAL);

			// Sets the exclusive end index for row i. Full rows end at (i+1)*5. A partial last row
			// ends at i*5 plus the remainder, so 12 questions give row 2 the range 10 to 12. A
			// single row ends at the question count.
			int questionCountMax;
			if (lineViewCount == 1) {
				questionCountMax = questionCount;
			} else if (i == lineViewCount - 1) {
				if (questionCount % questionCountEveryLine == 0) {
					questionCountMax = (i + 1) * questionCountEveryLine;
				} else {
					questionCountMax = i * questionCountEveryLine
							+ questionCount % questionCountEveryLine;
				}
			} else {
				questionCountMax = (i + 1) * questionCountEveryLine;
			}

			for (int j = i * questionCountEveryLine; j < questionCountMax; j++) { // j表示每行中多少个
				lineView.addView(createQuestionItem(j, questionCurWdith,
						lineCount));
			}

			mAllQuestionLayout.addView(lineView);
		}
	}

	/**
	 * 创建数字选项
	 */
	private View createQuestionItem(final int index, int curWdith, int lineCount) {
		TextView view = new TextView(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(curWdith,
				curWdith);
		// The first cell in a row has no left margin and the last has no right margin, while inner
		// cells have half-gaps on both sides. Neighbouring cells are therefore one full gap apart.
		// The literal 5 here has to match questionCountEveryLine.
		switch (index % 5) { // 一行五个数字
		case 0:
			lp.leftMargin = 0;
			lp.rightMargin = lineCount;
			break;
		case 4:
			lp.leftMargin = lineCount;
			lp.rightMargin = 0;
			break;
		default:
			lp.leftMargin = lineCount;
			lp.rightMargin = lineCount;
		}
		view.setLayoutParams(lp);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		view.setText(String.valueOf(index + 1));

		if (mActivity.mAnswerMap.containsKey(mQuestionList.get(index).getId())) {
			// 如果有答案，则显示选中背景、白色文字
			view.setBackgroundResource(R.drawable.icon_exam_option_selected);
			view.setTextColor(Color.parseColor("#ffffff"));
		} else {
			// 如果无答案，则改变背景色灰色
			view.setBackgroundResource(R.drawable.icon_exam_option_grey);
			view.setTextColor(Color.parseColor("#999999"));
		}

		// 实现点击事件，跳转到指定页面查看该题
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The zero-based cell index doubles as the pager position of that question.
				mActivity.setViewPagerCurItem(index);
			}
		});
		return view;
	}

	/**
	 * The remaining count is the question-list size minus the answered count; for example, 10
	 * questions with 7 answered shows 3.
	 */
	private void setUnFinishTv() {
		if (mActivity.mAnswerMap.size() == mExamBean.getQuestionList().size()) {
			mUnFinishTv.setText("已完成所有检测题");
		} else {
			int unFinishNum = mExamBean.getQuestionList().size() - mActivity.mAnswerMap.size();
			mUnFinishTv.setText(String.format("还有%s道题未完成", unFinishNum));
		}
	}
	
	private void sendAnswer() {
		if (!isRequesting) {
			// The flag is set before the request is built and cleared in both OnError and OnEnd,
			// so a failed or rejected submission can be retried.
			isRequesting = true;
			// 提交接口
			ExamAnswerManager manager = new ExamAnswerManager();
			manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
				
				@Override
				public void OnStart() {
					mActivity.showDialog("正在提交");
				}
				
				@Override
				public void OnError(String arg0) {
					isRequesting = false;
					// After failure, the dialog is dismissed only if the host is still attached
					// and not finishing.
					if(getActivity() == null || getActivity().isFinishing()) return;
					mActivity.dismissdialog();
				}
				
				@Override
				public void OnEnd(final String results) {
					// The flag is reset before parsing, so even an unparsable reply unlocks the
					// commit button.
					isRequesting = false;
					if(getActivity() != null && !getActivity().isFinishing()) {
						mActivity.dismissdialog();
					}
					// Only result "000000" counts as success. It posts the event, finishes the
					// host and opens the analysis page. Any other result shows desc. Parse errors
					// and other exceptions are caught, logged and reported with a short message,
					// leaving the page as it was with the dialog dismissed.
					try {
						if (results != null) {
							JSONObject jsonObject = new JSONObject(results);
							String desc = jsonObject.getString("desc");
							String result = jsonObject.getString("result");
							Log.e("peng", "sendAnswer, result = " + result + " desc = " + desc);
							if (result.equals("000000")) { // 成功
								JSONObject obj = jsonObject.getJSONObject("data");
								int rightNum = obj.getInt("rightNum");
								// The event is posted before the host finishes, so subscribers
								// receive the new score while this screen is still closing.
								sendSubmitSuccessMsg(rightNum);
								mActivity.finish();
								Intent intent = new Intent(mActivity,ExamAnalyzeDetailStudentActivity.class);
								intent.putExtra("StudentId", mActivity.mUserId);
								intent.putExtra("PaperId", mExamBean.getId());
								mActivity.startActivity(intent);
							} else {
								Toast.makeText(mActivity, desc,Toast.LENGTH_SHORT).show();
							} 
						}
					} catch (Exception e) {
						Log.e("peng", "sendAnswer failed", e);
						if (!mActivity.isFinishing()) {
							Toast.makeText(mActivity, "提交失败，请重试", Toast.LENGTH_SHORT).show();
						}
					} 
				}
			});
			
			// 题包ID，问题集合
			String packageId = mExamBean.getQuestionList().get(0).getPaperId();
			// The paper id is taken from the first question, so this assumes the question list is
			// not empty.
			manager.send(mActivity.mUserId, packageId, mActivity.mAnswerMap);
		}
	}
	
	/**
	 * Subscribers on the default EventBus receive a plain Bundle; the "exam_submitSuccess" flag
	 * marks it as a submission result carrying the exam id, class id and right-answer count.
	 */
	private void sendSubmitSuccessMsg(int rightNum) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("exam_submitSuccess", true);
		bundle.putString("hwId", mExamBean.getId());
		bundle.putString("classId", mExamBean.getClassId()); // 班级ID
		bundle.putInt("rightNum", rightNum); // 该检测题对了多少题
		bundle.putInt("hasSubmit", 2); // 已提交
		EventBus.getDefault().post(bundle);
	}
	
	/**
	 * Completion is judged only by comparing counts. When they differ, the remaining number is
	 * shown in a toast and false is returned.
	 */
	private boolean isAnswerFinished() {
		boolean flag = true;
		// 判断题目是否完成
		if (mActivity.mAnswerMap.size() != mExamBean.getQuestionList().size()) {
			flag = false;
			int unfinishedCount = mExamBean.getQuestionList().size()
					- mActivity.mAnswerMap.size();
			Toast.makeText(mActivity,
					String.format("还有%d道题未完成，请完成后提交", unfinishedCount),
					Toast.LENGTH_SHORT).show();
		}

		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			// Only the dialog's right button submits; the left button just closes the dialog.
			if (isAnswerFinished()) {
				final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
				dialogBuilder
					.withTitle("提交后将不可更改，确认提交？")
	                .withMessage(null)
	                .withDividerColor(null)
	                .withButtonLeftText("取消")
	                .withButtonRightText("确定")
	                .setButtonLeftClick(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                        dialogBuilder.dismiss();
	                    }
	                })
	                .setButtonRightClick(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                        dialogBuilder.dismiss();
	                        sendAnswer();
	                    }
	                }).show();
			}
			break;
		default:
			break;
		}
	}
}

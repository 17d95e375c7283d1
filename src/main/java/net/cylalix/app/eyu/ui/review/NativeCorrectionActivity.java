/*
 * Lets a marker score one exam answer on the device. loadData fetches an app token and caches it
 * in ACache. getExamPaper then loads a paper for the mode given by the "type" extra, fills
 * imagePathList for the image pager and builds the score-point adapter. The marker draws on pages
 * (kept per pager position in tuyaMap), adds up to five text labels, and enters point scores with
 * a keypad or right/half/wrong buttons. Once every point has a score, autoNextPoint posts
 * drawings, labels and scores, and a successful score submit clears the shared lists and loads the
 * next paper. A horizontal history list loads 15 entries per page and opens ReviewDetailsActivity.
 */
package net.cylalix.app.eyu.ui.review;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.Gson;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.cylalix.eschoolbag.mobclass.fileselector.utils.TextUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.base.BaseAppCompatActivity;
import net.cylalix.app.eyu.recast.event.EventMessage;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.timApp.utils.MessageDialogUtils;
import net.cylalix.app.eyu.ui.work.graffiti.view.NoScrollViewPager;
import net.cylalix.app.eyu.utils.ACache;
import net.cylalix.app.eyu.utils.DisplayUtil;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.widget.graffiti.GraffitiListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As the pager listener it keeps the page counter and painting state in step with the visible
 * page. As the GraffitiListener it receives saved drawings in onSaved, which fill tuyaMap for
 * addGraffiti.
 */
public class NativeCorrectionActivity extends BaseAppCompatActivity implements ViewPager.OnPageChangeListener, GraffitiListener {

    /**
     * 考卷批阅方式，1：web， 2：按人提分,3:按题提分
     */
    public static final int TYPE_EXAM_PAPER_BY_WEB = 1;
    /**
     * Each mode calls its own fetch endpoint in getExamPaper and its own history endpoint in
     * getReviewHistory. Each mode also sets its own header label and title format. Any other
     * value, including the default 0 used when the extra is absent, matches no case, so nothing is
     * fetched.
     */
    public static final int TYPE_EXAM_PAPER_BY_PERSON = 2;
    public static final int TYPE_EXAM_PAPER_BY_QUESTION = 3;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.review_history_recycler_view)
    RecyclerView reviewHistoryRecyclerView;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.layout_image_edit)
    LinearLayout layoutImageEdit;
    @BindView(R.id.layout_keyboard)
    LinearLayout layoutKeyboard;
    @BindView(R.id.layout_right_wrong)
    CardView layoutRightWrong;
    @BindView(R.id.tv_keyboard_correction)
    TextView tvKeyboardCorrection;
    @BindView(R.id.tv_right_wrong_correction)
    TextView tvRightWrongCorrection;
    @BindView(R.id.layout_switch)
    LinearLayout layoutSwitch;
    @BindView(R.id.layout_expand)
    FrameLayout layoutExpand;
    /**
     * While drawing is on, setNoScroll(isGraffiti) locks swiping so that pen strokes do not turn
     * the page.
     */
    @BindView(R.id.image_view_pager)
    NoScrollViewPager viewPager;
    @BindView(R.id.image_pager_index)
    TextView imagePagerIndex;
    @BindView(R.id.layout_graffiti)
    FrameLayout layoutGraffiti;
    @BindView(R.id.layout_edit_input_text)
    RelativeLayout layoutEditInputText;
    @BindView(R.id.edit_text)
    EditText editText;
    /**
     * Holds the label views added by addLabel, which caps its child count at five.
     * submitScorePoint empties it after a successful submit.
     */
    @BindView(R.id.drag_layout)
    DragViewLayout dragLayout;
    @BindView(R.id.tv_question_number_or_name)
    TextView tvQuestionNumberOrName;
    @BindView(R.id.tv_full_score)
    TextView tvFullScore;
    @BindView(R.id.tv_zero_score)
    TextView tvZeroScore;
    @BindView(R.id.tv_score)
    TextView tvScore;
    /**
     * Shows the score of the selected point. The submit button refuses to go on while this text is
     * empty, so every path that changes the selection also rewrites it.
     */
    @BindView(R.id.tv_total_score)
    TextView tvTotalScore;
    @BindView(R.id.score_point_recycler_view)
    RecyclerView scorePointRecyclerView;
    @BindView(R.id.layout_empty)
    LinearLayout layoutEmpty;
    @BindView(R.id.iv_empty)
    ImageView emptyImage;
    @BindView(R.id.tv_empty_tips)
    TextView tvEmptyTips;
    @BindView(R.id.layout_score_key)
    LinearLayout layoutScoreKey;
    @BindView(R.id.iv_guide)
    ImageView ivGuide;
    @BindView(R.id.iv_clear_score)
    ImageView ivClearScore;
    @BindView(R.id.tv_one_point)
    TextView tvOnePoint;
    @BindView(R.id.tv_two_point)
    TextView tvTwoPoint;
    @BindView(R.id.tv_three_point)
    TextView tvThreePoint;
    @BindView(R.id.tv_four_point)
    TextView tvFourPoint;
    @BindView(R.id.tv_five_point)
    TextView tvFivePoint;
    @BindView(R.id.tv_six_point)
    TextView tvSixPoint;
    @BindView(R.id.tv_seven_point)
    TextView tvSevenPoint;
    @BindView(R.id.tv_eight_point)
    TextView tvEightPoint;
    @BindView(R.id.tv_nine_point)
    TextView tvNinePoint;
    @BindView(R.id.tv_zero_point)
    TextView tvZeroPoint;
    @BindView(R.id.tv_half_point)
    TextView tvHalfPoint;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Opened and closed by iv_bottom_score and tracked by isShowBottomScoreList. Opening the
     * history details or the label input hides it without resetting that flag.
     */
    @BindView(R.id.layout_bottom_score)
    LinearLayout layoutBottomScore;

    /**
     * Page size for history requests. A reply that holds exactly this many items sets hasMore,
     * which allows the next scroll-triggered load.
     */
    private static final int pageSize = 15;
    /**
     * Counter used as the tag of each label view. It rises on add and falls on remove, so after
     * removals a later label can get a tag already used before.
     */
    private int childViewNumber = 0;
    /**
     * Index of the selected score point. setScorePoints resets it to 0, and the list listener and
     * selectScorePoint update it.
     */
    private int selectPointIndex = 0;
    /**
     * Review mode taken from the intent. It picks the branch in getExamPaper and getReviewHistory
     * and is also passed to the history adapter and the details screen.
     */
    private int type;
    private String examId;
    private String answerSheetItemId;
    private String personId;
    /**
     * Used only to title the empty state when the server reports nothing left to mark:
     * questionNumber in web and by-question mode, personName in by-person mode.
     */
    private String questionNumber, personName;
    /**
     * True while pen drawing is on. loadImage resets it to false, and the graffiti and collapse
     * buttons toggle it. onPageSelected applies it to each type-2 page as it comes into view.
     */
    private boolean isGraffiti = false;
    /**
     * True while the panel for choosing between keypad and right/wrong input is open. iv_switch
     * toggles it, and picking either mode closes the panel.
     */
    private boolean isShowSwitchLayout = false;
    private boolean isShowBottomScoreList = false;
    /**
     * Set by each history reply. The scroll listener reads it before it asks for another page.
     */
    private boolean hasMore;
    /**
     * Null until the first paper fetch succeeds. The label, graffiti and score submits all read
     * its markId, fetchMarkerId and related ids.
     */
    private ExamPaperInfo.ResultBean examPaperInfo;
    /**
     * Score points of the current paper. The right, half and wrong buttons read each point's full
     * score from here by the selected index.
     */
    private List<ExamPaperInfo.ResultBean.ScorePointListBean> scorePointList;
    /**
     * Scores parsed from the paper's comma-separated score string and handed to the score adapter.
     * It is cleared only after a successful submit, because setScorePoints appends to it.
     */
    private ArrayList<Float> pointList = new ArrayList<>();
    /**
     * One entry per displayed answer image, in pager order. The paper fetch appends to it, so
     * submitScorePoint must clear it before the next fetch.
     */
    private List<ExamImageInfo> imagePathList = new ArrayList<>();
    private ScorePointListAdapter scorePointListAdapter;
    private ReviewHistoryListAdapter reviewHistoryListAdapter;
    /**
     * Label texts in the order they were added. submitLabel sends and clears them. Removing a
     * label drops the first entry with the same text.
     */
    private List<String> labelTextList = new ArrayList<>();
    private ReviewImageAdapter imageAdapter;
    /**
     * Step of the guide overlay: 0 to 3 select the four guide images, and the tap after step 3
     * closes the overlay.
     */
    private int guideIndex = 0;
    /**
     * Key codes passed to ScorePointListAdapter.addItemInputScore: zero-score, full-score and
     * digit keys.
     */
    public final static int KEY_ZERO_SCORE = 0;
    public final static int KEY_FULL_SCORE = 1;
    public final static int KEY_NUM_SCORE = 2;
    /**
     * Text sent by the half-point key in place of a digit.
     */
    public final static String HALF_SCORE = ".5";

    /**
     * History page to request, starting at 1. getExamPaper resets it to 1, and the scroll listener
     * raises it by one before each extra load.
     */
    private int page = 1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_native_correction;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            examId = intent.getStringExtra("examId");
            personId = intent.getStringExtra("personId");
            answerSheetItemId = intent.getStringExtra("answerSheetItemId");
            questionNumber = intent.getStringExtra("questionNumber");
            personName = intent.getStringExtra("personName");
            sheetId = intent.getStringExtra("sheetId");
        }
        // The keypad input mode is selected at start. The iv_switch handler relies on these
        // selected flags to restore the right panel.
        tvKeyboardCorrection.setSelected(true);
        tvRightWrongCorrection.setSelected(false);
        loadData();
        initRecyclerView();
        viewPager.addOnPageChangeListener(this);
        viewPager.setPageMargin(DisplayUtil.dip2px(this, 10));
        // The guide-seen flag is stored per user by appending the current person id to the key, so
        // each account sees the guide once.
        boolean isGuideNativeMark = EyuPreference.I().getBoolean("if_guide_hw_native_review_" + EyuApplication.I.getJyUser().getPersonid(), false);
        if (!isGuideNativeMark) {
            showGuide();
        }
    }

    /**
     * Maps a pager position to the latest drawing bitmap for that page. onSaved fills it,
     * layout_clear sets an entry to null, and addGraffiti uploads only the entries that are
     * non-null and not recycled.
     */
    private SparseArray<Bitmap> tuyaMap = new SparseArray<>();

    /**
     * Adds a full-screen overlay on top of the content view. Trace: it starts on guide image 1 at
     * index 0. Taps raise the index to 1, 2 and 3 and show images 2, 3 and 4, and image 4 also
     * hides the skip button. The fourth tap removes the overlay. Skip, or that last tap, stores
     * the per-user seen flag.
     */
    private void showGuide() {
        guideIndex = 0;
        final ViewGroup containerView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        View view = View.inflate(this, R.layout.layout_review_guide, null);
        ImageView skipIv = (ImageView) view.findViewById(R.id.iv_skip);
        skipIv.setOnClickListener(v -> {
            containerView.removeView(view);
            EyuPreference.I().putBoolean("if_guide_hw_native_review_" + EyuApplication.I.getJyUser().getPersonid(), true);
        });
        view.setBackgroundResource(R.drawable.ic_review_guide_1);
        view.setOnClickListener(v -> {
            guideIndex = guideIndex + 1;
            if (guideIndex == 1) {
                view.setBackgroundResource(R.drawable.ic_review_guide_2);
            } else if (guideIndex == 2) {
                view.setBackgroundResource(R.drawable.ic_review_guide_3);
            } else if (guideIndex == 3) {
                view.setBackgroundResource(R.drawable.ic_review_guide_4);
                skipIv.setVisibility(View.GONE);
            } else {
                containerView.removeView(view);
                EyuPreference.I().putBoolean("if_guide_hw_native_review_" + EyuApplication.I.getJyUser().getPersonid(), true);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        containerView.addView(view);
    }

    /**
     * Both lists scroll horizontally. Only the history list gets an adapter here. The score-point
     * list gets its adapter later, in setScorePoints, once a paper has loaded.
     */
    private void initRecyclerView() {
        scorePointRecyclerView.setHasFixedSize(true);
        scorePointRecyclerView.setNestedScrollingEnabled(true);
        scorePointRecyclerView.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.HORIZONTAL, false));
        reviewHistoryRecyclerView.setHasFixedSize(true);
        reviewHistoryRecyclerView.setNestedScrollingEnabled(true);
        reviewHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.HORIZONTAL, false));
        reviewHistoryListAdapter = new ReviewHistoryListAdapter(R.layout.item_review_history_list, type);
        reviewHistoryRecyclerView.setAdapter(reviewHistoryListAdapter);
        // Opens the details screen for the tapped history entry, passing its position, the mode
        // ids and its markId. requireNonNull throws if the adapter has no item at that position.
        reviewHistoryListAdapter.setOnItemClickListener((adapter, view, position) -> {
            layoutBottomScore.setVisibility(View.GONE);
            Intent intent = new Intent(that, ReviewDetailsActivity.class);
            intent.putExtra("index", position);
            intent.putExtra("type", type);
            intent.putExtra("examId", examId);
            intent.putExtra("personId", personId);
            intent.putExtra("answerSheetItemId", answerSheetItemId);
            intent.putExtra("sheetId", sheetId);
            intent.putExtra("markId", Objects.requireNonNull(reviewHistoryListAdapter.getItem(position)).getMarkId());
            startActivity(intent);

        });
        // Loads the next page only when four things hold: scrolling has stopped, the last item is
        // fully visible, the last scroll moved right, and the previous reply was a full page.
        // isSlidingToLast holds the direction of the most recent scroll, because
        // onScrollStateChanged carries no delta.
        reviewHistoryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//判断是否滚动到底部
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();
                    //判断是否滚动到底部并且是向右滚动
                    if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                        //加载更多功能执行在这里
                        if (hasMore) {
                            page++;
                            getReviewHistory();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx > 0) {
                    //大于0表示，正在向右滚动
                    isSlidingToLast = true;
                } else {
                    //小于等于0表示停止或向左滚动
                    isSlidingToLast = false;
                }
            }
        });
    }

    /**
     * Sheet id from the intent. Only the by-person endpoints use it, and it is passed on to the
     * details screen.
     */
    private String sheetId;

    /**
     * First step of the load chain. Every later request reads the token from ACache under
     * "appToken", so getExamPaper is called only from here after a token is stored, and again
     * after a successful submit. bindUntilEvent(DESTROY) disposes the request if the activity is
     * destroyed first.
     */
    private void loadData() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("appKey", "YOUR_APP_KEY");
        hashMap.put("secretKey", "YOUR_SECRET_KEY");
        HttpApi.Instanse().getReviewService().getAppToken(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<AppTokenInfo>() {
                    @Override
                    public void doOnNext(AppTokenInfo result) {
                        // Only the success code stores the token and goes on. Any other reply
                        // leaves the screen without a paper and shows no message.
                        if (result != null && result.getRetCode().equals("000000")) {
                            ACache.get(that).put("appToken", result.getResult());
                            getExamPaper();
                        }
                    }
                });
    }

    /**
     * Sends one paper request for the current mode. The modes differ in endpoint, the slice field
     * used as image path, the title format and the header label. Right after subscribing, it
     * resets page to 1 and reloads the history, so the history request runs while the paper
     * request is still in flight. After a submit, this shows the first history page again.
     */
    private void getExamPaper() {
        switch (type) {
            case TYPE_EXAM_PAPER_BY_WEB:
                HttpApi.Instanse().getReviewService().getWebExamByQuestion(examId, answerSheetItemId, personId, ACache.get(that).getAsString("appToken"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new BaseSubscriber<ExamPaperInfo>() {
                            @SuppressLint({"CheckResult", "SetTextI18n"})
                            @Override
                            public void doOnNext(ExamPaperInfo result) {
                                if (result != null) {
                                    if (result.getRetCode().equals("000000")) {
                                        examPaperInfo = result.getResult();
                                        if (examPaperInfo != null) {
                                            // Only slices with a non-empty image address are kept,
                                            // so pager positions can fall out of step with slice
                                            // positions. addGraffiti therefore looks slices up by
                                            // id.
                                            List<ExamineeSheetSlicesBean> examineeSheetSlices = examPaperInfo.getExamineeSheetSlices();
                                            if (examineeSheetSlices != null && examineeSheetSlices.size() > 0) {
                                                for (int i = 0; i < examineeSheetSlices.size(); i++) {
                                                    if (!TextUtils.isEmpty(examineeSheetSlices.get(i).getImgAddress())) {
                                                        imagePathList.add(new ExamImageInfo(examineeSheetSlices.get(i).getId(), examineeSheetSlices.get(i).getRoate(), examineeSheetSlices.get(i).getImgAddress(), examineeSheetSlices.get(i).getType()));
                                                    }
                                                }
                                            }
                                            // Runs even when no slice had an image. loadImage then
                                            // shows the not-submitted empty state.
                                            loadImage();
                                            scorePointList = examPaperInfo.getScorePointList();
                                            // With no score points, setScorePoints is skipped and
                                            // no new adapter is built. The keypad handlers check
                                            // the adapter for null for this reason.
                                            if (scorePointList != null && scorePointList.size() > 0) {
                                                setScorePoints();
                                            }
                                            // Title: question name followed by the marked and
                                            // total counts from the reply.
                                            tvTitle.setText("第" + examPaperInfo.getAnswerSheetItem().getName() + "题  (已阅" + examPaperInfo.getMarkedCount() + "/" + examPaperInfo.getTotalMarkCount() + ")");
                                        }
                                    } else {
                                        // This exact server message means nothing is left to mark,
                                        // and the screen switches to the empty layout with all
                                        // editing and scoring controls hidden. Any other failure
                                        // message is only shown as a toast.
                                        if (result.getMsg().equals("当前无更多评题")) {
                                            layoutEmpty.setVisibility(View.VISIBLE);
                                            layoutExpand.setVisibility(View.GONE);
                                            layoutImageEdit.setVisibility(View.GONE);
                                            layoutKeyboard.setVisibility(View.GONE);
                                            layoutRightWrong.setVisibility(View.GONE);
                                            scorePointRecyclerView.setVisibility(View.GONE);
                                            ivSwitch.setVisibility(View.GONE);
                                            ivGuide.setVisibility(View.GONE);
                                            layoutBottomScore.setVisibility(View.GONE);
                                            isShowBottomScoreList = false;
                                            if (!TextUtil.isEmpty(questionNumber)) {
                                                tvTitle.setText("第" + questionNumber + "题");
                                            }
                                        } else {
                                            ToastUtil.showToast(result.getMsg());
                                        }
                                    }
                                }
                            }
                        });
                // Set straight after subscribing, without waiting for the reply, so it reflects
                // the mode even if the fetch fails.
                tvQuestionNumberOrName.setText("序号");
                break;
            case TYPE_EXAM_PAPER_BY_PERSON:
                // By-person mode uses sheetId instead of answerSheetItemId. The title shows the
                // student's name instead of the question.
                HttpApi.Instanse().getReviewService().getExamByPeople(examId, sheetId, personId, ACache.get(that).getAsString("appToken"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new BaseSubscriber<ExamPaperInfo>() {
                            @SuppressLint({"CheckResult", "SetTextI18n"})
                            @Override
                            public void doOnNext(ExamPaperInfo result) {
                                if (result != null) {
                                    if (result.getRetCode().equals("000000")) {
                                        examPaperInfo = result.getResult();
                                        if (examPaperInfo != null) {
                                            List<ExamineeSheetSlicesBean> examineeSheetSlices = examPaperInfo.getExamineeSheetSlices();
                                            if (examineeSheetSlices != null && examineeSheetSlices.size() > 0) {
                                                for (int i = 0; i < examineeSheetSlices.size(); i++) {
                                                    // Prefers the image URL and falls back to the
                                                    // submitted content when the URL is empty. A slice
                                                    // with neither is skipped.
                                                    if (!TextUtils.isEmpty(examineeSheetSlices.get(i).getImgUrl())) {
                                                        imagePathList.add(new ExamImageInfo(examineeSheetSlices.get(i).getId(), examineeSheetSlices.get(i).getRoate(), examineeSheetSlices.get(i).getImgUrl(), examineeSheetSlices.get(i).getType()));
                                                    } else if (!TextUtils.isEmpty(examineeSheetSlices.get(i).getSubmitContent())) {
                                                        imagePathList.add(new ExamImageInfo(examineeSheetSlices.get(i).getId(), examineeSheetSlices.get(i).getRoate(), examineeSheetSlices.get(i).getSubmitContent(), examineeSheetSlices.get(i).getType()));
                                                    }

                                                }
                                            }
                                            loadImage();
                                            scorePointList = examPaperInfo.getScorePointList();
                                            if (scorePointList != null && scorePointList.size() > 0) {
                                                setScorePoints();
                                            }
                                            tvTitle.setText(examPaperInfo.getStudentName() + "  (已阅" + examPaperInfo.getMarkedCount() + "/" + examPaperInfo.getTotalMarkCount() + ")");
                                        }
                                    } else {
                                        if (result.getMsg().equals("当前无更多评题")) {
                                            layoutEmpty.setVisibility(View.VISIBLE);
                                            // Only by-person mode replaces the empty-state tip
                                            // text. The other modes keep the text from the layout.
                                            tvEmptyTips.setText("这份改完了，休息一下吧");
                                            layoutExpand.setVisibility(View.GONE);
                                            layoutImageEdit.setVisibility(View.GONE);
                                            layoutKeyboard.setVisibility(View.GONE);
                                            layoutRightWrong.setVisibility(View.GONE);
                                            scorePointRecyclerView.setVisibility(View.GONE);
                                            ivSwitch.setVisibility(View.GONE);
                                            ivGuide.setVisibility(View.GONE);
                                            layoutBottomScore.setVisibility(View.GONE);
                                            isShowBottomScoreList = false;
                                            if (!TextUtil.isEmpty(personName)) {
                                                tvTitle.setText(personName);
                                            }
                                        } else {
                                            ToastUtil.showToast(result.getMsg());
                                        }
                                    }
                                }
                            }
                        });
                if (null != tvQuestionNumberOrName)
                    tvQuestionNumberOrName.setText("题号");
                break;
            case TYPE_EXAM_PAPER_BY_QUESTION:
                // Same slice rules as by-person mode, and the same title format as web mode.
                HttpApi.Instanse().getReviewService().getExamByQuestion(examId, answerSheetItemId, personId, ACache.get(that).getAsString("appToken"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new BaseSubscriber<ExamPaperInfo>() {
                            @SuppressLint({"CheckResult", "SetTextI18n"})
                            @Override
                            public void doOnNext(ExamPaperInfo result) {
                                if (result != null) {
                                    if (result.getRetCode().equals("000000")) {
                                        examPaperInfo = result.getResult();
                                        if (examPaperInfo != null) {
                                            List<ExamineeSheetSlicesBean> examineeSheetSlices = examPaperInfo.getExamineeSheetSlices();
                                            if (examineeSheetSlices != null && examineeSheetSlices.size() > 0) {
                                                for (int i = 0; i < examineeSheetSlices.size(); i++) {
                                                    if (!TextUtils.isEmpty(examineeSheetSlices.get(i).getImgUrl())) {
                                                        imagePathList.add(new ExamImageInfo(examineeSheetSlices.get(i).getId(), examineeSheetSlices.get(i).getRoate(), examineeSheetSlices.get(i).getImgUrl(), examineeSheetSlices.get(i).getType()));
                                                    } else if (!TextUtils.isEmpty(examineeSheetSlices.get(i).getSubmitContent())) {
                                                        imagePathList.add(new ExamImageInfo(examineeSheetSlices.get(i).getId(), examineeSheetSlices.get(i).getRoate(), examineeSheetSlices.get(i).getSubmitContent(), examineeSheetSlices.get(i).getType()));
                                                    }
                                                }
                                            }
                                            loadImage();
                                            scorePointList = examPaperInfo.getScorePointList();
                                            if (scorePointList != null && scorePointList.size() > 0) {
                                                setScorePoints();
                                            }
                                            tvTitle.setText("第" + examPaperInfo.getAnswerSheetItem().getName() + "题  (已阅" + examPaperInfo.getMarkedCount() + "/" + examPaperInfo.getTotalMarkCount() + ")");
                                        }
                                    } else {
                                        if (result.getMsg().equals("当前无更多评题")) {
                                            layoutEmpty.setVisibility(View.VISIBLE);
                                            layoutExpand.setVisibility(View.GONE);
                                            layoutImageEdit.setVisibility(View.GONE);
                                            layoutKeyboard.setVisibility(View.GONE);
                                            layoutRightWrong.setVisibility(View.GONE);
                                            scorePointRecyclerView.setVisibility(View.GONE);
                                            ivSwitch.setVisibility(View.GONE);
                                            ivGuide.setVisibility(View.GONE);
                                            layoutBottomScore.setVisibility(View.GONE);
                                            isShowBottomScoreList = false;
                                            if (!TextUtil.isEmpty(questionNumber)) {
                                                tvTitle.setText("第" + questionNumber + "题");
                                            }
                                        } else {
                                            ToastUtil.showToast(result.getMsg());
                                        }
                                    }
                                }
                            }
                        });
                tvQuestionNumberOrName.setText("姓名");
                break;
        }
        // Restarts paging for the history reload that follows, whatever page the user had scrolled
        // to.
        page = 1;
        getReviewHistory();
    }

    /**
     * 试卷图片
     */
    @SuppressLint("SetTextI18n")
    private void loadImage() {
        // Rebuilds the image pager for the current imagePathList. Drawing is forced off and
        // swiping unlocked, because a new paper starts in view mode.
        isGraffiti = false;
        viewPager.setNoScroll(isGraffiti);
        if (imagePathList != null && imagePathList.size() > 0) {

            // Passes this activity as the GraffitiListener, so saved drawings come back through
            // onSaved with their pager position.
            imageAdapter = new ReviewImageAdapter(getSupportFragmentManager(), isGraffiti, this, imagePathList, null);
            viewPager.setAdapter(imageAdapter);
            // An offscreen limit equal to the page count keeps every page retained by the pager,
            // not only the neighbours of the current page.
            viewPager.setOffscreenPageLimit(imagePathList.size());

            imagePagerIndex.setVisibility(View.VISIBLE);
            // Always starts at "1/N". onPageSelected updates the counter after that.
            imagePagerIndex.setText("1/" + imagePathList.size());
            ExamImageInfo imageInfo = imagePathList.get(0);
            // Image type 1 hides both the expand button and the edit toolbar. Type 2 shows the
            // expand button only while the toolbar is hidden, so exactly one of the two is
            // visible. Any other type leaves both as they were.
            if (1 == imageInfo.getImageType()) {
                layoutExpand.setVisibility(View.GONE);
                layoutImageEdit.setVisibility(View.GONE);
            } else if (2 == imageInfo.getImageType()) {
                layoutExpand.setVisibility(layoutImageEdit.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
            layoutGraffiti.setSelected(false);
        } else {
            // With no images, the pager counter is hidden and the empty layout shows the
            // no-submission picture and tip.
            imagePagerIndex.setVisibility(View.GONE);
            layoutEmpty.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.ic_review_no_submit);
            tvEmptyTips.setText("学生未提交");
        }
    }

    /**
     * 评阅历史
     */
    @SuppressLint("SetTextI18n")
    private void getReviewHistory() {
        // The three modes call different endpoints, but each reply is handled the same way. Page 1
        // replaces the list, later pages append, and hasMore is true only for a full page.
        // Example: 15 items set hasMore, 7 items clear it. A last page of exactly 15 costs one
        // more request, which returns an empty list and clears hasMore.
        switch (type) {
            case TYPE_EXAM_PAPER_BY_WEB:
                // Web mode lists history by exam, answer-sheet item and person.
                HttpApi.Instanse().getReviewService().
                        getWebReviewHistoryByQuestion(examId, answerSheetItemId, personId, ACache.get(that).getAsString("appToken"), page, pageSize)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new BaseSubscriber<ReviewHistoryListInfo>() {
                            @Override
                            public void doOnNext(ReviewHistoryListInfo result) {
                                if (result.getRetCode().equals("000000")) {
                                    if (page <= 1) {
                                        reviewHistoryListAdapter.setNewData(result.getResult());
                                    } else {
                                        reviewHistoryListAdapter.addData(result.getResult());
                                    }
                                    if (CollectionUtils.isNotEmpty(result.getResult()) && result.getResult().size() == pageSize) {
                                        hasMore = true;
                                    } else {
                                        hasMore = false;
                                    }
                                } else {
                                    ToastUtil.showToast(result.getMsg());
                                }
                            }
                        });
                break;
            case TYPE_EXAM_PAPER_BY_PERSON:
                // By-person mode lists history by sheetId instead of answer-sheet item.
                HttpApi.Instanse().getReviewService().
                        getReviewHistoryByPeople(examId, sheetId, personId, ACache.get(that).getAsString("appToken"), page, pageSize)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new BaseSubscriber<ReviewHistoryListInfo>() {
                            @Override
                            public void doOnNext(ReviewHistoryListInfo result) {
                                if (result.getRetCode().equals("000000")) {
                                    if (page <= 1) {
                                        reviewHistoryListAdapter.setNewData(result.getResult());
                                    } else {
                                        reviewHistoryListAdapter.addData(result.getResult());
                                    }
                                    if (CollectionUtils.isNotEmpty(result.getResult()) && result.getResult().size() == pageSize) {
                                        hasMore = true;
                                    } else {
                                        hasMore = false;
                                    }
                                } else {
                                    ToastUtil.showToast(result.getMsg());
                                }
                            }
                        });
                break;
            case TYPE_EXAM_PAPER_BY_QUESTION:
                // By-question mode uses the same ids as web mode on its own endpoint.
                HttpApi.Instanse().getReviewService().
                        getReviewHistoryByQuestion(examId, answerSheetItemId, personId, ACache.get(that).getAsString("appToken"), page, pageSize)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new BaseSubscriber<ReviewHistoryListInfo>() {
                            @Override
                            public void doOnNext(ReviewHistoryListInfo result) {
                                if (result.getRetCode().equals("000000")) {
                                    if (page <= 1) {
                                        reviewHistoryListAdapter.setNewData(result.getResult());
                                    } else {
                                        reviewHistoryListAdapter.addData(result.getResult());
                                    }
                                    if (CollectionUtils.isNotEmpty(result.getResult()) && result.getResult().size() == pageSize) {
                                        hasMore = true;
                                    } else {
                                        hasMore = false;
                                    }
                                } else {
                                    ToastUtil.showToast(result.getMsg());
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Parses the paper's score string only when it contains a comma. Example: "2,0.5,3" appends
     * 2.0, 0.5 and 3.0 to pointList. A single value with no comma adds nothing, and a piece that
     * is not a number makes Float.valueOf throw NumberFormatException.
     */
    private void setScorePoints() {
        selectPointIndex = 0;
        if (!TextUtils.isEmpty(examPaperInfo.getScores())) {
            if (examPaperInfo.getScores().contains(",")) {
                String[] split = examPaperInfo.getScores().split(",");
                List<String> list = Arrays.asList(split);
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        pointList.add(Float.valueOf(list.get(i)));
                    }
                }
            }
        }
        // A new adapter is built for each paper. The first point is selected, and its score is
        // shown in tvTotalScore.
        scorePointListAdapter = new ScorePointListAdapter(scorePointList, pointList);
        scorePointListAdapter.setSelectIndex(selectPointIndex);
        tvTotalScore.setText(scorePointListAdapter.getItemScore(selectPointIndex));
        // Keeps selectPointIndex and tvTotalScore in step with the adapter. A tap selects a point
        // and shows its score, and clearing a point empties the display.
        scorePointListAdapter.setOnItemListener(new ScorePointListAdapter.OnItemListener() {
            @Override
            public void onClick(View v, int position, ExamPaperInfo.ResultBean.ScorePointListBean point, String itemScore) {
                selectPointIndex = position;
                tvTotalScore.setText(itemScore);
            }

            @Override
            public void onClearItemScore(View view, int position, ExamPaperInfo.ResultBean.ScorePointListBean point) {
                selectPointIndex = position;
                tvTotalScore.setText("");
            }

            @Override
            public void showItemScore(int position, String score, ExamPaperInfo.ResultBean.ScorePointListBean point) {
                tvTotalScore.setText(FormatUtils.formatFloatDeleteEndZero(score));
            }
        });

        scorePointRecyclerView.setAdapter(scorePointListAdapter);
    }

    /**
     * 添加评语
     */
    private void addLabel() {
        // At most five labels can exist at once, counted from dragLayout's children. Empty input
        // is refused with a toast.
        if (dragLayout.getChildCount() < 5) {
            if (!TextUtils.isEmpty(editText.getText().toString())) {

                childViewNumber++;
                View childView = View.inflate(this, R.layout.layout_review_input_text, null);
                childView.setTag(childViewNumber);
                FrameLayout layoutTag = (FrameLayout) childView.findViewById(R.id.layout_tag);
                TextView tvText = (TextView) childView.findViewById(R.id.tv_text);
                ImageView ivRemove = (ImageView) childView.findViewById(R.id.iv_remove);
                tvText.setText(editText.getText().toString());
                layoutTag.setOnClickListener(v -> {

                });
                // Removing a label drops its view and the first list entry with equal text. If two
                // labels share the same text, either removal deletes the earlier entry.
                ivRemove.setOnClickListener(view -> {
                    dragLayout.removeView(childView);
                    labelTextList.remove(tvText.getText().toString());
                    childViewNumber--;

                });
                dragLayout.addView(childView);
                // The raw input text is stored for submitLabel in the order the labels were added.
                // Position and layout on screen are not kept.
                labelTextList.add(editText.getText().toString());
                // Closes the input panel and shows the label area. The edit text is cleared last,
                // because the lines above still read it.
                KeyboardUtils.hideSoftInput(this);
                layoutEditInputText.setVisibility(View.GONE);
                dragLayout.setVisibility(View.VISIBLE);
                editText.setText("");
            } else {
                ToastUtil.showToast("请输入内容");
            }
        } else {
            ToastUtil.showToast("最多添加5个标注");
        }
    }

    /**
     * 批量新增标注
     */
    private void submitLabel() {
        // Sends every pending label as one JSON batch for the current markId and marker. Position,
        // size and index are sent as zero for each label, since only the text is kept. The reply
        // is read as JSON, and success shows a confirmation toast.
        LabelInfo labelInfo = new LabelInfo();
        labelInfo.setMarkId(examPaperInfo.getMarkId());
        List<LabelInfo.DataBean> list = new ArrayList<>();
        if (labelTextList != null && labelTextList.size() > 0) {
            for (int i = 0; i < labelTextList.size(); i++) {
                LabelInfo.DataBean dataBean = new LabelInfo.DataBean();
                dataBean.setMarkId(examPaperInfo.getMarkId());
                dataBean.setMarkerId(examPaperInfo.getFetchMarkerId());
                dataBean.setComments(labelTextList.get(i));
                dataBean.setX(0);
                dataBean.setY(0);
                dataBean.setW(0);
                dataBean.setH(0);
                dataBean.setIndex(0);
                list.add(dataBean);
            }
        }
        labelInfo.setData(list);
        // sent once: the next paper starts without them
        labelTextList.clear();
        // Serialised with Gson and posted as a UTF-8 JSON body.
        String s = new Gson().toJson(labelInfo);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        HttpApi.Instanse().getReviewService().batchAddLabel(ACache.get(that).getAsString("appToken"), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<ResponseBody>(this, true) {
                    @Override
                    public void doOnNext(ResponseBody result) {
                        try {
                            // The response body can be read only once. A reply without retCode or
                            // msg throws JSONException, which is only logged.
                            JSONObject mObject = new JSONObject(result.string());
                            String code = mObject.getString("retCode");
                            String message = mObject.getString("msg");
                            if ("000000".equals(code)) {
                                ToastUtil.showToast("保存成功");
                            } else {
                                ToastUtil.showToast(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ToastUtil.showToast("当前网络异常，请稍后再试");
                    }
                });
    }

    /**
     * 添加标注
     */
    private void addGraffiti() {
        // Turns every saved drawing into one mark entry. Null entries (cleared pages) and recycled
        // bitmaps are skipped. The drawing is sent as a PNG data URI in the comments field. Its
        // size is the bitmap's width and height, and its index is the pager position key. The
        // request is sent only when at least one entry was built.
        List<MarkInfo.ResultBean> dataList = new ArrayList<>();
        for (int i = 0; i < tuyaMap.size(); i++) {
            int index = tuyaMap.keyAt(i);
            Bitmap bitmap = tuyaMap.get(index);
            if (bitmap != null && !bitmap.isRecycled()) {
                MarkInfo.ResultBean markInfo = new MarkInfo.ResultBean();
                markInfo.setMarkId(examPaperInfo.getMarkId());
                markInfo.setMarkerId(examPaperInfo.getFetchMarkerId());
                markInfo.setComments("data:image/png;base64," + bitmapToBase64(bitmap));
                markInfo.setX(0);
                markInfo.setY(0);
                markInfo.setH(bitmap.getHeight());
                markInfo.setW(bitmap.getWidth());
                markInfo.setIndex(index);
                // The slice is found by the id of the image shown at this pager position.
                if (examPaperInfo.getMarkWay() == 2) {
                    for (ExamineeSheetSlicesBean slice : examPaperInfo.getExamineeSheetSlices()) {
                        // imagePathList is indexed by the same pager position used as the tuyaMap
                        // key.
                        if (Objects.equals(slice.getId(), imagePathList.get(index).getId())) {
                            markInfo.setSeq(slice.getSeq());
                            break;
                        }
                    }
                } else {
                    markInfo.setSeq("");
                }
                dataList.add(markInfo);
            }

        }
        if (dataList.size() != 0) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("data", dataList);
            HttpApi.Instanse().getReviewService().addGraffiti(ACache.get(that).getAsString("appToken"), hashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new BaseSubscriber<ResponseBody>() {
                        @Override
                        public void doOnNext(ResponseBody result) {
                            try {
                                JSONObject mObject = new JSONObject(result.string());
                                String code = mObject.getString("retCode");
                                String message = mObject.getString("msg");
                                // Only failures are reported. A successful upload shows nothing.
                                if (!"000000".equals(code)) {
                                    ToastUtil.showToast(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            ToastUtil.showToast("当前网络异常，请稍后再试");
                        }

                    });
        }
    }

    /**
     * Asks the server to drop the marks for one pager index of the current mark, with the index
     * sent as a decimal string.
     */
    private void deleteGraffiti(int index) {
        HttpApi.Instanse().getReviewService().deleteGraffiti(ACache.get(that).getAsString("appToken"), examPaperInfo.getMarkId(), examPaperInfo.getFetchMarkerId(), (index + ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<ResponseBody>(this, true) {
                    @Override
                    public void doOnNext(ResponseBody result) {
                        try {
                            JSONObject mObject = new JSONObject(result.string());
                            String code = mObject.getString("retCode");
                            String message = mObject.getString("msg");
                            if (!"000000".equals(code)) {
                                ToastUtil.showToast(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ToastUtil.showToast("当前网络异常，请稍后再试");
                    }

                });
    }

    /**
     * 提交批阅
     */
    private void submitScorePoint() {
        // Collects the paper ids, the adapter's total and per-point scores, and the rotation of
        // each page read from its fragment. On success the per-paper state is cleared in this
        // order: pointList, imagePathList, tuyaMap and the label views. The pager then gets an
        // empty adapter. Only after that is getExamPaper called, because it appends to
        // imagePathList and would otherwise mix two papers.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("examId", examPaperInfo.getExamId());
        hashMap.put("markId", examPaperInfo.getMarkId());
        hashMap.put("answerSheetItemId", examPaperInfo.getAnswerSheetItemId());
        hashMap.put("markerId", examPaperInfo.getFetchMarkerId());
        hashMap.put("score", scorePointListAdapter.getTotalScore());
        hashMap.put("pointsScore", scorePointListAdapter.getScoreList());
        // One rotation entry per pager page, in page order, pairing the image id with the
        // fragment's current degree.
        ArrayList<RoateInfo> roateInfoList = new ArrayList<>(imageAdapter.getCount());
        for (int i = 0; i < imageAdapter.getCount(); i++) {
            ReviewImageFragment fragment = imageAdapter.getItem(i);
            RoateInfo roateInfo = new RoateInfo(fragment.getImageUrl().getId(), fragment.getDegree());
            roateInfoList.add(roateInfo);
        }
        hashMap.put("examineeSheetSlices", roateInfoList);
        HttpApi.Instanse().getReviewService().submitScore(ACache.get(that).getAsString("appToken"), hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<ResponseBody>(this, true) {
                    @Override
                    public void doOnNext(ResponseBody result) {
                        try {
                            JSONObject mObject = new JSONObject(result.string());
                            String code = mObject.getString("retCode");
                            String message = mObject.getString("msg");
                            if ("000000".equals(code)) {
                                pointList.clear();
                                imagePathList.clear();
                                tuyaMap.clear();
                                dragLayout.removeAllViews();
                                // An empty adapter makes the pager drop the previous paper's pages
                                // before the next paper arrives. No listener is passed, because no
                                // page exists to draw on.
                                imageAdapter = new ReviewImageAdapter(getSupportFragmentManager(), isGraffiti, null, imagePathList, null);
                                viewPager.setAdapter(imageAdapter);
                                imagePagerIndex.setVisibility(View.GONE);
                                getExamPaper();
                            } else {
                                ToastUtil.showToast(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ToastUtil.showToast("当前网络异常，请稍后再试");
                    }
                });
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm, R.id.layout_cancel, R.id.layout_back,
            R.id.iv_switch, R.id.iv_guide, R.id.iv_clear_score, R.id.tv_full_score, R.id.tv_zero_score, R.id.tv_one_point,
            R.id.tv_two_point, R.id.tv_three_point, R.id.tv_four_point, R.id.tv_five_point, R.id.tv_six_point,
            R.id.tv_seven_point, R.id.tv_eight_point, R.id.tv_nine_point, R.id.tv_zero_point, R.id.tv_half_point, R.id.tv_empty_btn,
            R.id.tv_submit, R.id.tv_correct, R.id.tv_half_correct, R.id.tv_wrong, R.id.tv_keyboard_correction,
            R.id.tv_right_wrong_correction, R.id.layout_expand, R.id.layout_collapse, R.id.layout_graffiti,
            R.id.layout_input_text,R.id.layout_rotate_image,R.id.layout_clear,R.id.iv_bottom_score})
    public void onViewClicked(View view) {
        // A single handler serves every button bound in the annotation. Each case changes UI state
        // or delegates to one of the helpers below.
        switch (view.getId()) {
            // Closes the label input without adding a label and discards the typed text.
            case R.id.tv_cancel:
                KeyboardUtils.hideSoftInput(this);
                layoutEditInputText.setVisibility(View.GONE);
                editText.setText("");
                break;
            case R.id.tv_confirm:
                addLabel();
                break;
            // Undoes the last stroke on the current page only.
            case R.id.layout_cancel:
                undoGraffiti();
                break;
            case R.id.layout_back:
            // Both routes go through onBackPressed so the refresh event is posted before leaving.
            case R.id.tv_empty_btn:
                onBackPressed();
                break;
            // Opening the switch panel hides both input panels. Closing it shows again the panel
            // whose mode button is selected.
            case R.id.iv_switch:
                if (isShowSwitchLayout) {
                    layoutSwitch.setVisibility(View.GONE);
                    if (tvKeyboardCorrection.isSelected()) {
                        layoutKeyboard.setVisibility(View.VISIBLE);
                        layoutRightWrong.setVisibility(View.GONE);
                    }
                    if (tvRightWrongCorrection.isSelected()) {
                        layoutKeyboard.setVisibility(View.GONE);
                        layoutRightWrong.setVisibility(View.VISIBLE);
                    }
                    isShowSwitchLayout = false;
                } else {
                    layoutSwitch.setVisibility(View.VISIBLE);
                    layoutKeyboard.setVisibility(View.GONE);
                    layoutRightWrong.setVisibility(View.GONE);
                    isShowSwitchLayout = true;
                }
                break;
            case R.id.iv_guide:
                showGuide();
                break;
            // Clears both the display and the stored score of the selected point. The display is
            // cleared even when no adapter exists.
            case R.id.iv_clear_score:
                tvTotalScore.setText("");
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.clearItemScore(scorePointListAdapter.getSelectedIndex());
                }
                break;
            // Each key passes a key code and a text to the adapter. Full and zero score use their
            // own codes, digits use KEY_NUM_SCORE with the digit, and the half key uses ".5".
            case R.id.tv_full_score:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(KEY_FULL_SCORE, "0");
                }
                break;
            case R.id.tv_zero_score:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(KEY_ZERO_SCORE, "0");
                }
                break;
            case R.id.tv_one_point:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(KEY_NUM_SCORE, "1");
                }
                break;
            case R.id.tv_two_point:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(KEY_NUM_SCORE, "2");
                }
                break;
            case R.id.tv_three_point:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(KEY_NUM_SCORE, "3");
                }
                break;
            case R.id.tv_four_point:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(KEY_NUM_SCORE, "4");
                }
                break;
            case R.id.tv_five_point:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(KEY_NUM_SCORE, "5");
                }
                break;
            case R.id.tv_six_point:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(KEY_NUM_SCORE, "6");
                }
                break;
            case R.id.tv_seven_point:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(KEY_NUM_SCORE, "7");
                }
                break;
            case R.id.tv_eight_point:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(KEY_NUM_SCORE, "8");
                }
                break;
            case R.id.tv_nine_point:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(KEY_NUM_SCORE, "9");
                }
                break;
            case R.id.tv_zero_point:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(KEY_NUM_SCORE, "0");
                }
                break;
            case R.id.tv_half_point:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(KEY_NUM_SCORE, HALF_SCORE);
                }
                break;
            // Moves on only when the selected point has a score on display.
            case R.id.tv_submit:
                if (TextUtils.isEmpty(tvTotalScore.getText().toString())) {
                    ToastUtil.showToast("请先输入分数！");
                } else {
                    autoNextPoint();
                }
                break;
            // Sets the selected point to its full score. Example: a point worth 3 becomes 3 here,
            // 1.5 with half-correct and 0 with wrong. autoNextPoint then moves to the next empty
            // point or submits.
            case R.id.tv_correct:
                int index = scorePointListAdapter.getSelectedIndex();
                scorePointListAdapter.getScoreList().set(index, scorePointList.get(index).getScore());
                //更新不闪烁
                scorePointListAdapter.notifyItemChanged(index);
                autoNextPoint();
                break;
            case R.id.tv_half_correct:
                int index1 = scorePointListAdapter.getSelectedIndex();
                // Half of the point's full score, as a float. Example: 5 gives 2.5.
                scorePointListAdapter.getScoreList().set(index1, scorePointList.get(index1).getScore() / 2);
                scorePointListAdapter.notifyItemChanged(index1);
                autoNextPoint();
                break;

            case R.id.tv_wrong:
                int index2 = scorePointListAdapter.getSelectedIndex();
                scorePointListAdapter.getScoreList().set(index2, (float) 0.0);
                scorePointListAdapter.notifyItemChanged(index2);
                autoNextPoint();
                break;
                // Choosing a mode closes the switch panel and shows only that mode's input panel.
                case R.id.tv_keyboard_correction:
                layoutSwitch.setVisibility(View.GONE);
                layoutKeyboard.setVisibility(View.VISIBLE);
                layoutRightWrong.setVisibility(View.GONE);
                tvKeyboardCorrection.setSelected(true);
                tvRightWrongCorrection.setSelected(false);
                isShowSwitchLayout = false;
                break;
            case R.id.tv_right_wrong_correction:
                layoutSwitch.setVisibility(View.GONE);
                layoutKeyboard.setVisibility(View.GONE);
                layoutRightWrong.setVisibility(View.VISIBLE);
                tvKeyboardCorrection.setSelected(false);
                tvRightWrongCorrection.setSelected(true);
                isShowSwitchLayout = false;
                break;
            // Shows the image edit toolbar in place of the expand button.
            case R.id.layout_expand:
                layoutExpand.setVisibility(View.GONE);
                layoutImageEdit.setVisibility(View.VISIBLE);
                break;
            // Collapsing the toolbar also turns drawing off on the current page and unlocks
            // swiping, so no hidden drawing mode is left on.
            case R.id.layout_collapse:
                layoutExpand.setVisibility(View.VISIBLE);
                layoutImageEdit.setVisibility(View.GONE);
                if (isGraffiti) {
                    ReviewImageFragment fragment = imageAdapter.getItem(viewPager.getCurrentItem());
                    if (fragment != null) {
                        fragment.setCanPaint(false);
                        layoutGraffiti.setSelected(false);
                        isGraffiti = false;
                    }
                    viewPager.setNoScroll(isGraffiti);
                }
                break;
            // Toggles drawing on the visible page. The flag changes only when that page's fragment
            // exists, and the swipe lock follows the flag either way.
            case R.id.layout_graffiti:
                ReviewImageFragment fragment = imageAdapter.getItem(viewPager.getCurrentItem());
                if (isGraffiti) {
                    if (fragment != null) {
                        fragment.setCanPaint(false);
                        layoutGraffiti.setSelected(false);
                        isGraffiti = false;
                    }
                } else {
                    if (fragment != null) {
                        fragment.setCanPaint(true);
                        layoutGraffiti.setSelected(true);
                        isGraffiti = true;
                    }
                }
                viewPager.setNoScroll(isGraffiti);
                break;
            // Opens the label input only once a paper has loaded, because submitLabel needs its
            // markId.
            case R.id.layout_input_text:
                if (examPaperInfo != null) {
                    layoutBottomScore.setVisibility(View.GONE);
                    layoutEditInputText.setVisibility(View.VISIBLE);
                    KeyboardUtils.showSoftInput(editText);
                }
                break;
            case R.id.layout_rotate_image:
                rotatePicture();
                break;
            // After confirmation, clears the page's strokes and asks the server to delete its
            // marks. The position is stored as null in tuyaMap so addGraffiti skips that page.
            case R.id.layout_clear:
                MessageDialogUtils.showTipsDialog(NativeCorrectionActivity.this, "是否删除本图所有批改？", "取消", "确定", true, () -> {
                    clearPath();
                    ReviewImageFragment fragment1 = imageAdapter.getItem(viewPager.getCurrentItem());
                    if (fragment1 != null) {
                        deleteGraffiti(viewPager.getCurrentItem());
                        tuyaMap.put(viewPager.getCurrentItem(), null);
                    }
                }, true);
                break;
            // Toggles the history panel and keeps isShowBottomScoreList in step with it.
            case R.id.iv_bottom_score:
                if (isShowBottomScoreList) {
                    layoutBottomScore.setVisibility(View.GONE);
                    isShowBottomScoreList = false;
                } else {
                    layoutBottomScore.setVisibility(View.VISIBLE);
                    isShowBottomScoreList = true;
                }
                break;
        }
    }

    /**
     * 判断每个得分点都有分数，如果有，则自动选择下个得分点，跳转
     */
    private void autoNextPoint() {
        // When every point has a score, it saves and uploads the drawings, sends any labels, then
        // submits the scores. The three requests run independently, and only a successful score
        // submit loads the next paper. Otherwise it selects the first point with an empty score
        // after the selected one, wrapping to the start. Example: scores [_,3,1,1] with index 3
        // selected: the forward search finds nothing, and the wrap selects 0.
        if (scorePointListAdapter == null) {
            return;
        }

        if (scorePointListAdapter.isEveryPointFinish()) {
            //保存
            saveGraffiti();
            if (!labelTextList.isEmpty()) {
                submitLabel();
            }
            //发表
            submitScorePoint();
        } else {
            boolean ifHasFound = false;
            //从当前往后轮询
            for (int i = scorePointListAdapter.getSelectedIndex() + 1; i < scorePointListAdapter.getItemCount(); i++) {
                String itemScore = scorePointListAdapter.getItemScore(i);
                if (TextUtils.isEmpty(itemScore)) {
                    scorePointRecyclerView.scrollToPosition(i);
                    // The selection moves by adapter position, updating selectPointIndex and
                    // tvTotalScore as a real tap would.
                    selectScorePoint(i);
                    ifHasFound = true;
                    break;
                }
            }

            if (!ifHasFound) {
                //从头往前轮询
                for (int i = 0; i < scorePointListAdapter.getSelectedIndex(); i++) {
                    String itemScore = scorePointListAdapter.getItemScore(i);
                    if (TextUtils.isEmpty(itemScore)) {
                        scorePointRecyclerView.scrollToPosition(i);
                        selectScorePoint(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * A full refresh redraws both the previously selected row and the new one.
     */
    private void selectScorePoint(int position) {
        scorePointListAdapter.setSelectIndex(position);
        scorePointListAdapter.notifyDataSetChanged();
        selectPointIndex = position;
        tvTotalScore.setText(scorePointListAdapter.getItemScore(position));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onPageSelected(int position) {
        imagePagerIndex.setText((position + 1) + "/" + imagePathList.size());
        ReviewImageFragment fragment = imageAdapter.getItem(position);
        ExamImageInfo imageInfo = imagePathList.get(position);
        if (1 == imageInfo.getImageType()) {
            layoutExpand.setVisibility(View.GONE);
            layoutImageEdit.setVisibility(View.GONE);
            if (fragment != null) {
                fragment.setCanPaint(false);
            }
        } else if (2 == imageInfo.getImageType()) {
            layoutExpand.setVisibility(layoutImageEdit.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            if (fragment != null) {
                fragment.setCanPaint(isGraffiti);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Asks the visible page's fragment, and gives false when the adapter returns no fragment.
     */
    public boolean isPictureGraffitied() {
        ReviewImageFragment fragment = imageAdapter.getItem(viewPager.getCurrentItem());
        if (fragment != null) {
            return fragment.isPictureGraffitied();
        } else {
            return false;
        }
    }

    /**
     * Same delegation as isPictureGraffitied, for the fragment's modified state.
     */
    public boolean isPictureModified() {
        ReviewImageFragment fragment = imageAdapter.getItem(viewPager.getCurrentItem());
        if (fragment != null) {
            return fragment.isPictureModified();
        } else {
            return false;
        }
    }

    /**
     * Undoes only on the visible page. Other pages keep their strokes.
     */
    public void undoGraffiti() {
        ReviewImageFragment fragment = imageAdapter.getItem(viewPager.getCurrentItem());
        if (fragment != null) {
            fragment.undoTuYa();
        }
    }

    /**
     * Clears the strokes of the visible page locally. The layout_clear handler deletes the server
     * copy separately.
     */
    public void clearPath() {
        ReviewImageFragment fragment = imageAdapter.getItem(viewPager.getCurrentItem());
        if (fragment != null) {
            fragment.clearPath();
        }
    }

    /**
     * Rotates the visible page. submitScorePoint later reads each fragment's degree and sends it.
     */
    public void rotatePicture() {
        ReviewImageFragment fragment = imageAdapter.getItem(viewPager.getCurrentItem());
        if (fragment != null) {
            fragment.rotatePicture();
        }
    }

    /**
     * Asks every page's fragment to save its drawing, which reports back through onSaved into
     * tuyaMap. addGraffiti then uploads whatever tuyaMap holds at that point.
     */
    public void saveGraffiti() {
        for (int i = 0; i < imagePathList.size(); i++) {
            ReviewImageFragment fragment = imageAdapter.getItem(i);
            if (fragment != null) {
                fragment.savaTuya();
            }
        }
        addGraffiti();
    }

    /**
     * PNG is lossless, so the quality value 85 has no effect. Base64.DEFAULT wraps the output with
     * line breaks. A null bitmap returns null. Closing the stream twice is harmless, because
     * ByteArrayOutputStream.close does nothing.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 85, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void onSaved(Bitmap bitmap, Bitmap bitmapEraser, int position) {
        Bitmap bmp = tuyaMap.get(position);
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
        tuyaMap.put(position, bitmap);
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onStartModified() {

    }

    @Override
    public void onSelectedText(boolean isEmpty) {

    }

    @Override
    public void onEditText(boolean isModify, String oldText) {

    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new EventMessage("refresh_h5"));
        super.onBackPressed();
    }
}

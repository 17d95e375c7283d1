/*
 * Lets a marker reopen answers that were already graded and grade them again. Intent extras pick
 * one of three history queries and a starting row. The chosen entry's score points go to a score
 * adapter, fed by an on-screen keypad or by right, half and wrong buttons. Its answer slices, with
 * any drawings saved earlier (fetched by getMark), go into a paging image viewer where the marker
 * can draw, rotate and add up to five text labels. Drawings come back through onSaved and are kept
 * per page in tuyaMap. Submitting sends drawings, labels and the score as separate requests, and
 * tapping another history row clears the per-entry state and reloads.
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

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the ViewPager and GraffitiListener callbacks it implements, only onPageSelected and onSaved
 * do any work; the others have empty bodies.
 */
public class ReviewDetailsActivity extends BaseAppCompatActivity implements ViewPager.OnPageChangeListener, GraffitiListener {

    @BindView(R.id.iv_title_review)
    ImageView tvTitleReview;
    @BindView(R.id.tv_question_number_or_name)
    TextView tvQuestionNumberOrName;
    /**
     * Holds the inflated label views; addLabel counts its children to enforce the five-label
     * limit, and switching entries empties it.
     */
    @BindView(R.id.drag_layout)
    DragViewLayout dragLayout;
    @BindView(R.id.tv_empty_tips)
    TextView tvEmptyTips;
    @BindView(R.id.iv_empty)
    ImageView emptyImage;
    @BindView(R.id.layout_empty)
    LinearLayout layoutEmpty;
    @BindView(R.id.review_history_recycler_view)
    RecyclerView reviewHistoryRecyclerView;
    @BindView(R.id.score_point_recycler_view)
    RecyclerView scorePointRecyclerView;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_total_score)
    TextView tvTotalScore;
    @BindView(R.id.iv_clear_score)
    ImageView ivClearScore;
    @BindView(R.id.layout_bottom_score)
    LinearLayout layoutBottomScore;
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.layout_edit_input_text)
    RelativeLayout layoutEditInputText;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_switch)
    LinearLayout layoutSwitch;
    @BindView(R.id.layout_keyboard)
    LinearLayout layoutKeyboard;
    @BindView(R.id.layout_right_wrong)
    CardView layoutRightWrong;
    @BindView(R.id.tv_keyboard_correction)
    TextView tvKeyboardCorrection;
    @BindView(R.id.tv_right_wrong_correction)
    TextView tvRightWrongCorrection;

    @BindView(R.id.tv_full_score)
    TextView tvFullScore;
    @BindView(R.id.tv_zero_score)
    TextView tvZeroScore;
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

    @BindView(R.id.layout_expand)
    FrameLayout layoutExpand;
    @BindView(R.id.layout_image_edit)
    LinearLayout layoutImageEdit;
    /**
     * Swiping is turned off through setNoScroll while drawing mode is on, so finger strokes paint
     * instead of changing pages.
     */
    @BindView(R.id.image_view_pager)
    NoScrollViewPager viewPager;
    @BindView(R.id.image_pager_index)
    TextView imagePagerIndex;
    @BindView(R.id.layout_graffiti)
    FrameLayout layoutGraffiti;

    @BindView(R.id.layout_score_key)
    LinearLayout layoutScoreKey;



    /**
     * Values for type. getReviewHistory switches on the literals 1 to 3, which match these, to
     * choose the query, and getMark compares against these constants to choose which slice field
     * holds the image path.
     */
    public static final int TYPE_EXAM_PAPER_BY_WEB = 1;
    public static final int TYPE_EXAM_PAPER_BY_PERSON = 2;
    public static final int TYPE_EXAM_PAPER_BY_QUESTION = 3;

    /**
     * Key kinds passed as the second argument of addItemInputScore; the full and zero keys pass
     * "0" as the digit text alongside their kind.
     */
    public static final int KEY_ZERO_SCORE = 0;
    public static final int KEY_FULL_SCORE = 1;
    public static final int KEY_NUM_SCORE = 2;
    /**
     * The half key sends this text, and unlike the digit keys it leaves isAppend unchanged.
     */
    public static final String HALF_SCORE = ".5";// 半分时需要带.

    /**
     * Read once from the intent. A missing extra gives 0, which matches no case in
     * getReviewHistory, so nothing is loaded.
     */
    private int type;
    private String examId;
    private String personId;
    private String answerSheetItemId;
    private String sheetId;
    /**
     * Starts as the intent extra and is replaced by the clicked row's markId; getMark reads this
     * field, not resultBean, when it asks for saved drawings.
     */
    private String markId;

    /**
     * resultBean is the row at index in the latest list; the label, drawing, delete and score
     * requests all take their exam, mark and marker ids from it.
     */
    private List<ReviewHistoryListInfo.ResultBean> reviewHistoryList;
    private ReviewHistoryListInfo.ResultBean resultBean;
    private ReviewHistoryListAdapter reviewHistoryListAdapter;
    /**
     * Score point definitions of resultBean; the right and half-right buttons read a point's full
     * score from here by the adapter's selected position.
     */
    private List<ReviewHistoryListInfo.ResultBean.ScorePointListBean> scorePointList;
    private ReviewScorePointListAdapter scorePointListAdapter;

    private ReviewImageAdapter imageAdapter;

    /**
     * Position of the current entry in the history list, used both to pick resultBean and to
     * refresh that row after a successful submit.
     */
    private int index;
    /**
     * Counter tagged onto each label view: incremented on add, decremented on remove, reset to 0
     * when another entry is opened.
     */
    private int childViewNumber = 0;
    private int selectPointIndex = 0;
    /**
     * Drawing mode flag, kept in step with layoutGraffiti's selected state and the pager's
     * no-scroll setting.
     */
    private boolean isGraffiti = false;
    private boolean isShowSwitchLayout = false;
    private boolean isShowBottomScoreList = false;
    /**
     * Scores already given per point, parsed in setScorePoints. Because that method only appends,
     * the list must be emptied before another entry is loaded.
     */
    private ArrayList<Float> pointList = new ArrayList<>();
    /**
     * Pages of the viewer in order. A page's position here is the key used in tuyaMap and the
     * index sent with drawings and deletions.
     */
    private List<ExamImageInfo> imagePathList = new ArrayList<>();
    private List<String> labelTextList = new ArrayList<>();

    /**
     * Passed to addItemInputScore so the adapter knows whether a digit follows an earlier digit.
     * Digits set it, and choosing a point, clearing, full, zero or submitting reset it.
     */
    private boolean isAppend = false;
    /**
     * Drawings the server already holds for this entry; saveGraffiti checks their index to decide
     * which pages need deleting before re-adding.
     */
    private List<MarkInfo.ResultBean> tuyaList;
    private int guideIndex = 0;
    /**
     * Page position mapped to the latest drawing bitmap delivered by onSaved. A null value marks a
     * page whose drawings were cleared, so addGraffiti skips it.
     */
    private SparseArray<Bitmap> tuyaMap = new SparseArray<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_native_correction;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        tvTitleReview.setVisibility(View.VISIBLE);
        // Without an intent every extra keeps its default: index 0, type 0 and null ids.
        Intent intent = getIntent();
        if (intent != null) {
            index = intent.getIntExtra("index", 0);
            type = intent.getIntExtra("type", 0);
            examId = intent.getStringExtra("examId");
            personId = intent.getStringExtra("personId");
            answerSheetItemId = intent.getStringExtra("answerSheetItemId");
            sheetId = intent.getStringExtra("sheetId");
            markId = intent.getStringExtra("markId");
        }

        // Keyboard scoring is the initial mode; the iv_switch handler reads these selected states
        // to decide which panel to restore.
        tvKeyboardCorrection.setSelected(true);
        tvRightWrongCorrection.setSelected(false);

        // Called before initRecyclerView creates the list adapter. This works because
        // observeOn(mainThread) delivers the response in a later main-thread message, after
        // initViews has returned.
        getReviewHistory();
        initRecyclerView();

        viewPager.addOnPageChangeListener(this);
        // 10 dp gap between adjacent image pages.
        viewPager.setPageMargin(DisplayUtil.dip2px(this, 10.0F));
    }

    /**
     * Covers the content area with a four-step guide. Each call adds a new overlay and restarts at
     * the first image.
     */
    private void showGuide() {
        guideIndex = 0;
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        View view = View.inflate(this, R.layout.layout_review_guide, null);
        ImageView ivSkip = view.findViewById(R.id.iv_skip);
        // Skipping closes the overlay and stores a per-user flag keyed with the current user's
        // person id.
        ivSkip.setOnClickListener(v -> {
            viewGroup.removeView(view);
            EyuPreference.I().putBoolean("if_guide_hw_native_review_" + EyuApplication.I.getJyUser().getPersonid(), true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.setBackgroundResource(R.drawable.ic_review_guide_1);
        // Tap count walks the images: tap 1 shows image 2, tap 2 image 3, tap 3 image 4 and hides
        // skip, and tap 4 removes the overlay and stores the same flag as skip.
        view.setOnClickListener(v -> {
            guideIndex++;
            if (guideIndex == 1) {
                view.setBackgroundResource(R.drawable.ic_review_guide_2);
            } else if (guideIndex == 2) {
                view.setBackgroundResource(R.drawable.ic_review_guide_3);
            } else if (guideIndex == 3) {
                view.setBackgroundResource(R.drawable.ic_review_guide_4);
                ivSkip.setVisibility(View.GONE);
            } else {
                viewGroup.removeView(view);
                EyuPreference.I().putBoolean("if_guide_hw_native_review_" + EyuApplication.I.getJyUser().getPersonid(), true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        viewGroup.addView(view);
    }

    @SuppressLint("SetTextI18n")
    private void initRecyclerView() {
        scorePointRecyclerView.setHasFixedSize(true);
        scorePointRecyclerView.setNestedScrollingEnabled(true);
        LinearLayoutManager scoreLayoutManager = new LinearLayoutManager(that);
        scoreLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        scorePointRecyclerView.setLayoutManager(scoreLayoutManager);

        reviewHistoryRecyclerView.setHasFixedSize(true);
        reviewHistoryRecyclerView.setNestedScrollingEnabled(true);
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(that);
        listLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        reviewHistoryRecyclerView.setLayoutManager(listLayoutManager);

        // The adapter takes the same type value that chooses the history query.
        reviewHistoryListAdapter = new ReviewHistoryListAdapter(R.layout.item_review_history_list, type);
        reviewHistoryRecyclerView.setAdapter(reviewHistoryListAdapter);
        reviewHistoryListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Clicks less than 1000 ms after the last accepted one are ignored. For example, a
            // click accepted at 5000 ms blocks one at 5800 ms but lets one at 6000 ms through.
            private long lastClickTime = 0;

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (System.currentTimeMillis() - lastClickTime >= 1000) {
                    lastClickTime = System.currentTimeMillis();
                    // index and markId must change before getReviewHistory, because its response
                    // handler and getMark read these fields to pick the entry and its drawings.
                    index = position;
                    reviewHistoryListAdapter.setClickPosition(position);
                    markId = reviewHistoryListAdapter.getItem(position).getMarkId();
                    // getMark and setScorePoints append to these collections, so without clearing
                    // them the previous entry's pages, scores, drawings and labels would remain
                    // mixed in.
                    pointList.clear();
                    imagePathList.clear();
                    tuyaMap.clear();
                    labelTextList.clear();
                    dragLayout.removeAllViews();
                    childViewNumber = 0;
                    // Shows the now-empty page list with no listener and no marks, so the old
                    // pages disappear until getMark loads the new ones.
                    imageAdapter = new ReviewImageAdapter(getSupportFragmentManager(), isGraffiti, null, imagePathList, null);
                    viewPager.setAdapter(imageAdapter);
                    imagePagerIndex.setVisibility(View.GONE);
                    isAppend = false;
                    getReviewHistory();
                }
            }
        });
        // Highlights the starting row taken from the intent.
        reviewHistoryListAdapter.setClickPosition(index);
    }

    @SuppressLint("SetTextI18n")
    private void loadImage() {
        // New fragments are created below, so drawing mode and the pager's scroll lock start off.
        isGraffiti = false;
        viewPager.setNoScroll(false);
        if (imagePathList != null && imagePathList.size() > 0) {
            // This activity is passed as the GraffitiListener, which is how saved drawings reach
            // onSaved and tuyaMap.
            imageAdapter = new ReviewImageAdapter(getSupportFragmentManager(), isGraffiti, this, imagePathList, tuyaList);
            viewPager.setAdapter(imageAdapter);
            // A limit equal to the page count keeps every page within the retained range, so pages
            // away from the current one stay alive while saveGraffiti and submitScorePoint loop
            // over all positions.
            viewPager.setOffscreenPageLimit(imagePathList.size());
            imagePagerIndex.setVisibility(View.VISIBLE);
            imagePagerIndex.setText("1/" + imagePathList.size());
            ExamImageInfo imageInfo = imagePathList.get(0);
            // The first page's image type sets the tool bars. Type 1 hides both the expand button
            // and the edit bar, type 2 shows the expand button unless the edit bar is already
            // open, and other types leave them as they are.
            if (1 == imageInfo.getImageType()) {
                layoutExpand.setVisibility(View.GONE);
                layoutImageEdit.setVisibility(View.GONE);
            } else if (2 == imageInfo.getImageType()) {
                layoutExpand.setVisibility(layoutImageEdit.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
            layoutGraffiti.setSelected(false);
        } else {
            // Without pages the page counter is hidden.
            imagePagerIndex.setVisibility(View.GONE);
        }
    }

    private void getReviewHistory() {
        switch (type) {
            case 1:
                // Query for type 1. The token comes from the app cache, and the last two arguments
                // are always null here.
                HttpApi.Instanse().getReviewService()
                        .getWebReviewHistoryByQuestion(examId, answerSheetItemId, personId, ACache.get(that).getAsString("appToken"), null, null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new BaseSubscriber<ReviewHistoryListInfo>() {

                            @Override
                            @SuppressLint("SetTextI18n")
                            public void doOnNext(ReviewHistoryListInfo result) {
                                // "000000" is the success code in every handler in this class; any
                                // other code only shows the server message.
                                if (result.getRetCode().equals("000000")) {
                                    reviewHistoryList = result.getResult();
                                    reviewHistoryListAdapter.setNewData(reviewHistoryList);
                                    if (reviewHistoryList != null && reviewHistoryList.size() > 0) {
                                        // index must lie inside the returned list, otherwise get
                                        // throws. resultBean is replaced before getMark runs,
                                        // because getMark's response handler reads resultBean when
                                        // it arrives.
                                        resultBean = reviewHistoryList.get(index);
                                        if (resultBean != null) {
                                            getMark();
                                            scorePointList = resultBean.getScorePointList();
                                            // Score points are set up only when the entry has at
                                            // least one; otherwise scorePointListAdapter keeps its
                                            // earlier value or stays null.
                                            if (scorePointList != null && scorePointList.size() > 0) {
                                                setScorePoints();
                                            }
                                            tvTitle.setText("第" + resultBean.getAnswerSheetItem().getName() + "题");
                                        }
                                    }
                                } else {
                                    ToastUtil.showToast(result.getMsg());
                                }

                            }

                        });
                // Set immediately, before the response arrives; each type uses its own header
                // text.
                tvQuestionNumberOrName.setText("序号");
                break;
            case 2:
                // Query for type 2, taking the sheet id instead of the sheet item id; success
                // handling matches type 1 except for the title.
                HttpApi.Instanse().getReviewService()
                        .getReviewHistoryByPeople(examId, sheetId, personId, ACache.get(that).getAsString("appToken"), null, null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new BaseSubscriber<ReviewHistoryListInfo>() {

                            @Override
                            @SuppressLint("SetTextI18n")
                            public void doOnNext(ReviewHistoryListInfo result) {
                                if (result.getRetCode().equals("000000")) {
                                    reviewHistoryList = result.getResult();
                                    reviewHistoryListAdapter.setNewData(reviewHistoryList);
                                    if (reviewHistoryList != null && reviewHistoryList.size() > 0) {
                                        resultBean = reviewHistoryList.get(index);
                                        if (resultBean != null) {
                                            getMark();
                                            scorePointList = resultBean.getScorePointList();
                                            if (scorePointList != null && scorePointList.size() > 0) {
                                                setScorePoints();
                                            }
                                            // This mode titles the screen with the student's name
                                            // instead of the question name.
                                            tvTitle.setText(resultBean.getStudentName());
                                        }
                                    }
                                } else {
                                    ToastUtil.showToast(result.getMsg());
                                }

                            }

                        });
                tvQuestionNumberOrName.setText("题号");
                break;
            case 3:
                // Query for type 3, with the same arguments as type 1 but a different endpoint.
                HttpApi.Instanse().getReviewService()
                        .getReviewHistoryByQuestion(examId, answerSheetItemId, personId, ACache.get(that).getAsString("appToken"), null, null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new BaseSubscriber<ReviewHistoryListInfo>() {

                            @Override
                            @SuppressLint("SetTextI18n")
                            public void doOnNext(ReviewHistoryListInfo result) {
                                if (result.getRetCode().equals("000000")) {
                                    reviewHistoryList = result.getResult();
                                    reviewHistoryListAdapter.setNewData(reviewHistoryList);
                                    if (reviewHistoryList != null && reviewHistoryList.size() > 0) {
                                        resultBean = reviewHistoryList.get(index);
                                        if (resultBean != null) {
                                            getMark();
                                            scorePointList = resultBean.getScorePointList();
                                            if (scorePointList != null && scorePointList.size() > 0) {
                                                setScorePoints();
                                            }
                                            tvTitle.setText("第" + resultBean.getAnswerSheetItem().getName() + "题");
                                        }
                                    }
                                } else {
                                    ToastUtil.showToast(result.getMsg());
                                }

                            }

                        });
                tvQuestionNumberOrName.setText("姓名");
                break;
            // Any other type sends no request, so the list stays null and the bottom-score toggle
            // only shows its nothing-to-review toast.
            default:
                break;
        }
    }

    private void getMark() {
        HttpApi.Instanse().getReviewService()
                .getGraffiti(markId, 10, ACache.get(that).getAsString("appToken"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<MarkInfo>(this) {

                    @Override
                    public void doOnNext(MarkInfo result) {
                        if (result.getRetCode().equals("000000")) {
                            tuyaList = result.getResult();
                            if (type == TYPE_EXAM_PAPER_BY_WEB) {
                                // For web papers the image path is the slice's address field.
                                List<ExamineeSheetSlicesBean> examineeSheetSlices = resultBean.getExamineeSheetSlices();
                                if (examineeSheetSlices != null && examineeSheetSlices.size() > 0) {
                                    for (int i = 0; i < examineeSheetSlices.size(); i++) {
                                        // Slices with an empty path are skipped, so page positions
                                        // can fall behind slice positions. For example, slices [A,
                                        // empty, C] give pages [A, C], and C becomes page 1.
                                        if (!TextUtils.isEmpty(examineeSheetSlices.get(i).getImgAddress())) {
                                            imagePathList.add(new ExamImageInfo(examineeSheetSlices.get(i).getId(), examineeSheetSlices.get(i).getRoate(), examineeSheetSlices.get(i).getImgAddress(), examineeSheetSlices.get(i).getType()));
                                        }
                                    }
                                    // Runs whenever the slice list is non-empty, even if every
                                    // slice was skipped; loadImage then only hides the page
                                    // counter.
                                    loadImage();
                                }
                            } else if (type == TYPE_EXAM_PAPER_BY_PERSON) {
                                List<ExamineeSheetSlicesBean> examineeSheetSlices = resultBean.getExamineeSheetSlices();
                                if (examineeSheetSlices != null && examineeSheetSlices.size() > 0) {
                                    for (int i = 0; i < examineeSheetSlices.size(); i++) {
                                        // Here the image URL is preferred, with the submitted
                                        // content used when the URL is empty.
                                        if (!TextUtils.isEmpty(examineeSheetSlices.get(i).getImgUrl())) {
                                            imagePathList.add(new ExamImageInfo(examineeSheetSlices.get(i).getId(), examineeSheetSlices.get(i).getRoate(), examineeSheetSlices.get(i).getImgUrl(), examineeSheetSlices.get(i).getType()));
                                        } else if (!TextUtils.isEmpty(examineeSheetSlices.get(i).getSubmitContent())) {
                                            imagePathList.add(new ExamImageInfo(examineeSheetSlices.get(i).getId(), examineeSheetSlices.get(i).getRoate(), examineeSheetSlices.get(i).getSubmitContent(), examineeSheetSlices.get(i).getType()));
                                        }
                                    }
                                    loadImage();
                                }
                            } else if (type == TYPE_EXAM_PAPER_BY_QUESTION) {
                                List<ExamineeSheetSlicesBean> examineeSheetSlices = resultBean.getExamineeSheetSlices();
                                if (examineeSheetSlices != null && examineeSheetSlices.size() > 0) {
                                    for (int i = 0; i < examineeSheetSlices.size(); i++) {
                                        if (!TextUtils.isEmpty(examineeSheetSlices.get(i).getImgUrl())) {
                                            imagePathList.add(new ExamImageInfo(examineeSheetSlices.get(i).getId(), examineeSheetSlices.get(i).getRoate(), examineeSheetSlices.get(i).getImgUrl(), examineeSheetSlices.get(i).getType()));
                                        } else if (!TextUtils.isEmpty(examineeSheetSlices.get(i).getSubmitContent())) {
                                            imagePathList.add(new ExamImageInfo(examineeSheetSlices.get(i).getId(), examineeSheetSlices.get(i).getRoate(), examineeSheetSlices.get(i).getSubmitContent(), examineeSheetSlices.get(i).getType()));
                                        }
                                    }
                                    loadImage();
                                }
                            }
                        }
                    }

                });
    }

    /**
     * Builds the score adapter from the entry's point definitions and the scores already given,
     * then selects the first point.
     */
    private void setScorePoints() {
        selectPointIndex = 0;
        if (!TextUtils.isEmpty(resultBean.getScores())) {
            // A comma list gives one score per point. For example, "3,1.5" becomes [3.0, 1.5],
            // while a value without a comma makes getScore supply a single value. A piece that is
            // not a number throws NumberFormatException, and empty scores leave pointList
            // untouched.
            if (resultBean.getScores().contains(",")) {
                String[] split = resultBean.getScores().split(",");
                List<String> list = Arrays.asList(split);
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        pointList.add(Float.valueOf(list.get(i)));
                    }
                }
            } else {
                pointList.add(Float.valueOf(resultBean.getScore()));
            }
        }

        scorePointListAdapter = new ReviewScorePointListAdapter(scorePointList, pointList);
        scorePointListAdapter.setSelectIndex(selectPointIndex);
        // The total box starts with the first point's score as the adapter reports it.
        tvTotalScore.setText(scorePointListAdapter.getItemScore(selectPointIndex));
        scorePointListAdapter.setOnItemListener(new ReviewScorePointListAdapter.OnItemListener() {
            @Override
            public void onClick(View v, int position, ReviewHistoryListInfo.ResultBean.ScorePointListBean point, String itemScore) {
                // Choosing another point makes the next digit start a new number instead of
                // appending.
                selectPointIndex = position;
                tvTotalScore.setText(itemScore);
                isAppend = false;
            }

            @Override
            public void onClearItemScore(View view, int position, ReviewHistoryListInfo.ResultBean.ScorePointListBean point) {
                selectPointIndex = position;
                tvTotalScore.setText("");
            }

            @Override
            public void showItemScore(int position, String score, ReviewHistoryListInfo.ResultBean.ScorePointListBean point) {
                tvTotalScore.setText(FormatUtils.formatFloatDeleteEndZero(score));
            }
        });
        scorePointRecyclerView.setAdapter(scorePointListAdapter);
    }

    /**
     * 添加标注
     */
    private void addLabel() {
        // The limit counts the drag layout's current children, so removing a label frees a slot.
        if (dragLayout.getChildCount() < 5) {
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                childViewNumber++;
                View childView = View.inflate(this, R.layout.layout_review_input_text, null);
                childView.setTag(childViewNumber);
                TextView tvText = (TextView) childView.findViewById(R.id.tv_text);
                ImageView ivRemove = (ImageView) childView.findViewById(R.id.iv_remove);
                tvText.setText(editText.getText().toString());
                // List.remove(Object) drops the first equal text, so with two identical labels
                // each remove button takes out one entry, not necessarily its own.
                ivRemove.setOnClickListener(v -> {
                    dragLayout.removeView(childView);
                    labelTextList.remove(tvText.getText().toString());
                    childViewNumber--;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                dragLayout.addView(childView);
                // Only the text is recorded for submitLabel; where the view was dragged is never
                // read back.
                labelTextList.add(editText.getText().toString());
                KeyboardUtils.hideSoftInput(this);
                layoutEditInputText.setVisibility(View.GONE);
                dragLayout.setVisibility(View.VISIBLE);
                // Clearing the input after adding means a second confirm with no new text shows
                // the empty-content toast.
                editText.setText("");
            } else {
                ToastUtil.showToast("请输入内容");
            }
        } else {
            ToastUtil.showToast("最多添加5个标注");
        }
    }

    /**
     * 提交标注
     */
    private void submitLabel() {
        // Every label is sent with zero position, size and index, under the entry's markId and
        // marker id.
        LabelInfo labelInfo = new LabelInfo();
        labelInfo.setMarkId(resultBean.getMarkId());
        List<LabelInfo.DataBean> list = new ArrayList<>();
        if (labelTextList != null && labelTextList.size() > 0) {
            for (int i = 0; i < labelTextList.size(); i++) {
                LabelInfo.DataBean dataBean = new LabelInfo.DataBean();
                dataBean.setMarkId(resultBean.getMarkId());
                dataBean.setMarkerId(resultBean.getFetchMarkerId());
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
        // sent once: submitting again sends only labels added since
        labelTextList.clear();
        Gson gson = new Gson();
        String s = gson.toJson(labelInfo);
        // The labels travel as a JSON body serialized by Gson.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);

        HttpApi.Instanse().getReviewService()
                .batchAddLabel(ACache.get(that).getAsString("appToken"), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<ResponseBody>(this, true) {

                    @Override
                    public void doOnNext(ResponseBody result) {
                        try {
                            JSONObject mObject = new JSONObject(result.string());
                            String code = mObject.getString("retCode");
                            String message = mObject.getString("msg");
                            // Only this request reports success to the user; the drawing and
                            // delete handlers toast only on failure.
                            if ("000000".equals(code)) {
                                ToastUtil.showToast("保存成功");
                            } else {
                                ToastUtil.showToast(message);
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base handling runs first, and then a generic network error toast is
                        // shown.
                        super.onError(t);
                        ToastUtil.showToast("当前网络异常，请稍后再试");
                    }
                });
    }

    /**
     * Sends every stored drawing in one request. Pages are taken in key order, and null or
     * recycled bitmaps are skipped.
     */
    private void addGraffiti() {
        List<MarkInfo.ResultBean> dataList = new ArrayList<>();
        for (int i = 0; i < tuyaMap.size(); i++) {
            int index = tuyaMap.keyAt(i);
            Bitmap bmp = tuyaMap.get(index);
            if (bmp != null && !bmp.isRecycled()) {
                MarkInfo.ResultBean markInfo = new MarkInfo.ResultBean();
                markInfo.setMarkId(resultBean.getMarkId());
                markInfo.setMarkerId(resultBean.getFetchMarkerId());
                // Each drawing becomes a PNG data URL whose size matches the bitmap and whose
                // index is the page position.
                markInfo.setComments("data:image/png;base64," + bitmapToBase64(bmp));
                markInfo.setX(0);
                markInfo.setY(0);
                markInfo.setH(bmp.getHeight());
                markInfo.setW(bmp.getWidth());
                markInfo.setIndex(index);
                if (resultBean.getMarkWay() == 2) {
                    // The slice is found by the id of the image shown at this page position.
                    for (ExamineeSheetSlicesBean slice : resultBean.getExamineeSheetSlices()) {
                        // imagePathList.get(index) assumes the page position is inside the page
                        // list. If no slice id matches, seq is left unset.
                        if (Objects.equals(slice.getId(), imagePathList.get(index).getId())) {
                            markInfo.setSeq(slice.getSeq());
                            break;
                        }
                    }
                } else {
                    // Any mark way other than 2 sends an empty seq.
                    markInfo.setSeq("");
                }
                dataList.add(markInfo);
            }
        }
        if (dataList.size() == 0) {
            // When no page has a usable bitmap, no request is made.
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        // The server receives the list wrapped under a single "data" key.
        hashMap.put("data", dataList);
        HttpApi.Instanse().getReviewService().addGraffiti(ACache.get(that).getAsString("appToken"), hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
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
                        } catch (JSONException | IOException e) {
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
     * index is a comma-separated list of page positions, such as "0,2". The callback runs only on
     * the success code, so a failed delete also skips the add that saveGraffiti chains after it.
     */
    private void deleteGraffiti(String index, DelGraffitiCallBack callBack) {
        HttpApi.Instanse().getReviewService()
                .deleteGraffiti(ACache.get(that).getAsString("appToken"), resultBean.getMarkId(), resultBean.getFetchMarkerId(), index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<ResponseBody>(this, true) {
                    @Override
                    public void doOnNext(ResponseBody result) {
                        try {
                            JSONObject mObject = new JSONObject(result.string());
                            String code = mObject.getString("retCode");
                            String message = mObject.getString("msg");
                            if ("000000".equals(code)) {
                                if (callBack != null) callBack.onDelSuccess();
                            } else {
                                ToastUtil.showToast(message);
                            }
                        } catch (JSONException | IOException e) {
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

    private void submitScorePoint() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("examId", resultBean.getExamId());
        hashMap.put("markId", resultBean.getMarkId());
        hashMap.put("answerSheetItemId", resultBean.getAnswerSheetItemId());
        hashMap.put("markerId", resultBean.getFetchMarkerId());
        // The total and the per-point scores both come from the adapter, so the keypad and the
        // right/wrong buttons must have updated it first.
        hashMap.put("score", scorePointListAdapter.getTotalScore());
        hashMap.put("pointsScore", scorePointListAdapter.getScoreList());
        //图片旋转属性
        ArrayList<RoateInfo> roateInfoList = new ArrayList<>();
        // Sends the current rotation of every page by slice id; with no image adapter an empty
        // list is sent.
        for (int i = 0; imageAdapter != null && i < imageAdapter.getCount(); i++) {
            ReviewImageFragment fragment = imageAdapter.getItem(i);
            RoateInfo roateInfo = new RoateInfo(fragment.getImageUrl().getId(), fragment.getDegree());
            roateInfoList.add(roateInfo);
        }
        hashMap.put("examineeSheetSlices", roateInfoList);
        HttpApi.Instanse().getReviewService().reSubmitScore(ACache.get(that).getAsString("appToken"), hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<ResponseBody>(this, true) {

                    @Override
                    public void doOnNext(ResponseBody result) {
                        try {
                            JSONObject mObject = new JSONObject(result.string());
                            String code = mObject.getString("retCode");
                            String message = mObject.getString("msg");
                            if ("000000".equals(code)) {
                                ToastUtil.showToast("回评成功");
                                // Dropping the stored drawings means a later submit sends only
                                // drawings saved after this one.
                                tuyaMap.clear();
                                // Updates the row at index with the new total without fetching the
                                // list again; requireNonNull throws if that row no longer exists.
                                ReviewHistoryListInfo.ResultBean oldResultBean = Objects.requireNonNull(reviewHistoryListAdapter.getItem(index));
                                oldResultBean.setScore(scorePointListAdapter.getTotalScore());
                                reviewHistoryListAdapter.notifyItemChanged(index);
                            } else {
                                ToastUtil.showToast(message);
                            }
                        } catch (JSONException | IOException e) {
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

    @OnClick({R.id.tv_cancel, R.id.tv_confirm, R.id.layout_back,
            R.id.iv_switch, R.id.iv_guide, R.id.iv_clear_score, R.id.tv_full_score,
            R.id.tv_zero_score, R.id.tv_one_point, R.id.tv_two_point, R.id.tv_three_point,
            R.id.tv_four_point, R.id.tv_five_point, R.id.tv_six_point, R.id.tv_seven_point,
            R.id.tv_eight_point, R.id.tv_nine_point, R.id.tv_zero_point, R.id.tv_half_point,
            R.id.tv_submit, R.id.tv_keyboard_correction, R.id.tv_right_wrong_correction,
            R.id.layout_expand, R.id.layout_collapse, R.id.layout_graffiti,
            R.id.layout_input_text, R.id.tv_empty_btn, R.id.layout_rotate_image, R.id.layout_clear, R.id.layout_cancel,
            R.id.tv_correct, R.id.tv_half_correct, R.id.tv_wrong, R.id.iv_bottom_score})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.iv_bottom_score:
                // The bottom score panel opens only when a history list with at least one entry
                // has loaded.
                if (isShowBottomScoreList) {
                    layoutBottomScore.setVisibility(View.GONE);
                    isShowBottomScoreList = false;
                } else {
                    if (reviewHistoryList != null && reviewHistoryList.size() > 0) {
                        layoutBottomScore.setVisibility(View.VISIBLE);
                        isShowBottomScoreList = true;
                    } else {
                        ToastUtil.showToast("没有可以回评的题目");
                    }
                }
                break;
            case R.id.tv_cancel:
                // Cancel throws away the typed label text without adding it.
                KeyboardUtils.hideSoftInput(this);
                layoutEditInputText.setVisibility(View.GONE);
                editText.setText("");
                break;
            case R.id.tv_confirm:
                addLabel();
                break;
            case R.id.layout_cancel:
                undoGraffiti();
                break;
            case R.id.layout_back:
            case R.id.tv_empty_btn:
                finish();
                break;
            case R.id.iv_switch:
                // Showing the mode chooser hides both scoring panels; hiding it brings back
                // whichever mode is selected.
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
            case R.id.iv_clear_score:
                // Clears only the selected point, through the adapter, and blanks the total box.
                tvTotalScore.setText("");
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.clearItemScore(scorePointListAdapter.getSelectedIndex());
                    isAppend = false;
                }
                break;
            case R.id.tv_full_score:
                if (scorePointListAdapter != null) {
                    // Full and zero are one-tap values, so the next digit starts fresh.
                    scorePointListAdapter.addItemInputScore(isAppend, KEY_FULL_SCORE, "0");
                    isAppend = false;
                }
                break;
            case R.id.tv_zero_score:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(isAppend, KEY_ZERO_SCORE, "0");
                    isAppend = false;
                }
                break;
            case R.id.tv_one_point:
                if (scorePointListAdapter != null) {
                    // Digits set isAppend so that a following digit is passed as a continuation.
                    // For example, tapping 1 then 5 calls the adapter with (false, "1") and then
                    // (true, "5"); how the two combine is up to the adapter.
                    scorePointListAdapter.addItemInputScore(isAppend, KEY_NUM_SCORE, "1");
                    isAppend = true;
                }
                break;
            case R.id.tv_two_point:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(isAppend, KEY_NUM_SCORE, "2");
                    isAppend = true;
                }
                break;
            case R.id.tv_three_point:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(isAppend, KEY_NUM_SCORE, "3");
                    isAppend = true;
                }
                break;
            case R.id.tv_four_point:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(isAppend, KEY_NUM_SCORE, "4");
                    isAppend = true;
                }
                break;
            case R.id.tv_five_point:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(isAppend, KEY_NUM_SCORE, "5");
                    isAppend = true;
                }
                break;
            case R.id.tv_six_point:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(isAppend, KEY_NUM_SCORE, "6");
                    isAppend = true;
                }
                break;
            case R.id.tv_seven_point:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(isAppend, KEY_NUM_SCORE, "7");
                    isAppend = true;
                }
                break;
            case R.id.tv_eight_point:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(isAppend, KEY_NUM_SCORE, "8");
                    isAppend = true;
                }
                break;
            case R.id.tv_nine_point:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(isAppend, KEY_NUM_SCORE, "9");
                    isAppend = true;
                }
                break;
            case R.id.tv_zero_point:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(isAppend, KEY_NUM_SCORE, "0");
                    isAppend = true;
                }
                break;
            case R.id.tv_half_point:
                if (scorePointListAdapter != null) {
                    scorePointListAdapter.addItemInputScore(isAppend, KEY_NUM_SCORE, HALF_SCORE);
                }
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.tv_correct:
                // Does nothing until score points have been loaded. Sets the selected point to its
                // full score and submits at once.
                if (scorePointListAdapter == null) break;
                int index1 = scorePointListAdapter.getSelectedIndex();
                scorePointListAdapter.getScoreList().set(index1, scorePointList.get(index1).getScore());
                scorePointListAdapter.notifyItemChanged(index1);
                submit();
                break;
            case R.id.tv_half_correct:
                if (scorePointListAdapter == null) break;
                int index2 = scorePointListAdapter.getSelectedIndex();
                // Half credit is half the point's full score; a point worth 3 is set to 1.5 and
                // submitted.
                scorePointListAdapter.getScoreList().set(index2, scorePointList.get(index2).getScore() / 2.0F);
                scorePointListAdapter.notifyItemChanged(index2);
                submit();
                break;
            case R.id.tv_wrong:
                if (scorePointListAdapter == null) break;
                int index3 = scorePointListAdapter.getSelectedIndex();
                // Wrong sets the selected point to 0 and submits at once.
                scorePointListAdapter.getScoreList().set(index3, 0f);
                scorePointListAdapter.notifyItemChanged(index3);
                submit();
                break;
            case R.id.tv_keyboard_correction:
                // Picking a mode closes the chooser and shows only that mode's panel.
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
            case R.id.layout_expand:
                layoutExpand.setVisibility(View.GONE);
                // Expanding swaps the expand button for the image edit bar.
                layoutImageEdit.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_collapse:
                layoutExpand.setVisibility(View.VISIBLE);
                layoutImageEdit.setVisibility(View.GONE);
                // Collapsing also leaves drawing mode, but only when the current page's fragment
                // exists; the scroll lock follows isGraffiti either way.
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
            case R.id.layout_graffiti:
                // Drawing mode toggles only when the current page has a fragment; the pager stops
                // swiping while it is on.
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
            case R.id.layout_input_text:
                // Labels can be typed only once an entry has loaded; the score panel is hidden so
                // it does not overlap the input.
                if (resultBean != null) {
                    layoutBottomScore.setVisibility(View.GONE);
                    layoutEditInputText.setVisibility(View.VISIBLE);
                    KeyboardUtils.showSoftInput(editText);
                }
                break;
            case R.id.layout_rotate_image:
                rotatePicture();
                break;
            case R.id.layout_clear:
                // After confirmation the current page's strokes are cleared locally and the server
                // copy for that page position is deleted with no callback. A null entry in tuyaMap
                // makes the next addGraffiti skip the page.
                MessageDialogUtils.showTipsDialog(this, "是否删除本图所有批改？", "取消", "确定", true, () -> {
                    clearPath();
                    ReviewImageFragment imageFragment = imageAdapter.getItem(viewPager.getCurrentItem());
                    if (imageFragment != null) {
                        deleteGraffiti("" + viewPager.getCurrentItem(), null);
                        tuyaMap.put(viewPager.getCurrentItem(), null);
                    }
                }, true);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until score points have loaded.
     */
    private void submit() {
        if (scorePointListAdapter != null) {
            // Nothing is sent while any point lacks a score.
            if (!scorePointListAdapter.isEveryPointFinish()) {
                ToastUtils.showShort("还有给分点没给分！");
                return;
            }
            // Drawings, labels and score go out as independent requests, so their responses can
            // arrive in any order.
            saveGraffiti();
            if (!labelTextList.isEmpty()) {
                submitLabel();
            }
            submitScorePoint();
            isAppend = false;
        }
    }

    /**
     * 试卷是否图涂
     */
    public boolean isPictureGraffitied() {
        ReviewImageFragment fragment = imageAdapter.getItem(viewPager.getCurrentItem());
        if (fragment != null) {
            return fragment.isPictureGraffitied();
        }
        return false;
    }

    /**
     * 试卷是否修改
     */
    public boolean isPictureModified() {
        ReviewImageFragment fragment = imageAdapter.getItem(viewPager.getCurrentItem());
        if (fragment != null) {
            return fragment.isPictureModified();
        }
        return false;
    }

    /**
     * 撤销涂鸦
     */
    public void undoGraffiti() {
        ReviewImageFragment fragment = imageAdapter.getItem(viewPager.getCurrentItem());
        if (fragment != null) {
            fragment.undoTuYa();
        }
    }

    /**
     * 清空涂鸦
     */
    public void clearPath() {
        ReviewImageFragment fragment = imageAdapter.getItem(viewPager.getCurrentItem());
        if (fragment != null) {
            fragment.clearPath();
        }
    }

    /**
     * 旋转图片
     */
    public void rotatePicture() {
        ReviewImageFragment fragment = imageAdapter.getItem(viewPager.getCurrentItem());
        if (fragment != null) {
            fragment.rotatePicture();
        }
    }

    /**
     * 保存
     */
    public void saveGraffiti() {
        StringBuilder indexs = new StringBuilder();
        for (int i = 0; i < imagePathList.size(); i++) {
            ReviewImageFragment fragment = imageAdapter.getItem(i);
            if (fragment != null) {
                fragment.savaTuya();
                boolean hasTuya = false;
                // A page counts as already drawn when any saved mark carries its position as
                // index.
                if (tuyaList != null) {
                    for (MarkInfo.ResultBean bean : tuyaList) {
                        if (i == bean.getIndex()) {
                            hasTuya = true;
                            break;
                        }
                    }
                }
                // For example, with bitmaps on pages 0 and 2 and a saved mark only on page 2,
                // indexs becomes "2,", so page 2 is deleted before the add and page 0 is only
                // added.
                Bitmap bmp = tuyaMap.get(i);
                if (bmp != null) {
                    if (hasTuya) { //先删除再添加
                        indexs.append(i).append(",");
                    } else {  //直接添加
                        // sent by the single addGraffiti call below
                    }
                }
            }
        }
        if (indexs.length() > 0 && (indexs.length() - 1) >= 0) {
            // Drops the trailing comma, turning "0,2," into "0,2".
            indexs.deleteCharAt(indexs.length() - 1);
            // addGraffiti reads the tuyaMap field. The snapshot taken now is swapped in for the
            // add and the live map restored afterwards, so changes made while the delete is in
            // flight, such as the clear after a successful score submission, do not change what is
            // sent.
            SparseArray<Bitmap> pending = tuyaMap.clone();
            deleteGraffiti(indexs.toString(), () -> {
                SparseArray<Bitmap> current = tuyaMap;
                tuyaMap = pending;
                addGraffiti();
                tuyaMap = current;
            });
        } else {
            // With nothing to replace, all stored drawings are added directly.
            addGraffiti();
        }
    }

    /**
     * Returns null for a null bitmap or if an IOException occurs. PNG is lossless, so the 85
     * quality value has no effect, and Base64.DEFAULT inserts line breaks into the output.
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

                // Reading the bytes after close still works, because closing a
                // ByteArrayOutputStream has no effect on its buffer.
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
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onPageSelected(int position) {
        // Positions are shown from 1; for example, position 0 of three pages reads "1/3".
        imagePagerIndex.setText((position + 1) + "/" + imagePathList.size());
        ReviewImageFragment fragment = imageAdapter.getItem(position);
        ExamImageInfo imageInfo = imagePathList.get(position);
        // Type 1 pages hide both tool bars and cannot be drawn on. Type 2 pages show the expand
        // button unless the edit bar is open, and they restore drawing to match isGraffiti.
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

    @Override
    public void onReady() {

    }

    @Override
    public void onStartModified() {
    }

    @Override
    public void onSelectedText(boolean show) {
    }

    @Override
    public void onEditText(boolean b, String text) {
    }

    @Override
    public void onSaved(Bitmap bitmap, Bitmap bitmapEraser, int pos) {
        // The replaced bitmap is recycled before the new one is stored, and addGraffiti skips
        // recycled bitmaps.
        Bitmap _bitmap = tuyaMap.get(pos);
        if (_bitmap != null && !_bitmap.isRecycled()) {
            _bitmap.recycle();
        }
        tuyaMap.put(pos, bitmap);
    }

    @Override
    public void onError(int code, String msg) {

    }

    /**
     * Called by deleteGraffiti only after the server returns the success code.
     */
    public interface DelGraffitiCallBack {
        void onDelSuccess();
    }
}

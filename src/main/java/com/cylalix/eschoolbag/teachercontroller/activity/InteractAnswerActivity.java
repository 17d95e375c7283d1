/*
 * Teacher-side screen for a classroom answering session. It binds to NetManagerService, asks it to
 * open student answering, and then sends start, stop, redo, mode, round and correct-answer
 * commands as Gson-serialised CommandData bytes. Each StudentAnswer event delivered through
 * EventBus overwrites answerState, answerTimes, answerType, CurrentAnswerTimes and
 * RightAnswerList, and init() redraws the start button, round selectors and option buttons from
 * them. Clicks check those fields first: the type may change only in state 1 or by re-picking the
 * current type, correct options may be marked only in state 3, and a question allows at most three
 * rounds. The six option buttons and the two judge buttons keep their marks in the
 * oneFlag..sixFlag fields and the views' selected state, which getResult() turns back into an
 * answer string.
 */
package com.cylalix.eschoolbag.teachercontroller.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.TYEvent.EventData;
import com.cylalix.eschoolbag.teachercontroller.TYEvent.TYEvent;
import com.cylalix.eschoolbag.teachercontroller.bean.MutualBean;
import com.cylalix.eschoolbag.teachercontroller.bean.StudentAnswer;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.BaseActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.request.SendResponse;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.NetManagerService;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.CheckAnswer;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.SetQuestionType;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.SetResult;
import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;
import com.cylalix.eschoolbag.teachercontroller.util.PreferencesUtil;
import com.cylalix.eschoolbag.teachercontroller.view.BlackHintDialog;
import com.cylalix.eschoolbag.teachercontroller.view.CommonHintDialog;
import com.ypy.eventbus.EventBus;

import java.util.List;

/**
 * Also acts as the click listener for every button and round selector wired up in initView();
 * onClick() dispatches on view id.
 */
public class InteractAnswerActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = InteractAnswerActivity.class.getName();
    /**
     * Kept so onDestroy() can unbind the same connection that onCreate() bound.
     */
    private ServiceConnection mConnection;
    private LinearLayout mBack;
    private TextView center_title;
    /**
     * Correct answers from the latest StudentAnswer event, one string per round; round n is read
     * from index n-1 in init().
     */
    private List<String> RightAnswerList;

    private Button mTypeNum;
    private Button mTypeLetter;
    private Button mTypeJudge;
    private LinearLayout result_lyt;
    private Button mAnswerOne;
    private Button mAnswerTwo;
    private Button mAnswerThree;
    private Button mAnswerFour;
    private Button mAnswerFive;
    private Button mAnswerSix;
    private Button mAnswerRight;
    private Button mAnswerError;
    private Button mStartAnswer;
    /**
     * Set to 1 by the first successful start click. The start branch of onClick() runs only while
     * it is 0, so every later click takes the stop/redo path.
     */
    private int startAnswerFlag = 0;

    /**
     * Round selectors; init() shows as many of them as answerTimes counts, from 0 to 3.
     */
    private TextView mAnswerNumOne;
    private TextView mAnswerNumTwo;
    private TextView mAnswerNumThree;

    /**
     * Correct answer for the round being viewed, taken from RightAnswerList in init(); it is empty
     * when that lookup fails.
     */
    private String result = null;
    /**
     * 0/1 flags mirroring whether option buttons one to six show the pressed background;
     * getResult() reads them in order to build the answer string.
     */
    private int oneFlag = 0;
    private int twoFlag = 0;
    private int threeFlag = 0;
    private int fourFlag = 0;
    private int fiveFlag = 0;
    private int sixFlag = 0;

    private boolean isReplay = false;

    /**
     * Reused by showToast() so a new message replaces the text already shown instead of creating
     * another toast.
     */
    private Toast mToast;

    /**
     * Exit confirmation, created once in initView() and reconfigured on each closeDialog() call.
     */
    private CommonHintDialog mCommonHintDialog;

    private View interact_answer_top;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView(); Android rejects the
        // request once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_interact_answer);

        // Registered before binding so StudentAnswer events reach onEventMainThread(); onDestroy()
        // unregisters it.
        EventBus.getDefault().register(this);

        // The open command needs the bound service, so OpenAnswer() is sent from the connection
        // callback rather than directly from onCreate().
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                NetManagerService.LocalBinder binder = (NetManagerService.LocalBinder) service;
                // Stores the service instance that OpenAnswer(), send_stopAnswer(),
                // send_resetAnswer() and send_closeAnswer() send through.
                mService = binder.getService();
                OpenAnswer();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        // BIND_AUTO_CREATE starts the service if it is not already running.
        Intent bindIntent = new Intent(this, NetManagerService.class);
        bindService(bindIntent, mConnection, Context.BIND_AUTO_CREATE);

        // Records one analytics event per screen opening, through both Umeng and TYEvent.
        MobclickAgent.onEvent(mInstance, "xueshengdati");
        TYEvent.onEvent(EventData.answerTimes);

        // Views are looked up after binding is requested. Connection callbacks arrive later on the
        // main thread, so the views exist by the time OpenAnswer() or an event touches them.
        initView();

    }

    /**
     * Finds the title bar, type, option, start and round views and routes every click to
     * onClick(). All three round selectors stay hidden until an event reports how many rounds
     * exist.
     */
    private void initView() {
        interact_answer_top = findViewById(R.id.interact_answer_top);
        mBack = (LinearLayout) interact_answer_top.findViewById(R.id.left_back);
        center_title = (TextView) interact_answer_top
                .findViewById(R.id.center_title);
        mBack.setOnClickListener(this);
        center_title.setText(R.string.interact_answer);

        mTypeNum = (Button) findViewById(R.id.rank_type_num);
        mTypeLetter = (Button) findViewById(R.id.rank_type_letter);
        mTypeJudge = (Button) findViewById(R.id.rank_type_judge);
        result_lyt = (LinearLayout) findViewById(R.id.result_lyt);
        mAnswerOne = (Button) findViewById(R.id.rank_answer_one);
        mAnswerTwo = (Button) findViewById(R.id.rank_answer_two);
        mAnswerThree = (Button) findViewById(R.id.rank_answer_three);
        mAnswerFour = (Button) findViewById(R.id.rank_answer_four);
        mAnswerFive = (Button) findViewById(R.id.rank_answer_five);
        mAnswerSix = (Button) findViewById(R.id.rank_answer_six);
        mAnswerRight = (Button) findViewById(R.id.rank_answer_right);
        mAnswerError = (Button) findViewById(R.id.rank_answer_error);
        mStartAnswer = (Button) findViewById(R.id.rank_start_answer);

        mAnswerNumOne = (TextView) findViewById(R.id.rank_answer_num_one);
        mAnswerNumTwo = (TextView) findViewById(R.id.rank_answer_num_two);
        mAnswerNumThree = (TextView) findViewById(R.id.rank_answer_num_three);

        mAnswerNumOne.setVisibility(View.GONE);
        mAnswerNumTwo.setVisibility(View.GONE);
        mAnswerNumThree.setVisibility(View.GONE);

        mTypeNum.setOnClickListener(this);
        mTypeLetter.setOnClickListener(this);
        mTypeJudge.setOnClickListener(this);

        mAnswerOne.setOnClickListener(this);
        mAnswerTwo.setOnClickListener(this);
        mAnswerThree.setOnClickListener(this);
        mAnswerFour.setOnClickListener(this);
        mAnswerFive.setOnClickListener(this);
        mAnswerSix.setOnClickListener(this);
        mAnswerRight.setOnClickListener(this);
        mAnswerError.setOnClickListener(this);
        mAnswerNumOne.setOnClickListener(this);
        mAnswerNumTwo.setOnClickListener(this);
        mAnswerNumThree.setOnClickListener(this);
        mStartAnswer.setOnClickListener(this);
        /* 默认字母模式 */
        mTypeLetter.setBackgroundResource(R.drawable.ic_stu_rank_press);

        mCommonHintDialog = new CommonHintDialog(this);
    }

    /**
     * Sends OpenStudentAnswer once the service is bound. When the launching intent carries a
     * MutualBean, its RunningModule and ToStartModule go along in a SendResponse whose first field
     * is "1"; otherwise the payload is null. A false return from sendData() is shown to the
     * teacher as a toast, while success is only logged.
     */
    public void OpenAnswer() {
        boolean issuc;
        Log.i("eee", "OpenAnswer()");
        MutualBean bean = (MutualBean) getIntent().getSerializableExtra(
                "MutualBean");
        if (bean != null) {
            issuc = mService.sendData(new Gson().toJson(
                    new CommandData(CommandProtocol.OpenStudentAnswer,
                            new SendResponse("1", bean.RunningModule,
                                    bean.ToStartModule))).getBytes());
        } else {
            issuc = mService.sendData(new Gson().toJson(
                    new CommandData(CommandProtocol.OpenStudentAnswer, null))
                    .getBytes());
        }
        if (issuc)
            Log.i("eee", "OpenAnswer() succ");
        else
            showToast("学生答题开启失败");
    }

    /**
     * Dispatches on view id. Each branch checks the session fields from the last StudentAnswer
     * event before sending anything, so before any event arrives (answerState and answerType both
     * 0) the type buttons do nothing and the option buttons only toast.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_back) {
            closeDialog();
        } else if (id == R.id.rank_type_num) {
            // A type may be chosen in state 1, or by re-selecting the current type. Either way the
            // mode is sent and rank_type_num() clears all marked options. Any other change shows a
            // toast, except while answerType is still NO_ANSWER, when the click is silently
            // ignored.
            if (NUM == answerType || answerState == 1) {
                answerType = NUM;
                send_answerMode(answerType);
                rank_type_num();
            } else if (NO_ANSWER != answerType)
                showToast("不能切换");
        } else if (id == R.id.rank_type_letter) {
            if (LETTER == answerType || answerState == 1) {
                answerType = LETTER;
                send_answerMode(answerType);
                rank_type_letter();
            } else if (NO_ANSWER != answerType)
                showToast("不能切换");
        } else if (id == R.id.rank_type_judge) {
            if (JUDGE == answerType || answerState == 1) {
                answerType = JUDGE;
                send_answerMode(answerType);
                rank_type_judge();
            } else if (NO_ANSWER != answerType)
                showToast("不能切换");
        /* 选项设置,切换状态答案类型 */
        } else if (id == R.id.rank_answer_one) {
            // Correct options can only be marked once answering has stopped (state 3). Each click
            // toggles flag one and its background, then getResult() re-sends the whole answer for
            // the current round, not just this option.
            if (answerState != 3) {
                showToast("请在停止答题后，再设置答案。");
            } else {
                if (oneFlag == 0) {
                    mAnswerOne
                            .setBackgroundResource(R.drawable.ic_stu_rank_press);
                    oneFlag = 1;
                } else {
                    mAnswerOne
                            .setBackgroundResource(R.drawable.ic_stu_rank_normal);
                    oneFlag = 0;
                }
                getResult();
            }
        } else if (id == R.id.rank_answer_two) {
            if (answerState != 3) {
                showToast("请在停止答题后，再设置答案。");
            } else {
                if (twoFlag == 0) {
                    mAnswerTwo
                            .setBackgroundResource(R.drawable.ic_stu_rank_press);
                    twoFlag = 1;
                } else {
                    mAnswerTwo
                            .setBackgroundResource(R.drawable.ic_stu_rank_normal);
                    twoFlag = 0;
                }
                getResult();
            }
        } else if (id == R.id.rank_answer_three) {
            if (answerState != 3) {
                showToast("请在停止答题后，再设置答案。");
            } else {
                if (threeFlag == 0) {
                    mAnswerThree
                            .setBackgroundResource(R.drawable.ic_stu_rank_press);
                    threeFlag = 1;
                } else {
                    mAnswerThree
                            .setBackgroundResource(R.drawable.ic_stu_rank_normal);
                    threeFlag = 0;
                }
                getResult();
            }
        } else if (id == R.id.rank_answer_four) {
            if (answerState != 3) {
                showToast("请在停止答题后，再设置答案。");
            } else {
                if (fourFlag == 0) {
                    mAnswerFour
                            .setBackgroundResource(R.drawable.ic_stu_rank_press);
                    fourFlag = 1;
                } else {
                    mAnswerFour
                            .setBackgroundResource(R.drawable.ic_stu_rank_normal);
                    fourFlag = 0;
                }
                getResult();
            }
        } else if (id == R.id.rank_answer_five) {
            if (answerState != 3) {
                showToast("请在停止答题后，再设置答案。");
            } else {
                if (fiveFlag == 0) {
                    mAnswerFive
                            .setBackgroundResource(R.drawable.ic_stu_rank_press);
                    fiveFlag = 1;
                } else {
                    mAnswerFive
                            .setBackgroundResource(R.drawable.ic_stu_rank_normal);
                    fiveFlag = 0;
                }
                getResult();
            }
        } else if (id == R.id.rank_answer_six) {
            if (answerState != 3) {
                showToast("请在停止答题后，再设置答案。");
            } else {
                if (sixFlag == 0) {
                    mAnswerSix
                            .setBackgroundResource(R.drawable.ic_stu_rank_press);
                    sixFlag = 1;
                } else {
                    mAnswerSix
                            .setBackgroundResource(R.drawable.ic_stu_rank_normal);
                    sixFlag = 0;
                }
                getResult();
            }
        } else if (id == R.id.rank_answer_right) {
            if (answerState != 3) {
                showToast("请在停止答题后，再设置答案。");
            } else {
                // Right and wrong are exclusive. Selecting one clears the other, and clicking the
                // selected one clears it; getResult() then sends "错", because it checks only the
                // right button.
                if (mAnswerRight.isSelected()) {
                    mAnswerRight.setSelected(false);
                } else {
                    mAnswerRight.setSelected(true);
                    mAnswerError.setSelected(false);
                }
                getResult();
            }
        } else if (id == R.id.rank_answer_error) {
            if (answerState != 3) {
                showToast("请在停止答题后，再设置答案。");
            } else {
                if (mAnswerError.isSelected()) {
                    mAnswerError.setSelected(false);
                } else {
                    mAnswerError.setSelected(true);
                    mAnswerRight.setSelected(false);
                }
                getResult();
            }
        } else if (id == R.id.rank_answer_num_one) {
            // Switching rounds sends CheckStudentAnswerCount with the round number and records it
            // locally. The chosen selector gets ic_stu_rank_num_normal and the other two get
            // ic_stu_rank_num_press, the same mapping init() uses. Clicking the round already
            // shown sends nothing, and the option buttons are not redrawn here.
            if (CurrentAnswerTimes != 1) {
                send_CurrentAnswerTime(1);
                CurrentAnswerTimes = 1;
                mAnswerNumOne
                        .setBackgroundResource(R.drawable.ic_stu_rank_num_normal);
                mAnswerNumTwo
                        .setBackgroundResource(R.drawable.ic_stu_rank_num_press);
                mAnswerNumThree
                        .setBackgroundResource(R.drawable.ic_stu_rank_num_press);
            }
        } else if (id == R.id.rank_answer_num_two) {
            if (CurrentAnswerTimes != 2) {
                send_CurrentAnswerTime(2);
                CurrentAnswerTimes = 2;
                mAnswerNumOne
                        .setBackgroundResource(R.drawable.ic_stu_rank_num_press);
                mAnswerNumTwo
                        .setBackgroundResource(R.drawable.ic_stu_rank_num_normal);
                mAnswerNumThree
                        .setBackgroundResource(R.drawable.ic_stu_rank_num_press);
            }
        } else if (id == R.id.rank_answer_num_three) {
            if (CurrentAnswerTimes != 3) {
                send_CurrentAnswerTime(3);
                CurrentAnswerTimes = 3;
                mAnswerNumOne
                        .setBackgroundResource(R.drawable.ic_stu_rank_num_press);
                mAnswerNumTwo
                        .setBackgroundResource(R.drawable.ic_stu_rank_num_press);
                mAnswerNumThree
                        .setBackgroundResource(R.drawable.ic_stu_rank_num_normal);
            }
        } else if (id == R.id.rank_start_answer) {
            // First start: possible only in state 1 and before any earlier start click.
            // answerState is set to 2 locally at once, so the next click takes the stop path
            // without waiting for an event.
            if (startAnswerFlag == 0 && answerState == 1) {
                send_startAnswer();
                answerState = 2;
                mStartAnswer
                        .setBackgroundResource(R.drawable.new_ic_stu_rank_stop_bg);
                mStartAnswer.setText("停止答题");
                startAnswerFlag = 1;
            } else {
                Log.e("eee","answerTimes..."+answerTimes+"   answerState... "+answerState);
                // Once three rounds are used and answering has stopped, no redo is offered.
                // Example: answerTimes 3 with answerState 3 shows the toast and sends nothing.
                if ((answerTimes >= 3) && (answerState == 3)) {
                    showToast("本题已答题3次，请使用新的题目");
                } else {
                    // Stopping only sends the command and relabels the button. answerState stays 2
                    // here until an event reports otherwise, so the redo block below cannot also
                    // run on the same click.
                    if (answerState == 2) {//answerState为答题中时
                        send_stopAnswer();
                        mStartAnswer.setText("重新作答");
                    }
                    if (answerTimes < 3 ) {
                        // Redo from the stopped state. Both counters are bumped locally ahead of
                        // the next event: with answerTimes 1 and CurrentAnswerTimes 1, one redo
                        // click sends StudentAnswerAgain and leaves both at 2.
                        if (answerState == 3) {//答题结束时
                            Log.e("eee","send_resetAnswer...");
                            send_resetAnswer();
                            mStartAnswer.setText("停止答题");
                            CurrentAnswerTimes++;
                            answerTimes++;
                        }
                        // Runs for every click reaching here with fewer than three rounds, stop
                        // clicks included, so the button shows the start background after
                        // stopping.
                        mStartAnswer
                                .setBackgroundResource(R.drawable.new_ic_stu_rank_start_bg);
                    }
                }
            }
        }
    }

    /**
     * Clears every visible mark: the six option backgrounds and flags, plus both judge selections.
     * Each rank_type_* method calls this, so a layout switch always starts with nothing marked.
     */
    public void resetState() {
        mAnswerOne.setBackgroundResource(R.drawable.ic_stu_rank_normal);
        mAnswerTwo.setBackgroundResource(R.drawable.ic_stu_rank_normal);
        mAnswerThree.setBackgroundResource(R.drawable.ic_stu_rank_normal);
        mAnswerFour.setBackgroundResource(R.drawable.ic_stu_rank_normal);
        mAnswerFive.setBackgroundResource(R.drawable.ic_stu_rank_normal);
        mAnswerSix.setBackgroundResource(R.drawable.ic_stu_rank_normal);
        mAnswerRight.setSelected(false);
        mAnswerError.setSelected(false);
        oneFlag = 0;
        twoFlag = 0;
        threeFlag = 0;
        fourFlag = 0;
        fiveFlag = 0;
        sixFlag = 0;
    }

    /**
     * Created only in showStopDialog(); the handler below expects it to exist when message 1
     * arrives.
     */
    private BlackHintDialog mBlackHintDialog;

    /**
     * Main-thread handler whose message 1 dismisses the black hint dialog if it is still showing;
     * other message codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (mBlackHintDialog.isShowing()) {
                        mBlackHintDialog.dismiss();
                    }
                    break;
            }

        }
    };

    /**
     * Shows a new BlackHintDialog and posts message 1 with a 1000 ms delay, so the dialog closes
     * itself after one second.
     */
    private void showStopDialog() {
        mBlackHintDialog = new BlackHintDialog(this);
        mBlackHintDialog.show();
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate(); an activity destroyed while still bound
        // leaks its ServiceConnection.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mConnection != null) {
            unbindService(mConnection);
        }
    }

    /**
     * Session fields replaced on every StudentAnswer event; between events onClick() also adjusts
     * answerState, answerTimes and CurrentAnswerTimes locally.
     */
    private int answerTimes;// 题总答题次数
    private int answerState;// 答题状态
    private int answerType;// 答题模式类型
    private int CurrentAnswerTimes;// 当前查看的答题次数

    /**
     * EventBus calls this on the main thread, so init() can update views directly. A null event is
     * ignored; otherwise all five session fields are replaced together before the screen is
     * redrawn.
     */
    public void onEventMainThread(StudentAnswer studentAnswer) {
        if (studentAnswer != null) {
            Log.i("eee", "studentAnswer " + studentAnswer.toString());
            answerState = studentAnswer.getAnswerState();
            answerTimes = studentAnswer.getAnswerSumTimes();
            answerType = studentAnswer.getQuestionTypes();
            CurrentAnswerTimes = studentAnswer.getCurrentAnswerTimes();
            RightAnswerList = studentAnswer.getRightAnswerList();
            init();
            LogUtil.lsw("接收到Service中互动答题的命令" + answerType);
        }
    }

    /**
     * Redraws the screen from the session fields in this order: start button by answerState,
     * visible round selectors by answerTimes, highlighted selector by CurrentAnswerTimes, then the
     * option layout with that round's correct answer marked.
     */
    private void init() {
        Log.i("eee", "answerState..." + answerState);
        // Any state other than 1, 2 or 3 leaves the button unchanged; state 3 relabels it only
        // while answerTimes is at most 3.
        switch (answerState) {
            case 1:
                mStartAnswer
                        .setBackgroundResource(R.drawable.new_ic_stu_rank_start_bg);
                mStartAnswer.setText("开始答题");
                break;
            case 2:
                mStartAnswer
                        .setBackgroundResource(R.drawable.new_ic_stu_rank_stop_bg);
                mStartAnswer.setText("停止答题");
                break;
            case 3:
                if (answerTimes <= 3) {
                    mStartAnswer
                            .setBackgroundResource(R.drawable.new_ic_stu_rank_start_bg);
                    mStartAnswer.setText("重新作答");
                }
                break;

        }
        Log.i("eee", "answerState..." + answerTimes);
        // Shows one selector per round used. For example, answerTimes 2 shows selectors one and
        // two; values outside 0 to 3 leave visibility unchanged.
        switch (answerTimes) {
            case 0:
                mAnswerNumOne.setVisibility(View.GONE);
                mAnswerNumTwo.setVisibility(View.GONE);
                mAnswerNumThree.setVisibility(View.GONE);
                break;
            case 1:
                mAnswerNumOne.setVisibility(View.VISIBLE);
                mAnswerNumTwo.setVisibility(View.GONE);
                mAnswerNumThree.setVisibility(View.GONE);
                break;
            case 2:
                mAnswerNumOne.setVisibility(View.VISIBLE);
                mAnswerNumTwo.setVisibility(View.VISIBLE);
                mAnswerNumThree.setVisibility(View.GONE);
                break;
            case 3:
                mAnswerNumOne.setVisibility(View.VISIBLE);
                mAnswerNumTwo.setVisibility(View.VISIBLE);
                mAnswerNumThree.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        Log.i("eee", "CurrentAnswerTimes..." + CurrentAnswerTimes);
        // CurrentAnswerTimes outside 1 to 3 leaves all selector backgrounds as they were.
        switch (CurrentAnswerTimes) {
            case 1:
                mAnswerNumOne
                        .setBackgroundResource(R.drawable.ic_stu_rank_num_normal);
                mAnswerNumTwo
                        .setBackgroundResource(R.drawable.ic_stu_rank_num_press);
                mAnswerNumThree
                        .setBackgroundResource(R.drawable.ic_stu_rank_num_press);
                break;
            case 2:
                mAnswerNumOne
                        .setBackgroundResource(R.drawable.ic_stu_rank_num_press);
                mAnswerNumTwo
                        .setBackgroundResource(R.drawable.ic_stu_rank_num_normal);
                mAnswerNumThree
                        .setBackgroundResource(R.drawable.ic_stu_rank_num_press);
                break;
            case 3:
                mAnswerNumOne
                        .setBackgroundResource(R.drawable.ic_stu_rank_num_press);
                mAnswerNumTwo
                        .setBackgroundResource(R.drawable.ic_stu_rank_num_press);
                mAnswerNumThree
                        .setBackgroundResource(R.drawable.ic_stu_rank_num_normal);
            default:
                break;
        }
        Log.i("eee", "answerType..." + answerType);
        // Round n's answer sits at index n-1. A null list or an out-of-range round
        // (CurrentAnswerTimes 0 gives index -1) throws, and the catch turns that into an empty
        // answer that marks no option.
        try {
            result = RightAnswerList.get(CurrentAnswerTimes - 1);
        } catch (Exception e) {
            result = "";
        }
        Log.i("eee", result);
        checkedAnswer();
    }

    /**
     * Switches the option layout to the current type, then marks the stored answer. The order
     * matters: each rank_type_* call ends in resetState(), which would wipe earlier marks, and the
     * check_* methods only set flags, never clear them. Unknown types change nothing.
     */
    private void checkedAnswer() {
        switch (answerType) {
            case NUM:
                rank_type_num();
                check_num(result);
                break;
            case LETTER:
                rank_type_letter();
                check_letter(result);
                break;
            case JUDGE:
                rank_type_judge();
                check_judge(result);
                break;
            default:
                break;
        }
    }

    /**
     * Marks each option whose digit appears anywhere in the answer, whatever the order or
     * separators. For example, "25" presses options two and five and sets their flags.
     */
    private void check_num(String result) {
        if (result.indexOf("1") >= 0) {
            mAnswerOne.setBackgroundResource(R.drawable.ic_stu_rank_press);
            oneFlag = 1;
        }
        if (result.indexOf("2") >= 0) {
            mAnswerTwo.setBackgroundResource(R.drawable.ic_stu_rank_press);
            twoFlag = 1;
        }
        if (result.indexOf("3") >= 0) {
            mAnswerThree.setBackgroundResource(R.drawable.ic_stu_rank_press);
            threeFlag = 1;
        }
        if (result.indexOf("4") >= 0) {
            mAnswerFour.setBackgroundResource(R.drawable.ic_stu_rank_press);
            fourFlag = 1;
        }
        if (result.indexOf("5") >= 0) {
            mAnswerFive.setBackgroundResource(R.drawable.ic_stu_rank_press);
            fiveFlag = 1;
        }
        if (result.indexOf("6") >= 0) {
            mAnswerSix.setBackgroundResource(R.drawable.ic_stu_rank_press);
            sixFlag = 1;
        }
    }

    /**
     * Letter form of check_num(): "AC" marks options one and three. Matching is case-sensitive, so
     * lowercase letters mark nothing.
     */
    private void check_letter(String result) {
        if (result.indexOf("A") >= 0) {
            mAnswerOne.setBackgroundResource(R.drawable.ic_stu_rank_press);
            oneFlag = 1;
        }
        if (result.indexOf("B") >= 0) {
            mAnswerTwo.setBackgroundResource(R.drawable.ic_stu_rank_press);
            twoFlag = 1;
        }
        if (result.indexOf("C") >= 0) {
            mAnswerThree.setBackgroundResource(R.drawable.ic_stu_rank_press);
            threeFlag = 1;
        }
        if (result.indexOf("D") >= 0) {
            mAnswerFour.setBackgroundResource(R.drawable.ic_stu_rank_press);
            fourFlag = 1;
        }
        if (result.indexOf("E") >= 0) {
            mAnswerFive.setBackgroundResource(R.drawable.ic_stu_rank_press);
            fiveFlag = 1;
        }
        if (result.indexOf("F") >= 0) {
            mAnswerSix.setBackgroundResource(R.drawable.ic_stu_rank_press);
            sixFlag = 1;
        }
    }

    /**
     * "对" wins if both characters appear. An answer with neither, such as the empty string, clears
     * both buttons.
     */
    private void check_judge(String result) {
        if (result.indexOf("对") >= 0) {
            mAnswerRight.setSelected(true);
            mAnswerError.setSelected(false);
        } else if (result.indexOf("错") >= 0) {
            mAnswerRight.setSelected(false);
            mAnswerError.setSelected(true);
        } else {
            mAnswerRight.setSelected(false);
            mAnswerError.setSelected(false);
        }
    }

    /**
     * Number layout: digits 1 to 6 on the six option buttons, judge buttons hidden, all marks
     * cleared.
     */
    private void rank_type_num() {
        mTypeNum.setBackgroundResource(R.drawable.ic_stu_rank_press);
        mTypeLetter.setBackgroundResource(R.drawable.ic_stu_rank_normal);
        mTypeJudge.setBackgroundResource(R.drawable.ic_stu_rank_normal);

        mAnswerOne.setText("1");
        mAnswerTwo.setText("2");
        mAnswerThree.setText("3");
        mAnswerFour.setText("4");
        mAnswerFive.setText("5");
        mAnswerSix.setText("6");

        mAnswerOne.setVisibility(View.VISIBLE);
        mAnswerTwo.setVisibility(View.VISIBLE);
        mAnswerThree.setVisibility(View.VISIBLE);
        mAnswerFour.setVisibility(View.VISIBLE);
        mAnswerFive.setVisibility(View.VISIBLE);
        mAnswerSix.setVisibility(View.VISIBLE);

        mAnswerRight.setVisibility(View.GONE);
        mAnswerError.setVisibility(View.GONE);
        resetState();

    }

    /**
     * Letter layout, the default that initView() highlights: A to F on the options, judge buttons
     * hidden, marks cleared.
     */
    public void rank_type_letter() {
        mTypeLetter.setBackgroundResource(R.drawable.ic_stu_rank_press);
        mTypeNum.setBackgroundResource(R.drawable.ic_stu_rank_normal);
        mTypeJudge.setBackgroundResource(R.drawable.ic_stu_rank_normal);

        mAnswerOne.setText("A");
        mAnswerTwo.setText("B");
        mAnswerThree.setText("C");
        mAnswerFour.setText("D");
        mAnswerFive.setText("E");
        mAnswerSix.setText("F");

        mAnswerOne.setVisibility(View.VISIBLE);
        mAnswerTwo.setVisibility(View.VISIBLE);
        mAnswerThree.setVisibility(View.VISIBLE);
        mAnswerFour.setVisibility(View.VISIBLE);
        mAnswerFive.setVisibility(View.VISIBLE);
        mAnswerSix.setVisibility(View.VISIBLE);

        mAnswerRight.setVisibility(View.GONE);
        mAnswerError.setVisibility(View.GONE);
        resetState();
    }

    /**
     * Judge layout: the six options become INVISIBLE, so they keep their space in the layout, and
     * only the right and wrong buttons show; marks cleared.
     */
    public void rank_type_judge() {
        mTypeJudge.setBackgroundResource(R.drawable.ic_stu_rank_press);
        mTypeLetter.setBackgroundResource(R.drawable.ic_stu_rank_normal);
        mTypeNum.setBackgroundResource(R.drawable.ic_stu_rank_normal);

        mAnswerOne.setVisibility(View.INVISIBLE);
        mAnswerTwo.setVisibility(View.INVISIBLE);
        mAnswerThree.setVisibility(View.INVISIBLE);
        mAnswerFour.setVisibility(View.INVISIBLE);
        mAnswerFive.setVisibility(View.INVISIBLE);
        mAnswerSix.setVisibility(View.INVISIBLE);

        mAnswerRight.setVisibility(View.VISIBLE);
        mAnswerError.setVisibility(View.VISIBLE);
        resetState();
    }

    /**
     * Question type codes exchanged with the service through SetQuestionType and StudentAnswer;
     * onClick(), checkedAnswer() and getResult() switch on them.
     */
    private static final int NUM = 2;
    private static final int LETTER = 4;
    private static final int JUDGE = 5;

    /**
     * Value of answerType before any type is known; type clicks are silently ignored while it
     * holds.
     */
    private static final int NO_ANSWER = 0;// 普通模式，记录为零

    /**
     * Sends SetAnswerMode with the chosen type through TeacherControllerActivity's service
     * reference.
     */
    private void send_answerMode(int answerType) {// 发送答题模式
        Log.i("eee", new SetQuestionType(answerType).toString());
        TeacherControllerActivity.mService.sendData(new Gson().toJson(
                new CommandData(CommandProtocol.SetAnswerMode,
                        new SetQuestionType(answerType))).getBytes());
    }

    /**
     * Sends CheckStudentAnswerCount with the round the teacher wants to view.
     */
    private void send_CurrentAnswerTime(int count) {// 发送当前答题次数
        TeacherControllerActivity.mService.sendData(new Gson().toJson(
                new CommandData(CommandProtocol.CheckStudentAnswerCount,
                        new CheckAnswer(count))).getBytes());
    }

    /**
     * Builds the correct answer from the option flags, always in ascending order. Flags two and
     * five give "25" in number mode or "BE" in letter mode, and no flags give an empty string.
     * Judge mode yields "对" only when the right button is selected and "错" otherwise, even with
     * neither selected. An unknown type leaves the result null. The result is sent as SetResult
     * for CurrentAnswerTimes.
     */
    private void getResult() {
        String result = null;
        StringBuffer resultbuf = new StringBuffer();
        switch (answerType) {
            case NUM:
                if (oneFlag == 1)
                    resultbuf.append("1");
                if (twoFlag == 1)
                    resultbuf.append("2");
                if (threeFlag == 1)
                    resultbuf.append("3");
                if (fourFlag == 1)
                    resultbuf.append("4");
                if (fiveFlag == 1)
                    resultbuf.append("5");
                if (sixFlag == 1)
                    resultbuf.append("6");
                result = resultbuf.toString();
                break;
            case LETTER:
                if (oneFlag == 1)
                    resultbuf.append("A");
                if (twoFlag == 1)
                    resultbuf.append("B");
                if (threeFlag == 1)
                    resultbuf.append("C");
                if (fourFlag == 1)
                    resultbuf.append("D");
                if (fiveFlag == 1)
                    resultbuf.append("E");
                if (sixFlag == 1)
                    resultbuf.append("F");
                result = resultbuf.toString();
                break;
            case JUDGE:
                if (mAnswerRight.isSelected()) {
                    result = "对";
                } else {
                    result = "错";
                }
                break;
        }
        Log.i("eee", CurrentAnswerTimes + "result..." + result);
        Log.i("eee", new SetResult(CurrentAnswerTimes, result).toString());
        TeacherControllerActivity.mService.sendData(new Gson().toJson(
                new CommandData(CommandProtocol.SetStudentAnswer, new SetResult(
                        CurrentAnswerTimes, result))).getBytes());
    }

    /**
     * Sends StartStudentAnswer carrying the current question type.
     */
    private void send_startAnswer() {// 开始答题
        TeacherControllerActivity.mService.sendData(new Gson().toJson(
                new CommandData(CommandProtocol.StartStudentAnswer,
                        new SetQuestionType(answerType))).getBytes());
    }

    /**
     * Stop, redo and close carry a null payload and go through the service bound in onCreate().
     */
    private void send_stopAnswer() {// 结束答题
        mService.sendData(new Gson().toJson(
                new CommandData(CommandProtocol.StopStudentAnswer, null))
                .getBytes());
    }

    private void send_resetAnswer() {// 重做
        mService.sendData(new Gson().toJson(
                new CommandData(CommandProtocol.StudentAnswerAgain, null))
                .getBytes());
    }

    private void send_closeAnswer() {// 关闭答题
        mService.sendData(new Gson().toJson(
                new CommandData(CommandProtocol.CloseStudentAnswer, null))
                .getBytes());
    }

    /**
     * Builds a multi-line report of android.os.Build fields, one labelled field per line.
     */
    private String getPhoneInfo() {
        String result = "产品名称: " + android.os.Build.PRODUCT;
        result = result + "\nCPU型号: " + android.os.Build.CPU_ABI;
        result = result + "\n标签: " + android.os.Build.TAGS;
        result = result + "\n手机型号: " + android.os.Build.MODEL;
        result = result + "\nSDK版本: " + android.os.Build.VERSION.SDK;
        result = result + "\n系统版本: " + android.os.Build.VERSION.RELEASE;
        result = result + "\n设备驱动: " + android.os.Build.DEVICE;
        result = result + "\n显示: " + android.os.Build.DISPLAY;
        result = result + "\n品牌: " + android.os.Build.BRAND;
        result = result + "\n主板: " + android.os.Build.BOARD;
        result = result + "\n指纹: " + android.os.Build.FINGERPRINT;
        result = result + "\nID: " + android.os.Build.ID;
        result = result + "\n制造商: " + android.os.Build.MANUFACTURER;
        result = result + "\n用户组: " + android.os.Build.USER;
        return result;
    }

    /**
     * Back is consumed and routed to the exit confirmation instead of finishing the activity
     * directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks for confirmation before leaving. The dialog title is the teacher name stored in
     * preferences. Confirming sends CloseStudentAnswer before finish(); cancelling only dismisses
     * the dialog.
     */
    public void closeDialog() {
        String teacherName = PreferencesUtil.getStringData(InteractAnswerActivity.this, "teacherName");
        mCommonHintDialog.setTitleMsg(teacherName);
        mCommonHintDialog.setMessage("您确定要退出答题?");
        mCommonHintDialog.setOkOnclickListener(new CommonHintDialog.OkOnclickListener() {
            @Override
            public void confirm() {
                TeacherControllerActivity.mService
                        .sendData(new Gson().toJson(
                                new CommandData(
                                        CommandProtocol.CloseStudentAnswer,
                                        null)).getBytes());
                finish();
            }
        });
        mCommonHintDialog.setCancleOnclickListener(new CommonHintDialog.CancleOnclickListener() {
            @Override
            public void cancle() {
                mCommonHintDialog.dismiss();
            }
        });
        mCommonHintDialog.show();

    }

    /**
     * The first call creates the Toast; later calls reset its text and duration and show it again,
     * so rapid messages update one toast.
     */
    public void showToast(String str) {
        if (mToast == null) {
            mToast = Toast.makeText(mInstance, str, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(str);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

}

/*
 * Lets the teacher pick one video from the current board content and send play, pause, stop and
 * full-screen commands for it. Board content arrives as EventPicDatas events; video and stream
 * items become VideoInfo entries, and a handler message 500 ms later pushes the list into
 * VideoListAdapter and syncs the icons. Button actions send a command through a lazily created
 * VideoPlayCommond, change the selected entry's state right away and set isAutoUpdate so the next
 * incoming list does not overwrite that state. MutualBean events may ask for confirmation in a
 * dialog before the last command is resent with module ids.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.videoplay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.bean.EventPicDatas;
import com.cylalix.eschoolbag.teachercontroller.bean.MutualBean;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.BaseActivity;
import com.cylalix.eschoolbag.teachercontroller.service.model.PicAndVideo;
import com.cylalix.eschoolbag.teachercontroller.util.ButtonClickutil;
import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;
import com.cylalix.eschoolbag.teachercontroller.util.MutualUtil;
import com.cylalix.eschoolbag.teachercontroller.util.ToastUtil;
import com.cylalix.eschoolbag.teachercontroller.view.CommonHintDialog;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VideoControlActivity extends BaseActivity implements View.OnClickListener {

    private View ivLeft;
    private TextView tvTitle;

    /**
     * Raw items from the latest EventPicDatas; each event replaces the reference with its own
     * list.
     */
    private List<PicAndVideo.DesignItemModel> models = new ArrayList<PicAndVideo.DesignItemModel>();
    /**
     * Video and stream entries built from models. After the first refresh the adapter holds this
     * same list, so each event clears and refills it in place.
     */
    private List<VideoInfo> videoInfos = new ArrayList<VideoInfo>();

    private ImageView ivPlay;
    private ImageView ivMax;
    private ImageView ivSwitch;
    private SeekBar sbSound;
    private ListView lvVideos;
    private VideoListAdapter mAdapter;

    /**
     * Created on first use by whichever path needs it. It remembers the last command sent, which
     * executeMutual resends.
     */
    private VideoPlayCommond mCommond;

    // 保存最后点击的播放控制播放、全屏和开关声音
    // 点击的哪个项目
    private VideoInfo mVideoInfo;
    private int lastSelectProgress = -1;
    private int selectProgress = 0;

    /**
     * Set by each button action after it changes mVideoInfo locally. While set, incoming lists are
     * not cloned into mVideoInfo, and the next refresh with an existing selection clears it
     * instead of redrawing.
     */
    private boolean isAutoUpdate = false;
    private CommonHintDialog mCommonHintDialog;

    /**
     * Message 0 is queued 500 ms after each EventPicDatas that holds videos. It is removed in
     * onDestroy and when a list has no videos.
     */
    private Handler mHandler = new Handler () {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                mAdapter.setDatas(videoInfos);
                // The adapter keeps its index across setDatas only while it is in range, so -1
                // means either the first load or a list that shrank below it.
                int selectIndex = mAdapter.getSelectPosition();
                // First pick is the first entry with playStatus 1, else index 0. For example,
                // statuses [0,1,1] select index 1. The pick is then sent to the board with
                // SelectVideo.
                if (selectIndex == -1) {
                    selectIndex = 0;
                    int len = videoInfos.size();
                    for (int i=0; i<len; i++) {
                        if (videoInfos.get(i).playStatus == 1) {
                            selectIndex = i;
                            break;
                        }
                    }
                    mVideoInfo = videoInfos.get(selectIndex);
                    updateView(mVideoInfo);
                    mAdapter.setSelect(selectIndex);
                    if (mCommond == null) {
                        mCommond = new VideoPlayCommond(mService);
                    }
                    mCommond.SelectVideo(mVideoInfo);
                } else {
                    // A local action happened since the last refresh, so its icons are kept and
                    // the flag is cleared; only one refresh is skipped.
                    if (isAutoUpdate) {
                        log("receive videoinfo2 : 克隆");
                        isAutoUpdate = false;
                    } else {
                        // Otherwise the icons are redrawn from the fresh list entry at the
                        // selected index.
                        updateView(videoInfos.get(selectIndex));
                    }
                }
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_control);
        
        // Records an analytics event each time this screen is created.
        MobclickAgent.onEvent(mInstance, "chakanshipin");

        ivLeft = findViewById(R.id.left_back);
        tvTitle = (TextView) findViewById(R.id.center_title);
        
        ivLeft.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        tvTitle.setText("播放视频");

        ivPlay = (ImageView) findViewById(R.id.iv_control_play);
        ivMax = (ImageView) findViewById(R.id.iv_control_max);
        ivSwitch = (ImageView) findViewById(R.id.iv_control_switch);
        sbSound = (SeekBar) findViewById(R.id.sb_control_sounds);
        lvVideos = (ListView) findViewById(R.id.lv_control_list);
        
        ivPlay.setOnClickListener(this);
        ivMax.setOnClickListener(this);
        ivSwitch.setOnClickListener(this);
        
        // The sound switch and volume bar start hidden, and nothing in this class shows them
        // again.
        ivSwitch.setVisibility(View.INVISIBLE);
        sbSound.setVisibility(View.INVISIBLE);
        
        mAdapter = new VideoListAdapter(mInstance);
        lvVideos.setAdapter(mAdapter);
        
        lvVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                    View view, int position, long id) {
                mAdapter.setSelect(position);
                // mVideoInfo becomes the list object itself here. Later events put new objects in
                // the list, and after that mVideoInfo is kept in step only through clone in
                // onEventMainThread.
                mVideoInfo = videoInfos.get(position);

                if (mCommond == null) {
                    mCommond = new VideoPlayCommond(mService);
                }
                mCommond.SelectVideo(mVideoInfo);
            }
        });
        
        sbSound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                log("停止滑动");
                
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                log("开始滑动");
                
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                log("正在滑动 progress = " + progress);
                // Only stores the position; no command is sent from the bar.
                selectProgress = progress;
            }
        });

        mCommonHintDialog = new CommonHintDialog(mInstance);
        // Registers so the two onEventMainThread overloads receive MutualBean and EventPicDatas on
        // the main thread. The matching unregister is in onDestroy.
        EventBus.getDefault().register(mInstance);
    }
    
    /**
     * Icons follow playStatus. 0 and 2 show play; 1 shows stop when the selected video is type 3
     * and pause otherwise, matching doPlay, which stops streams rather than pausing them. The max
     * icon shows the restore image while the video is full screen.
     */
    private void updateView(VideoInfo videoInfo) {
        switch (videoInfo.playStatus) {
            case 0:
                ivPlay.setBackgroundResource(R.drawable.icon_video_control_play);
                break;
            case 1:
                if (mVideoInfo.type == 3) {
                    ivPlay.setBackgroundResource(R.drawable.icon_video_control_stop);
                } else {
                    ivPlay.setBackgroundResource(R.drawable.icon_video_control_pause);
                }
                break;
            case 2:
                ivPlay.setBackgroundResource(R.drawable.icon_video_control_play);
                break;
            default:
                break;
        }
        if (videoInfo.isFullScreen) {
            ivMax.setBackgroundResource(R.drawable.icon_video_control_viewmin);
        } else {
            ivMax.setBackgroundResource(R.drawable.icon_video_control_viewmax);
        }
    }
    /**
     * When IsMutual is set, a dialog names the running and requested modules and only OK
     * continues. Otherwise RunningModule is set to 0 and the request continues at once.
     */
    public void onEventMainThread(MutualBean mutualBean){
        if (mutualBean != null) {
            LogUtil.lsw(TAG + " 接收到PC发送的互斥命令");
            if (mutualBean.IsMutual) {
                //互斥
                mCommonHintDialog.setMessage("您当前正在使用<" + MutualUtil.getCommandName(mutualBean.RunningModule) + ">，是否确定使用<" + MutualUtil.getCommandName(mutualBean.ToStartModule) + ">");
                mCommonHintDialog.setCancleOnclickListener(new CommonHintDialog.CancleOnclickListener() {
                    @Override
                    public void cancle() {
                        mCommonHintDialog.dismiss();
                    }
                });
                mCommonHintDialog.setOkOnclickListener(new CommonHintDialog.OkOnclickListener() {
                    @Override
                    public void confirm() {
                        mCommonHintDialog.dismiss();
                        doToStartModule(mutualBean);
                    }
                });
                mCommonHintDialog.show();
            } else {
                //不互斥
                mutualBean.RunningModule = 0;
                doToStartModule(mutualBean);
            }
        }
    }

    /**
     * Acts only when ToStartModule is 10. The command object then resends its last command with
     * both module ids. A command object that was just created has sent nothing, so nothing goes
     * out.
     */
    private void doToStartModule(MutualBean mutualBean) {
        if (mutualBean.ToStartModule == 10) {
            //进视频
            if (mCommond == null) {
                mCommond = new VideoPlayCommond(mService);
            }
            mCommond.executeMutual(mutualBean);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(mInstance);
        // The pending refresh is dropped before teardown, so it cannot run against this finishing
        // screen.
        mHandler.removeMessages(0);
        // A playing video is stopped and a full-screen one minimized before leaving, and the local
        // state is reset to match.
        if (mVideoInfo != null) {
            if (mVideoInfo.playStatus == 1) {
                mCommond.StopVideo(mVideoInfo);
                mVideoInfo.playStatus = 0;
            }
            if (mVideoInfo.isFullScreen) {
                mCommond.MinimizeVidel(mVideoInfo);
                mVideoInfo.isFullScreen = false;
            }
        }
        // Blocks the main thread for 200 ms after those sends, before the base teardown.
        try {
            Thread.sleep(200);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds videoInfos from a new board snapshot. A null or empty item list is ignored and the
     * current list stays. A non-empty list with no type 2 or 3 items closes the screen with a
     * toast.
     */
    public void onEventMainThread(EventPicDatas datas) {
        log("onEventMainThread EventPicDatas");
        if (datas != null) {
            models = datas.getDatas();
            log("onEventMainThread EventPicDatas models.size=" + (models != null ? models.size() : 0));
            if (models!=null && models.size()>0){
                videoInfos.clear();
                
                int i = 1;
                for (PicAndVideo.DesignItemModel item : models) {
                    // Only types 2 and 3 (video and stream, per VideoInfo's type notes) become
                    // entries.
                    if (item.getType() == 2 || item.getType() == 3) {
                        VideoInfo mVideoInfo2 = new VideoInfo();
                        mVideoInfo2.selfId = item.getSelfId();
                        // Fallback names count videos only. With items [image, video, video] the
                        // videos are numbered 1 and 2. i still advances when a real name replaces
                        // the fallback.
                        mVideoInfo2.additionalInfo = "视频" + (i++);
                        if (!TextUtils.isEmpty(item.getAdditionalInfo())) {
                            mVideoInfo2.additionalInfo = item.getAdditionalInfo();
                        }
                        mVideoInfo2.boardId = item.getBoardId();
                        mVideoInfo2.playStatus = item.getPlayerStatus();
                        // parseBoolean gives true only for "true" in any letter case; null or any
                        // other text gives false.
                        mVideoInfo2.isFullScreen = Boolean.parseBoolean(item.getIsFullScreen());
                        mVideoInfo2.type = item.getType();
                        videoInfos.add(mVideoInfo2);
                        
                        // The previous selection is matched by both selfId and boardId. Its state
                        // is copied over unless a local action is still pending.
                        if (mVideoInfo !=null
                                && mVideoInfo.selfId.equals(mVideoInfo2.selfId)
                                && mVideoInfo.boardId.equals(mVideoInfo2.boardId)) {
                            log("receive videoinfo2 : " + mVideoInfo.toString() + " isAutoUpdate=" + isAutoUpdate);
                            if (!isAutoUpdate) {
                                log("receive videoinfo2 : 克隆");
                                mVideoInfo.clone(mVideoInfo2);
                            }
                        }
                    }
                }
                log("receive videoinfo : videoInfos.size=" + videoInfos.size());
                if (videoInfos.size() > 0) {
                    // Each event queues its own refresh 500 ms later.
                    mHandler.sendEmptyMessageDelayed(0, 500);
                } else {
                    mHandler.removeMessages(0);
                    toast("当前板书中无视频");
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // All three buttons share one guard: a click the helper reports as too fast only shows a
        // toast, and no command is sent.
        int id = v.getId();
        if (id == R.id.iv_control_play) {
            if (!ButtonClickutil.isFastDoubleClick()) {
                doPlay();
            } else {
                ToastUtil.showOnlyOnceMessage("请勿频繁点击");
            }
        } else if (id == R.id.iv_control_max) {
            if (!ButtonClickutil.isFastDoubleClick()) {
                doMax();
            } else {
                ToastUtil.showOnlyOnceMessage("请勿频繁点击");
            }
        } else if (id == R.id.iv_control_switch) {
            if (!ButtonClickutil.isFastDoubleClick()) {
                doSoundSwitch();
            } else {
                ToastUtil.showOnlyOnceMessage("请勿频繁点击");
            }
        }
    }
    
    private void doPlay() {
        if (mVideoInfo == null) {
            ToastUtil.showOnlyOnceMessage("请先选择播放的视频");
        } else {
            if (mCommond == null) {
                mCommond = new VideoPlayCommond(mService);
            }
            log("doPlay mVideoInfo.playStatus=" + mVideoInfo.playStatus);
            // Transitions: 0 resumes and becomes 1. 1 on a type 3 stream stops and becomes 2; on
            // other types it pauses and becomes 0. 2 starts and becomes 1. Any other value sends
            // nothing but still sets the flag and redraws.
            switch (mVideoInfo.playStatus) {
            case 0:
                mCommond.ResumeVideo(mVideoInfo);
                mVideoInfo.playStatus = 1;
                break;
            case 1:
                //直播点击停止时发送停止, 隐藏停止
                if (mVideoInfo.type == 3) {
                    mCommond.StopVideo(mVideoInfo);
                    mVideoInfo.playStatus = 2;
                } else {
                    mCommond.PauseVideo(mVideoInfo);
                    mVideoInfo.playStatus = 0;
                }
                break;
            case 2:
                mCommond.StartVideo(mVideoInfo);
                mVideoInfo.playStatus = 1;
                break;
            default:
                break;
            }
            // The local state is already changed, so this keeps the next incoming list from
            // cloning the board's older state over it.
            isAutoUpdate = true;
            log("receive videoinfo : " + mVideoInfo.toString() + " isAutoUpdate=" + isAutoUpdate);
            updateView(mVideoInfo);
        }
    }
    
    private void doMax() {
        if (mVideoInfo == null) {
            ToastUtil.showOnlyOnceMessage("请先选择播放的视频");
        } else {
            log("doMax mVideoInfo.isFullScreen=" + mVideoInfo.isFullScreen);
            if (mCommond == null) {
                mCommond = new VideoPlayCommond(mService);
            }
            // Toggles between MaximizeVideo and MinimizeVidel and flips isFullScreen to match, so
            // the max icon swaps on redraw.
            if (mVideoInfo.isFullScreen) {
                mCommond.MinimizeVidel(mVideoInfo);
                mVideoInfo.isFullScreen = false;
            } else {
                mCommond.MaximizeVideo(mVideoInfo);
                mVideoInfo.isFullScreen = true;
            }
            isAutoUpdate = true;
            log("receive videoinfo : " + mVideoInfo.toString() + " isAutoUpdate=" + isAutoUpdate);
            updateView(mVideoInfo);
        }
    }

    private void doSoundSwitch() {
        if (mVideoInfo == null) {
            ToastUtil.showOnlyOnceMessage("请先选择播放的视频");
        } else {
            if (mCommond == null) {
                mCommond = new VideoPlayCommond(mService);
            }
            if (mVideoInfo.isFullScreen) {
                mCommond.OpenSound(mVideoInfo);
                mVideoInfo.isFullScreen = false;
            } else {
                mCommond.CloseSound(mVideoInfo);
                mVideoInfo.isFullScreen = true;
            }
            isAutoUpdate = true;
            log("receive videoinfo : " + mVideoInfo.toString() + " isAutoUpdate=" + isAutoUpdate);
            updateView(mVideoInfo);
        }
    }
}

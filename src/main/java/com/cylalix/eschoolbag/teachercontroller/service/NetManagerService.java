/*
 * Runs as a bound Android service that keeps the phone linked to a PC in a classroom. A heartbeat
 * thread gathers class broadcasts into a cache map, and an offline-listen thread watches the
 * current class through the listener object defined here. A CommunicationThread carries commands
 * over a socket that sendData(ip, port, data) opens. Each PC message comes back through
 * resolveTeacherCommand and is routed by its header to an activity listener or posted on EventBus.
 * A network receiver quits the class and stops every thread when the network drops, and starts
 * them again when it returns.
 */
package com.cylalix.eschoolbag.teachercontroller.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cylalix.eschoolbag.teachercontroller.GlobalApplication;
import com.cylalix.eschoolbag.teachercontroller.activity.ScoringActivity;
import com.cylalix.eschoolbag.teachercontroller.bean.BigFileListenPort;
import com.cylalix.eschoolbag.teachercontroller.bean.Board;
import com.cylalix.eschoolbag.teachercontroller.bean.LockMsg;
import com.cylalix.eschoolbag.teachercontroller.bean.MutualBean;
import com.cylalix.eschoolbag.teachercontroller.bean.PptInfo;
import com.cylalix.eschoolbag.teachercontroller.bean.ReplayNotifyMessage;
import com.cylalix.eschoolbag.teachercontroller.bean.SettingAnswerBean;
import com.cylalix.eschoolbag.teachercontroller.bean.StudentAnswer;
import com.cylalix.eschoolbag.teachercontroller.bean.StudentMonNotify;
import com.cylalix.eschoolbag.teachercontroller.newversion.eventdata.EventTimer;
import com.cylalix.eschoolbag.teachercontroller.service.listener.BaseQuitClassListener;
import com.cylalix.eschoolbag.teachercontroller.service.listener.LocalControlNotifyListener;
import com.cylalix.eschoolbag.teachercontroller.service.listener.MainActivityListener;
import com.cylalix.eschoolbag.teachercontroller.service.listener.TeacherControlActivityListener;
import com.cylalix.eschoolbag.teachercontroller.service.model.ClassDetail;
import com.cylalix.eschoolbag.teachercontroller.service.model.PicAndVideo;
import com.cylalix.eschoolbag.teachercontroller.service.model.RecvData;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.CommandBean;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.ImportPPT;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.SelectedStudentId;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.WorksInfo;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.studentList;
import com.cylalix.eschoolbag.teachercontroller.service.receiver.NetChangeReceiver;
import com.cylalix.eschoolbag.teachercontroller.service.thread.ClassHeartBeatThread;
import com.cylalix.eschoolbag.teachercontroller.service.thread.ClassOffLineListenThread;
import com.cylalix.eschoolbag.teachercontroller.service.thread.CommunicationThread;
import com.cylalix.eschoolbag.teachercontroller.service.update.ForceUpdate;
import com.cylalix.eschoolbag.teachercontroller.util.ClassInfo;
import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;
import com.cylalix.eschoolbag.teachercontroller.util.NetUtil;
import com.cylalix.eschoolbag.teachercontroller.util.PreferencesUtil;
import com.cylalix.eschoolbag.teachercontroller.util.ToastUtil;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 与pc进行网络通信的核心服务
 * <p/>
 * 启动后开启与pc进行心跳组播检测pc是否在线的线程、开启长连接进行pc、手机之间文件和指令的数据传递
 *
 */
public class NetManagerService extends Service {
    String TAG = "NetManagerService";

    /**
     * Holds this instance once onCreate runs. It is passed to each new ClassHeartBeatThread, so
     * startAllNetListenThread must not run before onCreate sets it.
     */
    NetManagerService netManagerService;

    /**
     * The single live PC connection, or null when none is open. CutCommunication and sendData(ip,
     * port, data) replace it, and every other sender checks it for null first.
     */
    private CommunicationThread cmmThread = null;

    private MutualBean mutualBean;

    /**
     * Static so that compareVersionOver can read it without an instance. It is written only by
     * isAppDESVersion, and stays null until a class with a version has been set.
     */
    public static String PCVersion = null;

    /**
     * Recomputed by setCurrentClassInfo from isAppDESVersion, and handed to the communication
     * thread through onGetOverMakeSecret.
     */
    public static boolean isOverMakeSecret = false;

    private IBinder mBinder = new LocalBinder();

    private NetChangeReceiver mNetChangeReceiver;

    /**
     * Volatile because network callbacks and stopAllNetListenThread replace or null it while other
     * threads read it. Readers copy it into a local first, so a null written between the check and
     * the call cannot reach them.
     */
    private volatile ClassHeartBeatThread mClassHeartBeatThread;

    private ClassOffLineListenThread mClassOffLineListenThread;

    private ClassInfo currentClassInfo = null;

    /**
     * Replaced whole by each StudentListInfo message, and read by getSNameById and
     * getStudentLists. It stays empty until the PC sends a list.
     */
    List<studentList> studentList = new ArrayList<>();

    public class LocalBinder extends Binder {
        /**
         * Returns the service object itself, so a client bound in the same process calls its
         * public methods directly rather than through IPC.
         */
        public NetManagerService getService() {
            return NetManagerService.this;
        }
    }

    private LocalControlNotifyListener localControlNotifyListener;

    /**
     * The listener is used only by the StartLocalControlNotify case, which asks it to finish its
     * activity.
     */
    public void setLocalControlNotifyListener(LocalControlNotifyListener localControlNotifyListener) {

        this.localControlNotifyListener = localControlNotifyListener;
    }

    /**
     * Lets the offline-listen thread reach the service's class cache, connection and quit logic
     * without holding the service. The thread gets it in sendData(ip, port, data) and in
     * startAllNetListenThread.
     */
    private ClassOffLineListenThread.OnClassOffLineThreadListener mOnClassOffLineThreadListener = new ClassOffLineListenThread.OnClassOffLineThreadListener() {
        @Override
        public Map<String, ClassInfo> onGetClassCacheMap() {
            return getClassCacheMap();
        }

        @Override
        public ClassInfo onGetCurrentClassInfo() {
            /**
             * currentClassInfo为空时，根据本地保存的teacherIp从心跳线程缓存的班级信息中恢复
             */
            if (currentClassInfo == null) {
                // Recovers the class after currentClassInfo was lost, in three steps: saved
                // teacherIp, then the class id from the heartbeat thread's IP map, then the
                // ClassInfo from the cache map. The result is stored in the field, so later calls
                // skip the lookup. Nothing is recovered while the heartbeat thread is absent.
                String ip = PreferencesUtil.getStringData(NetManagerService.this, "teacherIp");
                Log.d(TAG, "onGetCurrentClassInfo: ip=" + ip);
                if (!TextUtils.isEmpty(ip)) {
                    ClassHeartBeatThread heartBeatThread = mClassHeartBeatThread;
                    // The class id is looked up by the saved teacherIp in the heartbeat thread's
                    // IP map. A missing heartbeat thread or IP entry leaves the id null, and the
                    // next check then skips recovery.
                    String classId = heartBeatThread == null ? null : heartBeatThread.getClassIPMap().get(PreferencesUtil.getStringData(NetManagerService.this, "teacherIp"));
                    Log.d(TAG, "onGetCurrentClassInfo: classid=" + classId);
                    if (!TextUtils.isEmpty(classId)) {
                        currentClassInfo = getClassCacheMap().get(classId);
                        if (currentClassInfo != null) {
                            // Routed through the setter rather than just assigning the field, so
                            // the global copy, the secret flag and the force-update check are
                            // refreshed too.
                            setCurrentClassInfo(currentClassInfo);
                        }
                    }
                }
            }
            return currentClassInfo;
        }

        @Override
        public boolean onSendData(byte[] data) {
            // Returns false with no open connection, so the offline thread can tell that nothing
            // was sent.
            return cmmThread == null ? false : cmmThread.sendData(data);
        }

        @Override
        public void onQuitClassAuto() {
            quitClassAuto();
        }

        @Override
        public void onUpdateTeacherInfo() {
            updateTeacherInfo();
        }

        @Override
        public void onCheckConnected() {
            checkConnected();
        }
    };


    /**
     * Callbacks from the CommunicationThread. Connection events go to the teacher-control activity
     * listener when one is set, and each incoming message is passed to resolveTeacherCommand.
     */
    private CommunicationThread.OnCommunicationThreadListener mOnCommunicationThreadListener = new CommunicationThread.OnCommunicationThreadListener() {
        @Override
        public void onTeacherControlActivityListenerConnected() {
            if (mTeacherControlActivityListener != null) {
                mTeacherControlActivityListener.connected();
            }
        }

        @Override
        public void onReConnectTip() {
            if (mTeacherControlActivityListener != null) {
                mTeacherControlActivityListener.onReconnectTip();
            }
        }

        @Override
        public void onReconnectFail() {
            if (mTeacherControlActivityListener != null) {
                mTeacherControlActivityListener.onReconnectFail();
            }
        }

        @Override
        public void onResolveTeacherCommand(RecvData recvdata) {
            resolveTeacherCommand(recvdata);
        }

        @Override
        public void onQuitClassAuto() {
            quitClassAuto();
        }

        @Override
        public ClassInfo onGetCurrentClassInfo() {
            // Returns the field as it stands, with none of the teacherIp recovery that the
            // offline-thread listener does.
            return currentClassInfo;
        }

        @Override
        public Context onContext() {
            return getApplicationContext();
        }

        @Override
        public boolean onGetOverMakeSecret() {
            return isOverMakeSecret;

        }
    };
    private String classinfotemp = "";
    private int bitmapListSize = 0;

    // 上述已接口形式告知activity参数改变
    public MainActivityListener mainActivityListener;
    private TeacherControlActivityListener mTeacherControlActivityListener;
    private BaseQuitClassListener mBaseQuitClassListener;

    //评分模块
    private ScoringActivity.ScoreChangeCallBack mScoreChangeCallBack;

    public void setOnMainActivityListener(MainActivityListener mListener) {
        this.mainActivityListener = mListener;
    }

    public void setOnTeacherControlActivityListener(TeacherControlActivityListener mListener) {
        this.mTeacherControlActivityListener = mListener;
    }

    public void setmBaseQuitClassListener(BaseQuitClassListener mBaseQuitClassListener) {
        this.mBaseQuitClassListener = mBaseQuitClassListener;
    }

    public void setScoreChangeCallBack(ScoringActivity.ScoreChangeCallBack scoreChangeCallBack) {
        this.mScoreChangeCallBack = scoreChangeCallBack;
    }

    @Override
    public void onCreate() {
        LogUtil.lsw("NetManagerService onCreate");
        // Set before init, because init starts the heartbeat thread, which is constructed with
        // this reference.
        netManagerService = this;
        // Done before any listen thread starts, since the heartbeat thread receives class
        // broadcasts over multicast.
        NetUtil.setMulticastEnable(this);
        init();
        // Registers onEventMainThread(Bundle). The service also posts Bundles itself, so those
        // reach that method as well.
        EventBus.getDefault().register(this);
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        LogUtil.lsw("TeacherControllService onBind");
        return mBinder;
    }

    /**
     * Registers the receiver for connectivity and Wi-Fi state changes, then starts the heartbeat
     * and offline-listen threads.
     */
    private void init() {
        initNetChangeReceiver();

        LogUtil.lsw("start NetManagerService...");
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(mNetChangeReceiver, filter);
        startAllNetListenThread();
    }

    private void initNetChangeReceiver() {
        mNetChangeReceiver = new NetChangeReceiver();
        // Net-off stops the threads and net-on starts them, so the class list follows the network
        // state.
        mNetChangeReceiver.setOnNetChangeListener(new NetChangeReceiver.OnNetChangeListener() {
            @Override
            public void onNetOn() {
                // These flags matter only for threads that still exist. After a net-off both
                // fields are null, and startAllNetListenThread builds new threads instead.
                if (mClassHeartBeatThread != null) {
                    mClassHeartBeatThread.setRunning(true);
                }
                if (mClassOffLineListenThread != null) {
                    mClassOffLineListenThread.setRunning(true);
                }
                startAllNetListenThread();
            }

            @Override
            public void onNetOff() {
                // Quits first, so listeners are told and the socket is cut before the threads go
                // away.
                quitClassAuto();
                // Kept in a local because stopAllNetListenThread nulls the field.
                // releaseClassHeartBeat is then called on the old thread afterwards.
                ClassHeartBeatThread heartBeatThread = mClassHeartBeatThread;
                stopAllNetListenThread();
                if (heartBeatThread != null) {
                    heartBeatThread.releaseClassHeartBeat();
                }
            }
        });
    }

    public boolean sendData(byte[] data) {

        // Uses the existing connection only, and returns false when there is none.
        return cmmThread != null ? cmmThread.sendData(data) : false;
    }

    /**
     * Opens a new connection to ip and port, and sends data as its first message.
     */
    public void sendData(String ip, int port, byte[] data) {
        Log.i("www", "sendData  ..." + ip + "  " + port);
        if (cmmThread != null) {
            // Any earlier connection is cut first, so only one CommunicationThread is ever held.
            CutCommunication();
            Log.i("www", "cmmThread!=null  ...");
        }
        Log.i("www", "cmmThread.start()  ...");
        cmmThread = new CommunicationThread(ip, port);
        // The data is queued and the listener set before start, so the thread has both as soon as
        // it begins running.
        cmmThread.addQueuedata(data);
        cmmThread.setOnCommunicationThreadListener(mOnCommunicationThreadListener);
        cmmThread.setComnConntent(true);
        cmmThread.start();

        //确保班级在线观察线程在运行
        if (mClassOffLineListenThread == null) {
            Log.i("aaa", "a-2 开启班级在线观察线程");
            mClassOffLineListenThread = new ClassOffLineListenThread();
            mClassOffLineListenThread.setRunning(true);
            mClassOffLineListenThread.setOnClassOffLineThreadListener(mOnClassOffLineThreadListener);
            mClassOffLineListenThread.start();
        } else {
            try {
                if (!mClassOffLineListenThread.isAlive()) {
                    mClassOffLineListenThread = null;
                    mClassOffLineListenThread = new ClassOffLineListenThread();
                    mClassOffLineListenThread.setRunning(true);
                    mClassOffLineListenThread.setOnClassOffLineThreadListener(mOnClassOffLineThreadListener);
                    mClassOffLineListenThread.start();
                }
            } catch (Exception e) {
            }
            Log.i("aaa", "a-2 esle 班级观察线程已开启，不需要再次开启");
        }
    }

    /**
     * Sends over the current connection if one exists, and logs how long the send call took.
     */
    public void uploadimg(byte[] data) {
        long starttime = System.currentTimeMillis();

        if (cmmThread != null) {
            cmmThread.sendData(data);
        }

        Log.i("error", "time outime" + (System.currentTimeMillis() - starttime));

        //发送消息，dismiss Dailog
        Bundle mBundle = new Bundle();
        mBundle.putString("msg", "finish");
        EventBus.getDefault().post(mBundle);
    }

    /**
     * Unlike closeCmmSocket, this also drops the thread reference, so later sendData(byte[]) calls
     * return false until a new connection opens.
     */
    public void CutCommunication() {
        //关闭socket及心跳维持线程
        if (cmmThread != null) {
            cmmThread.cutCommunication();
            cmmThread = null;
        }
    }

    /**
     * pc的传递数据都处理在这个方法里
     */
    private void resolveTeacherCommand(RecvData recvdata) {
        // Two parse routes are used below. gson parses the JsonObject directly, and gs parses its
        // string form.
        Gson gson = new Gson();
        JsonObject commandcontent = recvdata.getCommandContent();
        Gson gs = new Gson();
        Log.i("mmm", "recvdata.getCommandHeader()：  " + recvdata.getCommandHeader());
        // Dispatches on the message header. Headers with no case here are ignored.
        switch (recvdata.getCommandHeader()) {
            //pc通知手机被控指令
            case RecvType.RemoteControlFailNotify:
                // Being refused control ends the session the same way as a lost connection does.
                quitClassAuto();
                ToastUtil.ShortToast("控制失败，PC已被他人控制");
                break;
            case 2: //获取大文件监听端口及直播参数
                Log.i("sss", commandcontent.toString());
                // Jackson is tried first and Gson only if it throws. If both throw, no port or
                // live settings are stored, but onRecordLocalIp is still called.
                ObjectMapper mappertemp = new ObjectMapper();
                BigFileListenPort bigFileListenPort;
                try {
                    bigFileListenPort = mappertemp.readValue(commandcontent.toString(), BigFileListenPort.class);
                    int port = bigFileListenPort.getBigFileListenPort();
                    PreferencesUtil.setIntData(this, "bigFileListenPort", port);
                    PreferencesUtil.setStringData(this, "bigFileLiveStreamName", bigFileListenPort.getLiveStreamName());
                    PreferencesUtil.setStringData(this, "bigFileLiveServerPort", bigFileListenPort.getLiveServerPort());
                    PreferencesUtil.setStringData(this, "bigFileLiveApplicationName", bigFileListenPort.getLiveApplicationName());
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        bigFileListenPort = gs.fromJson(commandcontent.toString(), BigFileListenPort.class);
                        int port = bigFileListenPort.getBigFileListenPort();
                        PreferencesUtil.setIntData(this, "bigFileListenPort", port);
                        PreferencesUtil.setStringData(this, "bigFileLiveStreamName", bigFileListenPort.getLiveStreamName());
                        PreferencesUtil.setStringData(this, "bigFileLiveServerPort", bigFileListenPort.getLiveServerPort());
                        PreferencesUtil.setStringData(this, "bigFileLiveApplicationName", bigFileListenPort.getLiveApplicationName());
                    } catch (Exception e2) {
                    }
                }
                if (mTeacherControlActivityListener != null) {
                    mTeacherControlActivityListener.onRecordLocalIp();
                }
                break;
            case RecvType.StartLocalControlNotify:
                //提示PC已开启本地控制
                ToastUtil.showOnlyOnceMessage("PC被控制，手机请勿同时操作");
                if (localControlNotifyListener != null) {
                    localControlNotifyListener.finishActivity();
                }
                // The "close" Bundle goes to EventBus subscribers, along with the activity finish
                // above.
                Bundle msg = new Bundle();
                msg.putString("msg", "close");
                EventBus.getDefault().post(msg);
                break;
            case RecvType.CurrentClassActivity:
                LogUtil.lsw("sendData ...   { 互斥命令接收" + commandcontent.toString());
                // The parsed MutualBean is kept in a field as well as posted.
                mutualBean = gs.fromJson(commandcontent.toString(), MutualBean.class);
                LogUtil.lsw(mutualBean.toString());
                EventBus.getDefault().post(mutualBean);
                break;
            //pc返回学生列表
            case RecvType.StudentListInfo:
                Log.i("mmm", "commandcontent：" + commandcontent.toString());
                // The whole student list is replaced. getSNameById uses it later to turn a picked
                // id into a name.
                ClassDetail classDetail = gson.fromJson(commandcontent, ClassDetail.class);
                Log.i("mmm", "gson：" + classDetail.getClassDetailedInfo().getStudentList().size() + "   " + classDetail.toString());
                studentList = classDetail.getClassDetailedInfo().getStudentList();
                Log.i("mmm", "studentList：" + studentList.toString());
                break;
            case RecvType.PicAndVideo:
                Log.i("ttt", "7   commandcontent：" + commandcontent.toString());
                PicAndVideo picvideo = gson.fromJson(commandcontent, PicAndVideo.class);
                Log.i("ttt", "picvideo  " + picvideo.getDesignItemModel().size() + picvideo.toString());
                if (mTeacherControlActivityListener != null) {
                    mTeacherControlActivityListener.onRevPicAndVideo(picvideo.getDesignItemModel());
                }
                break;
            case RecvType.ImportPPT:
                ImportPPT importPPT = gs.fromJson(commandcontent.toString(), ImportPPT.class);
                Log.i("ttt", importPPT.toString() + "    isRunning " + importPPT.getIsPPTImporting());
                if (mTeacherControlActivityListener != null) {
                    mTeacherControlActivityListener.onRevIsImportPPT(importPPT.getIsPPTImporting());
                }
                break;
            case RecvType.UpdateBoardNotify:
                try {
                    if (mTeacherControlActivityListener != null) {
                        Board board;
                        // Same Jackson-then-Gson fallback as the port message. Any throw inside
                        // this case is caught by the outer try and only printed.
                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            board = mapper.readValue(commandcontent.toString(), Board.class);
                        } catch (Exception e) {
                            board = gs.fromJson(commandcontent.toString(), Board.class);
                        }
                        // When both indices are -1 the method returns at once and nothing is sent
                        // to the listener.
                        if (board.getCurrentBoardIndex() == board.getPreviousBoardIndex() && board.getPreviousBoardIndex() == -1)
                            return;
                        Log.i("hhh", System.currentTimeMillis() + "   board .......   " + board.toString());
                        // Add or modify entries mean board content changed. Deletes are handled
                        // next, and a plain page change is handled only when all three lists are
                        // empty.
                        if (board.getAddList().size() > 0 || board.getModifyList().size() > 0) {

                            //长时间上传白板loading...
                            if (board.getAddList().size() > 0 && board.getBoardCount() > 0) {
                                Log.i("hhh", "add board.getAddList().size()  add.......   " + board.getAddList().get(0).index);
                                // Progress is a whole percent from the first added index. For
                                // example, index 3 of 8 boards gives 3*100/8 = 37. The boardCount
                                // > 0 check keeps the division from hitting zero.
                                mTeacherControlActivityListener.loading_gress((board.getAddList().get(0).index * 100) / board.getBoardCount());
                                Log.i("hhh", board.getAddList().get(0).index + " " + bitmapListSize + " " + board.getBoardCount());
                            }
                            if (board.getModifyList().size() > 0) {
                                Log.i("hhh", System.currentTimeMillis() + "Modify ....... " + board.getModifyList().get(0).index);
                            }
                            mTeacherControlActivityListener.onRecevieBoardData(board);
                        }
                        if (board.getDeleteIdList().size() > 0) {
                            mTeacherControlActivityListener.onDelBoard(board);
                            Log.i("ttt", "del board.......   " + board.getDeleteIdList());
                        }
                        if (board.getAddList().size() > 0 || board.getModifyList().size() > 0 || board.getDeleteIdList().size() > 0) {
                        } else {
                            Log.i("hhh", System.currentTimeMillis() + "Current board.......   " + board.getCurrentBoardIndex() + "    " + board.getCurrentBoardId());
                            //当前页码为-1时不更新页码
                            if (board.getCurrentBoardIndex() != -1) {
                                mTeacherControlActivityListener.onBoardIndex(board.getCurrentBoardIndex(), board.getCurrentBoardId());
                            }
                        }
                    } else {
                        Log.i("ggg", " mTeacherControlActivityListener ==null   ");
                        ToastUtil.ShortToast("error...002");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 11:
                if (mTeacherControlActivityListener != null) {
                    // Drives the same loading_gress callback to 100, which the board-add case
                    // above feeds with partial percentages.
                    mTeacherControlActivityListener.loading_gress(100);
                }
                break;
            //作品接收
            case RecvType.StudentWritingStatusNotify:
                Log.v("tqs", "接收到PC端回传的作品观摩数据:" + commandcontent.toString());
                WorksInfo worksInfo = gs.fromJson(commandcontent.toString(), WorksInfo.class);
                EventBus.getDefault().post(worksInfo);
                break;
            case RecvType.WrittingStudentNotify: // 提交作品接收通知
                LogUtil.lsw("已提交作品学生集合接收成功");
                CommandBean commandBean = gs.fromJson(commandcontent.toString(), CommandBean.class);
                if (commandBean != null) {
                    EventBus.getDefault().post(commandBean);
                }
                break;
            case RecvType.StudentMonitor: // 学生演示发起
                LogUtil.lsw("学生演示通知");
                StudentMonNotify monNotify = new StudentMonNotify("true");
                try {
                    // Sleeps the thread that delivered the message for half a second before
                    // posting the demo notice.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(monNotify);
                break;
            case RecvType.LockStudentScreenNotify: // 锁定
                LogUtil.lsw("service中 锁定学生屏幕通知");
                EventBus.getDefault().post(new LockMsg("lock"));
                break;
            case RecvType.UnlockStudentScreenNotify: // 解锁
                LogUtil.lsw("service中 解锁学生屏幕通知");
                EventBus.getDefault().post(new LockMsg("unlock"));
                break;
            case RecvType.PickedPersonNotify:
                SelectedStudentId sid = gs.fromJson(commandcontent.toString(), SelectedStudentId.class);
                // Gives an empty name if the id is not in the last received student list.
                String name = getSNameById(sid.getSelectedStudentId());
                Bundle bundle = new Bundle();
                bundle.putString("chooseName", name);
                EventBus.getDefault().post(bundle);
                break;
            // These header values share one handler that posts a ReplayNotifyMessage with "0".
            case 31:
            case 121:
            case 131:
            case 141:
            case 151:
            case 161:
            case 162:
                LogUtil.lsw("162命令收到");
                ReplayNotifyMessage replayNotifyMessage = new ReplayNotifyMessage("0");
                EventBus.getDefault().post(replayNotifyMessage);
                break;
            // 【PPT控制】
            case RecvType.NotifyPPTInfo:
                Log.i("eee", "PPT控制  " + commandcontent.toString());
                final PptInfo pptInfo = gs.fromJson(commandcontent.toString(), PptInfo.class);
                if (pptInfo != null) {
                    EventBus.getDefault().post(pptInfo);
                }
                break;
            case RecvType.GroupAwardsNotify://评分模块
                String groupAwardString = commandcontent.toString();
                Log.d(TAG, "GroupAwardsNotify received!=======>" + groupAwardString);
                if (mScoreChangeCallBack != null) {
                    // Forwards the raw JSON string, so the scoring screen parses it itself.
                    mScoreChangeCallBack.setScoring(groupAwardString);
                }
                break;
            case RecvType.NotifyStudentAnswer:   //互动答题模块
                Log.i("eee", "学生答题  " + commandcontent.toString());
                final StudentAnswer studentAnswer = gs.fromJson(commandcontent.toString(), StudentAnswer.class);
                if (studentAnswer != null) {
                    EventBus.getDefault().post(studentAnswer);
                }
                break;
            case 163: //互动答题设置通知
                LogUtil.lsw("进入互动答题接收通知");
                SettingAnswerBean answerBean = gs.fromJson(commandcontent.toString(), SettingAnswerBean.class);
                if (answerBean != null) {
                    int answerType = answerBean.getAnswerType();
                    int answerTimes = answerBean.getAnswerTimes();
                    LogUtil.lsw("service中的答题类型" + answerType + "答题次数" + answerTimes);
                    EventBus.getDefault().post(answerBean);
                }

                break;
            //60计时器复位模块
            case RecvType.NotifyStopTiming:
                EventTimer eventTimer = new EventTimer();
                // EventTimer is posted with stop set to true.
                eventTimer.stop = true;
                EventBus.getDefault().post(eventTimer);
                break;
            default:
                break;
        }
    }

    /**
     * Linear search by id. It returns the first match, or "" when none matches or no list has
     * arrived yet.
     */
    private String getSNameById(String sId) {
        for (studentList student : studentList) {
            if (sId.equals(student.getsId())) {
                return student.getsName();
            }
        }
        return "";
    }

    public Map<String, ClassInfo> getClassCacheMap() {
        // Gives an empty map once stopAllNetListenThread has set the heartbeat thread to null.
        ClassHeartBeatThread heartBeatThread = mClassHeartBeatThread;
        // A fresh empty map comes back while no heartbeat thread exists, so callers never get
        // null.
        return heartBeatThread != null ? heartBeatThread.getClassCacheMap() : new HashMap<String, ClassInfo>();
    }

    /**
     * Pushes the heartbeat thread's current class map to the main activity listener, if one is
     * set.
     */
    private void updateTeacherInfo() {
        Log.d("aaa", "updateTeacherInfo mainActivityListener=" + mainActivityListener + " classinfotemp=" + "");
        if (mainActivityListener != null) {
            Map<String, ClassInfo> mClassCacheMap = getClassCacheMap();
            mainActivityListener.onReceiveTeacherInfo(mClassCacheMap);
        }
    }

    public void startAllNetListenThread() {
        // Only one heartbeat thread is kept. A new one is built only after stopAllNetListenThread
        // has nulled the field.
        if (mClassHeartBeatThread == null) {
            mClassHeartBeatThread = new ClassHeartBeatThread(netManagerService);
            mClassHeartBeatThread.start();
        } else {
            Log.i("aaa", "a-2 esle 班级心跳线程已开启，不需要再次开启");
        }

        if (mClassOffLineListenThread == null) {
            Log.i("aaa", "a-2 开启班级在线观察线程");
            mClassOffLineListenThread = new ClassOffLineListenThread();
            mClassOffLineListenThread.setRunning(true);
            mClassOffLineListenThread.setOnClassOffLineThreadListener(mOnClassOffLineThreadListener);
            mClassOffLineListenThread.start();
        } else {
            try {
                if (!mClassOffLineListenThread.isAlive()) {
                    mClassOffLineListenThread = null;
                    mClassOffLineListenThread = new ClassOffLineListenThread();
                    mClassOffLineListenThread.setRunning(true);
                    mClassOffLineListenThread.setOnClassOffLineThreadListener(mOnClassOffLineThreadListener);
                    mClassOffLineListenThread.start();
                }
            } catch (Exception e) {
            }
            Log.i("aaa", "a-2 esle 班级观察线程已开启，不需要再次开启");
        }
    }

    /**
     * The order is: clear the running flags, interrupt both threads, clear and report the class
     * cache, drop the heartbeat reference, then cut the PC connection. The threads can check the
     * flag, so setting it before interrupting lets their loops exit.
     */
    public void stopAllNetListenThread() {
        LogUtil.v("b 关闭网络监听");
        if (mClassHeartBeatThread != null) {
            mClassHeartBeatThread.setRunning(false);
        }
        if (mClassOffLineListenThread != null) {
            mClassOffLineListenThread.setRunning(false);
        }

        if (mClassHeartBeatThread != null) {
            LogUtil.v("b-1 停止班级心跳组播监听");
            mClassHeartBeatThread.interrupt();
        } else {
            LogUtil.v("b-1 班级心跳线程已停止，不需要再次停止");
        }
        // Cleared each time the threads stop.
        classinfotemp = "";
        if (mClassOffLineListenThread != null) {
            Log.i(TAG, "b-2 停止班级在线观察线程");
            mClassOffLineListenThread.interrupt();
            mClassOffLineListenThread = null;
            // The cache is cleared and reported only when an offline-listen thread existed. With
            // no such thread, the main listener gets no update here.
            if (mClassHeartBeatThread != null) {
                mClassHeartBeatThread.releaseClassCacheMap();
            }
            // 更新所有cache班级信息
            if (mainActivityListener != null) {
                mainActivityListener.onReceiveTeacherInfo(getClassCacheMap());
            }
        }
        // 清空并通知班级缓存之后再释放心跳线程（getClassCacheMap 需要它）
        mClassHeartBeatThread = null;

        CutCommunication();
    }

    /**
     * Has the communication thread verify its link. It is used by the offline-listen thread's
     * onCheckConnected callback.
     */
    private void checkConnected() {
        if (cmmThread != null) {
            cmmThread.checkConnected();
        }
    }

    // *****************************
    // 关闭所有连接通道的资源
    // 手机主动关闭程序
    // 手机被动退出班级
    // **********************************
    public void quitClassAuto() {
        Log.i(TAG, "quitClassAuto");
        // The socket is cut before the listeners are told, so their quit handling runs with no
        // connection held.
        CutCommunication();
        if (mTeacherControlActivityListener != null) {
            mTeacherControlActivityListener.quitClass();
        }
        if (mBaseQuitClassListener != null) {
            mBaseQuitClassListener.baseQuitClass();
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.lsw("NetManagerService onDestroy");
        // Unregistered before the threads stop, so no EventBus event reaches the service while it
        // shuts down.
        EventBus.getDefault().unregister(this);
        if (mNetChangeReceiver != null) {
            unregisterReceiver(mNetChangeReceiver);
        }
        // Same capture-then-release order as onNetOff, because stopAllNetListenThread nulls the
        // field.
        ClassHeartBeatThread heartBeatThread = mClassHeartBeatThread;
        stopAllNetListenThread();
        if (heartBeatThread != null) {
            heartBeatThread.releaseClassHeartBeat();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * EventBus calls this on the main thread for every posted Bundle. getInt returns 0 when "size"
     * is absent, and bitmapListSize is read only by a log line in the board case.
     */
    public void onEventMainThread(Bundle bundle) {

		/*
         * 白板有多少张，即上传幻灯片有多少张，bitmap就有多少个
		 */
        if (bundle != null) {
            LogUtil.lsw("接收消息");
            int size = bundle.getInt("size");
            LogUtil.lsw("数量 = " + size);
            bitmapListSize = size;
        }
    }

    /**
     * 判断PC端软件版本是否高于本地基准版本1.7.0
     */
    public boolean isAppDESVersion() {
        try {
            // Any throw here, such as with no current class, is swallowed, and the PCVersion from
            // the last successful read is used.
            Log.i("xxx", "version。。。" + currentClassInfo.getTeacherSoftwareVersion());
            PCVersion = currentClassInfo.getTeacherSoftwareVersion();
        } catch (Exception e) {
        }
        String localVersion = "1.7.0";
        // A PC version equal to "1.7.0" gives false. Otherwise segments are compared as integers
        // up to the shorter length. For example, "1.8.2" wins at the second segment (8 > 7) and
        // gives true, while "1.6.9" gives false.
        if (PCVersion != null && !localVersion.equals(PCVersion)) {
            String[] localArray = localVersion.split("\\.");
            String[] onlineArray = PCVersion.split("\\.");
            int length;
            if (localArray.length < onlineArray.length) {
                length = localArray.length;
            } else {
                length = onlineArray.length;
            }
            for (int i = 0; i < length; i++) {
                // Integer.parseInt throws on a non-numeric segment, and this loop is outside the
                // try, so the caller gets the exception.
                if (Integer.parseInt(onlineArray[i]) > Integer.parseInt(localArray[i])) {
                    return true;
                } else if (Integer.parseInt(onlineArray[i]) < Integer.parseInt(localArray[i])) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 用于某些功能版本比较时使用，true==desVersion>PCVersion,false==desVersion<=PCVersion
     */
    public static boolean compareVersionOver(String desVersion) {
        // Gives false while no PC version is known or when the two strings are equal.
        if (PCVersion != null && !desVersion.equals(PCVersion)) {
            // Segments are compared as integers, with a missing segment counting as 0. So
            // "1.10.0" against a PC at "1.9.3" gives true, and "1.7.0" against "1.7" gives false.
            String[] desArray = desVersion.split("\\.");
            String[] pcArray = PCVersion.split("\\.");
            int length = Math.max(desArray.length, pcArray.length);
            for (int i = 0; i < length; i++) {
                int des = i < desArray.length ? Integer.parseInt(desArray[i]) : 0;
                int pc = i < pcArray.length ? Integer.parseInt(pcArray[i]) : 0;
                if (des != pc)
                    return des > pc;
            }
        }
        return false;
    }

    /**
     * 判断是否强制升级，是的话返回true
     */
    public boolean isForceUpdate(String PCVersion) {
        // Compares the first three characters of each version as decimals. For example, phone
        // "1.5.x" and PC "1.8.x" give 1.8 - 1.5 = 0.3, which is above 0.2, so the upgrade prompt
        // is shown and true is returned. Any parse or package-lookup error returns false.
        try {
            String pkName = this.getPackageName();
            double phoneversion;
            phoneversion = Double.parseDouble(this.getPackageManager().getPackageInfo(pkName, 0).versionName.substring(0, 3));
            double pcversion = Double.parseDouble(PCVersion.substring(0, 3));
            Log.i("ttt", phoneversion + "  " + pcversion);
            if ((pcversion - phoneversion) > 0.2) {
                ForceUpdate.getInstance(this.getApplicationContext()).upDateDsp("您当前使用的版本过低请您升级后再使用");
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public void setCurrentClassInfo(ClassInfo currentClassInfo) {
        // Assigned first because isAppDESVersion reads the field. The argument must be non-null,
        // since getClassIp is called on it.
        this.currentClassInfo = currentClassInfo;
        isOverMakeSecret = isAppDESVersion();
        // The global copy is what getCurrentClassInfo falls back to when this field is null.
        GlobalApplication.setCurrentClassInfo(currentClassInfo);
        GlobalApplication.setIp(currentClassInfo.getClassIp());
        Log.i("wbt", currentClassInfo.getTeacherSoftwareVersion() + "  isOverMakeSecret " + isOverMakeSecret);
        isForceUpdate(currentClassInfo.getTeacherSoftwareVersion());
    }

    public ClassInfo getCurrentClassInfo() {
        // Falls back to the application-wide copy that setCurrentClassInfo writes, and caches it
        // in the field.
        if (currentClassInfo == null) {
            currentClassInfo = GlobalApplication.getCurrentClassInfo();
        }
        return currentClassInfo;
    }

    public List<studentList> getStudentLists() {
        return studentList;
    }

    /**
     * Closes the socket but keeps the thread reference. Unlike CutCommunication, sendData(byte[])
     * still forwards to that thread afterwards.
     */
    public void closeCmmSocket() {
        if (cmmThread != null) {
            cmmThread.closeSocket();
        }
    }
}

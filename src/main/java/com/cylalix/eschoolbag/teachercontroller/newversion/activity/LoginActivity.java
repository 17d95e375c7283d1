/*
 * Shows the classrooms this device has logged into before and lets the user pick one to control.
 * onCreate builds the service listener and registers a connectivity receiver. init runs from
 * onResume when Wi-Fi is enabled, or from the receiver on the first Wi-Fi connect, and binds
 * NetManagerService. The service hands back a map of classes, and its callbacks post message codes
 * to mHandler, which rebuilds the lists on the main thread. Tapping a class copies its address and
 * ports into fields and GlobalApplication. It then fires the status callback, which opens
 * TeacherControllerActivity while the activity is in the foreground.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylalix.eschoolbag.teachercontroller.GlobalApplication;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.activity.ConnectHelpActivity;
import com.cylalix.eschoolbag.teachercontroller.adapter.TeacherGridAdapter;
import com.cylalix.eschoolbag.teachercontroller.service.NetManagerService;
import com.cylalix.eschoolbag.teachercontroller.service.listener.MainActivityListener;
import com.cylalix.eschoolbag.teachercontroller.util.ClassInfo;
import com.cylalix.eschoolbag.teachercontroller.util.DensityUtil;
import com.cylalix.eschoolbag.teachercontroller.util.DialogUtil;
import com.cylalix.eschoolbag.teachercontroller.util.FileUtil;
import com.cylalix.eschoolbag.teachercontroller.util.NetUtil;
import com.cylalix.eschoolbag.teachercontroller.util.PreferencesUtil;
import com.zbar.lib.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

public class LoginActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    /**
     * Set in onCreate and cleared in onDestroy, so other code can reach the live instance through
     * this static field.
     */
    public static LoginActivity mActivity = null;
    private NetWorkChangeBroadcastReceiver mReceiver;
    private ListView lvClass;
    private String toJoinClassID;
    private Toast toast;
    private NetManagerService mService;
    /**
     * Keyed by class ID, because onItemClick looks entries up with getClassID. It is replaced by
     * onServiceConnected and by each onReceiveTeacherInfo callback.
     */
    private Map<String, ClassInfo> maps;
    private String mteacherIp;
    private int mteacherPort;
    private String mteacherName;
    private ProgressDialog mProgressDialog;
    private View viewBack;
    private TeacherGridAdapter mClassAdapter;
    /**
     * Holds every class in maps, in the map's iteration order. It is also the lock object for the
     * rebuild in updateTeacherInfo.
     */
    private ArrayList<ClassInfo> currentInfos = new ArrayList<ClassInfo>();
    /**
     * Holds the subset of classes that have a stored last login time, newest first. The adapter
     * holds this same list, so it is cleared and refilled in place rather than reassigned.
     */
    private ArrayList<ClassInfo> localInfos = new ArrayList<ClassInfo>();
    private TextView mHint;
    private Timer mTimer;
    private View llClass;
    /**
     * Cleared in onPause, so a status callback arriving while the screen is hidden does not start
     * the controller screen.
     */
    private boolean showMessageFlag = true;
    /**
     * Set once init has run. It stops the receiver from calling init again, and it gates
     * unbindService in onDestroy.
     */
    private boolean hasInit = false;
    public boolean hasWifi = true;
    /**
     * True only between onResume and onPause. updateTeacherInfo always rebuilds the lists but
     * refreshes the views only while this is true.
     */
    public boolean isNeedUpdate = false;
    /**
     * Created on the main thread, so the listener callbacks reach the views through message codes
     * instead of touching them directly.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 0 comes from onReceiveTeacherInfo. An empty or null map swaps the list for
                // the hint text.
                case 0:
                    if (maps != null && maps.size() > 0) {
                        updateTeacherInfo();
                    } else {
                        log("当前没有老师在线~");
                        setWifiHint();
                    }
                    break;
                // Code 1 comes from onServiceConnected. An empty map leaves the views unchanged.
                case 1:
                    if (maps != null && maps.size() > 0) {
                        updateTeacherInfo();
                    }
                    break;
                // Code 2 comes from onReceivedStatus. The extras are the endpoint fields that
                // onItemClick filled in.
                case 2:
                    log("msg.what  " + msg.what);
                    Intent intent = new Intent(LoginActivity.this, TeacherControllerActivity.class);
                    intent.putExtra("teacherIp", mteacherIp);
                    intent.putExtra("teacherPort", mteacherPort);
                    intent.putExtra("teacherName", mteacherName);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    private MainActivityListener mMainActivityListener;// 回调接口
    private TextView tvTitle;
    private ImageView ivHelp;
    private TextView tvNearbyClass;
    private View llTitle;
    private Button btnScan;
    private ImageView ivScan;

    /**
     * Both branches hide the list and show the hint; only the hint text depends on hasWifi.
     */
    public void setWifiHint() {
        if (hasWifi) {
            mHint.setText("正在搜索附近的班级");
            mHint.setVisibility(View.VISIBLE);
            lvClass.setVisibility(View.GONE);
            llClass.setVisibility(View.INVISIBLE);
        } else {
            lvClass.setVisibility(View.GONE);
            llClass.setVisibility(View.INVISIBLE);
            mHint.setText("WI-FI未连接,请检查网络设置");
            Log.i("eee", "  WI-FI未连接,请检查网络设置 ");
            mHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the service's listener threads, which onRestart starts again. A failure is printed and
     * otherwise ignored.
     */
    public void quitClassRoom() {
        if (mService != null) {
            try {
                mService.stopAllNetListenThread();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mActivity = this;
        // The listener is built here, so it already exists when init compares it or
        // onServiceConnected registers it.
        initConnnection();
        viewBack = findViewById(R.id.left_back);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quitApp();
            }
        });
        mHint = (TextView) findViewById(R.id.main_hint);
        llClass = findViewById(R.id.ll_classrooms);
        lvClass = (ListView) findViewById(R.id.lv_classrooms);

        NetUtil.setMulticastEnable(this);
        // 注册广播接收者
        mReceiver = new NetWorkChangeBroadcastReceiver();
        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(mReceiver, mFilter);


        tvNearbyClass = (TextView) findViewById(R.id.tv_login_classroom);
        tvNearbyClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, NearbyClassroomActivity.class);
                startActivity(intent);
            }
        });

        llTitle = findViewById(R.id.ll_title);
        LinearLayout.LayoutParams lpTitle = (LinearLayout.LayoutParams) llTitle.getLayoutParams();
        lpTitle.topMargin = DensityUtil.getScaleH(mInstance, 14);
        llTitle.setLayoutParams(lpTitle);
        tvTitle = (TextView) findViewById(R.id.tv_login_title);

        btnScan = (Button) findViewById(R.id.iv_login_scan);
        LinearLayout.LayoutParams lpBtnScan = (LinearLayout.LayoutParams) btnScan.getLayoutParams();
        // Width and height both use getScaleW, so the button keeps its proportions; the top margin
        // scales with getScaleH.
        lpBtnScan.width = DensityUtil.getScaleW(mInstance, 360);
        lpBtnScan.height = DensityUtil.getScaleW(mInstance, 72);
        lpBtnScan.topMargin = DensityUtil.getScaleH(mInstance, 60);
        btnScan.setLayoutParams(lpBtnScan);
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });

        ivScan = (ImageView) findViewById(R.id.iv_scan_icon);
        LinearLayout.LayoutParams lpIvScan = (LinearLayout.LayoutParams) ivScan.getLayoutParams();
        // Both sides use the same scaled width, so the icon stays square.
        lpIvScan.width = DensityUtil.getScaleW(mInstance, 154);
        lpIvScan.height = DensityUtil.getScaleW(mInstance, 154);
        lpIvScan.topMargin = DensityUtil.getScaleH(mInstance, 140);
        ivScan.setLayoutParams(lpIvScan);
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startScan();
            }
        });

        ivHelp = (ImageView) findViewById(R.id.iv_login_help);
        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mInstance, ConnectHelpActivity.class));
            }
        });
    }

    /**
     * Equals the 0x65 case in the two permission callbacks below.
     */
    public static final int PERMISSION_REQUESTCODE_CAMERA = 0x65;


    /**
     * The result arrives in onRequestPermissionsSuccess or onRequestPermissionsFailed under
     * PERMISSION_REQUESTCODE_CAMERA.
     */
    private void startScan() {
        checkPermissions(PERMISSION_REQUESTCODE_CAMERA, permissions_camera);
    }

    final String[] permissions_camera = new String[]{Manifest.permission.CAMERA};

    @Override
    protected void onRequestPermissionsSuccess(boolean request, int requestCode) {
        switch (requestCode) {
            case 0x65:
                startActivity(new Intent(mInstance, CaptureActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestPermissionsFailed(int requestCode, int[] grantResults) {
        // A denied camera request shows a long toast and does not open the scanner.
        switch (requestCode) {
            case 0x65:
                Toast.makeText(this, "无法打开,请查看是否打开摄像头权限", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    private long currentTime = 0;

    /**
     * 绑定网络服务并初始化班级列表
     */
    private void init() {
        // If the service is already bound, the listener is registered again whenever the service
        // holds a different one.
        if (mService != null) {
            if (!mMainActivityListener.equals(mService.mainActivityListener)) {
                log("init setOnMainActivityListener");

                mService.setOnMainActivityListener(mMainActivityListener);
            }
        }
        log("onResume init");
        // Each call makes a new ProgressDialog and a new bind request; onServiceConnected then
        // pulls the class map again.
        mProgressDialog = new ProgressDialog(this);
        bindService(new Intent(this, NetManagerService.class), mConnection, BIND_AUTO_CREATE);
        if (localInfos != null && localInfos.size() > 0) {
            lvClass.setVisibility(View.VISIBLE);
            llClass.setVisibility(View.VISIBLE);
        } else {
            llClass.setVisibility(View.INVISIBLE);
        }
        mHint.setVisibility(View.GONE);
        // The adapter wraps localInfos itself, so updateTeacherInfo only has to mutate the list
        // and call notifyDataSetChanged.
        mClassAdapter = new TeacherGridAdapter(this, localInfos);
        lvClass.setAdapter(mClassAdapter);
        lvClass.setOnItemClickListener(this);
        setMonitorHighLight();

        hasInit = true;
        log("onResume init end");
    }

    private void initConnnection() {
        mMainActivityListener = new MainActivityListener() {

            @Override
            public void onReceivedStatus(String content) {
                log("onReceivedStatus");
                // While paused no message is posted, so the controller screen is not opened.
                if (showMessageFlag)
                    mHandler.sendEmptyMessage(2);
            }

            @Override
            public void onReceiveTeacherInfo(Map<String, ClassInfo> classCacheMap) {
                log("onReceiveTeacherInfo");
                // Keeps the service's map as given and rebuilds the lists from it on the main
                // thread.
                maps = classCacheMap;
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onReceivedNetStatus(int code) {
                log("onReceivedNetStatus=" + code);
            }

            @Override
            public void onReceiveWifiState(int stateCode) {

            }

            @Override
            public void quitclass() {
                quitClassRoom();

            }
        };
    }

    /**
     * Example: maps holds A (last login 500), B (none) and C (900), iterated A, B, C. currentInfos
     * becomes [A, B, C]. A goes into the empty localInfos, and B is skipped. C beats 500, so it is
     * inserted at 0, giving [C, A]. Because the test is a strict greater-than, an equal time goes
     * after the existing entry.
     */
    public void updateTeacherInfo() {
        log("updateTeacherInfo");
        synchronized (currentInfos) {
            currentInfos.clear();
            localInfos.clear();
            for (String key : maps.keySet()) {
                currentInfos.add(maps.get(key));
                // The stored login time is read under the class IP. A value of 0 or less leaves
                // the class out of localInfos.
                long lastlogintime = PreferencesUtil.getLongData(mInstance, maps.get(key).getClassIp());
                log("updateTeacherInfo maps.get(key).getClassIp()=" + maps.get(key).getClassIp() + " lastlogintime=" + lastlogintime);
                if (lastlogintime > 0) {
                    ClassInfo localClass = maps.get(key);
                    // The time is written onto the ClassInfo object from maps itself, so the
                    // service's map entry carries it too.
                    localClass.setLastLoginTime(lastlogintime);
                    if (localInfos.size() > 0) {
                        // 按最近登录时间降序插入
                        boolean inserted = false;
                        int len = localInfos.size();
                        for (int i = 0; i < len; i++) {
                            if (lastlogintime > localInfos.get(i).getLastLoginTime()) {
                                localInfos.add(i, localClass);
                                inserted = true;
                                break;
                            }
                        }
                        if (!inserted) {
                            localInfos.add(localClass);
                        }
                    } else {
                        localInfos.add(localClass);
                    }
                }
            }
        }
        // The lists are rebuilt even while paused; only the adapter and view refresh wait for
        // onResume.
        if (isNeedUpdate) {
            log(currentInfos.size() + "教室端在线数量");
            mClassAdapter.notifyDataSetChanged();
            if (localInfos.size() > 0) {
                mHint.setVisibility(View.GONE);
                lvClass.setVisibility(View.VISIBLE);
                llClass.setVisibility(View.VISIBLE);

            } else {
                llClass.setVisibility(View.INVISIBLE);
            }
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the bound service returns its LocalBinder, as a service in the same
            // process does.
            NetManagerService.LocalBinder binder = (NetManagerService.LocalBinder) service;
            mService = binder.getService();
            // 通过实例获取Service中方法。更新集合的数据。
            maps = mService.getClassCacheMap();
            log("maps.size()" + maps.size());
            mHandler.sendEmptyMessage(1);
            // The listener is registered after the initial map is read, so later updates arrive
            // through onReceiveTeacherInfo.
            mService.setOnMainActivityListener(mMainActivityListener);

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // position indexes localInfos, the same list the adapter shows.
            toJoinClassID = localInfos.get(position).getClassID();
            // The endpoint fields change only when the map holds entries and the ID is set;
            // otherwise their earlier values are copied into GlobalApplication below.
            if (maps != null && !maps.isEmpty() && toJoinClassID != null) {
                mteacherIp = maps.get(toJoinClassID).getClassIp();
                mteacherPort = maps.get(toJoinClassID).getTernimalHeartBeatListenPort();
                mteacherName = maps.get(toJoinClassID).getClassName();
                GlobalApplication.remoteControllerListenPort = maps.get(toJoinClassID).getRemoteControllerListenPort();
                GlobalApplication.remoteControllerListenPort2 = maps.get(toJoinClassID).getRemoteControllerListenPort2();
                mService.setCurrentClassInfo(maps.get(toJoinClassID));
            }
            GlobalApplication.ip = mteacherIp;
            GlobalApplication.port = mteacherPort;
            // The current class is left first, then the listener's status callback posts code 2,
            // which opens the controller for the chosen class.
            if (mService.mainActivityListener != null) {
                mService.quitClassAuto();
                mService.mainActivityListener.onReceivedStatus("0");
            } else {
                Toast.makeText(this, "error...001", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        log("MainActivity onDestroy");
        // Removes the folder under the base file path when the activity is destroyed.
        FileUtil.DeleteFolder(FileUtil.getBaseFilePath() + File.separator);
        if (mService != null) {
            // stopSelf and stopService run only if a binding ever delivered the service.
            mService.stopSelf();
            stopService(new Intent(this, NetManagerService.class));
        }
        // bindService is called only in init, so unbinding is done only after init has run.
        if (hasInit && mConnection != null) {
            log("unbindService(mConnection)");
            unbindService(mConnection);
        }

        unregisterReceiver(mReceiver);
        try {
            mActivity = null;
        } catch (Exception e) {
        }
    }


    /**
     * 广播接收者，用来监听网络变化
     */
    private class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            log("NetWorkChangeBroadcastReceiver");
            String action = intent.getAction();
            // Any other action is ignored. Only the Wi-Fi network's connected state is checked.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // 系统预留专门用于管理网络的类，帮助我们管理网络
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                    // The first Wi-Fi connect runs init; later connects only refresh the views.
                    if (!hasInit) {
                        init();

                    }

                    hasWifi = true;
                    // Tests localInfos, the classes the list shows.
                    if (localInfos != null && localInfos.size() > 0) {
                        lvClass.setVisibility(View.VISIBLE);
                        llClass.setVisibility(View.VISIBLE);
                        mClassAdapter.notifyDataSetChanged();
                        mHint.setVisibility(View.GONE);

                    } else {

                        log("当前没有老师在线~ 正在搜索附近的班级 ");
                        setWifiHint();

                    }

                } else {
                    // A lost connection sets hasWifi false, and setWifiHint then shows the
                    // not-connected message.
                    hasWifi = false;

                    setWifiHint();
                }
            }
        }
    }

    /**
     * The parameters shadow the fields of the same names. On confirm with isSendStopCommand, a
     * fixed TCP command goes to the given endpoint. The progress dialog closes only if sendTCPAsyc
     * returns true.
     */
    void showDialog(String content, final String mteacherIp, final int mteacherPort, final boolean isSendStopCommand) {
        DialogUtil.showAlertDialog(this, R.string.caution, content, new DialogUtil.onButtonListener() {
            @Override
            public void onPositiveButtonClick() {
                log("确定按钮点击");
                if (isSendStopCommand) {
                    mProgressDialog = new ProgressDialog(LoginActivity.this);
                    mProgressDialog.setMessage("正在结束请稍后");
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                    boolean su = NetUtil.sendTCPAsyc("1$$1$$8$$6868", mteacherIp, mteacherPort);
                    if (su) {
                        mProgressDialog.cancel();
                    }
                }
            }

            @Override
            public void onNegativeButtonClick() {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both flags go false together, which stops controller launches and view refreshes from
        // background callbacks.
        showMessageFlag = false;
        isNeedUpdate = false;
    }

    @Override
    protected void onResume() {
        showMessageFlag = true;
        isNeedUpdate = true;
        WifiManager mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        log("onResume mWifiManager.getWifiState()=" + mWifiManager.getWifiState());
        // The codes are WifiManager's WIFI_STATE_DISABLED (1) and WIFI_STATE_ENABLED (3). Other
        // states leave the screen as it is, and a later connect reaches init through the receiver.
        if (mWifiManager.getWifiState() == 1) {
            mHint.setText("WI-FI未连接,请检查网络设置");
            mHint.setVisibility(View.VISIBLE);
        } else if (mWifiManager.getWifiState() == 3) {
            init();
        }

        super.onResume();
    }

    private boolean isExit;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back quits the app. false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quitApp();
        }
        return false;
    }

    public void quitApp() {
        // The listener threads stop before finish, so none keep running once the activity is gone.
        quitClassRoom();
        finish();
    }

    @Override
    protected void onRestart() {
        // Restarts the listener threads that quitClassRoom stops; with no bound service it does
        // nothing.
        if (mService != null) {
            mService.startAllNetListenThread();
        }
        super.onRestart();
    }

    /**
     * Reuses a single Toast, so a new text replaces the one on screen instead of queueing another.
     */
    public void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}

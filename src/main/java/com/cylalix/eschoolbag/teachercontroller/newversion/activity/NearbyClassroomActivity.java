/*
 * Lists the classrooms that the bound NetManagerService has discovered and lets the teacher join
 * one. Each onResume calls init, which binds the service; once it connects, onServiceConnected
 * takes the service's class cache map into maps, registers a MainActivityListener and posts to
 * mHandler. The handler rebuilds currentInfos from maps and refreshes the list only while
 * showMessageFlag is true, which is between onResume and onPause. Tapping a row copies that
 * class's address and ports into GlobalApplication and the service, then handler message 2 opens
 * TeacherControllerActivity and finishes. A connectivity receiver registered in onCreate and
 * unregistered in onDestroy re-feeds the adapter when Wi-Fi connects.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.activity;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylalix.eschoolbag.teachercontroller.GlobalApplication;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.adapter.NearbyClassAdapter;
import com.cylalix.eschoolbag.teachercontroller.service.NetManagerService;
import com.cylalix.eschoolbag.teachercontroller.service.listener.MainActivityListener;
import com.cylalix.eschoolbag.teachercontroller.util.ClassInfo;
import com.cylalix.eschoolbag.teachercontroller.util.DialogUtil;
import com.cylalix.eschoolbag.teachercontroller.util.FileUtil;
import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;
import com.cylalix.eschoolbag.teachercontroller.util.NetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class NearbyClassroomActivity extends BaseFragmentActivity {
    /**
     * Keyed by class ID and null until the service connects; the service callback replaces it as a
     * whole.
     */
    private Map<String, ClassInfo> maps;
    private ProgressDialog mProgressDialog;
    private NetManagerService mService;
    private TextView tvTitle;
    private View tvLeft;
    private ListView lvClass;
    private NearbyClassAdapter mAdapter;
    private NetWorkChangeBroadcastReceiver mReceiver;
    // 当前WiFi下的教室信息列表
    private ArrayList<ClassInfo> currentInfos = new ArrayList<ClassInfo>();
    /**
     * Set on every tap from the row's ClassInfo and used as the key into maps.
     */
    private String toJoinClassID;
    /**
     * Together with the next two fields, this holds the teacher details from the last successful
     * lookup; they become extras for TeacherControllerActivity.
     */
    private String mteacherIp;
    private String mteacherName;
    private int mteacherPort;
    /**
     * True from onResume until onPause; it gates both adapter refreshes and the join navigation.
     */
    private boolean showMessageFlag = true;
    
    /**
     * Called through the service listener's quitclass callback; it does nothing before the service
     * connects.
     */
    public void quitClassRoom(){
    	if (mService != null)
            mService.stopAllNetListenThread();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_classroom);
        tvLeft = findViewById(R.id.left_back);
        tvTitle = (TextView) findViewById(R.id.center_title);
        lvClass = (ListView) findViewById(R.id.lv_classrooms);

        tvTitle.setText("附近的班级");
        tvLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // Runs once per creation, unlike init, which runs on every resume.
        NetUtil.setMulticastEnable(this);
        mReceiver = new NetWorkChangeBroadcastReceiver();
		IntentFilter mFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION); // 网络变化的广播
		registerReceiver(mReceiver, mFilter);
    }

    /**
     * Runs on each onResume, so every resume creates a new progress dialog and adapter and binds
     * again; the list stays empty until the connection delivers maps.
     */
    private void init() {
        mProgressDialog = new ProgressDialog(NearbyClassroomActivity.this);
        bindService(new Intent(this, NetManagerService.class), mConnection,
                Context.BIND_AUTO_CREATE);

        mAdapter = new NearbyClassAdapter(NearbyClassroomActivity.this);
        mAdapter.setData(currentInfos);
        lvClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                try {
                    // The position indexes currentInfos, the same list handed to the adapter, so
                    // rows and entries line up.
                    toJoinClassID = currentInfos.get(position).getClassID();
                    // Stops with an error toast when no service is bound yet, or when maps has
                    // entries but none for the tapped ID; a null or empty maps passes and the
                    // previous teacher values are reused.
                    if (null == mService || (null != maps && !maps.isEmpty()
                            && null != toJoinClassID && null == maps.get(toJoinClassID))) {
                        Toast.makeText(NearbyClassroomActivity.this, "error...001", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (null != maps && !maps.isEmpty()
                            && null != toJoinClassID) {
                        mteacherIp = maps.get(toJoinClassID).getClassIp();
                        mteacherPort = maps.get(toJoinClassID)
                                .getTernimalHeartBeatListenPort();
                        mteacherName = maps.get(toJoinClassID).getClassName();
                        GlobalApplication.remoteControllerListenPort = maps
                                .get(toJoinClassID).getRemoteControllerListenPort();
                        GlobalApplication.remoteControllerListenPort2 = maps
                                .get(toJoinClassID).getRemoteControllerListenPort2();
                        mService.setCurrentClassInfo(maps.get(toJoinClassID));
                        
                    }
                    // This runs even when the lookup above was skipped, so ip and port may still
                    // hold an earlier tap's values.
                    GlobalApplication.ip = mteacherIp;
                    GlobalApplication.port = mteacherPort;
                    // Joining needs the listener that onServiceConnected registers; without it
                    // only the error toast appears.
                    if (null != mService.mainActivityListener) {
                        mService.quitClassAuto(); // 非主动退出班级

                        // If the activity was paused in the meantime, nothing navigates.
                        if (showMessageFlag) {
                            mHandler.sendEmptyMessage(2);
                        }

                    } else {
                    	Toast.makeText(NearbyClassroomActivity.this, "error...001", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                }
            }
        });
        setMonitorHighLight();
    }

    /**
     * Created on the main thread, so service callbacks that post here get list updates and
     * navigation onto the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // Sent by onReceiveTeacherInfo; any non-null map refreshes the list, including an
            // empty one, which clears it.
            case 0:
                if (null != maps && maps.size() >= 0) {
                    updateTeacherInfo();
                }
                break;
            // Sent once on service connection; only a non-empty map refreshes.
            case 1:
                if (null != maps && maps.size() > 0) {
                    updateTeacherInfo();
                }
                break;
            // Passes the selected teacher's address, heartbeat port and name, then finishes so
            // Back does not return to this list.
            case 2:
            {
                LogUtil.i("uuu", "msg.what  "+msg.what);
            	Intent intent = new Intent(
                        NearbyClassroomActivity.this,
                        TeacherControllerActivity.class);
                intent.putExtra("teacherIp", mteacherIp);
                intent.putExtra("teacherPort", mteacherPort);
                intent.putExtra("teacherName", mteacherName);
                startActivity(intent);
                finish();
            }
                break;

            default:
                break;
            }
        }
    };

    /**
     * Copies every value of maps into currentInfos under the list's lock; a map with 3 classes
     * yields 3 rows, ordered by the map's key iteration. Callers must make sure maps is non-null.
     * While paused, the list is updated but not shown until a later refresh.
     */
    public void updateTeacherInfo() {
        Log.d("updateTeacherInfo", "updateTeacherInfo");
        synchronized (currentInfos) {
            currentInfos.clear();
            for (String key : maps.keySet()) {
                currentInfos.add(maps.get(key));
            }
        }
        
        LogUtil.lsw(currentInfos.size() + "教室端在线数量");
        
        if (showMessageFlag) {
            mAdapter.setData(currentInfos);
            lvClass.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.lsw("MainActivity onDestroy");
        // Removes the base file folder from FileUtil whenever this screen is destroyed.
        FileUtil.DeleteFolder(FileUtil.getBaseFilePath() + File.separator);

        // The service is stopped only if a connection was made, and the connection is always
        // unbound. The receiver is always unregistered, matching its registration in onCreate.
        if (mService != null) {
            mService.stopSelf();
            stopService(new Intent(this, NetManagerService.class));
        }
            
        if(mConnection != null){
        	LogUtil.lsw("unbindService(mConnection)");
        	unbindService(mConnection);
        }
        
        unregisterReceiver(mReceiver);
    }

    /**
     * On confirm with isSendStopCommand set, shows a progress dialog and sends a fixed command
     * string over TCP to the given address. The dialog is cancelled only when sendTCPAsyc returns
     * true and otherwise stays up. The parameters shadow the fields of the same names.
     */
    void showDialog(String content, final String mteacherIp,
            final int mteacherPort, final boolean isSendStopCommand) {

        DialogUtil.showAlertDialog(NearbyClassroomActivity.this,
                R.string.caution, content, new DialogUtil.onButtonListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        LogUtil.lsw("确定按钮点击");

                        if (isSendStopCommand) {
                            mProgressDialog = new ProgressDialog(
                                    NearbyClassroomActivity.this);
                            mProgressDialog.setMessage("正在结束请稍后");
                            mProgressDialog
                                    .setCanceledOnTouchOutside(false);
                            mProgressDialog.show();

                            boolean su = NetUtil
                                    .sendTCPAsyc(
                                            "1$$1$$8$$6868",
                                            mteacherIp, mteacherPort);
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
        LogUtil.lsw("MainActivity onPause");
        super.onPause();
        // From here on, adapter refreshes and the join navigation are suppressed while the screen
        // is not visible.
        showMessageFlag = false;
    }

    @Override
    protected void onResume() {
        // Set before init so the first refresh after connection can reach the adapter.
        showMessageFlag = true;

        WifiManager systemService = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        init();

        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen; every key returns false, which marks it as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }


    /**
     * The binder cast only works when the service runs in this process and returns its
     * LocalBinder.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            NetManagerService.LocalBinder binder = (NetManagerService.LocalBinder) service;
            mService = binder.getService();
            // maps takes whatever getClassCacheMap returns, and the message below shows it if it
            // is not empty.
            maps = mService.getClassCacheMap();
            
            LogUtil.i("aaa", "maps.size()"+maps.size());
            mHandler.sendEmptyMessage(1);
            
            mService.setOnMainActivityListener(new MainActivityListener() {

                @Override
                public void onReceivedStatus(String content) {
                }

                @Override
                public void onReceiveTeacherInfo(
                        Map<String, ClassInfo> classCacheMap) {
                	LogUtil.lsw("onReceiveTeacherInfo");
                    // Swaps in the latest map, then posts message 0 so the rebuild runs on the
                    // main thread instead of the callback's thread.
                    maps = classCacheMap;
                    mHandler.sendEmptyMessage(0);
                }

                @Override
                public void onReceivedNetStatus(int code) {
                	LogUtil.lsw("onReceivedNetStatus=" + code);
                }

                @Override
                public void onReceiveWifiState(int stateCode) {
                }

				@Override
				public void quitclass() {
					quitClassRoom();
				}
            });
        }
    };
    
	/**
	 * Restarts the listen threads that quitClassRoom stops, but only once a connection exists.
	 */
	@Override
	protected void onRestart() {
		if (null != mService)
			mService.startAllNetListenThread();
		super.onRestart();
	}
	
	/**
	 * On a connectivity change with Wi-Fi connected, hands the cached rows back to the adapter;
	 * with no rows it only logs.
	 */
	private class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) { // 网络发生变化

				ConnectivityManager connManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifiNetInfo = connManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				
				if(null != wifiNetInfo){
					if (wifiNetInfo.isConnected()) {
						if(null != currentInfos && currentInfos.size() > 0){
							mAdapter.setData(currentInfos);
						}else{
							LogUtil.lsw("当前没有老师在线~");
						}
					} 
				} 
			}
		}
	}
}

/*
 * A started service that uploads the saved event files one at a time, then stops itself. onCreate
 * takes the file names from EventData. Each upLoad call starts a thread that reads the first
 * name's file and posts its JSON to TYEvent.uploadUrl through Volley. A response whose result is
 * "000000" deletes that file, removes it from the list and moves on to the next one. A network
 * error, an unparsable response or any other code retries the same file after spaceTime
 * milliseconds, until errTimes passes 10. A what=1 message to mHandler ends the service; the
 * upload callbacks and onCreate send it when they are finished or give up.
 */
package com.cylalix.eschoolbag.teachercontroller.TYEvent;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventService extends Service {
    private final String TAG = "EventService";
    /**
     * Created in onCreate and stopped in onDestroy.
     */
    private RequestQueue newRequestQueue;
    /**
     * Index 0 is always the file being uploaded. An entry is removed only after its upload
     * succeeds, so retries resend the same file.
     */
    private List<String> files;
    private Handler mHandler;
    /**
     * Pause in milliseconds before each retry.
     */
    private int spaceTime = 100;
    /**
     * Counts consecutive network, response-parse or non-success failures. It is reset only when
     * moving on to the next file.
     */
    int errTimes = 0;

    public EventService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "开始上传服务 ");
        newRequestQueue = Volley.newRequestQueue(getApplicationContext());
        // The handler must exist before the empty-list branch below sends its stop message.
        initHandler();
        files = EventData.getEvent().getEventFiles();
        if (files == null || files.isEmpty()) {
            mHandler.sendEmptyMessage(1);
        } else {
            upLoad();
        }
    }

    /**
     * Holds the most recent upload thread. It is also the receiver for the sleep calls in the
     * callbacks.
     */
    Thread upThread;

    private void upLoad() {
        Log.d(TAG, "onSuccess: 准备上传，总共有" + files.size() + "条数据");
        if(upThread!=null){
            // Dropping the reference does not stop a previous thread. It only lets the field point
            // to the new one.
            upThread = null;
        }
        upThread = new Thread(){
            @Override
            public void run() {
                String fullkey = files.get(0);//相对路径
                // getName strips any directory part, so readEvent and deleteEvent resolve the name
                // under EventData's directory.
                final String key = new File(fullkey).getName();//文件名
                // A missing file reads as "". new JSONObject("") then throws, which leads to the
                // delete-and-stop branch at the bottom.
                final String tempStr = EventData.getEvent().readEvent(key);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(tempStr);
                    // The stored JSON is sent as the POST body. Volley runs the listeners below on
                    // its delivery thread, not on upThread.
                    JsonObjectRequest mRequest = new JsonObjectRequest(Request.Method.POST, TYEvent.uploadUrl, jsonObject, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // If the response is null or its text is empty, nothing further
                            // happens: there is no retry, no next file and no stop message.
                            if (jsonObject != null) {
                                String result = jsonObject.toString();
                                if (!TextUtils.isEmpty(result)) {
                                    Log.d(TAG, "onSuccess: " + result);
                                    try {
                                        // getString throws JSONException when the "result" key is
                                        // absent, so such a response takes the JSON-error retry
                                        // path.
                                        JSONObject obj = new JSONObject(result);
                                        String code = obj.getString("result");
                                        if (code.equals("000000")) {
                                            Log.d(TAG, "onSuccess: 上传成功" + key);
                                            Log.d(TAG, "onSuccess: 上传成功,准备删除文件");
                                            EventData.getEvent().deleteEvent(key);
                                            // The file is removed from the list after it is
                                            // deleted, so index 0 becomes the next file for the
                                            // following upLoad.
                                            files.remove(0);
                                            if (files.isEmpty()) {
                                                Log.d(TAG, "onSuccess: 上传全部成功");
                                                mHandler.sendEmptyMessage(1);
                                            } else {
                                                Log.d(TAG, "onSuccess: 上传下一条");
                                                errTimes = 0;
                                                upLoad();
                                            }
                                        } else {
                                            // A non-success code retries the same file and counts
                                            // in errTimes under the same limit as the errors below.
                                            Log.d(TAG, "onSuccess: 上传失败" + key);
                                            // errTimes is checked before it is incremented.
                                            // Starting from 0, failures one to eleven each retry,
                                            // raising errTimes to 11. The twelfth failure then
                                            // stops the service.
                                            if (errTimes > 10) {
                                                mHandler.sendEmptyMessage(1);
                                                return;
                                            }
                                            errTimes++;
                                            Log.d(TAG, "onSuccess: 上传失败，休眠" + spaceTime + "毫秒，准备进行再次上传" + key);
                                            try {
                                                // sleep is static, so this pauses the thread running
                                                // this callback, not upThread.
                                                upThread.sleep(spaceTime);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            Log.d(TAG, "onSuccess: 上传失败，休眠结束，开始进行再次上传" + key);
                                            upLoad();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.d(TAG, "onSuccess: 上传失败，json解析错误" + key + " errTimes=" + errTimes);
                                        if (errTimes > 10) {
                                            mHandler.sendEmptyMessage(1);
                                        } else {
                                            errTimes++;
                                            Log.d(TAG, "onSuccess: 上传失败，json解析错误,休眠" + spaceTime + "毫秒，准备进行再次上传" + key);
                                            try {
                                                upThread.sleep(spaceTime);
                                            } catch (InterruptedException e1) {
                                                e1.printStackTrace();
                                            }
                                            Log.d(TAG, "onSuccess: 上传失败，json解析错误,休眠结束，开始进行再次上传" + key);
                                            upLoad();
                                        }
                                    }
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.d(TAG, "onFailure: 上传失败，网络错误" + key + " errTimes=" + errTimes);
                            if (errTimes > 10) {
                                mHandler.sendEmptyMessage(1);
                            } else {
                                errTimes++;
                                Log.d(TAG, "onFailure: 上传失败，网络错误,休眠" + spaceTime + "毫秒，准备进行再次上传" + key);
                                try {
                                    upThread.sleep(spaceTime);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                Log.d(TAG, "onFailure: 上传失败，网络错误,休眠结束，开始进行再次上传" + key);
                                upLoad();
                            }
                        }
                    });
                    // The request is only queued here. The thread ends right after this, and the
                    // response arrives later on another thread.
                    newRequestQueue.add(mRequest);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unreadable stored file is deleted so it is not sent again. The service
                    // then stops even if other files remain.
                    Log.d(TAG, "JSONException: 上传失败，存储数据转json出错，删除存储文件，关闭服务");
                    EventData.getEvent().deleteEvent(key);
                    mHandler.sendEmptyMessage(1);
                }
            }
        };
        upThread.start();

    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: 服务关闭");
        newRequestQueue.stop();
        super.onDestroy();
    }

    private void initHandler() {
        // The no-argument Handler binds to the Looper of the thread calling initHandler, which is
        // the thread that runs onCreate.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int act = msg.what;
                if (act == 1) {
                    Log.d(TAG, "结束上传服务 ");
                    stopSelf();
                }
            }
        };
    }
}

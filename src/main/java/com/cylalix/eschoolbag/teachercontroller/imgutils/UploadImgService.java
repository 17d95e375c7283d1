/*
 * Queues upload commands and hands each one to TeacherControllerActivity.mService on its own
 * short-lived thread. onStartCommand adds each command to a concurrent queue under the service's
 * lock and starts one UploadThread if none is running. That thread drains the queue, then calls
 * stopSelf with the start id it recorded when it found the queue empty. The queue, the
 * uploadThread reference and lastStartId are shared between the main thread and UploadThread, and
 * are checked and changed together only inside blocks synchronized on the service. onDestroy posts
 * a Bundle carrying "success" on the default EventBus.
 */
package com.cylalix.eschoolbag.teachercontroller.imgutils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.cylalix.eschoolbag.teachercontroller.GlobalApplication;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;
import com.cylalix.eschoolbag.teachercontroller.util.SPUtil;
import com.ypy.eventbus.EventBus;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class UploadImgService extends Service {
    Context mContext;
    String ip;
    int port;

    /**
     * 存要发送的命令
     */
    Queue<String> Strqueues;
    UploadThread uploadThread;
    int lastStartId;
    // 是否正在发送
    boolean isuploading = false;

    /**
     * Created with the no-argument Handler constructor while the service is built on the main
     * thread, so messages are handled there. sendEmptyMessage(0) leaves arg1 at 0, which selects
     * case 0 and clears isuploading.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 0:
                    LogUtil.i("test", "uploading4 ...");
                    LogUtil.lsw("上传成功");
                    isuploading = false;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i("test", "onCreate  ");
        mContext = this;
        ip = GlobalApplication.ip;
        port = GlobalApplication.remoteControllerListenPort2;

        Strqueues = new ConcurrentLinkedQueue<String>();
        isuploading = false;
        LogUtil.i("test", "onCreate  " + ip + "  " + port);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i("test", "onStartCommand  " + !isuploading);
        String command = intent.getStringExtra("command");
        intent.getIntExtra("length", 0);
        // The queued command is the string saved under "command" in SPUtil preferences, with an
        // empty default; the intent extra read above is replaced by it.
        command = (String) SPUtil.getParam(mContext, "command", "");
        LogUtil.i("test", "command..." + command);
        // The add and the uploadThread check share the lock that UploadThread holds when it
        // decides it is finished. A command added here is therefore either seen by the running
        // thread or starts a new one.
        synchronized (this) {
            lastStartId = startId;
            Strqueues.add(command);
            if (uploadThread == null) {
                uploadThread = new UploadThread();
                uploadThread.start();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public void uploadimg() {
        LogUtil.i("test", "uploadimg() ...");
        LogUtil.i("test", "uploading1 ...");
        final String command = Strqueues.poll();
        LogUtil.i("test", "uploading2 ...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("test", ip + port);
                boolean flag = TeacherControllerActivity.mService.sendData(command.getBytes());
                if (flag) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i("test", "onDestroy...");
        isuploading = false;
        if (uploadThread != null)
            uploadThread = null;

        Bundle mBundle = new Bundle();
        mBundle.putString("msg", "success");

        EventBus.getDefault().post(mBundle);
    }

    /**
     * 发送的线程
     */
    class UploadThread extends Thread {
        @Override
        public void run() {
            super.run();
            LogUtil.i("test", "Strqueues.size()..." + Strqueues.size());
            int stopId;
            while (true) {
                // Holding the service lock while reading the size and clearing uploadThread means
                // onStartCommand cannot add a command between the empty check and the reset.
                synchronized (UploadImgService.this) {
                    if (Strqueues.size() == 0) {
                        uploadThread = null;
                        stopId = lastStartId;
                        break;
                    }
                }
                new Thread(new Runnable() {
                    // This field initializer runs on UploadThread while the Runnable is being
                    // constructed. Each loop pass therefore removes one command before the next
                    // size check, not later on the worker thread.
                    final String command = Strqueues.poll();

                    @Override
                    public void run() {
                        LogUtil.i("test", "ip=" + ip + " port=" + port);
                        if (TeacherControllerActivity.mService != null) {
                            TeacherControllerActivity.mService.uploadimg(command.getBytes());
                        } else
                            LogUtil.i("text", "uploading err ,TeacherControllerActivity.mService is null");
                    }
                }).start();
            }
            // stopSelf(int) stops the service only if stopId is still the latest start id. If
            // onStartCommand ran again after the loop ended, the service keeps running.
            UploadImgService.this.stopSelf(stopId);
        }
    }
}

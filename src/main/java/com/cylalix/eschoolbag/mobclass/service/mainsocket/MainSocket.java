/*
 * Keeps the single TCP command connection to the classroom PC, run by three threads that share the
 * socket and the isRunning flag. startConnect launches ConnectThread, which dials the current
 * class from AppData and then starts RecvThread and HeartBeatThread. While connected it checks the
 * socket each second, and it redials after failures up to a limit. Outgoing frames are a length
 * field followed by the payload, DES-encrypted when isOverMakeSecret is set; a heartbeat is a
 * length field alone. RecvThread reads a 4-byte length and then the body, decodes the JSON into
 * RecvData for MainHandler, and stops everything after a minute without a decoded message.
 * Stopping sets isRunning false first and then joins the threads from a separate thread.
 */
package com.cylalix.eschoolbag.mobclass.service.mainsocket;

import android.util.Log;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.cylalix.eschoolbag.mobclass.AppContext;
import com.cylalix.eschoolbag.mobclass.AppData;
import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventConnectStatus;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventOffline;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventQuit;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventReconnect;
import com.cylalix.eschoolbag.mobclass.service.Comparison;
import com.cylalix.eschoolbag.mobclass.service.heartbeat.bean.ClassSuperBean;
import com.cylalix.eschoolbag.mobclass.service.model.CommandData;
import com.cylalix.eschoolbag.mobclass.service.model.RecvData;
import com.cylalix.eschoolbag.mobclass.util.CCLog;
import com.cylalix.eschoolbag.mobclass.util.CCToast;
import com.cylalix.eschoolbag.mobclass.util.DialogUtil;
import com.cylalix.eschoolbag.mobclass.util.NetUtil;
import com.cylalix.eschoolbag.mobclass.util.encrypt.DES;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import org.greenrobot.eventbus.EventBus;

public class MainSocket {
    private final String TAG = "MainSocket";
    private boolean isRunning = false;//客户端是否接收消息的状态
    private boolean isConnected = false;//socket的连接状态
    /**
     * Set for each new socket by SocketUtils.isAppDESVersion. It picks DES for sending, chooses
     * the heartbeat codes, and sets the first decode attempt on receive.
     */
    private boolean isOverMakeSecret = false;
    /**
     * Counts consecutive failed attempts; reset to 0 whenever a pass finds the socket connected.
     */
    private int reconnectCount;
    /**
     * With the default of 3, failures at counts 0 to 3 retry, so the fifth failure in a row gives
     * up.
     */
    private int reconnectNum = 3;
    /**
     * Taken from the current class when a socket is created; if there is none, the previous values
     * are dialled again.
     */
    private String ip;
    private int port;
    private Socket cmmSocket;
    private OutputStream ops;

    private InputStream ips;
    /**
     * Receives every RecvData that RecvThread decodes.
     */
    private MainHandler communicationMessage = new MainHandler();
    /**
     * True after each new socket, so the first encrypted heartbeat on it uses the -3 length.
     */
    private boolean isFirstSend;
    /**
     * Time of the last decoded message; 0 means the timeout clock has not started.
     */
    private long recvTime = 0;
    private long recvTimeOut = 60 * 1000;//接收超时
    private RecvThread recvThread = null;
    private ConnectThread connectThread = null;
    private HeartBeatThread heartBeatThread = null;

    /**
     * True while a data frame is being written, so a heartbeat in that window is skipped.
     */
    private boolean isSending;
    /**
     * Cleared by release, so the next getSocket builds a new instance.
     */
    public static MainSocket mainSocket;

    public boolean isConnected() {
        Log.d(TAG, "isConnected: " + this.isConnected);
        // Downgrades the flag when the socket is gone or closed, without posting the event that
        // setConnected posts.
        if (!isSocketConnect()) {
            isConnected = false;
        }
        return this.isConnected;
    }

    private boolean isSocketConnect() {
        if ((cmmSocket != null) && cmmSocket.isConnected() && !cmmSocket.isClosed()) {
            //socket处于连接状态
            return true;
        } else {
            return false;
        }
    }

    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
        // Posts on every call, even when the value is unchanged.
        EventBus.getDefault().post(new EventConnectStatus(this.isConnected));
    }

    public static synchronized MainSocket getSocket() {
        if (mainSocket == null) {
            mainSocket = new MainSocket();
        }
        return mainSocket;
    }

    public void setReconnectNum(int reconnectNum) {
        this.reconnectNum = reconnectNum;
    }

    /**
     * 连接操作
     */
    public void startConnect() {
        /*写日志*/
        CCLog.setFlushFlag(true);
        CCLog.d("开始连接控制移动讲台");
        try {
            // Runs on a new thread because a restart joins the old threads, which would block the
            // caller.
            new Thread() {
                public void run() {
                    isRunning = true;
                    if (connectThread == null) {
                        connectThread = new ConnectThread();
                        connectThread.start();
                    } else {
                        // isRunning goes false first so the old loops can end and their joins
                        // return; it becomes true again only after all three threads are gone.
                        isRunning = false;
                        setConnected(false);
                        stopConnectThread();
                        stopRecvThread();
                        stopHeartBeatThread();
                        isRunning = true;
                        connectThread = new ConnectThread();
                        connectThread.start();
                    }
                }
            }.start();
        } catch (Exception e) {

        }

    }

    public void stopConnect() {
        try {
            // Runs on its own thread because ConnectThread and RecvThread call stopConnect
            // themselves, and a thread joining itself would never return.
            new Thread() {
                @Override
                public void run() {
                    Log.d(TAG, "stopConnect:");
                    // The order matters. The loops see isRunning false before the joins, and the
                    // PC data is cleared and the disconnected event posted before the threads are
                    // stopped.
                    isRunning = false;
                    AppData.getData().release();
                    setConnected(false);
                    stopConnectThread();
                    stopRecvThread();
                    stopHeartBeatThread();
                }
            }.start();
        } catch (Exception e) {

        }

    }

    public void release() {
        Log.d(TAG, "release");
        try {
            CCLog.d("结束控制移动讲台");
            CCLog.d("**********************************");
            CCLog.release();
            /*写日志暂停*/
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopConnect();
        // The stopConnect thread still works on this instance after the singleton is cleared.
        mainSocket = null;

    }

    private void stopConnectThread() {
        Log.d(TAG, "stopConnectThread:");
        if (connectThread != null) {
            try {
                // The interrupt cuts a sleep short; join then waits for the loop to see isRunning
                // false.
                connectThread.interrupt();
                connectThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.d(TAG, "stopConnectThread InterruptedException: " + e.toString());
            }
            connectThread = null;
        }
        Log.d(TAG, "stopConnectThread: close socket");
        // Closed only after the connect loop has ended, so that loop cannot dial a fresh socket
        // afterwards.
        if (cmmSocket != null) {
            try {
                cmmSocket.close();
                // Stays set if close throws.
                cmmSocket = null;
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "stopConnectThread IOException: " + e.toString());
            }

        }
    }

    private void startRecvThread() {
        // Does nothing while a thread exists, so ConnectThread's once-a-second pass starts it only
        // once until stopRecvThread clears it.
        if (recvThread == null) {
            Log.d(TAG, "startRecvThread start ...");
            recvThread = new RecvThread();
            recvThread.start();
        }
    }

    private void stopRecvThread() {
        Log.d(TAG, "stopRecvThread ");
        if (recvThread != null) {
            Log.d(TAG, "stopRecvThread: 111");
            try {
                recvThread.interrupt();
                recvThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                CCLog.d(TAG, "stopConnectThread Exception: " + e.toString());
            }
            recvThread = null;
            Log.d(TAG, "stopRecvThread: 222");
        }
    }

    private void startHeartBeatThread() {
        // Same guard as startRecvThread: there is one heartbeat thread until stopHeartBeatThread
        // clears it.
        if (heartBeatThread == null) {
            Log.d(TAG, "startHeartBeatThread start ...");
            heartBeatThread = new HeartBeatThread();
            heartBeatThread.start();
        }
    }

    private void stopHeartBeatThread() {
        if (heartBeatThread != null) {
            try {
                heartBeatThread.interrupt();
                heartBeatThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                CCLog.d(TAG, "stopConnectThread Exception: " + e.toString());
            }
            heartBeatThread = null;
        }
    }

    private boolean checkRecvTimeOut() {
        boolean isOut = false;
        // The first check with no prior message starts the clock instead of timing out.
        if (recvTime == 0) {
            recvTime = System.currentTimeMillis();
        }
        // With the 60 000 ms limit, a last message at time t times out on the first check after t
        // + 60 000.
        if (System.currentTimeMillis() - recvTime > recvTimeOut) { //接收消息超时，break连接
            Log.d(TAG, "RecvThread  InputStream run: 接收消息超时");
            EventBus.getDefault().post(new EventOffline(true));
            EventBus.getDefault().post(new EventQuit(true).setMessage(AppContext.getString(R.string.conncet_failed3)));
            stopConnect();
            // True tells RecvThread to leave its loop; stopConnect joins it from another thread.
            isOut = true;
        }

        return isOut;
    }

    /**
     * Counts consecutive send failures; any successful send resets it.
     */
    private int tcp_send_exception_count = 0;

    /**
     * 发送数据包（启用DES时先加密），数据为null时发送心跳包
     * 数据格式：数据包长度 + 数据
     *
     * @param bytes
     */
    public boolean sendData(final byte[] bytes) {
        boolean isSucc = false;
        // Returns false without sending when not running or when there is no socket.
        if (isRunning && cmmSocket != null) {
            try {
                if (bytes != null) {
                    CCLog.d(TAG, "sendData  start...");
                    isSending = true;
                    CCLog.d(TAG, "sendData ...   " + new String(bytes, "UTF-8"));

                    // 判断该命令是否包括在功能授权中
                    String string = new String(bytes, "UTF-8");
                    Gson gson = new Gson();
                    // The payload must be UTF-8 JSON carrying a command. Anything that Gson cannot
                    // turn into a CommandData throws and is counted as a send failure.
                    CommandData commandData = gson.fromJson(string, CommandData.class);
                    int command = commandData.getCommand();
                    CCLog.d(TAG, "sendData: command = " + command);
                    ClassSuperBean superBean = AppData.getData().getCurrentClass();
                    if (superBean != null) {
                        try {
                            // For an unauthorized class and a command that Comparison.isInclude
                            // lists, a dialog shows, nothing is sent and the failure counter is
                            // untouched.
                            if (!superBean.isAuthorized() && Comparison.isInclude(command)) {

                                DialogUtil.showAuthorizedDialog(AppContext.getContext());
                                return false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(AppContext.getContext(), " error : " + e.toString());
                            CCToast.toastOnce(R.string.pc_no_authorize);
                            return false;
                        }
                    }
                    ops = cmmSocket.getOutputStream();
                    long nowTime;
                    // Shares its lock with the heartbeat write, so a length field and its body are
                    // never split by a heartbeat from HeartBeatThread.
                    synchronized (this) {
                    if (isOverMakeSecret) {

                        byte[] datades = DES.desCrypto(bytes, "YOUR_KEY", "YOUR_IV_");
                        // The length describes the encrypted bytes, not the plaintext.
                        byte[] dataLength = NetUtil.int2byteArray_spin(datades.length);

                        nowTime = System.currentTimeMillis();
                        ops.write(dataLength);
                        ops.write(datades);
                    } else {
                        byte[] dataLength = NetUtil.int2byteArray_spin(bytes.length);

                        nowTime = System.currentTimeMillis();
                        ops.write(dataLength);
                        ops.write(bytes);
                    }
                    }
                    // Logs only the time spent writing the frame.
                    CCLog.d(TAG, "sendData over time..." + (System.currentTimeMillis() - nowTime));
                    isSending = false;
                } else {
                    CCLog.d(TAG, "sendData   null..." + cmmSocket.isConnected());

                    // A heartbeat during a data write is skipped but still reported as success.
                    if (!isSending) {
                        synchronized (this) {

                        ops = cmmSocket.getOutputStream();
                        if (isOverMakeSecret) {
                            CCLog.d(TAG, "sendData   null 2.2  ...." + cmmSocket.isConnected() + " isFirstSend=" + isFirstSend);
                            // DES加密心跳包：首包长度字段为-3，之后为-2
                            if (isFirstSend) {
                                ops.write(NetUtil.int2byteArray_spin(-3));
                                isFirstSend = false;
                            } else {
                                ops.write(NetUtil.int2byteArray_spin(-2));
                            }
                        } else {
                            // Plain connections use a zero length with no body as the heartbeat.
                            ops.write(NetUtil.int2byteArray_spin(0));
                        }

                        ops.flush();
                        }
                        CCLog.d(TAG, "sendData   null...over");
                    }
                }
                isSucc = true;
                tcp_send_exception_count = 0;
            } catch (Exception e) {
                CCLog.d(TAG, "sendData..." + e.toString());

                isSending = false;
                // Tracing the counter: failures 1 to 11 raise it to 11, and the twelfth failure in
                // a row closes and clears the socket. ConnectThread then dials anew on its next
                // pass.
                if (tcp_send_exception_count > 10) {
                    tcp_send_exception_count = 0;
                    if (cmmSocket != null) {
                        CCLog.d(TAG, "line 452 连接中断，请检查网络环境");
                        try {
                            cmmSocket.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        cmmSocket = null;
                    }
                    e.printStackTrace();

                } else {
                    tcp_send_exception_count++;
                }
            }
        }


        return isSucc;
    }

    public boolean isOverMakeSecret() {
        return isOverMakeSecret;
    }

    /**
     * 线程：连接服务器
     */
    private class ConnectThread extends Thread {
        public ConnectThread() {
        }

        public void run() {
            super.run();
            // After connecting, the loop keeps running once a second as a watchdog, so a socket
            // that was closed or cleared elsewhere is redialled on a later pass.
            while (isRunning) {
                Log.d(TAG, "ConnectThread start ...");
                try {
                    // A live socket is only re-checked; a new one is opened only when the field is
                    // null.
                    if (cmmSocket == null) {

                        ClassSuperBean superBean = AppData.getData().getCurrentClass();
                        if (superBean != null) {
                            ip = superBean.getClassIp();
                            port = superBean.getRemoteControlCommandListenPort();
                        }
                        // Decided anew for every socket from the current class, which may be null
                        // here.
                        isOverMakeSecret = SocketUtils.isAppDESVersion(superBean);

                        cmmSocket = new Socket();
                        SocketAddress socketAddress = new InetSocketAddress(ip, port);
                        // Waits at most 10 s to connect; the 10 s read timeout makes blocked reads
                        // in RecvThread throw instead of waiting indefinitely.
                        cmmSocket.connect(socketAddress, 10 * 1000);
                        cmmSocket.setSoTimeout(10 * 1000);
                        cmmSocket.setKeepAlive(true); //设置TCP长连接

                        isFirstSend = true;
                        // Starts the receive clock at connect time, so the minute counts from
                        // here.
                        recvTime = System.currentTimeMillis();
                    }

                    if (isSocketConnect()) {
                        // Runs on every pass, so EventConnectStatus(true) is posted about once a
                        // second while connected.
                        setConnected(true);
                        reconnectCount = 0;
                        startRecvThread();
                        startHeartBeatThread();
                        sleep(1000);
                    } else {
                        // Still not connected after dialling: the socket is closed and cleared,
                        // and the next pass dials again.
                        setConnected(false);
                        cmmSocket.close();
                        cmmSocket = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "ConnectThread 连接异常 Exception e..." + e.toString());
                    // stopConnect has begun, so the socket is closed and the loop ends on
                    // isRunning false.
                    if (!isRunning) { //stopConnect执行
                        try {
                            cmmSocket.close();
                            cmmSocket = null;
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    } else { //start Connect中异常
                        // A failed dial leaves its socket set. The next pass finds it unconnected
                        // and clears it, and the pass after that dials again. Before that, each
                        // retry clears the PC data, waits 200 ms and posts the reconnecting and
                        // offline events.
                        if (reconnectCount <= reconnectNum) {
                            AppData.getData().release();

                            reconnectCount++;
                            try {
                                sleep(200);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            EventBus.getDefault().post(new EventReconnect(1));
                            EventBus.getDefault().post(new EventOffline(true));
                        } else { //不重新连接
                            // Giving up: isRunning false ends all three loops, and stopConnect, on
                            // its own thread, joins this thread after the break.
                            setConnected(false);
                            isRunning = false;
                            EventBus.getDefault().post(new EventReconnect(2));
                            stopConnect();
                            break;
                        }
                    }
                }
            }
            Log.d(TAG, "ConnectThread run is over");
        }
    }

    private class HeartBeatThread extends Thread {
        public HeartBeatThread() {
        }

        @Override
        public void run() {
            super.run();
            // Sends one heartbeat per second while running; the send result is ignored, and an
            // interrupt only cuts the sleep short.
            while (isRunning) {
                byte[] emptyData = null;
                sendData(emptyData);
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 线程：RecvThread：读取服务器发送来的消息
     * 功能：接收服务器发送来的消息。处理粘包、超时动作。
     */

    public class RecvThread extends Thread {


        public void run() {
            Log.d(TAG, "RecvThread start ...");
            while (isRunning) {
                try {
                    int len = 0;
                    try {
                        // Polls available(): with nothing buffered it checks the timeout and polls
                        // again, so the 4-byte length is read only once bytes are waiting.
                        ips = cmmSocket.getInputStream();
                        int available = ips.available();
                        if (available != 0) {

                        } else {
                            if (checkRecvTimeOut()) {
                                break;
                            }
                            continue;
                        }
                    } catch (IOException e1) {
                        Log.d(TAG, "InputStream()  err..." + e1.toString());
                        e1.printStackTrace();
                        if (checkRecvTimeOut()) {
                            break;
                        }
                        continue;
                    }
                    byte[] bufFile = new byte[4];
                    if (null != ips) {
                        int n = 0;
                        // Reads exactly four bytes across partial reads; end of stream throws, and
                        // this pass is abandoned.
                        while (n < 4) {
                            int rn = ips.read(bufFile, n, 4 - n);
                            if (rn == -1) {
                                throw new IOException("stream closed");
                            }
                            n += rn;
                        }
                        len = SocketUtils.toInt(bufFile);
                    }

                    int len2 = 0;
                    String result = null;

                    byte[] buffer = null;
                    // A length of 0 or less has no body and is skipped. Such frames do not reset
                    // recvTime, so only messages with a body keep the connection alive.
                    if (len > 0) {
                        Log.d(TAG, "len..." + len);
                        len2 = 0;

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        while (len2 < len) {
                            // Reads in chunks of at most 8192 bytes; a 20 000-byte body read in
                            // full chunks takes 8192, 8192 and 3616.
                            if (len - len2 > 8192) {
                                buffer = new byte[8192];
                            } else {
                                buffer = new byte[len - len2];
                            }
                            int r = ips.read(buffer);
                            if (r != -1) {
                                baos.write(buffer, 0, r);//只写入实际读取的长度，否则会出现乱码
                                len2 += r;
                            } else {
                                throw new IOException("stream closed");
                            }
                        }
                        baos.close();
                        buffer = baos.toByteArray();

                        Gson gson = new Gson();


                        RecvData recvdata = null;
                        try {
                            // Decodes according to the mode chosen for this socket.
                            if (isOverMakeSecret) {
                                Log.d(TAG, "加密...0 " + result);

                                result = new String(DES.decrypt(buffer, "YOUR_KEY", "YOUR_IV_"), "utf-8");
                            } else {
                                Log.d(TAG, "未加密...0 " + result);
                                result = new String(buffer, "utf-8");
                            }
                            if (result != null && result.length() > 0) {
                                // Gson then sees an empty object instead of null for
                                // commandContent.
                                result = result.replace("\"commandContent\":null", "\"commandContent\":{}");
                                recvdata = gson.fromJson(result, RecvData.class);
                                if (communicationMessage != null) {
                                    communicationMessage.handleMessage(recvdata);
                                }
                            }
                            // Only a decoded and handled message resets the receive clock.
                            recvTime = System.currentTimeMillis();

                        } catch (Exception e) {
                            // 解析失败时按DES加密数据再尝试一次
                            try {
                                // If decrypting and parsing fail here too, the frame is dropped
                                // without touching recvTime.
                                Log.d(TAG, "des...0 " + e.toString());

                                result = new String(DES.decrypt(buffer, "YOUR_KEY", "YOUR_IV_"), "utf-8");
                                Log.d(TAG, "des...1 " + result);
                                if (result != null && result.length() > 0) {

                                    result = result.replace("\"commandContent\":null", "\"commandContent\":{}");
                                    recvdata = gson.fromJson(result, RecvData.class);
                                    if (communicationMessage != null) {
                                        communicationMessage.handleMessage(recvdata);
                                    }
                                }
                                recvTime = System.currentTimeMillis();
                            } catch (Exception e1) {

                            }
                        }


                        Log.d(TAG, "result..." + result);
                    }
                } catch (Exception e) {
                    // Any error, including a read timeout, ends only this pass; the loop goes on
                    // while isRunning is true.
                    Log.d(TAG, "recv eorr  ..." + e.toString());
                }
            }
        }
    }
}

/*
 * Shows a recorded video's still frame, plays or pauses it on a SurfaceView, and streams the file
 * to a peer over a plain TCP socket. onCreate reads the "isvideo" and "srcpath" extras, and the
 * play button drives play(), stop() and the SurfaceHolder callback that builds the MediaPlayer.
 * Upload starts UploadThread, which writes a length-prefixed JSON header and then length-prefixed
 * file chunks, reporting progress to mHandler as message codes. The page closes only after message
 * 100 has set isUpdateFinish and an EventUpLoad finish event arrives. The stream and socket fields
 * are shared so the cancel button can cut the transfer from the UI thread.
 */
package com.cylalix.eschoolbag.teachercontroller.pick.video;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.cylalix.eschoolbag.teachercontroller.GlobalApplication;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.bean.SendVideo;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.BaseActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.eventdata.EventUpLoad;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.NetManagerService;
import com.cylalix.eschoolbag.teachercontroller.service.StackMsgUtil;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.util.ButtonClickutil;
import com.cylalix.eschoolbag.teachercontroller.util.DensityUtil;
import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;
import com.cylalix.eschoolbag.teachercontroller.util.NetUtil;
import com.cylalix.eschoolbag.teachercontroller.util.PreferencesUtil;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 视频预览
 *
 */
public class UserVideoPreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set from the "isvideo" extra; only decides whether the play button is shown at start.
     */
    private boolean is_video = false;
    private View back;
    private TextView tvTitle;
    private TextView delete;
    private Button upload_btn, cancle;

    private ImageView mCropImageView;
    private Button paly_btn;
    private SurfaceView surfaceView;
    private MediaPlayer player;
    private SurfaceHolder holder;
    private String srcpath;
    /**
     * Becomes true only when mHandler handles message 100; it gates the EventUpLoad close path so
     * a finish event arriving before this upload has been fully sent is ignored.
     */
    private boolean isUpdateFinish = false;

    private LinearLayout upload_progress_layout;
    private TextView upload_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        // Registration is what routes EventUpLoad posts to onEventMainThread; onDestroy undoes it.
        EventBus.getDefault().register(mInstance);


        back = findViewById(R.id.left_back);
        tvTitle = (TextView) findViewById(R.id.center_title);
        tvTitle.setText("确认视频");
        paly_btn = (Button) findViewById(R.id.paly_btn);
        delete = (TextView) findViewById(R.id.tv_refresh);
        delete.setText("重拍");
        delete.setVisibility(View.VISIBLE);
        upload_btn = (Button) findViewById(R.id.upload_btn);

        upload_progress_layout = (LinearLayout) findViewById(R.id.upload_progressll);
        upload_tv = (TextView) findViewById(R.id.upload_tv);
        cancle = (Button) findViewById(R.id.cancle);
        mCropImageView = (ImageView) findViewById(R.id.preview_pic);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Expects the extras that VideoRecordActivity puts: "isvideo" and "srcpath".
        is_video = bundle.getBoolean("isvideo");
        srcpath = bundle.getString("srcpath");
        // Glide decodes a frame of the local file as the still preview shown until playback
        // starts.
        Glide.with(mInstance).load(srcpath).fitCenter().into(mCropImageView);

        if (is_video) {
            LogUtil.i("uuu", "is_video   " + is_video);
            paly_btn.setVisibility(View.VISIBLE);
        }
        back.setOnClickListener(this);
        delete.setOnClickListener(this);
        paly_btn.setOnClickListener(this);


        upload_btn.setOnClickListener(this);
        cancle.setOnClickListener(this);
        mCropImageView.setOnClickListener(this);

        surfaceView = (SurfaceView) findViewById(R.id.video_surfaceView);
        // Each DOWN, MOVE and UP during playback shows the button again, stamps keepVisible and
        // starts a new waiter thread. All waiters read the same keepVisible, so every one of them
        // waits until two seconds after the latest touch. Returning false leaves the event
        // unconsumed.
        surfaceView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isMove = false;

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isMove = true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isMove = true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isMove = true;
                }
                if (isPlay && isMove) {
                    paly_btn.setVisibility(View.VISIBLE);
                    keepVisible = System.currentTimeMillis();
                    mThread = new Thread(mRunnable);
                    mThread.start();
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mInstance);
        // Frees the player's native resources; stop() only pauses, so this is the one place the
        // player is released.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onBackPressed() {
        // While playing, Back pauses and restores the play icon instead of leaving; a second Back
        // then closes the page.
        if (isPlay) {
            paly_btn.setBackgroundResource(R.drawable.ic_videoplay);
            paly_btn.setVisibility(View.VISIBLE);
            isPlay = false;
            stop();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.left_back:

                if (isPlay) {
                    paly_btn.setBackgroundResource(R.drawable.ic_videoplay);
                    paly_btn.setVisibility(View.VISIBLE);
                    isPlay = false;
                    stop();
                }
                finish();
                break;
            case R.id.preview_pic:
                break;
            case R.id.tv_refresh:
                // "重拍" reopens the recorder with flag 1 and closes this preview, dropping the
                // current file from view.
                Intent intent = new Intent(this, UserVideoRecordActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
                finish();
                break;
            case R.id.paly_btn:

                // Playing hides the button entirely (GONE); a touch on the surface brings it back
                // for two seconds.
                if (!isPlay) {
                    paly_btn.setBackgroundResource(R.drawable.btn_video_pause_bg);
                    paly_btn.setVisibility(View.GONE);
                    isPlay = true;
                    play();
                } else {
                    paly_btn.setBackgroundResource(R.drawable.ic_videoplay);
                    paly_btn.setVisibility(View.VISIBLE);
                    isPlay = false;
                    stop();
                }
                break;
            case R.id.upload_btn:
                // Taps that ButtonClickutil reports as a fast double click are skipped, so one tap
                // starts at most one upload thread.
                if (!ButtonClickutil.isFastDoubleClick()) {
                    if (isPlay) {
                        paly_btn.setBackgroundResource(R.drawable.ic_videoplay);
                        paly_btn.setVisibility(View.VISIBLE);
                        isPlay = false;
                        stop();
                    }
                    upload_progress_layout.setVisibility(View.VISIBLE);
                    upload_tv.setText("上传视频...");
                    // The port comes from the "bigFileListenPort" preference; UploadThread takes
                    // the host from GlobalApplication.ip.
                    int port = PreferencesUtil.getIntData(UserVideoPreviewActivity.this, "bigFileListenPort");
                    uploadThread = new UploadThread(port, srcpath);
                    uploadThread.start();
                    // Resetting after start() is still in time: mHandler runs on this same main
                    // thread, so message 100 cannot be handled before this click handler returns.
                    isUpdateFinish = false;
                }

                break;
            case R.id.cancle:
                Log.i("uuu", "cancle...");

                // Closing the stream from the UI thread makes the upload thread's current or next
                // write fail, which ends its loop through its catch block.
                try {
                    upload_progress_layout.setVisibility(View.GONE);
                    if (ops != null) {
                        ops.close();
                        ops = null;
                        Log.i("uuu", "ops.close()");
                    }
                } catch (Exception e) {
                }
                try {
                    // Tells the peer, over the service's command connection, to drop the named
                    // file. fileName holds whatever the upload thread last set, and is null if no
                    // upload has reached that step. Failures are ignored.
                    mService.sendData(new Gson().toJson(new CommandData(CommandProtocol.CanleVideoLoade, new SendVideo(fileName))).getBytes());
                } catch (Exception e) {
                }

                isUpdateFinish = false;
                try {
                    if (cmmSocket != null) {
                        cmmSocket.close();
                        cmmSocket = null;
                        Log.i("uuu", "cmmSocket.close()");
                    }
                    // Only drops the reference; the thread is not interrupted and stops through
                    // the failing writes.
                    if (uploadThread != null) {
                        uploadThread = null;
                    }
                } catch (Exception e) {
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns a new array holding byte_1 followed by byte_2, so its length is the sum of both
     * lengths. Used to put a length prefix in front of each chunk.
     */
    public byte[] byteMerger(byte[] byte_1, byte[] byte_2) {
        byte[] byte_3 = new byte[byte_1.length + byte_2.length];
        System.arraycopy(byte_1, 0, byte_3, 0, byte_1.length);
        System.arraycopy(byte_2, 0, byte_3, byte_1.length, byte_2.length);
        return byte_3;
    }

    /**
     * Copies subAryLength bytes starting at subAryBegin. A short final read must be trimmed this
     * way, or stale bytes from the previous chunk would be sent after it.
     */
    private byte[] splitAry(byte[] ary, int subAryBegin, int subAryLength) {
        byte[] subAry = new byte[subAryLength];
        System.arraycopy(ary, subAryBegin, subAry, 0, subAryLength);
        return subAry;
    }

    /**
     * On the first call the player is not created here: the callback added to the holder builds it
     * once the surface exists. Later calls resume the existing player.
     */
    public void play() {
        LogUtil.i("uuu", "play........");

        if (player == null) {
            mCropImageView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
            holder = surfaceView.getHolder();
            holder.addCallback(new callback());
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        } else {
            mCropImageView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
            player.start();
        }
    }

    /**
     * surfaceCreated builds a fresh MediaPlayer every time the surface is created, releasing any
     * earlier one so only one player holds the display.
     */
    public class callback implements SurfaceHolder.Callback {

        public void surfaceCreated(SurfaceHolder holder) {
            LogUtil.i("uuu", "new MediaPlayer()   " + is_video);
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDisplay(holder); // 把视频显示在SurfaceView上
            try {
                player.setDataSource(srcpath);
                // prepare() is synchronous. Any exception from setDataSource or prepare is only
                // printed, which leaves a player that never starts and isPlay still true.
                player.prepare();

                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        // After completion the thumbnail and play icon return and isPlay is
                        // cleared. The player is kept, so the next play() calls start(), which
                        // restarts a completed MediaPlayer from the beginning.
                        mCropImageView.setVisibility(View.VISIBLE);
                        surfaceView.setVisibility(View.GONE);
                        paly_btn.setBackgroundResource(R.drawable.ic_videoplay);
                        paly_btn.setVisibility(View.VISIBLE);
                        isPlay = false;
                    }
                });
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    // 在prepare()方法执行后会自动调用这个方法

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        try {
                            // Message 501 makes mHandler run setSurfaceSize on the main thread, so
                            // the surface takes the video's aspect ratio before playback.
                            mHandler.sendEmptyMessage(501);
                            player.start();
                        } catch (Exception e) {
                            Log.e("start mediaplayer", e.toString());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        public void surfaceDestroyed(SurfaceHolder holder) {

        }

    }


    /**
     * A portrait video takes the preview image's height and a scaled width; otherwise the surface
     * takes the full display width and a scaled height. Integer division truncates. For example,
     * 720x1280 with an image height of 1000 gives a width of 1000*720/1280 = 562. For 1280x720 on
     * a 1080-wide screen, the height is 1080*720/1280 = 607.
     */
    protected void setSurfaceSize() {
        log("setSurfaceSize11");

        // get the dimensions of the video
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();

        if (player.getVideoHeight() > player.getVideoWidth()) {
            lp.height = mCropImageView.getHeight();
            lp.width = lp.height * player.getVideoWidth() / player.getVideoHeight();
        } else {
            int width = DensityUtil.getDisplayMetricsWidth(mInstance);
            lp.width = width;
            lp.height = lp.width * player.getVideoHeight() / player.getVideoWidth();
        }

        Log.d("uuu", "getVideoThumb: player.getVideoWidth=" + player.getVideoWidth() + " height=" + player.getVideoHeight());
        Log.d("uuu", "getVideoThumb: lp.width=" + lp.width + " height=" + lp.height);
        surfaceView.setLayoutParams(lp);
        surfaceView.setVisibility(View.VISIBLE);
        log("setSurfaceSize22");

    }

    /**
     * Pauses only, so the position is kept for play() to resume. An IllegalStateException from a
     * player that is not in a pausable state is logged and ignored.
     */
    public void stop() {
        if (player != null) {
            try {
                player.pause();
            } catch (IllegalStateException e) {
                Log.e("pause mediaplayer", e.toString());
            }
        }
    }

    /**
     * Time of the latest touch during playback; the waiter loop measures two seconds from it.
     */
    private long keepVisible = 0;
    Thread mThread;
    // 播放中触摸后显示按钮，2秒无操作再隐藏
    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // Busy-waits, re-reading keepVisible on every pass, so a later touch extends the wait.
            // For example, touches at t=0 and t=1500 ms end the loop at t=3500 ms.
            while (System.currentTimeMillis() - keepVisible < 2000) {
            }

            if (isPlay) {
                Log.i("sss", "paly_btn.setVisibility(View.GONE) ");
                // Views may only change on the main thread, so the waiter posts 401 instead of
                // hiding the button itself. The isPlay check skips hiding if playback stopped
                // meanwhile.
                mHandler.sendEmptyMessage(401);
            }
        }
    };
    boolean isPlay = false;

    /**
     * 上传完成且对方接收完成后关闭页面
     */
    public void onEventMainThread(EventUpLoad eventUpLoad) {
        // Closing needs all three conditions: the event reports finish, the progress panel is
        // still shown (not cancelled or failed), and message 100 has marked this upload as fully
        // sent.
        if (eventUpLoad != null) {
            if (eventUpLoad.isFinish && upload_progress_layout.getVisibility() == View.VISIBLE && isUpdateFinish) {
                upload_tv.setText("接收完成");
                // The one-second delay keeps "接收完成" on screen before message 601 hides the panel
                // and finishes.
                mHandler.sendEmptyMessageDelayed(601, 1000);
            }
        }

    }


    /**
     * Written by UploadThread and read or closed by the cancel branch on the UI thread.
     */
    UploadThread uploadThread = null;
    Socket cmmSocket = null;
    OutputStream ops = null;
    String fileName = null;

    /**
     * Wire format: one frame per write, each a length prefix from NetUtil.int2byteArray_spin
     * followed by its bytes. The first frame is the SendVideoInfo JSON with name, size and chunk
     * size; each later frame is one raw file chunk.
     */
    class UploadThread extends Thread {
        int port;
        String path;

        public UploadThread(int p, String path1) {
            port = p;
            path = path1;
        }

        @Override
        public void run() {

            super.run();
            RandomAccessFile raf = null;
            try {
                File tempFile = new File(path.trim());
                System.out.println("文件大小：" + tempFile.length() + "B");
                Log.i("sss", "文件大小：" + tempFile.length() + "B");
                // The file size travels as an int, both in the header and as the denominator of
                // the progress percentage.
                int sumcount = (int) tempFile.length();
                fileName = tempFile.getName();
                Log.i("sss", +port + "  " + fileName + "  " + sumcount);

                raf = new RandomAccessFile(tempFile, "rw");

                cmmSocket = new Socket(GlobalApplication.ip, port);
                // A 256 KiB send buffer holds roughly one chunk, and disabling Nagle sends each
                // flushed frame without delay.
                cmmSocket.setSendBufferSize(262144);
                cmmSocket.setTcpNoDelay(true);

                ops = cmmSocket.getOutputStream();

                // 255 * 1024 = 261120 bytes per chunk. This same value goes into the header, so
                // the receiver knows the largest chunk size.
                int batelength = 255 * 1024;
                byte[] data_command = null;
                data_command = new Gson().toJson(new CommandData(CommandProtocol.SendVideoInfo, new SendVideo(fileName, sumcount, batelength))).getBytes();
                // When NetManagerService.isOverMakeSecret is set, only the header is DES-encrypted
                // and its prefix carries the encrypted length; file chunks are always sent as
                // read. If desCrypto returns null, data_des.length throws and the catch reports
                // error 101.
                if (NetManagerService.isOverMakeSecret) {
                    byte[] data_des = desCrypto(data_command, "KEY_HERE", "IV__HERE");
                    byte[] dataLength = NetUtil.int2byteArray_spin(data_des.length);
                    ops.write(dataLength);
                    ops.write(data_des);
                } else {
                    byte[] dataLength = NetUtil.int2byteArray_spin(data_command.length);
                    ops.write(dataLength);
                    ops.write(data_command);
                }


                ops.flush();
                int tep = 0;
                int pross = 0;
                byte[] b = new byte[batelength];

                // 每块数据前加上长度
                while ((tep = raf.read(b, 0, batelength)) != -1) {

                    // The percentage uses bytes sent before this chunk, so the first report is 0
                    // and no report reaches 100, keeping these codes apart from the completion
                    // code. The 100L makes the product a long so it cannot overflow. For example,
                    // 522240 of 1044480 bytes gives 50. An empty file never enters the loop, so
                    // there is no division by zero; only the header and then 100 are sent.
                    Log.i("sss", "pross " + pross + "    " + pross * 100L / sumcount + "%  tep" + tep);
                    mHandler.sendEmptyMessage((int) (pross * 100L / sumcount));

                    // A short read, normally the last one, is trimmed so the prefix and payload
                    // both equal tep; a full read sends the whole buffer.
                    if (tep < batelength) {
                        byte[] tempbyte = splitAry(b, 0, tep);
                        ops.write(byteMerger(NetUtil.int2byteArray_spin(tep), tempbyte));
                    } else {
                        ops.write(byteMerger(NetUtil.int2byteArray_spin(tep), b));
                        Log.i("eee", "tep..." + tep + "   " + byteMerger(NetUtil.int2byteArray_spin(tep), b).length);
                    }
                    ops.flush();
                    pross += tep;

                }
                // Sent only after every chunk is flushed; the handler turns it into isUpdateFinish
                // = true.
                mHandler.sendEmptyMessage(100);
                ops.close();
                cmmSocket.close();
            } catch (final Exception e) {
                // Any failure, whether connecting, a write cut by cancel, or a null encrypted
                // header, shows "上传出错" and hides the panel.
                mHandler.sendEmptyMessage(101);
                Log.i("sss", e.toString() + "   " + StackMsgUtil.getStackMsg(e));
                try {
                    ops.close();
                    cmmSocket.close();
                } catch (Exception e1) {
                    Log.i("sss", e.toString() + "  close  " + StackMsgUtil.getStackMsg(e1));
                }
            } finally {
                // The file is closed on every path, success or failure.
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (Exception e2) {
                        Log.i("sss", "raf close  " + StackMsgUtil.getStackMsg(e2));
                    }
                }
            }
        }

    }

    /**
     * Created as a field of an activity built on the main thread, so every message is handled on
     * the UI thread. Codes: 0-99 are progress percent, 100 means sent, 101 an error, 401 hides the
     * play button, 501 sizes the surface, and 601 closes the page.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("sss", "msg.what.." + msg.what);
            if (msg.what < 100) {
                upload_tv.setText("已上传完成" + msg.what + "%");
            } else if (msg.what == 100) {
                upload_tv.setText("已上传完成,等待接收完成");
                isUpdateFinish = true;
            } else if (msg.what == 101) {
                upload_tv.setText("上传出错");
                upload_progress_layout.setVisibility(View.GONE);
            } else if (msg.what == 401) {
                paly_btn.setVisibility(View.GONE);
            } else if (msg.what == 501) {
                setSurfaceSize();
            } else if (msg.what == 601) {
                upload_progress_layout.setVisibility(View.GONE);
                finish();
            }
        }
    };


    /**
     * DES加密
     */
    public static byte[] desCrypto(byte[] datasource, String password, String ivstr) {
        // DESKeySpec uses the first 8 bytes of the password's bytes. The IV must be exactly 8
        // bytes, or init throws. With PKCS5 padding the output is rounded up to the next multiple
        // of 8, adding a full block when the input already fits one, so 100 bytes become 104 and
        // 96 become 104. Any exception is swallowed and null is returned.
        byte[] bs = null;
        try {
            SecureRandom random = new SecureRandom();
            DESKeySpec desKey = new DESKeySpec(password.getBytes());
            // 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);
            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            AlgorithmParameterSpec iv = new IvParameterSpec(ivstr.getBytes());
            // 用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);

            bs = cipher.doFinal(datasource);
        } catch (Exception e) {
        }
        return bs;
    }

}

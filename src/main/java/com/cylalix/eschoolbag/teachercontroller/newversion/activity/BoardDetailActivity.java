/*
 * Shows one board image and lets the teacher send it to all students. initData reads the board id,
 * a serialized BoardItem and a picture count from the intent. setView decodes the item's JPEG
 * bytes into BoardMemoryCache under the board id and displays the cached bitmap. Sending goes
 * through mService as Gson-encoded CommandData. EventBus events handled on the main thread replace
 * the board, switch to another board, or carry mutual-exclusion commands from the PC that can
 * trigger a send.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.activity.ViewImageActivity;
import com.cylalix.eschoolbag.teachercontroller.bean.BoardItem;
import com.cylalix.eschoolbag.teachercontroller.bean.MutualBean;
import com.cylalix.eschoolbag.teachercontroller.newversion.data.NewVersion;
import com.cylalix.eschoolbag.teachercontroller.newversion.eventdata.EventIndexBoard;
import com.cylalix.eschoolbag.teachercontroller.newversion.eventdata.EventModifyBoard;
import com.cylalix.eschoolbag.teachercontroller.newversion.request.SendRequest;
import com.cylalix.eschoolbag.teachercontroller.newversion.request.SendResponse;
import com.cylalix.eschoolbag.teachercontroller.newversion.utils.BoardMemoryCache;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.util.FileUtil;
import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;
import com.cylalix.eschoolbag.teachercontroller.util.MutualUtil;
import com.cylalix.eschoolbag.teachercontroller.view.CommonHintDialog;
import com.cylalix.eschoolbag.teachercontroller.view.SendSuccessDialog;
import com.ypy.eventbus.EventBus;

public class BoardDetailActivity extends BaseActivity implements View.OnClickListener {
    public String boardId;
    public BoardItem boardItem;
    public int picNum;

    private ImageView ivBoard, ivVideo, ivPic, ivSend, ivPaint, ivEraser, ivBack;

    private SendSuccessDialog mSendSuccessDialog;
    private CommonHintDialog mCommonHintDialog;
    /**
     * Set only after a successful send, in onSend or doToStartModule. onSend compares it by
     * reference with the bitmap currently cached for boardId, so that same bitmap object is not
     * sent twice.
     */
    private Bitmap tempbitmap = null;
    private boolean isCheckBorad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_detail);

        // Registered here and unregistered in onDestroy, so the three onEventMainThread handlers
        // receive events only during the activity's lifetime.
        EventBus.getDefault().register(this);

        BoardMemoryCache.getInstance();

        // Must run before setView, which reads boardId, boardItem and picNum. The views must also
        // be looked up before setView sets their image and visibility.
        initData();

        mCommonHintDialog = new CommonHintDialog(mInstance);

        ivBoard = (ImageView) findViewById(R.id.iv_board);
        ivVideo = (ImageView) findViewById(R.id.iv_video);
        ivPic = (ImageView) findViewById(R.id.iv_pic);
        ivSend = (ImageView) findViewById(R.id.iv_send);
        ivPaint = (ImageView) findViewById(R.id.iv_paint);
        ivEraser = (ImageView) findViewById(R.id.iv_eraser);
        ivBack = (ImageView) findViewById(R.id.iv_back);

        ivVideo.setOnClickListener(this);
        ivPic.setOnClickListener(this);
        ivSend.setOnClickListener(this);
        ivPaint.setOnClickListener(this);
        ivEraser.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        setView();
    }

    private void setView() {
        BoardMemoryCache.getInstance().removeImageCache(boardId);
        BoardMemoryCache.getInstance().addBitmapToMemoryCache(boardId, FileUtil.byteToBitmap(boardItem.jpegData));
        ivBoard.setImageBitmap(BoardMemoryCache.getInstance().getBitmapFromMemCache(boardId));

        // The picture button appears only when the intent reported at least one picture; picNum
        // defaults to 0 when the extra is absent.
        if (picNum > 0) {
            ivPic.setVisibility(View.VISIBLE);
        } else {
            ivPic.setVisibility(View.GONE);
        }

        // The video, paint and eraser controls stay hidden, and their click cases do nothing.
        ivVideo.setVisibility(View.GONE);
        ivPaint.setVisibility(View.GONE);
        ivEraser.setVisibility(View.GONE);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        boardId = bundle.getString("BoardId");
        boardItem = (BoardItem) bundle.getSerializable("BoardItem");
        picNum = bundle.getInt("picNum", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video:
                break;
            case R.id.iv_pic:
                onPicShow();
                break;
            case R.id.iv_send:
                onSend();
                break;
            case R.id.iv_paint:
                break;
            case R.id.iv_eraser:
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void onSend() {
        // Any exception, such as a null mService or board bitmap, is logged and a short message
        // tells the user that nothing was sent.
        try {
            Bitmap bm = BoardMemoryCache.getInstance().getBitmapFromMemCache(boardId);

            // The send is skipped only when tempbitmap is the very object now cached for this
            // board, meaning this bitmap was already sent.
            if (tempbitmap == null || tempbitmap != bm) {
                // Below PC version 2200, the command carries no payload, the success dialog
                // appears at once, and tempbitmap is updated from the send result. From 2200 on,
                // the request carries SendRequest("1") and tempbitmap is set later, when a mutual
                // command with ToStartModule 14 reaches doToStartModule.
                if (NewVersion.pcVersion < 2200) {
                    mSendSuccessDialog = new SendSuccessDialog(mInstance);
                    mSendSuccessDialog.show();

                    String command = new Gson().toJson(new CommandData(CommandProtocol.SendBoardToAllStudents, null));
                    boolean sendData = mService.sendData(command.getBytes());
                    if (sendData) {
                        tempbitmap = bm;
                    }
                } else {
                    String command = new Gson()
                            .toJson(new CommandData(CommandProtocol.SendBoardToAllStudents, new SendRequest("1")));
                    mService.sendData(command.getBytes());
                }
            }
        } catch (Exception e) {
            LogUtil.i("ccc", "onSend error: " + e);
            Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void onPicShow() {
        Intent intent = new Intent(this, ViewImageActivity.class);
        intent.putExtra("picNum", picNum);
        startActivity(intent);
    }

    /**
     * Returns true when every pixel is either 0 (fully transparent) or pure white. For example,
     * 0xFFFFFFFF passes, while 0xFF000000 has red 0 and returns false at once. It scans row by row
     * with getPixel and logs each non-zero pixel.
     */
    private boolean isCheckBorad(Bitmap bitmap) {
        int bitmap_w = bitmap.getWidth();
        int bitmap_h = bitmap.getHeight();
        int color;
        int r, g, b;
        for (int i = 0; i < bitmap_h; i++) {
            for (int j = 0; j < bitmap_w; j++) {
                color = bitmap.getPixel(j, i);
                if (color != 0) {
                    r = Color.red(color);
                    g = Color.green(color);
                    b = Color.blue(color);
                    LogUtil.i("ccc", "rgb...." + r + " " + g + "  " + b);
                    if (r != 255 || g != 255 || b != 255) {
                        return false;
                    }

                }
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventModifyBoard modifyBoard) {
        // Only an update for the board shown here, with both id and item present, replaces
        // boardItem and the cached and displayed bitmap.
        if (modifyBoard != null && modifyBoard.boardId != null && modifyBoard.boardItem != null && modifyBoard.boardId.equals(boardId)) {
            boardItem = modifyBoard.boardItem;
            BoardMemoryCache.getInstance().removeImageCache(boardId);
            BoardMemoryCache.getInstance().addBitmapToMemoryCache(boardId, FileUtil.byteToBitmap(boardItem.jpegData));
            ivBoard.setImageBitmap(BoardMemoryCache.getInstance().getBitmapFromMemCache(boardId));
        }
    }

    public void onEventMainThread(EventIndexBoard indexBoard) {
        // A null event, or one for the board already shown, changes nothing.
        if (indexBoard == null || TextUtils.equals(boardId, indexBoard.boardId)) {
            return;
        }
        // The outgoing board's cache entry has to be removed before boardId is overwritten,
        // because the old id is not kept anywhere afterwards.
        BoardMemoryCache.getInstance().removeImageCache(boardId);
        // 更新数据
        boardId = indexBoard.boardId;
        boardItem = indexBoard.boardItem;
        picNum = indexBoard.picNum;

        BoardMemoryCache.getInstance().addBitmapToMemoryCache(boardId, FileUtil.byteToBitmap(boardItem.jpegData));
        ivBoard.setImageBitmap(BoardMemoryCache.getInstance().getBitmapFromMemCache(boardId));

        if (picNum > 0) {
            ivPic.setVisibility(View.VISIBLE);
        } else {
            ivPic.setVisibility(View.GONE);
        }
    }

    // 接收PC互斥命令
    public void onEventMainThread(final MutualBean mutualBean) {
        if (mutualBean != null) {
            LogUtil.lsw("接收到PC发送的互斥命令");

            // 互斥时弹窗确认是否切换功能
            if (mutualBean.IsMutual && mutualBean.ToStartModule != 9) {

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

                // When another activity is on top, the dialog is not shown, so no module is
                // started for this command.
                if (isForeground()) {
                    mCommonHintDialog.show();
                }

            } else {
                doToStartModule(mutualBean);
            }
        }
    }

    private void doToStartModule(final MutualBean mutualBean) {
        // For a non-mutual command, the running module is reported as 0 in the response.
        if (!mutualBean.IsMutual) {
            mutualBean.RunningModule = 0;
        }
        // Only target module 14 produces a response here. The SendResponse carries "1", the
        // running module and 14, and a successful send marks the currently cached board bitmap as
        // sent.
        if (mutualBean.ToStartModule == 14) {
            String command = new Gson()
                    .toJson(new CommandData(CommandProtocol.SendBoardToAllStudents, new SendResponse("1", mutualBean.RunningModule, mutualBean.ToStartModule)));
            boolean sendData = mService.sendData(command.getBytes());// 发送数据
            if (sendData) {
                tempbitmap = BoardMemoryCache.getInstance().getBitmapFromMemCache(boardId);
            }
        }
    }
}

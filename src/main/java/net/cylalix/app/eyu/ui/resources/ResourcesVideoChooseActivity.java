/*
 * Lets the user pick videos from the device, or record a new one, and uploads each chosen file in
 * turn: first the file itself, then a request that registers it as a course resource. The
 * selection lives in the shared static list VideoUtils.sImageItems, which onCheck fills up to
 * limit and onDestroy clears. An upload runs as a chain: upLoadResFile sends a file,
 * ResUploadCallback hands the server reply to upLoadResToCloud, and UploadCloudListener either
 * starts the next path or finishes the screen. mLoading gates the steps that start work, so
 * clearing it halts the chain at the next such step.
 */
package net.cylalix.app.eyu.ui.resources;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.http.async.AsyncTask;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.BaseWebLoadManager;
import net.cylalix.app.eyu.manager.CmsUploadFileManager;
import net.cylalix.app.eyu.pick.ImageItem;
import net.cylalix.app.eyu.pick.VideoUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.ui.resources.adapter.ResourcesVideoGalleryAdapter;
import net.cylalix.app.eyu.ui.work.UploadDialog;
import net.cylalix.app.eyu.ui.work.VideoRecordActivity;
import net.cylalix.app.eyu.ui.work.VideoUploadActivity;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourcesVideoChooseActivity extends BaseActivity implements View.OnClickListener,
        ResourcesVideoGalleryAdapter.OnItemCheckListener {
    private Button btnUpload;
    private Button btnPre;
    private ResourcesVideoGalleryAdapter adapter;
    private GridView gridGallery;
    /**
     * Paths still waiting to upload; getNextFilePath removes each finished path, so index 0 is
     * always the file to send next.
     */
    private List<String> imageFilePaths;
    /**
     * True only while an upload chain runs; upLoadResFile and upLoadResToCloud do nothing when it
     * is false.
     */
    private boolean mLoading = false;
    private UploadDialog mUploadDialog;
    private JyUser jyUser;
    /**
     * One-based number of the file being uploaded, shown in the dialog as current of total.
     */
    private int mCurrentUploadCount = 1;
    /**
     * Static, so the value from the most recent onCreate is shared by every instance; onCheck
     * refuses new picks once the shared selection reaches it.
     */
    public static int limit = 1;
    /**
     * onActivityResult compares these to the request code to tell a finished recording from a
     * finished classification screen.
     */
    public static int RESULT_VIDEO_RECORD = 111;
    public static int RESULT_CLASSFICATION = 112;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
        setContentView(R.layout.resources_video_choose_activity);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives the default of 1, allowing a single video.
            limit = intent.getIntExtra("limit", 1);
        }
        initUI();
    }

    private void initUI() {
        ImageButton btnLeft = (ImageButton) findViewById(R.id.leftBtn);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(this);
        btnUpload = (Button) findViewById(R.id.btn_upload);
        btnPre = (Button) findViewById(R.id.btn_pre);
        btnUpload.setOnClickListener(this);
        btnPre.setOnClickListener(this);
        gridGallery = (GridView) findViewById(R.id.gridGallery);
        gridGallery.setFastScrollEnabled(false);
        adapter = new ResourcesVideoGalleryAdapter(getApplicationContext(), ImageLoader.getInstance());
        adapter.setOnItemCheckListener(this);
        // Pauses image loading while the grid scrolls and while it flings, then resumes, so
        // thumbnails do not stall scrolling.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        gridGallery.setOnScrollListener(listener);
        gridGallery.setAdapter(adapter);
        gridGallery.setOnItemClickListener(mItemMulClickListener);

        // Reads the device videos off the main thread, with a progress dialog shown until the list
        // arrives.
        new AsyncTask<Void, Void, List<ImageItem>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showDialog("读取视频中...");
            }

            @Override
            protected List<ImageItem> doInBackground(Void... params) {
                return VideoUtils.getImageItems(ResourcesVideoChooseActivity.this);
            }

            @Override
            protected void onPostExecute(List<ImageItem> result) {
                super.onPostExecute(result);
                dismissdialog();
                // The empty view is set only after loading, so the empty text does not flash while
                // the query is still running.
                gridGallery.setEmptyView(findViewById(R.id.tv_empty));
                initAdapter(result);
            }
        }.execute();

        // Runs before the background load finishes; it reflects any selection already held in the
        // static list.
        refreshBtnView();
    }

    protected void initAdapter(List<ImageItem> imageItems) {
        // A null or empty result leaves the adapter untouched, so the grid falls back to the empty
        // view.
        if (imageItems != null && imageItems.size() != 0) {
            adapter.addAll((ArrayList<ImageItem>) imageItems);
        }
    }

    @Override
    public void onCheck(int pos, ImageItem item) {
        // Tapping a checked item unchecks it; tapping an unchecked one adds it unless the limit is
        // reached.
        if (VideoUtils.sImageItems.contains(item)) {
            VideoUtils.sImageItems.remove(item);
        } else {
            // With limit 1 and one video already chosen, size 1 >= 1, so the dialog shows, nothing
            // is added and the buttons are not refreshed.
            if (VideoUtils.sImageItems.size() >= limit) {
                showMaxUploadDialog(getString(R.string.zone_choose_video_num, limit));
                return;
            }
            VideoUtils.sImageItems.add(item);
        }
        refreshBtnView();
    }

    private void refreshBtnView() {
        // Both buttons are enabled and coloured only while at least one video is selected.
        if (VideoUtils.sImageItems.size() > 0) {
            btnUpload.setEnabled(true);
            btnUpload.setTextColor(0xff45c01a);
            btnPre.setEnabled(true);
            btnPre.setTextColor(0xff000000);
        } else {
            btnUpload.setEnabled(false);
            btnUpload.setTextColor(0xffababab);
            btnPre.setEnabled(false);
            btnPre.setTextColor(0xffababab);
        }
    }

    AdapterView.OnItemClickListener mItemMulClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, long id) {

            // the first grid cell opens the video recorder
            if (position == 0) {
                // Only the first cell reacts here; other cells are toggled through the adapter's
                // check callback.
                VideoRecordActivity.launchToResources(ResourcesVideoChooseActivity.this, jyUser.getPersonid());
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.btn_upload:
                // Uploads the current selection straight away; despite the method name no other
                // screen is opened first.
                startResourcesClassficationActivity(VideoUtils.sImageItems);
                break;
            case R.id.btn_pre:
                // Only the first selected item is previewed. This button is enabled only while the
                // selection is non-empty, so get(0) has an element. A preview: "返回" keeps the file.
                VideoUploadActivity.launchToResources(this, VideoUtils.sImageItems.get(0).getPath(), jyUser.getPersonid(), true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled recording leaves the screen as
        // it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_VIDEO_RECORD) {
                String path = data.getStringExtra("outputFilePath");
                File file = new File(path);
                if (file.exists()) {
                    // Wraps the recorded file in a fresh item and uploads it alone, without
                    // touching the shared selection.
                    ImageItem item = new ImageItem();
                    item.setId(0);
                    item.setTitle(file.getName());
                    item.setSubtitle("image");
                    item.setPath(path);
                    ArrayList<ImageItem> items = new ArrayList<ImageItem>();
                    items.add(item);
                    startResourcesClassficationActivity(items);
                }
            } else if (requestCode == RESULT_CLASSFICATION) {
                finish();
            }
        }
    }

    private void startResourcesClassficationActivity(
            List<ImageItem> imageItems) {
        // Copies the paths into a new list, so removing finished paths during the upload never
        // changes the selection.
        imageFilePaths = new ArrayList<String>();
        for (ImageItem item : imageItems) {
            imageFilePaths.add(item.getPath());
        }
        upLoadResources();
    }

    private void upLoadResources() {
        int total = imageFilePaths.size();
        // With nothing to upload the screen shows a message and closes instead of opening the
        // dialog.
        if (total == 0) {
            Toast.makeText(ResourcesVideoChooseActivity.this, "请选择上传的资源图片",
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        mCurrentUploadCount = 1;
        mUploadDialog = new UploadDialog(this, R.style.NewLoading);
        mUploadDialog.show();
        mUploadDialog.setCurrent(mCurrentUploadCount);
        mUploadDialog.setTotal(total);
        // Back dismisses the progress dialog and asks for confirmation; the upload keeps running
        // meanwhile, and returning false lets other key handling proceed.
        mUploadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int arg1,
                                 KeyEvent arg2) {
                if (arg1 == KeyEvent.KEYCODE_BACK) {
                    arg0.dismiss();
                    showInterruptDialog();
                }
                return false;
            }
        });
        // Disabled so a second tap cannot start a parallel chain; each end path of the chain
        // enables it again.
        btnUpload.setEnabled(false);
        mLoading = true;
        // Only the first file is started here; each later one is started from
        // UploadCloudListener.OnEnd after the previous file registers.
        upLoadResFile(imageFilePaths.get(0));
    }

    private void showInterruptDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("当前任务正在上传中，您确定要放弃吗?");

        // Cancelling the abort shows the same progress dialog again, which still tracks the
        // running upload.
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        if (mUploadDialog != null) {
                            mUploadDialog.show();
                        }
                    }
                });
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Clearing the flag makes any callback still in flight stop at the next
                        // gated step instead of starting more work.
                        mLoading = false;
                        ResourcesVideoChooseActivity.this.finish();
                    }
                });
        builder.show();
    }

    private void upLoadResFile(String path) {
        // After an abort this call becomes a no-op, so a late success callback does not upload the
        // next file.
        if (mLoading) {
            // Treated as a failure: the message shows, the button is re-enabled and the dialog
            // closes.
            if (TextUtils.isEmpty(path)) {
                ToastUtil.showLongToast(this, "资源上传异常");
                btnUpload.setEnabled(true);
                mLoading = false;
                mUploadDialog.dismiss();
            } else {
                File file = new File(path);
                // Each file gets its own callback that carries its path, so the reply is tied to
                // the right file.
                CmsUploadFileManager uploadManager = new CmsUploadFileManager(file, jyUser.getPersonid(),
                        new ResUploadCallback(path));
                uploadManager.upload();
            }
        }
    }

    /**
     * Handles the transfer of one file; on success the server reply is passed on to register the
     * resource.
     */
    class ResUploadCallback extends RequestCallBack<String> {

        private String currentFilePath;

        public ResUploadCallback(String path) {
            currentFilePath = path;
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            Log.e("ResUpload", "upLoadFile onSuccess, msg =" + responseInfo.result);
            upLoadResToCloud(currentFilePath, responseInfo.result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            Log.e("ResUpload", "onFailure, msg =" + msg);
            onResUploadFailed();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            if (isUploading) {
                // Long arithmetic before conversion: current 512 of total 2048 gives 51200 / 2048
                // = 25, so fractions are cut off.
                float progress = 100 * current / total;
                Log.d("ResUpload", " progress =" + progress);
                // A zero reading is skipped, so the bar never jumps back to empty mid-file.
                if (progress > 0) {
                    mUploadDialog.setProgress((int) progress);
                }
            }
        }
    }

    /**
     * Handles the registration reply for one file and decides whether to continue with the next
     * path or end the chain.
     */
    class UploadCloudListener
            implements AbstractWebLoadManager.OnWebLoadListener<String> {

        private String currentFilePath;

        public UploadCloudListener(String path) {
            currentFilePath = path;
        }

        @Override
        public void OnStart() {

        }

        @Override
        public void OnError(String msg) {
            Log.e("ResUpload", "OnError, msg =" + msg);
            onResUploadFailed();
        }

        @Override
        public void OnEnd(String msg) {
            // A null reply, unparsable JSON or any result other than "000000" all end the chain as
            // a failure.
            if (msg != null) {
                try {
                    JSONObject resultObject = new JSONObject(msg);
                    String result = resultObject.optString("result");
                    if (result.equals("000000")) {
                        // An empty return means this was the last file.
                        String nextPath = getNextFilePath(currentFilePath);
                        if (!TextUtils.isEmpty(nextPath)) {
                            // Progress resets to zero for the new file while the counter advances,
                            // e.g. 2 of 3.
                            mCurrentUploadCount++;
                            mUploadDialog.setProgress(0);
                            mUploadDialog.setCurrent(mCurrentUploadCount);
                            upLoadResFile(nextPath);
                        } else {
                            // Last file done: the dialog closes, RESULT_OK goes to the caller, the
                            // screen finishes and then the refresh event is posted.
                            mUploadDialog.dismiss();
                            btnUpload.setEnabled(true);
                            mLoading = false;
                            setResult(RESULT_OK);
                            finish();
                            notifyResUploadSuccess();
                        }
                    } else {
                        onResUploadFailed();
                    }
                } catch (JSONException e) {
                    onResUploadFailed();
                }
            } else {
                onResUploadFailed();
            }
        }
    }

    /**
     * Removes the finished path and returns the new head, or "" when none remain; with paths a and
     * b, finishing a returns b and finishing b returns "". remove drops only the first equal
     * entry, so a duplicated path is uploaded again.
     */
    private String getNextFilePath(String currentFilePath) {
        imageFilePaths.remove(currentFilePath);
        if (imageFilePaths.size() == 0) {
            return "";
        }
        return imageFilePaths.get(0);
    }

    /**
     * Pulls resourceUrl and md5 from the upload reply; if either key is missing, or the local file
     * has gone, the chain fails instead of registering.
     */
    private void upLoadResToCloud(String filePath, String response) {
        if (mLoading) {
            String fId = null;
            String md5 = null;
            File file = new File(filePath);
            try {
                JSONObject jsonObject = new JSONObject(response);
                fId = jsonObject.getString("resourceUrl");
                md5 = jsonObject.getString("md5");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (fId != null && md5 != null && file.exists()) {
                JSONObject params = new JSONObject();
                try {
                    params.put("userSessionId", jyUser.getUsessionid());
                    params.put("userId", jyUser.getPersonid());
                    params.put("title", file.getName());
                    params.put("fileSize",
                            ResourcesClassficationChooseActivity.getDataSize(file.length()));
                    params.put("fileLength", file.length());
                    params.put("userName", jyUser.getName());
                    params.put("fId", fId);
                    // The chapter comes from the static fragment instance, so the resource is
                    // filed under whatever chapter it currently shows.
                    params.put("courseChapterId", ResourcesFragment.self.getCurChapterId());
                    params.put("courseChapterName", ResourcesFragment.self.getCurChapterName());
                    params.put("fileExt", getFileExit(file.getName()));
                    params.put("thumbnailUrl", "");
                    params.put("md5", md5);
                    params.put("platformCode", jyUser.getPlatformCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BaseWebLoadManager manager = new BaseWebLoadManager();
                manager.setOnWebLoadListener(new UploadCloudListener(filePath));
                manager.startWorkJSONObjectLoad(HttpActions.UPLOAD_RESOURCES, params);
            } else {
                onResUploadFailed();
            }
        }
    }

    /**
     * Returns the text after the last dot: "clip.mp4" gives "mp4", a name with no dot gives "" and
     * "clip." gives "".
     */
    private String getFileExit(String s) {
        int index = s.lastIndexOf(".");
        if (index < 0 || index >= s.length()) {
            return "";
        }
        return s.substring(index + 1);
    }

    /**
     * Resets the controls so the user can try again; a new attempt rebuilds imageFilePaths from
     * scratch.
     */
    private void onResUploadFailed() {
        ToastUtil.showLongToast(this, "资源上传失败");
        btnUpload.setEnabled(true);
        mLoading = false;
        mUploadDialog.dismiss();
    }

    /**
     * Posts a Bundle on the default EventBus with a refresh flag and type 0 for subscribers that
     * reload the resource list.
     */
    private void notifyResUploadSuccess() {// 发送通知刷新
        Bundle b = new Bundle();
        b.putBoolean("ResListRefresh", true);
        b.putInt("resType", 0);
        EventBus.getDefault().post(b);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selection is static, so clearing it here keeps picks from leaking into the next time
        // this screen opens.
        VideoUtils.sImageItems.clear();
    }

    private void showMaxUploadDialog(String message) {
        // The dialog shows only a title and a single button that dismisses it.
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
        dialogBuilder
                .withTitle(message)
                .withMessage(null)
                .withDividerColor(null)
                .withButtonLeftText("确定")
                .setButtonLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                }).show();
    }
}

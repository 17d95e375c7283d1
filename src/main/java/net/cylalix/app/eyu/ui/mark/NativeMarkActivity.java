/*
 * Lets the user draw on one or more images from the launching screen, then saves and uploads the
 * marked image and returns its upload details to the caller. The launch extra "param" holds JSON
 * that is parsed into MarkParams; each source image becomes a GraffitiImageFragment page in a
 * non-swipeable pager. The toolbar always acts on the page at the pager's current item, fetched
 * through the adapter's fragment cache. Tapping finish with changes runs saveBitmapDirect on a
 * worker thread; the result comes back through the GraffitiListener onSaved callback, which writes
 * a PNG and uploads it. UploadCallback turns the server reply into a JSON array result and
 * finishes the activity. A one-time guide overlay is shown per user on first launch.
 */
package net.cylalix.app.eyu.ui.mark;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.cos.xml.transfer.COSXMLTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.manager.UploadFileManager;
import net.cylalix.app.eyu.recast.base.BaseAppCompatActivity;
import net.cylalix.app.eyu.tencent.utils.FileCenteResourceResponseBean;
import net.cylalix.app.eyu.tencent.utils.TencentCloudUploadUtils;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.ui.work.graffiti.view.NoScrollViewPager;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.ImageUtil;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.lib_mgson.MGson;
import net.cylalix.app.eyu.widget.graffiti.GraffitiListener;
import net.cylalix.edu.common.util.EmptyUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the listener of every page fragment, so drawing, save and text events from the
 * fragments all arrive here and are routed to the fragment on the current page.
 */
public class NativeMarkActivity extends BaseAppCompatActivity implements GraffitiListener {

    /**
     * Swiping is turned off in initViewPager, so every toolbar action applies to whatever page
     * getCurrentItem reports.
     */
    @BindView(R.id.viewpager)
    NoScrollViewPager viewPager;
    @BindView(R.id.iv_rotate)
    ImageView ivRotate;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.iv_handwrite)
    ImageView ivHandwrite;
    @BindView(R.id.iv_erase)
    ImageView ivErase;
    @BindView(R.id.iv_text)
    ImageView ivText;
    /**
     * The undo and redo buttons start disabled and are enabled only by refreshUndoBtn, based on
     * the current fragment's history state.
     */
    @BindView(R.id.iv_undo)
    ImageButton ivUndo;
    @BindView(R.id.iv_redo)
    ImageButton ivRedo;

    private PhotoViewAdapter mAdapter;

    /**
     * Parsed from the "param" extra; the first entry of its source image list supplies the
     * resourceId sent back to the caller.
     */
    private MarkParams markParams;

    /**
     * A full-screen overlay added on top of the content view while the guide is showing; it is
     * null when the guide has already been seen.
     */
    private ImageView ivGudie;

    /**
     * Counts taps on the guide overlay; 0 means not yet tapped, and switchGuideRunnable keeps
     * animating only while it is 0.
     */
    private int guideIndex = 0;

    /**
     * 1 手写 2 橡皮擦 3 文字
     */
    private int editType = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_native_mark;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Disabled until a fragment reports a change, since no page has any strokes to undo or
        // redo yet.
        ivUndo.setEnabled(false);
        ivRedo.setEnabled(false);
        Intent intent = getIntent();
        if (intent != null) {
            String objStr = intent.getStringExtra("param");
            // The pager is built only when an intent exists, so mAdapter stays null without one.
            markParams = MGson.newGson().fromJson(objStr, MarkParams.class);
            List<MarkParams.SourceImgListBean> list = markParams.getSourceImgList();
            initViewPager(list);
        }
        // The seen flag is stored per user by appending the person id to the key, so each account
        // on the device sees the guide once; the default false means "show it".
        final boolean isGuideNativeMark = EyuPreference.I().getBoolean("if_guide_hw_native_mark_" + EyuApplication.I.getJyUser().getPersonid(), false);
        if (isGuideNativeMark == false) {
            // android.R.id.content is the frame holding the activity layout, so adding the overlay
            // there draws it above every view in the screen.
            final ViewGroup containerView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            ivGudie = new ImageView(this);
            ivGudie.setScaleType(ImageView.ScaleType.FIT_XY);
            ivGudie.setImageResource(R.drawable.ic_mark_guide_1);
            // Each tap advances the guide: the first tap shows guide_3, the second shows guide_4,
            // and the third removes the overlay and saves the seen flag so it is not shown again.
            ivGudie.setOnClickListener(v -> {
                guideIndex++;
                if (guideIndex == 1) {
                    ivGudie.setImageResource(R.drawable.ic_mark_guide_3);
                } else if (guideIndex == 2) {
                    ivGudie.setImageResource(R.drawable.ic_mark_guide_4);
                } else {
                    containerView.removeView(ivGudie);
                    EyuPreference.I().putBoolean("if_guide_hw_native_mark_" + EyuApplication.I.getJyUser().getPersonid(), true);
                }
            });
            if (guideIndex == 0) {
                // Starts the automatic alternation between the first two guide images; it runs
                // only until the first tap.
                ivGudie.postDelayed(switchGuideRunnable, 2000);
            }
            // -1 is MATCH_PARENT for both width and height, so the overlay fills the content frame
            // and catches all touches.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            ivGudie.setLayoutParams(params);
            containerView.addView(ivGudie);
        }
    }

    /**
     * Alternates the guide between images 1 and 2 every 2000 ms while the user has not tapped; its
     * own index field tracks which image comes next.
     */
    private Runnable switchGuideRunnable = new Runnable() {
        int index = 0;

        @Override
        public void run() {
            // Once guideIndex leaves 0 the runnable does not post itself again, so the loop ends
            // on the first tap.
            if (guideIndex == 0) {
                // With index 0 the post-increment shows guide_2 and leaves index at 1; on the next
                // run index is 1, is reset to 0 and guide_1 is shown, giving 1, 2, 1, 2 and so on.
                if (index++ == 0) {
                    ivGudie.setImageResource(R.drawable.ic_mark_guide_2);
                } else {
                    index = 0;
                    ivGudie.setImageResource(R.drawable.ic_mark_guide_1);
                }
                ivGudie.postDelayed(this, 2000);
            }
        }
    };

    /**
     * Disabling scrolling keeps the user on the page the toolbar state was built for.
     */
    private void initViewPager(List<MarkParams.SourceImgListBean> list) {
        mAdapter = new PhotoViewAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(mAdapter);
        viewPager.setNoScroll(true);
    }

    /**
     * Uploads the file to Tencent Cloud and returns the painted result to the caller.
     */
    private void uploadPic(String filepath) {
        MarkParams.SourceImgListBean bean = markParams.getSourceImgList().get(0);
        TencentCloudUploadUtils.uploadFile(filepath, this, "ZHYueJuan", new TencentCloudUploadUtils.CosXmlListener() {
            @Override
            public void start(COSXMLTask task) {
                runOnUiThread(() -> setDialogMesssage("开始上传"));
            }

            @Override
            public void progress(long currentLen, long totalLen) {
                if (System.currentTimeMillis() - lastTime > 100) {
                    lastTime = System.currentTimeMillis();
                    runOnUiThread(() -> {
                        int progressNum = (int) (((double) currentLen / totalLen) * 100);
                        setDialogMesssage("上传" + progressNum + "%");
                    });
                }
            }

            @Override
            public void success(String url, Object obj) {
                File file = new File(filepath);
                file.delete();
                runOnUiThread(() -> {
                    FileCenteResourceResponseBean responseBean = (FileCenteResourceResponseBean) obj;
                    try {
                        JSONArray array = new JSONArray();
                        JSONObject extraObject = new JSONObject();
                        extraObject.put("resourceId", bean.getResourceId());
                        extraObject.put("paintFid", responseBean.getData().getFid());
                        extraObject.put("paintDownloadUrl", responseBean.getData().getDownloadUrl());
                        extraObject.put("paintViewUrl", responseBean.getData().getPreviewUrl());
                        array.put(extraObject);
                        Intent intent = new Intent();
                        intent.putExtra("data", array.toString());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fail(e);
                    }
                });
            }

            @Override
            public void fail(Throwable t) {
                runOnUiThread(() -> ToastUtil.showToast("上传失败，请稍后再试"));
            }

            @Override
            public void complete() {
                runOnUiThread(() -> dismissdialog());
            }
        });
    }

    /**
     * Keeps its own list of page fragments so that toolbar code can call getItem for the current
     * position and get the live instance instead of always a new fragment.
     */
    class PhotoViewAdapter extends FragmentStatePagerAdapter {
        /**
         * Indexed by page position and may contain nulls for pages not yet created.
         */
        private List<GraffitiImageFragment> fragments;
        private List<MarkParams.SourceImgListBean> imgList;

        PhotoViewAdapter(FragmentManager fm, List<MarkParams.SourceImgListBean> imgList) {
            super(fm);
            this.imgList = imgList;
            fragments = new ArrayList<>();
        }

        @Override
        public GraffitiImageFragment getItem(int position) {
            GraffitiImageFragment fragment;
            // A new fragment is stored at its page position, so a list index always matches a
            // page position.
            if (fragments.size() <= position || fragments.get(position) == null) {
                // A fresh fragment is given the image URL for this page and this activity as its
                // listener.
                fragment = GraffitiImageFragment.newInstance(imgList.get(position).getResourceUrl());
                fragment.setListener(NativeMarkActivity.this);
                // Pads the list with nulls so set at the position cannot go out of bounds; for
                // example, with an empty list and position 2, three nulls are added and index 2 is
                // then replaced.
                while (fragments.size() <= position) {
                    fragments.add(null);
                }
                fragments.set(position, fragment);
            } else {
                fragment = fragments.get(position);
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class can return a fragment the FragmentManager restored from saved state
            // instead of one made by getItem, so the listener is set again and the cache is
            // updated to point at the instance actually shown.
            GraffitiImageFragment fragment = (GraffitiImageFragment) super.instantiateItem(container, position);
            fragment.setListener(NativeMarkActivity.this);
            while (fragments.size() <= position) {
                fragments.add(null);
            }
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return imgList.size();
        }

    }

    private ProgressBar bar;
    private TextView progress;
    private Dialog mdialog;
    private UploadFileManager mUploadManager = new UploadFileManager();

    @OnClick({R.id.iv_back, R.id.iv_clear, R.id.iv_undo, R.id.iv_redo, R.id.tv_finish, R.id.iv_rotate, R.id.iv_handwrite, R.id.iv_erase, R.id.iv_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear:
                showDeleteTipDialog();
                break;
            case R.id.iv_undo:
                // Undo runs only when the fragment reports it has strokes, and the buttons are
                // refreshed right after, because the undo itself can empty the history.
                GraffitiImageFragment fragmentUndo = mAdapter.getItem(viewPager.getCurrentItem());
                if (fragmentUndo != null && fragmentUndo.isPictureGraffitied()) {
                    fragmentUndo.undoTuYa();
                    refreshUndoBtn();
                }
                break;
            case R.id.iv_redo:
                GraffitiImageFragment fragmentRedo = mAdapter.getItem(viewPager.getCurrentItem());
                if (fragmentRedo != null && fragmentRedo.isCanAntiUndo()) {
                    fragmentRedo.antiUndoTuYa();
                    refreshUndoBtn();
                }
                break;
            case R.id.tv_finish:
                // Saving happens only when the fragment reports a modification; otherwise the
                // activity finishes without setting a result, so the caller gets the default
                // cancelled result.
                GraffitiImageFragment fragmentFinish = mAdapter.getItem(viewPager.getCurrentItem());
                if (fragmentFinish != null && fragmentFinish.isPictureModified()) {
                    showDialog("保存中...");
                    // saveBitmapDirect runs on a new thread while the "saving" dialog shows; its
                    // output comes back through onSaved, which continues the save and upload.
                    new Thread(fragmentFinish::saveBitmapDirect).start();
                } else {
                    finish();
                }
                break;
            case R.id.iv_rotate:
                GraffitiImageFragment fragmentImage = mAdapter.getItem(viewPager.getCurrentItem());
                if (fragmentImage != null) {
                    fragmentImage.rotatePicture();
                }
                break;
            case R.id.iv_handwrite:
                // Tapping handwrite toggles between handwrite (1) and no tool (0); painting is
                // enabled only when handwrite is now active, and eraser mode is always switched
                // off.
                editType = editType == 1 ? 0 : 1;
                showEditType();
                fragmentImage = mAdapter.getItem(viewPager.getCurrentItem());
                if (fragmentImage != null) {
                    fragmentImage.setCanPaint(editType == 1);
                    fragmentImage.setEraserModel(false);
                }
                break;
            case R.id.iv_erase:
                // The eraser reuses painting with an eraser flag, so both are turned on together
                // when editType becomes 2 and both off when toggled back to 0.
                editType = editType == 2 ? 0 : 2;
                showEditType();
                fragmentImage = mAdapter.getItem(viewPager.getCurrentItem());
                if (fragmentImage != null) {
                    fragmentImage.setCanPaint(editType == 2);
                    fragmentImage.setEraserModel(editType == 2);
                }
                break;
            case R.id.iv_text:
                // The text tool only changes editType and the icons; no fragment method is called
                // here.
                editType = editType == 3 ? 0 : 3;
                showEditType();
                break;
        }
    }

    /**
     * Updates the three tool icons so at most one shows its selected image; editType 0, reached by
     * toggling the active tool off, shows all three unselected.
     */
    private void showEditType() {
        if (editType == 1) {
            ivHandwrite.setImageResource(R.drawable.ic_handwrite_sel);
            ivErase.setImageResource(R.drawable.ic_erase);
            ivText.setImageResource(R.drawable.ic_text);
        } else if (editType == 2) {
            ivHandwrite.setImageResource(R.drawable.ic_handwrite);
            ivErase.setImageResource(R.drawable.ic_erase_sel);
            ivText.setImageResource(R.drawable.ic_text);
        } else if (editType == 3) {
            ivHandwrite.setImageResource(R.drawable.ic_handwrite);
            ivErase.setImageResource(R.drawable.ic_erase);
            ivText.setImageResource(R.drawable.ic_text_sel);
        } else {
            ivHandwrite.setImageResource(R.drawable.ic_handwrite);
            ivErase.setImageResource(R.drawable.ic_erase);
            ivText.setImageResource(R.drawable.ic_text);
        }
    }

    /**
     * Asks for confirmation before clearing all drawing on the current page; after clearing, both
     * history buttons are disabled directly, since nothing is left to undo or redo.
     */
    public void showDeleteTipDialog() {
        NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
        dialogBuilder.withTitle("删除后不可撤销").withMessage(null).withDividerColor(null)
                .withButtonLeftText("取消")
                .withButtonRightText("删除").setButtonLeftClick(view -> dialogBuilder.dismiss()).setButtonRightClick(view -> {
            dialogBuilder.dismiss();
            GraffitiImageFragment fragmentClear = mAdapter.getItem(viewPager.getCurrentItem());
            if (fragmentClear != null) {
                fragmentClear.clearPath();
                ivUndo.setEnabled(false);
                ivRedo.setEnabled(false);
            }
        }).show();
    }

    /**
     * Sets the undo button from isPictureGraffitied and the redo button from isCanAntiUndo on the
     * current page's fragment, and does nothing when no fragment is found.
     */
    public void refreshUndoBtn() {
        GraffitiImageFragment fragment = mAdapter.getItem(viewPager.getCurrentItem());
        if (fragment != null) {
            if (fragment.isPictureGraffitied()) {
                ivUndo.setEnabled(true);
            } else {
                ivUndo.setEnabled(false);
            }
            if (fragment.isCanAntiUndo()) {
                ivRedo.setEnabled(true);
            } else {
                ivRedo.setEnabled(false);
            }
        }
    }

    /**
     * Timestamp of the last progress update, used by UploadCallback.onLoading to limit progress
     * redraws to one per 100 ms.
     */
    long lastTime = 0;

    /**
     * Called by a fragment when an edit begins, so the undo and redo buttons follow its current
     * history.
     */
    @Override
    public void onStartModified() {
        refreshUndoBtn();
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onEditText(boolean isAdded, String str) {

    }

    @Override
    public void onSelectedText(boolean isSelected) {

    }

    /**
     * Receives the saved drawing layer and combines it with the current fragment's base bitmap
     * through ImageUtil.mergeBitmap, then writes the result and starts the upload. Uses
     * runOnUiThread for all view work.
     */
    @Override
    public void onSaved(Bitmap graffitiBitmap, Bitmap rawBitmap, int degree) {
        GraffitiImageFragment fragment = mAdapter.getItem(viewPager.getCurrentItem());
        if (fragment != null) {
            graffitiBitmap = ImageUtil.mergeBitmap(fragment.getBitmap(), graffitiBitmap);
        }
        FileOutputStream fos = null;
        try {
            // The file name is the current time in milliseconds plus ".png", inside the graffiti
            // directory from FileUtil, so each save gets its own file.
            File file = new File(FileUtil.getGraffitiFilePath()
                    + File.separator
                    + System.currentTimeMillis() + ".png");
            fos = new FileOutputStream(file);
            graffitiBitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
            if (degree != 0) {
                graffitiBitmap.recycle();
            }
            // Replaces the saving dialog with an upload dialog showing a progress bar at 0%, then
            // starts the upload; cancelling the dialog opens showInterruptDialog instead of
            // silently dropping the upload.
            runOnUiThread(() -> {
                dismissdialog();
                {
                    mdialog = new Dialog(NativeMarkActivity.this, R.style.dialogStyle);
                    View view = View.inflate(NativeMarkActivity.this, R.layout.dialog_upload_file, null);
                    bar = (ProgressBar) view.findViewById(R.id.progress_bar);
                    progress = (TextView) view.findViewById(R.id.progress_tv);
                    TextView titleTv = (TextView) view.findViewById(R.id.title);
                    titleTv.setText("正在上传,请稍候...");
                    progress.setText("0%");
                    bar.setProgress(0);
                    mdialog.setContentView(view);
                    mdialog.show();
                    mdialog.setOnCancelListener(dialog -> showInterruptDialog());
                    // The callback keeps a reference to the file so it can delete it once the
                    // upload succeeds.
                    mUploadManager.tencentCloudUploads(file, null, new UploadCallback(file), "ZHYueJuan");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> {
                dismissdialog();
                ToastUtil.showToast("保存失败，请稍后再试");
            });
        } finally {
            // The stream is closed on both the success and the failure path; a close error is only
            // logged.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Handles the upload reply: on success it builds the result for the caller, on failure it
     * shows a toast, and while loading it updates the progress dialog.
     */
    class UploadCallback extends RequestCallBack<String> {

        private File file;

        UploadCallback(File file) {
            this.file = file;
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            runOnUiThread(() -> {
                // Every UI update is skipped if the activity is already finishing, so no dialogs
                // or results are touched after the user has left.
                if (!isFinishing()) {
                    if (responseInfo != null) {
                        Log.e("NativeMark", "onSuccess, responseInfo.result=" + responseInfo.result);
                    }
                    ToastUtil.showToast("上传成功");
                    mdialog.dismiss();
                    // A result is returned only when the reply body is not empty. It is a
                    // one-element JSON array holding the first source image's resourceId plus the
                    // reply's resourceId, downUrl and previewUrl under paintFid, paintDownloadUrl
                    // and paintViewUrl, set as the "data" extra.
                    if (null != responseInfo && !EmptyUtils.isEmpty(responseInfo.result)) {
                        file.delete();
                        try {
                            JSONObject resObject = new JSONObject(responseInfo.result);
                            JSONArray array = new JSONArray();
                            JSONObject extraObject = new JSONObject();
                            extraObject.put("resourceId", markParams.getSourceImgList().get(0).getResourceId());
                            extraObject.put("paintFid", resObject.optString("resourceId"));
                            extraObject.put("paintDownloadUrl", resObject.optString("downUrl"));
                            extraObject.put("paintViewUrl", resObject.optString("previewUrl"));
                            array.put(extraObject);
                            Intent intent = new Intent();
                            intent.putExtra("data", array.toString());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } catch (JSONException e) {
                            // On malformed JSON only the stack trace is logged, so the activity
                            // stays open with the dialog already dismissed.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public void onFailure(HttpException e, String s) {
            runOnUiThread(() -> {
                if (!isFinishing()) {
                    ToastUtil.showToast("上传失败，请稍后再试");
                    mdialog.dismiss();
                }
            });

        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            super.onLoading(total, current, isUploading);
            if (System.currentTimeMillis() - lastTime > 100) {
                runOnUiThread(() -> {
                    int progressNum = (int) (((double) current / total) * 100);
                    bar.setProgress(progressNum);
                    progress.setText(progressNum + "%");
                });
                lastTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Shown when the upload dialog is cancelled. "Abandon" calls the manager's cancel method and
     * shows a toast. "Continue" shows the progress dialog again, because cancelling had dismissed
     * it.
     */
    private void showInterruptDialog() {
        NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(NativeMarkActivity.this);
        dialogBuilder.withTitle("正在上传，确定放弃吗？").withMessage(null).withDividerColor(null)
                .withButtonLeftText("放弃上传")
                .withButtonRightText("继续上传").setButtonLeftClick(v -> {
            dialogBuilder.dismiss();
            mUploadManager.cancelBaiduCloudMultipartUpload();
            ToastUtil.showToast("已取消上传");
        }).setButtonRightClick(v -> {
            dialogBuilder.dismiss();
            mdialog.show();
        }).show();
    }
}

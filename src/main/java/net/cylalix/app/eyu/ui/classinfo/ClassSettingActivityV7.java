/*
 * Shows and edits one class's settings: its badge image, name, allow-join and join-review
 * switches, and a dissolve or leave button. onCreate reads the class from the launching Intent,
 * then setUpView decides from isMaster and selectedClassType what the user may change, and
 * loadData fills the switches from the server. A badge change runs camera or gallery, then
 * startActionCrop, onActivityResult and upLoadPic, which picks one of three upload routes by class
 * type and isUseContact7. Dissolving or leaving needs two confirmation sheets; on server success
 * the local caches are cleaned and refreshClassList reloads class data and finishes the screen.
 * The tempFile, curGroupInfo and classEntity fields are shared across these asynchronous steps.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.cylalix.eschoolbag.mobclass.fileselector.utils.TextUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.commonapi.CommonApi;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.ClassEntity;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.entity.NewGroupsBean;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.TeacheSubjectlistManager;
import net.cylalix.app.eyu.manager.WorkTimeManager;
import net.cylalix.app.eyu.recast.base.RxBaseActivity;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.ClassMemberDao;
import net.cylalix.app.eyu.recast.db.greendao.ContactDao;
import net.cylalix.app.eyu.recast.db.greendao.GroupInfoDao;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.timApp.model.CommonBean;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.ui.UseCameraActivity;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.archives.utils.CompressImage;
import net.cylalix.app.eyu.ui.article.presenter.ArticlePresenter;
import net.cylalix.app.eyu.ui.article.view.IArticleView;
import net.cylalix.app.eyu.ui.classinfo.bean.ClassMember;
import net.cylalix.app.eyu.ui.classinfo.bean.EventMsg;
import net.cylalix.app.eyu.ui.classinfo.bean.GroupInfo;
import net.cylalix.app.eyu.ui.classinfo.bean.GroupInfoResp;
import net.cylalix.app.eyu.ui.contact_v7.homeSchool.bean.EduDetailsInfo;
import net.cylalix.app.eyu.ui.contact_v7.memberManage.bean.OrgInfo;
import net.cylalix.app.eyu.ui.spatial.bean.SpatialPostPhotoBean;
import net.cylalix.app.eyu.ui.spatial.view.SpatialImagePreviewActivity;
import net.cylalix.app.eyu.util.MiscUtils;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ImageUtil;
import net.cylalix.app.eyu.utils.LocalFileControl;
import net.cylalix.app.eyu.utils.MD5;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.UmengEvent;
import net.cylalix.app.eyu.widget.ActionSheet;
import net.cylalix.app.eyu.widget.RoundedImageView;
import net.cylalix.edu.common.imageloader.GlideLoader;
import net.cylalix.edu.common.util.EmptyUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IArticleView so the ArticlePresenter created in upLoadPic's third route reports back
 * through onSuccess and onFail on this activity.
 */
public class ClassSettingActivityV7 extends RxBaseActivity implements IArticleView {

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; each must be
     * distinct or a result would go to the wrong branch.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_FILE = 2;
    private static final int CROP_FROM_IMAGE = 3;// 修改头像
    /**
     * Only onActivityResult handles CHANGE_NAME here, reading a "className" extra from the
     * returned Intent.
     */
    public static final int CHANGE_NAME = 4;// 修改班级名称
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_check_review)
    ImageView ivCheckReview;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.layout_review)
    RelativeLayout layoutReview;
    @BindView(R.id.iv_bh)
    RoundedImageView ivBh;
    @BindView(R.id.layout_btn)
    RelativeLayout layout_btn;
    @BindView(R.id.tv_config)
    TextView tvConfig;
    @BindView(R.id.iv_check_allow_join)
    ImageView ivCheckAllowJoin;
    @BindView(R.id.layout_allow_join)
    RelativeLayout layoutAllowJoin;
    @BindView(R.id.view_line)
    View viewLine;
    /**
     * The class being configured, read from the "classEntity" extra; its flagpic and className are
     * changed in place after uploads or renames and then sent to listeners inside EventMsg
     * objects.
     */
    ClassEntity classEntity;
    /**
     * Crop output file, reassigned by every startActionCrop call; the CROP_FROM_IMAGE result
     * uploads it and the upload callbacks delete it.
     */
    File tempFile;
    JyUser jyUser;
    /**
     * Local GroupInfo row for this class, loaded only when selectedClassType is not 0; it stays
     * null for normal classes or when no row matches, and changeGroupIcon and changeGroupLimit do
     * nothing then.
     */
    GroupInfo curGroupInfo;
    /**
     * Starts true and is changed only in setUpView, for masters of non-normal classes whose local
     * row exists.
     */
    boolean needVerify = true;
    /**
     * Drawable resource id used as placeholder and error image for every badge load and for the
     * preview; set in setUpView before the first load.
     */
    int defaultPic;

    /**
     * The extra key "classEntity" must match the key onCreate reads, or classEntity would be null
     * and setUpView would fail on its first access.
     */
    public static final void enterIn(Context mContext, ClassEntity classEntity) {
        Intent intent = new Intent(mContext, ClassSettingActivityV7.class);
        intent.putExtra("classEntity", classEntity);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy; while registered,
        // onEventMainThread(Intent) can receive camera results.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_class_setting_v7);
        // Binding must come before setUpView and loadData, since both write to the bound views.
        ButterKnife.bind(this);
        UmengEvent.addClassEvent(this, "action_class_setting");
        jyUser = EyuApplication.I.getJyUser();
        // classEntity must be set before setUpView, which reads selectedClassType and the class id
        // straight away.
        classEntity = (ClassEntity) getIntent().getSerializableExtra("classEntity");
        setUpView();
        // The switches show the class's stored allow-join and join-review settings.
        loadData();
        // Runs after setUpView so it has the last word: a parent, even one who is master, gets the
        // arrow INVISIBLE, which keeps its space, whereas setUpView uses GONE for non-masters.
        if (UserType.PARENT.toString().equals(jyUser.getUsertype())) {
            // 屏蔽家长班级设置头像功能
            ivRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Asks the workbench service for the group's join status with groupType "0". Success is a
     * "result" field of "000000"; then joinStatus "1" selects the allow-join switch and any other
     * value, including a missing one, clears it. Other codes show the "desc" text, and parse or
     * read errors are only printed.
     */
    private void loadOrgSetting() {
        JyUser jyUser = EyuApplication.I.getJyUser();

        HashMap<String, Object> map = new HashMap<>();
        map.put("groupId", classEntity.getClassId());
        map.put("loginPlatformCode", jyUser.getLoginPlatformCode());
        map.put("platformCode", jyUser.getPlatformCode());
        map.put("groupType", "0");

        HttpApi.Instanse()
                .getWorkBenchService()
                .getGroupJoinInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBody>(this) {
                    @Override
                    public void doOnNext(ResponseBody result) {
                        try {
                            JSONObject mObject = new JSONObject(result.string());
                            String code = mObject.getString("result");
                            if ("000000".equals(code)) {
                                String joinStatus = mObject.optString("joinStatus");
                                if ("1".equals(joinStatus)) {
                                    ivCheckAllowJoin.setSelected(true);
                                } else {
                                    ivCheckAllowJoin.setSelected(false);
                                }
                            } else {
                                ToastUtil.showToast(mObject.getString("desc"));
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Sends the allow-join switch state as joinStatus, after onClick has already flipped it. For
     * example, a switch that was off is selected first and 1 is sent; if the server answers with a
     * code other than "000000", or the request fails, the switch is flipped back to off so it
     * matches the server again.
     */
    private void updateOrgSetting() {
        JyUser jyUser = EyuApplication.I.getJyUser();

        HashMap<String, Object> map = new HashMap<>();
        map.put("groupId", classEntity.getClassId());
        map.put("loginPlatformCode", jyUser.getLoginPlatformCode());
        map.put("platformCode", jyUser.getPlatformCode());
        map.put("joinStatus", ivCheckAllowJoin.isSelected() ? 1 : 0);
        map.put("groupType", "0");

        HttpApi.Instanse()
                .getWorkBenchService()
                .setGroupJoin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBody>(this) {
                    @Override
                    public void doOnNext(ResponseBody result) {
                        try {
                            JSONObject mObject = new JSONObject(result.string());
                            String code = mObject.getString("result");
                            if ("000000".equals(code)) {
                                ToastUtil.showToast("设置成功");
                            } else {
                                // Undoes the optimistic toggle made in onClick before the request
                                // went out.
                                ivCheckAllowJoin.setSelected(!ivCheckAllowJoin.isSelected());
                                ToastUtil.showToast(mObject.getString("desc"));
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Same undo on network or parsing failure, so both failure paths leave the
                        // switch where it was before the tap.
                        ivCheckAllowJoin.setSelected(!ivCheckAllowJoin.isSelected());
                    }
                });
    }

    /**
     * Starts two independent requests whose replies can arrive in either order; each sets only its
     * own switch. Values other than "0" or "1" leave a switch as setUpView left it.
     */
    private void loadData() {
        //获取配置
        HttpApi.Instanse()
                .getContactService()
                .getOrgInfo(classEntity.getClassId(), "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<OrgInfo>() {
                    @Override
                    public void doOnNext(OrgInfo result) {
                        // This contact-service reply carries its status in getCode and its text in
                        // getMessage, unlike the workbench replies, which use "result" and "desc".
                        if ("000000".equals(result.getCode())) {
                            if (result.getResult() != null) {
                                if ("0".equals(result.getResult().getJx_invite_member_join())) {
                                    ivCheckAllowJoin.setSelected(false);
                                    // Only this branch changes the review row's visibility, and no
                                    // code here makes it visible again during this screen's life.
                                    layoutReview.setVisibility(View.GONE);
                                } else if ("1".equals(result.getResult().getJx_invite_member_join())) {
                                    ivCheckAllowJoin.setSelected(true);
                                }
                            }
                        } else {
                            ToastUtil.showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // A network failure on the first request shows a toast; the second request
                        // has no handler of its own beyond the base subscriber.
                        ToastUtil.showToast("当前网络异常，请稍后再试");
                    }
                });

        HttpApi.Instanse()
                .getContactService()
                .getEduDetailsInfo(classEntity.getClassId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<EduDetailsInfo>() {
                    @Override
                    public void doOnNext(EduDetailsInfo result) {
                        if (result.getCode().equals("000000")) {
                            // verify_mode "1" means join requests are reviewed, so the review
                            // switch is selected; "0" clears it.
                            if (result.getResult().getVerify_mode().equals("0")) {
                                ivCheckReview.setSelected(false);
                            } else if (result.getResult().getVerify_mode().equals("1")) {
                                ivCheckReview.setSelected(true);
                            }
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate, so this destroyed activity no longer receives
        // EventBus events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * One handler for every clickable view bound here. Dispatch happens in the switch on
     * v.getId(), and the click tracking at the end runs for every id, whether or not a case
     * matched.
     */
    @OnClick({2131755387, 2131755724, 2131755669, 2131755683, 2131755671, 2131755719, 2131755722})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.iv_bh:
            case R.id.iv_right:
                // Non-masters may only view the badge: a one-item preview opens at index 0 with
                // defaultPic shown if the URL fails.
                if (!isMaster()) {
                    ArrayList<String> url = new ArrayList<>();
                    url.add(classEntity.flagpic);

                    ArrayList<Integer> defaultPic = new ArrayList<>();
                    defaultPic.add(this.defaultPic);

                    SpatialImagePreviewActivity.launch(getActivity(), url, defaultPic, 0);
                } else {
                    // Masters choose a source: index 0 opens the camera, index 1 opens the picker
                    // through a custom action, and its result comes back under PICK_FROM_FILE with
                    // a "single_path" extra.
                    String[] items = new String[]{"拍照", "从相册选取"}; // 选项
                    ActionSheet.showCustomListDialog(ClassSettingActivityV7.this, items, whichButton -> {
                        if (whichButton == 0) {
                            //从照相机取
                            startActionCamera();
                        } else if (whichButton == 1) {
                            Intent i = new Intent("net.cylalix.app.eyu.ACTION_PICK_JIAXIAOBANG_jiaxiaobang");
                            startActivityForResult(i, PICK_FROM_FILE);
                        }
                    });
                }
                break;
            case R.id.layout_allow_join:
                // The switch is flipped before the request so updateOrgSetting reads the new
                // state; it flips back if the server rejects it.
                if (ivCheckAllowJoin.isSelected()) {
                    ivCheckAllowJoin.setSelected(false);
                } else {
                    ivCheckAllowJoin.setSelected(true);
                }
                updateOrgSetting();
                break;
            case R.id.layout_review:
                // The same optimistic toggle for review; updateClass sends the new state as
                // verify_mode.
                if (ivCheckReview.isSelected()) {
                    ivCheckReview.setSelected(false);
                } else {
                    ivCheckReview.setSelected(true);
                }
                updateClass();
                break;
            case R.id.layout_btn:
                // The action is chosen by the button text that setUpView wrote: masters of
                // non-normal classes get the dissolve text, and other non-parent, non-student
                // users get the leave text. Where setUpView hid the button it cannot be clicked.
                if (tvConfig.getText().equals("解散班级")) {
                    ActionSheet.showActionItemSheet(ClassSettingActivityV7.this, dissolveClassItem(),
                            (ActionSheet.OnActionSheetSelected) whichButton -> {
                        if (whichButton == 0) {
                            // The confirm sheet lists a grey tip at index 0 and the confirm item
                            // at index 1, so only choosing index 1 sends the request; tapping the
                            // tip does nothing.
                            ActionSheet.showActionItemSheet(getActivity(), getExitOrDissolveClassTips(false),
                                    (ActionSheet.OnActionSheetSelected) whichButton1 -> {
                                if (whichButton1 == 1) {
                                    dissolveGroup();//请求接口
                                }
                            });
                        }
                    });
                } else if (tvConfig.getText().toString().equals("退出班级")) {
                    ActionSheet.showActionItemSheet(ClassSettingActivityV7.this,
                            getExitClassItem(), (ActionSheet.OnActionSheetSelected) whichButton -> {
                                if (whichButton == 0) {
                                    ActionSheet.showActionItemSheet(getActivity(), getExitOrDissolveClassTips(true),
                                            (ActionSheet.OnActionSheetSelected) whichButton1 -> {
                                                // As with dissolving, index 1 is the confirm item
                                                // from getExitOrDissolveClassTips, so exitGroup runs
                                                // only after the second confirmation.
                                                if (whichButton1 == 1) {
                                                    exitGroup();
                                                }
                                            });
                                }
                            });
                }
                break;
        }
        // Tracks the click after the switch, so the tracking runs once per tap, including for ids
        // with no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sends the review switch as verify_mode, 1 when selected and 0 otherwise, together with the
     * user's top organisation id and session id. The reply is read from "code" and "message".
     * Failure only shows a toast; the switch is left as toggled.
     */
    private void updateClass() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("top_org_id", jyUser.getUserInfo().getLast_top_org_id());
        hashMap.put("org_id", classEntity.getClassId());
        hashMap.put("usession_id", jyUser.getUsessionid());
        hashMap.put("verify_mode", ivCheckReview.isSelected() ? 1 : 0);

        HttpApi.Instanse()
                .getContactService()
                .updateClass(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    public void doOnNext(ResponseBody result) {
                        try {
                            JSONObject mObject = new JSONObject(result.string());
                            String code = mObject.getString("code");
                            String message = mObject.getString("message");
                            if ("000000".equals(code)) {
                                ToastUtil.showToast("修改成功");
                            } else {
                                ToastUtil.showToast(message);
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ToastUtil.showToast("当前网络异常，请稍后再试");
                    }
                });
    }

    /**
     * Sets up every view from classEntity and the user's role. Masters get enabled rows and
     * visible switches, plus the dissolve button for non-normal classes only. Others get disabled
     * rows, a disabled-looking join switch, a hidden review switch and a leave button unless they
     * are a parent or student. The badge and name are filled in last for everyone.
     */
    private void setUpView() {
        if (classEntity.selectedClassType != 0) {
            // greenDAO's unique() returns null when no row matches, so curGroupInfo can still be
            // null after this query.
            curGroupInfo = DbManager.getDaoSession(this).getGroupInfoDao().queryBuilder().where(GroupInfoDao.Properties.GroupId.eq(classEntity.getClassId())).unique();
        }
        if (isMaster()) {
            if (classEntity.selectedClassType != 0 && curGroupInfo != null) {
                // Masters of non-normal classes read applyLimit from the local group row when it
                // exists. Only "1" gives needVerify true.
                needVerify = "1".equals(curGroupInfo.applyLimit) ? true : false;
            }
            // 普通班级不显示解散按钮
            if (classEntity.selectedClassType == 0) {
                // selectedClassType 0 marks a normal class; its master gets no dissolve button at
                // all.
                layout_btn.setVisibility(View.GONE);
            } else {
                layout_btn.setVisibility(View.VISIBLE);
                tvConfig.setText("解散班级");
            }

            layoutAllowJoin.setEnabled(true);
            layoutReview.setEnabled(true);
            ivCheckAllowJoin.setVisibility(View.VISIBLE);
            ivCheckReview.setVisibility(View.VISIBLE);
        } else {
            ivRight.setVisibility(View.GONE);
            // Removes the drawables around the class name for non-masters.
            tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // 家长角色屏蔽退出按钮
            if (jyUser.getUsertype().equals(UserType.PARENT.toString()) || jyUser.getUsertype()
                    .equals(UserType.STUDENT.toString())) {
                layout_btn.setVisibility(View.GONE);
            } else {
                layout_btn.setVisibility(View.VISIBLE);
                tvConfig.setText("退出班级");
            }
            layoutAllowJoin.setEnabled(false);
            layoutReview.setEnabled(false);
            // Non-masters see the allow-join switch in a disabled style, and its row is not
            // clickable.
            ivCheckAllowJoin.setImageResource(R.drawable.bg_switch_unabled);
            ivCheckReview.setVisibility(View.GONE);
        }

        if (classEntity.selectedClassType == 0) {
            defaultPic = R.drawable.icon_teaching_class;
        } else {
            defaultPic = R.drawable.icon_teaching_class;
        }

        // The "" prefix turns a null flagpic into the text "null", so load always receives a
        // String; a URL that fails to load shows defaultPic through error().
        GlideLoader
                .with(this)
                .asBitmap()
                .load("" + classEntity.flagpic)
                .placeholder(defaultPic)
                .error(defaultPic)
                .diskCacheStrategy(0)
                .into(ivBh);

        tvName.setText(classEntity.getClassName());
    }

    /**
     * These three public methods have empty bodies, so calling them has no effect.
     */
    public void getGroupDetail() {
    }

    public void updateClassInfo() {
    }

    public void updateGroupInfo() {
    }

    /**
     * 开启相机以拍摄头像
     */
    private void startActionCamera() {
        // The camera screen's result can come back two ways: through onActivityResult under
        // PICK_FROM_CAMERA with an "image_path" extra, or as an EventBus Intent caught by
        // onEventMainThread. Both paths lead to startActionCrop.
        Intent intent = new Intent(this, UseCameraActivity.class);
        startActivityForResult(intent, PICK_FROM_CAMERA);
    }

    // 截取照片
    private void startActionCrop(File photoFile) {
        // Starts the system crop action on the photo, asking for a square 1:1 crop scaled to 300
        // by 300 and written to tmpCrop.jpg in the user photo folder. The result comes back under
        // CROP_FROM_IMAGE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri uri = MiscUtils.getCameraUri(getActivity(), photoFile);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        // Reassigned on every crop, so the CROP_FROM_IMAGE branch always uploads the file from the
        // latest crop request.
        tempFile = new File(LocalFileControl.getInstance(this).getUserPhotoPath() + "/tmpCrop.jpg");
        Uri fileUri = MiscUtils.getCameraUri(getActivity(), tempFile);
        // Lets the crop activity read the input photo URI set by setDataAndType.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        intent.putExtra("noFaceDetection", false);
        // With return-data false, the cropped image is written to the EXTRA_OUTPUT file rather
        // than returned in the result Intent.
        intent.putExtra("return-data", false);
        // Each activity that can handle the crop intent gets read and write permission for the
        // output URI, so whichever one the system runs can write tmpCrop.jpg.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(intent, CROP_FROM_IMAGE);
    }

    /**
     * Dispatches the results of camera, picker, crop and rename. A result code other than
     * RESULT_OK returns early, so a cancelled camera, picker or crop starts no crop and no upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        String path = null;
        switch (requestCode) {
            case PICK_FROM_CAMERA:// 照相完成
                // A null path skips the crop; the picker branch below also skips an empty path,
                // because TextUtils.isEmpty covers both.
                path = data.getStringExtra("image_path");
                if (path != null) {
                    startActionCrop(new File(path));
                }
                break;
            case PICK_FROM_FILE:// 选取照片完成
                path = data.getStringExtra("single_path");
                if (!TextUtils.isEmpty(path)) {
                    startActionCrop(new File(path));
                }
                break;
            case CROP_FROM_IMAGE:// 照片裁剪完成
                // Uploads tempFile from the latest startActionCrop call; that method set the field
                // before it started the crop.
                upLoadPic(tempFile);
                break;
            case CHANGE_NAME:
                String className = data.getStringExtra("className");
                // The new name updates the entity and the title; the class cache is then cleared
                // and an EventMsg with code 7 carries the changed entity to subscribers.
                classEntity.setClassName(className);
                tvName.setText(classEntity.getClassName());
                // 清除班级缓存
                ClassLoadHelper.clearServiceCache(classEntity);
                EventMsg msg1 = new EventMsg(classEntity, 7);
                EventBus.getDefault().post(msg1);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the upload route: normal classes (type 0) go through uploadPicForNormalClass;
     * non-normal classes use the setAvatar endpoint with type 3 when isUseContact7 is true;
     * otherwise the file goes to ArticlePresenter, whose result comes back in onSuccess or onFail
     * and then reaches changeGroupIcon.
     */
    public void upLoadPic(File pic) {
        // 普通班级
        if (classEntity.selectedClassType == 0) {
            uploadPicForNormalClass(pic, classEntity.getClassId(), new ChatUtils.CallBack<CommonBean>() {
                @Override
                public void doNext(CommonBean commonBean) {
                    // The temporary crop file is deleted before the result is checked, so it is
                    // removed on success and on failure alike.
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    if (commonBean.booField1) {
                        // On success the returned URL becomes the new badge: it is saved into
                        // classEntity, shown again, and posted in an EventMsg with code 0 so other
                        // screens can update.
                        classEntity.flagpic = commonBean.strField1;
                        GlideLoader.with(ClassSettingActivityV7.this)
                                .asBitmap().load("" + classEntity.flagpic)
                                .placeholder(defaultPic).error(defaultPic)
                                .diskCacheStrategy(0)
                                .into(ivBh);

                        EventMsg msg = new EventMsg(classEntity, 0);
                        EventBus.getDefault().post(msg);
                    } else {
                        ToastUtil.showToast("图片上传失败，请稍后再试");
                    }
                }
            });
        } else if (jyUser.isUseContact7()) {
            // Non-normal route with the contact service: the image is compressed to a new path,
            // and that file is sent as Base64 in "source" while "file_name" keeps the original
            // crop file's name.
            String newPath = CompressImage.newImagesPath(pic.getAbsolutePath());
            try {
                HashMap<String, Object> map = new HashMap<>();
                // This line reads curGroupInfo; when it is null the exception is caught by the
                // outer catch and only printed, so no request is sent.
                map.put("id", curGroupInfo.groupId);
                map.put("usession_id", jyUser.getUsessionid());
                map.put("file_name", pic.getName());
                map.put("type", 3);
                map.put("source", FileUtil.encodeBase64File(newPath));

                HttpApi.Instanse()
                        .getContactService()
                        .setAvatar(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new BaseSubscriber<ResponseBody>(this, "正在上传班徽") {
                            @Override
                            public void doOnNext(ResponseBody result) {
                                try {
                                    JSONObject mObject = new JSONObject(result.string());
                                    String code = mObject.getString("code");
                                    String message = mObject.getString("message");
                                    if ("000000".equals(code)) {
                                        String url = mObject.getString("result");

                                        GroupInfoDao dao = DbManager.getDaoSession(EyuApplication.I).
                                                getGroupInfoDao();
                                        // All three icon sizes get the same URL; the middle one
                                        // becomes flagpic. The row is saved with insertOrReplace
                                        // after the image reload.
                                        curGroupInfo.groupIconLarge = url;
                                        curGroupInfo.groupIconMiddle = url;
                                        curGroupInfo.groupIconSmall = url;
                                        classEntity.flagpic = "" + curGroupInfo.groupIconMiddle;
                                        GlideLoader.with(getActivity())
                                                .load("" + classEntity.flagpic)
                                                .error(defaultPic)
                                                .diskCacheStrategy(1)
                                                .skipMemoryCache(true).into(ivBh);
                                        dao.insertOrReplace(curGroupInfo);

                                        EventMsg msg = new EventMsg(classEntity, 0);
                                        EventBus.getDefault().post(msg);
                                    } else {
                                        ToastUtil.showToast(message);
                                    }
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The dialog opened here is closed later by onSuccess, onFail or the callbacks in
            // changeGroupIcon.
            showDialog();
            ArticlePresenter presenter = new ArticlePresenter(this);
            presenter.attachView(this);
            presenter.uploadPostPhoto(pic.getAbsolutePath(), 0);
        }
    }

    // 普通班级头像上传
    private void uploadPicForNormalClass(File file, String classId, ChatUtils.CallBack<CommonBean>
            callBack) {
        // Uploads a normal class's badge and reports through callBack.doNext with a CommonBean
        // holding the URL and true on success, or "" and false on failure. With isUseContact7 the
        // image is compressed first and sent as Base64 with type 2; otherwise the file is posted
        // as multipart form data, and the icon URL is then fetched with a second request.
        JyUser user = EyuApplication.I.getJyUser();
        if (user.isUseContact7()) {
            // The compressed copy arrives in this callback, and the upload starts only once it is
            // ready.
            ImageUtil.compressImage(file.getAbsolutePath(), 500, newFile -> {
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("id", classId);
                    map.put("usession_id", user.getUsessionid());
                    map.put("file_name", newFile.getName());
                    map.put("type", 2);
                    map.put("source", FileUtil.encodeBase64File(newFile.getAbsolutePath()));

                    HttpApi.Instanse()
                            .getContactService()
                            .setAvatar(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new BaseSubscriber<ResponseBody>(ClassSettingActivityV7.this) {
                                @Override
                                public void doOnNext(ResponseBody result) {
                                    try {
                                        String response = result.string();
                                        JSONObject jsonObject = new JSONObject(response);
                                        String url = jsonObject.optString("result");
                                        // An empty "result" is treated as failure: throwing here
                                        // goes to the catch, which calls onError, and onError
                                        // reports false to the caller.
                                        if (EmptyUtils.isNotEmpty(url)) {
                                            if (callBack != null) {
                                                CommonBean commonBean = new CommonBean(url, true);
                                                callBack.doNext(commonBean);
                                            }
                                        } else {
                                            throw new Exception();
                                        }
                                    } catch (Exception e) {
                                        onError(e);
                                    }
                                }

                                @Override
                                public void onError(Throwable t) {
                                    super.onError(t);
                                    if (callBack != null) {
                                        CommonBean commonBean = new CommonBean("", false);
                                        callBack.doNext(commonBean);
                                    }
                                }
                            });
                } catch (Exception e) {
                    // Errors while building the request, such as a Base64 read failure, also
                    // report false, so the caller still gets a result.
                    if (callBack != null) {
                        CommonBean commonBean = new CommonBean("", false);
                        callBack.doNext(commonBean);
                    }
                }
            });
        } else {
            // Old upload URL for normal classes. The ukey is the MD5 of "ukey_", the class id, "_"
            // and the person id; for example, class id 12 and person id 34 hash the text
            // "ukey_12_34".
            String temUrl = "/index.php?r=api/icon/UploadAvatarVersion2&userid=" + classId + "&ukey="
                    + MD5.getMD5String("ukey_" + classId + "_" + user.getPersonid()) + "&sessionid=" + user.getUsessionid() + "&avatar_type=class";

            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            HttpApi.Instanse().getFindService().uploadImgs(temUrl, requestFile).
                    flatMap(baseResult -> {
                        // flatMap runs the icon fetch only when the upload reply's code matches
                        // the response_ok string resource; otherwise the thrown exception skips
                        // the fetch and reaches onError, which reports false.
                        if (baseResult != null && getString(R.string.response_ok).equals(baseResult.getCode())) {
                            String url = "/index.php?r=api/icon/index&id=" + classId +
                                    "&type=0&size=3";
                            return HttpApi.Instanse().getFindService().getImags(url);
                        }
                        throw new Exception("上传失败");
                    }).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    compose(bindUntilEvent(ActivityEvent.DESTROY)).
                    subscribe(new BaseSubscriber<ResponseBody>(ClassSettingActivityV7.this) {
                        @Override
                        public void doOnNext(ResponseBody result) {
                            try {
                                // Newlines are removed from the fetched body, and a body ending in
                                // "images/avatar/class.png?" is cleared, so that reply counts as
                                // failure instead of a new badge URL.
                                String str = result.string().replaceAll("\n", "");
                                if (!TextUtil.isEmpty(str) && str.endsWith("images/avatar/class.png?")) {
                                    str = "";
                                }

                                if (EmptyUtils.isNotEmpty(str)) {
                                    if (callBack != null) {
                                        CommonBean commonBean = new CommonBean(str, true);
                                        callBack.doNext(commonBean);
                                    }
                                } else {
                                    throw new Exception();
                                }
                            } catch (Exception e) {
                                onError(e);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            if (callBack != null) {
                                CommonBean commonBean = new CommonBean("", false);
                                callBack.doNext(commonBean);
                            }
                        }
                    });
        }
    }

    @Override
    public void onLoad() {

    }

    /**
     * Called by ArticlePresenter after uploadPostPhoto. A null bean counts as failure: the dialog
     * closes, a toast shows and the crop file is deleted. For non-normal classes the returned path
     * is passed on to changeGroupIcon, which closes the dialog itself.
     */
    @Override
    public void onSuccess(Object data, int which) {
        SpatialPostPhotoBean info = (SpatialPostPhotoBean) data;
        if (info != null) {
            if (classEntity.selectedClassType != 0) {
                String imgUrl = info.fileSrc;
                // A relative fileSrc is made absolute. For example, "pic/a.jpg" becomes
                // HttpActions.ARTICLE + "pic/a.jpg". A value containing "http" is used unchanged.
                if (!imgUrl.contains("http")) {
                    imgUrl = HttpActions.ARTICLE + imgUrl;
                }
                changeGroupIcon(imgUrl);
            }
        } else {
            dismissdialog();
            ToastUtil.showToast("图片上传失败，请稍后再试");
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }

    /**
     * Upload failure from ArticlePresenter: closes the dialog opened in upLoadPic, shows a toast
     * and deletes the crop file.
     */
    @Override
    public void onFail(String msg, int which) {
        dismissdialog();
        ToastUtil.showToast("图片上传失败，请稍后再试");
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * Saves the new icon URL on the server by resending the group's name, master, apply limit and
     * visibility along with all three icon sizes set to the same URL, and groupLevel "1". On
     * "000000" the local row, classEntity and badge are updated and an EventMsg with code 0 is
     * posted. The dialog is closed and the crop file deleted on success and on failure.
     */
    public void changeGroupIcon(String url) {
        if (curGroupInfo != null) {
            HashMap<String, Object> request = new HashMap<>();
            request.put("uSessionId", jyUser.getUsessionid());
            request.put("groupId", curGroupInfo.groupId);
            request.put("groupName", curGroupInfo.groupName);
            request.put("groupIconLarge", url);
            request.put("groupIconMiddle", url);
            request.put("groupIconSmall", url);
            request.put("groupMasterId", curGroupInfo.getGroupMasterId());
            request.put("applyLimit", curGroupInfo.getApplyLimit());
            request.put("isVisible", curGroupInfo.getIsVisible());
            request.put("groupLevel", "1");

            HttpApi.Instanse()
                    .getChooseApi(jyUser)
                    .upLoadGroup(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<GroupInfoResp>() {

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            dismissdialog();
                            if (tempFile.exists()) {
                                tempFile.delete();
                            }
                        }

                        @Override
                        public void doOnNext(GroupInfoResp result) {
                            dismissdialog();
                            if (result != null) {
                                if ("000000".equals(result.result)) {
                                    GroupInfoDao dao = DbManager.getDaoSession(EyuApplication.I).
                                            getGroupInfoDao();
                                    curGroupInfo.groupIconLarge = url;
                                    curGroupInfo.groupIconMiddle = url;
                                    curGroupInfo.groupIconSmall = url;
                                    classEntity.flagpic = "" + curGroupInfo.groupIconMiddle;
                                    GlideLoader.with(getActivity())
                                            .load("" + classEntity.flagpic)
                                            .error(defaultPic)
                                            .diskCacheStrategy(1)
                                            .skipMemoryCache(true).into(ivBh);
                                    // The updated row is stored with insertOrReplace, so the local
                                    // database matches the icon the server accepted.
                                    dao.insertOrReplace(curGroupInfo);
                                    EventMsg msg1 = new EventMsg(classEntity, 0);
                                    EventBus.getDefault().post(msg1);
                                }
                            }
                            if (tempFile.exists()) {
                                tempFile.delete();
                            }
                        }
                    });
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String str) {
    }

    /**
     * True when the user's person id equals the class's head teacher id or its creator id; false
     * when classEntity is null. setUpView and onClick use it to choose between edit and view-only
     * behaviour.
     */
    public boolean isMaster() {
        return classEntity != null && (jyUser.getPersonid().equals(classEntity.headTeacherId)
                || jyUser.getPersonid().equals(classEntity.createPersonId));
    }

    /**
     * One red item at index 0; onClick moves on to the confirm sheet only for index 0.
     */
    private ArrayList<ActionSheet.ActionItem> getExitClassItem() {
        ArrayList<ActionSheet.ActionItem> items = new ArrayList<ActionSheet.ActionItem>();
        ActionSheet.ActionItem item01 = new ActionSheet.ActionItem("退出班级",
                0xffeb5342);
        items.add(item01);
        return items;
    }

    /**
     * One black item at index 0, used by the dissolve path in onClick in the same way.
     */
    private ArrayList<ActionSheet.ActionItem> dissolveClassItem() {
        ArrayList<ActionSheet.ActionItem> items = new ArrayList<ActionSheet.ActionItem>();
        ActionSheet.ActionItem item01 = new ActionSheet.ActionItem("解散班级", Color.BLACK);
        items.add(item01);
        return items;
    }

    /**
     * Dissolves the class through one of four endpoints chosen by class type and isUseContact7.
     * Normal classes then clean the user's cached class list; other classes clean the cached group
     * list. The contact-service routes read "code" and "message" from the body; the others check
     * GroupInfoResp.result against "000000".
     */
    public void dissolveGroup() {
        HashMap<String, Object> request = new HashMap<>();
        if (classEntity.selectedClassType == 0) {
            // 普通班级
            if (jyUser.isUseContact7()) {
                request.put("usession_id", jyUser.getUsessionid());
                request.put("dep_id", classEntity.getClassId());
                request.put("top_org_id", jyUser.getOrgid());

                HttpApi.Instanse()
                        .getContactService()
                        .delDepartmentGroup(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<ResponseBody>(this) {
                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                            }

                            @Override
                            public void doOnNext(ResponseBody result) {
                                try {
                                    JSONObject mObject = new JSONObject(result.string());
                                    // getString throws JSONException when "code" or "message" is
                                    // missing; the catch only prints it, so no toast or cleanup
                                    // follows.
                                    String code = mObject.getString("code");
                                    String message = mObject.getString("message");
                                    if ("000000".equals(code)) {
                                        dissolveNormalClassSuccess();
                                    } else {
                                        ToastUtil.showToast(message);
                                    }
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                request.put("uSessionId", jyUser.getUsessionid());
                request.put("orgaId", jyUser.getOrgid());
                request.put("classId", classEntity.getClassId());
                request.put("classRemark", "");
                HttpApi.Instanse()
                        .getChooseApi(jyUser)
                        .dissolveClass(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<GroupInfoResp>(this) {
                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                            }

                            @Override
                            public void doOnNext(GroupInfoResp result) {
                                if (result != null) {
                                    // This route shows nothing when the server refuses; only
                                    // "000000" leads to cleanup.
                                    if ("000000".equals(result.result)) {
                                        dissolveNormalClassSuccess();
                                    }
                                }
                            }
                        });
            }
        } else {
            if (jyUser.isUseContact7()) {
                request.put("usession_id", jyUser.getUsessionid());
                request.put("group_id", classEntity.getClassId());

                HttpApi.Instanse()
                        .getContactService()
                        .delGroup(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<ResponseBody>(this) {
                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                            }

                            @Override
                            public void doOnNext(ResponseBody result) {
                                try {
                                    JSONObject mObject = new JSONObject(result.string());
                                    String code = mObject.getString("code");
                                    String message = mObject.getString("message");
                                    if ("000000".equals(code)) {
                                        dissolveTeachClassSuccess();
                                    } else {
                                        ToastUtil.showToast(message);
                                    }
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                request.put("uSessionId", jyUser.getUsessionid());
                request.put("groupId", classEntity.getClassId());

                HttpApi.Instanse()
                        .getChooseApi(jyUser)
                        .dissolve(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<GroupInfoResp>(this) {
                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                            }

                            @Override
                            public void doOnNext(GroupInfoResp result) {
                                if (result != null) {
                                    if ("000000".equals(result.result)) {
                                        dissolveTeachClassSuccess();
                                    }
                                }
                            }
                        });
            }

        }

    }

    /**
     * Removes this class from the user's cached class entities, saves the user under "eyu.user"
     * and posts an EventMsg with code 4 before refreshClassList reloads everything.
     */
    private void dissolveNormalClassSuccess() {
        ToastUtil.showToast(getActivity(), "解散成功~");
        EventMsg msg = new EventMsg(classEntity, 4);
        //清楚本地的缓存信息
        List<ClassEntity> beans = jyUser.getClassEntities();
        for (ClassEntity bean : beans) {
            if (classEntity.getClassId().equals(bean.getClassId())) {
                // Break follows the remove straight away, so the for-each iterator never advances
                // over the changed list, which would otherwise fail for a standard list. Only the
                // first match is removed.
                beans.remove(bean);
                break;
            }
        }
        EyuApplication.I.saveObject(jyUser, "eyu.user");
        EventBus.getDefault().post(msg);
        refreshClassList();
    }

    /**
     * Same cleanup for non-normal classes: the matching group bean is removed and the user's
     * newGroups string is rebuilt from the remaining beans before the user is saved.
     */
    private void dissolveTeachClassSuccess() {
        ToastUtil.showToast(getActivity(), "解散成功~");
        EventMsg msg = new EventMsg(classEntity, 4);
        //清楚本地的缓存信息
        List<NewGroupsBean> beans = jyUser.getNewGroupsBeans();
        for (NewGroupsBean bean : beans) {
            if (classEntity.getClassId().equals(bean.getGroupId())) {
                beans.remove(bean);
                break;
            }
        }
        // 更新字段
        jyUser.setNewGroups(TeacheSubjectlistManager.crateNewGroupsString(beans));
        EyuApplication.I.saveObject(jyUser, "eyu.user");
        EventBus.getDefault().post(msg);
        refreshClassList();
    }

    /**
     * 申请退班
     */
    public void applyExitGroup() {
        // Asks to leave the class. For normal classes this is an application that needs approval:
        // on success a toast asks the user to wait and CommonApi sends the head teacher a class
        // reminder with type 2. For other classes the leave happens at once, and
        // exitTeachClassSuccess cleans up.
        if (classEntity.selectedClassType == 0) {
            // 普通班级
            if (jyUser.isUseContact7()) {
                HashMap<String, Object> request = new HashMap<>();
                request.put("org_id", classEntity.getClassId());
                request.put("usession_id", jyUser.getUsessionid());  // 用户的usession_id
                request.put("user_name", jyUser.getName());

                HttpApi.Instanse()
                        .getContactService()
                        .exitClassApply(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new BaseSubscriber<ResponseBody>(this) {
                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                            }

                            @Override
                            public void doOnNext(ResponseBody result) {
                                try {
                                    JSONObject mObject = new JSONObject(result.string());
                                    String code = mObject.getString("code");
                                    String message = mObject.getString("message");
                                    if ("000000".equals(code)) {
                                        ToastUtil.showToast("申请退班成功，请等待审核！");
                                        CommonApi.getInstance().sendClassRemind(classEntity.headTeacherId, classEntity.getClassId(), classEntity.getClassName(), jyUser.getPersonid(),
                                                jyUser.getName(), 2);
                                    } else {
                                        ToastUtil.showToast(message);
                                    }
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                HashMap<String, Object> request = new HashMap<String, Object>();
                request.put("personId", jyUser.getPersonid());
                request.put("operateType", "2");
                request.put("orgaId", jyUser.getOrgid());
                // The old endpoint takes a list of classes; here it holds only this class's id,
                // with operateType "2".
                request.put("classList", new String[]{classEntity.getClassId()});
                HttpApi.Instanse()
                        .getChooseApi(jyUser)
                        .applyQuit(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new BaseSubscriber<GroupInfoResp>(this) {
                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                ToastUtil.showToast("当前网络异常，请稍后再试");
                            }

                            @Override
                            public void doOnNext(GroupInfoResp result) {
                                if (result != null && "000000".equals(result.result)) {
                                    ToastUtil.showToast("申请退班成功，请等待审核！");
                                    CommonApi.getInstance().sendClassRemind(classEntity.headTeacherId, classEntity.getClassId(), classEntity.getClassName(), jyUser.getPersonid(),
                                            jyUser.getName(), 2);
                                } else if (result != null && !TextUtils.isEmpty(result.desc)) {
                                    ToastUtil.showToast(getActivity(), result.desc);
                                } else {
                                    ToastUtil.showToast(getActivity(), "网络错误，请稍后再试");
                                }
                            }
                        });
            }
        } else {
            if (jyUser.isUseContact7()) {
                HashMap<String, Object> request = new HashMap<>();
                request.put("group_id", classEntity.getClassId());
                request.put("usession_id", jyUser.getUsessionid());  // 用户的usession_id

                HttpApi.Instanse()
                        .getContactService()
                        .exitGroup(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<ResponseBody>(this) {
                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                            }

                            @Override
                            public void doOnNext(ResponseBody result) {
                                try {
                                    JSONObject mObject = new JSONObject(result.string());
                                    String code = mObject.getString("code");
                                    String message = mObject.getString("message");
                                    if ("000000".equals(code)) {
                                        exitTeachClassSuccess();
                                    } else {
                                        ToastUtil.showToast(message);
                                    }
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                HashMap<String, Object> request = new HashMap<String, Object>();
                request.put("uSessionId", jyUser.getUsessionid());
                request.put("groupId", classEntity.getClassId());
                HttpApi.Instanse()
                        .getChooseApi(jyUser)
                        .memberQuitGroup(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new BaseSubscriber<GroupInfoResp>(this) {
                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                ToastUtil.showToast("当前网络异常，请稍后再试");
                            }

                            @Override
                            public void doOnNext(GroupInfoResp result) {
                                if (result != null && "000000".equals(result.result)) {
                                    exitTeachClassSuccess();
                                } else if (!TextUtils.isEmpty(result.desc)) {
                                    ToastUtil.showToast(result.desc);
                                } else {
                                    ToastUtil.showToast("当前网络异常，请稍后再试");
                                }
                            }
                        });
            }
        }
    }

    /**
     * Entry point after the leave confirmation: normal classes go through deletePerson, other
     * classes through quitJiaoxueClass.
     */
    public void exitGroup() {
        if (classEntity.selectedClassType == 0) {
            deletePerson();
        } else {
            quitJiaoxueClass();
        }
    }

    /**
     * Leaves a non-normal class through the contact service when isUseContact7 is true, otherwise
     * through WorkTimeManager. Either way, a "000000" result leads to exitTeachClassSuccess.
     */
    private void quitJiaoxueClass() {
        if (jyUser.isUseContact7()) {
            HashMap<String, Object> request = new HashMap<>();
            request.put("group_id", classEntity.getClassId());
            request.put("usession_id", jyUser.getUsessionid());  // 用户的usession_id

            HttpApi.Instanse()
                    .getContactService()
                    .exitGroup(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<ResponseBody>(this) {
                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                        }

                        @Override
                        public void doOnNext(ResponseBody result) {
                            try {
                                JSONObject mObject = new JSONObject(result.string());
                                String code = mObject.getString("code");
                                String message = mObject.getString("message");
                                if ("000000".equals(code)) {
                                    exitTeachClassSuccess();
                                } else {
                                    ToastUtil.showToast(message);
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            WorkTimeManager workTimeManager = new WorkTimeManager();
            // The listener is set before applyQuitJiaoxueClass runs, so the reply has somewhere to
            // go. Only OnEnd acts; an empty result is ignored and other codes show "desc" in a
            // toast.
            workTimeManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
                @Override
                public void OnStart() {

                }

                @Override
                public void OnError(String error) {

                }

                @Override
                public void OnEnd(String result) {
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("result").equals("000000")) {
                                exitTeachClassSuccess();
                            } else {
                                Toast.makeText(ClassSettingActivityV7.this.getActivity(), jsonObject.optString("desc"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            workTimeManager.applyQuitJiaoxueClass(jyUser.getPersonid(), classEntity.getClassId());
        }
    }

    /**
     * Deletes the user's own ClassMember row for this group from the local database, if there is
     * one, and posts it converted to a Contact in an EventMsg with code 11. The class lists are
     * refreshed in every case.
     */
    private void exitTeachClassSuccess() {
        Toast.makeText(getActivity(), "退班成功", Toast.LENGTH_SHORT).show();
        ClassMemberDao dao = DbManager.getDaoSession().getClassMemberDao();
        ClassMember person = dao.queryBuilder()
                .where(ClassMemberDao.Properties.PersonId.eq(jyUser.getPersonid()),
                        ClassMemberDao.Properties.GroupId.eq(classEntity.getClassId()))
                .unique();
        if (person != null) {
            dao.delete(person);
            Contact deletedContact = ClassMember.convertToContact(person);

            EventMsg msg = new EventMsg(deletedContact, 11);
            EventBus.getDefault().post(msg);
        }

        refreshClassList();
    }

    /**
     * Removes the user from a normal class. With isUseContact7 this calls the same exitClassApply
     * endpoint as applyExitGroup but treats success as an immediate leave; otherwise deletePerson
     * is sent with a one-element personids array holding the user's own id.
     */
    public void deletePerson() {
        if (jyUser.isUseContact7()) {
            HashMap<String, Object> request = new HashMap<>();
            request.put("org_id", classEntity.getClassId());
            request.put("usession_id", jyUser.getUsessionid());  // 用户的usession_id
            request.put("user_name", jyUser.getName());

            HttpApi.Instanse()
                    .getContactService()
                    .exitClassApply(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new BaseSubscriber<ResponseBody>(this) {
                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                        }

                        @Override
                        public void doOnNext(ResponseBody result) {
                            try {
                                JSONObject mObject = new JSONObject(result.string());
                                String code = mObject.getString("code");
                                String message = mObject.getString("message");
                                if ("000000".equals(code)) {
                                    exitNormalClassSuccess();
                                } else {
                                    ToastUtil.showToast(message);
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            HashMap<String, Object> request = new HashMap<>();
            request.put("usessionid", jyUser.getUsessionid());
            request.put("groupid", classEntity.getClassId());
            String[] personIds = new String[]{jyUser.getPersonid()};
            request.put("personids", personIds);
            HttpApi.Instanse()
                    .getChooseApi(jyUser)
                    .deletePerson(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<GroupInfoResp>() {
                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            dismissdialog();
                        }

                        @Override
                        public void doOnNext(GroupInfoResp result) {
                            // The dialog is closed on every reply before the result is checked,
                            // and the error path closes it too.
                            dismissdialog();
                            if (result != null && "000000".equals(result.result)) {
                                exitNormalClassSuccess();
                            } else {
                                ToastUtil.showToast("退班失败，请稍后再试~");
                            }
                        }
                    });
        }
    }

    /**
     * Normal-class members live in the Contact table of the organisation session, so the lookup
     * uses person id and class id there; a found row is deleted and posted in an EventMsg with
     * code 11.
     */
    private void exitNormalClassSuccess() {
        ToastUtil.showToast("退班成功");
        ContactDao dao = DbManager.getOrgDaoSession().getContactDao();
        Contact person = dao.queryBuilder()
                .where(ContactDao.Properties.PersonId.eq(jyUser.getPersonid()),
                        ContactDao.Properties.Classid.eq(classEntity.getClassId()))
                .unique();
        if (person != null) {
            dao.delete(person);
            EventMsg msg = new EventMsg(person, 11);
            EventBus.getDefault().post(msg);
        }

        refreshClassList();
    }


    /**
     * 更新列表缓存
     */
    private void refreshClassList() {
        // Shows the dialog on the UI thread, then after 2000 ms clears this class's cache. Its
        // callback returns to the UI thread: with isUseContact7 the list is reloaded, an update
        // Bundle is posted and the screen finishes; otherwise login() fetches a fresh user first
        // and finishes on success.
        EyuApplication.I.postOnUI(() -> showDialog());
        EyuApplication.I.postDelayOnUI(new Runnable() {
            @Override
            public void run() {
                ClassLoadHelper.clearServiceCache(classEntity, s -> {
                    EyuApplication.I.postOnUI(() -> {
                        if (EyuApplication.I.getJyUser().isUseContact7()) {
                            dismissdialog();
                            ClassLoadHelper.getClassList();
                            updateClassList();
                            finish();
                        } else {
                            // This branch does not close the dialog here; login() closes it in
                            // both of its callbacks.
                            login();
                        }
                    });
                });
            }
        }, 2000L);
    }

    /**
     * Builds the confirm sheet: a grey tip at index 0, with different text for leaving and for
     * dissolving, then the red confirm item at index 1. onClick acts only on index 1.
     */
    private ArrayList<ActionSheet.ActionItem> getExitOrDissolveClassTips(boolean isExit) {
        ArrayList<ActionSheet.ActionItem> items = new ArrayList<>();

        if (isExit) {
            ActionSheet.ActionItem tips = new ActionSheet.ActionItem("退出班级后，你将无法再与本班成员联系", 0xff9b9b9b);
            items.add(tips);
        } else {
            ActionSheet.ActionItem tips = new ActionSheet.ActionItem("解散班级后，所有班级成员将被退出此班", 0xff9b9b9b);
            items.add(tips);
        }

        ActionSheet.ActionItem item01 = new ActionSheet.ActionItem("确定", 0xffeb5342);
        items.add(item01);
        return items;
    }


    //更改群权限
    public void changeGroupLimit(final String applyLimit) {
        // Sends a new applyLimit with the group's other fields, but without the icon fields. On
        // "000000" the local row is updated through updateDb on an AsyncTask background thread.
        if (curGroupInfo != null) {
            HashMap<String, Object> request = new HashMap<>();
            request.put("uSessionId", jyUser.getUsessionid());
            request.put("groupId", curGroupInfo.groupId);
            request.put("groupName", curGroupInfo.groupName);
            request.put("groupMasterId", curGroupInfo.getGroupMasterId());
            request.put("applyLimit", applyLimit);
            request.put("isVisible", curGroupInfo.getIsVisible());
            request.put("groupLevel", "1");
            HttpApi.Instanse()
                    .getChooseApi(jyUser)
                    .upLoadGroup(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<GroupInfoResp>(this, true) {
                        @Override
                        public void doOnNext(GroupInfoResp result) {
                            if (result != null) {
                                if ("000000".equals(result.result)) {
                                    new AsyncTask<Void, Void, Void>() {
                                        @Override
                                        protected Void doInBackground(Void... params) {
                                            updateDb(applyLimit);
                                            return null;
                                        }
                                    }.execute();
                                }
                            }
                        }

                    });
        }
    }

    /**
     * Writes the new limit into curGroupInfo and updates the row in a transaction; it needs a
     * non-null curGroupInfo, which changeGroupLimit checks before sending.
     */
    public void updateDb(String limitApply) {
        curGroupInfo.setApplyLimit(limitApply);
        DbManager.getDaoSession(this).getGroupInfoDao()
                .updateInTx(curGroupInfo);
    }

    /**
     * Logs in again with the stored account and saved password, and adds the saved usessionid only
     * when it is not empty. On "000000" the parsed user replaces the app's user so its class data
     * is current; then the list update is posted and the screen finishes. Any other reply or error
     * closes the dialog and leaves the screen open.
     */
    private void login() {
        JyUser user = EyuApplication.I.getJyUser();
        HashMap<String, Object> map = new HashMap<>();
        map.put("studentCanLogin", "true");
        map.put("username", user.getAccount());
        map.put("password", EyuPreference.I().getPwd());
        map.put("loginPlatformCode", user.getLoginPlatformCode());
        map.put("platformCode", user.getPlatformCode());
        String usessionid = EyuPreference.I().getString("usessionid", "");
        if (!TextUtils.isEmpty(usessionid)) {
            map.put("usessionid", usessionid);
        }
        HttpApi.Instanse()
                .getRegisterService(HttpActions.EDU_MESSAGER)
                .mocklogin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBody>(this, "", false) {
                    @Override
                    public void doOnNext(ResponseBody result) {
                        dismissdialog();
                        try {
                            String t = result.string();
                            JyUser user = JyUser.parseJSON(t);

                            if (user != null) {
                                if ("000000".equals(user.getResult())) {
                                    EyuApplication.I.setJyUser(user);
                                    updateClassList();
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        dismissdialog();
                        super.onError(t);
                    }
                });
    }

    /**
     * Posts a Bundle whose "broadcast" value is "update_join_class_success"; any subscriber for
     * Bundle events receives it.
     */
    private void updateClassList() {
        Bundle bundle = new Bundle();
        bundle.putString("broadcast", "update_join_class_success");
        EventBus.getDefault().post(bundle);
    }

    /**
     * Camera results delivered through EventBus: only Intents with Use_Camera_flag set are
     * handled, and a non-null image_path is sent to crop just as in the PICK_FROM_CAMERA branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Intent data) {
        if (data != null && data.getBooleanExtra("Use_Camera_flag", false)) {
            String path = data.getStringExtra("image_path");
            if (path != null) {
                startActionCrop(new File(path));
            }
        }
    }
}

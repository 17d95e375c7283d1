/*
 * Fragment showing one user's spatial resources in a one-page ViewPager under a title bar with
 * tabs. After inflation it reads the signed-in user and a stored netdisk flag, then gets the
 * viewed user's id from the host activity. If the two person ids differ, it relabels the right tab
 * and marks the view as someone else's. Only the right tab is left visible. Tab styling follows
 * the pager through onPageSelected, guarded by curTabIndex. createNetdisk sends a request and, on
 * an accepted result code, persists the netdisk flag and posts an RxBus event.
 */
package net.cylalix.app.eyu.recast.module.resource;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.base.RxBaseFragment;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.recast.module.resource.adapter.BaseFragmentPagerAdapter;
import net.cylalix.app.eyu.recast.module.resource.bean.ScanNewResourcesResult;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.CreateNetdiskBody;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.CreateNetdiskResult;
import net.cylalix.app.eyu.recast.module.resource.dialog.ResourceClassificationDialog;
import net.cylalix.app.eyu.recast.module.resource.fragment.MyResourcesSpatialFragment;
import net.cylalix.app.eyu.recast.rx.RxBus;
import net.cylalix.app.eyu.recast.utils.SPUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.netdisk.NetdiskUploadManager;
import net.cylalix.app.eyu.ui.spatial.view.SpatialResourcesActivity;
import net.cylalix.app.eyu.utils.ToastUtil;

public class ResourcesSpatialFragment extends RxBaseFragment {

    @BindView(R.id.tab_left_tv)
    TextView tabLeftTv;
    @BindView(R.id.tab_left_line)
    ImageView tabLeftLine;
    @BindView(R.id.tab_left)
    FrameLayout tabLeftLayout;
    @BindView(R.id.tab_right_tv)
    TextView tabRightTv;
    @BindView(R.id.tab_right_line)
    ImageView tabRightLine;
    @BindView(R.id.tab_right)
    FrameLayout tabRightLayout;
    @BindView(R.id.btn_classify)
    ImageView btnClassify;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.btn_upload)
    ImageView btnUpload;
    @BindView(R.id.title_bar)
    RelativeLayout titleLayout;
    @BindView(R.id.btn_enter_classroom)
    ImageView enterClassroomBtn;
    @BindView(R.id.ll_netdisk_new_dialog1)
    LinearLayout llNetdiskNewDialog1;
    @BindView(R.id.ll_netdisk_new_dialog2)
    LinearLayout llNetdiskNewDialog2;
    @BindView(R.id.ll_netdisk_new_dialog3)
    LinearLayout llNetdiskNewDialog3;

    @BindView(R.id.layout_new_resource)
    LinearLayout layoutNewResource;
    @BindView(R.id.layout_pic_extra) LinearLayout mDCIMPicItemLayout;
    @BindView(R.id.layout_pic_extra2) LinearLayout mQQPicItemLayout;
    @BindView(R.id.notes3)
    TextView notes3;
    @BindView(R.id.tvFileSourceTip)
    TextView tvFileSourceTip;
    @BindView(R.id.tv_upload_count)
    TextView tvUploadCount;

    /**
     * Assigned in initNewResourceView; the cast there requires the host activity to be a
     * BaseActivity.
     */
    private BaseActivity mActivity;
    ScanNewResourcesResult mScanNewResourcesResult;
    /**
     * -1 means no tab styled yet, so the first onPageSelected call, whatever its index, always
     * applies styling.
     */
    int curTabIndex = -1;
    /**
     * In-memory copy of the stored preference; loaded in onActivityCreated and set to true by
     * saveIsCreateNetdisk.
     */
    boolean isCreateNetdisk = false;
    JyUser mJyUser;
    /**
     * Starts true and is only set to false, in onActivityCreated, when the viewed user is not the
     * signed-in person.
     */
    public boolean isMyResources = true;
    private String currClick;
    private String userId;
    Unbinder unbinder;

    private ArrayList<File> mSelectedImageList = new ArrayList<File>();
    private ArrayList<File> mSelectedFileList = new ArrayList<File>();
    private ArrayList<File> muploadList=new ArrayList<File>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fragment_resources_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The layout is shared, so the classroom button is hidden right after binding, before the
        // view is returned.
        enterClassroomBtn.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read before the id comparison below, which calls getPersonid on it; a null user would
        // throw there.
        mJyUser = EyuApplication.I.getJyUser();
        readIsCreateNetdisk();

        if (getActivity() != null) {
            // The host must be a SpatialResourcesActivity or this cast throws. With no activity,
            // userId stays null.
            userId = ((SpatialResourcesActivity) getActivity()).getUserId_2();
        }
        // equals(null) is false, so a missing userId is treated as another user's resources.
        if (!mJyUser.getPersonid().equals(userId)) {
            tabRightTv.setText(R.string.rc_resources);
            isMyResources = false;
        }
        // Upload and the left tab are hidden, so the right tab is the only visible tab.
        findViewById(R.id.btn_upload).setVisibility(View.GONE);
        findViewById(R.id.tab_left).setVisibility(View.GONE);
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new MyResourcesSpatialFragment());
        viewPager.setAdapter(new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragments));
        viewPager.setCurrentItem(0);
        // Called directly so the tab styling is set even if the pager reports no change when its
        // index stays 0. Example: curTabIndex is -1, so the call sets it to 0 and activates the
        // left tab.
        onPageSelected(0);

        // Runs after getActivity was already used above, so mActivity is set from the same host.
        initNewResourceView();

        NetdiskUploadManager.instance().readCacheList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields; curTabIndex goes back to -1 so a recreated view gets
        // its tab styling applied again.
        unbinder.unbind();
        curTabIndex = -1;
    }

    @OnClick({R.id.btn_classify, R.id.tab_left, R.id.tab_right, R.id.btn_upload, R.id.btn_enter_classroom, R.id.btn_upload_listarray
            , R.id.btn_close1, R.id.addtores1, R.id.btn_close2, R.id.addtores2, R.id.addtores3, R.id.leftBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftBtn:
                getActivity().finish();
                break;
            case R.id.tab_right:
                if (curTabIndex != 1) {
                    // Skipped when the right tab is already current, so the pager is not asked to
                    // change page needlessly.
                    viewPager.setCurrentItem(1, true);
                }
                break;
            case R.id.btn_classify:
                // The dialog opens anchored to the title bar; whether provincial resources are
                // open comes from the signed-in user.
                new ResourceClassificationDialog(getActivity(), getJyUser().isOpenProvincialResources()).showPopupWindow(titleLayout);
                break;
            default:
                break;
        }
    }

    @OnPageChange(R.id.viewpager)
    public void onPageSelected(int position) {
        // Repeated selection of the current index is ignored. Example: after onPageSelected(0), a
        // second onPageSelected(0) returns at once.
        if (curTabIndex == position) {
            return;
        }
        curTabIndex = position;
        // Each case activates one tab label and shows its underline while hiding the other; any
        // other index keeps the old look but still updates curTabIndex.
        switch (position) {
            case 0:
                tabLeftTv.setActivated(true);
                tabLeftLine.setVisibility(View.VISIBLE);
                tabRightTv.setActivated(false);
                tabRightLine.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tabLeftTv.setActivated(false);
                tabLeftLine.setVisibility(View.INVISIBLE);
                tabRightTv.setActivated(true);
                tabRightLine.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public void saveIsCreateNetdisk() {
        // The preference is written before the field, and the shown code only ever stores true
        // under this key.
        SPUtils.Instance().putBoolean("isCreateNetdisk", true);
        isCreateNetdisk = true;
    }

    private void readIsCreateNetdisk() {
        // A missing key reads as false, meaning no netdisk has been created yet.
        isCreateNetdisk = SPUtils.Instance().getBoolean("isCreateNetdisk", false);
    }

    public boolean isCreateNetdisk() {
        return isCreateNetdisk;
    }

    @Override
    public JyUser getJyUser() {
        return mJyUser;
    }

    public String getUserId() {
        return userId;
    }

    public void createNetdisk() {
        // The request runs on the io scheduler and results arrive on the main thread; the
        // subscription is disposed when the fragment reaches DESTROY, so later results are
        // dropped.
        HttpApi.Instanse().getCmsGatewayService()
                .createNetdisk(new CreateNetdiskBody(mJyUser.getPersonid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseSubscriber<CreateNetdiskResult>(getContext()) {
                    @Override
                    public void doOnNext(CreateNetdiskResult result) {
                        // Either accepted code leads to the same path: persist the flag, then post
                        // event 1 to RxBus for other listeners.
                        if (result != null && ("000000".equals(result.getResult()) || "01001403".equals(result.getResult()))) {//返回成功或者已开通
                            ResourcesSpatialFragment.this.saveIsCreateNetdisk();
                            RxBus.postEvent(1);
                        } else if (result != null) {
                            ToastUtil.showToast("当前网络异常，请稍后再试");
                        }
                    }
                });
    }

    private void initNewResourceView() {
        mActivity = (BaseActivity)getActivity();

        // Returning true consumes every touch on the new-resource layout, including the ones it
        // does not handle, so nothing beneath it reacts.
        layoutNewResource.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;//让activity不接受事件
            }
        });
    }
}

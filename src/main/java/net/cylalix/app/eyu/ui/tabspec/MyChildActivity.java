/*
 * Shows the signed-in user's linked children in a list and reloads it whenever the screen resumes
 * or the EventBus string "bind_child_success" arrives. getLinkedChildren picks one of two backends
 * by the user's isUseContact7 flag, turns the reply into ApplyInfo rows, and sets
 * AppConfigs.hasChild and hasUpdate. Non-empty lists go through batchQueryUserInfo, which keys
 * each row by person id in the shared datas map and asks BatchUserInfoRequest for user details.
 * doRenderUI writes class names and accounts into those same row objects and then hands the list
 * to the adapter. Tapping a row opens the edit screen, and the verify button starts the binding
 * flow.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.commonapi.CommonApi;
import net.cylalix.app.eyu.config.AppConfigs;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.entity.JyUserInfo;
import net.cylalix.app.eyu.recast.base.BaseAppCompatActivity;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.callback.BatchQueryUserCallBack;
import net.cylalix.app.eyu.tim.timApp.utils.BatchUserInfoRequest;
import net.cylalix.app.eyu.ui.contact_v7.memberManage.bean.UserInfo;
import net.cylalix.app.eyu.ui.register.BindChildStep1Activity;
import net.cylalix.app.eyu.ui.register.model.ApplyInfo;
import net.cylalix.app.eyu.ui.register.model.ApplyListResponse;
import net.cylalix.app.eyu.ui.tabspec.adapter.MyChildAdapter;
import net.cylalix.app.eyu.views.TitleBar;
import net.cylalix.edu.common.util.EmptyUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyChildActivity extends BaseAppCompatActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    private MyChildAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy; while registered, onEvent can
        // trigger a reload after a child is bound.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_child;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        // Loading in onResume rather than onCreate refreshes the list every time the user comes
        // back, for example from EditChildActivity.
        getLinkedChildren();
        super.onResume();
    }

    private void initRecyclerView() {
        mRecycler.setHasFixedSize(true);
        mRecycler.setNestedScrollingEnabled(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(linearLayoutManager);
        mAdapter = new MyChildAdapter(that, R.layout.item_my_child);
        mRecycler.setAdapter(mAdapter);
        // The row's personid is passed as "userId"; a position with no item is ignored.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ApplyInfo item = mAdapter.getItem(position);
            if (item == null) return;
            startActivity(new Intent(that, EditChildActivity.class)
                    .putExtra("userId", item.personid)
                    .putExtra("name", item.name));
        });
    }

    private void getLinkedChildren() {
        JyUser user = EyuApplication.I.getJyUser();
        // Users without contact7 get the linked list from the aamif URL, limited to entries 0
        // through 100 of the range.
        if (!user.isUseContact7()) {
            HttpApi.Instanse()
                    .getRegisterService2(user.getAamifUrl())
                    .queryLinked("aamif/rest/linked/" + user.getPersonid() + "?start=0&end=100")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new BaseSubscriber<ApplyListResponse>(this) {
                        @Override
                        public void doOnNext(ApplyListResponse result) {
                            if (result != null) {
                                // Only this result string counts as success; any other value
                                // leaves the list and both AppConfigs flags unchanged.
                                if ("000000".equals(result.result)) {
                                    List<ApplyInfo> applyInfoList = result.list;
                                    // A null or empty list skips the user-info lookup and goes
                                    // straight to the adapter, with hasChild set to false.
                                    if (applyInfoList == null || applyInfoList.isEmpty()) {
                                        AppConfigs.hasChild = false;
                                        setRecyclerData(applyInfoList);
                                    } else {
                                        // Rows are rendered later from the callbacks, so hasChild
                                        // is already true before they appear.
                                        batchQueryUserInfo(applyInfoList);
                                        AppConfigs.hasChild = true;
                                    }
                                    AppConfigs.hasUpdate = true;
                                }
                            }
                        }
                    });
        }else {
            // For contact7 users, children come from the user_family entries of the user's own
            // info; each bind_user_id becomes personid and relation_name becomes the displayed
            // name.
            HttpApi.Instanse().getContactService()
                    .getUserInfo(user.getPersonid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new BaseSubscriber<UserInfo>() {
                        @Override
                        public void doOnNext(UserInfo result) {
                            if (result != null && result.getResult() != null
                                    && EmptyUtils.isNotEmpty(result.getResult().getUser_family())){
                                List<JyUserInfo.UserFamilyBean> list = result.getResult().getUser_family();
                                List<ApplyInfo> applyInfoList = new ArrayList<>();
                                for (JyUserInfo.UserFamilyBean familyBean : list) {
                                    ApplyInfo applyInfo = new ApplyInfo();
                                    applyInfo.personid = familyBean.getBind_user_id();
                                    applyInfo.name = familyBean.getRelation_name();
                                    applyInfoList.add(applyInfo);
                                }
                                batchQueryUserInfo(applyInfoList);
                                AppConfigs.hasChild = true;
                            }else {
                                // A fresh empty list is used here, so the adapter never receives
                                // null on this branch.
                                AppConfigs.hasChild = false;
                                setRecyclerData(new ArrayList<ApplyInfo>());
                            }
                            // hasUpdate is set on every reply in this branch, whether or not
                            // children were found.
                            AppConfigs.hasUpdate = true;
                        }
                    });
        }
    }

    /**
     * Collects the person ids in list order and stores each row in datas under its id. If two rows
     * share an id, the map keeps only the last one, so only that row receives user details.
     * Entries from earlier loads stay in the map.
     */
    public void batchQueryUserInfo(List<ApplyInfo> applyInfoList) {
        List<String> strings = new ArrayList<>();
        for (ApplyInfo user : applyInfoList) {
            String personId = user.personid;
            strings.add(personId);
            datas.put(personId, user);
        }

        // Two callbacks may fire: loadFromCache renders with privacy false and refreshFromServer
        // with privacy true. Both update the same row objects, so server values overwrite the
        // cached ones.
        new BatchUserInfoRequest(this, new BatchQueryUserCallBack() {
            @Override
            public void loadFromCache(List<JyUser> list) {
                doRenderUI(list, datas, applyInfoList, false);
            }

            @Override
            public void refreshFromServer(List<JyUser> list) {
                doRenderUI(list, datas, applyInfoList, true);
            }
        }, this).batchQuery(strings);
    }

    HashMap<String, ApplyInfo> datas = new HashMap<>();

    /**
     * For each returned user whose id is in the map, className becomes classname, or organame when
     * classname is empty. For example, classname "" and organame "X" gives "X". Contact7 users
     * also get the account copied onto the row.
     */
    private void doRenderUI(List<JyUser> list, HashMap<String, ApplyInfo> map, List<ApplyInfo> applyInfoList, boolean privacy) {
        // An empty or null user list still falls through to setRecyclerData, so rows show with
        // their names only.
        if (EmptyUtils.isNotEmpty(list)) {
            for (JyUser user : list) {
                String personId = user.getPersonid();
                if (map.containsKey(personId)) {
                    ApplyInfo item = map.get(personId);
                    item.className = EmptyUtils.isEmpty(user.getClassname()) ? user.getOrganame() : user.getClassname();
                    if (EyuApplication.I.getJyUser().isUseContact7()) {
                        item.account = user.getAccount();
                    }
                    // The privacy lookup runs only on the server pass, so the cache pass sends no
                    // extra requests.
                    if (EyuApplication.I.getJyUser().isUseContact7() && privacy) {
                        CommonApi.getInstance().getUserPrivacyInfo(this, null, item.personid, "-1", new CommonApi.CallBack<String>() {
                            @Override
                            @SuppressLint("SetTextI18n")
                            public void onSuccess(String response) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    String account = obj.optString("account");
                                    if (!TextUtils.isEmpty(account)) {
                                        // The full account from the privacy reply is stored under
                                        // the row's copied account, which is the key
                                        // MyChildAdapter.convert looks up. Redrawing the list then
                                        // shows the full value.
                                        mAdapter.accountMap.put(item.account, account);
                                        mAdapter.notifyDataSetChanged();
                                    }

                                } catch (Exception e) {
                                    // Parse errors go to onFail, which does nothing, so that row
                                    // is shown without an account.
                                    onFail(e.getMessage());
                                }
                            }

                            @Override
                            public void onFail(String errorMsg) {

                            }
                        });
                    }
                }
            }
        }

        // The whole list is passed each time; rows with no matching user keep whatever fields they
        // already had.
        setRecyclerData(applyInfoList);
    }

    private void setRecyclerData(List<ApplyInfo> applyInfoList) {
        // setNewData replaces the adapter's entire data set with this list.
        mAdapter.setNewData(applyInfoList);
    }

    @OnClick({R.id.ll_startVerify})
    public void onViewClicked() {
        BindChildStep1Activity.launchSelf(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        // Only this exact string reloads the list; other String events are ignored. MAIN thread
        // mode keeps getLinkedChildren on the UI thread.
        if ("bind_child_success".equals(msg)) {
            getLinkedChildren();
        }
    }
}

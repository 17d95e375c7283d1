/*
 * Shows who has and hasn't viewed a discussion message: a header with counts and a pie chart, then
 * a sectioned list of people. On load or refresh, getViewList posts one large page request and
 * turns each returned entry into a SpeechStatisticsBean keyed by person id. getUserInfoList then
 * fills in missing names and types from the message's member list or a per-person lookup and sorts
 * each person by role. getStudentLink and setupStudentLink group linked parents under their
 * student before the viewed and unviewed sections are rebuilt. Each load clears and refills the
 * shared maps and lists, so a new load restarts every step.
 */
package net.cylalix.app.eyu.tim.timApp.ui.discuss.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cylalix.eschoolbag.mobclass.fileselector.utils.TextUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.contact.StudentLinkInfoUtil;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.flowable.Transformers;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.http2.ApiRequest;
import net.cylalix.app.eyu.recast.http2.ApiResponse;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.SpeechSectionEntity;
import net.cylalix.app.eyu.tim.timApp.model.SpeechStatisticsBean;
import net.cylalix.app.eyu.tim.timApp.model.SpeechViewBean;
import net.cylalix.app.eyu.tim.timApp.ui.DiscussionStatisticsActivity;
import net.cylalix.app.eyu.tim.timApp.ui.discuss.adapter.SpeechDetialAdapter;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.tim.timApp.utils.PieChartUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.classinfo.ClassUserInfoActivity;
import net.cylalix.app.eyu.ui.classinfo.bean.StudentLinkInfo;
import net.cylalix.app.eyu.ui.classinfo.bean.StudentLinkInfoResp;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.lib_mgson.MGson;
import net.cylalix.app.eyu.widget.LoadingDialog;
import net.cylalix.edu.common.util.EmptyUtils;
import net.cylalix.edu.common.widget.BaseLazyFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

public class SpeechViewFragment extends BaseLazyFragment implements BaseQuickAdapter.OnItemChildClickListener {
    private SmartRefreshLayout refreshLayout;
    private JyUser jyUser;
    private RecyclerView recyclerView;
    private LayoutInflater mInflater;
    private LinearLayout headLayout;
    public ClassMessageBean mClassMessageBean;
    private TextView tv_dodiscuss, tv_notdisscus;
    private SpeechDetialAdapter mAdapter;
    private PieChart mPieChart;
    private LoadingDialog dialog;
    //班级成员 关联情况
    private List<StudentLinkInfoResp.LinkMember> mStudentLinkList;
    private HashMap<String, SpeechStatisticsBean> mSpeechMap = new HashMap<>();
    /**
     * Rows for people who have viewed, in insertion order; the first one added is flagged as first
     * in its group.
     */
    private ArrayList<SpeechSectionEntity> mDoList = new ArrayList<>();
    /**
     * Rows for people who have not viewed, built the same way as mDoList.
     */
    private ArrayList<SpeechSectionEntity> mNotList = new ArrayList<>();
    /**
     * Students plus placeholder student rows created for parents, keyed by person id; used to find
     * a student when grouping linked parents.
     */
    private HashMap<String, SpeechStatisticsBean> mStudentMap = new HashMap<>();
    /**
     * Every parent-type entry (any type that is neither teacher nor student), keyed by person id;
     * expanded child rows are looked up here.
     */
    private HashMap<String, SpeechStatisticsBean> mParentMap = new HashMap<>();
    /**
     * Parents not yet matched to a student; setupStudentLink removes matched ones and lists the
     * rest on their own.
     */
    private HashMap<String, SpeechStatisticsBean> mParentOtherMap = new HashMap<>();
    /**
     * Students not yet added through the link pass; whatever remains is listed afterwards, so no
     * student is added twice.
     */
    private HashMap<String, SpeechStatisticsBean> mStudentOtherMap = new HashMap<>();
    /**
     * Flat adapter content: the unviewed section header and rows, then the viewed section header
     * and rows, with expanded parent rows inserted in place.
     */
    public List<SpeechSectionEntity> adapterDatas = new ArrayList<>();
    /**
     * Class members parsed from the message, keyed by person id; used to fill in missing names
     * without a remote lookup.
     */
    private HashMap<String, Contact> mMemberList = new HashMap<>();
    /**
     * Ids of people reported as not having viewed in the last load; this is the recipient list for
     * the reminder button.
     */
    List<String> mNotPersonList = new ArrayList<>();
    /**
     * Counts from the last response, compared with the message's stored counts to decide whether
     * the header needs redrawing.
     */
    private int viewCount = 0;
    private int unViewCount = 0;
    private String sRemindMsg = "【提醒消息】请查看我发布的讨论消息：%s";

    /**
     * The bean is set on the field and a copy kept in the arguments, and initHeadView and
     * initListView dereference it, so it must not be null.
     */
    public static SpeechViewFragment instance(ClassMessageBean classMessageBean) {
        SpeechViewFragment instance = new SpeechViewFragment();
        instance.mClassMessageBean = classMessageBean;
        Bundle args = new Bundle();
        args.putString("classMessage", MGson.newGson().toJson(classMessageBean));
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected View initViews(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // After the system recreates a fragment, the field set by instance is gone but the
        // arguments survive, so the bean is restored from JSON here before initUI dereferences it.
        View v = layoutInflater.inflate(R.layout.fragment_disusdetial_collect_v2, container, false);
        refreshLayout = v.findViewById(R.id.refreshLayout);
        recyclerView = v.findViewById(R.id.recyclerView);
        if (mClassMessageBean == null && getArguments() != null) {
            mClassMessageBean = MGson.newGson().fromJson(getArguments().getString("classMessage"), ClassMessageBean.class);
        }
        initUI();
        return v;
    }

    @Override
    protected void initData() {

        // With no bean, nothing is requested and the list stays empty.
        if (mClassMessageBean != null) {
            String sNumber = mClassMessageBean.getMemberList();
            if (!EmptyUtils.isEmpty(sNumber)) {
                // The member list arrives as a JSON string; if person ids repeat, the later
                // contact overwrites the earlier one in the map.
                List<Contact> mContactList = MGson.newGson().fromJson(sNumber, new TypeToken<List<Contact>>() {
                }.getType());
                mMemberList.clear();
                if (EmptyUtils.isNotEmpty(mContactList)) {

                    for (Contact contact : mContactList) {
                        mMemberList.put(contact.getPersonId(), contact);
                    }
                }
            }
            // Always requests page 1, which also clears mSpeechMap.
            getViewList(mClassMessageBean.discussionId, 1);
        }
    }

    private void initUI() {
        jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
        // mInflater is kept for later use; the head view below inflates through its own
        // LayoutInflater.
        mInflater = LayoutInflater.from(getActivity());
        initHeadView();
        initListView();
    }

    private void initHeadView() {
        // Inflated with no parent because it becomes the adapter's header view rather than part of
        // this layout.
        headLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_disusdetial_chat, null);
        tv_dodiscuss = headLayout.findViewById(R.id.tv_dodiscuss);
        tv_notdisscus = headLayout.findViewById(R.id.tv_notdisscus);
        // Initial counts come from the message bean until a response arrives; for memberNumber 30
        // and lookNumber 12 this shows 12 viewed and 18 not viewed.
        refreshNum(mClassMessageBean.lookNumber, mClassMessageBean.memberNumber - mClassMessageBean.lookNumber);
    }

    private void refreshNum(int totalNum, int notNum) {
        tv_dodiscuss.setText(totalNum + "人已查看");
        tv_notdisscus.setText(notNum + "人未查看");
        // The chart is looked up on every call, so refreshNum works whether or not it has run
        // before.
        mPieChart = headLayout.findViewById(R.id.mPieChart);
        PieChartUtils.initPieChart(mPieChart, totalNum, notNum, "已查看");
    }

    private void initListView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given adapterDatas, and the later rebuilds edit that list before
        // notifying it.
        mAdapter = new SpeechDetialAdapter(adapterDatas, 0, mClassMessageBean.isAdmin());
        mAdapter.addHeaderView(headLayout);
        mAdapter.bindToRecyclerView(recyclerView);
        // The whole list comes back in one page, so loading more is turned off and pull-to-refresh
        // just reloads page 1.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshlayout -> getViewList(mClassMessageBean.discussionId, 1));
        mAdapter.setOnItemChildClickListener(this);
    }

    protected void showDialog() {
        // Skips the loading dialog when there is no host activity, the fragment is detached or it
        // is not visible to the user.
        if (getActivity() == null || isDetached() || !getUserVisibleHint()) {
            return;
        }
        // The dialog is created once and reused for later loads.
        if (dialog == null) {
            dialog = new LoadingDialog(getActivity(), R.style.Loading);
        }
        dialog.setMessage("正在加载");
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    protected void dismissdialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void onGetDataEnd(boolean refreshSuccess) {
        // Ends both the pull-to-refresh animation and the loading dialog, whichever one started
        // this load.
        refreshLayout.finishRefresh();
        dismissdialog();
        if (!refreshSuccess) {
            ToastUtil.showToast(getContext(), "信息获取失败");
        }
    }

    private BaseActivity getLifecycleProvider() {
        // Gives null when the host is not a BaseActivity.
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    /**
     * 查看列表
     */
    private void getViewList(String discussionId, final int pageNo) {
        // Runs in order: show the loader, reset the counters and reminder list, then request, so
        // that a reload does not add to the old counts.
        showDialog();
        //定义请求参数
        JSONObject object = new JSONObject();
        try {
            object.put("discussionId", discussionId);
            object.put("pageNumber", pageNo);
            // The page size exceeds the member count so that one page holds everyone; with
            // memberNumber 40 the size is 50.
            object.put("pageSize", mClassMessageBean.memberNumber + 10);
        } catch (Exception e) {
        }
        unViewCount = 0;
        viewCount = 0;
        mNotPersonList.clear();
        //发起请求
        ApiRequest.build(getLifecycleProvider())
                .imRelation("/ms/discussion/statistics/query/view")
                .postJson(object.toString())
                .noConvert()
                .listener(new ApiRequest.CallBack<Object>() {
                    @Override
                    public void onResult(ApiResponse<Object> response) {
                        String result = response.string();
                        try {
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject json = new JSONObject(result);
                                String status = json.optString("result");
                                // Only a page 1 result discards earlier records; other pages would
                                // merge into the map.
                                if (1 == pageNo) {
                                    mSpeechMap.clear();
                                }
                                // Only a result of "000000" with a non-empty entityList goes on to
                                // getUserInfoList; an empty body, another status, an empty list or
                                // a parse exception all end in onGetDataEnd(false).
                                if (status != null && status.equals("000000")) {
                                    String sResult = json.optString("pageVO");
                                    if (!TextUtil.isEmpty(sResult)) {
                                        JSONObject jsonObject = new JSONObject(sResult);
                                        JSONArray jsonArray = jsonObject.optJSONArray("entityList");
                                        int totalCount = jsonObject.optInt("totalCount");
                                        List<String> mPersonList = new ArrayList<>();
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonFans = jsonArray.getJSONObject(i);
                                                SpeechViewBean.PageVOBean.EntityListBean fans = SpeechViewBean.PageVOBean.EntityListBean.parseDataFromBoutiqueJson(jsonFans);
                                                if (fans != null) {
                                                    SpeechStatisticsBean mSpeech = new SpeechStatisticsBean();
                                                    // The comment flag is fixed at "-1" because this
                                                    // view tracks viewing only.
                                                    mSpeech.setHaveComment("-1");
                                                    mSpeech.setHaveView("" + fans.getIsView());
                                                    mSpeech.setPersonId(fans.getPersonId());
                                                    mSpeech.setPersonName(fans.getPersonName());
                                                    mSpeech.setUsertype(fans.getUserType());
                                                    mSpeech.setPersonPhone(fans.getPersonPhone());
                                                    mSpeechMap.put(fans.getPersonId(), mSpeech);
                                                    // mPersonList keeps the server's order, which sets
                                                    // the order in which rows are added below.
                                                    mPersonList.add(fans.getPersonId());
                                                    // Counting happens here, before names are resolved,
                                                    // so entries that are later dropped still count.
                                                    if (mSpeech.isView()) viewCount++;
                                                    else {
                                                        unViewCount++;
                                                        mNotPersonList.add(fans.getPersonId());
                                                    }
                                                }
                                            }
                                            getUserInfoList(mPersonList);
                                            // Returning here skips the failure handling;
                                            // getUserInfoList's own subscriber now ends the load.
                                            return;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        onGetDataEnd(false);
                    }
                }).request();
    }

    private void getUserInfoList(List<String> mList) {
        // Every grouping container is emptied first so that a refresh rebuilds rather than
        // appends.
        mDoList.clear();
        mNotList.clear();
        mStudentMap.clear();
        mStudentOtherMap.clear();
        mParentMap.clear();
        mParentOtherMap.clear();

        Flowable.just(mList)
                .flatMap(new Function<List<String>, Publisher<SpeechStatisticsBean>>() {
                    @Override
                    public Publisher<SpeechStatisticsBean> apply(List<String> strings) throws Exception {
                        return Flowable.fromIterable(mList)
                                .map(new Function<String, SpeechStatisticsBean>() {
                                    @Override
                                    public SpeechStatisticsBean apply(String personid) throws Exception {
                                        // Ids were taken from mSpeechMap in the same response, so
                                        // each lookup finds the bean built there.
                                        return mSpeechMap.get(personid);
                                    }
                                })
                                .filter(new Predicate<SpeechStatisticsBean>() {
                                    @Override
                                    public boolean test(SpeechStatisticsBean info) throws Exception {
                                        // Returns true only for entries that still lack a name or
                                        // user type after checking the member list. Entries that
                                        // are complete, or completed from a contact with both name
                                        // and type, are sorted by role here and go no further.
                                        boolean needGetUserInfo = false;
                                        if (info != null) {
                                            if (TextUtils.isEmpty(info.getUsertype()) || TextUtils.isEmpty(info.getPersonName())) {
                                                Contact contact = mMemberList.get(info.getPersonId());
                                                if (contact != null && !TextUtils.isEmpty(contact.getUserType()) && !TextUtils.isEmpty(contact.getName())) {
                                                    info.setPersonName(contact.getName());
                                                    info.setUsertype(contact.getUserType());
                                                    info.setPersonPhone(contact.getMobnum());
                                                    addDataToMap(info);
                                                } else {
                                                    needGetUserInfo = true;
                                                }
                                            } else {
                                                addDataToMap(info);
                                            }
                                        }
                                        return needGetUserInfo;
                                    }
                                });
                    }
                })
                .map(new Function<SpeechStatisticsBean, Boolean>() {
                    @Override
                    public Boolean apply(SpeechStatisticsBean info) throws Exception {
                        // Looks up each remaining person; the bean is filled and sorted only when
                        // a user comes back. A person with no result gets no row but stays in the
                        // counts.
                        ChatUtils.getInstance().getJyUserInfoOnCurrentThread(info.getPersonId(), null, jyUser -> {
                            if (jyUser != null) {
                                info.setPersonName(jyUser.getName());
                                info.setUsertype(jyUser.getUsertype());
                                info.setPersonPhone(jyUser.getMobnum());
                                addDataToMap(info);
                            }
                        });
                        // The emitted value is ignored; only completion matters.
                        return true;
                    }
                })
                .compose(Transformers.schedulersBindLifeCycle(getLifecycleProvider()))
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void doOnNext(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failure anywhere in the chain ends the load as failed and skips the
                        // student-link step.
                        onGetDataEnd(false);
                    }

                    @Override
                    public void onComplete() {
                        // Runs after every bean has gone through addDataToMap, so the student and
                        // parent maps are complete before linking.
                        getStudentLink();
                    }
                });
    }

    private void addDataToMap(SpeechStatisticsBean info) {
        // Teachers are never linked, so they go straight into a viewed or unviewed group. Students
        // and everyone else are held in both a lookup map and a leftover map until
        // setupStudentLink decides how to list them.
        if (UserType.TEACHER.toString().equals(info.getUsertype())) {
            addData(info);
        } else if (UserType.STUDENT.toString().equals(info.getUsertype())) {
            mStudentMap.put(info.getPersonId(), info);
            mStudentOtherMap.put(info.getPersonId(), info);
        } else {
            mParentMap.put(info.getPersonId(), info);
            mParentOtherMap.put(info.getPersonId(), info);
        }
    }

    //获取学生关联：家长信息
    private void getStudentLink() {
        // With no students or parents, there is nothing to link, so the groups are built from
        // teachers alone.
        if (EmptyUtils.isEmpty(mStudentMap) && EmptyUtils.isEmpty(mParentMap)) {
            onGetDataEnd(true);
            setupStudentLink();
        } else {
            // Any value of getEduClass other than "0" gives class type 1.
            int classType = "0".equals(mClassMessageBean.getEduClass()) ? 0 : 1;
            StudentLinkInfoUtil infoUtil = new StudentLinkInfoUtil(mClassMessageBean.getClassId(), classType);
            infoUtil.startLoadLinkInfo(new StudentLinkInfoUtil.Listener() {

                @Override
                public void onLoadError() {
                    setupStudentLink();
                    onGetDataEnd(true);
                }

                @Override
                public void onLoadSuccess(ArrayList<StudentLinkInfoResp.LinkMember> alMembers) {
                    mStudentLinkList = alMembers;
                    setupStudentLink();
                    onGetDataEnd(true);
                }
            });
        }
    }

    private void setupStudentLink() {

        // Walks every student's linked accounts. Parents found in this load are grouped under that
        // student and removed from the leftover parents; links to people who are not in the load
        // are dropped from the student's link list.
        if (mStudentLinkList != null) {
            for (StudentLinkInfoResp.LinkMember linkMember : mStudentLinkList) {
                if (linkMember == null) {
                    continue;
                }
                SpeechStatisticsBean student = mStudentMap.get(linkMember.personid);
                if (linkMember.linkedinfo != null
                        && linkMember.linkedinfo.size() > 0) {
                    // Iterates backwards so that removing index k does not shift entries not yet
                    // visited.
                    for (int k = linkMember.linkedinfo.size() - 1; k >= 0; k--) {
                        StudentLinkInfo sli = linkMember.linkedinfo.get(k);
                        SpeechStatisticsBean statisticsBean = mParentMap.get(sli.getPersonid());

                        // 关联的家长
                        if (statisticsBean != null) {
                            if (student == null) {
                                student = new SpeechStatisticsBean();
                                student.setPersonId(linkMember.personid);
                                student.setUsertype(UserType.STUDENT.toString());
                                student.setPersonName(linkMember.name + "的家长");
                                student.setLinkInfos(linkMember.linkedinfo);
                                student.setFamily(true);
                                mStudentMap.put(linkMember.personid, student);
                            }
                            // One viewing parent is enough to mark the student row as viewed, so
                            // the row lands in the viewed group.
                            if (statisticsBean.isView()) student.setHaveView("1");
                            mParentOtherMap.remove(sli.getPersonid());
                        } else {
                            linkMember.linkedinfo.remove(k);
                        }
                    }
                }
                if (student != null) {
                    // Attaches the pruned link list so that expanding the row shows only parents
                    // that were loaded.
                    student.setLinkInfos(linkMember.linkedinfo);
                    mStudentOtherMap.remove(student.getPersonId());
                    addData(student);
                }
            }
        }
        //剩余的 学生 数据
        for (SpeechStatisticsBean student : mStudentOtherMap.values()) {
            addData(student);
        }
        //剩余的 家长 数据
        for (SpeechStatisticsBean parent : mParentOtherMap.values()) {
            addData(parent);
        }
        adapterDatas.clear();
        // The unviewed header carries its count and a true flag only when the group has rows; the
        // viewed header's flag is always false.
        adapterDatas.add(new SpeechSectionEntity("未查看", mNotList.size(), mNotList.size() <= 0 ? false : true));
        adapterDatas.addAll(mNotList);
        adapterDatas.add(new SpeechSectionEntity("已查看", mDoList.size(), false));
        adapterDatas.addAll(mDoList);
        mAdapter.notifyDataSetChanged();
        // Redraws the header only when this load's counts differ from the message's stored ones;
        // for example, 12 viewed and 18 not viewed matching lookNumber 12 of 30 leaves it
        // unchanged.
        if (viewCount != mClassMessageBean.lookNumber || unViewCount != (mClassMessageBean.memberNumber - mClassMessageBean.lookNumber)) {
            refreshNum(viewCount, unViewCount);
        }
    }

    /**
     * 按查看状态添加到已查看或未查看分组
     *
     * @param statisticsBean
     */
    private void addData(SpeechStatisticsBean statisticsBean) {
        // The first row added to an empty group is marked first; the lists are cleared at the
        // start of getUserInfoList, so this resets on each load.
        SpeechSectionEntity mSpeechSectionEntity = new SpeechSectionEntity(statisticsBean);
        if (statisticsBean.isView()) {
            if (mDoList.size() == 0)
                mSpeechSectionEntity.setFirst(true);
            mDoList.add(mSpeechSectionEntity);
        } else {
            if (mNotList.size() == 0)
                mSpeechSectionEntity.setFirst(true);
            mNotList.add(mSpeechSectionEntity);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.remind_btn) {
            // Reminds the ids recorded as not viewed in the last response, not the rows now shown.
            smsDiscussRemind(mNotPersonList);
        } else if (id == R.id.item_expnd_iv) {
            // position indexes the data list; the adapter positions are one higher because of the
            // header view.
            SpeechSectionEntity entity = mAdapter.getData().get(position);
            if (entity.expand) {
                entity.setExpand(false);
                view.setRotation(0);
                if (entity.t.getLinkInfos() != null && entity.t.getLinkInfos().size() > 0) {
                    for (int i = 0; i < entity.t.getLinkInfos().size(); i++) {
                        // Each removal at position + 1 pulls the next child row into that slot.
                        // With position 3 and two links, data rows 4 and 5 are removed, which are
                        // adapter positions 5 and 6, hence position + 2.
                        adapterDatas.remove(position + 1);
                    }
                    adapter.notifyItemRangeRemoved(position + 2, entity.t.getLinkInfos().size());
                }
            } else {
                view.setRotation(180);
                entity.setExpand(true);
                if (entity.t.getLinkInfos() != null && entity.t.getLinkInfos().size() > 0) {
                    List<SpeechSectionEntity> list = new ArrayList<>();
                    for (int i = 0; i < entity.t.getLinkInfos().size(); i++) {
                        StudentLinkInfo sli = entity.t.getLinkInfos().get(i);
                        SpeechStatisticsBean info = mParentMap.get(sli.getPersonid());
                        // Each child row is built from the parent's bean in mParentMap and flagged
                        // as a child entry.
                        list.add(new SpeechSectionEntity(info, true));
                    }
                    // Children are inserted right after the student row, which is why collapsing
                    // removes the same number of rows from that spot.
                    adapter.addData(position + 1, list);
                }
            }
        } else if (id == R.id.root) {
            SpeechStatisticsBean item = mAdapter.getData().get(position).t;
            if (item != null && !TextUtils.isEmpty(item.getPersonId())) {
                ClassUserInfoActivity.enterIn(getActivity(), item.getPersonId());
            }
        }
    }

    //短信提醒未查看的人员
    private void smsDiscussRemind(List<String> list) {
        // The last reminder time is read from the preference keyed by discussion id plus "view",
        // and that same key is passed on to the sender. A reminder within 30 minutes (1,800,000
        // ms) of it is refused.
        long pre_send_time = EyuPreference.I().getLong(mClassMessageBean.discussionId + "view", 0);
        if (System.currentTimeMillis() - pre_send_time < 30 * 60 * 1000) {
            ToastUtil.showToast(getString(R.string.remind_freq_30_intime_tip));
            return;
        }

        // An empty recipient list shows a toast instead of the confirmation dialog.
        if (list.size() == 0) {
            ToastUtil.showToast("被提醒用户均未绑定手机号");
        } else {
            final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
            // The title shows how many people will be reminded, for example 5 when five ids are
            // listed.
            dialogBuilder.withTitle(String.format("确定短信提醒这%s位查看吗？", list.size()))
                    .withMessage(null);

            dialogBuilder.withDividerColor(null)
                    .withButtonLeftText("取消")
                    .withButtonRightText("确认")
                    .setButtonLeftClick((oV) -> dialogBuilder.dismiss())
                    .setButtonRightClick((oV) -> {
                        dialogBuilder.dismiss();
                        // The send happens only if some row is in the unviewed group and
                        // recipients remain; when the publisher name is empty, the current user's
                        // name is used.
                        if (mNotList.size() > 0) {
                            if (list.size() > 0) {//调用接口
                                try {
                                    DiscussionStatisticsActivity.smsDiscussRemind(getActivity(), list, mClassMessageBean.subject,
                                            TextUtils.isEmpty(mClassMessageBean.publishName) ? jyUser.getName() : mClassMessageBean.publishName,
                                            mClassMessageBean.discussionId + "view");
                                } catch (Exception e) {
                                    // Failures while sending are only logged, so the dialog closes
                                    // without telling the user.
                                    e.printStackTrace();
                                }

                            } else {
                                ToastUtil.showToast("被提醒用户均未绑定手机号");
                            }
                        }
                    })
                    .show();
        }
    }
}

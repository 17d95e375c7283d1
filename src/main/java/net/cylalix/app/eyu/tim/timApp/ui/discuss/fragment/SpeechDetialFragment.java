/*
 * Shows who has and has not spoken in one class discussion: a header with counts and a pie chart,
 * then two sectioned lists built from the server's comment statistics. initData indexes the class
 * contact list carried in the message and fetches page 1 of the statistics, and each parsed entry
 * becomes a bean in mSpeechMap and bumps a spoken or not-spoken counter. getUserInfoList fills in
 * missing names and user types and sorts people by type: teachers go straight into the result
 * lists, while students and everyone else go into maps. When that stream completes, student-parent
 * links are loaded and setupStudentLink folds matched parents under their student before the
 * sections are rebuilt. Pull-to-refresh repeats the whole chain, and row clicks expand linked
 * parents, open a profile or send a reminder.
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
import net.cylalix.app.eyu.tim.timApp.model.SpeechCommentBean;
import net.cylalix.app.eyu.tim.timApp.model.SpeechSectionEntity;
import net.cylalix.app.eyu.tim.timApp.model.SpeechStatisticsBean;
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

public class SpeechDetialFragment extends BaseLazyFragment implements BaseQuickAdapter.OnItemChildClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SpeechDetialAdapter mAdapter;
    /**
     * Set by instance() before the fragment is attached, and restored from the "classMessage"
     * argument in initViews when the fragment is recreated. The header, the adapter and every
     * request read it.
     */
    public ClassMessageBean mClassMessageBean;
    private JyUser jyUser;
    private LinearLayout headLayout;
    private PieChart mPieChart;
    private TextView tv_dodiscuss;
    private TextView tv_notdisscus;
    private LayoutInflater mInflater;

    /**
     * Student-parent link list from the last successful StudentLinkInfoUtil load. After a failed
     * load it keeps its earlier value, which may be null.
     */
    private List<StudentLinkInfoResp.LinkMember> mStudentLinkList;

    /*班级通讯录*/
    private HashMap<String, Contact> mMemberList;
    /**
     * Person ids from the latest response whose bean does not count as viewed. The remind button
     * hands this list to smsDiscussRemind.
     */
    List<String> mNotPersonList ;

    /*已发言的所有发言人*/
    private HashMap<String, SpeechStatisticsBean> mSpeechMap = new HashMap<>();

    /*已发言的*/
    private ArrayList<SpeechSectionEntity> mDoList = new ArrayList<>();

    /*未已发言的*/
    private ArrayList<SpeechSectionEntity> mNotList = new ArrayList<>();

    /*学生 key：学生id*/
    private HashMap<String, SpeechStatisticsBean> mStudentMap = new HashMap<>();

    /*家长 key：家长id*/
    private HashMap<String, SpeechStatisticsBean> mParentMap = new HashMap<>();

    /*未关联到学生的家长 key：家长id*/
    private HashMap<String, SpeechStatisticsBean> mParentOtherMap = new HashMap<>();


    /*起初是所有学生，比对mStudentLinkList后剩余的是未匹配到家长关系的学生*/
    private HashMap<String, SpeechStatisticsBean> mStudentOtherMap = new HashMap<>();

    private LoadingDialog dialog;
    /**
     * Rows shown by the adapter: a "未发言" section header and its rows, then a "已发言" section header
     * and its rows. setupStudentLink rebuilds it, and onItemChildClick inserts and removes parent
     * rows in place.
     */
    public List<SpeechSectionEntity> adapterDatas = new ArrayList<>();
    /**
     * Counts of viewed and not-viewed entries in the latest response. They are reset before each
     * request and compared with the counts carried in the message in setupStudentLink.
     */
    private int viewCount = 0;
    private int unViewCount = 0;
    private String sRemindMsg = "【提醒消息】请参与我发布的讨论：%s";

    /**
     * The fragment is built through instance(), which sets the message on the field and keeps a
     * copy in the arguments.
     */
    public SpeechDetialFragment() {
        mMemberList = new HashMap<>();
        mNotPersonList = new ArrayList<>();
    }

    /**
     * The message goes both on the field, for immediate use, and into the arguments as Gson JSON,
     * so a recreated fragment can rebuild it in initViews.
     */
    public static SpeechDetialFragment instance(ClassMessageBean mClassMessageBean){
        SpeechDetialFragment sd= new SpeechDetialFragment();
        sd.mClassMessageBean = mClassMessageBean;
        Bundle args = new Bundle();
        args.putString("classMessage", MGson.newGson().toJson(mClassMessageBean));
        sd.setArguments(args);
        return sd;
    }


    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_disusdetial_collect_v2, container, false);
        refreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        // This restore has to run before initUI, because initHeadView and initListView both
        // dereference mClassMessageBean.
        if (mClassMessageBean == null && getArguments() != null) {
            mClassMessageBean = MGson.newGson().fromJson(getArguments().getString("classMessage"), ClassMessageBean.class);
        }
        initUI();
        return view;
    }

    @Override
    protected void initData() {
        // memberList is a JSON array of Contact. It is indexed by person id, and a later duplicate
        // id overwrites an earlier one. getUserInfoList falls back to this map when a response
        // entry lacks a name or user type.
        if (mClassMessageBean != null) {

            String memberList = mClassMessageBean.getMemberList();
            if (!EmptyUtils.isEmpty(memberList)) {
                List<Contact> list = MGson.newGson().fromJson(memberList, new TypeToken<List<Contact>>() {
                }.getType());
                mMemberList.clear();
                if (EmptyUtils.isNotEmpty(list)) {
                    for (Contact member : list) {
                        mMemberList.put(member.getPersonId(), member);
                    }
                }
            }

            // Only page 1 is ever requested, here and on refresh. The page size set in
            // getSpeechComentList is meant to fit everyone on that page.
            getSpeechComentList(mClassMessageBean.discussionId, 1);
        }
    }

    private void initUI() {
        // The current user is read here; smsDiscussRemind uses their name when the message has no
        // publisher name.
        jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
        mInflater = LayoutInflater.from(getActivity());
        initHeadView();
        initListView();

    }



    private void initHeadView()
    {
        // The header is inflated without a parent and later attached to the adapter as its header
        // view, so it scrolls with the list.
        headLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_disusdetial_chat, null);
        tv_dodiscuss = (TextView) headLayout.findViewById(R.id.tv_dodiscuss);
        tv_notdisscus = (TextView) headLayout.findViewById(R.id.tv_notdisscus);

        // The first draw uses the message's own counts. For example, memberNumber 30 and
        // readNumber 12 show 12 spoken and 18 not spoken until the server data arrives.
        refreshNum(mClassMessageBean.readNumber, (mClassMessageBean.memberNumber - mClassMessageBean.readNumber));
    }


    /**
     * Sets the two count labels and redraws the pie chart with the spoken share labelled "已发言".
     * The chart view is looked up again on every call.
     */
    private void refreshNum(int doNum, int notnum) {
        tv_dodiscuss.setText(doNum + "人已发言");
        tv_notdisscus.setText(notnum + "人未发言");
        mPieChart = (PieChart) headLayout.findViewById(R.id.mPieChart);
        PieChartUtils.initPieChart(mPieChart, doNum, notnum, "已发言");
    }


    private void initListView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 设置适配器
        mAdapter = new SpeechDetialAdapter(adapterDatas, 1,mClassMessageBean.isAdmin());
        mAdapter.addHeaderView(headLayout);
        mAdapter.bindToRecyclerView(recyclerView);

        // The statistics come in a single page, so load-more is turned off and only
        // pull-to-refresh reloads.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            getSpeechComentList(mClassMessageBean.discussionId, 1);
        });

        mAdapter.setOnItemChildClickListener(this);

    }

    /**
     * This is the single end point of a load. It stops the refresh animation and hides the loading
     * dialog on success or failure, and shows a toast only on failure and only while a Context is
     * still available.
     */
    private void onGetDataEnd(boolean success) {
        refreshLayout.finishRefresh();
        dismissdialog();
        if(!success)
        {
            if(getContext() != null)
            {
                ToastUtil.showToast(getContext(), "信息获取失败");
            }
        }
    }

    protected void showDialog()
    {
        // The dialog is shown only while the fragment is attached and visible to the user. One
        // LoadingDialog instance is created lazily and reused.
        if(getActivity() !=null &&!isDetached() &&getUserVisibleHint()){
            if(dialog==null){
                dialog=new LoadingDialog(getActivity(), R.style.Loading);
            }
            dialog.setMessage("正在加载");
            if(!dialog.isShowing()){
                dialog.show();
            }
        }
    }
    protected void dismissdialog(){
        if(dialog!=null&&dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Returns null when the host is not a BaseActivity. That value is still passed to
     * ApiRequest.build and to Transformers.schedulersBindLifeCycle.
     */
    private BaseActivity getLifecycleProvider() {
        if (getActivity() instanceof BaseActivity) {
            return (BaseActivity) getActivity();
        } else return null;
    }

    /**
     * 讨论发言记录
     */
    private void getSpeechComentList(final String discussionId, final int pageIndex) {
        // This method fills mSpeechMap, mNotPersonList and the two counters, then hands the person
        // ids to getUserInfoList. Every exit other than that handoff ends in onGetDataEnd(false).
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("discussionId", discussionId);
            jsonObject.put("pageNumber", pageIndex);
            // The page size is the member count plus 10, so everyone fits on page 1. For example,
            // 40 members gives a pageSize of 50.
            jsonObject.put("pageSize", mClassMessageBean.memberNumber + 10);
        } catch (Exception e) {

        }
        // The counters are reset before the request; they are filled only in the response loop
        // below.
        unViewCount = 0;
        viewCount = 0;
        ApiRequest.build(getLifecycleProvider()).imRelation("/ms/discussion/statistics/query/comment")
                .postJson(jsonObject.toString()).noConvert().listener(new ApiRequest.CallBack<Object>() {
            @Override
            public void onResult(ApiResponse<Object> response) {
                try {
                    String result = response.string();
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        String resultCode = jsonObject.optString("result");
                        // For page 1 the map and id list are cleared before the result code is
                        // checked, so a failed response also empties them.
                        if (1 == pageIndex) {
                            mSpeechMap.clear();
                            mNotPersonList.clear();
                        }
                        // The success path needs result "000000", a non-empty pageVO and a
                        // non-empty entityList. An empty entityList falls through to
                        // onGetDataEnd(false), just like an error.
                        if (resultCode != null
                                && resultCode.equals("000000")) {
                            String pageVO = jsonObject.optString("pageVO");
                            if (!TextUtil.isEmpty(pageVO)) {
                                JSONObject pageVOObject = new JSONObject(pageVO);
                                JSONArray jsonArray = pageVOObject.optJSONArray("entityList");
                                int totalCount = pageVOObject.optInt("totalCount");
                                List<String> personIds = new ArrayList<>();
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {


                                        JSONObject item = jsonArray.getJSONObject(i);
                                        SpeechCommentBean.PageVOBean.EntityListBean fans = SpeechCommentBean.PageVOBean.EntityListBean.parseDataFromBoutiqueJson(item);
                                        if (null != fans) {
                                            SpeechStatisticsBean info = new SpeechStatisticsBean();
                                            // Both flags are filled from the comment count, so
                                            // whether isView() reports a person as viewed depends
                                            // on their comment count.
                                            info.setHaveComment("" + fans.getCommentCount());
                                            info.setHaveView("" + fans.getCommentCount());
                                            info.setPersonId(fans.getPersonId());
                                            info.setPersonName(fans.getPersonName());
                                            info.setUsertype(fans.getUserType());
                                            info.setPersonPhone(fans.getPersonPhone());
                                            mSpeechMap.put(fans.getPersonId(), info);
                                            personIds.add(fans.getPersonId());
                                            // Each entry lands in exactly one counter. The
                                            // not-viewed ids also become the reminder list.
                                            if (info.isView()) {
                                                viewCount++;
                                            } else {
                                                unViewCount++;
                                                mNotPersonList.add(fans.getPersonId());
                                            }
                                        }
                                    }

                                    // The early return skips the failure call below. onGetDataEnd
                                    // is reached later through getUserInfoList and getStudentLink.
                                    getUserInfoList(personIds);
                                    return;
                                }
                            }
                        }
                    }
                }catch (Exception e)
                {

                }
                // Reached for a blank body, a wrong result code, an empty page or any exception
                // while parsing.
                onGetDataEnd(false);
            }

        }).request();
    }
    private void getUserInfoList(List<String> mList)
    {
        // All result lists and maps are emptied before the stream runs, because addDataToMap and
        // addData only ever append.
        mDoList.clear();
        mNotList.clear();
        mStudentMap.clear();
        mStudentOtherMap.clear();
        mParentMap.clear();
        mParentOtherMap.clear();
        // The stream walks the ids in response order and looks each one up in mSpeechMap. Ids with
        // no bean are dropped by the filter.
        Flowable.just(mList).flatMap(new Function<List<String>, Publisher<SpeechStatisticsBean>>() {
            @Override
            public Publisher<SpeechStatisticsBean> apply(List<String> strings) throws Exception {
                return Flowable.fromIterable(mList).map(new Function<String, SpeechStatisticsBean>() {
                    @Override
                    public SpeechStatisticsBean apply(String personid) throws Exception {
                        return mSpeechMap.get(personid);
                    }
                }).filter(new Predicate<SpeechStatisticsBean>() {
                    @Override
                    public boolean test(SpeechStatisticsBean info) throws Exception {
                        boolean is = false;
                        // Complete beans are sorted at once and filtered out. Beans completed from
                        // the contact list are sorted and also filtered out. Only beans that have
                        // neither a full name and type of their own nor a usable contact pass on
                        // to the user lookup.
                        if (info != null) {
                            if(TextUtils.isEmpty(info.getUsertype())||TextUtils.isEmpty(info.getPersonName())) {
                                Contact contact = mMemberList.get(info.getPersonId());
                                // A contact counts as usable only if it has both a user type and a
                                // name. If either is empty, the lookup below is left to fetch the
                                // person.
                                if (contact == null || TextUtils.isEmpty(contact.getUserType()) || TextUtils.isEmpty(contact.getName())){
                                    is = true;
                                }else {
                                    info.setPersonName(contact.getName());
                                    info.setUsertype(contact.getUserType());
                                    info.setPersonPhone(contact.getMobnum());
                                    addDataToMap(info);
                                }
                            }else {
                                addDataToMap(info);
                            }
                        }
                        return is;
                    }
                });
            }
        }).map(new Function<SpeechStatisticsBean, Boolean>() {
            @Override
            public Boolean apply(SpeechStatisticsBean info) throws Exception {
                    // The lookup runs on the stream's own thread, and the bean is sorted only if a
                    // user comes back. Someone the lookup cannot find never appears in either
                    // section.
                    ChatUtils.getInstance().getJyUserInfoOnCurrentThread(info.getPersonId(), null, new ChatUtils.CallBack<JyUser>() {
                        @Override
                        public void doNext(JyUser user) {
                            if (user != null) {
                                info.setPersonName(user.getName());
                                info.setUsertype(user.getUsertype());
                                info.setPersonPhone(user.getMobnum());
                                addDataToMap(info);
                            }
                        }
                    });
                    // The Boolean is ignored by the subscriber; only completion or error matters.
                    return true;
            }
        }).compose(Transformers.schedulersBindLifeCycle(getLifecycleProvider())).subscribe(new BaseSubscriber<Boolean>() {
            @Override
            public void doOnNext(Boolean aBoolean) {

            }

            @Override
            public void onError(Throwable t) {
                // Any error in the stream ends the load as a failure, and getStudentLink is not
                // called.
                onGetDataEnd(false);
            }

            @Override
            public void onComplete() {
                // Student and parent linking can start only here, after every bean has been placed
                // in the maps.
                getStudentLink();
            }

        });
    }
    /**
     * Sorting is by exact match on the type string. Any type that is neither teacher nor student
     * is treated as a parent.
     */
    private void addDataToMap(SpeechStatisticsBean info)
    {
        /*按用户类型归类：老师直接加入列表，学生和家长待匹配家长关系*/
        if (UserType.TEACHER.toString().equals(info.getUsertype())) {
            // Teachers skip linking and go straight into the spoken or not-spoken list.
            addData(info);
        } else if (UserType.STUDENT.toString().equals(info.getUsertype())) {
            mStudentMap.put(info.getPersonId(), info);
            mStudentOtherMap.put(info.getPersonId(), info);

        } else {
            // Each student or parent starts in both its map and its "other" map. setupStudentLink
            // removes the ones it links, so the "other" maps end up holding the unmatched people.
            mParentMap.put(info.getPersonId(), info);
            mParentOtherMap.put(info.getPersonId(), info);

        }
    }

    private void getStudentLink(){

        // With no students or parents there is nothing to link, but setupStudentLink still runs so
        // the teacher rows and section headers get built.
        if(EmptyUtils.isEmpty(mStudentMap)&&EmptyUtils.isEmpty(mParentMap)){
            onGetDataEnd(true);
            setupStudentLink();
        }else {
            // The second argument is 0 when the class's eduClass is "0" and 1 otherwise.
            new StudentLinkInfoUtil(mClassMessageBean.getClassId(), "0".equals(mClassMessageBean.getEduClass()) ? 0 : 1).startLoadLinkInfo(new StudentLinkInfoUtil.Listener() {
                @Override
                public void onLoadError() {
                    // On a load error, linking runs with whatever mStudentLinkList already holds.
                    // With null, every student and parent is listed on their own.
                    setupStudentLink();
                    onGetDataEnd(true);
                }

                @Override
                public void onLoadSuccess(ArrayList<StudentLinkInfoResp.LinkMember> linkMemberList) {
                    mStudentLinkList = linkMemberList;
                    setupStudentLink();
                    onGetDataEnd(true);
                }
            });
        }
    }

    /**
     * For each linked student that spoke or has spoken parents, this builds one student row
     * carrying its matched parents. The students and parents left unmatched are added as separate
     * rows. Only then is adapterDatas rebuilt.
     */
    private void setupStudentLink() {


        if (mStudentLinkList != null) {
            for (StudentLinkInfoResp.LinkMember linkMember : mStudentLinkList) {
                SpeechStatisticsBean student = mStudentMap.get(linkMember.personid);
                // A link member counts if the student is in the results or the member has a parent
                // list. A student who did not appear can still get a row through a parent who did.
                if (student != null || linkMember.linkedinfo != null) {
                    if (linkMember != null && linkMember.linkedinfo != null && linkMember.linkedinfo.size() > 0) {
                        // Iterating backwards lets unmatched parents be removed from linkedinfo
                        // without shifting the indices still to visit. Afterwards the list holds
                        // only parents present in mParentMap, which the expand handler relies on.
                        for (int j = linkMember.linkedinfo.size() - 1; j >= 0; j--) {
                            StudentLinkInfo linkInfo = linkMember.linkedinfo.get(j);
                            SpeechStatisticsBean statisticsBean = mParentMap.get(linkInfo.getPersonid());
                            if (statisticsBean != null) {

                                // When only parents of this student appear in the results, a
                                // placeholder student row is made, named "<student name>的家长" and
                                // marked as family. It is also put into mStudentMap.
                                if (student == null) {
                                    student = new SpeechStatisticsBean();
                                    student.setPersonId(linkMember.personid);
                                    student.setUsertype(UserType.STUDENT.toString());
                                    student.setPersonName(linkMember.name + "的家长");
                                    student.setLinkInfos(linkMember.linkedinfo);
                                    student.setFamily(true);
                                    mStudentMap.put(linkMember.personid,student);
                                }

                                // If any linked parent viewed, the student row is marked viewed
                                // and moves to the spoken section, even if the student itself did
                                // not.
                                if (statisticsBean.isView()) {
                                    student.setHaveView("1");
                                }

                                // A matched parent is shown under the student, so it is taken out
                                // of the stand-alone parent rows.
                                mParentOtherMap.remove(linkInfo.getPersonid());
                            } else {
                                // This removal changes the linkedinfo list held in
                                // mStudentLinkList itself.
                                linkMember.linkedinfo.remove(j);
                            }
                        }


                    }
                    // The row keeps the pruned parent list for expanding, and it leaves
                    // mStudentOtherMap so it is not added a second time below.
                    if (student != null) {
                        student.setLinkInfos(linkMember.linkedinfo);
                        mStudentOtherMap.remove(student.getPersonId());
                        addData(student);
                    }
                }
            }
        }

        // Students with no parent match are added here. HashMap iteration order decides their
        // order within each section.
        for (SpeechStatisticsBean student : mStudentOtherMap.values()) {

            addData(student);
        }

        // Parents linked to no listed student are added as their own rows.
        for (SpeechStatisticsBean parent : mParentOtherMap.values()) {

            addData(parent);
        }


        adapterDatas.clear();

        // The not-spoken header's boolean argument is true only when that section has rows; the
        // spoken header always passes false.
        adapterDatas.add(new SpeechSectionEntity("未发言", mNotList.size(), mNotList.size()>0?true:false));
        adapterDatas.addAll(mNotList);
        adapterDatas.add(new SpeechSectionEntity("已发言", mDoList.size(), false));
        adapterDatas.addAll(mDoList);
        mAdapter.notifyDataSetChanged();
        // The header is redrawn only when the server counts differ from the message's. For
        // example, readNumber 12 of 30 with counts 12 and 18 keeps the header as it is, while
        // counts 13 and 17 redraw it.
        if(!(viewCount == mClassMessageBean.readNumber  && unViewCount == (mClassMessageBean.memberNumber - mClassMessageBean.readNumber )))
        {
            refreshNum(viewCount, unViewCount);
        }
    }

    /**
     * The first row added to each section is flagged, so each section knows its top row. This
     * works because setupStudentLink starts with both lists empty.
     */
    private void addData(SpeechStatisticsBean statisticsBean)
    {
        SpeechSectionEntity sectionEntity = new SpeechSectionEntity(statisticsBean);
        if (statisticsBean.isView()) {
            if (mDoList.size() ==0) {
                sectionEntity.setFirst(true);
            }
            mDoList.add(sectionEntity);
        } else {
            if (mNotList.size() ==0) {
                sectionEntity.setFirst(true);
            }
            mNotList.add(sectionEntity);
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        // The remind button passes the not-viewed person ids, not phone numbers.
        if (viewId == R.id.remind_btn) {
            smsDiscussRemind(mNotPersonList);
        }else if (viewId == R.id.item_expnd_iv) {
            // position indexes the adapter data, which excludes the header view.
            SpeechSectionEntity sectionEntity = mAdapter.getData().get(position);
            // Collapsing removes as many rows right after the student as it has linked parents,
            // which are the rows an earlier expand inserted. Expanding inserts one row per linked
            // parent.
            if (sectionEntity.expand) {
                sectionEntity.setExpand(false);
                view.setRotation(0);
                if (sectionEntity.t.getLinkInfos() != null && sectionEntity.t.getLinkInfos().size() > 0) {
                    List<SpeechSectionEntity> list = new ArrayList<>();
                    for (int j = 0; j < sectionEntity.t.getLinkInfos().size(); j++) {
                        StudentLinkInfo linkInfo = sectionEntity.t.getLinkInfos().get(j);
                        SpeechStatisticsBean statisticsBean = mParentMap.get(linkInfo.getPersonid());
                        list.add(new SpeechSectionEntity(statisticsBean));
                        // Each pass removes the row at position+1, so the following parent row
                        // moves into that index. The loop clears the whole block.
                        adapterDatas.remove(position + 1);
                    }
                    // The notify uses position+2 because the header view sits one adapter position
                    // above the data rows.
                    adapter.notifyItemRangeRemoved(position + 2, sectionEntity.t.getLinkInfos().size());
                }
            } else {
                view.setRotation(180);
                sectionEntity.setExpand(true);
                if (sectionEntity.t.getLinkInfos() != null && sectionEntity.t.getLinkInfos().size() > 0) {
                    List<SpeechSectionEntity> list = new ArrayList<>();
                    for (int j = 0; j < sectionEntity.t.getLinkInfos().size(); j++) {
                        StudentLinkInfo linkInfo = sectionEntity.t.getLinkInfos().get(j);
                        // Each linked parent survived pruning in setupStudentLink only because it
                        // was in mParentMap, so this lookup finds a bean. The bean is renamed with
                        // the name from the link entry.
                        SpeechStatisticsBean statisticsBean = mParentMap.get(linkInfo.getPersonid());
                        statisticsBean.setPersonName(linkInfo.getName());
                        list.add(new SpeechSectionEntity(statisticsBean,true));
                    }
                    // The parent rows are inserted just below the student row through the adapter,
                    // which also updates adapterDatas because they are the same list.
                    adapter.addData(position+1, list);

                }
            }

        }else if (viewId == R.id.root) {
            // Tapping a row opens the profile of that row's person, provided the row has a bean
            // with a person id.
            SpeechStatisticsBean statisticsBean = mAdapter.getData().get(position).t;
            if (null != statisticsBean && !TextUtils.isEmpty(statisticsBean.getPersonId())) {
                ClassUserInfoActivity.enterIn(getActivity(), statisticsBean.getPersonId());
            }
        }


    }

    private void smsDiscussRemind(final List<String> phoneList) {
        // The last send time is stored under discussionId + "view". The 1800000 ms limit equals 30
        // × 60 × 1000, that is 30 minutes.
        long pre_send_time = EyuPreference.I().getLong(mClassMessageBean.discussionId+"view", 0L);
        // 30分钟内不可重复提醒
        if (System.currentTimeMillis() - pre_send_time < 1800000L) {
            ToastUtil.showToast(getString(R.string.remind_freq_30_intime_tip));
        } else {
            // The list here holds person ids, and its size is also the count shown in the dialog
            // title.
            if (phoneList.size() == 0) {
                ToastUtil.showToast("被提醒用户均未绑定手机号");
            } else {
                final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
                dialogBuilder.withTitle(String.format("确定短信提醒这%s位查看吗？", phoneList.size())).withMessage(null);
                dialogBuilder.withDividerColor(null)
                        .withButtonLeftText("取消")
                        .withButtonRightText("确认")
                        .setButtonLeftClick(v -> dialogBuilder.dismiss())
                        .setButtonRightClick(v -> {
                            dialogBuilder.dismiss();
                            // The not-spoken section must still have rows when the user confirms.
                            if (mNotList.size() > 0) {
                                if (phoneList.size() > 0) {
                                    try {

                                        // The sender name falls back to the current user when the
                                        // message has no publisher name. The same preference key
                                        // that gates the 30-minute check is passed on.
                                        DiscussionStatisticsActivity.smsDiscussRemind(getActivity(), phoneList,mClassMessageBean.subject,
                                                TextUtils.isEmpty(mClassMessageBean.publishName)?jyUser.getName():mClassMessageBean.publishName,
                                                mClassMessageBean.discussionId+"view");
                                    } catch (Exception e){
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

}

/*
 * Shows the message list for one category, chosen by the "type" intent extra, and reloads it
 * whenever related events arrive. When opened from a share, a single MessageClassificationFragment
 * fills content_layout. Otherwise a two-page ViewPager switches between the title bar's "进行中" and
 * "已结束" tabs. onCreate reads the extras, binds views, registers for EventBus events, builds a
 * MsgViewModel, starts its thread pool and asks it to load data for the type. Punch-in and
 * notice-confirm events change local greenDAO rows on the io scheduler and then reload on the main
 * thread. The add button opens a different screen for each type.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle2.android.ActivityEvent;

import edu.whty.net.article.event.EventBusWrapper;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.NewMessageListBeanDao;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.tim.timApp.model.NotifyBean;
import net.cylalix.app.eyu.tim.timApp.model.ReadNumEvent;
import net.cylalix.app.eyu.tim.timApp.utils.PageShowUtils;
import net.cylalix.app.eyu.tim.vm.MsgViewModel;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.classinfo.ClassCreateOftenGroupActivity;
import net.cylalix.app.eyu.ui.classinfo.ClassDetailActivity;
import net.cylalix.app.eyu.ui.classinfo.bean.LinkBean;
import net.cylalix.app.eyu.ui.contact.share.ShareBean;
import net.cylalix.app.eyu.ui.register.utils.ClickUtils;
import net.cylalix.app.eyu.ui.tabspec.MainNewFragmentV7;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.UmengEvent;
import net.cylalix.app.eyu.widget.ActionSheet;
import net.cylalix.app.eyu.widget.TitleActionBar;
import net.cylalix.edu.common.util.EmptyUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Pages are built with MessageClassificationFragment.getInstance, and getModel hands out the view
 * model created in onCreate.
 */
public class MessageClassificationActivity extends BaseActivity implements LifecycleObserver{

    ImmersionBar immersionBar;
    @BindView(R.id.action_bar)
    TitleActionBar actionBar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Caches fragments by pager position so repeated getItem calls for pages 0 and 1 return the
     * same instance.
     */
    Map<Integer, Fragment> map = new HashMap<>();
    @BindView(R.id.add)
    ImageView add;
    JyUser jyUser;
    @BindView(R.id.action_bar_layout)
    TitleActionBar actionBarLayout;
    @BindView(R.id.content_layout)
    RelativeLayout contentLayout;
    /**
     * Category from the "type" extra, 0 when absent. -1 hides the more button and, with
     * isFromShare, adds the link to a new group; 8 always hides the add button; 4, 8 and 11 pick
     * the add action; 1 is the only type that reloads after a notice confirm.
     */
    int type;
    boolean isFromShare;
    String shareTitle;
    String shareUrl;
    /**
     * Read and written by refreshPunchIn and setNoticeConfirm, inside Flowables subscribed on the
     * io scheduler.
     */
    NewMessageListBeanDao messageListBeanDao;
    protected MsgViewModel model;

    /**
     * Returns null until onCreate has assigned the model.
     */
    public MsgViewModel getModel() {
        return model;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The immersion bar and the intent extras are set up before super.onCreate, so type and
        // the share fields are ready before any view work starts.
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        type = getIntent().getIntExtra("type", 0);
        isFromShare = getIntent().getBooleanExtra("isFromShare", false);
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareUrl = getIntent().getStringExtra("shareUrl");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_classify);
        ButterKnife.bind(this);
        EventBusWrapper.register(this);
        // The factory's create builds a new MsgViewModel on each onCreate. Its thread pool is
        // started at once and destroyed in onDestroy, so these calls must stay paired.
        model = ViewModelProvider.AndroidViewModelFactory.getInstance(this
                .getApplication()).create(MsgViewModel.class);
        model.initThreadPool();
        jyUser = EyuApplication.I.getJyUser();
        messageListBeanDao = DbManager.getDaoSession(this).getNewMessageListBeanDao();
        initUI();
        // The value returned by getLiveData is not kept here. loadData(type) then starts the first
        // load for this category.
        model.getLiveData();
        model.loadData(type);

    }

    private void initUI() {
        // Share mode uses the second title bar and a fixed container, and hides the tabbed bar and
        // the pager; the else branch does the reverse.
        if (isFromShare) {
            actionBarLayout.isBackLinearShow(true)
                    .setTitle("选择班级讨论")
                    .onBackBtnClick(v -> finish())
                    .isMoreBtnShow(type == -1 ? false : true);
            actionBarLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            actionBar.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);
            // The share fragment is created as position 0 and carries the shared title and URL, so
            // it can use them when a class is chosen.
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, MessageClassificationFragment
                    .getInstance(0, isFromShare, shareTitle, shareUrl)).commit();
        } else {
            // The left and right titles act as tabs and jump to pages 0 and 1; the more button
            // opens settings for this type.
            actionBar.isBackLinearShow(true)
                    .setLeftTitle("进行中")
                    .setLeftTitleClick(v -> viewpager.setCurrentItem(0))
                    .setRightTitle("已结束")
                    .setRightTitleClick(view -> viewpager.setCurrentItem(1))
                    .onBackBtnClick(v -> finish())
                    .isMoreBtnShow(type == -1 ? false : true)
                    .onMoreBtnClick(v -> MessageSettingsActivity.enterIn(this,type));

            actionBarLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            actionBar.setVisibility(View.VISIBLE);
            viewpager.setVisibility(View.VISIBLE);

            viewpager.setAdapter(new MessageFragmentAdapter(getSupportFragmentManager()));

            // Keeps the title bar's highlighted tab in step with swipes: page 0 selects the left
            // title, any other page the right.
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (position == 0) {
                        actionBar.setLeftTitleSelected();
                    } else {
                        actionBar.setRightTitleSelected();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Simulates a tap on the left title so its listener moves the pager to page 0 at
            // start. This is skipped when the bar has no left title view.
            if (actionBar.getLeftTitleView() != null) {
                actionBar.getLeftTitleView().performClick();
            }
        }

        add.setVisibility(PageShowUtils.shouldShowStudentPage() ? View.GONE : View.VISIBLE);
        if (8 == type) {
            add.setVisibility(View.GONE);
        }
        // Dispatches on type each time the button is clicked; types not listed do nothing.
        ClickUtils.clickView(add, () -> {
            switch (type) {
                case -1://普通群聊
                    // From a share, the link is handed to group creation and this screen finishes,
                    // so back does not return to the picker.
                    if (isFromShare) {
                        LinkBean linkBean = new LinkBean();
                        linkBean.setLink_title(shareTitle);
                        linkBean.setLink_url(shareUrl);
                        ClassCreateOftenGroupActivity.enterFromShare(getActivity(), "", ClassCreateOftenGroupActivity
                                .CREATE_GROUP_TYPE_FOR_MESSAGE, null, null, 0, linkBean);
                        finish();
                    } else {
                        ClassCreateOftenGroupActivity.enterIn(getActivity(), "", ClassCreateOftenGroupActivity
                                .CREATE_GROUP_TYPE_FOR_MESSAGE, null, null, 0);
                    }
                    break;
                case 4:
                    // Both sheet items log "action_class_homework" and open the same homework
                    // page, built from the user's H5 base URL plus H5_HOMEWORK with mode 2.
                    ActionSheet.showActionItemSheet(getActivity(), getBottomSheetItem(), whichButton -> {
                        switch (whichButton) {
                            case 0:
                                UmengEvent.addClassEvent(MessageClassificationActivity.this,
                                        "action_class_homework");
                                MainNewFragmentV7.enterX5BrowserActivity(getActivity(), ClassDetailActivity.buildUrl
                                                (jyUser.getH5AppUrl() + HttpActions.H5_HOMEWORK, jyUser, null,
                                                        2),
                                        true);
                                break;
                            case 1:
                                UmengEvent.addClassEvent(MessageClassificationActivity.this,
                                        "action_class_homework");
                                MainNewFragmentV7.enterX5BrowserActivity(getActivity(), ClassDetailActivity.buildUrl
                                                (jyUser.getH5AppUrl() + HttpActions.H5_HOMEWORK, jyUser, null,
                                                        2),
                                        true);
                                break;
                            default:
                                break;
                        }
                    });
                    break;
                case 8://活动
                    // Activity page, built from the H5 base URL plus H5_ACTIVIY.
                    MainNewFragmentV7.enterX5BrowserActivity(getActivity(), ClassDetailActivity.buildUrl(jyUser
                            .getH5AppUrl() + HttpActions.H5_ACTIVIY, getJyUser(), null, 2), true);
                    break;
                case 11://签到
                    // Sign-in page from the H5 base plus H5_CLOCK; the event is logged after the
                    // browser is launched.
                    MainNewFragmentV7.enterX5BrowserActivity(getActivity(), ClassDetailActivity.buildUrl(jyUser
                            .getH5AppUrl() + HttpActions.H5_CLOCK, jyUser,
                            null, 2), true);
                    UmengEvent.addClassEvent(MessageClassificationActivity.this, "action_class_sign");
                    break;
                default:
                    break;
            }
        });

    }


    /**
     * Builds two black items whose order, index 0 then 1, matches the whichButton values handled
     * in the type-4 sheet.
     */
    public static ArrayList<ActionSheet.ActionItem> getBottomSheetItem() {
        String[] titles = new String[]{"课前导学", "课后练习"};
        ActionSheet.ActionItem item01;
        ArrayList<ActionSheet.ActionItem> items = new ArrayList<ActionSheet.ActionItem>();

        for (String title : titles) {
            item01 = new ActionSheet.ActionItem(title, Color.BLACK);
            items.add(item01);
        }
        return items;
    }

    /**
     * Opens the screen for a category without share data, so isFromShare defaults to false.
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, MessageClassificationActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Share entry: forces type -1 and passes the share bean's title and articleUrl as shareTitle
     * and shareUrl.
     */
    public static void launchFromShare(Context context, ShareBean bean) {
        Intent intent = new Intent(context, MessageClassificationActivity.class);
        intent.putExtra("type", -1);
        intent.putExtra("isFromShare", true);
        intent.putExtra("shareTitle", bean.title);
        intent.putExtra("shareUrl", bean.articleUrl);
        context.startActivity(intent);
    }

    /**
     * Fixed two-page adapter backed by the map cache. FragmentPagerAdapter only calls getItem when
     * its manager does not already hold the page.
     */
    class MessageFragmentAdapter extends FragmentPagerAdapter {

        public MessageFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = map.get(position);
            if (fragment == null) {
                fragment = MessageClassificationFragment.getInstance(position);
                map.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the immersion bar, stops event delivery, then shuts the model's thread pool
        // before the base class tears down.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        EventBusWrapper.unRegister(this);
        model.destroyThreadPool();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg msg) {
        if (msg == null) {
            return;
        }

        switch (msg.msg) {
            // List-building, read-state, clearing, refresh and do-not-disturb events all reload
            // the current type's data.
            case "init_message_list_finish": // 获取消息列表完成
            case "set_message_read":
            case "clear_app_msg":
            case "notify_appoint_page_refresh":
            case "message_disturb_init_finish":
                model.loadData(type);
                break;
            case "confirm_notice_callback":
                // Only a String payload is taken as the notice id; any other value type is
                // ignored.
                Object obj = msg.value;
                if (obj != null && obj instanceof String) {
                    String noticeId = (String) obj;
                    setNoticeConfirm(noticeId);
                }
                break;
            case "punch_finish_callback":
                Object object = msg.value;
                // The payload must be a Map holding "taskId" and "status". The status is parsed
                // from its string form, so "1" or the Integer 1 both give 1.
                if (object != null && object instanceof Map) {
                    Map<String, Object> map = (Map<String, Object>) object;
                    String taskId = (String) map.get("taskId");
                    int status = Integer.parseInt(map.get("status").toString());
                    refreshPunchIn(taskId, status);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Marks the newest stored message for a task as punched in or not, then tells listeners and
     * reloads. An empty taskId does nothing.
     */
    private void refreshPunchIn(String taskId, int status) {
        if (!EmptyUtils.isEmpty(taskId)) {
            Flowable.create(new FlowableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
                    String taskIds;
                    // Keeps the text before the first underscore, so "abc_2" becomes "abc", while
                    // "abc" is used as is.
                    if (taskId.contains("_")) {
                        taskIds = taskId.substring(0, taskId.indexOf("_"));
                    } else {
                        taskIds = taskId;
                    }
                    // Newest-first by CreateTime with limit 1, so only the most recent message for
                    // this business id is changed.
                    List<NewMessageListBean> listBeans = messageListBeanDao.queryBuilder()
                            .where(NewMessageListBeanDao.Properties.BusinessId.eq(taskIds))
                            .orderDesc(NewMessageListBeanDao.Properties.CreateTime).limit(1).list();
                    if (EmptyUtils.isEmpty(listBeans)) {
                        e.onNext(false);
                    } else {
                        for (NewMessageListBean listBean : listBeans) {
                            // status 1 sets punchIn true; any other value, such as 0 or 2, sets it
                            // false.
                            listBean.setPunchIn(status == 1);
                        }
                        // Writes the changed rows back in one transaction and emits true; no match
                        // emits false, so nothing is posted or reloaded.
                        messageListBeanDao.insertOrReplaceInTx(listBeans);
                        e.onNext(true);
                    }
                }
            }, BackpressureStrategy.BUFFER)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new BaseSubscriber<Boolean>() {
                        @Override
                        public void doOnNext(Boolean result) {
                            if (result) {
                                // Announces the punch change on the default EventBus before
                                // reloading this screen's list.
                                EventBus.getDefault().post(new EventMsg(null, "punch_callback_notice"));
                                model.loadData(type);
                            }
                        }
                    });
        }
    }

    /**
     * Sets noticeConfirm on every stored message whose business id equals the notice id. Unlike
     * refreshPunchIn, there is no underscore trimming and no limit.
     */
    private void setNoticeConfirm(String notice) {
        Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
                List<NewMessageListBean> listBeans = messageListBeanDao.queryBuilder()
                        .where(NewMessageListBeanDao.Properties.BusinessId.eq(notice)).list();
                if (EmptyUtils.isEmpty(listBeans)) {
                    e.onNext(false);
                } else {
                    for (NewMessageListBean listBean : listBeans) {
                        listBean.setNoticeConfirm(true);
                    }
                    messageListBeanDao.insertOrReplaceInTx(listBeans);
                    e.onNext(true);
                }
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void doOnNext(Boolean result) {
                        // Reloads only when rows changed and this screen shows type 1; other types
                        // keep their list until another event reloads it.
                        if (result && type == 1) {
                            model.loadData(type);
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotifyBean notifyBean) {
        if (type == -1) {
            model.loadData(type);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReadNumEvent event) {
        if (type == -1) {
            model.loadData(type);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        if ("load_discussion_list_finish".equals(msg) ||
                "load_discussion_view_end".equals(msg)) {
            if (type == -1) {
                model.loadData(type);
            }
        }
    }

}

/*
 * Shows one user's cloud resources as a list that pages in while scrolling. The user id comes from
 * the parent fragment, which must be a ResourcesSpatialFragment. loadNextPage asks for page page+1
 * with 20 items, and the reply handler passes the items to show. show appends them, creates the
 * adapter on first data and afterwards only notifies it. The loading and hasMore flags allow one
 * request at a time and stop paging after a short page or any error. Results and adapter live in
 * fields, so they are reattached when the view is rebuilt.
 */
package net.cylalix.app.eyu.recast.module.resource.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.FragmentEvent;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.base.RxBaseFragment;
import net.cylalix.app.eyu.recast.data.Resources;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.recast.module.resource.ResourcesSpatialFragment;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.CloudListBody;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.CloudListResult;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 空间里一个用户的资源（ResourcesSpatialFragment 的那一页）：资源库列表（CourseCenterService.cloudList）
 * 里这个用户的资源，一页一页地取（列表滚到底再取下一页，取到不满一页为止），每行文件类型的图标和标题；
 * 没有资源或取不到时显示“暂无资源”。
 */
public class MyResourcesSpatialFragment extends RxBaseFragment {

    /**
     * Also the test for more pages: a reply with exactly this many items means another page may
     * follow.
     */
    private static final int PAGE_SIZE = 20;

    private ListView listView;
    private TextView emptyView;
    private final List<CloudListResult.Resource> resources = new ArrayList<>();
    private ArrayAdapter<CloudListResult.Resource> adapter;
    /**
     * Number of replies handled so far. The next request asks for page + 1, so the first request
     * asks for page 1.
     */
    private int page;
    /**
     * True while a request is in flight. show clears it on both success and error.
     */
    private boolean loading;
    /**
     * Turns false after a short page or an error, and nothing in this fragment sets it back to
     * true.
     */
    private boolean hasMore = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fragment_my_resources_spatial, container, false);
        listView = (ListView) view.findViewById(R.id.resource_list);
        emptyView = (TextView) view.findViewById(R.id.resource_empty);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the view is recreated the fields still hold earlier results, so the old adapter is
        // reattached and the empty label restored before any new load.
        if (adapter != null) {
            listView.setAdapter(adapter);
            emptyView.setVisibility(resources.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // Returns at once if a request is already running or paging has ended.
        loadNextPage();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 最后一行露出来了：取下一页
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Reached once the last row shows, e.g. 12 + 8 >= 20. The loading flag turns
                    // the repeated scroll callbacks into a single request.
                    loadNextPage();
                }
            }
        });
    }

    private void loadNextPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // Assumes the parent fragment is a ResourcesSpatialFragment: another parent type throws
        // ClassCastException, and no parent throws NullPointerException.
        String userId = ((ResourcesSpatialFragment) getParentFragment()).getUserId();
        // The request runs on the io scheduler, the result is delivered on the main thread, and
        // the subscription ends when the fragment is destroyed.
        HttpApi.Instanse().getCourseCenterService()
                .cloudList(new CloudListBody(userId, page + 1, PAGE_SIZE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<CloudListResult>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseSubscriber<CloudListResult>(getContext()) {
                    @Override
                    public void doOnNext(CloudListResult result) {
                        List<CloudListResult.Resource> list = new ArrayList<>();
                        // A non-success code or missing data counts as an empty page, not as an
                        // error.
                        if ("000000".equals(result.getResult()) && result.getData() != null
                                && result.getData().getList() != null) {
                            list = result.getData().getList();
                        }
                        // page counts replies, not items, so an empty successful reply still moves
                        // it forward.
                        page++;
                        // 20 items keep hasMore true; 7 or 0 items set it false, and further
                        // scrolling sends no request.
                        hasMore = list.size() == PAGE_SIZE;
                        show(list);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // An error ends paging for good. Passing an empty list to show still
                        // clears loading and updates the empty label.
                        hasMore = false;
                        show(new ArrayList<CloudListResult.Resource>());
                    }
                });
    }

    private void show(List<CloudListResult.Resource> list) {
        loading = false;
        // loading is reset before this check, so a reply that arrives with no view never blocks
        // later loads. Its items are dropped.
        if (listView == null) {
            return;
        }
        resources.addAll(list);
        // The label depends on all items gathered so far, so it shows only while nothing has been
        // received at all.
        emptyView.setVisibility(resources.isEmpty() ? View.VISIBLE : View.GONE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        // The adapter wraps the same resources list, so later addAll plus notifyDataSetChanged is
        // enough to show new rows.
        adapter = new ArrayAdapter<CloudListResult.Resource>(getContext(), R.layout.rc_item_resource, resources) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as it is, and only its icon and title are bound again.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.rc_item_resource, parent, false);
                CloudListResult.Resource resource = getItem(position);
                ((ImageView) row.findViewById(R.id.resource_icon)).setImageResource(Resources.getResourceIcon(resource.getFileExt()));
                ((TextView) row.findViewById(R.id.resource_title)).setText(resource.getTitle());
                return row;
            }
        };
        listView.setAdapter(adapter);
    }
}

/*
 * Base class for one level of an organisation picker. A subclass supplies the request in load()
 * and decides in onPick what a tapped row means; it may also change the title and the parse.
 * onCreateView builds the list and calls refresh(), which runs the request on an IO thread. The
 * reply is handled on the main thread, where it refills the rows list behind the ArrayAdapter. The
 * empty TextView serves as the loading, empty and error message.
 */
package net.cylalix.app.eyu.ui.contact_v7.homeSchool.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选机构、部门、人的一层：列表来自通讯录接口（{code, message, result}），点一行交给 onPick。
 * 读不出列表时显示接口的说明或“加载失败”。
 */
public abstract class SelectOrgListFragment extends Fragment {

    /** 列表的一行 */
    public static class Row {
        public final String id;
        public final String name;
        /** 机构的类型（campus、section、grade、class），部门为 department，人为 person */
        public final String type;

        /**
         * Package-private, so only pickers in this package create rows.
         */
        Row(String id, String name, String type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }

        @Override
        public String toString() {
            // ArrayAdapter shows each row through toString(), so the list displays the name.
            return name;
        }
    }

    /**
     * The adapter wraps this same list, so clearing and refilling it followed by
     * notifyDataSetChanged updates the view without a new adapter.
     */
    private final List<Row> rows = new ArrayList<>();
    private ArrayAdapter<Row> adapter;
    private TextView empty;

    /** 这一层的列表的请求 */
    protected abstract Flowable<ResponseBody> load();

    /** 点了一行 */
    protected abstract void onPick(Row row);

    /** 列表上方的说明，没有为 null */
    protected String title() {
        return null;
    }

    /** 回复的 result 里的各行：默认是下级机构的数组 [{org_id, org_name, org_type}] */
    protected List<Row> parse(JSONObject reply) {
        List<Row> list = new ArrayList<>();
        // A result that is missing or not an array yields an empty list, which refresh() shows as
        // 暂无内容.
        JSONArray orgs = reply.optJSONArray("result");
        for (int i = 0; orgs != null && i < orgs.length(); i++) {
            JSONObject o = orgs.optJSONObject(i);
            list.add(new Row(o.optString("org_id"), o.optString("org_name"), o.optString("org_type")));
        }
        return list;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_org_list, container, false);
        TextView titleView = view.findViewById(R.id.list_title);
        titleView.setText(title());
        // A subclass whose title() returns null hides the title view entirely.
        titleView.setVisibility(title() == null ? View.GONE : View.VISIBLE);
        empty = view.findViewById(R.id.list_empty);
        ListView list = view.findViewById(R.id.org_list);
        adapter = new ArrayAdapter<>(getContext(), R.layout.item_select_org, R.id.org_name, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes rows directly, since the list has no header views.
                onPick(rows.get(position));
            }
        });
        // refresh() uses empty and adapter, so it runs only after both are set here; it depends on
        // onCreateView having run first.
        refresh();
        return view;
    }

    /** 重新读列表 */
    public void refresh() {
        empty.setText("正在加载");
        empty.setVisibility(View.VISIBLE);
        load().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    public void doOnNext(ResponseBody body) {
                        // message starts as the failure text, so an unreadable body or bad JSON,
                        // caught below, still ends up showing 加载失败.
                        String message = "加载失败";
                        try {
                            JSONObject reply = new JSONObject(body.string());
                            // Only code 000000 counts as success; then the rows are replaced, and
                            // message becomes 暂无内容 for an empty list, or null to hide the text.
                            if ("000000".equals(reply.optString("code"))) {
                                rows.clear();
                                rows.addAll(parse(reply));
                                adapter.notifyDataSetChanged();
                                message = rows.isEmpty() ? "暂无内容" : null;
                            } else {
                                // Any other code shows the server's message, falling back to 加载失败
                                // when the reply has none.
                                message = reply.optString("message", message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        empty.setText(message);
                        // Example: success with three rows leaves message null, so the text is
                        // hidden; success with zero rows shows 暂无内容.
                        empty.setVisibility(message == null ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // A request error never reaches doOnNext, so the failure text is set here
                        // instead.
                        empty.setText("加载失败");
                        empty.setVisibility(View.VISIBLE);
                    }
                });
    }
}

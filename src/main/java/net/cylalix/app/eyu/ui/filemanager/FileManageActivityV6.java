/*
 * Extends the file picker with a netdisk row at the root, so netdisk resources can be chosen
 * alongside local files. open adds that row after the parent fills rows. Tapping it loads the
 * user's resources over HTTP, after which rows hold root followed by ResourcesBean entries, and
 * label and tap handle those before they delegate. Chosen resources live in a map keyed by content
 * id. chosen() adds their count to the chosen paths, so canChoose applies one shared limit, and
 * result() appends the resources to the parent's intent.
 */
package net.cylalix.app.eyu.ui.filemanager;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.BaseWebLoadManager;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选文件（本地文件和网盘资源）：同 FileManageActivity，根目录多一行“我的网盘”，打开是用户网盘里的资源
 * （HttpActions.NETDISK_QUERY_RESOURCES），点资源选上或取消，与本地文件合计最多 limit 个。交回 paths，
 * 选的网盘资源 resources（HashMap，内容编号 → ResourcesBean）和 resList（List&lt;ResourcesBean&gt;）。
 */
public class FileManageActivityV6 extends FileManageActivity {

    public static void launchForResult(Activity activity, int limit, long maxSize, String type, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FileManageActivityV6.class)
                .putExtra("limit", limit).putExtra("maxSize", maxSize).putExtra("type", type), requestCode);
    }

    private static final String NETDISK = "我的网盘";
    /**
     * Keyed by content id in the order chosen; a second tap removes the key, which deselects the
     * resource.
     */
    private final LinkedHashMap<String, ResourcesBean> resources = new LinkedHashMap<>();

    @Override
    protected void open(File folder) {
        super.open(folder);
        // The netdisk row goes first only at the root. refresh runs again because super.open
        // refreshed the list before this row was added.
        if (up == null) {
            rows.add(0, NETDISK);
            refresh();
        }
    }

    @Override
    protected String label(Object row) {
        if (row instanceof ResourcesBean) {
            ResourcesBean res = (ResourcesBean) row;
            return (resources.containsKey(res.getContentId()) ? "✓ " : "") + res.getTitle();
        }
        // The netdisk row is a plain String, so it must be caught here before super.label casts
        // the row to File.
        return NETDISK.equals(row) ? NETDISK + "/" : super.label(row);
    }

    @Override
    protected void tap(Object row) {
        if (NETDISK.equals(row)) {
            loadNetDisk();
        } else if (row instanceof ResourcesBean) {
            ResourcesBean res = (ResourcesBean) row;
            // Same toggle as for local files: a chosen resource is removed, otherwise its file
            // length is checked against maxSize and the shared limit. With limit 3, two files and
            // one resource chosen, any fourth item is refused.
            if (resources.remove(res.getContentId()) == null && canChoose(res.getFileLength())) {
                resources.put(res.getContentId(), res);
            }
            refresh();
        } else {
            super.tap(row);
        }
    }

    @Override
    protected int chosen() {
        return super.chosen() + resources.size();
    }

    @Override
    protected Intent result() {
        // Two extras hold the same chosen resources: the map itself, and an ArrayList of its
        // values in the order chosen.
        return super.result().putExtra("resources", resources)
                .putExtra("resList", new ArrayList<>(resources.values()));
    }

    /** 网盘里的资源：{result:"000000", data:{list:[ResourcesBean…]}}，列在“..”（回根目录）下 */
    private void loadNetDisk() {
        BaseWebLoadManager manager = new BaseWebLoadManager();
        manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnError(String error) {
                ToastUtil.showToast(FileManageActivityV6.this, error);
            }

            @Override
            public void OnEnd(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    // Any result other than "000000" shows resultDesc and keeps the current rows.
                    if (!"000000".equals(json.optString("result"))) {
                        ToastUtil.showToast(FileManageActivityV6.this, json.optString("resultDesc"));
                        return;
                    }
                    List<ResourcesBean> list = new Gson().fromJson(json.getJSONObject("data").getJSONArray("list").toString(),
                            new TypeToken<List<ResourcesBean>>() {
                            }.getType());
                    rows.clear();
                    // With up set to root, the root row is labelled "..", and tapping it reaches
                    // super.tap, which opens root and brings back the netdisk row.
                    up = root;
                    rows.add(root);
                    rows.addAll(list);
                    refresh();
                } catch (Exception e) {
                    ToastUtil.showToast(FileManageActivityV6.this, "网盘资源读取失败");
                }
            }
        });
        // A GET request with the current user's person id as userId.
        manager.startLoadGet(HttpActions.NETDISK_QUERY_RESOURCES,
                Collections.singletonMap("userId", getJyUser().getPersonid()));
    }
}

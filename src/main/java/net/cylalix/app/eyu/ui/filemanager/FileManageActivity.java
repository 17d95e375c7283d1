/*
 * Lets the user browse external storage and pick files, then returns the chosen paths. open fills
 * rows for one folder and refresh redraws the list; label renders each row; tap either opens a
 * folder or toggles a file, with canChoose guarding each addition. rows, paths, up and root are
 * protected and the row methods can be overridden, so a subclass can add rows of other types and
 * other chosen items. chosen() is the count that both canChoose and done use.
 */
package net.cylalix.app.eyu.ui.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选文件：从存储卡的根目录起，点文件夹打开（“..”回上一级），点文件选上或取消（最多 limit 个，默认 9；
 * maxSize 大于 0 时每个不超过这么多字节），“确定”把选好的文件路径 paths（ArrayList）交回打开它的页面。
 */
public class FileManageActivity extends BaseActivity {

    public static void launchForResult(Activity activity, int requestCode, String type) {
        activity.startActivityForResult(new Intent(activity, FileManageActivity.class).putExtra("type", type), requestCode);
    }

    /** 列表的各行：文件夹、文件（子类还有别的） */
    protected final List<Object> rows = new ArrayList<>();
    /**
     * Chosen file paths in the order they were picked; tap removes before it adds, so a path never
     * appears twice.
     */
    protected final ArrayList<String> paths = new ArrayList<>();
    /**
     * From the "limit" extra, 9 when absent.
     */
    protected int limit;
    /**
     * From the "maxSize" extra; 0 when absent, which turns the size check off.
     */
    protected long maxSize;
    protected File root;
    /** 列表第一行“..”的文件夹，在根目录时为 null */
    protected File up;
    private ArrayAdapter<Object> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manage);
        ((TextView) findViewById(R.id.title)).setText("选择文件");
        limit = getIntent().getIntExtra("limit", 9);
        maxSize = getIntent().getLongExtra("maxSize", 0);
        // Back finishes without setResult, so the caller gets RESULT_CANCELED.
        findViewById(R.id.leftBtn).setOnClickListener(v -> finish());
        findViewById(R.id.btn_ok).setOnClickListener(v -> done());
        ListView list = (ListView) findViewById(R.id.file_list);
        // The adapter is backed by rows itself, so open and tap change rows and then call refresh.
        adapter = new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(label(getItem(position)));
                return view;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> tap(rows.get(position)));
        // Navigation starts here, and open compares each folder against this root to decide
        // whether a ".." row is shown.
        root = Environment.getExternalStorageDirectory();
        open(root);
    }

    /** 打开文件夹：文件夹在前，再是 shows 的文件，各按名字排 */
    protected void open(File folder) {
        rows.clear();
        // At the root, up is null and there is no ".." row; elsewhere the parent folder becomes
        // the first row.
        up = folder.equals(root) ? null : folder.getParentFile();
        if (up != null) {
            rows.add(up);
        }
        // listFiles gives null for a folder it cannot list, and then only the ".." row appears.
        File[] files = folder.listFiles();
        if (files != null) {
            // Folders sort before files and names ignore case: Docs/, apps/, b.txt and A.txt list
            // as apps, Docs, A.txt, b.txt.
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                    : a.getName().compareToIgnoreCase(b.getName()));
            for (File file : files) {
                if (file.isDirectory() || shows(file)) {
                    rows.add(file);
                }
            }
        }
        refresh();
    }

    /** 列出的文件：全部 */
    protected boolean shows(File file) {
        return true;
    }

    protected void refresh() {
        adapter.notifyDataSetChanged();
    }

    /** 一行显示的字：文件夹带“/”，选上的文件前有“✓” */
    protected String label(Object row) {
        // Every row is cast to File, so a subclass must handle rows of other types before calling
        // this.
        File file = (File) row;
        // This check has to come first, or the parent folder would be labelled with its name and a
        // slash.
        if (file.equals(up)) {
            return "..";
        }
        if (file.isDirectory()) {
            return file.getName() + "/";
        }
        return (paths.contains(file.getPath()) ? "✓ " : "") + file.getName();
    }

    protected void tap(Object row) {
        File file = (File) row;
        if (file.isDirectory()) {
            open(file);
        } else if (!paths.remove(file.getPath()) && canChoose(file.length())) {
            paths.add(file.getPath());
        }
        refresh();
    }

    /** 已选的个数 */
    protected int chosen() {
        return paths.size();
    }

    /** 还能再选一个这么大的吗：不能时提示 */
    protected boolean canChoose(long size) {
        // This goes through chosen(), so an override that counts other items shares the same
        // limit; with limit 9 and 9 already chosen, the next pick is refused.
        if (chosen() >= limit) {
            ToastUtil.showToast(this, "最多只能选择" + limit + "个文件");
            return false;
        }
        // A file of exactly maxSize bytes passes; only larger ones are refused.
        if (maxSize > 0 && size > maxSize) {
            ToastUtil.showToast(this, "文件不能超过" + Formatter.formatFileSize(this, maxSize));
            return false;
        }
        return true;
    }

    /** 交回打开它的页面的 */
    protected Intent result() {
        return new Intent().putStringArrayListExtra("paths", paths);
    }

    protected void done() {
        // An empty selection shows a prompt and keeps the page open.
        if (chosen() == 0) {
            ToastUtil.showToast(this, "请选择文件");
            return;
        }
        setResult(RESULT_OK, result());
        finish();
    }
}

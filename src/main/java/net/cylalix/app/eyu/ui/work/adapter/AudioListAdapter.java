/*
 * Shows local audio files in the platform's two-line row: the file name on top, with its size and
 * last-modified time below. The adapter keeps the caller's list itself, not a copy, so rows follow
 * changes to that list once the list view is told to refresh.
 */
package net.cylalix.app.eyu.ui.work.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * 本地录音文件的列表：文件名，和大小、录制时间。
 */
public class AudioListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<File> files;

    public AudioListAdapter(Context context, ArrayList<File> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public File getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id stays tied to a file only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused and only a missing one is inflated; both text views are
            // rewritten below, so no stale text remains.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        File file = files.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(file.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(Formatter.formatFileSize(context, file.length())
                + "  " + DateFormat.format("yyyy-MM-dd HH:mm", file.lastModified()));
        return convertView;
    }
}

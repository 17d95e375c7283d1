/*
 * Backs a list of guidance resource files, where each row shows an icon picked by file extension,
 * the original file name, a size in KB and a download button. getView binds a row from the bean at
 * its position and wires the button to downLoad, which queues the file with the system
 * DownloadManager into the public Downloads folder. downLoad then registers a receiver on the
 * adapter's context that waits for that one download's completion broadcast, toasts the result and
 * unregisters itself. The context and the DownloadManager obtained in the constructor are shared
 * by every row.
 */
package net.cylalix.app.eyu.ui.work.adapter;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.NewWorkExtraBean;

/**
 * 指导资源文件适配器
 */
public class GuidanceListAdapter extends BaseAdapter
{
    /**
     * The platform's public download folder (a standard directory, as the download manager asks).
     */
    private static final String EXTERNAL_DIR = Environment.DIRECTORY_DOWNLOADS;// 下载到sdcard中的Download文件夹

    /**
     * Used for inflating rows, loading drawables, showing toasts and registering completion
     * receivers.
     */
    private Context mContext;

    /**
     * Held by reference, so getCount and getView read the caller's list as it is at each call.
     */
    private List<NewWorkExtraBean> mExtraBeans;

    private DownloadManager mDownloadManager;

    /**
     * The DownloadManager is looked up once here and reused for every enqueue and status query.
     */
    public GuidanceListAdapter(Context context, List<NewWorkExtraBean> list)
    {
        mContext = context;
        mExtraBeans = list;
        mDownloadManager = (DownloadManager)mContext
                .getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public int getCount()
    {
        return mExtraBeans.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mExtraBeans.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Rows are recycled: a new view is inflated and its child views cached in a ViewHolder tag
        // only when convertView is null, otherwise the cached holder is reused.
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.guidance_extra_item, null);
            viewHolder.image = (ImageView)convertView
                    .findViewById(R.id.image_left);
            viewHolder.file_name = (TextView)convertView
                    .findViewById(R.id.file_name);
            viewHolder.file_size = (TextView)convertView
                    .findViewById(R.id.file_size);
            viewHolder.downloadBtn = (Button)convertView
                    .findViewById(R.id.download);
            convertView.setTag(viewHolder);

        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        final NewWorkExtraBean extraBean = mExtraBeans.get(position);

        setIcon(extraBean, viewHolder);

        viewHolder.file_name.setText(extraBean.getResourceOldName());
        // The size value is divided by 1000 and suffixed with KB; if the getter returns an integer
        // type, 1500 shows as "1KB" because the remainder is dropped.
        viewHolder.file_size.setText(extraBean.getResourceSize() / 1000 + "KB");

        // A new listener is set on every bind, so a recycled row's button acts on the bean at the
        // current position rather than the one it showed before.
        viewHolder.downloadBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                String download_url = extraBean.getResourcePath();
                Log.d("lq", " download_url = " + download_url);
                downLoad(extraBean);

            }
        });

        return convertView;
    }

    /**
     * Returns true when the public directory already exists as a directory, otherwise the result
     * of mkdirs, which is false if creation fails, for example when a plain file already has that
     * name.
     */
    private boolean isFolderExist(String dir)
    {
        boolean success = false;

        File folder = Environment.getExternalStoragePublicDirectory(dir);
        if (folder.exists() && folder.isDirectory())
        {
            success = true;
        }
        else
        {
            // 文件夹不存在，创建它
            success = folder.mkdirs();
        }

        return success;
    }

    @SuppressLint("NewApi")
    protected void downLoad(NewWorkExtraBean extraBean)
    {
        try
        {
            String download_url = extraBean.getResourcePath();
            // A null or empty path shows a toast and queues nothing.
            if (TextUtils.isEmpty(download_url))
            {
                Toast.makeText(mContext, "暂无法下载", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Uri uri = Uri.parse(download_url);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // Allows the download over both mobile data and Wi-Fi.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                        | DownloadManager.Request.NETWORK_WIFI);
                // setNotificationVisibility exists only from API level 11, hence the check for
                // SDK_INT above 10.
                if (Build.VERSION.SDK_INT > 10)
                {
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
                String fileName = extraBean.getResourceOldName();
                request.setVisibleInDownloadsUi(true);
                // Creates the Downloads folder if it is missing before it is used as the
                // destination.
                isFolderExist(EXTERNAL_DIR);
                // The file is saved under its original name in the public Downloads folder.
                request.setDestinationInExternalPublicDir(EXTERNAL_DIR,
                        fileName);// 设置下载的路径
                request.setDescription(fileName);

                // The returned id is captured so the receiver below can tell this download's
                // broadcast apart from the others.
                final long refernece = mDownloadManager.enqueue(request);// 开始下载，返回一个ID值，根据返回的ID我们可以查询下载信息
                IntentFilter filter = new IntentFilter(
                        DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                BroadcastReceiver receiver = new BroadcastReceiver()
                {
                    @Override
                    public void onReceive(Context context, Intent intent)
                    {
                        // Yields -1 when the broadcast carries no download id.
                        long myDwonloadID = intent.getLongExtra(
                                DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                        // ACTION_DOWNLOAD_COMPLETE is sent for every finished download, so only a
                        // matching id is handled here; other ids leave the receiver registered.
                        if (refernece == myDwonloadID)
                        {
                            final DownloadManager.Query query = new DownloadManager.Query();
                            query.setFilterById(refernece);

                            Cursor cursor = mDownloadManager.query(query);
                            // A missing or empty cursor is reported as a failure; a row whose
                            // status is neither successful nor failed shows no toast.
                            if (cursor != null && cursor.moveToFirst())
                            {
                                int statusIdx = cursor
                                        .getColumnIndex(DownloadManager.COLUMN_STATUS);
                                if (cursor.getInt(statusIdx) == DownloadManager.STATUS_SUCCESSFUL)
                                {
                                    Toast.makeText(mContext, "下载完成",
                                            Toast.LENGTH_SHORT).show();
                                }
                                else if (cursor.getInt(statusIdx) == DownloadManager.STATUS_FAILED)
                                {
                                    Toast.makeText(mContext, "下载失败",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                            else
                            {
                                Toast.makeText(mContext, "下载失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                            if (cursor != null)
                            {
                                cursor.close();
                            }
                            // Unregistering after the matching broadcast makes each receiver
                            // handle exactly one completion.
                            mContext.unregisterReceiver(this);
                        }
                    }
                };
                // Registered on the adapter's context, so it stays active until its own download's
                // broadcast arrives.
                mContext.registerReceiver(receiver, filter);
            }
        }
        catch (Exception e)
        {
            // Any exception from parsing the URL, building the request or enqueuing it ends here
            // with a failure toast.
            Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Matching is exact and case-sensitive, so "PDF" or a null extension falls through to the
     * default icon.
     */
    private void setIcon(NewWorkExtraBean extraBean, ViewHolder viewHolder)
    {
        String extName = extraBean.getResourceExt();
        if ("ppt".equals(extName) || "pptx".equals(extName))
        {
            viewHolder.image.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.guidance_icon_ppt));
        }
        else if ("doc".equals(extName) || "docx".equals(extName))
        {
            viewHolder.image.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.guidance_icon_doc));
        }
        else if ("xls".equals(extName) || "xlsx".equals(extName))
        {
            viewHolder.image.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.guidance_icon_xls));
        }
        else if ("pdf".equals(extName))
        {
            viewHolder.image.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.guidance_icon_pdf));
        }
        else if ("jpg".equals(extName) || "png".equals(extName))
        {
            viewHolder.image.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.guidance_icon_image));
        }
        else if ("mp3".equals(extName))
        {
            viewHolder.image.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.guidance_icon_music));
        }
        else if ("mp4".equals(extName))
        {
            viewHolder.image.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.guidance_icon_video));
        }
        else if ("html".equals(extName))
        {
            viewHolder.image.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.guidance_icon_html));
        }
        else if ("txt".equals(extName))
        {
            viewHolder.image.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.guidance_icon_txt));
        }
        else
        {
            viewHolder.image.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.guidance_icon_def));
        }
    }

    /**
     * Caches the four child views found once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    static class ViewHolder
    {
        public ImageView image;

        public TextView file_name;

        public TextView file_size;

        public Button downloadBtn;
    }

}

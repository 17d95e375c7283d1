package net.cylalix.app.eyu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cylalix.eschoolbag.mobclass.AppContext;
import com.cylalix.eschoolbag.teachercontroller.GlobalApplication;
import com.cylalix.eschoolbag.teachercontroller.TYEvent.TYEvent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import net.cylalix.app.eyu.db.DaoMaster;
import net.cylalix.app.eyu.db.DaoSession;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.utils.BackendHost;
import net.cylalix.app.eyu.utils.HttpActions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用的 Application：EYU 的全局状态（当前用户、对象缓存、页面栈、数据库、图片加载），
 * 教师端遥控（移动讲台）的 GlobalApplication 和使用统计、mobclass 的 AppContext 也在这里启动。
 */
public class EyuApplication extends Application {

    /**
     * Set in onCreate; EyuPreference reads context and CommonApi reads I, so neither works before
     * that.
     */
    public static EyuApplication I;
    public static Context context;
    /** 调试模式：网页地址（带票据）复制到剪贴板 */
    public static boolean debugMode = false;

    private JyUser jyUser;
    private DaoSession daoSession;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** 打开着的页面，先开的在前 */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so it is already in place while the init calls below run.
        GlobalApplication.mGlobalApplication = this;
        TYEvent.init(this);
        AppContext.init(this);

        I = this;
        context = getApplicationContext();
        // 各服务器地址（HttpActions.ENVIRONMENT 选的环境）
        HttpActions.initEnvironment();
        // 网盘的服务器是这个环境的资源网关和文件服务器（NETDISK_ 各地址由它们拼成，路径以 / 开头）
        HttpActions.NETDISK_CMS_GATEWAY = withoutEndSlash(HttpActions.HOST_CMS_GATEWAY);
        // Only a single trailing slash is removed, so joining with a path that starts with / gives
        // one slash.
        HttpActions.NETDISK_CMS_FT = withoutEndSlash(HttpActions.HOST_CMS_FT);
        // Called after the two assignments, so they see the stripped values.
        HttpActions.init_NETDISK_CMS_GATEWAY();
        HttpActions.init_NETDISK_CMS_FT();
        initImageLoader();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Added on creation and removed on destruction, so the list keeps creation order.
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions())
                .imageDownloader(new BaseImageDownloader(this) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        // Every network image URI is passed through BackendHost.url before
                        // download; URIs of other schemes take other downloader paths and are left
                        // as they are.
                        return super.getStreamFromNetwork(BackendHost.url(imageUri), extra);
                    }
                })
                .build();
        ImageLoader.getInstance().init(config);
    }

    private static String withoutEndSlash(String host) {
        // Removes one slash only: "a//" becomes "a/".
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /** 当前登录的用户：内存里没有时读缓存 eyu.user，都没有为 null */
    public JyUser getJyUser() {
        if (jyUser == null) {
            // A miss leaves the field null, so the file is read again on the next call.
            jyUser = (JyUser) readObject("eyu.user");
        }
        return jyUser;
    }

    /** 换当前用户，并存入缓存 eyu.user */
    public void setJyUser(JyUser user) {
        jyUser = user;
        // Saving null writes a null object, which readObject later returns as null.
        saveObject(user, "eyu.user");
    }

    /** 把对象存入缓存文件 file */
    public boolean saveObject(Serializable ser, String file) {
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any earlier content of the file.
            oos = new ObjectOutputStream(openFileOutput(file, MODE_PRIVATE));
            oos.writeObject(ser);
            oos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on failure too; an error while closing is only printed.
            close(oos);
        }
    }

    /** 读缓存文件 file，没有或读不出时为 null */
    public Serializable readObject(String file) {
        // A missing file is answered without opening a stream, so nothing is printed when there is
        // simply no cache.
        if (!getFileStreamPath(file).exists()) {
            return null;
        }
        ObjectInputStream ois = null;
        InputStream in = null;
        try {
            in = openFileInput(file);
            ois = new ObjectInputStream(in);
            return (Serializable) ois.readObject();
        } catch (Exception e) {
            // Any failure in the try, including a bad cast, deletes the file, so the next call
            // returns null from the existence check.
            e.printStackTrace();
            // 旧版本的类读不出来了：删掉这个缓存
            getFileStreamPath(file).delete();
            return null;
        } finally {
            close(ois);
            close(in);
        }
    }

    /** 读缓存文件 file，没有时为 def */
    public Serializable readObject(String file, Serializable def) {
        Serializable obj = readObject(file);
        // A stored null is replaced by def as well.
        return obj == null ? def : obj;
    }

    /** 缓存文件 file 存在，且存入不到 effectTime 毫秒 */
    public boolean isExistDataCache(String file, long effectTime) {
        File data = getFileStreamPath(file);
        // Age is measured from the file's last-modified time: effectTime 60000 accepts a file
        // written 59 s ago.
        return data.exists() && System.currentTimeMillis() - data.lastModified() < effectTime;
    }

    public void delCache(String file) {
        getFileStreamPath(file).delete();
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** 在主线程上运行 */
    public void postOnUI(Runnable r) {
        handler.post(r);
    }

    public void postDelayOnUI(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    /** 关闭所有页面 */
    public void finishAllActivity() {
        // A copy is walked so that removals by onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /** 关闭该类的页面 */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            // The class must match exactly; subclasses of cls are left open.
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /** 本地数据库（greenDAO）的会话 */
    public DaoSession getDaoSession() {
        // Opened on the first call, on the calling thread, and kept afterwards;
        // getWritableDatabase may create or upgrade the eyu-db file then.
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "eyu-db", null);
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return daoSession;
    }

    /** 图片默认的显示方式：内存和磁盘都缓存 */
    public static DisplayImageOptions defaultOptions() {
        return displayOptions(true, true);
    }

    public static DisplayImageOptions displayOptions(boolean cacheInMemory, boolean cacheOnDisk) {
        // RGB_565 stores two bytes per pixel and no alpha; considerExifParams rotates images by
        // their EXIF orientation.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}

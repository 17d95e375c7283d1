/*
 * Stores and looks up the local file path of a downloaded URL in the greenDAO DownloadInfo table,
 * keyed by the MD5 of the URL. insertInfo reuses the id of an existing row with the same key, and
 * both lookups match on that same hash.
 */
package net.cylalix.app.eyu.recast.db.helper;

import android.text.TextUtils;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.DownloadInfo;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.DownloadInfoDao;
import net.cylalix.app.eyu.utils.MD5;

import org.greenrobot.greendao.query.Query;

public class DownloadInfoDbHelper {

    /**
     * Does nothing for a null or empty url; path is stored as given.
     */
    public static void insertInfo(String url, String path) {
        if (!TextUtils.isEmpty(url)) {
            DownloadInfo info = new DownloadInfo();
            DownloadInfo old = getFromCache(url);
            // Copying the old id makes dao.save update that row instead of inserting a second one
            // with the same key.
            if (old != null) {
                info.setId(old.getId());
            }
            info.setUrl(url);
            info.setKey(MD5.getMD5String(url));
            info.setLocalPath(path);

            DownloadInfoDao dao = DbManager.getDaoSession(EyuApplication.context).getDownloadInfoDao();
            dao.save(info);
        }
    }

    /**
     * Returns null for an empty url or when no row holds the url's hash.
     */
    public static String queryPathByUrl(String url) {
        String result = null;
        if (!TextUtils.isEmpty(url)) {
            DownloadInfoDao dao = DbManager.getDaoSession(EyuApplication.context).getDownloadInfoDao();
            DownloadInfo info = dao.queryBuilder().where(DownloadInfoDao.Properties.Key.eq(MD5.getMD5String(url))).unique();
            if (info != null) {
                result = info.getLocalPath();
            }
        }
        return result;
    }


    /**
     * func is hashed exactly as insertInfo hashes the url, so only the same string matches;
     * unique() yields null when nothing matches.
     */
    public static DownloadInfo getFromCache(String func) {
        DownloadInfoDao dao = DbManager.getDaoSession(EyuApplication.context).getDownloadInfoDao();
        Query<DownloadInfo> qb = dao.queryBuilder()
                .where(DownloadInfoDao.Properties.Key.eq(MD5.getMD5String(func)))
                .orderDesc(DownloadInfoDao.Properties.Key)
                .build();
        return qb.unique();
    }
}

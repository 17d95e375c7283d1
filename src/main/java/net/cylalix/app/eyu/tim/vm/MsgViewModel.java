/*
 * Loads message-list rows of one type from the local database on a single worker thread and posts
 * them, newest first, to a LiveData created on first use. Callers must call initThreadPool before
 * loadData, because loadData silently does nothing without a pool, and call destroyThreadPool to
 * stop it. The pool and the LiveData are the only state shared between these calls.
 */
package net.cylalix.app.eyu.tim.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.NewMessageListBeanDao;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;

/**
 * 一类消息的列表：在自己的线程上读消息列表（表 NEW_MESSAGE_LIST_BEAN）里这一类的，新的在前，
 * 交给 LiveData（看它的页面随之刷新）。
 */
public class MsgViewModel extends AndroidViewModel {

    private ExecutorService pool;
    private MutableLiveData<List<NewMessageListBean>> liveData;

    public MsgViewModel(@NonNull Application application) {
        super(application);
    }

    public void initThreadPool() {
        pool = Executors.newSingleThreadExecutor();
    }

    public void destroyThreadPool() {
        if (pool != null) {
            // shutdownNow interrupts a running query and drops any queued ones; setting the pool
            // to null makes later loadData calls do nothing until initThreadPool runs again.
            pool.shutdownNow();
            pool = null;
        }
    }

    public MutableLiveData<List<NewMessageListBean>> getLiveData() {
        if (liveData == null) {
            liveData = new MutableLiveData<>();
        }
        return liveData;
    }

    /** 读类型为 type 的消息 */
    public void loadData(final int type) {
        // With no pool the request is dropped and no value is posted.
        if (pool == null) {
            return;
        }
        // The DAO is fetched on the calling thread, while the query itself runs on the worker.
        final NewMessageListBeanDao dao = DbManager.getDaoSession().getNewMessageListBeanDao();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                List<NewMessageListBean> list = dao.queryBuilder()
                        .where(NewMessageListBeanDao.Properties.Type.eq(type))
                        .orderDesc(NewMessageListBeanDao.Properties.CreateTime)
                        .list();
                // postValue is used because this runs off the main thread; observers get the list
                // on the main thread, and several quick posts may arrive as only the last one.
                getLiveData().postValue(list);
            }
        });
    }
}

/*
 * Runs doInBackground on a shared pool of daemon threads and posts its result to the main looper.
 * execute returns this for chaining. Nothing prevents a second call, and each call starts another
 * run.
 */
package net.cylalix.app.eyu.http.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 后台任务：execute 在调用的线程上先调 onPreExecute，再在后台线程池里做 doInBackground，
 * 结果在主线程交给 onPostExecute。各任务并行。
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * A cached pool reuses idle threads and makes new ones as needed, so tasks never wait behind
     * each other. Daemon threads do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            // newThread is synchronized because the pool can create threads from several callers
            // at once; count numbers them 1, 2, 3 in creation order.
            Thread thread = new Thread(r, "AsyncTask #" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        onPreExecute();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // If doInBackground throws, nothing is posted and onPostExecute never runs.
                final Result result = doInBackground(params);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        return this;
    }
}

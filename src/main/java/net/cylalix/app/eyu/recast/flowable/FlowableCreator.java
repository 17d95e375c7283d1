/*
 * Runs one piece of work on RxJava's io scheduler and delivers its result on the Android main
 * thread.
 */
package net.cylalix.app.eyu.recast.flowable;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** 在后台线程做一件事（doInBackground），结果交回主线程（onResult）。 */
public class FlowableCreator {

    public interface OnWork<T> {
        /** 后台线程上做 */
        T doInBackground();

        /** 主线程上拿结果 */
        void onResult(T t);
    }

    public static <T> void create(final OnWork<T> work) {
        // fromCallable defers doInBackground until subscribe. A null result or a thrown exception
        // ends in the error consumer, which only prints the stack trace, so onResult is then not
        // called.
        Flowable.fromCallable(work::doInBackground).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(work::onResult, Throwable::printStackTrace);
    }
}

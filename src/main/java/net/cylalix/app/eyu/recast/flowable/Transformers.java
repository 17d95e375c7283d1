/*
 * Holds a reusable FlowableTransformer that moves subscription work onto the io scheduler,
 * delivers items on the main thread, and optionally ties the stream to an activity's lifecycle.
 */
package net.cylalix.app.eyu.recast.flowable;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/** 常用的流变换。 */
public class Transformers {

    /** 在后台做，结果回主线程；给了 provider（页面）时，页面关掉后停止 */
    public static <T> FlowableTransformer<T, T> schedulersBindLifeCycle(final LifecycleProvider<ActivityEvent> provider) {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                Flowable<T> flow = upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                // bindUntilEvent(DESTROY) ends the stream when the activity is destroyed, so no
                // item reaches a page that is gone; with a null provider the stream runs to its
                // own end.
                return provider == null ? flow : flow.compose(provider.<T>bindUntilEvent(ActivityEvent.DESTROY));
            }
        };
    }
}

/*
 * Reactive Streams subscriber for request results. It requests all items at once and passes each
 * one to the subclass's doOnNext. It can also show a ProgressDialog from subscription until
 * completion or error; the dialog field is the state shared between onSubscribe and dismiss.
 */
package net.cylalix.app.eyu.recast.http.subscriber;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import net.cylalix.app.eyu.log.Log;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 接口结果的订阅者：结果交给 doOnNext；要时请求期间显示加载框（可带说明），完成或出错时关掉。
 * 出错只记日志，提示由子类在 onError 里给。
 */
public abstract class BaseSubscriber<T> implements Subscriber<T> {

    private final Context context;
    private final String message;
    private final boolean loading;
    private ProgressDialog dialog;

    public BaseSubscriber() {
        this(null, null, false);
    }

    public BaseSubscriber(Context context) {
        this(context, null, false);
    }

    public BaseSubscriber(Context context, boolean loading) {
        this(context, null, loading);
    }

    public BaseSubscriber(Context context, String message) {
        this(context, message, true);
    }

    public BaseSubscriber(Context context, String message, boolean loading) {
        this.context = context;
        this.message = message;
        this.loading = loading;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // The dialog is shown only when loading is on and the context is an Activity that is not
        // finishing, since a plain Context or a finishing Activity cannot host it. A null or empty
        // message falls back to the default text.
        if (loading && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = ProgressDialog.show(context, null, message == null || message.isEmpty() ? "加载中..." : message);
        }
        // Requesting Long.MAX_VALUE turns off backpressure, so the upstream may emit freely.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        doOnNext(t);
    }

    @Override
    public void onError(Throwable t) {
        // Errors close the dialog and are logged. A subclass overriding onError must call super,
        // or the dialog stays open.
        dismiss();
        Log.e("request failed", t);
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    public abstract void doOnNext(T t);

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Clearing the field makes a later dismiss a no-op.
        dialog = null;
    }
}

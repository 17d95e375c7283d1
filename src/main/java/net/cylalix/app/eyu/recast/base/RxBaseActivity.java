/*
 * Feeds each activity lifecycle callback into a BehaviorSubject, so RxLifecycle transformers can
 * end streams at a chosen event or at the matching one. Start-type events are emitted after the
 * framework call and end-type events before it, so bound streams stop while the activity is still
 * intact. The class also keeps one reusable progress dialog, which onDestroy dismisses.
 */
package net.cylalix.app.eyu.recast.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * 页面的基类（AppCompat）：给 RxLifecycle 报生命周期（bindUntilEvent 让请求随页面结束），加载框。
 */
public class RxBaseActivity extends AppCompatActivity implements LifecycleProvider<ActivityEvent> {

    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a stream bound
     * mid-life sees the current state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    private ProgressDialog dialog;

    @Override
    public Observable<ActivityEvent> lifecycle() {
        // hide() stops callers from casting back to the subject and emitting events themselves.
        return lifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends a stream at the event that matches the one current at subscribe time; for example,
        // a stream subscribed after RESUME ends on PAUSE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        // A dialog still showing when the activity is destroyed would leak its window.
        dismissdialog();
        super.onDestroy();
    }

    public Activity getActivity() {
        return this;
    }

    /** 显示加载框 */
    public void showDialog() {
        showDialog("加载中...");
    }

    public void showDialog(String message) {
        // Showing a dialog on a finishing activity can fail, so the call is dropped.
        if (isFinishing()) {
            return;
        }
        // Created once and reused; later calls only change the message.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            // A touch outside the dialog does not close it, but cancelable is left at its default,
            // so the back key still can.
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setMessage(message);
        dialog.show();
    }

    /** 换加载框的说明 */
    public void setDialogMesssage(String message) {
        // Does nothing before the first showDialog.
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    public void dismissdialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

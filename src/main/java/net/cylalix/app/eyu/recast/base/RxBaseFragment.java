/*
 * Feeds each fragment lifecycle callback into a BehaviorSubject, so RxLifecycle can end streams at
 * a chosen event or at the matching one. Start-type events are emitted after the framework call
 * and end-type ones before it. CREATE_VIEW is sent from onViewCreated, so a subclass that
 * overrides it must call super for bindings to see the event. The class also adds helpers for view
 * lookup and for the current user.
 */
package net.cylalix.app.eyu.recast.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * 页面片段的基类：给 RxLifecycle 报生命周期，当前用户。
 */
public class RxBaseFragment extends Fragment implements LifecycleProvider<FragmentEvent> {

    /**
     * Replays the latest event to each new subscriber.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends a stream at the opposite event; for example, a stream subscribed after CREATE_VIEW
        // ends at DESTROY_VIEW.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Emitted once the view exists, not from onCreateView.
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Sent before the view is torn down, so streams that touch views stop first.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    /** 片段视图里的控件 */
    public View findViewById(int id) {
        // Null before the view is created and after it is destroyed, so callers must check the
        // result.
        return getView() == null ? null : getView().findViewById(id);
    }

    public JyUser getJyUser() {
        // Reads the user held by the application; the caller handles a null user.
        return EyuApplication.I.getJyUser();
    }
}

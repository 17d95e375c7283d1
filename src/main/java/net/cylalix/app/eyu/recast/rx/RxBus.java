/*
 * App-wide event bus on a serialized PublishSubject. Posted events reach only the current
 * subscribers, and toObservable filters the stream by class.
 */
package net.cylalix.app.eyu.recast.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 应用内的事件总线（RxJava）：postEvent 发出的事件交给此刻订阅着的各方，之后订阅的收不到以前的事件。
 * 资源页开通网盘后发 1。
 */
public class RxBus {

    /**
     * toSerialized lets postEvent be called from several threads without breaking the subject's
     * contract.
     */
    private static final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static void postEvent(Object event) {
        bus.onNext(event);
    }

    /** 某一类型的事件 */
    public static <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }
}

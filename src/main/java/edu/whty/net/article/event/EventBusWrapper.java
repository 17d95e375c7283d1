/*
 * Registers and unregisters objects with the default EventBus, checking isRegistered first so that
 * repeated calls do nothing.
 */
package edu.whty.net.article.event;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * 默认 EventBus（EventBus 3）的注册：已注册的不再注册；没有 @Subscribe 方法的对象收不到事件，只记一条日志。
 */
public class EventBusWrapper {

    private static final String TAG = "EventBusWrapper";

    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            return;
        }
        try {
            // EventBus throws EventBusException for a class with no @Subscribe method; it is
            // logged and the object stays unregistered.
            bus.register(subscriber);
        } catch (EventBusException e) {
            Log.w(TAG, subscriber.getClass().getName() + " has no @Subscribe method", e);
        }
    }

    public static void unRegister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }
}

// Stand-in for com.ypy.eventbus (an EventBus 2 repackaging, not served by any registry here): only the
// members this app calls, written from its callers. The work is handed to greenrobot EventBus 2.4.0.
package com.ypy.eventbus;

/**
 * A bus of its own, separate from de.greenrobot.event.EventBus.getDefault(). register/unregister/post
 * and the onEvent, onEventMainThread, onEventBackgroundThread and onEventAsync methods found by name
 * behave as in EventBus 2.
 */
public class EventBus extends de.greenrobot.event.EventBus {
	private static volatile EventBus defaultInstance;

	public static EventBus getDefault() {
		if (defaultInstance == null) {
			synchronized (EventBus.class) {
				if (defaultInstance == null) {
					defaultInstance = new EventBus();
				}
			}
		}
		return defaultInstance;
	}
}

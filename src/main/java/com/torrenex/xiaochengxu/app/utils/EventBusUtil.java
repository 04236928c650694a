/*
 * Thin wrappers around the default EventBus instance. The register and unregister calls check the
 * current state first, so they can be called in any order and any number of times.
 */
package com.torrenex.xiaochengxu.app.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

    /**
     * Safe to call on every resume: a subscriber already registered stays registered once.
     */
    public static void register(Object subscriber) {
        // EventBus throws when the same subscriber registers twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * Unregistering an object that was never registered is skipped, so pause or destroy paths can
     * call this every time.
     */
    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Delivers the event to every subscriber currently registered for its type.
     */
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}

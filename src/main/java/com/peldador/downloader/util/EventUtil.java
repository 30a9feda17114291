/*
 * Gives callers short ways to publish an EventInfo on the default EventBus. Every overload passes
 * its arguments through to the four-argument post, filling the parts it lacks with null, so
 * subscribers always receive the same event type.
 */
package com.peldador.downloader.util;

import android.os.Bundle;

import com.peldador.downloader.bean.EventInfo;

import de.greenrobot.event.EventBus;

/**
 * Shorthand overloads for posting an EventInfo through EventBus.
 */
public class EventUtil {

    public static void post(int id) {
        post(id, null, null, null);
    }

    public static void post(int id, Bundle bundle) {
        post(id, null, null, bundle);
    }

    public static void post(int id, Object obj) {
        post(id, null, obj, null);
    }

    public static void post(int id, String text) {
        post(id, text, null, null);
    }

    public static void post(int id, String text, Object obj) {
        post(id, text, obj, null);
    }

    public static void post(int id, String text, Bundle bundle) {
        post(id, text, null, bundle);
    }

    /**
     * Builds one EventInfo from the id, text, object and bundle. Any of the last three may be
     * null.
     */
    public static void post(int id, String text, Object obj, Bundle bundle) {
        EventBus.getDefault().post(new EventInfo(id, text, obj, bundle));
    }
}

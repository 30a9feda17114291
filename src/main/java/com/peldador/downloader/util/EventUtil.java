package com.peldador.downloader.util;

import android.os.Bundle;

import com.peldador.downloader.bean.EventInfo;

import de.greenrobot.event.EventBus;

/**
 * Shorthand overloads for posting an EventInfo through the EventDispatcher.
 */
public class EventUtil {

    public static void post(int i) {
        post(i, (String) null, (Object) null, (Bundle) null);
    }

    public static void post(int i, Bundle bundle) {
        post(i, (String) null, (Object) null, bundle);
    }

    public static void post(int i, Object obj) {
        post(i, (String) null, obj, (Bundle) null);
    }

    public static void post(int i, String str) {
        post(i, str, (Object) null, (Bundle) null);
    }

    public static void post(int i, String str, Object obj) {
        post(i, str, obj, (Bundle) null);
    }

    public static void post(int i, String str, Bundle bundle) {
        post(i, str, (Object) null, bundle);
    }

    /**
     * The shorter overloads end up here, with null in every argument they leave out.
     */
    public static void post(int i, String str, Object obj, Bundle bundle) {
        EventBus.getDefault().post(new EventInfo(i, str, obj, bundle));
    }
}

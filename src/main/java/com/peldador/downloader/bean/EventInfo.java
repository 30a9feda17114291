package com.peldador.downloader.bean;

import android.os.Bundle;

/**
 * One event on the event bus: its id and an optional text, object and bundle.
 */
public class EventInfo {
    public final int id;
    public final String str;
    public final Object obj;
    public final Bundle bundle;

    public EventInfo(int id, String str, Object obj, Bundle bundle) {
        this.id = id;
        this.str = str;
        this.obj = obj;
        this.bundle = bundle;
    }

    public int getId() {
        return id;
    }

    public Object getObj() {
        return obj;
    }
}

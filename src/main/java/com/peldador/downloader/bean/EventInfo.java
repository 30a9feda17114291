package com.peldador.downloader.bean;

import android.os.Bundle;

/**
 * One event on the event bus: its id and an optional object.
 */
public class EventInfo {
    public final int id;
    public final Object obj;

    public EventInfo(int id, String text, Object obj, Bundle bundle) {
        this.id = id;
        this.obj = obj;
    }

    public int getId() {
        return id;
    }

    public Object getObj() {
        return obj;
    }
}

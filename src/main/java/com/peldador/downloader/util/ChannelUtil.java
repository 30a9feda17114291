package com.peldador.downloader.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Store pages: rating this app or installing another one.
 */
public class ChannelUtil {

    /** Opens this app's store page. */
    public static void rateUs(Context context) {
        rateUs(context, context.getPackageName());
    }

    /** Opens the store page of the given package; the web page when no store app answers. */
    public static void rateUs(Context context, String packageName) {
        try {
            open(context, "market://details?id=" + packageName);
        } catch (ActivityNotFoundException e) {
            open(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    private static void open(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

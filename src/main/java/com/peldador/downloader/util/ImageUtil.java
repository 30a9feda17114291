package com.peldador.downloader.util;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

/**
 * Loads remote pictures into image views.
 */
public class ImageUtil {

    public static void loadUrl(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }

    /** Shows the given colour until the picture arrives (Glide keeps it when the load fails). */
    public static void loadUrl(ImageView view, String url, int colorRes) {
        ColorDrawable placeholder = new ColorDrawable(ContextCompat.getColor(view.getContext(), colorRes));
        Glide.with(view.getContext()).load(url).placeholder(placeholder).into(view);
    }
}

package com.peldador.downloader.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.peldador.downloader.bean.LanguageItem;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.tools.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import core.AppHolder;

/**
 * The UI language the user chose (kept in SPUtils); without a choice the app follows the device.
 */
public class ChangeLanguageUtil {

    public static final String KEY_LANGUAGE = "app_language";

    /** The languages of res/values/arrays.xml, each under its own name. */
    public static List<LanguageItem> getSupportLanguages() {
        Resources res = AppHolder.getInstance().context.getResources();
        String[] names = res.getStringArray(R.array.support_language_names);
        String[] codes = res.getStringArray(R.array.support_language_codes);
        List<LanguageItem> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            list.add(new LanguageItem(names[i], codes[i]));
        }
        return list;
    }

    /** The chosen language, or null when the app follows the device. */
    public static LanguageItem getChosenLanguage() {
        String code = SPUtils.getString(KEY_LANGUAGE);
        for (LanguageItem item : getSupportLanguages()) {
            if (item.code.equals(code)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Keeps the supported language of that name for the next start; any other name (the
     * device-language entry) goes back to following the device.
     */
    public static void setLanguage(String name) {
        for (LanguageItem item : getSupportLanguages()) {
            if (item.name.equals(name)) {
                SPUtils.put(KEY_LANGUAGE, item.code);
                return;
            }
        }
        SPUtils.clear(KEY_LANGUAGE);
    }

    /** A context showing the chosen language (API 24+); the given one when there is no choice. */
    public static Context wrapContext(Context base) {
        LanguageItem item = getChosenLanguage();
        if (item == null) {
            return base;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(Locale.forLanguageTag(item.code));
        return base.createConfigurationContext(config);
    }

    /** Puts the chosen language (or, without a choice, the device's) into the context's own configuration. */
    @SuppressWarnings("deprecation")
    public static void updateLanguage(Context context) {
        LanguageItem item = getChosenLanguage();
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(item != null ? Locale.forLanguageTag(item.code)
                : Resources.getSystem().getConfiguration().getLocales().get(0));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}

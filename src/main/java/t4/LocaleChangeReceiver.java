package t4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peldador.downloader.util.ChangeLanguageUtil;

/**
 * When the device language changes, the app keeps showing the language the user chose.
 */
public class LocaleChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            ChangeLanguageUtil.updateLanguage(context.getApplicationContext());
        }
    }
}

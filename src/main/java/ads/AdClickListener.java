package ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.peldador.downloader.analyze.AnalyticsUtil;
import com.tool.adx.AdxListView;

import model.AdxItem;

/**
 * Click on a cross-promotion banner's button: opens the item's store page, with this app as the
 * referrer, and logs the click.
 */
public class AdClickListener implements View.OnClickListener {
    public final AdxListView listView;
    public final AdxItem item;

    public AdClickListener(AdxListView listView, AdxItem item) {
        this.listView = listView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        openStorePage(listView.getContext(), item.packageName);
    }

    /** Opens the package's Play Store page with this app as the referrer and logs the click. */
    public static void openStorePage(Context context, String packageName) {
        try {
            // The referrer is the URL-encoded "utm_source=" followed by this app's package name.
            String url = "https://play.google.com/store/apps/details?id=" + packageName
                    + "&referrer=utm_source%3D" + context.getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Restricts the intent to the Play Store app; without it the intent throws, and the
            // catch logs the click as an error.
            intent.setPackage("com.android.vending");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            AnalyticsUtil.logEvent("adx_banner_click", "packageName", packageName);
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsUtil.logEvent("adx_banner_click_error");
        }
    }
}

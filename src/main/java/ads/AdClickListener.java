package ads;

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
        try {
            String url = "https://play.google.com/store/apps/details?id=" + item.packageName
                    + "&referrer=utm_source%3D" + listView.getContext().getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage("com.android.vending");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            listView.getContext().startActivity(intent);
            AnalyticsUtil.logEvent("adx_banner_click", "packageName", item.packageName);
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsUtil.logEvent("adx_banner_click_error");
        }
    }
}

/*
 * Runs the settings screen. initView puts the app's version on the about row, turns the ad list's
 * items into banner views, and shows the privacy row when the consent status says privacy options
 * are required. Every settings row funnels into onItemClick, which switches on the view id.
 * Depending on the row, it opens the language picker, counts taps toward the developer screen,
 * shares the store page, composes a feedback mail, starts the rating flow, searches the store or
 * shows the privacy form. onResume refreshes the language row, so a change made in
 * SelectListActivity appears on return.
 */
package com.peldador.downloader.act.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import common.ColorResUtil;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.peldador.downloader.AppApplication;
import com.peldador.downloader.analyze.AnalyticsUtil;
import com.peldador.downloader.base.SBaseActivity;
import com.peldador.downloader.bean.EventInfo;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.peldador.downloader.util.ChannelUtil;
import com.peldador.downloader.util.CommonUtil;
import com.peldador.downloader.widget.settings.SettingsItemView;
import com.tool.adx.AdxListView;
import com.tool.adx.R$color;
import com.tool.adx.R$id;
import com.tool.adx.R$layout;
import com.tools.utils.SPUtils;

import language.LanguageUtil;

import ads.AdClickListener;
import model.AdxItem;

public class SettingsActivity extends SBaseActivity {
    @Bind(R.id.ll_settings)
    public LinearLayout ll_settings;

    @Bind(R.id.iv_back)
    public ImageView iv_back_settings;

    @Bind(R.id.layout_title_bar)
    public ViewGroup layout_title_bar;

    @Bind(R.id.tv_title)
    public TextView tv_title_settings;

    @Bind(R.id.ll_settings_item_child)
    public LinearLayout ll_settings_item_child;

    @Bind(R.id.siv_set_language)
    public SettingsItemView siv_set_language;

    @Bind(R.id.siv_about)
    public SettingsItemView siv_about;

    @Bind(R.id.adx_listview)
    public AdxListView adx_listview;

    @Bind(R.id.siv_privacy)
    public SettingsItemView siv_privacy;

    /**
     * Taps on the about row since the developer screen last opened. It is reset only on reaching
     * 10 and lives as long as the activity.
     */
    public int tapCount = 0;

    /**
     * Builds a SENDTO intent with a mailto: URI so that mail apps handle it. It fills in the
     * address, the subject, and a body made of the app name plus a fixed suffix, then always wraps
     * the intent in a chooser titled chooserTitle.
     */
    public static void sendFeedbackEmail(Activity activity, String chooserTitle, String subject) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.app_name)+" v1.5.9");
        activity.startActivity(Intent.createChooser(emailIntent, chooserTitle));
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initView(View rootView) {
        String versionName;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Joins versionName and versionCode with a dot. For example, name 2.3 and code 41 give
            // 2.3.41. If the package lookup fails, the fallback is 1.0.
            versionName = packageInfo.versionName + "." + packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "1.0";
        }
        siv_about.setDescTxt(versionName);

        // Do not advertise this app itself
        String packageName = adx_listview.getContext().getPackageName();
        for (AdxItem adItem : adx_listview.adList) {
            if (adItem.packageName.equals(packageName)) {
                adx_listview.adList.remove(adItem);
            }
        }
        // One banner per remaining item, added to adx_listview in list order.
        for (int i = 0; i < adx_listview.adList.size(); i++) {
            AdxItem adItem = adx_listview.adList.get(i);
            View bannerView = ColorResUtil.inflate(R$layout.adx_banner);
            adx_listview.addView(bannerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            // The list's icon, title, desc and button fields are overwritten for each banner, so
            // after the loop they point at the last banner's views. Each banner's data is set
            // right away through them.
            adx_listview.iconView = (ImageView) bannerView.findViewById(R$id.image_view_icon_view);
            adx_listview.titleView = (TextView) bannerView.findViewById(R$id.native_ad_title);
            adx_listview.descView = (TextView) bannerView.findViewById(R$id.native_ad_social_context);
            adx_listview.actionButton = (Button) bannerView.findViewById(R$id.native_ad_call_to_action);
            ImageView adFlagIv = (ImageView) bannerView.findViewById(R$id.iv_ad_files);
            // Only the first banner shows the ad marker
            if (i == 0) {
                adFlagIv.setVisibility(View.VISIBLE);
            } else {
                adFlagIv.setVisibility(View.GONE);
            }
            adx_listview.titleView.setText(adItem.title);
            adx_listview.descView.setText(adItem.dec);
            // The icon is stored encoded and is decoded to bytes here. Glide caches by signature,
            // so a key derived from the bytes keeps different items' icons apart, and a grey
            // placeholder shows until the icon loads.
            byte[] iconBytes = ColorResUtil.decodeBytes(adItem.icon);
            Glide.with(adx_listview.getContext()).load(iconBytes)
                    .signature(new StringSignature(iconBytes == null ? "" : ColorResUtil.toKey(iconBytes)))
                    .placeholder(R$color.t_text_grey_color)
                    .into(adx_listview.iconView);
            // AdClickListener gets both the list and this item, so each button acts for its own
            // ad.
            adx_listview.actionButton.setOnClickListener(new AdClickListener(adx_listview, adItem));
        }


        // The null check covers a consentInformation that was never set. Otherwise the row is only
        // made visible here, never hidden.
        if (AppApplication.consentInformation != null && AppApplication.consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            siv_privacy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes on an OK result for request 100. None of the starts in this class ask for a
        // result.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @OnClick(R.id.iv_back)
    public void onBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Goes straight to finish without calling super, the same as the back icon.
        finish();
    }

    @Override
    public void onEvent(EventInfo event) {
        switch (event.getId()) {

        }
    }

    @OnClick({R.id.siv_set_language, R.id.siv_about, R.id.siv_share, R.id.siv_feedback, R.id.siv_rate_us, R.id.siv_more_apps,R.id.siv_privacy})
    public void onItemClick(View v) {
        switch (v.getId()) {
            // Opens the language picker. The new language name shows on this row in onResume when
            // the user comes back.
            case R.id.siv_set_language:
                Intent intent = new Intent(SettingsActivity.this, SelectListActivity.class);
                startActivity(intent);
                AnalyticsUtil.logEvent("settings_language");
                break;
            case R.id.siv_about:
                // Ten taps on the about item open the developer screen
                tapCount++;
                // For example, the 10th tap opens DeveloperActivity and resets the count, so the
                // 20th tap opens it again.
                if (tapCount >= 10) {
                    tapCount = 0;
                    Intent developerIntent = new Intent(this, DeveloperActivity.class);
                    startActivity(developerIntent);
                }
                break;
            case R.id.siv_share:
                // Shares the store listing URL built from this app's package name.
                CommonUtil.shareText(this, "https://play.google.com/store/apps/details?id=" + getPackageName());
                break;
            case R.id.siv_feedback:
                sendFeedbackEmail(this, "", "");
                AnalyticsUtil.logEvent("settings_feedback");
                break;
            case R.id.siv_rate_us:
                ChannelUtil.rateUs(this);
                // Records has_5_star as true as soon as the rating flow starts, whatever the user
                // does there.
                SPUtils.put("has_5_star", Boolean.TRUE);
                AnalyticsUtil.logEvent("settings_rate_us");
                break;
            case R.id.siv_more_apps:
                // Guarded because startActivity throws when no app handles market: URIs; the
                // exception is only logged.
                try {
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse("market://search?q=pub:Sample Developer"));
                    startActivity(marketIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.siv_privacy:
                // Shows the consent SDK's privacy options form; the dismiss callback ignores any
                // FormError.
                UserMessagingPlatform.showPrivacyOptionsForm(
                        this,
                        new ConsentForm.OnConsentFormDismissedListener() {
                            @Override
                            public void onConsentFormDismissed(@Nullable FormError formError) {
                            }
                        }
                );
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return, for example from SelectListActivity, so the row shows the current
        // language name.
        if (siv_set_language != null) {
            siv_set_language.setDescTxt(LanguageUtil.getCurrentLanguageName());
        }
    }

}

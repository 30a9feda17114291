/*
 * Loads a page in a WebView, runs a parser script once the page finishes loading, and receives
 * what the script finds through a JavaScript bridge. initView configures the WebView, registers
 * this activity under the name "phoenix" and loads the url from the intent. loadVideoPage either
 * reuses a cached item for that url or reloads the page with fresh clients. OnVideoFound parses
 * the JSON the script sends, caches the item and calls showVideoDialog, which posts
 * ShowVideoDialogTask to the UI thread. The videoFound flag is reset on each reload and lets only
 * the first usable result per load open a dialog.
 */
package com.peldador.downloader.act;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import common.ActivityStateUtil;
import common.DebugLog;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldador.downloader.analyze.AnalyticsUtil;
import com.peldador.downloader.base.SBaseActivity;
import com.peldador.downloader.bean.DownloadItem;
import com.peldador.downloader.bean.EventInfo;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.peldador.downloader.widget.WebViewProgressBar;

import config.AppConfig;

import app.video.VideoParser;

public class WebCrawlerActivity extends SBaseActivity {
    @Bind(R.id.pb_progress)
    public WebViewProgressBar pb_progress;
    @Bind(R.id.wv_web)
    public WebView wv_web;
    @Bind(R.id.btn_download)
    public LinearLayout btn_download;
    @Bind(R.id.ll_download)
    public LinearLayout ll_download;

    /**
     * Page url from the launching intent; both buttons reload it, and UpdateVideoDialogTask copies
     * it into the dialog's item.
     */
    public String url;
    /**
     * Set by the first result that has a non-empty source and cleared by loadVideoPage before each
     * load, so repeated script calls during one load open no second dialog.
     */
    public boolean videoFound = false;

    // Called by the injected page script through the "phoenix" JavaScript interface
    @JavascriptInterface
    public void OnVideoFound(final String value) {
        DebugLog.d("OnVideoFound == == " + value);
        if (ActivityStateUtil.isAlive(this)) {
            // Bridge methods are called on a WebView-owned background thread, so parsing and all
            // view work are posted to the UI thread.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The page sends JSON.stringify output; an empty string or a literal
                        // "null" carries nothing to parse.
                        if (TextUtils.isEmpty(value) || TextUtils.equals(value, "null")) {
                            return;
                        }

                        JSONObject obj = JSON.parseObject(value);
                        if (obj != null) {
                            DownloadItem item = new DownloadItem();

                            // Key mapping: handle goes to name, title to content, cover_url to
                            // poster and url to source. The built-in script never sets type or
                            // pic_url, so those fields stay null unless a remote engine script
                            // sends them.
                            item.name = obj.getString("handle");
                            item.content = obj.getString("title");
                            item.type = obj.getString("type");
                            item.poster = obj.getString("cover_url");
                            item.avatar = obj.getString("pic_url");
                            item.source = obj.getString("url");
                            item.url = url;
                            // Without a source there is nothing to download, so such a result
                            // neither sets videoFound nor opens a dialog.
                            if (!TextUtils.isEmpty(item.source) && !videoFound) {
                                videoFound = true;
                                VideoParser.cacheItem(url, item);

                                showVideoDialog(item);

                                DebugLog.i("value====" + value);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void loadVideoPage(String videoUrl) {
        // Returns early when the views are not bound, or when the intent carried no url
        // (getStringExtra then gives null, which isEmpty treats as empty).
        if(wv_web == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }

        // A cached url opens the dialog at once without touching the WebView. For example, after
        // one successful load, tapping download again with the same url takes this branch if
        // cacheItem stored the item under that url.
        if(VideoParser.cache.containsKey(videoUrl)){
            showVideoDialog(VideoParser.cache.get(videoUrl));
        } else {
            // Loading state: the download button is disabled and hidden and the progress row is
            // shown; ShowVideoDialogTask reverses all three.
            btn_download.setEnabled(false);
            btn_download.setVisibility(View.GONE);
            ll_download.setVisibility(View.VISIBLE);
            // Each uncached load installs new chrome and view clients, replacing any set by an
            // earlier load.
            wv_web.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // 设置网页加载的进度条
                    super.onProgressChanged(view, newProgress);
                    if (pb_progress != null) {
                        pb_progress.setProgress(newProgress);
                    }
                }

                @Override
                public void onReceivedIcon(WebView view, Bitmap icon) {
                    super.onReceivedIcon(view, icon);
                }

                @Override
                public void onReceivedTitle(WebView view, String url) {
                    super.onReceivedTitle(view, url);

                }
            });

            wv_web.setWebViewClient(new WebViewClient() {
                @Override
                public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                    super.doUpdateVisitedHistory(view, url, isReload);
                    // Runs on every history update, including in-page navigation, to hide one page
                    // element by its class. If nothing matches, the page script throws and only
                    // the hiding is skipped.
                    view.evaluateJavascript(
                            "(function(){" +
                                    "document.querySelector('.sc-httYMd').style.display='none'" +
                                    "})();",null);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // A remotely configured parser script replaces the built-in one when present;
                    // the built-in one polls the page once a second, up to 30 times
                    String engine = AppConfig.getInstance().getString("parser_engine");
                    // The built-in script reads the page's ld+json block and needs an array of at
                    // least two entries. It takes the second entry's name and thumbnailUrl, the
                    // owner element's text as handle, and a video src containing .mp4 or .m4a as
                    // url. Only once url is set does it call phoenix.OnVideoFound with the JSON
                    // string.
                    view.evaluateJavascript(TextUtils.isEmpty(engine)?
                            "var phxVideoIsFound=false;"+
                                    "var phxVideoSpiderTicks=0;"+
                                    "var phxVideoSpiderTickCount=30;"+
                                    "peldadorVideoSpider();"+
                                    "function peldadorVideoSpider(){"+
                                        "try{if(phxVideoIsFound)return;"+
                                            "phxVideoSpiderTicks++;"+
                                            "var data={};"+
                                            "var script=document.querySelector('script[type=\"application/ld+json\"]');"+
                                            "var owner=document.querySelector('[type=\"OWNER\"]');"+
                                            "var video=document.querySelector('video');"+
                                            "if(script){var json=JSON.parse(script.textContent);"+
                                                "if(json.length>1){data.title=json[1].name;data.cover_url=json[1].thumbnailUrl;"+
                                                    "if(owner){data.handle=owner.textContent}"+
                                                    "if(video&&(video.src.indexOf(\".mp4\")!=-1)||video.src.indexOf(\".m4a\")!=-1){data.url=video.src}"+
                                                    "if(data.url){phxVideoIsFound=true;phoenix.OnVideoFound(JSON.stringify(data))}"+
                                                    "}"+
                                                "}"+
                                            "}catch(e){console.log('e===='+e)}"+
                                            "if(!phxVideoIsFound){if(phxVideoSpiderTicks<phxVideoSpiderTickCount){console.log('execute peldadorVideoSpider()...');setTimeout(\"peldadorVideoSpider()\",1000)}else{console.log('not found video')}}"+
                                    "}"
                            : engine, null);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false keeps every link navigation inside this WebView.
                    return false;
                }
            });

            // Cleared after the clients are set and before the load starts, so results from the
            // new page are accepted again.
            videoFound = false;

            // Stops any load still in progress before the new url is requested.
            wv_web.stopLoading();
            wv_web.loadUrl(videoUrl);
        }
    }

    public final void showVideoDialog(final DownloadItem item) {
        // Posting to the decor view queues the dialog work on the UI thread after the current
        // callback. Without a window there is nowhere to post, and the item is dropped.
        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().post(new ShowVideoDialogTask(this, item));
        }
    }

    @Override
    public void initView(View v) {
        WebSettings settings = wv_web.getSettings();
        // JavaScript must be on for both the injected parser script and the phoenix bridge.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setNeedInitialFocus(true); //当webview调用requestFocus时为webview设置节点
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setEnableSmoothTransition(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDisplayZoomControls(false);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Secure pages are not allowed to load plain-http subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // A fixed mobile-browser user-agent is sent in place of the WebView default.
        String userAgent = "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.88 Mobile Safari/537.36"
                .concat("UCBrowser/13.3.5.1304");

        // Web database files go to the app-private "db" directory.
        settings.setDatabasePath(wv_web.getContext().getDir("db", Context.MODE_PRIVATE).getPath());
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUserAgentString(userAgent);

        WebView.setWebContentsDebuggingEnabled(false);

        // Registered before loadUrl below, because a bridge object only becomes visible to pages
        // loaded after it is added.
        wv_web.addJavascriptInterface(this, "phoenix");

        // The page to open comes from the launching intent's "url" extra.
        url = getIntent().getStringExtra("url");
        loadVideoPage(url);
        AnalyticsUtil.logEvent("web_crawler_view");
    }

    @Override
    public void onEvent(EventInfo info) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_crawler;
    }

    @OnClick({R.id.iv_back, R.id.btn_download, R.id.iv_refresh})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_refresh:
            // Download and refresh share one path: reload the stored url, which shows the cached
            // item directly if there is one.
            case R.id.btn_download:
                loadVideoPage(url);
                break;
        }
    }
}

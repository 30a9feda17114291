/*
 * Extracts a media link by loading the page in a WebView and injecting a script that polls the DOM
 * and reports back through the "phoenix" JavaScript interface. open() posts cached links directly.
 * Otherwise it installs clients that inject the script on icon, title and page-finished events,
 * clears found and loads the page. OnVideoFound turns the reported JSON into a DownloadItem,
 * caches it under the current link and posts it once per load, while reset() parks the view on a
 * bundled start page that is never scanned.
 */
package app.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldador.downloader.bean.DownloadItem;
import com.peldador.downloader.util.EventUtil;

import config.AppConfig;
import common.DebugLog;

public class WebVideoParser extends VideoParser {
    public final ViewGroup container;
    public final Context context;
    public WebView webView;
    public boolean found = false;
    public String currentUrl = "";

    public WebVideoParser(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        container.removeAllViews();
        webView = new WebView(context);

        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings webSettings = webView.getSettings();
        // JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 获取焦点
        webSettings.setNeedInitialFocus(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setEnableSmoothTransition(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Unlike the share parser, http content on https pages is blocked here.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webSettings.setDatabasePath(webView.getContext().getDir("db", Context.MODE_PRIVATE).getPath());
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        String browserUserAgent = "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.88 Mobile Safari/537.36";
        // Pages see a fixed mobile browser user agent with an extra browser token appended
        // directly, with no separating space.
        webSettings.setUserAgentString(browserUserAgent + "UCBrowser/13.3.5.1304");

        WebView.setWebContentsDebuggingEnabled(false);

        webView.addJavascriptInterface(this, "phoenix");
    }

    @JavascriptInterface
    public void OnVideoFound(String value) {
        DebugLog.d("OnVideoFound == == " + value);
        try {
            if (!TextUtils.isEmpty(value) && !TextUtils.equals(value, "null")) {
                JSONObject obj = JSON.parseObject(value);
                if (obj != null) {
                    DownloadItem msg = new DownloadItem();
                    msg.name = obj.getString("handle");
                    msg.content = obj.getString("title");
                    msg.type = obj.getString("type");
                    msg.poster = obj.getString("cover_url");
                    msg.avatar = obj.getString("pic_url");
                    msg.source = obj.getString("url");
                    msg.url = currentUrl;
                    if (!TextUtils.isEmpty(msg.source) && !found) {
                        found = true;
                        VideoParser.cacheItem(currentUrl, msg);
                        EventUtil.post(9004, msg);
                        DebugLog.i("value====" + value);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 执行text
    public static void injectSpider(WebVideoParser parser, WebView view) {
        String js;
        String script = "var phxVideoIsFound=false;" + "var phxVideoSpiderTicks=0;" + "var phxVideoSpiderTickCount=30;" + "peldadorVideoSpider();" + "function peldadorVideoSpider(){" + "try{" + "if(phxVideoIsFound)return;" + "phxVideoSpiderTicks++;" + "var data={};" + "var script=document.querySelector('script[type=\"application/ld+json\"]');" + "var owner=document.querySelector('[type=\"OWNER\"]');" + "var video=document.querySelector('video');" + "if(script){" + "var json=JSON.parse(script.textContent);" + "if(json.length>1){" + "data.title=json[1].name;" + "data.cover_url=json[1].thumbnailUrl;" + "if(owner){data.handle=owner.textContent}" + "if(video&&(video.src.indexOf(\".mp4\")!=-1)||video.src.indexOf(\".m4a\")!=-1){data.url=video.src}" + "if(data.url){" + "phxVideoIsFound=true;" + "phoenix.OnVideoFound(JSON.stringify(data))" + "}" + "}" + "}" + "}"
                + "catch(e){" + "console.log('e===='+e)" + "}" + "if(!phxVideoIsFound){" + "if(phxVideoSpiderTicks<phxVideoSpiderTickCount){" + "console.log('execute peldadorVideoSpider()...');" + "setTimeout(\"peldadorVideoSpider()\",1000)" + "}" + "else{" + "console.log('not found video')" + "}" + "}" + "}";
        js = AppConfig.getInstance().getString("parser_engine");
        if (TextUtils.isEmpty(js)) {
            view.evaluateJavascript(script, null);
        } else {
            view.evaluateJavascript(js, null);
        }
    }

    @Override
    public void open(String url) {
        // Cached links are posted without touching the WebView.
        if(cache.containsKey(url)) {
            EventUtil.post(9004,cache.get(url));
            return;
        }

        if (webView == null) {
            return;
        }

        // Clients are replaced on every open; injecting on icon and title as well as page finish
        // lets scanning begin before loading ends.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
               injectSpider(WebVideoParser.this,view);
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                injectSpider(WebVideoParser.this,view);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow every redirect itself, so the scan runs
                // on the final page.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The start page loaded by reset() is skipped so it is never scanned.
                if(url.equals("file:///android_asset/start.html")) return;
                injectSpider(WebVideoParser.this, view);
            }
        });

        // found is cleared before the load so this page can post its own result.
        this.found = false;

        webView.stopLoading();
        webView.loadUrl(url);
        // OnVideoFound uses this as the cache key and the item's url.
        this.currentUrl = url;
    }

    @Override
    public void destroy() {
        // Releases the WebView and clears found.
        webView.destroy();
        this.found = false;
    }

    @Override
    public void reset() {
        // Stops the current load and shows the bundled start page, which onPageFinished ignores.
        if (webView != null) {
            webView.stopLoading();
            webView.loadUrl("file:///android_asset/start.html");
        }
    }
}

/*
 * Turns a share link into a DownloadItem and announces it with EventUtil.post(9004, …), serving
 * repeat links from the shared VideoParser cache. Links containing one host marker go to the
 * LinkFetcher executor as a ParseTask. All other links have their query parsed into a detail-API
 * request run on the LoaderManager executor, and its listener builds the item from the JSON
 * answer. A WebView is also set up and exposed to page script as "phoenix", so OnVideoFound can
 * take an item from page JavaScript, although open() itself never loads a page in it.
 */
package app.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldador.downloader.bean.DownloadItem;
import com.peldador.downloader.util.EventUtil;

import java.util.HashMap;

import config.AppConfig;
import common.DebugLog;
import fetcher.FetchRunnable;
import fetcher.LinkFetcher;
import fetcher.ResultHandler;

import loader.LoadHandler;
import loader.LoadRunnable;
import loader.LoaderManager;

public class ShareLinkParser extends VideoParser {
    public final ViewGroup container;
    public final Context context;
    public WebView webView;
    public boolean found = false;
    public String currentUrl = "";

    /**
     * Clears the container and fills it with a new full-size WebView, so afterwards the container
     * holds only this parser's view.
     */
    public ShareLinkParser(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        container.removeAllViews();
        webView = new WebView(context);
        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings s = webView.getSettings();
        // JavaScript
        s.setJavaScriptEnabled(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        // 获取焦点
        s.setNeedInitialFocus(true);
        // 设置是否支持缩放
        s.setSupportZoom(true);
        // 设置内置的缩放控件
        s.setBuiltInZoomControls(true);
        // 设置平滑
        s.setEnableSmoothTransition(true);
        // 支持flash
        s.setPluginState(WebSettings.PluginState.ON);
        s.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // 提高等级
        s.setRenderPriority(WebSettings.RenderPriority.HIGH);
        s.setDisplayZoomControls(false);
        s.setAllowContentAccess(true); // 启用内容访问内容，允许资源访问
        // 允许文件访问
        s.setAllowFileAccess(true);
        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(true);
        // 允许页面在https环境下加载http资源信息
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Web database files go under the app-private "db" directory.
        s.setDatabasePath(webView.getContext().getDir("db", Context.MODE_PRIVATE).getPath());
        // 是否可以打开新窗口
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        WebView.setWebContentsDebuggingEnabled(false);

        // Registers this object under the name phoenix, so page script can call the
        // @JavascriptInterface method OnVideoFound.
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
                    msg.avatar = obj.getString("avatar");
                    msg.content = obj.getString("content");
                    msg.name = obj.getString("name");
                    msg.poster = obj.getString("poster");
                    msg.source = obj.getString("source");
                    msg.type = obj.getString("type");
                    // The item is keyed by the link last passed to open, not by anything in the
                    // JSON.
                    msg.url = currentUrl;
                    if (!TextUtils.isEmpty(msg.source) && !found) {
                        found = true;
                        VideoParser.cacheItem(currentUrl, msg);
                        EventUtil.post(9004, msg);
                    }
                    DebugLog.i("value====" + value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void open(String url) {
        this.currentUrl = url;
        // A cached item is posted at once with no network request; the cache keeps the first item
        // stored for each link.
        if (cache.containsKey(url)) {
            EventUtil.post(9004, cache.get(url));
            return;
        }

        // Links containing this marker skip query parsing; the fetcher is created lazily with
        // double-checked locking, and the ParseTask carries this parser and link to the
        // ResultHandler and FetchRunnable.
        if (url.contains("tmx28.app")) {
            if (LinkFetcher.instance == null) {
                synchronized (LinkFetcher.class) {
                    if (LinkFetcher.instance == null) {
                        LinkFetcher.instance = new LinkFetcher();
                    }
                }
            }
            LinkFetcher fetcher = LinkFetcher.instance;
            ParseTask task = new ParseTask(this, url);
            ResultHandler resultHandler = new ResultHandler(fetcher, task);
            FetchRunnable fetchRunnable = new FetchRunnable(fetcher, resultHandler, task);
            LinkFetcher.executor.execute(fetchRunnable);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // Only the part after the first "?" is parsed; a link with no "?" is split as if it were
        // all query.
        int idx = url.indexOf("?");
        if (idx > -1) {
            url = url.substring(idx + 1);
        }

        if (!TextUtils.isEmpty(url)) {
            String[] values = url.split("&");
            for (int i = 0; i < values.length; i++) {
                String[] v = values[i].split("=");
                // Pairs without exactly one "=" are dropped, for example "flag" or "a=b=c"; a
                // repeated key keeps its last value.
                if (v.length == 2) {
                    params.put(v[0], v[1]);
                }
            }
        }

        String fromParams = "";
        if (params.containsKey("from_sid")) {
            fromParams = "from_sid=" + params.get("from_sid");
        }

        // When both are present, from_user_id replaces from_sid, so at most one of them is sent.
        if (params.containsKey("from_user_id")) {
            fromParams = "from_user_id=" + params.get("from_user_id");
        }

        String sm_id = "";
        if (params.containsKey("sm_id")) {
            sm_id = params.get("sm_id");
        }

        String recordingId = "";
        if (params.containsKey("recordingId")) {
            recordingId = params.get("recordingId");
        }

        String searchUrl;
        // The API host comes from the share_api_base_url config entry.
        String apiBase = AppConfig.getInstance().getString("share_api_base_url");
        // sm_id takes precedence over recordingId. For example, "…?sm_id=42&from_sid=7" gives
        // "<base>/web/sm/share/detail?ts=<unix seconds>&sm_id=42&from_sid=7". With neither id,
        // recording_id is sent empty, and with no from_ value the URL ends in "&".
        if (!TextUtils.isEmpty(sm_id)) {
            searchUrl = String.format("%s/web/sm/share/detail?ts=%s&sm_id=%s&%s", apiBase, System.currentTimeMillis() / 1000, sm_id, fromParams);
        } else {
            searchUrl = String.format("%s/web/sm/share/detail?ts=%s&recording_id=%s&%s", apiBase, System.currentTimeMillis() / 1000, recordingId, fromParams);
        }

        // Lazily creates the shared LoaderManager with double-checked locking before its queue and
        // executor are used.
        if (LoaderManager.instance == null) {
            synchronized (LoaderManager.class) {
                if (LoaderManager.instance == null) {
                    LoaderManager.instance = new LoaderManager();
                }
            }
        }
        LoaderManager loaderManager = LoaderManager.instance;
        // Runs when the detail request finishes and maps either the "record" object or the first
        // "videos" entry of the "sm" object onto a DownloadItem.
        LoadHandler.Listener listener = new LoadHandler.Listener() {
            @Override
            public void onLoaded(boolean success, String response) {
                // A failed request or an answer without "sm" shows nothing; the 20 s timeout gives the button back.
                JSONObject body = success ? JSON.parseObject(response) : null;
                JSONObject obj = body == null ? null : body.getJSONObject("sm");
                if (obj == null) return;
                JSONObject record = obj.getJSONObject("record");
                // Only the first video in the array is used.
                JSONObject video = obj.containsKey("videos") ? obj.getJSONArray("videos").getJSONObject(0) : null;

                DownloadItem d = new DownloadItem();
                if (record != null) {
                    String content = record.getJSONObject("song").getString("title");
                    JSONObject recording = record.getJSONObject("recording");
                    String mediaType = recording.getString("media_type");
                    String recordingDesc = recording.getString("recording_desc");

                    d.source = recording.getString("media_url");
                    d.poster = recording.getString("cover_image");
                    d.content = recordingDesc;
                    d.name = record.getJSONObject("user").getString("name");
                    d.avatar = record.getJSONObject("user").getString("profile_image");
                    // Any media_type containing "video" is treated as video; everything else is
                    // audio.
                    d.type = mediaType.contains("video") ? "video" : "audio";
                    // This second assignment replaces recording_desc, so the item's content ends
                    // up as the song title.
                    d.content = content;
                } else if (video != null) {
                    String mediaUrl = video.getString("media_url");
                    String audioUrl = video.getString("audio_url");
                    // An empty media_url falls back to audio_url, typed as audio.
                    if (!TextUtils.isEmpty(mediaUrl)) {
                        d.source = mediaUrl;
                        d.type = "video";
                    } else {
                        d.source = audioUrl;
                        d.type = "audio";
                    }
                    d.poster = video.getString("cover_url");
                    d.name = obj.getJSONObject("user").getString("name");
                    d.avatar = obj.getJSONObject("user").getString("profile_image");
                    d.content = obj.getString("raw_text");
                }

                // If neither record nor videos is present, an empty DownloadItem is still cached
                // and posted, keyed by currentUrl as it stands when the response arrives.
                VideoParser.cacheItem(currentUrl, d);
                EventUtil.post(9004, d);
            }
        };
        // One GET handler with no params, headers or tag carries the built URL and the listener.
        LoadHandler handler = new LoadHandler();
        handler.url = searchUrl;
        handler.params = null;
        handler.listener = listener;
        handler.post = false;
        handler.headers = null;
        handler.tag = null;
        // only queue a request that is not pending yet
        if (!loaderManager.queue.contains(handler) && handler.url != null) {
            loaderManager.queue.add(handler);
            loaderManager.executor.execute(new LoadRunnable(loaderManager, handler));
        }

        DebugLog.d("execute2 url==" + searchUrl);
    }

    @Override
    public void destroy() {
        // Releases the WebView and clears found so a later OnVideoFound can post again.
        webView.destroy();
        this.found = false;
    }

    @Override
    public void reset() {
        // Stops any load and shows the bundled start page; the cache and found are left unchanged.
        if (webView != null) {
            webView.stopLoading();
            webView.loadUrl("file:///android_asset/start.html");
        }
    }

}

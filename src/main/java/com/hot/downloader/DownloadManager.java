package com.hot.downloader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import download.DownloadExistCallback;
import download.DownloadHelper;
import download.DownloadTask;
import download.NetworkConfirmCallback;
import t3.DownloadDirs;

/**
 * The download engine: runs HTTP downloads on background threads, keeps the list in a JSON file
 * in the app's files folder and reports to the listeners on the main thread.
 */
public class DownloadManager {
    public static DownloadManager instance;

    /** Listeners added with addListener: told about every download and every query. */
    public final List<DownloadTask> listeners = new CopyOnWriteArrayList<>();
    /** The listener of each download by id (the request's, or the one set with setDownloadListener). */
    public final Map<Integer, DownloadTask> tasksByIntId = new ConcurrentHashMap<>();
    /** The listener of each request still waiting for its add confirmation, by request key. */
    public final Map<Long, DownloadTask> tasksByLongId = new ConcurrentHashMap<>();
    /** Listeners asked to confirm the network, until they answer. */
    public final List<DownloadTask> tasks = new CopyOnWriteArrayList<>();
    /** The bound download service; this engine runs in-process, so commands go through sendServiceCommand. */
    public IBinder service;
    /** Runs the downloads, maxConcurrentDownload at a time; the others wait as pending. */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, Integer.MAX_VALUE, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    DownloadConfig config;
    private Context context;
    private File listFile;
    /** Newest first. */
    private final List<DownloadBean> beans = new ArrayList<>();
    private final Map<Integer, Job> jobs = new ConcurrentHashMap<>();
    private DownloadQuery pendingQuery;
    private long lastRequestKey;
    private int lastId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadManager() {
        executor.allowCoreThreadTimeOut(true);
    }

    public static DownloadManager getInstance() {
        synchronized (DownloadManager.class) {
            if (instance == null) {
                instance = new DownloadManager();
            }
            return instance;
        }
    }

    /** Loads the stored list (again only when the files folder changed); answers a query made before. */
    synchronized void init(Context context, DownloadConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
        executor.setCorePoolSize(config.maxConcurrentDownload);
        File file = new File(context.getFilesDir(), "downloads.json");
        if (!file.equals(listFile)) {
            listFile = file;
            beans.clear();
            lastId = 0;
            try {
                if (file.exists()) {
                    for (DownloadBean bean : JSON.parseArray(DownloadHelper.readText(new FileInputStream(file)), DownloadBean.class)) {
                        // a download cut off by the end of the process waits to be resumed
                        if (bean.status == 190 || bean.status == 192) {
                            bean.status = 193;
                        }
                        beans.add(bean);
                        lastId = Math.max(lastId, bean.id);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (pendingQuery != null) {
            query(pendingQuery);
            pendingQuery = null;
        }
    }

    public void addListener(DownloadTask listener) {
        synchronized (DownloadManager.class) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void setDownloadListener(int id, DownloadTask listener) {
        tasksByIntId.put(id, listener);
    }

    /** Answers every added listener with copies of the whole list, newest first. */
    public void query(final DownloadQuery query) {
        final List<DownloadBean> list = new ArrayList<>();
        synchronized (this) {
            if (config == null) {
                pendingQuery = query;
                return;
            }
            for (DownloadBean bean : beans) {
                list.add(bean.copy());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadTask listener : listeners) {
                    listener.onDownloadListLoaded(query, list);
                }
            }
        });
    }

    /** Asks the request's listener to confirm (onDownloadAddConfirm); it submits the request. */
    public void enqueue(final DownloadRequest request) {
        long key;
        synchronized (this) {
            key = ++lastRequestKey;
        }
        final DownloadExistCallback callback = new DownloadExistCallback(this, key);
        final DownloadTask listener = request.listener;
        if (listener == null) {
            callback.submit(request);
            return;
        }
        tasksByLongId.put(key, listener);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadAddConfirm(request, callback);
            }
        });
    }

    /**
     * Starts the request: returns its download id, -1 when a finished file of that name exists and
     * the request is not forced, 0 when that file is being downloaded already.
     */
    public int submit(DownloadRequest request, long key) {
        DownloadBean bean;
        synchronized (this) {
            String name = request.fileName;
            if (TextUtils.isEmpty(name)) {
                name = DownloadHelper.normalizeFileName(DownloadHelper.guessFileName(request.url, null, request.mimeType));
            }
            File dir = new File(config != null && config.saveDir != null ? config.saveDir : DownloadDirs.defaultDir.getAbsolutePath());
            String localUri = Uri.fromFile(new File(dir, name)).toString();
            int id = 0;
            for (DownloadBean old : beans) {
                if (localUri.equals(old.localUri)) {
                    if (old.status == 190 || old.status == 192) {
                        return 0;
                    }
                    if (!request.forceDownload && old.status == 200 && fileOf(old).exists()) {
                        return -1;
                    }
                    beans.remove(old);
                    tasksByIntId.remove(old.id);
                    // the new download replaces the old entry under its id, so lists keep one row for the file
                    id = old.id;
                    break;
                }
            }
            bean = new DownloadBean();
            bean.id = id != 0 ? id : ++lastId;
            bean.uri = request.url;
            bean.mimeType = request.mimeType;
            bean.extraJson = request.extraInfo != null ? request.extraInfo : request.cookies;
            bean.localUri = localUri;
            bean.fileUri = localUri;
            bean.totalBytes = -1;
            beans.add(0, bean);
        }
        DownloadTask listener = tasksByLongId.remove(key);
        if (listener != null) {
            tasksByIntId.put(bean.id, listener);
        }
        start(bean);
        return bean.id;
    }

    /** Drops a request whose add confirmation was turned down. */
    public void cancelRequest(long key) {
        tasksByLongId.remove(key);
    }

    public void pauseDownload(int id) {
        Job job = jobs.get(id);
        if (job != null) {
            job.stop = 193;
            if (executor.remove(job)) {
                finish(job);
            }
        }
    }

    /** Continues a paused or failed download from the bytes already on disk. */
    public void resumeDownload(int id) {
        DownloadBean bean = find(id);
        if (bean != null && (bean.status == 193 || bean.status == 400) && !jobs.containsKey(id)) {
            start(bean);
        }
    }

    /** Stops the download and forgets it; its file stays. */
    public void removeDownload(int id) {
        Job job = jobs.remove(id);
        if (job != null) {
            job.stop = -1;
            executor.remove(job);
        }
        tasksByIntId.remove(id);
        synchronized (this) {
            beans.remove(find(id));
            save();
        }
    }

    /** What a download service would do with the command bundle; action 3 resumes "download_ids". */
    public void sendServiceCommand(Bundle bundle) {
        int[] ids = bundle.getIntArray("download_ids");
        if (bundle.getInt("action") == 3 && ids != null) {
            for (int id : ids) {
                resumeDownload(id);
            }
        }
    }

    private synchronized DownloadBean find(int id) {
        for (DownloadBean bean : beans) {
            if (bean.id == id) {
                return bean;
            }
        }
        return null;
    }

    private void start(DownloadBean bean) {
        Job job = new Job(bean);
        jobs.put(bean.id, job);
        setStatus(bean, 190);
        executor.execute(job);
    }

    private void finish(Job job) {
        if (job.stop != -1 && jobs.remove(job.bean.id, job)) {
            setStatus(job.bean, job.stop);
        }
    }

    private void setStatus(DownloadBean bean, int status) {
        synchronized (this) {
            bean.status = status;
            save();
        }
        dispatch(bean, false);
    }

    private synchronized void save() {
        if (listFile == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(listFile)) {
            out.write(JSON.toJSONString(beans).getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Posts a copy of the bean to the download's own listener and to every added listener. */
    private void dispatch(DownloadBean bean, final boolean progress) {
        final DownloadBean copy;
        synchronized (this) {
            copy = bean.copy();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                copy.hidden = find(copy.id) == null;
                DownloadTask own = tasksByIntId.get(copy.id);
                List<DownloadTask> targets = new ArrayList<>(listeners);
                if (own != null && !targets.contains(own)) {
                    targets.add(0, own);
                }
                for (DownloadTask listener : targets) {
                    if (progress) {
                        listener.onDownloadProgressChanged(copy);
                    } else {
                        listener.onDownloadStatusChanged(copy);
                    }
                }
            }
        });
    }

    /** Asks the download's listener whether to go on without a network or on a metered one. */
    private boolean needsNetworkConfirm(final Job job) {
        final DownloadTask listener = tasksByIntId.get(job.bean.id);
        if (listener == null || context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (!(config.notifyWhenNoNetwork && (info == null || !info.isConnected())
                || config.showMeteredNetwork && cm.isActiveNetworkMetered())) {
            return false;
        }
        final NetworkConfirmCallback callback = new NetworkConfirmCallback();
        callback.remote = new NetworkConfirmCallback.Remote() {
            @Override
            public void proceed() {
                tasks.remove(listener);
                job.confirmed = true;
                executor.execute(job);
            }

            @Override
            public void cancel() {
                tasks.remove(listener);
                job.stop = 193;
                finish(job);
            }
        };
        tasks.add(listener);
        final DownloadBean copy = job.bean.copy();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadNetworkConfirm(copy, callback);
            }
        });
        return true;
    }

    static File fileOf(DownloadBean bean) {
        return new File(Uri.parse(bean.localUri).getPath());
    }

    /** One download on an executor thread. */
    private class Job implements Runnable {
        final DownloadBean bean;
        /** Set to 193 by a pause, -1 by a removal. */
        volatile int stop;
        boolean confirmed;

        Job(DownloadBean bean) {
            this.bean = bean;
        }

        @Override
        public void run() {
            if (stop != 0) {
                finish(this);
                return;
            }
            if (!confirmed && needsNetworkConfirm(this)) {
                return;
            }
            setStatus(bean, 192);
            File file = fileOf(bean);
            HttpURLConnection conn = null;
            int result = 200;
            try {
                file.getParentFile().mkdirs();
                long offset = bean.currentBytes > 0 && file.exists() ? file.length() : 0;
                conn = DownloadHelper.openConnection(new URL(bean.uri));
                if (offset > 0) {
                    conn.setRequestProperty("Range", "bytes=" + offset + "-");
                }
                int code = conn.getResponseCode();
                if (code >= 400) {
                    throw new IOException("HTTP " + code + " for " + bean.uri);
                }
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    offset = 0;
                }
                String length = conn.getHeaderField("Content-Length");
                String type = conn.getContentType();
                synchronized (DownloadManager.this) {
                    bean.skipPauseConfirm = code == HttpURLConnection.HTTP_PARTIAL || "bytes".equals(conn.getHeaderField("Accept-Ranges"));
                    bean.totalBytes = length != null ? offset + Long.parseLong(length) : -1;
                    if ((TextUtils.isEmpty(bean.mimeType) || "application/unknown".equals(bean.mimeType)) && type != null) {
                        bean.mimeType = type.split(";")[0].trim();
                    }
                    bean.currentBytes = bean.downloadedBytes = offset;
                }
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, offset > 0)) {
                    byte[] buffer = new byte[16384];
                    long step = -1;
                    int n;
                    while (stop == 0 && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        bean.currentBytes = bean.downloadedBytes += n;
                        // at most one progress callback per percent (per 256 KB when the size is unknown)
                        long now = bean.totalBytes > 0 ? bean.currentBytes * 100 / bean.totalBytes : bean.currentBytes >> 18;
                        if (now != step) {
                            step = now;
                            dispatch(bean, true);
                        }
                    }
                }
                if (stop == 0 && bean.totalBytes < 0) {
                    bean.totalBytes = bean.currentBytes;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = 400;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            if (stop == 0) {
                stop = result;
            }
            finish(this);
        }
    }
}

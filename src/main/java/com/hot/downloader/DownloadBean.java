package com.hot.downloader;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/**
 * State of one download. Status codes: 190 pending, 192 running, 193 paused, 200 done, 400 failed.
 */
public class DownloadBean implements Parcelable {
    public int id;
    public int status;
    /** The remote URL. */
    public String uri;
    /** file: URI of the downloaded file (localUri and fileUri hold the same). */
    public String localUri;
    public String fileUri;
    public String mimeType;
    public long currentBytes;
    public long downloadedBytes;
    /** -1 while the size is unknown. */
    public long totalBytes;
    /** The caller's JSON (the DownloadItem) given with the request. */
    public String extraJson;
    /** The server resumes from where a pause stopped, so a pause needs no confirmation. */
    public boolean skipPauseConfirm;
    public boolean copiedToPublic;
    /** Set on callbacks that arrive after the download was removed. */
    public boolean hidden;
    /** Selection in the files list; not stored. */
    public transient boolean selected;

    public static final Creator<DownloadBean> CREATOR = new Creator<DownloadBean>() {
        @Override
        public DownloadBean createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), DownloadBean.class);
        }

        @Override
        public DownloadBean[] newArray(int size) {
            return new DownloadBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    DownloadBean copy() {
        return JSON.parseObject(JSON.toJSONString(this), DownloadBean.class);
    }
}

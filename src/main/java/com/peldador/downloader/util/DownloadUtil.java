/*
 * Builds download requests from a URL and enqueues them with the shared DownloadManager, each
 * carrying a listener made by getGlobalDownloadListener. That listener asks for confirmation
 * through confirmNetwork when the download manager calls back, resubmits requests for files that
 * already exist, and copies finished files to public storage on newer Android versions.
 * downloadExistDialog shows a similar dialog that can force a download. The static fields are
 * shared by every caller: isConfirmDialogShow is set per request and set back to true whenever
 * either dialog closes, and customDialog holds the open dialog only until it is dismissed.
 */
package com.peldador.downloader.util;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;

import core.AppHolder;

import display.DensityUtil;

import com.hot.downloader.DownloadBean;
import com.hot.downloader.DownloadRequest;
import com.peldador.downloader.sing.downloader.forsmule.R;
import com.peldador.downloader.widget.XToast;
import com.peldador.downloader.widget.dialog.CustomDialog;

import java.io.File;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import language.LanguageUtil;

import download.DownloadExistCallback;
import download.DownloadHelper;
import download.DownloadTask;
import download.NetworkConfirmCallback;

public class DownloadUtil {
    /**
     * Holds the dialog from downloadExistDialog so that its dismiss listener can reach the content
     * view and hide the soft keyboard; it is null whenever no such dialog is open.
     */
    public static CustomDialog customDialog;
    public static boolean isConfirmDialogShow = true;

    public static void addRequest(Context context, String url, String userAgent, String mimetype, String cookies, boolean isConfirmDialogShow) {
        DownloadUtil.isConfirmDialogShow = isConfirmDialogShow;
        if (!LanguageUtil.isInitialized()) {
            LanguageUtil.initialize();
        }
        DownloadRequest downloadRequest = new DownloadRequest(url);

        Map<String, String> headers = DownloadHelper.headers;
        String fileName;
        String guessedFileName = URLUtil.guessFileName(url, userAgent, mimetype);
        // The local file name is the MD5 hex of the URL plus the guessed extension
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            byte[] hash = digest.digest(url.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                int intValue = b & 0xff;
                // Zero-pads values below 0x10 so a byte of 0x0a writes "0a", not "a", and the name
                // keeps a fixed length.
                if (intValue < 0x10 && intValue >= 0) {
                    hexString.append("0" + Integer.toHexString(intValue));
                } else {
                    hexString.append(Integer.toHexString(intValue));
                }
            }
            fileName = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            fileName = "";
        }
        if (guessedFileName != null && (guessedFileName.endsWith(".bin"))) {
            fileName = fileName + ".bin";
        } else {
            int dotIndex = guessedFileName.lastIndexOf('.');
            String extension;
            // A dot at the very end, as in "track.", leaves no extension to keep, so ".bin" is
            // used instead.
            if (dotIndex > -1 && dotIndex < (guessedFileName.length() - 1)) {
                extension = guessedFileName.substring(dotIndex);
            } else {
                extension = ".bin";
            }
            fileName = fileName + extension;
        }

        // The hex base has no dots, so only an extension starting with ".ts" can match here; for
        // example "<hex>.ts" becomes "<hex>.mp4".
        if (fileName.indexOf(".ts") != -1) {
            fileName = fileName.replace(".ts", ".mp4");
        }
        downloadRequest.fileName = DownloadHelper.normalizeFileName(fileName);
        downloadRequest.cookies = cookies;

        // The type is looked up from the file name when a user agent is given or the caller passed
        // no type. For example, with userAgent null and mimetype "video/mp4", no lookup is done
        // here, and the next check falls back to "video/mp4" if the request's type is still empty.
        if (!TextUtils.isEmpty(userAgent) || TextUtils.isEmpty(mimetype)) {
            downloadRequest.mimeType = DownloadHelper.getMimeType(downloadRequest.fileName);
        }
        if (TextUtils.isEmpty(downloadRequest.mimeType) || "application/unknown".equals(downloadRequest.mimeType)) {
            downloadRequest.mimeType = mimetype;
        }
        downloadRequest.listener = getGlobalDownloadListener(context);
        com.hot.downloader.DownloadManager.getInstance().enqueue(downloadRequest);
    }

    /**
     * Cancelling or dismissing the dialog in any other way cancels the remote download, unless
     * Continue set confirmed first.
     */
    public static void confirmNetwork(final Context context, final DownloadBean downloadBean, final NetworkConfirmCallback callback) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setDismissListener(new CustomDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!callback.confirmed) {
                    try {
                        if (callback.remote != null) {
                            callback.remote.cancel();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                DownloadUtil.isConfirmDialogShow = true;
            }
        });
        builder.setMessage(R.string.download_network_confirm);
        builder.setNegativeButton(R.string.b_cancel, new CustomDialog.OnDialogClickListener() {
            @Override
            public void onClick(CustomDialog customDialog) {
                customDialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.b_continue, new CustomDialog.OnDialogClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                try {
                    if (callback.remote != null) {
                        // confirmed must be set before dismiss() below, because dismissing runs
                        // the listener above, and that listener would otherwise cancel the
                        // download that was just allowed to proceed.
                        callback.confirmed = true;
                        callback.remote.proceed();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                // The start toast appears only when no bytes were downloaded yet, so resuming a
                // partial download stays silent.
                if (downloadBean.downloadedBytes == 0) {
                    showToast(context);
                }
            }
        });
        builder.create().show();
    }

    /**
     * Asks whether to download a file that already exists. Download resubmits the request through
     * the callback with forceDownload set, while any other dismissal cancels the remote download
     * unless the callback was confirmed.
     */
    public static void downloadExistDialog(final Context context, final DownloadRequest downloadRequest, final DownloadExistCallback downloadExistCallback) {
        CustomDialog.Builder customDialogBuilder = new CustomDialog.Builder(context);
        customDialogBuilder.setMargin(DensityUtil.dp2px(25.0f));
        customDialogBuilder.setDismissListener(new CustomDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!downloadExistCallback.confirmed) {
                    try {
                        if (downloadExistCallback.remote != null) {
                            downloadExistCallback.remote.cancel();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (customDialog != null && customDialog.getContentView() != null) {
                    View contentView = customDialog.getContentView();
                    if (contentView != null) {
                        // Uses the application context from AppHolder, not the dialog's context,
                        // to reach the input method service and hide any keyboard opened over the
                        // dialog.
                        InputMethodManager inputMethodManager = (InputMethodManager) AppHolder.getInstance().context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
                        }
                    }
                }
                customDialog = null;
                DownloadUtil.isConfirmDialogShow = true;
            }
        });
        customDialogBuilder.setTitle(downloadRequest.title);
        customDialogBuilder.setMessage(R.string.download_exist_alert);
        customDialog = customDialogBuilder.setNegativeButton(R.string.b_cancel, new CustomDialog.OnDialogClickListener() {
            @Override
            public void onClick(CustomDialog customDialog) {
                customDialog.dismiss();
                DownloadUtil.customDialog = null;
            }
        }).setPositiveButton(R.string.b_download, new CustomDialog.OnDialogClickListener() {
            @Override
            public void onClick(CustomDialog customDialog) {
                // forceDownload marks the request so the resubmission is not stopped by the
                // existing file again, and the MIME type is recomputed from the stored file name
                // before it is sent.
                downloadRequest.forceDownload = true;
                downloadRequest.mimeType = DownloadHelper.getMimeType(downloadRequest.fileName);
                downloadExistCallback.submit(downloadRequest);
                customDialog.dismiss();
                if (!DownloadHelper.isToastSuppressed()) {
                    showToast(context);
                }
                DownloadUtil.customDialog = null;
            }
        }).create();

        customDialog.show();
    }

    /**
     * Builds the listener that every addRequest variant attaches to its request. It is tagged with
     * the caller context's hash code, and the value returned by setTag is what gets attached.
     */
    public static DownloadTask getGlobalDownloadListener(final Context context) {
        DownloadTask downloadTaskImpl = new DownloadTask() {
            @Override
            public void onDownloadAddConfirm(DownloadRequest request, DownloadExistCallback callback) {
                if (request == null || callback == null) {
                    return;
                }
                request.mimeType = DownloadHelper.getMimeType(request.fileName);
                // A negative result makes it submit again at once with forceDownload set, without
                // asking the user. A positive result shows the start toast unless toasts are
                // suppressed, and zero does nothing further.
                int result = callback.submit(request);
                if (result < 0) {
                    request.forceDownload = true;
                    request.mimeType = DownloadHelper.getMimeType(request.fileName);
                    callback.submit(request);
                    return;
                }
                if (result > 0 && !DownloadHelper.isToastSuppressed()) {
                    DownloadUtil.showToast(context);
                }
            }

            @Override
            public void onDownloadNetworkConfirm(DownloadBean bean, NetworkConfirmCallback callback) {
                if (bean == null || callback == null) {
                    return;
                }
                DownloadUtil.confirmNetwork(context, bean, callback);
            }

            @Override
            public void onDownloadStatusChanged(DownloadBean bean) {
                // Only status 200 leads to a copy. Files already copied are skipped, and so are
                // types containing "application/vnd.android", such as
                // application/vnd.android.package-archive.
                if (bean.status != 200) {
                    return;
                }
                if (bean.copiedToPublic) {
                    return;
                }
                if (bean.mimeType != null && bean.mimeType.contains("application/vnd.android")) {
                    return;
                }

                // Android 11+ keeps downloads private; copy the finished file to the public Download folder
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    try {
                        // fileUri is parsed as a file URI. A malformed URI or a failed copy is
                        // only logged, so the download still counts as finished.
                        File downloadFile = new File(new URI(bean.fileUri));
                        FileUtil.copyPrivateToDownload(AppHolder.getInstance().context, downloadFile.getAbsolutePath(), downloadFile.getName(), bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };
        return downloadTaskImpl.setTag(String.valueOf(context.hashCode()));
    }

    /**
     * The context argument is not used. Any exception thrown while showing the toast is logged
     * instead of being passed to the download callbacks.
     */
    public static void showToast(Context context) {
        try {
            XToast.showToast(R.string.download_toast_start);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null URL is ignored. User agent and MIME type are passed as null, so the type always comes
     * from the file name, falling back to null when no type is found.
     */
    public static void startSimpleRequest(Context context, String url, String cookies) {
        if (url == null) {
            return;
        }
        addRequest(context, url, null, null, cookies, true);
    }

    public static void startSimpleRequest(Context context, String url, String cookies, boolean isConfirmDialogShow) {
        if (url == null) {
            return;
        }
        addRequest(context, url, null, null, cookies, isConfirmDialogShow);
    }

    /**
     * Unlike the six-argument variant that takes a flag, this one names the file with
     * DownloadHelper.guessFileName instead of the MD5 hash. It stores cookies in extraInfo rather
     * than in cookies, and always sets isConfirmDialogShow back to true.
     */
    public static void addRequest(Context context, String url, String userAgent, String mimetype, String cookies) {
        if (!LanguageUtil.isInitialized()) {
            LanguageUtil.initialize();
        }
        isConfirmDialogShow = true;
        DownloadRequest downloadRequest = new DownloadRequest(url);
        downloadRequest.fileName = DownloadHelper.normalizeFileName(DownloadHelper.guessFileName(url, userAgent, mimetype));
        if (!TextUtils.isEmpty(userAgent) || TextUtils.isEmpty(mimetype)) {
            downloadRequest.mimeType = DownloadHelper.getMimeType(downloadRequest.fileName);
        }
        if (TextUtils.isEmpty(downloadRequest.mimeType) || "application/unknown".equals(downloadRequest.mimeType)) {
            downloadRequest.mimeType = mimetype;
        }
        downloadRequest.extraInfo = cookies;
        downloadRequest.listener = getGlobalDownloadListener(context);
        com.hot.downloader.DownloadManager.getInstance().enqueue(downloadRequest);
    }

    public static void addRequest(Context context, String url, String userAgent, String mimetype, String cookies, String fileName) {
        if (!LanguageUtil.isInitialized()) {
            LanguageUtil.initialize();
        }
        isConfirmDialogShow = true;
        DownloadRequest downloadRequest = new DownloadRequest(url);
        // A non-empty caller-supplied fileName wins; only an empty or null one falls back to the
        // guessed name. Either choice is then normalized.
        downloadRequest.fileName = DownloadHelper.normalizeFileName(TextUtils.isEmpty(fileName) ? DownloadHelper.guessFileName(url, userAgent, mimetype) : fileName);
        if (!TextUtils.isEmpty(userAgent) || TextUtils.isEmpty(mimetype)) {
            downloadRequest.mimeType = DownloadHelper.getMimeType(downloadRequest.fileName);
        }
        if (TextUtils.isEmpty(downloadRequest.mimeType) || "application/unknown".equals(downloadRequest.mimeType)) {
            downloadRequest.mimeType = mimetype;
        }
        downloadRequest.extraInfo = cookies;
        downloadRequest.listener = getGlobalDownloadListener(context);
        com.hot.downloader.DownloadManager.getInstance().enqueue(downloadRequest);
    }

}

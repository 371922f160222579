/*
 * Worker-thread body started by PririTixDownload.download. It resolves the save directory and
 * final filename, then builds the request headers with a platform Referer and Origin. It opens the
 * output file, follows redirects, and streams the download while posting progress. On success it
 * closes the file, asks the media scanner to index it and posts success. Every callback and
 * notification call is posted to the main looper, so DownloadCallback methods run on the main
 * thread and never on this one.
 */
package com.priritix.jiexi.app;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

class PririTixDownload$1 implements Runnable {
    final Context context;
    final String platform;
    final PririTixDownload.DownloadCallback callback;
    final String url;
    final String filename;

    PririTixDownload$1(Context context, String platform, PririTixDownload.DownloadCallback callback, String url, String filename) {
        this.context = context;
        this.platform = platform;
        this.callback = callback;
        this.url = url;
        this.filename = filename;
    }

    @Override
    public void run() {
        try {
            // Created once here so that progress, success and early errors are all delivered
            // through the main thread's queue.
            Handler handler = new Handler(Looper.getMainLooper());

            // 获取下载目录
            File saveDir = PririTixDownload._$$Nest$smgetDownloadDir(context, platform);
            // A null directory means it neither existed nor could be created, and the download
            // stops before any network work.
            if (saveDir == null) {
                handler.post(() -> callback.onError("无法创建下载目录"));
                return;
            }

            // 构建文件名
            String finalFilename = PririTixDownload.constructFilename(filename, url);
            File saveFile = new File(saveDir, finalFilename);

            // 通知
            int notifId = (int) System.currentTimeMillis();
            // The channel is created before any notify call that uses it.
            PririTixDownload._$$Nest$smcreateNotificationChannel(context);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // 构建请求头（Origin + Referer）
            Map<String, String> headers = PririTixHttp.getDefaultHeaders();
            String referer = PririTixDownload._$$Nest$smgetReferer(platform);
            headers.put("Referer", referer);
            // Unknown platforms get an empty Referer, and no Origin header is sent at all.
            if (!referer.isEmpty()) {
                headers.put("Origin", referer);
            }

            // The file is created before any network request, so a failed request leaves a file
            // that the catch below must delete.
            OutputStream os = new FileOutputStream(saveFile);
            try {

            // 获取最终下载地址
            String finalUrl = PririTixHttp.getFinalUrl(url, headers);
            PririTixHttp.downloadFile(finalUrl, headers, os, new PririTixHttp.ProgressCallback() {
                @Override
                public void onProgress(int percent) {
                    handler.post(() -> {
                        callback.onProgress(percent);
                        PririTixDownload._$$Nest$smupdateDownloadNotification(nm, context, notifId, finalFilename, percent);
                    });
                }
            });
            } catch (Exception e) {
                os.close();
                saveFile.delete();
                throw e;
            }

            // On the success path the stream is closed before scanning, so the scanner sees the
            // complete file.
            os.close();

            // 扫描文件使其在相册可见
            PririTixDownload._$$Nest$smscanFile(context, saveFile);

            final File result = saveFile;
            handler.post(() -> {
                callback.onSuccess(result.getAbsolutePath());
                PririTixDownload._$$Nest$smshowDownloadCompleteNotification(nm, context, notifId, finalFilename, result.getPath());
            });

        } catch (Exception e) {
            // A new Handler is built because the earlier one was declared inside the try block.
            // Any failure, including a failure to open the file, ends up here as an onError
            // message.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> callback.onError("下载失败: " + e.getMessage()));
        }
    }
}

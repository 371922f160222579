/*
 * Downloads a direct media link to Downloads/PririTixDownloader/<platform>/ on a background
 * thread. It names the file from a sanitised title plus a timestamp and extension. It sends a
 * platform-specific Referer and Origin, and shows progress and completion notifications on one
 * channel. download() builds the base filename and hands the work to PririTixDownload$1. That
 * class reaches the private helpers here only through the _$$Nest$sm* accessors.
 */
package com.priritix.jiexi.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

/**
 * 下载管理器：从直链下载文件到本地存储，
 * 请求时附带平台专属 Referer 与 Origin
 */
public class PririTixDownload {

    /**
     * Subfolder of the public Downloads directory; getDownloadDir adds one more level per platform
     * label.
     */
    private static final String DOWNLOAD_DIR = "PririTixDownloader";
    /**
     * Channel ID shared by createNotificationChannel and both notification builders, so they must
     * stay equal.
     */
    private static final String CHANNEL_ID = "priritix_download";

    static {
        Loader.registerNativesForClass(6, PririTixDownload.class);
        Hidden0.special_clinit_6_180(PririTixDownload.class);
    }

    /**
     * All three methods are called on the main thread, via the Handler in PririTixDownload$1.
     */
    public interface DownloadCallback {
        void onProgress(int percent);
        void onSuccess(String filePath);
        void onError(String message);
    }

    /**
     * 下载文件到本地
     * @param context 上下文
     * @param downloadUrl 下载直链
     * @param platform 平台标识（用于获取 Referer）
     * @param title 视频标题（用作文件名）
     * @param callback 下载回调
     */
    public static void download(Context context, String downloadUrl, String platform,
                                         String title, DownloadCallback callback) {
        // Each call starts its own thread. No queue or limit is kept, so concurrent downloads run
        // side by side.
        new Thread(new PririTixDownload$1(context, platform, callback, downloadUrl, generateFilename(title, downloadUrl))).start();
    }

    /**
     * 生成下载文件名
     */
    public static String generateFilename(String title, String url) {
        // Runs of path-unsafe characters, # or whitespace collapse into one underscore. Example:
        // "a/b  c" becomes "a_b_c". The result is cut to 50 characters.
        String safeTitle = title == null ? "" : title.replaceAll("[\\\\/:*?\"<>|#\\s]+", "_");
        // A null or empty title falls back to "PririTix_" plus the URL's hash in unsigned hex, so
        // the same URL always gives the same fallback name.
        return safeTitle.isEmpty() ? "PririTix_" + Integer.toHexString(url.hashCode()) : safeTitle.substring(0, Math.min(50, safeTitle.length()));
    }

    /**
     * 获取文件扩展名
     */
    private static String getFileExtension(String url) {
        Matcher m = Pattern.compile("(\\.\\w{2,4})(?:[?#].*)?$").matcher(url);
        return m.find() ? m.group(1).toLowerCase() : ".mp4";
    }

    /**
     * 获取平台专属 Referer
     */
    private static String getReferer(String platform) {
        for (String[] known : PririTixManager.HOSTS) {
            if (known[1].equals(platform)) {
                return "https://www." + known[0] + ".com/";
            }
        }
        // Cloud-disk labels and unknown or null platforms reach this empty result.
        return "";
    }

    /**
     * 构建最终文件名
     */
    public static String constructFilename(String safeTitle, String url) {
        return safeTitle + "_" + System.currentTimeMillis() + getFileExtension(url);
    }

    /**
     * 获取下载目录
     */
    private static File getDownloadDir(Context context, String platform) {
        // An existing directory is reused. Otherwise mkdirs creates the missing parents. Null is
        // returned only when both checks fail.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), DOWNLOAD_DIR + "/" + platform);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /**
     * 扫描文件使其在相册可见
     */
    private static void scanFile(Context context, File file) {
        // No MIME types and no completion listener are passed, so the scan runs in the background
        // and its outcome is not observed.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * 创建通知渠道
     */
    private static void createNotificationChannel(Context context) {
        // Called once per download. Creating a channel that already exists with the same ID does
        // not add a second one.
        context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
    }

    /**
     * 显示下载进度通知
     */
    private static void updateDownloadNotification(NotificationManager nm, Context context,
                                                   int notifId, String filename, int progress) {
        // Posting again with the same notifId updates the existing notification in place. Progress
        // is shown as a determinate bar out of 100.
        nm.notify(notifId, new Notification.Builder(context, CHANNEL_ID).setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载 " + progress + "%").setContentText(filename).setProgress(100, progress, false).build());
    }

    /**
     * 显示下载完成通知
     */
    private static void showDownloadCompleteNotification(NotificationManager nm, Context context,
                                                         int notifId, String filename, String path) {
        // Reuses notifId so the finished notice replaces the progress bar instead of adding a
        // second notification.
        nm.notify(notifId, new Notification.Builder(context, CHANNEL_ID).setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle("下载完成: " + filename).setContentText(path).build());
    }

    // 供下载任务调用私有方法的访问入口
    static void _$$Nest$smcreateNotificationChannel(Context context) {
        createNotificationChannel(context);
    }

    static File _$$Nest$smgetDownloadDir(Context context, String platform) {
        return getDownloadDir(context, platform);
    }

    static native String _$$Nest$smgetFileExtension(String url);

    static String _$$Nest$smgetReferer(String platform) {
        return getReferer(platform);
    }

    static void _$$Nest$smscanFile(Context context, File file) {
        scanFile(context, file);
    }

    static void _$$Nest$smshowDownloadCompleteNotification(NotificationManager nm, Context context,
                                                                  int notifId, String filename, String path) {
        showDownloadCompleteNotification(nm, context, notifId, filename, path);
    }

    static void _$$Nest$smupdateDownloadNotification(NotificationManager nm, Context context,
                                                            int notifId, String filename, int progress) {
        updateDownloadNotification(nm, context, notifId, filename, progress);
    }
}

package com.priritix.jiexi.app;

import android.app.NotificationManager;
import android.content.Context;

import java.io.File;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

/**
 * 下载管理器：从直链下载文件到本地存储，
 * 请求时附带平台专属 Referer 与 Origin
 */
public class PririTixDownload {

    private static final String DOWNLOAD_DIR = "PririTixDownloader";
    private static final String CHANNEL_ID = "priritix_download";

    static {
        // Runs once at class initialization, before any native method of this class is called.
        Loader.registerNativesForClass(6, PririTixDownload.class);
        Hidden0.special_clinit_6_180(PririTixDownload.class);
    }

    /**
     * The download job posts every call here through a main-looper handler, so all three methods
     * run on the main thread. A job ends with either onSuccess or onError.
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
    public static native void download(Context context, String downloadUrl, String platform,
                                         String title, DownloadCallback callback);

    /**
     * 生成下载文件名
     */
    public static native String generateFilename(String title, String url);

    /**
     * 获取文件扩展名
     */
    private static native String getFileExtension(String url);

    /**
     * 获取平台专属 Referer
     */
    private static native String getReferer(String platform);

    /**
     * 构建最终文件名
     */
    public static native String constructFilename(String safeTitle, String url);

    /**
     * 获取下载目录
     */
    private static native File getDownloadDir(Context context, String platform);

    /**
     * 扫描文件使其在相册可见
     */
    private static native void scanFile(Context context, File file);

    /**
     * 创建通知渠道
     */
    private static native void createNotificationChannel(Context context);

    /**
     * 显示下载进度通知
     */
    private static native void updateDownloadNotification(NotificationManager nm, Context context,
                                                   int notifId, String filename, int progress);

    /**
     * 显示下载完成通知
     */
    private static native void showDownloadCompleteNotification(NotificationManager nm, Context context,
                                                         int notifId, String filename, String path);

    // 供下载任务调用私有方法的访问入口
    static native void _$$Nest$smcreateNotificationChannel(Context context);

    /**
     * The download job stops with an onError call when this returns null, before any file or
     * notification is created.
     */
    static native File _$$Nest$smgetDownloadDir(Context context, String platform);

    static native String _$$Nest$smgetFileExtension(String url);

    /**
     * The job calls isEmpty on the returned value, so it must not be null. An empty string means a
     * request is sent with an empty Referer and no Origin.
     */
    static native String _$$Nest$smgetReferer(String platform);

    static native void _$$Nest$smscanFile(Context context, File file);

    static native void _$$Nest$smshowDownloadCompleteNotification(NotificationManager nm, Context context,
                                                                  int notifId, String filename, String path);

    /**
     * Called on the main thread once per progress report. It gets the same notifId as the
     * completion notice.
     */
    static native void _$$Nest$smupdateDownloadNotification(NotificationManager nm, Context context,
                                                            int notifId, String filename, int progress);
}

package com.priritix.jiexi.app;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

/**
 * Handles the inputs that detectPlatform labels 网盘. When parse throws, the manager job passes the
 * exception message to onError.
 */
public class PririTixCloudDisk {
    static {
        // Runs once at class initialization, before any native method of this class is called.
        Loader.registerNativesForClass(3, PririTixCloudDisk.class);
        Hidden0.special_clinit_3_160(PririTixCloudDisk.class);
    }

    private static native PririTixResult createResult(String url, String title, String platform, int type);
    private static native String extractRegex(String content, String pattern);

    // 网盘分享链接解析
    public static native PririTixResult parse(String input) throws Exception;
    private static native PririTixResult parseSharePage(String url, String platform) throws Exception;
    private static native PririTixResult parseAli(String url) throws Exception;
    private static native PririTixResult parseQuark(String url) throws Exception;
    private static native PririTixResult parseUC(String url) throws Exception;
    private static native PririTixResult parseBaidu(String url) throws Exception;
    private static native PririTixResult parseXunlei(String url) throws Exception;
    private static native PririTixResult parseTianyi(String url) throws Exception;
    private static native PririTixResult parse123(String url) throws Exception;
    private static native PririTixResult parseWeiyun(String url) throws Exception;
    private static native PririTixResult parseYidong(String url) throws Exception;
    private static native PririTixResult parseXiaofeiji(String url) throws Exception;
    private static native PririTixResult parseGuangya(String url) throws Exception;
}

/*
 * Chooses a per-platform parser from the label returned by PririTixManager.detectPlatform and
 * returns its result. Any exception, and any input whose label matches none of the six platforms,
 * yields null.
 */
package com.priritix.jiexi.app;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

/**
 * 多平台统一解析器
 */
public class PririTixJxPan {

    static {
        Loader.registerNativesForClass(9, PririTixJxPan.class);
        Hidden0.special_clinit_9_40(PririTixJxPan.class);
    }

    /**
     * 解析单个链接
     */
    public static PririTixResult parse(String url) {
        try {
            // String.valueOf turns a null label into "null", which matches no constant and so
            // gives a null result instead of a NullPointerException.
            String platform = String.valueOf(PririTixManager.detectPlatform(url));
            // The labels are distinct, so the order of checks does not change which parser runs.
            return platform.equals(PririTixManager.PLATFORM_DOUYIN) ? PririTixDouyin.parse(url)
                    : platform.equals(PririTixManager.PLATFORM_KUAISHOU) ? PririTixKuaishou.parse(url)
                    : platform.equals(PririTixManager.PLATFORM_XIAOHONGSHU) ? PririTixXHS.parse(url)
                    : platform.equals(PririTixManager.PLATFORM_BILIBILI) ? PririTixBilibili.parse(url)
                    : platform.equals(PririTixManager.PLATFORM_DOUBAO) ? PririTixDoubao.parse(url)
                    : platform.equals(PririTixManager.PLATFORM_CLOUDDISK) ? PririTixCloudDisk.parse(url) : null;
        } catch (Exception e) {
            // The exception's message is discarded here, so callers see only null and cannot tell
            // the failure reasons apart.
            return null;
        }
    }

    /**
     * 识别平台类型
     */
    private static native String detectPlatform(String url);

    /**
     * 正则提取工具
     */
    private static native String extractRegex(String content, String pattern);
}

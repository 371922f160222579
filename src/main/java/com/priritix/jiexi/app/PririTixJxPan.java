package com.priritix.jiexi.app;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

/**
 * 多平台统一解析器
 */
public class PririTixJxPan {

    static {
        // Runs once at class initialization. Unlike the other parsers, parse here declares no
        // checked exception.
        Loader.registerNativesForClass(9, PririTixJxPan.class);
        Hidden0.special_clinit_9_40(PririTixJxPan.class);
    }

    /**
     * 解析单个链接
     */
    public static native PririTixResult parse(String url);

    /**
     * 识别平台类型
     */
    private static native String detectPlatform(String url);

    /**
     * 正则提取工具
     */
    private static native String extractRegex(String content, String pattern);
}

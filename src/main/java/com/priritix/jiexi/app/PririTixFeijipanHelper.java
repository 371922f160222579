package com.priritix.jiexi.app;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

/**
 * 飞机盘分享链接解析器
 */
public class PririTixFeijipanHelper {

    private static final String AES_KEY = "YOUR_AES_KEY_16B";

    static {
        // Runs once at class initialization, before any native method of this class is called.
        Loader.registerNativesForClass(7, PririTixFeijipanHelper.class);
        Hidden0.special_clinit_7_50(PririTixFeijipanHelper.class);
    }

    /**
     * Declares Exception, so every caller must catch it or pass it on.
     */
    public static native PririTixResult parse(String input) throws Exception;
    private static native String generateUuid();
    public static native String aesEncryptHex(String plainText);
    private static native String extractRegex(String content, String pattern);
}

package com.priritix.jiexi.app;

import java.util.List;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

/**
 * Receives every input that the parse job in PririTixManager$1 does not label as 网盘, including
 * inputs whose platform is unrecognised or null.
 */
public class PririTixApiParser {
    static {
        // Runs once at class initialization, before the first call to any method here; every
        // method of this class is native.
        Loader.registerNativesForClass(1, PririTixApiParser.class);
        Hidden0.special_clinit_1_90(PririTixApiParser.class);
    }

    private static native String val(String json, String key);
    private static native List<String> arr(String json, String key);
    private static native String extractData(String json);
    private static native PririTixResult parseVideoCrack(String content, String platform);
    private static native PririTixResult parseTangdouz(String content, String platform);
    private static native PririTixResult parseGuiguiya(String content, String platform);
    private static native PririTixResult parseTikTok(String content, String platform);

    // 第三方接口解析
    public static native PririTixResult parse(String input) throws Exception;
}

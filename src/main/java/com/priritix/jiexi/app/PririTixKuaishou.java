package com.priritix.jiexi.app;

import java.util.Map;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

public class PririTixKuaishou {

    static {
        // Runs once at class initialization, before any native method of this class is called.
        Loader.registerNativesForClass(10, PririTixKuaishou.class);
        Hidden0.special_clinit_10_80(PririTixKuaishou.class);
    }

    private static native String extractUrl(String input);
    private static native String extractVideoId(String url);
    private static native String extractVideoIdFromPage(String html);
    /**
     * Declares Exception, while the tryParse helpers return a result without any checked
     * exception.
     */
    private static native String postJson(String urlStr, String body, Map<String, String> headers) throws Exception;
    private static native PririTixResult tryParseWithGraphQL(String videoId, Map<String, String> headers);
    private static native PririTixResult tryParseWithPage(String videoId, Map<String, String> headers);

    public static native PririTixResult parse(String input) throws Exception;
}

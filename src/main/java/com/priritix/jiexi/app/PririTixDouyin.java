package com.priritix.jiexi.app;

import java.util.Map;

import org.json.JSONObject;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

public class PririTixDouyin {
    static {
        // Runs once at class initialization, before any native method of this class is called.
        Loader.registerNativesForClass(5, PririTixDouyin.class);
        Hidden0.special_clinit_5_80(PririTixDouyin.class);
    }

    private static native String extractUrl(String input);
    private static native String extractVideoId(String url);
    private static native String extractVideoIdFromPage(String html);
    /**
     * Returns nothing. It writes what it finds into the result passed in, so the caller must
     * create that result first.
     */
    private static native void extractFromDouyinItem(JSONObject item, PririTixResult result, Map<String, String> headers);
    private static native PririTixResult tryParseWithWebDetail(String videoId, Map<String, String> headers, String referer);
    private static native PririTixResult tryParseWithSharePage(String videoId, Map<String, String> headers);

    public static native PririTixResult parse(String input) throws Exception;
}

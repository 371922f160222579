package com.priritix.jiexi.app;

import java.util.Map;

import org.json.JSONObject;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

public class PririTixXHS {

    static {
        // Runs once at class initialization, before any native method of this class is called.
        Loader.registerNativesForClass(13, PririTixXHS.class);
        Hidden0.special_clinit_13_90(PririTixXHS.class);
    }

    private static native String extractUrl(String input);
    private static native String extractNoteId(String url);
    private static native String extractNoteIdFromPage(String html);
    /**
     * Both extractors return nothing and write into the result passed in, so that result must
     * already exist.
     */
    private static native void extractMediaFromHtml(String html, PririTixResult result);
    private static native void extractFromNoteDetail(JSONObject data, PririTixResult result);
    private static native PririTixResult tryParseWithPage(String noteId, Map<String, String> headers);
    private static native PririTixResult tryParseWithApi(String noteId, Map<String, String> headers);

    public static native PririTixResult parse(String input) throws Exception;
}

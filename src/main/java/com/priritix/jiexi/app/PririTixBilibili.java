package com.priritix.jiexi.app;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

public class PririTixBilibili {
    static {
        // Runs once at class initialization, before any native method of this class is called.
        Loader.registerNativesForClass(2, PririTixBilibili.class);
        Hidden0.special_clinit_2_50(PririTixBilibili.class);
    }

    private static native String extractUrl(String input);
    private static native String extractAvId(String url);
    private static native String extractBvId(String url);
    public static native PririTixResult parse(String input) throws Exception;
}

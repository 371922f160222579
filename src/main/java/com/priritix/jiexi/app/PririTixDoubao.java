package com.priritix.jiexi.app;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

public class PririTixDoubao {
    static {
        // Runs once at class initialization, before any native method of this class is called.
        Loader.registerNativesForClass(4, PririTixDoubao.class);
        Hidden0.special_clinit_4_30(PririTixDoubao.class);
    }

    private static native String extractUrl(String input);
    public static native PririTixResult parse(String input) throws Exception;
}

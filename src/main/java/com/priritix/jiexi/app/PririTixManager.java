package com.priritix.jiexi.app;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

/**
 * 解析管理器：识别输入所属平台并调度对应解析器
 */
public class PririTixManager {

    /**
     * The parse job compares labels with equals, so a label that detectPlatform returns must match
     * these strings exactly.
     */
    public static final String PLATFORM_DOUYIN = "抖音";
    public static final String PLATFORM_KUAISHOU = "快手";
    public static final String PLATFORM_XIAOHONGSHU = "小红书";
    public static final String PLATFORM_BILIBILI = "哔哩哔哩";
    public static final String PLATFORM_DOUBAO = "豆包";
    public static final String PLATFORM_CLOUDDISK = "网盘";

    static {
        Loader.registerNativesForClass(11, PririTixManager.class);
        Hidden0.special_clinit_11_30(PririTixManager.class);
    }

    /**
     * 解析回调接口
     */
    public interface ParseCallback {
        /**
         * Called on the thread running the parse job, not posted to the main thread.
         */
        void onSuccess(PririTixResult result);
        void onError(String err);
    }

    /**
     * 异步解析 - 统一入口
     */
    public static native void parseAsync(String input, ParseCallback callback);

    /**
     * 从输入文本中识别平台
     */
    public static native String detectPlatform(String input);
}

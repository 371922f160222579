/*
 * Holds the platform labels, the URL pattern and the host table that all parsers share, and maps
 * input text to a platform label. parseAsync runs PririTixManager$1 on a new thread; that worker
 * sends cloud-disk links to PririTixCloudDisk and everything else to PririTixApiParser.
 * detectPlatform looks only at the first URL in the text. It checks HOSTS keywords first and
 * cloud-disk suffixes second.
 */
package com.priritix.jiexi.app;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

/**
 * 解析管理器：识别输入所属平台并调度对应解析器
 */
public class PririTixManager {

    /**
     * These labels are compared with equals across the parsers and are also used as download
     * subfolder names, so changing one changes both.
     */
    public static final String PLATFORM_DOUYIN = "抖音";
    public static final String PLATFORM_KUAISHOU = "快手";
    public static final String PLATFORM_XIAOHONGSHU = "小红书";
    public static final String PLATFORM_BILIBILI = "哔哩哔哩";
    public static final String PLATFORM_DOUBAO = "豆包";
    public static final String PLATFORM_CLOUDDISK = "网盘";

    // 分享文本中的链接，group(1) 为主机名
    static final Pattern URL_PATTERN = Pattern.compile("https?://([\\w.-]+)[\\w\\-.~:/?#@!$&'*+,;=%]*");
    // 主机名关键字与平台；各平台首项即站点 www.关键字.com
    static final String[][] HOSTS = {{"douyin", PLATFORM_DOUYIN}, {"kuaishou", PLATFORM_KUAISHOU}, {"xiaohongshu", PLATFORM_XIAOHONGSHU},
            {"xhslink", PLATFORM_XIAOHONGSHU}, {"bilibili", PLATFORM_BILIBILI}, {"b23.tv", PLATFORM_BILIBILI}, {"doubao", PLATFORM_DOUBAO}};

    static {
        Loader.registerNativesForClass(11, PririTixManager.class);
        Hidden0.special_clinit_11_30(PririTixManager.class);
    }

    /**
     * 解析回调接口
     */
    public interface ParseCallback {
        /**
         * Both methods are called on the worker thread started by parseAsync, not on the main
         * thread.
         */
        void onSuccess(PririTixResult result);
        void onError(String err);
    }

    /**
     * 异步解析 - 统一入口
     */
    public static void parseAsync(String input, ParseCallback callback) {
        // Each call starts its own thread, and nothing cancels or limits these threads.
        new Thread(new PririTixManager$1(input, callback)).start();
    }

    /**
     * 从输入文本中识别平台
     */
    public static String detectPlatform(String input) {
        // A null input throws here, because matcher does not accept null.
        Matcher m = URL_PATTERN.matcher(input);
        if (!m.find()) {
            return null;
        }
        // Lower-cased so the keyword and suffix checks ignore case.
        String host = m.group(1).toLowerCase();
        for (String[] known : HOSTS) {
            if (host.contains(known[0])) {
                return known[1];
            }
        }
        // Only hosts that match no keyword are tested against the cloud-disk suffixes. Anything
        // else gives null.
        return PririTixCloudDisk.diskName(host) != null ? PLATFORM_CLOUDDISK : null;
    }
}

/*
 * Recognises cloud-disk share links by host suffix. For every disk except one, it reads the share
 * page's HTML title as proof that the share exists. diskName is also used by
 * PririTixManager.detectPlatform to decide whether a host belongs to a cloud disk at all. parse
 * picks the disk from the first URL in the text. It sends the small-airplane disk to
 * PririTixFeijipanHelper and all other disks to parseSharePage, which returns only title, platform
 * and the link, with no media URL.
 */
package com.priritix.jiexi.app;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

public class PririTixCloudDisk {

    private static final String[][] DISKS = {{"alipan.com", "阿里云盘"}, {"quark.cn", "夸克网盘"},
            {"drive.uc.cn", "UC网盘"}, {"pan.baidu.com", "百度网盘"}, {"pan.xunlei.com", "迅雷云盘"},
            {"cloud.189.cn", "天翼云盘"}, {"123pan.com", "123云盘"}, {"weiyun.com", "微云"},
            {"139.com", "移动云盘"}, {"feijipan.com", "小飞机网盘"}, {"guangyapan.com", "光鸭云盘"}};
    static {
        Loader.registerNativesForClass(3, PririTixCloudDisk.class);
        Hidden0.special_clinit_3_160(PririTixCloudDisk.class);
    }

    /**
     * Expects a non-null, already lower-cased host. Returns null when no suffix matches, and
     * callers treat that null as "not a cloud disk".
     */
    static String diskName(String host) {
        for (String[] disk : DISKS) {
            if (host.endsWith(disk[0])) {
                return disk[1];
            }
        }
        return null;
    }

    private static native PririTixResult createResult(String url, String title, String platform, int type);
    private static native String extractRegex(String content, String pattern);

    // 网盘分享链接解析
    public static PririTixResult parse(String input) throws Exception {
        Matcher m = PririTixManager.URL_PATTERN.matcher(input);
        // Group 1 of URL_PATTERN is the host. It is lower-cased so that suffixes match whatever
        // case the link used.
        String disk = m.find() ? diskName(m.group(1).toLowerCase()) : null;
        if (disk == null) {
            throw new Exception("暂不支持该网盘链接");
        }
        // The full matched URL is passed on in both branches, not just the host.
        return "小飞机网盘".equals(disk) ? PririTixFeijipanHelper.parse(m.group()) : parseSharePage(m.group(), disk);
    }
    /**
     * The status list gets exactly one entry from PririTixHttp.get, so status.get(0) is the
     * response code as text. A 4xx page is still read, but only a 200 page with a <title> counts
     * as a live share.
     */
    private static PririTixResult parseSharePage(String url, String platform) throws Exception {
        List<String> status = new ArrayList<>();
        Matcher title = Pattern.compile("<title>([^<]+)</title>").matcher(PririTixHttp.get(url, PririTixHttp.getDefaultHeaders(), status));
        if (!"200".equals(status.get(0)) || !title.find()) {
            throw new Exception(platform + "分享不存在或已失效");
        }
        PririTixResult result = new PririTixResult();
        result.setPlatform(platform);
        result.setTitle(title.group(1).trim());
        // The share link itself is kept as raw text, because no media URL is produced for disks.
        result.setRawText(url);
        return result;
    }
    private static native PririTixResult parseAli(String url) throws Exception;
    private static native PririTixResult parseQuark(String url) throws Exception;
    private static native PririTixResult parseUC(String url) throws Exception;
    private static native PririTixResult parseBaidu(String url) throws Exception;
    private static native PririTixResult parseXunlei(String url) throws Exception;
    private static native PririTixResult parseTianyi(String url) throws Exception;
    private static native PririTixResult parse123(String url) throws Exception;
    private static native PririTixResult parseWeiyun(String url) throws Exception;
    private static native PririTixResult parseYidong(String url) throws Exception;
    private static native PririTixResult parseXiaofeiji(String url) throws Exception;
    private static native PririTixResult parseGuangya(String url) throws Exception;
}

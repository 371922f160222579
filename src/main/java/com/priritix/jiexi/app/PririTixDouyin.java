/*
 * Parses a Douyin share link. It resolves redirects to find the numeric item id, then fetches that
 * item from the iteminfo endpoint. It builds a result from the first item, as a video when the
 * item has no images array and as an image set when it has one.
 */
package com.priritix.jiexi.app;

import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONObject;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

public class PririTixDouyin {
    static {
        Loader.registerNativesForClass(5, PririTixDouyin.class);
        Hidden0.special_clinit_5_80(PririTixDouyin.class);
    }

    private static String extractUrl(String input) {
        Matcher m = PririTixManager.URL_PATTERN.matcher(input);
        return m.find() ? m.group() : null;
    }
    private static native String extractVideoId(String url);
    private static native String extractVideoIdFromPage(String html);
    private static native void extractFromDouyinItem(JSONObject item, PririTixResult result, Map<String, String> headers);
    private static native PririTixResult tryParseWithWebDetail(String videoId, Map<String, String> headers, String referer);
    private static native PririTixResult tryParseWithSharePage(String videoId, Map<String, String> headers);

    public static PririTixResult parse(String input) throws Exception {
        String url = extractUrl(input);
        if (url == null) {
            throw new Exception("未找到抖音链接");
        }
        Map<String, String> headers = PririTixHttp.getDefaultHeaders();
        // Example: a final URL ".../video/7123/?x=1" yields "7123"; paths under /note/ are handled
        // the same way. Without either segment the whole URL is sent as the id.
        String id = PririTixHttp.getFinalUrl(url, headers).replaceAll(".*/(?:video|note)/(\\d+).*", "$1");
        // getJSONArray throws if item_list is absent, which is a different failure from the
        // empty-list case checked next.
        JSONArray items = new JSONObject(PririTixHttp.get("https://www.iesdouyin.com/web/api/v2/aweme/iteminfo/?item_ids=" + id, headers)).getJSONArray("item_list");
        if (items.length() == 0) {
            throw new Exception("抖音作品不存在或已删除");
        }
        JSONObject item = items.getJSONObject(0), author = item.getJSONObject("author"), video = item.getJSONObject("video");
        PririTixResult result = new PririTixResult();
        result.setPlatform(PririTixManager.PLATFORM_DOUYIN);
        result.setTitle(item.optString("desc"));
        result.setAuthor(author.optString("nickname"));
        result.setAvatar(author.optString("avatar"));
        result.setCoverUrl(video.optString("cover"));
        // The images array decides the media type: absent means video, present means image set.
        JSONArray images = item.optJSONArray("images");
        if (images == null) {
            // playwm 为带水印地址
            result.setVideoUrl(video.optString("play_addr").replace("/playwm/", "/play/"));
        }
        // The null check in the condition skips the loop for videos. An images array that is
        // present but empty leaves the result with neither a video URL nor images.
        for (int i = 0; images != null && i < images.length(); i++) {
            result.addImageUrl(images.getString(i));
            result.setMediaType(PririTixResult.TYPE_IMAGE_SET);
        }
        return result;
    }
}

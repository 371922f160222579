/*
 * Parses a Kuaishou share link. It follows redirects to get the work ID from the final URL, then
 * POSTs a GraphQL request carrying that ID as photoId. It builds the result from the
 * visionVideoDetail photo and author objects, always as a video.
 */
package com.priritix.jiexi.app;

import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONObject;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

public class PririTixKuaishou {

    static {
        Loader.registerNativesForClass(10, PririTixKuaishou.class);
        Hidden0.special_clinit_10_80(PririTixKuaishou.class);
    }

    private static String extractUrl(String input) {
        Matcher m = PririTixManager.URL_PATTERN.matcher(input);
        return m.find() ? m.group() : null;
    }
    private static native String extractVideoId(String url);
    private static native String extractVideoIdFromPage(String html);
    private static native String postJson(String urlStr, String body, Map<String, String> headers) throws Exception;
    private static native PririTixResult tryParseWithGraphQL(String videoId, Map<String, String> headers);
    private static native PririTixResult tryParseWithPage(String videoId, Map<String, String> headers);

    public static PririTixResult parse(String input) throws Exception {
        String url = extractUrl(input);
        if (url == null) {
            throw new Exception("未找到快手链接");
        }
        Map<String, String> headers = PririTixHttp.getDefaultHeaders();
        // Example: ".../short-video/3xabc?x=1" gives "3xabc". Without a /short-video/ or /photo/
        // segment, the whole final URL is sent as the ID.
        String id = PririTixHttp.getFinalUrl(url, headers).replaceAll(".*/(?:short-video|photo)/(\\w+).*", "$1");
        // Added to the shared map after redirect resolution, so only the POST carries this header.
        headers.put("Content-Type", "application/json");
        // JSONObject.quote escapes the ID into a JSON string literal. getJSONObject throws if data
        // or visionVideoDetail is missing.
        JSONObject detail = new JSONObject(PririTixHttp.post("https://www.kuaishou.com/graphql", headers,
                "{\"variables\":{\"photoId\":" + JSONObject.quote(id) + "}}"))
                .getJSONObject("data").getJSONObject("visionVideoDetail");
        // A missing photo is reported as a deleted or missing work; author is read from the same
        // detail object.
        JSONObject photo = detail.optJSONObject("photo"), author = detail.optJSONObject("author");
        if (photo == null) {
            throw new Exception("快手作品不存在或已删除");
        }
        PririTixResult result = new PririTixResult();
        result.setPlatform(PririTixManager.PLATFORM_KUAISHOU);
        result.setTitle(photo.optString("caption"));
        result.setAuthor(author.optString("name"));
        result.setAvatar(author.optString("headerUrl"));
        result.setCoverUrl(photo.optString("coverUrl"));
        // The result is always a video, and mediaType keeps its default.
        result.setVideoUrl(photo.optString("photoUrl"));
        return result;
    }
}

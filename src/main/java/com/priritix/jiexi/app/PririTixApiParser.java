/*
 * Resolves a share link through third-party parse services, trying four endpoints in a fixed order
 * and keeping the first reply that result() accepts. parse() detects the platform label and
 * URL-encodes the first link in the text, or the trimmed whole text if there is none. Each parseX
 * wrapper passes result() that service's success code and its six field names. An IOException in
 * ask() becomes a null body, and result() turns a null, unparseable or unsuccessful body into
 * null, which moves parse() on to the next service; it throws only when all four give null.
 */
package com.priritix.jiexi.app;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONObject;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

/**
 * Receives every input that the parse job in PririTixManager$1 does not label as 网盘, including
 * inputs whose platform is unrecognised or null.
 */
public class PririTixApiParser {
    static {
        // Runs once at class initialization, before the first call to any method here; every
        // method of this class has a Java body.
        Loader.registerNativesForClass(1, PririTixApiParser.class);
        Hidden0.special_clinit_1_90(PririTixApiParser.class);
    }

    /**
     * Returns the key's value as text, or null when the key is missing, holds JSON null, or the
     * text is not a JSON object (a null json is caught the same way). Nested objects come back as
     * their JSON text, which is how extractData hands the "data" object on to later lookups.
     */
    private static String val(String json, String key) {
        try {
            Object value = new JSONObject(json).opt(key);
            return value == null || value == JSONObject.NULL ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Collects the string elements of an array field. A missing key, a non-array value or bad JSON
     * all give an empty list rather than null. If a later element is not a string, the elements
     * read before it are kept.
     */
    private static List<String> arr(String json, String key) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(json).getJSONArray(key);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (Exception e) {
            // 无此数组
        }
        return list;
    }
    /**
     * Falls back to the whole body when there is no "data" field, so services that reply with a
     * flat object are read the same way.
     */
    private static String extractData(String json) {
        String data = val(json, "data");
        return data != null ? data : json;
    }
    /**
     * Each wrapper differs only in the success code it expects and in the field names for title,
     * author, avatar, cover, video and images, given in that order.
     */
    private static PririTixResult parseVideoCrack(String content, String platform) {
        return result(content, platform, "200", "title", "author", "avatar", "cover", "url", "images");
    }
    private static PririTixResult parseTangdouz(String content, String platform) {
        return result(content, platform, "1", "title", "name", "head", "cover", "video", "pics");
    }
    private static PririTixResult parseGuiguiya(String content, String platform) {
        return result(content, platform, "200", "title", "nickname", "avatar", "cover", "video_url", "image_list");
    }
    private static PririTixResult parseTikTok(String content, String platform) {
        return result(content, platform, "0", "title", "author", "avatar", "cover", "play", "images");
    }

    // 第三方接口解析
    public static PririTixResult parse(String input) throws Exception {
        // The platform label may be null here; it is only copied into the result.
        String platform = PririTixManager.detectPlatform(input);
        Matcher m = PririTixManager.URL_PATTERN.matcher(input);
        // Encoded so that the link's own query characters stay inside the url parameter of each
        // service request.
        String link = URLEncoder.encode(m.find() ? m.group() : input.trim(), "UTF-8");
        // Every later service is asked only when the one before it gave null, so a service that
        // answers with a valid result hides the others.
        PririTixResult result = parseVideoCrack(ask("https://api.videocrack.cn/api/parse?url=" + link), platform);
        if (result == null) {
            result = parseTangdouz(ask("https://api.tangdouz.com/api/jx?url=" + link), platform);
        }
        if (result == null) {
            result = parseGuiguiya(ask("https://api.guiguiya.com/api/video/jx?url=" + link), platform);
        }
        if (result == null) {
            result = parseTikTok(ask("https://www.tikwm.com/api/?url=" + link), platform);
        }
        if (result == null) {
            throw new Exception("解析失败，各接口均未返回有效结果");
        }
        return result;
    }

    /**
     * Only IOException is absorbed here; a null return is handled by result() like any other
     * rejected body.
     */
    private static String ask(String url) {
        try {
            return PririTixHttp.get(url, PririTixHttp.getDefaultHeaders());
        } catch (IOException e) {
            return null;
        }
    }

    // keys：标题、作者、头像、封面、视频、图片
    private static PririTixResult result(String content, String platform, String okCode, String... keys) {
        // The success code is read from the top-level body, but media fields are read from data.
        // Example: {"code":200,"data":{"url":"v.mp4"}} with okCode "200" gives code "200" (numbers
        // are compared as text) and video "v.mp4".
        String data = extractData(content), video = val(data, keys[4]);
        List<String> images = arr(data, keys[5]);
        // Rejects a wrong or missing code, and also a reply that has neither a non-empty video
        // link nor any image.
        if (!okCode.equals(val(content, "code")) || (video == null || video.isEmpty()) && images.isEmpty()) {
            return null;
        }
        PririTixResult result = new PririTixResult();
        result.setPlatform(platform);
        result.setTitle(val(data, keys[0]));
        result.setAuthor(val(data, keys[1]));
        result.setAvatar(val(data, keys[2]));
        result.setCoverUrl(val(data, keys[3]));
        // When images are present the video link is ignored and the result becomes an image set;
        // otherwise mediaType keeps its default TYPE_VIDEO.
        if (images.isEmpty()) {
            result.setVideoUrl(video);
        } else {
            for (String url : images) {
                result.addImageUrl(url);
            }
            result.setMediaType(PririTixResult.TYPE_IMAGE_SET);
        }
        return result;
    }
}

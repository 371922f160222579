/*
 * Reads a Doubao share page and builds a result from the JSON embedded in its __NEXT_DATA__ script
 * tag. It takes the first URL in the input and fetches it directly, without resolving redirects
 * first. It then reads title, cover and play_url from the "video" object and nickname and avatar
 * from the "user" object.
 */
package com.priritix.jiexi.app;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

public class PririTixDoubao {
    static {
        Loader.registerNativesForClass(4, PririTixDoubao.class);
        Hidden0.special_clinit_4_30(PririTixDoubao.class);
    }

    private static String extractUrl(String input) {
        Matcher m = PririTixManager.URL_PATTERN.matcher(input);
        return m.find() ? m.group() : null;
    }
    public static PririTixResult parse(String input) throws Exception {
        String url = extractUrl(input);
        if (url == null) {
            throw new Exception("未找到豆包链接");
        }
        // The pattern is compiled without DOTALL, so "." does not cross line breaks and the
        // embedded JSON must sit on one line for the match to succeed.
        Matcher data = Pattern.compile("<script id=\"__NEXT_DATA__\">(.*?)</script>")
                .matcher(PririTixHttp.get(url, PririTixHttp.getDefaultHeaders()));
        if (!data.find()) {
            throw new Exception("豆包内容不存在或已删除");
        }
        // Both objects are read straight off the top level. getJSONObject throws if either is
        // missing, while the optString calls below give "" for absent fields.
        JSONObject props = new JSONObject(data.group(1)), video = props.getJSONObject("video"), user = props.getJSONObject("user");
        PririTixResult result = new PririTixResult();
        result.setPlatform(PririTixManager.PLATFORM_DOUBAO);
        result.setTitle(video.optString("title"));
        result.setAuthor(user.optString("nickname"));
        result.setAvatar(user.optString("avatar"));
        result.setCoverUrl(video.optString("cover"));
        result.setVideoUrl(video.optString("play_url"));
        return result;
    }
}

/*
 * Turns a Bilibili share link into a result in three network steps. It follows redirects to reach
 * the full video page URL and takes the bvid from it. It then reads title, owner and cid from the
 * view API. Finally it asks the playurl API for a stream address. The two API calls have to run in
 * this order, because the second needs the cid returned by the first.
 */
package com.priritix.jiexi.app;

import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONObject;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

public class PririTixBilibili {
    static {
        Loader.registerNativesForClass(2, PririTixBilibili.class);
        Hidden0.special_clinit_2_50(PririTixBilibili.class);
    }

    private static String extractUrl(String input) {
        Matcher m = PririTixManager.URL_PATTERN.matcher(input);
        return m.find() ? m.group() : null;
    }
    private static native String extractAvId(String url);
    private static native String extractBvId(String url);
    public static PririTixResult parse(String input) throws Exception {
        String url = extractUrl(input);
        if (url == null) {
            throw new Exception("未找到哔哩哔哩链接");
        }
        Map<String, String> headers = PririTixHttp.getDefaultHeaders();
        // Short links are resolved first. Example: a final URL ".../video/BV1ab/?p=1" gives
        // "BV1ab". If the path has no /video/ segment, replaceAll leaves the whole URL unchanged
        // and that is sent as the bvid.
        String bvid = PririTixHttp.getFinalUrl(url, headers).replaceAll(".*/video/(\\w+).*", "$1");
        JSONObject view = new JSONObject(PririTixHttp.get("https://api.bilibili.com/x/web-interface/view?bvid=" + bvid, headers));
        // optInt gives 0 when code is missing, so only an explicit non-zero code is reported with
        // the API's message.
        if (view.optInt("code") != 0) {
            throw new Exception("哔哩哔哩视频不存在: " + view.optString("message"));
        }
        JSONObject data = view.getJSONObject("data"), owner = data.getJSONObject("owner");
        // platform=html5 is sent along with the cid from the view reply.
        JSONObject play = new JSONObject(PririTixHttp.get("https://api.bilibili.com/x/player/playurl?bvid=" + bvid
                + "&cid=" + data.optLong("cid") + "&platform=html5", headers));
        PririTixResult result = new PririTixResult();
        result.setPlatform(PririTixManager.PLATFORM_BILIBILI);
        result.setTitle(data.optString("title"));
        result.setAuthor(owner.optString("name"));
        result.setAvatar(owner.optString("face"));
        result.setCoverUrl(data.optString("pic"));
        // Takes the first durl entry; getJSONObject and getJSONArray throw if data or durl is
        // missing, which ends the parse with that exception.
        result.setVideoUrl(play.getJSONObject("data").getJSONArray("durl").getJSONObject(0).optString("url"));
        return result;
    }
}

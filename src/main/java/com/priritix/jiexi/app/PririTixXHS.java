/*
 * Parses a Xiaohongshu note. It resolves redirects to the note's final page URL and takes the JSON
 * assigned to __INITIAL_STATE__. It then looks the note up in noteDetailMap under the ID from the
 * /explore/ path. Title, user and the first image as cover are always set. The note becomes a
 * video when it has a video object and an image set otherwise.
 */
package com.priritix.jiexi.app;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

public class PririTixXHS {

    static {
        Loader.registerNativesForClass(13, PririTixXHS.class);
        Hidden0.special_clinit_13_90(PririTixXHS.class);
    }

    private static String extractUrl(String input) {
        Matcher m = PririTixManager.URL_PATTERN.matcher(input);
        return m.find() ? m.group() : null;
    }
    private static native String extractNoteId(String url);
    private static native String extractNoteIdFromPage(String html);
    private static native void extractMediaFromHtml(String html, PririTixResult result);
    private static native void extractFromNoteDetail(JSONObject data, PririTixResult result);
    private static native PririTixResult tryParseWithPage(String noteId, Map<String, String> headers);
    private static native PririTixResult tryParseWithApi(String noteId, Map<String, String> headers);

    public static PririTixResult parse(String input) throws Exception {
        String url = extractUrl(input);
        if (url == null) {
            throw new Exception("未找到小红书链接");
        }
        Map<String, String> headers = PririTixHttp.getDefaultHeaders();
        // Short links are resolved first. The final URL is used both for the page request and to
        // get the note ID.
        String page = PririTixHttp.getFinalUrl(url, headers);
        // The non-greedy pattern ends at the first "}</script>". Without DOTALL the state JSON
        // must sit on one line to match.
        Matcher state = Pattern.compile("__INITIAL_STATE__=(\\{.*?\\})</script>").matcher(PririTixHttp.get(page, headers));
        // getJSONObject throws if noteDetailMap is absent. If the ID from the URL has no entry,
        // optJSONObject gives null and the note is reported missing.
        JSONObject note = state.find() ? new JSONObject(state.group(1)).getJSONObject("noteDetailMap")
                .optJSONObject(page.replaceAll(".*/explore/(\\w+).*", "$1")) : null;
        if (note == null) {
            throw new Exception("小红书笔记不存在或已删除");
        }
        JSONObject user = note.getJSONObject("user");
        // imageList is required for both videos and image sets, because the cover comes from it.
        JSONArray images = note.getJSONArray("imageList");
        PririTixResult result = new PririTixResult();
        result.setPlatform(PririTixManager.PLATFORM_XIAOHONGSHU);
        result.setTitle(note.optString("title"));
        result.setAuthor(user.optString("nickname"));
        result.setAvatar(user.optString("avatar"));
        // getString(0) throws for an empty list or a non-string first element, which fails the
        // whole parse.
        result.setCoverUrl(images.getString(0));
        // A video object takes priority. The images are then used only for the cover, and
        // mediaType stays TYPE_VIDEO.
        if (note.optJSONObject("video") != null) {
            result.setVideoUrl(note.getJSONObject("video").optString("masterUrl"));
        } else {
            for (int i = 0; i < images.length(); i++) {
                result.addImageUrl(images.getString(i));
            }
            result.setMediaType(PririTixResult.TYPE_IMAGE_SET);
        }
        return result;
    }
}

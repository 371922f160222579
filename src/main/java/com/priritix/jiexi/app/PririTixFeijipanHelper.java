/*
 * Resolves a small-airplane disk share link through that service's share-info API. The share ID is
 * taken from the link, and an auth value is built by AES-encrypting "shareId|timestamp" and
 * hex-encoding the ciphertext. The same timestamp goes into the query string, so both must come
 * from one clock reading. The reply must carry code 200, and its fileName and downloadUrl become
 * the result's title and video URL.
 */
package com.priritix.jiexi.app;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

/**
 * 飞机盘分享链接解析器
 */
public class PririTixFeijipanHelper {

    /**
     * Its UTF-8 bytes are used directly as the AES key. cipher.init accepts only 16, 24 or 32
     * bytes, and any other length surfaces as IllegalStateException from aesEncryptHex.
     */
    private static final String AES_KEY = "YOUR_AES_KEY_16B";

    static {
        Loader.registerNativesForClass(7, PririTixFeijipanHelper.class);
        Hidden0.special_clinit_7_50(PririTixFeijipanHelper.class);
    }

    public static PririTixResult parse(String input) throws Exception {
        // Only word characters after /s/ are taken as the share ID, so a trailing query or path is
        // dropped.
        Matcher m = Pattern.compile("feijipan\\.com/s/(\\w+)").matcher(input);
        if (!m.find()) {
            throw new Exception("无效的小飞机网盘链接");
        }
        // Captured once and used both in the query and inside the encrypted auth, so the two stay
        // identical.
        String timestamp = String.valueOf(System.currentTimeMillis());
        JSONObject json = new JSONObject(PririTixHttp.get("https://api.feijipan.com/ws/share/info?shareId=" + m.group(1)
                + "&timestamp=" + timestamp + "&auth=" + aesEncryptHex(m.group(1) + "|" + timestamp), PririTixHttp.getDefaultHeaders()));
        // optInt gives 0 for a missing code, so a reply without a code is also treated as an error
        // and its msg is reported.
        if (json.optInt("code") != 200) {
            throw new Exception("小飞机网盘: " + json.optString("msg"));
        }
        JSONObject data = json.getJSONObject("data");
        PririTixResult result = new PririTixResult();
        result.setPlatform("小飞机网盘");
        result.setTitle(data.optString("fileName"));
        result.setVideoUrl(data.optString("downloadUrl"));
        return result;
    }
    private static native String generateUuid();
    public static String aesEncryptHex(String plainText) {
        try {
            // ECB encrypts each 16-byte block on its own, and PKCS5 padding always adds 1 to 16
            // bytes. Example: a 20-byte input becomes 32 bytes of ciphertext.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // Zero-padding to twice the byte count keeps leading zero bytes that BigInteger would
            // drop. Example: 32 ciphertext bytes give "%064x", always 64 hex digits.
            return String.format("%0" + encrypted.length * 2 + "x", new BigInteger(1, encrypted));
        } catch (Exception e) {
            // Checked crypto exceptions are rethrown unchecked, so parse() fails with that
            // exception instead of sending an empty auth.
            throw new IllegalStateException(e);
        }
    }
    private static native String extractRegex(String content, String pattern);
}

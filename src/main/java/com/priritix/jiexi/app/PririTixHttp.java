/*
 * Shared HttpURLConnection helpers used by every parser and by the downloader. open() applies the
 * fixed timeouts and caller headers without connecting. The request helpers then read the body as
 * one UTF-8 string, report the status code, follow redirects by hand, or stream to an OutputStream
 * with percent callbacks. getDefaultHeaders returns a new mutable map on each call, which is why
 * callers can add headers without affecting other requests.
 */
package com.priritix.jiexi.app;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

/**
 * HTTP 工具类：统一封装各平台的 HTTP 请求
 */
public class PririTixHttp {

    /**
     * Milliseconds, applied to every connection made through open().
     */
    public static final int CONNECT_TIMEOUT = 15000;
    public static final int READ_TIMEOUT = 20000;

    static {
        Loader.registerNativesForClass(8, PririTixHttp.class);
        Hidden0.special_clinit_8_90(PririTixHttp.class);
    }

    /**
     * 下载进度回调接口
     */
    public interface ProgressCallback {
        void onProgress(int percent);
    }

    /**
     * 发送 GET 请求，返回响应文本
     */
    public static String get(String urlStr, Map<String, String> headers) throws IOException {
        // Uses getInputStream, which throws IOException for 4xx and 5xx replies; use the
        // three-argument get to read error bodies.
        return readStream(open(urlStr, headers).getInputStream());
    }

    /**
     * 发送 POST 请求
     */
    public static String post(String urlStr, Map<String, String> headers, String body) throws IOException {
        // The body is sent as UTF-8, but no Content-Type is set here, so callers must put one in
        // headers (the Kuaishou parser adds application/json).
        HttpURLConnection conn = open(urlStr, headers);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream os = conn.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return readStream(conn.getInputStream());
    }

    /**
     * 发送 GET 请求，并通过列表返回附加信息
     */
    public static String get(String urlStr, Map<String, String> headers, List<String> outStatusCode) throws IOException {
        // Appends exactly one entry to outStatusCode. Error replies (400 and up) are read from the
        // error stream, and if that stream is null the result is "".
        HttpURLConnection conn = open(urlStr, headers);
        int code = conn.getResponseCode();
        outStatusCode.add(String.valueOf(code));
        InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        return is == null ? "" : readStream(is);
    }

    /**
     * 获取响应头
     */
    public static Map<String, List<String>> getHeaders(String urlStr, Map<String, String> headers) throws IOException {
        // The status line's header fields are included as returned by getHeaderFields.
        return open(urlStr, headers).getHeaderFields();
    }

    /**
     * 获取最终下载地址
     */
    public static String getFinalUrl(String initialUrl, Map<String, String> headers) throws IOException {
        // Follows at most 10 redirects by hand, so each hop can be seen and relative Location
        // values can be resolved. Each hop is a separate GET with the same headers.
        String url = initialUrl;
        for (int i = 0; i < 10; i++) {
            HttpURLConnection conn = open(url, headers);
            conn.setInstanceFollowRedirects(false);
            int code = conn.getResponseCode();
            String location = conn.getHeaderField("Location");
            conn.disconnect();
            // Stops at any non-3xx code, or at a 3xx reply without a Location header. After 10
            // hops the last target is returned without being requested.
            if (code < 300 || code >= 400 || location == null) {
                break;
            }
            url = new URL(new URL(url), location).toString();
        }
        return url;
    }

    /**
     * 下载文件到输出流，带进度回调
     */
    public static void downloadFile(String downloadUrl, Map<String, String> headers,
                                             OutputStream os, ProgressCallback callback) throws IOException {
        HttpURLConnection conn = open(downloadUrl, headers);
        // The value is -1 when the server sends no length. In that case percent stays equal to
        // last (-1) and no progress callback ever fires.
        long total = conn.getContentLengthLong();
        try (InputStream is = conn.getInputStream()) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n, last = -1;
            while ((n = is.read(buffer)) != -1) {
                os.write(buffer, 0, n);
                done += n;
                // Multiplying in long keeps large files from overflowing. Example: for a total of
                // 20000 bytes read 8192 at a time, the callback gets 40, then 81, then 100.
                int percent = total > 0 ? (int) (done * 100 / total) : last;
                // Fires only when the whole-number percent changes. The output stream is left open
                // for the caller to close.
                if (percent != last) {
                    callback.onProgress(percent);
                    last = percent;
                }
            }
        }
    }

    /**
     * 读取 InputStream 为字符串
     */
    private static String readStream(InputStream is) throws IOException {
        // The \A delimiter makes the whole stream a single token. An empty stream gives "" because
        // hasNext is false.
        try (Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /**
     * Returns an unconnected connection, so callers can still change the method or redirect policy
     * before the first request.
     */
    private static HttpURLConnection open(String urlStr, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        return conn;
    }

    /**
     * 获取默认请求头
     */
    public static Map<String, String> getDefaultHeaders() {
        // A new map on every call, so one caller's added Content-Type, Referer or Origin never
        // leaks into another request.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 Chrome/120.0 Mobile Safari/537.36");
        return headers;
    }
}

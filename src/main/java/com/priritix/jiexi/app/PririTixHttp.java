package com.priritix.jiexi.app;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

/**
 * HTTP 工具类：统一封装各平台的 HTTP 请求
 */
public class PririTixHttp {

    /**
     * Connect is allowed 15000 and read 20000, so a read may wait longer than the connection
     * attempt.
     */
    public static final int CONNECT_TIMEOUT = 15000;
    public static final int READ_TIMEOUT = 20000;

    static {
        // Runs once at class initialization, before any native method of this class is called.
        Loader.registerNativesForClass(8, PririTixHttp.class);
        Hidden0.special_clinit_8_90(PririTixHttp.class);
    }

    /**
     * 下载进度回调接口
     */
    public interface ProgressCallback {
        /**
         * The download job forwards percent unchanged to its callback and to the notification,
         * posting each call to the main thread.
         */
        void onProgress(int percent);
    }

    /**
     * 发送 GET 请求，返回响应文本
     */
    public static native String get(String urlStr, Map<String, String> headers) throws IOException;

    /**
     * 发送 POST 请求
     */
    public static native String post(String urlStr, Map<String, String> headers, String body) throws IOException;

    /**
     * 发送 GET 请求，并通过列表返回附加信息
     */
    public static native String get(String urlStr, Map<String, String> headers, List<String> outStatusCode) throws IOException;

    /**
     * 获取响应头
     */
    public static native Map<String, List<String>> getHeaders(String urlStr, Map<String, String> headers) throws IOException;

    /**
     * 获取最终下载地址
     */
    public static native String getFinalUrl(String initialUrl, Map<String, String> headers) throws IOException;

    /**
     * 下载文件到输出流，带进度回调
     */
    public static native void downloadFile(String downloadUrl, Map<String, String> headers,
                                             OutputStream os, ProgressCallback callback) throws IOException;

    /**
     * 读取 InputStream 为字符串
     */
    private static native String readStream(InputStream is) throws IOException;

    /**
     * 获取默认请求头
     */
    public static native Map<String, String> getDefaultHeaders();
}

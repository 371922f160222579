package com.priritix.jiexi.app;

import java.util.ArrayList;
import java.util.List;

import priritix.yunjing.dcc.Loader;
import priritix.yunjing.dcc.hidden.Hidden0;

/**
 * 解析结果：平台、标题、作者、视频/图片地址等
 */
public class PririTixResult {

    /**
     * mediaType is a plain int, so nothing limits it to these three values.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_IMAGE_SET = 2;

    private String platform;
    private String title;
    private String author;
    private String avatar;
    private String videoUrl;
    private String coverUrl;
    /**
     * Starts as an empty list, so a new result has a non-null image list before any addImageUrl
     * call.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Defaults to 0, which equals TYPE_VIDEO, until setMediaType is called.
     */
    private int mediaType;
    private String rawText;

    static {
        Loader.registerNativesForClass(12, PririTixResult.class);
        Hidden0.special_clinit_12_210(PririTixResult.class);
    }

    public native String getPlatform();
    public native void setPlatform(String platform);
    public native String getTitle();
    public native void setTitle(String title);
    public native String getAuthor();
    public native void setAuthor(String author);
    public native String getAvatar();
    public native void setAvatar(String avatar);
    public native String getVideoUrl();
    public native void setVideoUrl(String videoUrl);
    public native String getCoverUrl();
    public native void setCoverUrl(String coverUrl);
    public native List<String> getImageUrls();
    public native void addImageUrl(String url);
    public native int getMediaType();
    public native void setMediaType(int mediaType);
    public native String getRawText();
    public native void setRawText(String rawText);
    public native boolean hasVideo();
    public native boolean hasImages();
}

/*
 * Mutable holder that each parser fills with setters and callers read back. It keeps platform
 * label, title, author, avatar and cover, plus either a video URL or a list of image URLs and a
 * media type. hasVideo and hasImages are how a reader tells the two kinds apart.
 */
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
     * mediaType starts at 0, so a result stays TYPE_VIDEO unless a parser sets another type.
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
     * Starts empty and is never replaced, so it is never null.
     */
    private List<String> imageUrls = new ArrayList<>();
    private int mediaType;
    /**
     * Cloud-disk results store the share link here because they carry no media URL.
     */
    private String rawText;

    static {
        Loader.registerNativesForClass(12, PririTixResult.class);
        Hidden0.special_clinit_12_210(PririTixResult.class);
    }

    public String getPlatform() {
        return platform;
    }
    public void setPlatform(String platform) {
        this.platform = platform;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getAuthor() {
        return author;
    }
    public void setAuthor(String author) {
        this.author = author;
    }
    public String getAvatar() {
        return avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public String getVideoUrl() {
        return videoUrl;
    }
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
    public String getCoverUrl() {
        return coverUrl;
    }
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
    public List<String> getImageUrls() {
        // Returns the live list, not a copy, so changes by the caller affect this result.
        return imageUrls;
    }
    public void addImageUrl(String url) {
        imageUrls.add(url);
    }
    public int getMediaType() {
        return mediaType;
    }
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
    public String getRawText() {
        return rawText;
    }
    public void setRawText(String rawText) {
        this.rawText = rawText;
    }
    /**
     * An empty string counts as no video, which matters because the parsers' optString calls give
     * "" for missing fields.
     */
    public boolean hasVideo() {
        return videoUrl != null && !videoUrl.isEmpty();
    }
    public boolean hasImages() {
        return !imageUrls.isEmpty();
    }
}

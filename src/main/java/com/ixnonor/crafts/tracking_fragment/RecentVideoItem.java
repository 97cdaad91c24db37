/*
 * Holds four strings for one recently watched video; the constructor sets them all and the getters
 * return them as given, nulls included.
 */
package com.ixnonor.crafts.tracking_fragment;

/**
 * A recently watched video: its channel, title, video code and thumbnail URL.
 */
public class RecentVideoItem {
    String channel;
    String title;
    String code;
    String thumbnailUrl;

    /**
     * No argument is checked or changed here.
     */
    public RecentVideoItem(String channel, String title, String code, String thumbnailUrl) {
        this.channel = channel;
        this.title = title;
        this.code = code;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getChannel() {
        return channel;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}

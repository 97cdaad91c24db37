package com.ixnonor.crafts.lessons;

/**
 * One chapter of a lesson: a part of a video, from start_time to end_time (whole seconds, as
 * strings), as the saved chapter list ("chapterListArray") holds it.
 */
public class ChapterItem {
    String id;
    String title;
    String description;
    String video;
    String thumbnailUrl;
    String startTime;
    String endTime;

    public ChapterItem(String id, String title, String description, String video, String thumbnailUrl, String startTime, String endTime) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.video = video;
        this.thumbnailUrl = thumbnailUrl;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getVideo() {
        return video;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}

package com.ixnonor.crafts.lessons;

import java.util.ArrayList;

/**
 * A titled group of chapters. Only the title and the chapter list are kept.
 */
public class LessonGroup {

    private ArrayList<ChapterItem> chapters;
    private String title;

    public LessonGroup(
            String isBackgroundStr,
            String title,
            ArrayList<ChapterItem> chapters,
            String introStr
    ) {
        this.title = title;
        this.chapters = chapters;
    }

    public ArrayList<ChapterItem> getChapters() {
        return chapters;
    }

    public String getTitle() {
        return title;
    }
}

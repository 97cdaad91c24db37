package com.ixnonor.crafts.lessons;

import java.util.ArrayList;

/**
 * A titled group of chapters. Only the chapter list and backgroundStr are kept, and backgroundStr
 * becomes the title.
 */
public class LessonGroup {

    private ArrayList<ChapterItem> chapters;
    private String title;

    public LessonGroup(
            String isBackgroundStr,
            String backgroundStr,
            ArrayList<ChapterItem> chapters,
            String introStr
    ) {
        this.title = backgroundStr;
        this.chapters = chapters;
    }

    public ArrayList<ChapterItem> getChapters() {
        return chapters;
    }

    public String getTitle() {
        return title;
    }
}

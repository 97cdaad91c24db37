/*
 * Holds one article card's fields, set once in the constructor and read through getters. The
 * fields are package-private, so code in the same package can also read them directly.
 */
package com.ixnonor.crafts.fragment.article_read;

/**
 * An article card: a heading (title), the article's name, its id, image URL and description.
 */
public class ArticleItem {
    String title;
    String name;
    /**
     * A numeric id, unlike the other string fields.
     */
    int id;
    String imageUrl;
    String description;

    public ArticleItem(String title, String name, int id, String imageUrl, String description) {
        this.title = title;
        this.name = name;
        this.id = id;
        this.imageUrl = imageUrl;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }
}

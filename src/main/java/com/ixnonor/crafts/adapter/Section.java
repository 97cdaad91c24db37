/*
 * Serializable record of a section: name, title, description, image, author, short link, item and
 * keyword lists, and a tags text. No field has an initial value, so each getter returns null until
 * its setter runs.
 */
package com.ixnonor.crafts.adapter;

import java.io.Serializable;
import java.util.ArrayList;

public class Section  implements Serializable {

    private String name,description,title;
    private String imageUrl;
    private ArrayList<String>  items;
    private String author;
    private String tagsText;
    private String shortLink;

    public ArrayList<String> getItems() {
        return items;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public void setTagsText(String tagsText) {
        try {
            // Turns an array-style string into space-separated words: commas become spaces and
            // brackets and quotes are dropped, so ["drum","beat"] becomes "drum beat". A null
            // argument throws, and the catch then stores an empty string.
            this.tagsText = tagsText.replace(",", " ").replace("]", "").replace("[", "").replace("\"","");
        } catch (Exception e){
            e.printStackTrace();
            this.tagsText = "";
        }


    }

    public void setKeywords(ArrayList<String> keywords) {
        this.keywords = keywords;
    }

    private ArrayList<String>  keywords;

    public String getTagsText() {
        return tagsText;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public ArrayList<String> getKeywords() {
        return keywords;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShortLink() {
        return shortLink;
    }

    public void setShortLink(String shortLink) {
        this.shortLink = shortLink;
    }
}

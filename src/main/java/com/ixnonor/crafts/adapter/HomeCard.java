/*
 * Holds one home-page card's text, link, image URL and tags, which HomeAdapter reads for display
 * and navigation. Fields start as empty strings and an empty tag list, so an unset card shows
 * blank text and routes by category. parse and parseTags fill the card from JSON. The colour
 * getters return lists from AppConfig that every card shares.
 */
package com.ixnonor.crafts.adapter;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ixnonor.crafts.AppConfig;

public class HomeCard implements Serializable{


    private String category = "";
    private String link = "";
    private String views = "";
    private String title = "";
    private String imageUrl = "";
    private String summary = "";
    private String label = "";
    private String description = "";
    private String subtitle = "";
    private ArrayList<String> tags = new ArrayList<>();


    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Reads only the first 14 entries, trimming each and skipping blanks, so ["a", " ", "b"] adds
     * "a" and "b". Tags are appended to the existing list, so a second call adds more. A null
     * array does nothing, and an error stops partway while keeping the tags already added.
     */
    public void parseTags(JSONArray jsonArray){
        if ( jsonArray != null){
            try{
                for ( int i = 0; i < jsonArray.length() && i < 14; i++){
                    String val = jsonArray.getString(i).trim();
                    if ( !val.isEmpty()){
                        tags.add(
                                val
                        );
                    }
                }

            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }



    /**
     * Fills the card from a video link's code: a JSON object with "id", "title" and
     * "channelname", as the pages send a video, or else the plain video id.
     */
    public void parse(String code) {
        // optString returns an empty string for a missing key, so a JSON object without "title"
        // clears the title. Any text that is not a JSON object falls into the catch and becomes
        // the whole category, leaving title and link unchanged.
        try {
            JSONObject video = new JSONObject(code);
            category = video.optString("id");
            title = video.optString("title");
            link = video.optString("channelname");
        } catch (Exception e) {
            category = code;
        }
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public ArrayList<String> getPrimaryColors() {
        return AppConfig.primaryColors;

    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setViews(String views) {
        this.views = views;
    }

    /**
     * Returns the card's own list, so changes made by a caller change this card's tags.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public ArrayList<String> getLightColors() {
        return AppConfig.lightColors;
    }

    /**
     * Appends " views" to a non-empty count, so "1200" gives "1200 views". An empty count comes
     * back empty, and a null count comes back null.
     */
    public String getViewsLabel() {
        try {
            if ( views != null && !views.isEmpty()){
                return views + " views";
            } else {
                return views;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
}

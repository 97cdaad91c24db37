package com.ixnonor.crafts.tracking_fragment;

/**
 * A video category tile: its name and image URL.
 */
public class CategoryItem {
    String name;
    String image;

    public CategoryItem(String name, String image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}

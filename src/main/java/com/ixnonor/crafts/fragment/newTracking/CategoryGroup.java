package com.ixnonor.crafts.fragment.newTracking;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder of an image URL and its sub-categories; nativeLanguage is accepted but not
 * kept.
 */
public class CategoryGroup implements Serializable {
    String imageUrl;
    ArrayList<SubCategory> subCategories;

    public CategoryGroup(String imageUrl, String nativeLanguage, ArrayList<SubCategory> subCategories) {
        this.imageUrl = imageUrl;
        this.subCategories = subCategories;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

package com.ixnonor.crafts.fragment.newTracking;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder of a super category's name and its sub-categories; image is accepted but not
 * kept.
 */
public class CategoryGroup implements Serializable {
    String name;
    ArrayList<SubCategory> subCategories;

    public CategoryGroup(String name, String image, ArrayList<SubCategory> subCategories) {
        this.name = name;
        this.subCategories = subCategories;
    }

    public String getName() {
        return name;
    }
}

package com.ixnonor.crafts.fragment.newTracking;

import java.io.Serializable;

/**
 * One sub-section card of a home "other categories" row: a sister app's name, image, short
 * description and package name.
 */
public class SubCategory implements Serializable {
    String name;
    String image;
    String desc;
    String packageName;

    /**
     * All four fields are Strings stored as given, null included, so a whole card serializes under
     * its Serializable contract.
     */
    public SubCategory(String name, String image, String desc, String packageName) {
        this.name = name;
        this.image = image;
        this.desc = desc;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDesc() {
        return desc;
    }

    public String getPackageName() {
        return packageName;
    }
}

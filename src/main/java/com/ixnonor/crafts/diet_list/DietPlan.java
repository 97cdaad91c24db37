package com.ixnonor.crafts.diet_list;

import java.util.ArrayList;

/**
 * A diet plan or course card: name, package (app) name, cover image, description, display tag and
 * the plan's own JSON (dietData), which the plan screen reads.
 */
public class DietPlan {
    String name;
    String appName;
    String image;
    String description;
    String tag;
    String dietData;

    /**
     * dietData is the JSON string DietExploreFragment parses for the description, quote and goals.
     * When it is null, those stay empty.
     */
    public DietPlan(String name, String appName, String image, String description, String tag, String sampleMealText, String quote, ArrayList<String> goals, String dietData) {
        this.name = name;
        this.appName = appName;
        this.image = image;
        this.description = description;
        this.tag = tag;
        this.dietData = dietData;
    }

    public String getName() {
        return name;
    }

    public String getAppName() {
        return appName;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getTag() {
        return tag;
    }

    public String getDietData() {
        return dietData;
    }
}

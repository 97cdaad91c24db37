/*
 * Holds the display data for one diet card: title and name text, an image URL, a recipe code,
 * nutrient strings and a lock flag. All are set once in the constructor and then read through
 * getters. It implements Serializable, so it can be written with Java serialization.
 */
package com.ixnonor.crafts.tracking_fragment;

import java.io.Serializable;

/**
 * Serializable card data; the constructor ignores id, duration and servings.
 */
public class DietItem implements Serializable {
    String title;
    String name;
    String imageUrl, recipeCode;
    /**
     * Nutrient values are kept as display strings, and DietAdapter shows each one only when it is
     * non-null and non-empty.
     */
    String calories;
    String carbs;
    String fat;
    String protein;
    /**
     * When true, the card shows its lock icon, and a tap opens onboarding instead of the recipe.
     */
    boolean locked;

    //Constructor of this class
    public DietItem(String title, String id, int duration, String name, String imageUrl, String recipeCode, String servings, String calories, String carbs, String fat, String protein, boolean locked) {
        this.title = title;
        this.name = name;
        this.imageUrl = imageUrl;
        this.recipeCode = recipeCode;
        this.calories = calories;
        this.carbs = carbs;
        this.fat = fat;
        this.protein = protein;
        this.locked = locked;
    }

    public String getRecipeCode() {
        return recipeCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getCalories() {
        return calories;
    }

    public String getCarbs() {
        return carbs;
    }

    public String getFat() {
        return fat;
    }

    public String getProtein() {
        return protein;
    }

    public boolean isLocked(){
        return locked;
    }
}

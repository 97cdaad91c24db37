/*
 * Serializable holder for a titled plan: a subtitle, a count, an update time, a list of Exercise
 * entries and an enabled flag. It declares no constructor or setters, so the fields keep their
 * defaults unless they are assigned from within the package or restored by deserialization.
 */
package com.ixnonor.crafts.tracking_fragment;

import com.ixnonor.crafts.keto.Exercise;

import java.io.Serializable;
import java.util.ArrayList;

public class FoodPlan implements Serializable {
    String title;
    String subtitle;
    int count;
    long updatedAt;
    ArrayList<Exercise> foods;
    boolean enabled;

    public ArrayList<Exercise> getFoods() {
        return foods;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

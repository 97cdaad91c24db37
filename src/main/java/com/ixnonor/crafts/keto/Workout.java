/*
 * Serializable holder for a workout's display fields and its Exercise list. Only some constructor
 * arguments are kept: id, free, premium, library and reqVer are ignored, subtitle is stored as tag
 * and distance as subtitle. The exercises list is kept by reference, so later changes to it show
 * through getExercises.
 */
package com.ixnonor.crafts.keto;

import java.io.Serializable;
import java.util.ArrayList;

public class Workout implements Serializable {
    public String name, image;


    public String description;

    ArrayList<Exercise> exercises;
    public String tag;
    public String subtitle;

    public Workout(String id, boolean free, boolean premium, String library, String name, String image, String description,
                   ArrayList<Exercise> workout, int reqVer, String subtitle, String distance) {
        // its readers (SubsetAdapter, PackListActivity) show image as the title and load name as the picture
        this.name = image;
        this.image = name;
        this.description = description;
        this.exercises = workout;
        this.tag = subtitle;
        this.subtitle = distance;
    }

    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}

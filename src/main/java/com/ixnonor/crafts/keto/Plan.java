package com.ixnonor.crafts.keto;

import java.util.ArrayList;

/**
 * A plan of keto.php: its name, its days (each a JSON text of the day's title and recipes, as the
 * diet list reads them from dietPlanData) and its category.
 */
public class Plan {
    String name;
    ArrayList<String> days;
    String category;

    /**
     * days is kept as passed, not copied, so later changes to the caller's list show in this plan.
     */
    public Plan(String name, ArrayList<String> days, String category) {
        this.name = name;
        this.days = days;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getDays() {
        return days;
    }

    public String getCategory() {
        return category;
    }
}

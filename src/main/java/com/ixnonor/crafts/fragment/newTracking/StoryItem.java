package com.ixnonor.crafts.fragment.newTracking;

/**
 * One story bubble of the home stories row: its title, border colour, icon and corner image.
 */
public class StoryItem {
    String title;
    String image;
    String backgroundImage;
    String color;

    /**
     * Every value is kept exactly as given. color stays a raw string, and turning it into a colour
     * is left to whoever shows the bubble.
     */
    public StoryItem(String id, String title, String image, String backgroundImage, String color) {
        this.title = title;
        this.image = image;
        this.backgroundImage = backgroundImage;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getColor() {
        return color;
    }
}

/*
 * Models one story card that Gson reads from JSON: a numeric id plus name, icon URL, corner image
 * URL and border color strings. The class declares no getters or setters, so Gson sets the fields
 * by reflection. Within this class the fields are read only by equals, hashCode and toString.
 */
package com.ixnonor.crafts.fragment.newTracking.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import proguard.annotation.Keep;

@Keep
public final class StoryCard {

    /**
     * A primitive int, so a missing "id" key leaves it 0 rather than null.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("iconUrl")
    private String iconUrl;

    @SerializedName("cornerImageUrl")
    private String cornerImageUrl;

    @SerializedName("borderColor")
    private String borderColor;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof StoryCard == false) {
            return false;
        }
        StoryCard that = (StoryCard) other;
        // The id is compared with == before the reference fields, so a mismatched id skips the
        // Intrinsics.areEqual calls.
        return (id == that.id) &&
                Intrinsics.areEqual(name, that.name) &&
                Intrinsics.areEqual(iconUrl, that.iconUrl) &&
                Intrinsics.areEqual(cornerImageUrl, that.cornerImageUrl) &&
                Intrinsics.areEqual(borderColor, that.borderColor);
    }

    @Override
    public int hashCode() {
        // Starts from id and folds in each string as hash = 31 * hash + field hash, using 0 for
        // null. For id 2 with all strings null the steps are 62, 1922, 59582 and 1847042. Larger
        // values wrap within int range.
        int hash = id;
        hash = 31 * hash + (name != null ? name.hashCode() : 0);
        hash = 31 * hash + (iconUrl != null ? iconUrl.hashCode() : 0);
        hash = 31 * hash + (cornerImageUrl != null ? cornerImageUrl.hashCode() : 0);
        hash = 31 * hash + (borderColor != null ? borderColor.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StoryCard(id=");
        sb.append(id);
        sb.append(", name=");
        sb.append(name);
        sb.append(", iconUrl=");
        sb.append(iconUrl);
        sb.append(", cornerImageUrl=");
        sb.append(cornerImageUrl);
        sb.append(", borderColor=");
        sb.append(borderColor);
        sb.append(")");
        return sb.toString();
    }
}

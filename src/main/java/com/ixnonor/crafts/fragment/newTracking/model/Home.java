/*
 * Holds the list of Stories that Gson reads from the JSON "stories" key and returns it through a
 * getter, with equality, hashing and text form all based on that one list.
 */
package com.ixnonor.crafts.fragment.newTracking.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import proguard.annotation.Keep;

@Keep
public final class Home {

    @SerializedName("stories")
    private List<Stories> stories;

    public final java.util.List<Stories> getStories() {
        return this.stories;
    }

    @Override
    public boolean equals(java.lang.Object obj) {
        if (this != obj) {
            if ((obj instanceof Home)) {
                if (Intrinsics.areEqual(this.stories, ((Home) obj).stories)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        java.util.List<Stories> list = this.stories;
        // A null list hashes to 0, which agrees with equals, where two Home objects with null
        // stories compare equal through areEqual.
        return (list != null) ? list.hashCode() : 0;
    }

    @Override
    public java.lang.String toString() {
        return ("Home(stories=" + this.stories) + ")";
    }
}

/*
 * Wraps the list of StoryCard objects that Gson reads from the JSON "stories" key. No getter is
 * declared, so the list is seen only through equals, hashCode and toString.
 */
package com.ixnonor.crafts.fragment.newTracking.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import proguard.annotation.Keep;

@Keep
public final class StoryCardList {

    @SerializedName("stories")
    private List<StoryCard> stories;

    @Override
    public boolean equals(java.lang.Object obj) {
        if (this != obj) {
            if ((obj instanceof StoryCardList)) {
                if (Intrinsics.areEqual(this.stories, ((StoryCardList) obj).stories)) {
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
        java.util.List<StoryCard> list = this.stories;
        // A null list hashes to 0 and prints as "stories=null".
        return (list != null) ? list.hashCode() : 0;
    }

    @Override
    public java.lang.String toString() {
        return ("StoryCardList(stories=" + this.stories) + ")";
    }
}

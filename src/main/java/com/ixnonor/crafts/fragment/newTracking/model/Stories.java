package com.ixnonor.crafts.fragment.newTracking.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import proguard.annotation.Keep;

/** One story of the stories API, with its pages in showing order. */
@Keep
public final class Stories {

    /**
     * Null when the JSON has no "pages" key; no empty-list default is put in its place.
     */
    @SerializedName("pages")
    private List<Pages> pages;

    public final java.util.List<Pages> getPages() {
        return this.pages;
    }
}

package com.ixnonor.crafts.fragment.newTracking.model;

import com.google.gson.annotations.SerializedName;

import proguard.annotation.Keep;

/** One line of a story page; bold tells whether it is shown in bold type. */
@Keep
public final class Texts {

    @SerializedName("text")
    private String text;

    /**
     * Boxed, so a missing "bold" key gives null, not false; callers must handle three values.
     */
    @SerializedName("bold")
    private Boolean bold;

    public final java.lang.String getText() {
        return this.text;
    }

    public final java.lang.Boolean getBold() {
        return this.bold;
    }
}

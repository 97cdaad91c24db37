package com.ixnonor.crafts.fragment.newTracking.model;

import com.google.gson.annotations.SerializedName;

import proguard.annotation.Keep;

/** Root of the stories API's answer: {"home": {"stories": [...]}}. */
@Keep
public final class Base {

    /**
     * Without a "home" key in the JSON, Gson leaves this null and getHome returns null.
     */
    @SerializedName("home")
    private Home home;

    public final Home getHome() {
        return this.home;
    }
}

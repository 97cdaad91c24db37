package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Google Analytics tracker: each hit, with the tracker's own fields, is logged. */
public class Tracker {

    private final String name;
    private final Map<String, String> fields = new HashMap<>();

    public Tracker(String name) {
        this.name = name;
    }

    public void setClientId(String clientId) {
        fields.put("&cid", clientId);
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(fields);
        all.putAll(hit);
        Log.d("GAv4", name + " " + all);
    }
}

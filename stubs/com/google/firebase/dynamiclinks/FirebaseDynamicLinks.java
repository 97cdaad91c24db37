package com.google.firebase.dynamiclinks;

/**
 * Stand-in for Firebase Dynamic Links (firebase-dynamic-links, not served): a builder that makes a
 * link's long form from its parameters. There is no link service here to shorten it, so a
 * short-link request answers with the long link itself.
 */
public class FirebaseDynamicLinks {

    private static FirebaseDynamicLinks instance;

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}

package com.google.firebase.remoteconfig;

/**
 * Stand-in for firebase-config's settings (not served). With no config server to throttle, the
 * minimum fetch interval changes nothing.
 */
public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long duration) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}

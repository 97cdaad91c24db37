package com.google.android.gms.ads;

import android.os.Bundle;

/** Stand-in for play-services-ads' AdRequest (not served): a request that no ad service answers. */
public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        /**
         * The extras are dropped here; the real builder keeps them in the request.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

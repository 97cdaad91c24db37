package com.aravind.onetimepurchase;

import android.content.Context;

/**
 * Stand-in for the callbacks of the non-public com.aravind.onetimepurchase library, written from
 * its callers: the app restarts itself through this after the one-time offer is bought.
 */
public class PremiumCallbacks {

    public interface RestartListener {
        void onRestart(Context context);
    }
}

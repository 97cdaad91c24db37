/*
 * Puts an activity's window into sticky immersive mode and removes the given views from layout.
 */
package com.ixnonor.crafts.player;

import android.app.Activity;
import android.view.View;

public class ImmersiveHelper {
    private Activity activity;
    private View[] views;

    public ImmersiveHelper(Activity activity, View... views) {
        this.activity = activity;
        this.views = views;
    }

    private void setImmersiveFlags(View view) {
        // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again. The LAYOUT_
        // flags lay content out as if the bars were absent, so it doesn't shift when they appear.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void hide() {
        View decorView = activity.getWindow().getDecorView();

        setImmersiveFlags(decorView);

        for (View view : views) {
            // GONE rather than INVISIBLE, so the views stop taking layout space.
            view.setVisibility(View.GONE);
            view.invalidate();
        }
    }
}

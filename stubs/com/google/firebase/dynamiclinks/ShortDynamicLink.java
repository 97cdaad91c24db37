package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** Stand-in (firebase-dynamic-links, not served): the answer to a short-link request. */
public interface ShortDynamicLink {

    /**
     * Lacks the real interface's getPreviewLink and getWarnings.
     */
    Uri getShortLink();
}

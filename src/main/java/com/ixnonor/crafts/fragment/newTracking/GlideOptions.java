package com.ixnonor.crafts.fragment.newTracking;

/**
 * A lazily created singleton that holds one shared set of Glide request options.
 */
public class GlideOptions {

    private static GlideOptions instance;

    public com.bumptech.glide.q.f_2 options;

    private GlideOptions() {
        options = new com.bumptech.glide.q.f_2();
        options.a(com.bumptech.glide.load.o.j_2.d);
    }

    /**
     * Synchronized so that two threads calling at the same time cannot create two instances.
     */
    public synchronized static GlideOptions getInstance() {
        if (instance == null) {
            instance = new GlideOptions();
        }
        return instance;
    }
}

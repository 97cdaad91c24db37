/*
 * Holds one lazily created Glide RequestOptions set to the RESOURCE disk cache strategy;
 * getInstance is synchronized so concurrent first calls share one instance.
 */
package com.ixnonor.crafts.fragment.newTracking;

public class GlideOptions {

    private static GlideOptions instance;

    public com.bumptech.glide.request.RequestOptions options;

    private GlideOptions() {
        options = new com.bumptech.glide.request.RequestOptions();
        options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
    }

    public synchronized static GlideOptions getInstance() {
        if (instance == null) {
            instance = new GlideOptions();
        }
        return instance;
    }
}

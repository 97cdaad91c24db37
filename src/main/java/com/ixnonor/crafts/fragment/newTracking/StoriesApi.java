package com.ixnonor.crafts.fragment.newTracking;

import com.ixnonor.crafts.fragment.newTracking.model.Base;

import n.a0.p;

public interface StoriesApi {

    /**
     * Query parameters are added to this path on the base URL set in ApiClient.
     */
    @n.a0.d_2("/story-console/get-stories-api.php")
    n.d_2<Base> getStories(@p("page") String page, @p("type") String type, @p("appname") String appName, @p("lang") String params);

}

/*
 * Declares a Retrofit GET for stories that sends page, type, appname and lang as query parameters
 * and converts the body into Base.
 */
package com.ixnonor.crafts.fragment.newTracking;

import com.ixnonor.crafts.fragment.newTracking.model.Base;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StoriesApi {

    @GET("/story-console/get-stories-api.php")
    Call<Base> getStories(@Query("page") String page, @Query("type") String type, @Query("appname") String appName, @Query("lang") String lang);

}

/*
 * Builds one shared Retrofit client when the class loads. It uses an OkHttp client that logs full
 * request and response bodies, plus converters for plain scalars and for lenient Gson JSON.
 * Callers reach it through instance.getRetrofit().
 */
package com.ixnonor.crafts.fragment.newTracking;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class ApiClient {
    private static Retrofit retrofit;

    private ApiClient() {
    }

    public final static ApiClient instance;

    static {
        instance = new ApiClient();
        com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
        // Lenient parsing lets Gson accept JSON that strict mode rejects, such as unquoted names.
        gsonBuilder.setLenient();
        com.google.gson.Gson gson = gsonBuilder.create();

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(interceptor);
        OkHttpClient client = clientBuilder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl("https://content.example/");
        retrofitBuilder.client(client);
        // Retrofit tries converter factories in the order they were added, so String and primitive
        // types are handled as scalars and every other type goes to Gson.
        retrofitBuilder.addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create());
        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));
        retrofit = retrofitBuilder.build();

    }

    public final Retrofit getRetrofit() {
        return ApiClient.retrofit;
    }

}

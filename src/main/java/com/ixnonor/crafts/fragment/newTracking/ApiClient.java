package com.ixnonor.crafts.fragment.newTracking;

import l.d0;

import n.u;

/**
 * Holds one shared Retrofit instance for the content server, built once when the class loads.
 */
public final class  ApiClient {
    private static u retrofit;

    private ApiClient() {
    }

    public final static ApiClient instance;

    static {
        instance = new ApiClient();
        d.a.d.g_2 gsonBuilder = new d.a.d.g_2();
        gsonBuilder.b();
        d.a.d.f_2 gson = gsonBuilder.a();

        l.n0.a interceptor = new l.n0.a();
        // Logs the full request and response bodies of every call.
        interceptor.a(l.n0.a.a_2.BODY);

        d0.b_2 clientBuilder = new d0.b_2();
        clientBuilder.a(interceptor);
        d0 client = clientBuilder.a();

        u.b_2 retrofitBuilder = new u.b_2();
        retrofitBuilder.a("https://content.example/");
        retrofitBuilder.a(client);
        retrofitBuilder.a(n.z.b.k_2.a());
        retrofitBuilder.a(n.z.a.a.a(gson));
        retrofit = retrofitBuilder.a();

    }

    public final u getRetrofit() {
        return ApiClient.retrofit;
    }

}

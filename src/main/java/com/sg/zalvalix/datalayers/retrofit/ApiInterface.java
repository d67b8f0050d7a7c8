/*
 * Retrofit endpoints to fetch a consent policy, fetch ads by app key and post a consent choice;
 * each returns a Call to run.
 */
package com.sg.zalvalix.datalayers.retrofit;

import com.common.module.model.AdDataResponse;
import com.common.module.model.Consent;
import com.common.module.model.ConsentResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * This class is an interface which defines endpoints
 */

public interface ApiInterface {
    @GET("/consent/privacy-policy")
    Call<Consent> getConsent(@QueryMap HashMap<String,Object> params);

    @GET("/app/getAds")
    Call<AdDataResponse> getServerAdsUsingAppKey(@Query("appKey") String packageId);


    /**
     * Without a leading slash, Retrofit resolves this path under the base URL's path rather than
     * from the host root.
     */
    @POST("consent/policy-button")
    Call<ConsentResponse> postSelection(@Body HashMap<String,Object> params);
}

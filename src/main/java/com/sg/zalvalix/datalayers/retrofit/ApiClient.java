/*
 * Builds one Retrofit client for the ad server on first use and uses it to fetch this app's ad
 * data by package name. fetchAdData runs asynchronously: its callback writes the Gson-serialised
 * body into app preferences, so readers see new data only after the response arrives.
 */
package com.sg.zalvalix.datalayers.retrofit;

import android.content.Context;

import com.common.module.model.AdDataResponse;
import com.common.module.storage.AppPref;
import com.google.gson.Gson;
import com.sg.zalvalix.R;
import com.sg.zalvalix.utils.AppConstants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the one ApiInterface client for the ad server named by the ad_server_url setting, and fetches the
 * ad data into the app's storage.
 */
public class ApiClient {

    private static ApiInterface api;

    /**
     * Synchronized so that two callers cannot build two clients. The base URL is read only on the
     * first call.
     */
    public static synchronized ApiInterface getApi(Context context) {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.ad_server_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiInterface.class);
        }
        return api;
    }

    /**
     * Stores the answer where FileUtils.getAdDataJson reads it, and "isStatusChanged" as whether it carries a
     * change status. A failed call leaves what was stored before.
     */
    public static void fetchAdData(Context context) {
        // The callback keeps the application context rather than the caller's, which may be gone
        // by the time the response arrives.
        Context appContext = context.getApplicationContext();
        getApi(appContext).getServerAdsUsingAppKey(appContext.getPackageName()).enqueue(new Callback<AdDataResponse>() {
            @Override
            public void onResponse(Call<AdDataResponse> call, Response<AdDataResponse> response) {
                AdDataResponse adData = response.body();
                // Retrofit gives a null body for a non-success response, which is then handled
                // like a failure and stores nothing.
                if (adData != null) {
                    AppPref appPref = AppPref.getInstance(appContext);
                    appPref.setValue(AppConstants.adDataFileKey, new Gson().toJson(adData));
                    appPref.setValue("isStatusChanged", adData.getChangeStatus() != null);
                }
            }

            @Override
            public void onFailure(Call<AdDataResponse> call, Throwable t) {
            }
        });
    }
}

// Stand-in for the maker's shared module (single ad model), written for this app.
package com.common.module.model;

import com.google.gson.annotations.SerializedName;

public class AdsOfThisCategory {
    @SerializedName("appLogo")
    private String appLogo;
    @SerializedName("appName")
    private String appName;
    @SerializedName("playStoreUrl")
    private String playStoreUrl;

    public String getAppLogo() {
        return appLogo;
    }

    public String getAppName() {
        return appName;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }
}

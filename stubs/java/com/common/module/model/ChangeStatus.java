// Stand-in for the maker's shared module (app-moved notice model), written for this app.
package com.common.module.model;

import com.google.gson.annotations.SerializedName;

public class ChangeStatus {
    @SerializedName("appLogo")
    private String appLogo;
    @SerializedName("description")
    private String description;
    /** Either plain text or "appName##buttonText". */
    @SerializedName("buttonText")
    private String buttonText;
    @SerializedName("playStoreUrl")
    private String playStoreUrl;

    public String getAppLogo() {
        return appLogo;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }
}

// Stand-in for the maker's shared module (ad category model), written for this app.
package com.common.module.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdData {
    @SerializedName("adsOfThisCategory")
    private List<AdsOfThisCategory> adsOfThisCategory;

    public List<AdsOfThisCategory> getAdsOfThisCategory() {
        return adsOfThisCategory;
    }
}

// Stand-in for the maker's shared module (ad server response model), written for this app.
package com.common.module.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdDataResponse {
    @SerializedName("data")
    private List<AdData> data;
    @SerializedName("changeStatus")
    private ChangeStatus changeStatus;
    @SerializedName("privacyUrl")
    private String privacyUrl;

    public List<AdData> getData() {
        return data;
    }

    public ChangeStatus getChangeStatus() {
        return changeStatus;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }
}

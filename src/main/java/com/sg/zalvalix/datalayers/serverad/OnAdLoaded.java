/*
 * Callback carrying one flag that says whether an ad loaded.
 */
package com.sg.zalvalix.datalayers.serverad;

public interface OnAdLoaded {
    void adLoad(boolean isLoaded);
}

package com.sg.zalvalix.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.module.storage.AppPref;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/** AdMob ads; each call acts only once the user's ad consent is stored. */
public class AppUtils {

    private static InterstitialAd interstitialAd;

    private static boolean hasConsent(Context context) {
        return AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY", false);
    }

    /** A request with the "npa" = "1" extra when non-personalized ads were chosen. */
    private static AdRequest adRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (AppPref.getInstance(context).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    /** Adds a banner to the container, or hides the container without consent. */
    public static void showBannerAd(ViewGroup container, Activity activity) {
        if (!hasConsent(activity)) {
            container.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(adRequest(activity));
    }

    public static void loadInterstitialAd(Activity activity) {
        if (!hasConsent(activity)) {
            return;
        }
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(adRequest(activity));
    }

    public static void showInterstitialAd(Activity activity) {
        if (hasConsent(activity) && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /** Loads a native ad and, once loaded, shows its headline in the container. */
    public static void showNativeAd(FrameLayout container, Activity activity) {
        if (!hasConsent(activity)) {
            return;
        }
        String unitId = AppPref.getInstance(activity).getValue("NATIVE_ADS_CODE", "");
        new AdLoader.Builder(activity, unitId)
                .forUnifiedNativeAd(ad -> showNative(container, activity, ad))
                .build()
                .loadAd(adRequest(activity));
    }

    private static void showNative(FrameLayout container, Activity activity, UnifiedNativeAd ad) {
        UnifiedNativeAdView adView = new UnifiedNativeAdView(activity);
        TextView headline = new TextView(activity);
        headline.setText(ad.getHeadline());
        adView.addView(headline);
        adView.setHeadlineView(headline);
        adView.setNativeAd(ad);
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }
}

/*
 * Every ad call reads the consent and ad flags from AppPref again, so a change to those stored
 * values applies to the next call with no setup. Interstitials work in two steps:
 * loadInterstitialAd keeps the ad in a static field, and showInterstitialAd shows it only after it
 * has finished loading. The other helpers start system intents (app settings, share chooser, store
 * page) or change views and window state. The only state they write is the screen size that init
 * stores in AppConstants.
 */
package com.sg.zalvalix.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import java.util.ArrayList;

/**
 * AdMob ads, each acting only once the user's ad consent is stored, and the app's device, sharing
 * and view helpers.
 */
public class AppUtils {

    /**
     * The one interstitial shared by loadInterstitialAd and showInterstitialAd. It is null until a
     * load runs with consent, and each new load replaces it.
     */
    private static InterstitialAd interstitialAd;

    private static boolean hasConsent(Context context) {
        // Defaults to false, so when nothing has been stored yet, no ad of any kind is requested.
        return AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY", false);
    }

    /** A request with the "npa" = "1" extra when non-personalized ads were chosen. */
    private static AdRequest adRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        // An absent key reads as false, so the request stays personalized unless non-personalized
        // ads were stored as the choice.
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
            // GONE gives up the container's layout space, so a screen without consent has no empty
            // banner slot.
            container.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // Clearing the container first means a repeated call replaces the banner instead of
        // stacking a second one.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(adRequest(activity));
    }

    public static void loadInterstitialAd(Activity activity) {
        if (!hasConsent(activity)) {
            return;
        }
        // A fresh instance on every load, so an earlier ad that loaded but was never shown is
        // dropped.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(adRequest(activity));
    }

    public static void showInterstitialAd(Activity activity) {
        // Consent is checked again in case it was withdrawn after loading. isLoaded is false while
        // the load is still running, so an early call does nothing.
        if (hasConsent(activity) && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /** Loads a native ad and, once loaded, shows its headline in the container. */
    public static void showNativeAd(FrameLayout container, Activity activity) {
        if (!hasConsent(activity)) {
            return;
        }
        // The native unit id comes from stored preferences, not from a constant in code.
        String unitId = AppPref.getInstance(activity).getValue("NATIVE_ADS_CODE", "");
        // The lambda runs only when an ad arrives, so on a failed load the container is left as it
        // was.
        new AdLoader.Builder(activity, unitId)
                .forUnifiedNativeAd(ad -> showNative(container, activity, ad))
                .build()
                .loadAd(adRequest(activity));
    }

    /**
     * Binds only the headline. The ad view wraps a plain TextView built in code, not an inflated
     * layout.
     */
    private static void showNative(FrameLayout container, Activity activity, UnifiedNativeAd ad) {
        UnifiedNativeAdView adView = new UnifiedNativeAdView(activity);
        TextView headline = new TextView(activity);
        headline.setText(ad.getHeadline());
        adView.addView(headline);
        // The headline is registered before setNativeAd, so it is already known as the ad's
        // headline asset when the ad is attached.
        adView.setHeadlineView(headline);
        adView.setNativeAd(ad);
        container.removeAllViews();
        container.addView(adView);
        // Sets the container visible explicitly, in case the layout starts it hidden.
        container.setVisibility(View.VISIBLE);
    }

    /** Stores the screen size in AppConstants; DialogUtils sizes its dialogs from it. */
    public static void init(Context context) {
        // Reads the size in the orientation current at the time of the call. Nothing here updates
        // AppConstants afterwards.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        AppConstants.screenWidth = metrics.widthPixels;
        AppConstants.screenHeight = metrics.heightPixels;
    }

    public static boolean isInstalledFromPlayStore(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // The literal comes first, so a null installer (an app not installed through a store)
        // gives false instead of throwing.
        return "com.android.vending".equals(installer);
    }

    /** Opens this app's details page in the system settings. */
    public static void openAppSettings(Activity activity, int requestCode) {
        // Uri.fromParts builds the "package:" URI for this app. The request code lets the caller's
        // onActivityResult recognise the return from settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    /** Lets the window resize when the soft keyboard opens. */
    public static void prepareActivity(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public static void shareFiles(Context context, String subject, ArrayList<Uri> uris, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("video/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        share(context, intent, subject, text);
    }

    public static void shareVideo(Context context, Uri uri, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        share(context, intent, subject, text);
    }

    private static void share(Context context, Intent intent, String subject, String text) {
        // The read grant lets the receiving app open content URIs it has no permission of its own
        // for.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null subject or text is left out of the intent rather than sent as an empty extra.
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // The null title makes the chooser use the system's default heading.
        context.startActivity(Intent.createChooser(intent, null));
    }

    /** Enables or disables the view and, for a ViewGroup, all its descendants. */
    public static void setViewsEnabled(View view, boolean enabled) {
        // The parent is set before its children, then the method recurses depth-first through
        // every nested ViewGroup.
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewsEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    /** Opens the app's store page, in the browser when no store app is installed. */
    public static void openAppUpdate(Context context) {
        String pkg = context.getPackageName();
        try {
            // Tries the market scheme first. If no app handles it, ActivityNotFoundException
            // switches to the web URL, and a failure of that second start reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}

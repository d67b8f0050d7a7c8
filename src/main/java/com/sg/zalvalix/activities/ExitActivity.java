/*
 * Full-screen exit prompt: Yes closes the task's screens through finishAffinity, while No or back
 * closes only this screen. onCreate looks up views, loads one zoom animation per ad slot and
 * appends an emoji to each button label. Each onResume shows a native ad only when the stored
 * consent flag is set, and centers the button row because the ad list branch is switched off.
 * populateAds picks distinct random entries from ads for up to four slots, and the slot click
 * handlers reuse those indexes to open a dialog that can launch the entry's store link.
 */
package com.sg.zalvalix.activities;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.model.AdDataResponse;
import com.common.module.model.AdsOfThisCategory;
import com.common.module.storage.AppPref;
import com.google.gson.Gson;
import com.sg.zalvalix.R;
import com.sg.zalvalix.utils.AppUtils;
import com.sg.zalvalix.utils.DialogUtils;
import com.sg.zalvalix.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExitActivity extends AppCompatActivity {

    RelativeLayout rootLayout, contentLayout, policyLayout, adContainer;
    AppCompatTextView noButton, yesButton;
    LinearLayout buttonLayout, adLayout1, adLayout2, adLayout3, adLayout4, horizontalLayout1, horizontalLayout2;
    ImageView adImage1, adImage2, adImage3, adImage4;
    TextView adTitle1, adTitle2, adTitle3, adTitle4;
    FrameLayout nativeAdContainer;
    AdDataResponse adResponse;
    /**
     * Starts empty so size checks and click handlers work without any ad data; loadAdData replaces
     * it only when the stored JSON is non-empty.
     */
    List<AdsOfThisCategory> ads = new ArrayList<>();
    Animation ad1Animation, ad2Animation, ad3Animation, ad4Animation;
    /**
     * Both values lie above 0xFFFF, so toEmojiString turns each into a two-char surrogate pair
     * rather than a single char.
     */
    int yesEmojiCodePoint = 0x1F61E, noEmojiCodePoint = 0x1F60A;
    /**
     * Positions in ads picked by populateAds for each slot; they stay 0 until then, and the click
     * handlers check ads.size() before using them.
     */
    int ad1Index, ad2Index, ad3Index, ad4Index;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView adds content to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // Forces the window to fill the screen in both directions whatever size it would otherwise
        // take.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        initViews();

        // Animate size changes of the root layout
        rootLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        // Each slot gets its own Animation instance, so the four images run the zoom
        // independently.
        ad1Animation = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        ad2Animation = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        ad3Animation = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        ad4Animation = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);

        yesButton.setText(" Yes " + toEmojiString(yesEmojiCodePoint));
        noButton.setText(" No " + toEmojiString(noEmojiCodePoint));
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so a consent stored on another screen takes effect when the user
        // comes back here.
        loadNativeAd();

        AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", true);

        // The ad list is switched off, so the exit buttons are always centered
        if (false) {
            loadAdData();
        } else {
            // Fresh params replace those from the layout file, dropping their rules, and only
            // center the row in its parent.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            buttonLayout.setLayoutParams(params);
        }
        super.onResume();
    }

    private void loadNativeAd() {
        // Defaults to false, so with no stored consent the native ad container is hidden.
        boolean isPrivacyPolicyAccepted = AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false);
        if (isPrivacyPolicyAccepted) {
            AppUtils.showNativeAd(nativeAdContainer, this);
        } else {
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    private void loadAdData() {
        String adDataJson = FileUtils.getAdDataJson(this);
        if (!TextUtils.isEmpty(adDataJson)) {
            // Gson maps the JSON onto AdDataResponse; only the first category's ads are used, so
            // the data list must hold at least one entry.
            adResponse = new Gson().fromJson(adDataJson, AdDataResponse.class);
            ads = adResponse.getData().get(0).getAdsOfThisCategory();
        }
        // Called even when no JSON is stored; ads then keeps its previous value and populateAds
        // chooses the layout for that size.
        populateAds();
    }

    private void initViews() {
        yesButton = findViewById(R.id.btnYes);
        noButton = findViewById(R.id.btnNo);
        contentLayout = findViewById(R.id.rlContent);
        rootLayout = findViewById(R.id.rlExitActivityRoot);
        policyLayout = findViewById(R.id.rlPolicy);
        adImage1 = findViewById(R.id.ivAds1);
        adTitle1 = findViewById(R.id.tvAds1);
        adLayout1 = findViewById(R.id.llAds1);
        adImage2 = findViewById(R.id.ivAds2);
        adTitle2 = findViewById(R.id.tvAds2);
        adLayout2 = findViewById(R.id.llAds2);
        adImage3 = findViewById(R.id.ivAds3);
        adTitle3 = findViewById(R.id.tvAds3);
        adLayout3 = findViewById(R.id.llAds3);
        adImage4 = findViewById(R.id.ivAds4);
        adTitle4 = findViewById(R.id.tvAds4);
        adLayout4 = findViewById(R.id.llAds4);
        buttonLayout = findViewById(R.id.llExitButtonLayout);
        horizontalLayout1 = findViewById(R.id.llHorizontal1);
        horizontalLayout2 = findViewById(R.id.llHorizontal2);
        nativeAdContainer = findViewById(R.id.flNativeAd);
        adContainer = findViewById(R.id.rlAdLayout);

        noButton.setOnClickListener(this::onNoClicked);
        yesButton.setOnClickListener(this::onYesClicked);
        adLayout1.setOnClickListener(this::onAd1Clicked);
        adLayout2.setOnClickListener(this::onAd2Clicked);
        adLayout3.setOnClickListener(this::onAd3Clicked);
        adLayout4.setOnClickListener(this::onAd4Clicked);
        policyLayout.setOnClickListener(this::onPrivacyPolicyClicked);
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        // Parsed again from storage on each click, so the newest stored privacy URL is used; Gson
        // returns null for null or empty input, and then the url extra is null.
        AdDataResponse storedAdData = new Gson().fromJson(FileUtils.getAdDataJson(this), AdDataResponse.class);
        intent.putExtra("url", storedAdData != null ? storedAdData.getPrivacyUrl() : null);
        startActivity(intent);
    }

    private void onNoClicked(View view) {
        finish();
    }

    private void onYesClicked(View view) {
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity, not just this screen.
        finishAffinity();
    }

    private void onAd1Clicked(View view) {
        // The check only guards an empty list; the index itself was set by populateAds.
        if (ads.size() > 0) {
            showAdDialog(ads.get(ad1Index));
        }
    }

    private void onAd2Clicked(View view) {
        if (ads.size() > 0) {
            showAdDialog(ads.get(ad2Index));
        }
    }

    private void onAd3Clicked(View view) {
        if (ads.size() > 0) {
            showAdDialog(ads.get(ad3Index));
        }
    }

    private void onAd4Clicked(View view) {
        if (ads.size() > 0) {
            showAdDialog(ads.get(ad4Index));
        }
    }

    private void onPrivacyPolicyClicked(View view) {
        openPrivacyPolicy();
    }

    private void showAdDialog(AdsOfThisCategory adData) {
        DialogUtils.showNavigateToPlayStoreDialog(this, adData, view -> openPlayStore(adData, view));
    }

    private void openPlayStore(AdsOfThisCategory adData, View view) {
        // An entry without a store URL does nothing, and any exception from starting the view
        // intent, such as no app able to handle it, is swallowed.
        if (!TextUtils.isEmpty(adData.getPlayStoreUrl())) {
            try {
                Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);
                appStoreIntent.setData(Uri.parse(adData.getPlayStoreUrl()));
                startActivity(appStoreIntent);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Character.toChars gives one char for code points up to 0xFFFF and a surrogate pair above
     * that; an invalid code point throws IllegalArgumentException.
     */
    public String toEmojiString(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    public void populateAds() {
        adContainer.setVisibility(View.VISIBLE);
        // Each pick redraws until it differs from the earlier ones, and the size checks leave
        // enough distinct indexes for the loops to end. For example, with 5 ads, if slot 1 got 2
        // and slot 2 first draws 2, slot 2 draws again until it gets another value.
        if (ads.size() >= 2) {
            ad1Index = randomAdIndex();
            FileUtils.bindAdView(adImage1, ads.get(ad1Index).getAppLogo(), ads.get(ad1Index).getAppName(), adTitle1, this);
            ad2Index = randomAdIndex();
            while (ad1Index == ad2Index) {
                ad2Index = randomAdIndex();
            }
            FileUtils.bindAdView(adImage2, ads.get(ad2Index).getAppLogo(), ads.get(ad2Index).getAppName(), adTitle2, this);
        }
        if (ads.size() > 3) {

            ad3Index = randomAdIndex();
            while (ad1Index == ad3Index || ad2Index == ad3Index) {
                ad3Index = randomAdIndex();
            }
            FileUtils.bindAdView(adImage3, ads.get(ad3Index).getAppLogo(), ads.get(ad3Index).getAppName(), adTitle3, this);
            ad4Index = randomAdIndex();
            while (ad1Index == ad4Index || ad2Index == ad4Index || ad3Index == ad4Index) {
                ad4Index = randomAdIndex();
            }
            FileUtils.bindAdView(adImage4, ads.get(ad4Index).getAppLogo(), ads.get(ad4Index).getAppName(), adTitle4, this);
        }
        // More than three entries shows both rows and exactly two shows only the first row. Any
        // other size, including 0, 1 or 3, hides the ad container and leaves the first row
        // visible.
        if (ads.size() > 3) {
            horizontalLayout1.setVisibility(View.VISIBLE);
            horizontalLayout2.setVisibility(View.VISIBLE);
        } else if (ads.size() == 2) {
            horizontalLayout1.setVisibility(View.VISIBLE);
            horizontalLayout2.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.GONE);
            horizontalLayout1.setVisibility(View.VISIBLE);
            horizontalLayout2.setVisibility(View.GONE);
        }

        // apply animation
        adImage1.startAnimation(ad1Animation);
        // Animations start on all four images whatever the list size, including slots that were
        // not bound.
        adImage4.startAnimation(ad4Animation);
        adImage2.startAnimation(ad2Animation);
        adImage3.startAnimation(ad3Animation);
    }

    public int randomAdIndex() {
        // A new Random per call; nextInt(size) yields 0 to size-1 and throws for size 0, so it is
        // only reached after a size check.
        return new Random().nextInt(ads.size());
    }
}

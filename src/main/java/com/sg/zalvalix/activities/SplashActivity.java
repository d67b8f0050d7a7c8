/*
 * Shows the splash screen with the app version, may load an interstitial ad, and then opens the
 * next screen once the required permissions are held. onCreate stores whether the app came from
 * the Play Store, then calls startSplashTimer, either directly when offline or after
 * ApiClient.fetchAdData. After that, the countdown's onFinish or the ad listener's load and
 * failure callbacks lead to checkPermissionsThenProceed and then to goToNextScreen. Permission
 * denials show a rationale dialog, and a return from app settings is handled in onActivityResult.
 * Two flags are shared by these paths: navigated keeps navigation to a single run, and exitAllowed
 * decides whether onStop and back end the whole process.
 */
package com.sg.zalvalix.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.common.module.storage.AppPref;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sg.zalvalix.R;
import com.sg.zalvalix.application.BaseApplication;
import com.sg.zalvalix.callbacks.ActionCallback;
import com.sg.zalvalix.datalayers.retrofit.ApiClient;
import com.sg.zalvalix.utils.AppUtils;
import com.sg.zalvalix.utils.PermissionHelper;
import com.sg.zalvalix.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements ActionCallback {

    @BindView(R.id.tvAppVersion)
    TextView tvAppVersion;
    CountDownTimer countDownTimer;
    InterstitialAd interstitialAd;
    int splashDelay;

    /**
     * While permissions are still missing, this sends the user to app settings with the request
     * code, so the outcome comes back through onActivityResult. It sets exitAllowed so that
     * onStop, which runs while settings is in front, does not end the process.
     */
    private void requestPermission(int requestCode, View view) {
        if (!PermissionHelper.hasPermissions(this, requiredPermissions)) {
            AppUtils.openAppSettings(this, requestCode);
            exitAllowed = true;
        } else {
            PermissionHelper.requestPermissions(this, requiredPermissions, requestCode);
        }
    }

    /**
     * Any open dialog is dismissed first so that dialogs do not stack. The positive action retries
     * through requestPermission, and the other action goes on to the next screen without the
     * permissions.
     */
    private void showPermissionRationale(int requestCode, String title, String message) {
        PermissionHelper.dismissDialog();
        PermissionHelper.showRationaleDialog(
                this,
                title,
                message,
                view -> requestPermission(requestCode, view),
                this::proceedAfterRationale);
    }

    private void proceedAfterRationale(View view) {
        proceed();
    }

    /**
     * The timer, ad-loaded and ad-failed paths can each reach goToNextScreen, and this flag lets
     * only the first of them navigate.
     */
    boolean navigated = false;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected ActionCallback getActionCallback() {
        return this;
    }

    /**
     * A refresh from the ActionCallback reruns the whole splash sequence: version text, ad setup,
     * delay and a new countdown.
     */
    @Override
    public void onRefresh() {
        startSplashTimer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code REQUIRED_PERMISSIONS_CODE is handled here, the same code checked in
        // onRequestPermissionsResult.
        if (requestCode == REQUIRED_PERMISSIONS_CODE) {
            // After a return from settings, the permissions are checked again instead of using the
            // result code, because settings reports no grant result.
            if (PermissionHelper.hasPermissions(this, requiredPermissions)) {
                proceed();
            } else {
                showPermissionRationale(
                        requestCode,
                        getString(R.string.contact_permission_msg),
                        getString(R.string.allow_read_phone_state_permission_text_2));
            }
        }
    }

    /**
     * This stays false until the app navigates or sends the user to settings. While it is false,
     * onStop and back call exitApp, which ends the process.
     */
    boolean exitAllowed = false;

    @Override
    public void onBackPressed() {
        // exitApp kills the process, so the super call below only has an effect once exitAllowed
        // is true.
        if (!exitAllowed) {
            exitApp();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored remove-ads value is read, but the flag itself is fixed to true.
        boolean adsRemoved = true;
        AppPref.getInstance(this).getValue("REMOVE_ADS_KEY",true);
        // Because adsRemoved is fixed to true, checkPendingPurchase runs on every creation
        // whatever the stored value is.
        if(adsRemoved || AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING",true)) {
            checkPendingPurchase();
        }
        // This value is later read by computeSplashDelay, loadInterstitialAd and goToNextScreen.
        // Each of them uses a different default when the key is absent.
        AppPref.getInstance(this).setValue("IS_FROM_PLAY_STORE", AppUtils.isInstalledFromPlayStore(this));
        // Offline, the ad data fetch is skipped and the countdown starts at once.
        if (! BaseApplication.instance.isNetworkAvailable()) {
            startSplashTimer();
        }else {
            ApiClient.fetchAdData(this);
            if(!AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", true)) {
                AppPref.getInstance(this).getValue("REMOVE_ADS_KEY",true);
                // adsRemoved is always true, so this return is never taken and the online path
                // always reaches startSplashTimer.
                if(!adsRemoved){
                    return;
                }
            }
            startSplashTimer();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUIRED_PERMISSIONS_CODE) {
            // Grants are counted per result. For example, with two permissions requested and one
            // granted, 1 != 2, so the rationale dialog is shown.
            List<String> grantedPermission = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    grantedPermission.add(permissions[i]);
            }
            if (grantedPermission.size() == grantResults.length) {
                // An empty result array makes 0 == 0 but does nothing. This happens when the
                // request was interrupted, so neither proceed nor the rationale dialog runs.
                if (grantResults.length > 0) {
                    proceed();
                }
            } else {
                showPermissionRationale(
                        requestCode,
                        getString(R.string.contact_permission_msg),
                        getString(R.string.allow_read_phone_state_permission_text_2));
            }
        }
    }

    @Override
    protected void onStop() {
        // Leaving the splash screen before navigation, for example through the home button, ends
        // the process instead of leaving it in the background.
        if (!exitAllowed) {
            exitApp();
        }
        super.onStop();
    }

    private void startSplashTimer() {
        // With no bound version view there is nothing to show, so none of the splash sequence
        // runs.
        if (tvAppVersion == null) return;
        setVersionText();
        // The ad must be created before it is loaded, because loadInterstitialAd skips a null
        // interstitialAd. splashDelay must be computed before the timer is built with it.
        initInterstitialAd();
        loadInterstitialAd();
        computeSplashDelay();
        countDownTimer = new CountDownTimer(splashDelay, 1000) {

            // Ticks every 1000 ms are ignored. Only the end of the countdown matters.
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                checkPermissionsThenProceed();
            }
        }.start();
    }

    private void computeSplashDelay() {
        // Because adWithTimer is fixed to true, splashDelay is 3000 ms on every path. The two
        // later overrides also set 3000.
        boolean adWithTimer = true;
        AppPref.getInstance(this).getValue("REMOVE_ADS_KEY",true);
        if (adWithTimer){
            splashDelay = 3000;
        }else {
            splashDelay = 15000;
        }
        if(!BaseApplication.instance.isNetworkAvailable()){
            splashDelay = 3000;
        }
        if(!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", true)){
            splashDelay = 3000;
        }
    }

    private void initInterstitialAd() {
        // The ad is created only when the consent flag is stored as true; when the key is absent
        // it counts as false. Without it, only the countdown drives navigation.
        if(AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {

                    // On a failed load the countdown is stopped, and navigation follows 3000 ms
                    // later through the handler.
                    cancelSplashTimer();
                    new Handler().postDelayed(this::proceedAfterAdFailure, 3000);
                }

                private void proceedAfterAdFailure() {
                    cancelSplashTimer();
                    checkPermissionsThenProceed();
                }

                @Override
                public void onAdLoaded() {
                    // A loaded ad stops the countdown and navigates at once, so the ad can be
                    // shown on the way out.
                    cancelSplashTimer();
                    checkPermissionsThenProceed();
                }
            });
        }
    }

    private void goToNextScreen() {
        if (!navigated) {
            navigated = true;
            // The demo screen is chosen only when the device is offline and isStatusChanged is
            // stored as true. Every other case goes to MainActivity through startNextActivity.
            if (!BaseApplication.instance.isNetworkAvailable() && AppPref.getInstance(this).getValue("isStatusChanged", false)) {
                startActivity(new Intent(this, DemoActivity.class));
                finish();
            } else {
                startNextActivity(new Intent(this, MainActivity.class));
            }
            // The ad is shown after the next screen has been started, and only for Play Store
            // installs with a fully loaded ad.
            if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }

            }
            // exitAllowed is set before finish so that the onStop it triggers does not kill the
            // process.
            exitAllowed = true;
            finish();
        }
    }

    private void cancelSplashTimer() {
        // Nulling the field makes repeat calls do nothing. The ad-failure path calls this twice.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void setVersionText() {
        tvAppVersion.setText(getString(R.string.version).concat("1.0.0"));
    }

    private void loadInterstitialAd() {
        // Ads load only for Play Store installs that have an ad created under consent.
        if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false) && interstitialAd != null) {
            AdRequest adRequest;

            // The npa extra set to "1" is attached only when the non-personalized-ads preference
            // is true. Otherwise a plain request is built.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (AppPref.getInstance(this).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build();
                Logger.log("Non personalize","Non personalize");
            } else {
                adRequest = new AdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build();
            }

            interstitialAd.loadAd(adRequest);
        }
    }

    private void checkPermissionsThenProceed() {
        // With an empty requiredPermissions list, the app navigates directly. Missing permissions
        // trigger requestRequiredPermissions, whose answer arrives in onRequestPermissionsResult.
        if (requiredPermissions.length > 0) {
            if (PermissionHelper.hasPermissions(this, requiredPermissions)) {
                goToNextScreen();
            } else {
                PermissionHelper.dismissDialog();
                requestRequiredPermissions();
            }
        } else {
            goToNextScreen();
        }
    }

    private void proceed() {
        goToNextScreen();
    }

    private void exitApp() {
        // The task is moved back and the activity finished, and then the app's own process is
        // killed, so the System.exit call is not normally reached.
        moveTaskToBack(true);
        finish();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}

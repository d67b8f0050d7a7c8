/*
 * Shows license credits by loading the first file found in the license assets folder into a
 * WebView. onCreate runs the base setup first, since setupLayout uses the bound views. setupLayout
 * then sets the toolbar with a navigation arrow in place of ivBack, adds side margins, colors the
 * status bar and loads the page. Tapping the toolbar's home item goes back.
 */
package com.sg.zalvalix.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.sg.zalvalix.R;
import com.sg.zalvalix.callbacks.ActionCallback;

import java.io.IOException;

/**
 * Shows the license credits page from the assets folder
 */
public class LicenseDetailActivity extends BaseActivity {

    @BindView(R.id.wvAll)
    WebView wvAll;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    @BindView(R.id.rlToolBar)
    RelativeLayout rlToolBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvSave)
    AppCompatTextView tvSave;
    @BindView(R.id.ivDeleteProject)
    AppCompatImageView ivDeleteProject;
    @BindView(R.id.ivSortList)
    AppCompatImageView ivSortList;
    @BindView(R.id.ivShare)
    AppCompatImageView ivShare;
    @BindView(R.id.ivDelete)
    AppCompatImageView ivDelete;
    @BindView(R.id.ivSelectAll)
    AppCompatImageView ivSelectAll;
    @BindView(R.id.llShareAndDelete)
    LinearLayout llShareAndDelete;

    String assetFolder = "license";
    String pathSeparator = "/";

    /**
     * This method is used to set the layout parameter of the web view
     */
    private void setupLayout() {

        setupToolbar();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        // setMargins takes pixels, so the 20 is not scaled for screen density.
        params.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(params);

        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        loadLicenseContent();
    }

    /**
     * Sets up the toolbar with a back arrow and the title
     */
    private void setupToolbar() {
        // The toolbar's own navigation icon replaces the custom back image.
        ivBack.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        setSupportActionBar(toolbar);
        tvTitle.setText(getString(R.string.license_credits));

        // Enables the up button, whose tap reaches onOptionsItemSelected as android.R.id.home.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * This will load page content in the web view
     */
    private void loadLicenseContent() {


        // Passing true also clears disk cache files, so the asset is read afresh.
        wvAll.clearCache(true);

        WebSettings settings = wvAll.getSettings();
        settings.setBuiltInZoomControls(true);
        // setInitialScale takes a percent, so 2 asks for a very small starting scale. With
        // overview mode and a wide viewport the page opens zoomed out, and built-in zoom lets the
        // user enlarge it.
        wvAll.setInitialScale(2);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        try {
            // Only the first name returned by AssetManager.list is loaded; an IOException while
            // listing is printed and leaves the WebView blank.
            String[] fileList = getAssets().list(assetFolder);
            if (!TextUtils.isEmpty(fileList[0])) {

                wvAll.loadUrl("file:///android_asset" + pathSeparator + assetFolder + pathSeparator + fileList[0]);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_webview_all;
    }

    @Override
    protected ActionCallback getActionCallback() {
        // No action callback is supplied to the base class for this screen.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like the back key.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}

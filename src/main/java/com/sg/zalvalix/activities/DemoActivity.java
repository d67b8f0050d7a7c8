/*
 * Shows a promotional screen built from stored ad JSON. onCreate parses the JSON into adData and
 * fills in the logo, description, name and button text. One button opens the Play Store link held
 * in that data, and the other moves on to MainActivity. adData is set only in populateContent and
 * the navigate click reads it, so that click depends on onCreate having run. Back leaves the whole
 * task through finishAffinity() instead of returning to an earlier screen.
 */
package com.sg.zalvalix.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.module.model.AdDataResponse;
import com.common.module.model.ChangeStatus;
import com.google.gson.Gson;
import com.sg.zalvalix.R;
import com.sg.zalvalix.callbacks.ActionCallback;
import com.sg.zalvalix.utils.FileUtils;

public class DemoActivity extends BaseActivity {

    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;
    @BindView(R.id.tvName)
    AppCompatTextView tvName;
    @BindView(R.id.tvDescription)
    AppCompatTextView tvDescription;
    @BindView(R.id.tvNavigate)
    AppCompatTextView tvNavigate;

    AdDataResponse adData;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_demo;
    }

    @Override
    protected ActionCallback getActionCallback() {
        return null;
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        populateContent();
    }

    /**
     * This handler is bound to the same tvNavigate id as the one below and does nothing; the
     * binding calls it first, then onViewClicked(View).
     */
    @OnClick(R.id.tvNavigate)
    public void onViewClicked() {
    }


    @OnClick({R.id.tvNavigate, R.id.tvSkip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSkip:
                openMainActivity();
                break;
            case R.id.tvNavigate:
                openUrl(adData.getChangeStatus().getPlayStoreUrl());
                break;
        }
    }

    private void openUrl(String url) {
        try {
            // A null or empty URL is ignored. Any failure to start a viewer, such as no app
            // handling the link, is swallowed and the screen stays open.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    private void populateContent() {
        String adDataJson = FileUtils.getAdDataJson(this);
        // Gson maps the stored JSON onto AdDataResponse; its change-status block supplies every
        // text and the logo shown here.
        adData = new Gson().fromJson(adDataJson, AdDataResponse.class);

        ChangeStatus changeStatus = adData.getChangeStatus();
        try {
            // Glide loads the logo in the background; this try only catches errors thrown while
            // the request is being set up.
            Glide.with(this)
                    .load(changeStatus.getAppLogo())
                    .into(ivLogo);
        }catch (Exception e){
            e.printStackTrace();
        }
        tvDescription.setText(changeStatus.getDescription());
        // Button text may hold "name##button" in one string
        if(changeStatus.getButtonText().split("##").length==2){
            // Example: "Acme##Install" sets the name to "Acme" and the button to "Install".
            // "A##B##C" splits into three parts, and "Acme##" loses its trailing empty part and
            // leaves one, so both go to the else branch and show the raw text on the button.
            String[] nameAndButton = changeStatus.getButtonText().split("##");
            tvName.setText(nameAndButton[0]);
            tvNavigate.setText(nameAndButton[1]);
        }else{
            tvNavigate.setText(changeStatus.getButtonText());
        }
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // The new activity is started with comeFromDemo set to true, and finish() removes this
        // screen so that back from MainActivity does not return here.
        intent.putExtra("comeFromDemo", true);
        startActivity(intent);
        finish();
    }
}

/*
 * Builds and immediately shows modal dialogs from XML layouts, and every one is sized the same
 * way. Each makes its window background transparent, wraps its height to the content, and sets its
 * width to AppConstants.screenWidth minus one tenth of it. Positive buttons forward the click to a
 * listener supplied by the caller and close the dialog, and most negative buttons only close it.
 * The sort dialog also reads and writes the "sorting" boolean in AppPref, and the update-check
 * dialog starts the update itself through AppUtils. Because each method calls show, the Context
 * passed in must be able to display a window.
 */
package com.sg.zalvalix.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.module.model.AdsOfThisCategory;
import com.common.module.storage.AppPref;
import com.sg.zalvalix.R;

public class DialogUtils {

    /**
     * Shows deleteText as the message. Delete passes the clicked view to onDeletePressed and then
     * cancels the dialog, while Cancel only cancels it.
     */
    public static void showDeleteItemDialog(Context context, String deleteText, View.OnClickListener onDeletePressed) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_delete_item);
        LayoutParams layoutParams = new LayoutParams();
        Window window = dialog.getWindow();
        // getWindow may return null, and in that case the dialog keeps its default background and
        // size.
        if (window != null) {
            // The current attributes are copied first so that window settings not touched here
            // keep their values.
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            // The MATCH_PARENT width set above is replaced here. Integer division makes the width
            // screenWidth minus a tenth of it, for example 1080 - 108 = 972 px, and 1085 - 108 =
            // 977 px.
            int paddingValue = AppConstants.screenWidth / 10;
            layoutParams.width = AppConstants.screenWidth - paddingValue;
            window.setAttributes(layoutParams);
        }

        TextView tvDeleteMsg = dialog.findViewById(R.id.tvDeleteMsg);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        TextView tvDelete = dialog.findViewById(R.id.tvDelete);

        tvDeleteMsg.setText(deleteText);

        tvDelete.setOnClickListener(view -> {
            onDeletePressed.onClick(view);
            dialog.cancel();
        });
        tvCancel.setOnClickListener(view -> {
            dialog.cancel();
        });

        dialog.show();
    }

    /**
     * Reuses the ids of the delete layout: tvDeleteMsg shows videoPath and tvDelete acts as
     * Confirm.
     */
    public static void showConfirmVideoDialog(Context context, String videoPath, View.OnClickListener onConfirmPressed, View.OnClickListener onCancelPressed) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_confirmation_of_video);
        LayoutParams layoutParams = new LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            int paddingValue = AppConstants.screenWidth / 10;
            layoutParams.width = AppConstants.screenWidth - paddingValue;
            window.setAttributes(layoutParams);
        }

        TextView tvDeleteMsg = dialog.findViewById(R.id.tvDeleteMsg);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        TextView tvDelete = dialog.findViewById(R.id.tvDelete);

        tvDeleteMsg.setText(videoPath);

        tvDelete.setOnClickListener(view -> {
            onConfirmPressed.onClick(view);
            dialog.cancel();
        });
        // Unlike the delete dialog, Cancel here also calls a listener before closing. Closing the
        // dialog with back press skips onCancelPressed.
        tvCancel.setOnClickListener(view -> {
            onCancelPressed.onClick(view);
            dialog.cancel();
        });

        dialog.show();
    }

    /**
     * Informational only: no callback is taken, and the close icon dismisses the dialog.
     */
    public static void showInternetConnectionDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_internet_connection);
        LayoutParams layoutParams = new LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            int paddingValue = AppConstants.screenWidth / 10;
            layoutParams.width = AppConstants.screenWidth - paddingValue;
            window.setAttributes(layoutParams);
        }

        AppCompatImageView ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The title can be overridden by text, but text must not be null because isEmpty is called on
     * it.
     */
    public static void showLostDataDialog(String text, Context context, View.OnClickListener stopRecording) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_lost_data_confirmation);
        LayoutParams lp = new LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // These ViewGroup.LayoutParams constants are the ones WindowManager.LayoutParams
            // inherits, so this dialog is sized exactly like the others.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            int paddingValue = AppConstants.screenWidth / 10;
            lp.width = AppConstants.screenWidth - paddingValue;
            window.setAttributes(lp);
        }
        AppCompatTextView tvTitle = dialog.findViewById(R.id.dialogTitle);
        // An empty string keeps the title defined in the layout.
        if (!text.isEmpty()) tvTitle.setText(text);

        AppCompatTextView stopBtn = dialog.findViewById(R.id.tvStop);
        AppCompatTextView cancelBtn = dialog.findViewById(R.id.tvCancel);

        // Taps outside the dialog are ignored, so only the two buttons or back press can close it.
        dialog.setCanceledOnTouchOutside(false);

        cancelBtn.setOnClickListener(view -> dialog.dismiss());
        // stopRecording runs first, and only then is the dialog dismissed.
        stopBtn.setOnClickListener(view -> {
            stopRecording.onClick(view);
            dialog.dismiss();
        });
        dialog.show();
    }

    public static void showNavigateToPlayStoreDialog(Activity context, AdsOfThisCategory ad, View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_navigate_playstore);
        LayoutParams lp = new LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            int paddingValue = AppConstants.screenWidth / 10;
            lp.width = AppConstants.screenWidth - paddingValue;
            window.setAttributes(lp);
        }

        AppCompatImageView ivAppLogo = dialog.findViewById(R.id.ivAdvAppLogo);
        AppCompatTextView tvAppName = dialog.findViewById(R.id.tvAdvAppName);
        AppCompatTextView tvAppDescription = dialog.findViewById(R.id.tvAdvDescription);
        AppCompatTextView tvYes = dialog.findViewById(R.id.tvYes);
        AppCompatTextView tvNo = dialog.findViewById(R.id.tvNo);

        // FileUtils fills the logo image and the name text from the ad's logo and app name.
        FileUtils.loadAppLogoAndName(ivAppLogo, ad.getAppLogo(), ad.getAppName(), tvAppName, context);

        // The two string resources are joined around the app name with no separator added, so any
        // spaces must already be inside the resources.
        String message = context.getResources().getString(R.string.are_you_sure_you_want_to_open)
                .concat(ad.getAppName())
                .concat(context.getResources().getString(R.string.in_playstore));
        tvAppDescription.setText(message);

        tvYes.setOnClickListener(v -> {
            // Unlike every other confirm button in this class, the dialog is dismissed before the
            // listener runs.
            dialog.dismiss();
            onClickListener.onClick(v);
        });
        tvNo.setOnClickListener(v -> dialog.dismiss());

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void showBuyAdFreePendingDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_buy_adfree_pending);
        LayoutParams lp = new LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            int paddingValue = AppConstants.screenWidth / 10;
            lp.width = AppConstants.screenWidth - paddingValue;
            window.setAttributes(lp);
        }
        // With the dialog not cancelable, back press and outside taps do nothing, so tvBuy is the
        // only way to close it.
        dialog.setCancelable(false);

        AppCompatTextView btnBuy = dialog.findViewById(R.id.tvBuy);
        // This button only dismisses the dialog; it starts no purchase.
        btnBuy.setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    public static void showVideoPlayingErrorDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_video_playing_error);
        LayoutParams lp = new LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            int paddingValue = AppConstants.screenWidth / 10;
            lp.width = AppConstants.screenWidth - paddingValue;
            window.setAttributes(lp);
        }

        TextView tvAllow = dialog.findViewById(R.id.tvAllow);

        // The single button cancels the dialog. Outside taps are ignored, but back press still
        // closes it.
        tvAllow.setOnClickListener(view -> dialog.cancel());

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Follows the same pattern as the delete dialog: text appears in tvDeleteMsg, and tvProceed
     * runs onProceedPressed before cancelling.
     */
    public static void showOnBackPressDialog(Context context, String text, View.OnClickListener onProceedPressed) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_on_backpress);
        LayoutParams layoutParams = new LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            int paddingValue = AppConstants.screenWidth / 10;
            layoutParams.width = AppConstants.screenWidth - paddingValue;
            window.setAttributes(layoutParams);
        }

        TextView tvDeleteMsg = dialog.findViewById(R.id.tvDeleteMsg);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        TextView tvProceed = dialog.findViewById(R.id.tvProceed);

        tvDeleteMsg.setText(text);

        tvProceed.setOnClickListener(view -> {
            onProceedPressed.onClick(view);
            dialog.cancel();
        });
        tvCancel.setOnClickListener(view -> {
            dialog.cancel();
        });

        dialog.show();
    }

    public static void showAppUpdateAvailableDialog(Context context, String latestAppVersion, View.OnClickListener updateNowClickListener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_app_update_available);
        LayoutParams layoutParams = new LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            int paddingValue = AppConstants.screenWidth / 10;
            layoutParams.width = AppConstants.screenWidth - paddingValue;
            window.setAttributes(layoutParams);
        }

        TextView tvAppVersion = dialog.findViewById(R.id.tvAppVersion);
        TextView tvUpdateNow = dialog.findViewById(R.id.tvUpdateNow);
        TextView tvLater = dialog.findViewById(R.id.tvLater);

        // The resource text is joined directly to latestAppVersion, so the resource must supply
        // any space or punctuation that should come before the version.
        String appVersionText = context.getResources().getString(R.string.new_version).concat(latestAppVersion);
        tvAppVersion.setText(appVersionText);

        // The caller's listener is installed as is, so clicking Update now does not close this
        // dialog.
        tvUpdateNow.setOnClickListener(updateNowClickListener);
        tvLater.setOnClickListener(view -> {
            dialog.cancel();
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void showSortProjectDialog(Context context, View.OnClickListener sortByTime, View.OnClickListener sortByName) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_sort_project);
        LayoutParams layoutParams = new LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            int paddingValue = AppConstants.screenWidth / 10;
            layoutParams.width = AppConstants.screenWidth - paddingValue;
            window.setAttributes(layoutParams);
        }

        // The stored "sorting" value is true for sort by time and false for sort by name. It
        // defaults to true when unset, so time is preselected the first time the dialog opens.
        AppPref appPref = AppPref.getInstance(context);
        boolean isSortByTime = appPref.getValue("sorting", true);

        LinearLayout llSortByTime = dialog.findViewById(R.id.llSortByTime);
        LinearLayout llSortByName = dialog.findViewById(R.id.llSortByName);
        AppCompatImageView ivSortByTime = dialog.findViewById(R.id.ivSortByTime);
        AppCompatImageView ivSortByName = dialog.findViewById(R.id.ivSortByName);

        // The radio icons reflect the stored choice at the moment the dialog opens.
        if (isSortByTime) {
            ivSortByTime.setImageResource(R.drawable.ic_radio_button_checked);
            ivSortByName.setImageResource(R.drawable.ic_radio_button_unchecked_blue);
        } else {
            ivSortByName.setImageResource(R.drawable.ic_radio_button_checked);
            ivSortByTime.setImageResource(R.drawable.ic_radio_button_unchecked_blue);
        }

        TextView tvCancel = dialog.findViewById(R.id.tvCancel);

        // Choosing either row stores the new choice, calls the matching listener, and then closes
        // the dialog.
        llSortByTime.setOnClickListener(view -> {
            selectSortByTime(ivSortByTime, ivSortByName, appPref, sortByTime, dialog, view);
        });
        llSortByName.setOnClickListener(view -> {
            selectSortByName(ivSortByName, ivSortByTime, appPref, sortByName, dialog, view);
        });
        tvCancel.setOnClickListener(view -> cancelDialogOnClick(dialog, view));

        dialog.show();
    }

    /**
     * Unlike showAppUpdateAvailableDialog, Update now starts the update itself through AppUtils
     * and then closes the dialog. Outside touches are ignored.
     */
    public static void showUpdateCheckDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // Uses the same ids as the update-available dialog but shows no version text and takes no
        // listeners.
        dialog.setContentView(R.layout.dialog_update_check_temp);
        LayoutParams layoutParams = new LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            int paddingValue = AppConstants.screenWidth / 10;
            layoutParams.width = AppConstants.screenWidth - paddingValue;
            window.setAttributes(layoutParams);
        }

        TextView tvUpdateNow = dialog.findViewById(R.id.tvUpdateNow);
        TextView tvLater = dialog.findViewById(R.id.tvLater);

        tvUpdateNow.setOnClickListener(view -> onUpdateNowClicked(context, dialog, view));
        tvLater.setOnClickListener(view -> onUpdateLaterClicked(dialog, view));

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * AppUtils.openAppUpdate runs with the dialog's Context before the dialog is cancelled.
     */
    private static void onUpdateNowClicked(Context context, Dialog dialog, View view) {
        AppUtils.openAppUpdate(context);
        dialog.cancel();
    }

    private static void onUpdateLaterClicked(Dialog dialog, View view) {
        dialog.cancel();
    }

    private static void cancelDialogOnClick(Dialog dialog, View view) {
        dialog.cancel();
    }

    /**
     * Sets the radio icons, stores true under "sorting", passes the clicked row to sortByTime, and
     * cancels the dialog. The icon change is visible only briefly, before the dialog closes.
     */
    private static void selectSortByTime(AppCompatImageView ivSortByTime, AppCompatImageView ivSortByName, AppPref appPref, View.OnClickListener sortByTime, Dialog dialog, View view) {
        ivSortByTime.setImageResource(R.drawable.ic_radio_button_checked);
        ivSortByName.setImageResource(R.drawable.ic_radio_button_unchecked_blue);
        appPref.setValue("sorting", true);
        sortByTime.onClick(view);
        dialog.cancel();
    }

    /**
     * Mirrors selectSortByTime but stores false. Note that the parameter order puts the name icon
     * before the time icon.
     */
    private static void selectSortByName(AppCompatImageView ivSortByName, AppCompatImageView ivSortByTime, AppPref appPref, View.OnClickListener sortByName, Dialog dialog, View view) {
        ivSortByName.setImageResource(R.drawable.ic_radio_button_checked);
        ivSortByTime.setImageResource(R.drawable.ic_radio_button_unchecked_blue);
        appPref.setValue("sorting", false);
        sortByName.onClick(view);
        dialog.cancel();
    }

}

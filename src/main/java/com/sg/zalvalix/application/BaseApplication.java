/*
 * Application class that registers itself as a static instance and, once per process, sets up
 * preferences, shared utilities, window dimensions, the FFmpeg wrapper with debug output off and
 * the PDF resource loader. It also offers a connectivity check and an int id taken from the
 * current time in seconds.
 */
package com.sg.zalvalix.application;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.common.module.storage.AppPref;
import com.common.module.utils.CommonUtils;
import com.sg.zalvalix.utils.AppUtils;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.util.Date;
import java.util.Random;

public class BaseApplication extends MultiDexApplication {

    public  static BaseApplication instance;
    public static boolean adsEnabled = true;

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        // A network that is still connecting also counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public int generateUniqueId()
    {
        int uniqueId;
        try {
            // Whole seconds of the current time, kept below Integer.MAX_VALUE so the cast keeps
            // the value: 12,345,678 ms gives 12,345. Two calls in the same second return the same
            // id.
            long ts = new Date().getTime()/1000% Integer.MAX_VALUE;
            uniqueId= (int) ts;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Random rnd = new Random();
             uniqueId = rnd.nextInt(8999) + 10;
        }
        return uniqueId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BaseApplication.instance = this;

        AppPref.getInstance(this).setValue("NATIVE_ADS_CODE", "YOUR_NATIVE_AD_UNIT_ID");
        MultiDex.install(this);
        AppUtils.init(BaseApplication.this);
        CommonUtils.setWindowDimensions(this);
        RxFFmpegInvoke.getInstance().setDebug(false);
        PDFBoxResourceLoader.init(this);
    }
}

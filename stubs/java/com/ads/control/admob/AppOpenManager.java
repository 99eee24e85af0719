// Stand-in for the ad library's AppOpenManager: there is no ad inventory here, so the splash ad
// load fails and the splash goes on through onNextAction.
package com.ads.control.admob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ads.control.funtion.AdCallback;
import com.google.android.gms.ads.LoadAdError;

import java.lang.ref.WeakReference;

public class AppOpenManager {
    private static AppOpenManager instance;
    private WeakReference<Activity> splashActivity = new WeakReference<>(null);

    public static synchronized AppOpenManager getInstance() {
        if (instance == null) instance = new AppOpenManager();
        return instance;
    }

    public void loadSplashOpenAndInter(Class<?> splashClass, Activity activity, String openId,
                                       String interId, int timeout, AdCallback callback) {
        splashActivity = new WeakReference<>(activity);
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onAdFailedToLoad(new LoadAdError("No ad inventory"));
            callback.onNextAction();
        });
    }

    public boolean isSplashRequestedBy(Activity activity) {
        return activity != null && splashActivity.get() == activity;
    }
}

// Stand-in for the ad library's ITGAd: there is no ad inventory here, so every load ends in its
// failure callback, no interstitial is ever ready and flows go on through onNextAction.
package com.ads.control.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ads.control.admob.AppOpenManager;
import com.ads.control.ads.wrapper.ApAdError;
import com.ads.control.ads.wrapper.ApInterstitialAd;
import com.ads.control.ads.wrapper.ApNativeAd;
import com.ads.control.funtion.AdCallback;
import com.google.android.gms.ads.LoadAdError;

public class ITGAd {
    private static ITGAd instance;

    public static synchronized ITGAd getInstance() {
        if (instance == null) instance = new ITGAd();
        return instance;
    }

    private static void post(Runnable r, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delay);
    }

    public void loadNativeAdResultCallback(Activity activity, String id, int layout, ITGAdCallback callback) {
        post(() -> callback.onAdFailedToLoad(new ApAdError("No ad inventory")), 0);
    }

    public ApInterstitialAd getInterstitialAds(Context context, String id) {
        return new ApInterstitialAd();
    }

    public void forceShowInterstitial(Context context, ApInterstitialAd ad, ITGAdCallback callback) {
        callback.onNextAction();
    }

    // No native ad ever loads, so there is nothing to place.
    public void populateNativeAdView(Activity activity, ApNativeAd ad, View adPlaceHolder, View shimmer) {
    }

    public void loadCollapsibleBanner(Activity activity, String id, String gravity, AdCallback callback) {
        post(() -> callback.onAdFailedToLoad(new LoadAdError("No ad inventory")), 0);
    }

    // Goes on only for a splash that has asked for its splash ad.
    public void onCheckShowSplashWhenFail(Activity activity, ITGAdCallback callback, int delay) {
        if (AppOpenManager.getInstance().isSplashRequestedBy(activity)) post(callback::onNextAction, delay);
    }
}

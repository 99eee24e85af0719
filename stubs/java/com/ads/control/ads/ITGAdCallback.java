// Stand-in for the ad library's ITGAdCallback (no ad inventory here): callbacks the app overrides.
package com.ads.control.ads;

import com.ads.control.ads.wrapper.ApAdError;
import com.ads.control.ads.wrapper.ApNativeAd;

public class ITGAdCallback {
    public void onNextAction() {
    }

    public void onNativeAdLoaded(ApNativeAd nativeAd) {
    }

    public void onAdFailedToLoad(ApAdError adError) {
    }
}

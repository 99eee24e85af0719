// Stand-in for the ad library's ApInterstitialAd: there is no ad inventory here, so it is never ready.
package com.ads.control.ads.wrapper;

public class ApInterstitialAd {
    public boolean isReady() {
        return false;
    }
}

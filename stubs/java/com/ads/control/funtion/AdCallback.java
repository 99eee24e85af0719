// Stand-in for the ad library's AdCallback (no ad inventory here): callbacks the app overrides.
package com.ads.control.funtion;

import com.google.android.gms.ads.LoadAdError;

public class AdCallback {
    public void onNextAction() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}

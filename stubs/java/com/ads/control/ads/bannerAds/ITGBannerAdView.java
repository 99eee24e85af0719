// Stand-in for the ad library's banner view: there is no ad inventory here, so it stays empty
// (banner loads end in onAdFailedToLoad, where callers hide it).
package com.ads.control.ads.bannerAds;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ITGBannerAdView extends FrameLayout {
    public ITGBannerAdView(Context context) {
        super(context);
    }

    public ITGBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Keeps at most one preloaded native ad per slot, extra boost and home, in process-wide fields. A
 * slot is loaded through ITGAd only while it is empty and its remote-config flag is on. Both slots
 * report to the one shared listener, so the last screen to register hears success and failure from
 * either slot and must read the cached field it cares about.
 */
package com.ralrito.tools.volumebooster.equalizer.view.fragment.ads_native_config

import androidx.appcompat.app.AppCompatActivity

import com.ads.control.ads.ITGAd
import com.ads.control.ads.ITGAdCallback
import com.ads.control.ads.wrapper.ApAdError
import com.ads.control.ads.wrapper.ApNativeAd
import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.call_back.PreLoadNativeListener
import com.ralrito.tools.volumebooster.equalizer.util.RemoteConfigUtils

object AdsConfig {
    /**
     * This is a single slot, and each registration replaces the previous listener.
     */
    var preLoadNativeListener: PreLoadNativeListener? = null


    fun setPreLoadNativeListenerCallback(preLoadNativeListener: PreLoadNativeListener) {
        this.preLoadNativeListener = preLoadNativeListener
    }

    var nativeAdViewExtraBoost: ApNativeAd? = null
    var nativeAdViewHome: ApNativeAd? = null


    fun loadNativeExtraBoost2ID(activity: AppCompatActivity) {
        loadNativeExtraBoost(activity)
    }


    private fun loadNativeExtraBoost(activity: AppCompatActivity) {
        // A cached ad blocks a reload, and nothing in this file resets these fields to null, so an
        // ad stays cached for the life of the process.
        if (nativeAdViewExtraBoost == null && RemoteConfigUtils.onNativeExtraBoost) {
            ITGAd.getInstance().loadNativeAdResultCallback(
                activity,
                "YOUR_NATIVE_EXTRA_BOOST_AD_UNIT_ID",
                R.layout.layout_native_extra_boost,
                object : ITGAdCallback() {
                    override fun onNativeAdLoaded(nativeAd: ApNativeAd) {
                        super.onNativeAdLoaded(nativeAd)
                        nativeAdViewExtraBoost = nativeAd
                        preLoadNativeListener?.onLoadNativeSuccess()
                    }

                    override fun onAdFailedToLoad(adError: ApAdError?) {
                        super.onAdFailedToLoad(adError)
                        // The field stays null after a failure, so the next call tries again.
                        preLoadNativeListener?.onLoadNativeFail()
                    }

                }
            )
        }
    }


    fun loadNativeHome(activity: AppCompatActivity) {
        // Same guard as above, keyed to the home flag and field.
        if (nativeAdViewHome == null && RemoteConfigUtils.onOpenNativeHome) {
            ITGAd.getInstance().loadNativeAdResultCallback(
                activity,
                "YOUR_NATIVE_HOME_AD_UNIT_ID",
                R.layout.layout_native_small,
                object : ITGAdCallback() {
                    override fun onNativeAdLoaded(nativeAd: ApNativeAd) {
                        super.onNativeAdLoaded(nativeAd)
                        nativeAdViewHome = nativeAd
                        preLoadNativeListener?.onLoadNativeSuccess()
                    }

                    override fun onAdFailedToLoad(adError: ApAdError?) {
                        super.onAdFailedToLoad(adError)
                        preLoadNativeListener?.onLoadNativeFail()
                    }
                }
            )
        }
    }
}

/*
 * Shows the volume-boost screen, turns boost clicks into volume changes, and runs a live spectrum
 * visualizer. It can also place a native ad in the ad frame and an interstitial ad before a boost.
 * onCreate builds the view, onCreateView returns it, and onViewCreated finds the ad frames, starts
 * ad loads and registers this fragment as the native-preload listener. The native ad can come from
 * the preload held in AdsConfig or from this fragment's own load. The visualizer exists only
 * between onStart and onStop.
 */
package com.ralrito.tools.volumebooster.equalizer.view.fragment.volumefr

import android.annotation.SuppressLint
import android.media.audiofx.Visualizer
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.ads.control.ads.ITGAd
import com.ads.control.ads.ITGAdCallback
import com.ads.control.ads.wrapper.ApAdError
import com.ads.control.ads.wrapper.ApInterstitialAd
import com.ads.control.ads.wrapper.ApNativeAd
import com.facebook.shimmer.ShimmerFrameLayout
import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.call_back.PreLoadNativeListener
import com.ralrito.tools.volumebooster.equalizer.util.RemoteConfigUtils
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.fragment.ads_native_config.AdsConfig

class VolumeFragment : Fragment(), PreLoadNativeListener {
    /**
     * Non-null only between a successful link() in onStart and the release in onStop.
     */
    private var visualizer: Visualizer? = null

    /**
     * Built in onCreate, so onCreateView returns the same view the other methods use.
     */
    lateinit var viewMainVolumeFr: ViewMainVolumeFr
    /**
     * Null means no ad is held, or the last one was shown; loadInterBooster only requests a new
     * one when this is null.
     */
    var mInterBooster: ApInterstitialAd? = null
    /**
     * Counts every boost click, whether or not an ad was shown. With the check against 2, clicks
     * one and two go straight to the volume.
     */
    private var numberClickBoost: Int = 0
    private var frAds: FrameLayout? = null
    /**
     * Set once initAdmob or onLoadNativeSuccess has put the preloaded ad in frAds. It stops a
     * second placement and stops later callbacks from clearing the frame.
     */
    private var populateExtraBoost = false
    private var shimmerFrameLayout: ShimmerFrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewMainVolumeFr = ViewMainVolumeFr(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return viewMainVolumeFr
    }

    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shimmerFrameLayout = view.findViewById(R.id.shimmer_small)
        frAds = viewMainVolumeFr.viewFrame.findViewById(R.id.fr_ads)
        loadInterBooster()

        // The fragment's own load and the preloaded ad can both fill frAds.
        if (RemoteConfigUtils.onNativeExtraBoost) {
            loadAdsNativeExtraBoost()
        } else {
            frAds?.removeAllViews()
        }
        // Registered before initAdmob, so a preload that finishes later still reaches
        // onLoadNativeSuccess.
        AdsConfig.setPreLoadNativeListenerCallback(this)
        initAdmob()

        // The interstitial is only shown from the third boost click on
        viewMainVolumeFr.onClickBooster = { pos: Int ->
            if (mInterBooster != null && mInterBooster!!.isReady && CheckTimeShowFullAds.isTimeShowFullAds() && numberClickBoost >= 2) {
                Log.d("!!!!!", "mInterBooster$mInterBooster ")
                ITGAd.getInstance()
                    .forceShowInterstitial(
                        context,
                        mInterBooster,
                        object : ITGAdCallback() {
                            override fun onNextAction() {
                                super.onNextAction()
                                // The volume changes only after the ad's next action. The used ad
                                // is then dropped, a new one is requested, and the show time is
                                // logged.
                                viewMainVolumeFr.updateVolume(pos)
                                mInterBooster = null
                                loadInterBooster()
                                CheckTimeShowFullAds.logShowedFullAds()
                            }
                        })
                // Counted as soon as the ad is shown, without waiting for the callback.
                numberClickBoost++
            } else {
                numberClickBoost++
                viewMainVolumeFr.updateVolume(pos)
            }
        }
    }

    private fun initAdmob() {
        if (RemoteConfigUtils.onNativeExtraBoost && AdsConfig.nativeAdViewExtraBoost != null && !populateExtraBoost) {
            ITGAd.getInstance().populateNativeAdView(
                requireActivity(),
                AdsConfig.nativeAdViewExtraBoost,
                frAds,
                shimmerFrameLayout
            )
            populateExtraBoost = true
        } else Log.d("AdsDebug", "LanguageActivity initAds nativeAdViewLanguage = \$nativeAdLanguage")
    }

    override fun onStart() {
        super.onStart()
        // Without the permissions, no visualizer runs during this start.
        if (Util.requestAllPermission(requireContext())) {
            initVisualizer()
        }
    }

    override fun onStop() {
        super.onStop()
        // onStart builds a new visualizer, so this one is released here.
        visualizer?.release()
        visualizer = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener lives in a process-wide object, so it is let go with this view.
        if (AdsConfig.preLoadNativeListener === this) AdsConfig.preLoadNativeListener = null
    }

    private fun loadInterBooster() {
        // Repeated calls do not replace an ad that is still held.
        if (mInterBooster == null && RemoteConfigUtils.onInterstitialClickBooster) {
            mInterBooster = ITGAd.getInstance().getInterstitialAds(
                requireActivity(),
                "YOUR_INTERSTITIAL_AD_UNIT_ID"
            )
        }
    }

    private fun initVisualizer() {
        // If the Visualizer constructor throws, visualizer stays null. A later failure leaves it
        // assigned, and onStop still releases it.
        try {
            link()
        } catch (e: Exception) {
            Log.d("!!!!!", "initVisualizer: " + e.message)
        }
    }

    // Feeds FFT data of the global output mix (session 0) to both visualizer views
    private fun link() {
        visualizer = Visualizer(0)
        // Capture size can only be set while the visualizer is disabled.
        visualizer!!.enabled = false
        // getCaptureSizeRange returns min and max, so index 1 picks the largest size.
        visualizer!!.captureSize = Visualizer.getCaptureSizeRange()[1]
        visualizer!!.setDataCaptureListener(object : Visualizer.OnDataCaptureListener {
            override fun onWaveFormDataCapture(visualizer: Visualizer, bytes: ByteArray, samplingRate: Int) {
            }

            @SuppressLint("RestrictedApi")
            override fun onFftDataCapture(visualizer: Visualizer, bytes: ByteArray, samplingRate: Int) {
                // Both views get the same FFT bytes.
                viewMainVolumeFr.viewVisualizer.viewVisualizer1.viewVisualizer.updateVisualizer(bytes)
                viewMainVolumeFr.viewVisualizer.viewVisualizer2.viewVisualizer.updateVisualizer(bytes)
            }
        }, Visualizer.getMaxCaptureRate() * 2 / 3, false, true)
        visualizer!!.enabled = true
    }

    private fun loadAdsNativeExtraBoost() {
        ITGAd.getInstance().loadNativeAdResultCallback(
            requireActivity(),
            "YOUR_NATIVE_AD_UNIT_ID",
            R.layout.layout_native_extra_boost,
            object : ITGAdCallback() {
                @SuppressLint("RestrictedApi")
                override fun onNativeAdLoaded(nativeAd: ApNativeAd) {
                    super.onNativeAdLoaded(nativeAd)
                    // Clears whatever the frame holds before the new ad is placed.
                    viewMainVolumeFr.viewFrame.findViewById<FrameLayout>(R.id.fr_ads)
                        .removeAllViews()

                    // The callback can arrive after the fragment is detached. In that case nothing
                    // is placed and the frame stays empty.
                    val hostActivity = activity
                    if (hostActivity != null) {
                        ITGAd.getInstance().populateNativeAdView(
                            hostActivity,
                            nativeAd,
                            frAds,
                            viewMainVolumeFr.shimmerSmall
                        )
                    }
                }

                @SuppressLint("RestrictedApi")
                override fun onAdFailedToLoad(adError: ApAdError?) {
                    super.onAdFailedToLoad(adError)
                    // A failed load leaves the frame empty.
                    viewMainVolumeFr.viewFrame.findViewById<FrameLayout>(R.id.fr_ads)
                        .removeAllViews()
                }
            })
    }

    @SuppressLint("RestrictedApi")
    override fun onLoadNativeSuccess() {
        // These are the same conditions as initAdmob, so whichever runs first places the preloaded
        // ad.
        if (RemoteConfigUtils.onNativeExtraBoost && AdsConfig.nativeAdViewExtraBoost != null && !populateExtraBoost) {
            val hostActivity = activity
            if (hostActivity != null) {
                ITGAd.getInstance().populateNativeAdView(
                    hostActivity,
                    AdsConfig.nativeAdViewExtraBoost,
                    frAds,
                    shimmerFrameLayout
                )
            }
            populateExtraBoost = true
        } else if (!populateExtraBoost) {
            frAds?.removeAllViews()
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onLoadNativeFail() {
        // The listener is shared with the home ad, so a shown extra-boost ad stays.
        if (!populateExtraBoost) frAds?.removeAllViews()
    }
}

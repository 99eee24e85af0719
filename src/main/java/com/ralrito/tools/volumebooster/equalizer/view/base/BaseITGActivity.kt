/*
 * Gives each screen that extends it a shared startup sequence and a set of ad preload helpers.
 * onCreate applies the saved language to resources and enables content transitions with an explode
 * exit. It then tries to go full screen, sets the subclass layout, records screen-tracking events,
 * initializes Firebase, and finally calls initView and then initData. The load methods fill static
 * slots in the companion object, so an ad loaded from one activity can be read from another.
 * Native loads report their outcome through preLoadNativeListener, while interstitial loads only
 * store whatever getInterstitialAds returns.
 */
package com.ralrito.tools.volumebooster.equalizer.view.base

import android.os.Build
import android.os.Bundle
import android.transition.Explode
import android.util.Log
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.ads.control.ads.ITGAd
import com.ads.control.ads.ITGAdCallback
import com.ads.control.ads.wrapper.ApAdError
import com.ads.control.ads.wrapper.ApInterstitialAd
import com.ads.control.ads.wrapper.ApNativeAd
import com.google.firebase.FirebaseApp
import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.call_back.PreLoadNativeListener
import com.ralrito.tools.volumebooster.equalizer.util.ITGTrackingHelper
import com.ralrito.tools.volumebooster.equalizer.util.RemoteConfigUtils
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.activity.language.SystemUtil
import java.util.Locale
import android.content.res.Configuration

/**
 * Subclasses give their layout either as a resource id from getView or as a ready View from
 * getView2. A non-null getView wins over getView2.
 */
abstract class BaseITGActivity : AppCompatActivity() {
    /**
     * A subclass sets this to hear when a native load ends; while it is null, results are only
     * cached. Each callback reads the field at the moment it fires, so whichever listener is set
     * then is notified, not the one set when the load began.
     */
    protected var preLoadNativeListener: PreLoadNativeListener? = null
    /**
     * Layout resource id for onCreate; return null to fall back to the View from getView2.
     */
    abstract fun getView(): Int?
    abstract fun getView2(): View?
    abstract fun initView()
    /**
     * Both hooks run at the very end of onCreate, initView first, after the content view is set
     * and Firebase is initialized, so views can be looked up in them.
     */
    abstract fun initData()

    protected override fun onCreate(savedInstanceState: Bundle?) {
        // The locale is applied before super.onCreate and setContentView so the layout inflated
        // below resolves strings in the saved language.
        setLocal()
        val window: Window = getWindow()
        // A window feature has to be requested before any content is set, which is why this runs
        // ahead of super.onCreate and setContentView.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        window.setExitTransition(Explode())
        super.onCreate(savedInstanceState)
        // The full-screen setup sits in a try whose catch ignores any exception, so a failure
        // there leaves the default system bars and onCreate carries on.
        var windowInsetsController: WindowInsetsControllerCompat?
        try {
            // From API 30 the insets controller is used; on older versions the branch below falls
            // back to the system UI visibility flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getSupportActionBar()?.hide()
                // Passing false lets the window content extend into the areas behind the system
                // bars instead of being inset by them.
                WindowCompat.setDecorFitsSystemWindows(getWindow(), false)
                windowInsetsController =
                    WindowCompat.getInsetsController(getWindow(), getWindow().decorView) ?: return

                // With this behavior, hidden bars reappear only transiently when the user swipes
                // from a screen edge.
                windowInsetsController.setSystemBarsBehavior(
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                )

                windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
            } else {
                // The flags are ORed onto the current visibility value, so any flags already set
                // on the decor view are kept. IMMERSIVE_STICKY hides the bars again shortly after
                // a swipe reveals them.
                val decorView: View = getWindow().getDecorView()
                decorView.setSystemUiVisibility(
                    (decorView.getSystemUiVisibility()
                            or View.SYSTEM_UI_FLAG_LOW_PROFILE
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_IMMERSIVE
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                )
            }
        } catch (_: java.lang.Exception) {
        }
        // getView2 is called even when getView supplies a layout id, so its work happens on every
        // onCreate either way.
        val contentView: View? = getView2()
        // getView is evaluated twice here, so it should return the same value on both calls; a
        // null on the second call would make the !! throw.
        if (getView() != null) {
            setContentView(getView()!!)
        } else {
            setContentView(contentView)
        }
        Log.d("BaseActivity", "onCreate: name Class: " + javaClass.getSimpleName())
        // The simple class name serves as the tracked screen name, so renaming an activity changes
        // what gets tracked.
        ITGTrackingHelper.addScreenTrack(javaClass.getSimpleName())
        // A caller may put the previous screen's name under key_tracking_screen_from. When it is
        // present, a from-to event is logged with this class as the destination.
        if (getIntent().getStringExtra("key_tracking_screen_from") != null) {
            ITGTrackingHelper.fromScreenToScreen(
                getIntent().getStringExtra("key_tracking_screen_from").toString(),
                javaClass.getSimpleName()
            )
        }
        // Firebase is initialized on every activity creation, after the tracking calls above have
        // already run.
        FirebaseApp.initializeApp(this)
        initView()
        initData()
    }

    /**
     * Loads the language-screen native ad into the shared nativeAdViewLanguage slot unless one is
     * already cached. The stored IS_FIRST_LANGUAGE flag picks which of two ad unit ids is
     * requested. Both branches are gated by onNativeLanguage2 and render with
     * layout_native_language.
     */
    fun loadNativeLanguage() {
        if (nativeAdViewLanguage == null) {
            if (RemoteConfigUtils.onNativeLanguage2) {
                // Util.sharepreUti must already be set before this runs, or the !! throws. The
                // flag defaults to false, so when it was never written, the second branch below
                // makes the request.
                if (Util.sharepreUti!!
                        .readSharedPrefsBoolean("IS_FIRST_LANGUAGE", false)
                ) {
                    Log.d("!!!!!", "loadNativeLanguage2: ca-app-pub-0000000000000000/0000000001")
                    ITGAd.getInstance()
                        .loadNativeAdResultCallback(
                            this, "ca-app-pub-0000000000000000/0000000001",
                            R.layout.layout_native_language,
                            object : ITGAdCallback() {
                                // The ad is cached before the listener is notified, so
                                // onLoadNativeSuccess can read nativeAdViewLanguage straight away.
                                override fun onNativeAdLoaded(nativeAd: ApNativeAd) {
                                    super.onNativeAdLoaded(nativeAd)
                                    nativeAdViewLanguage = nativeAd
                                    if (preLoadNativeListener != null) {
                                        preLoadNativeListener!!.onLoadNativeSuccess()
                                    }
                                }

                                // On failure the slot stays null, so a later call to this method
                                // requests again.
                                override fun onAdFailedToLoad(adError: ApAdError?) {
                                    super.onAdFailedToLoad(adError)
                                    if (preLoadNativeListener != null) {
                                        preLoadNativeListener!!.onLoadNativeFail()
                                    }
                                }
                            })
                }
            }

            // This test is the negation of the one above on the same stored flag, so a single call
            // starts at most one request. The slot is only filled in the callback, though, so
            // calling again before it arrives starts another request.
            if (RemoteConfigUtils.onNativeLanguage2) {
                if (!Util.sharepreUti!!
                        .readSharedPrefsBoolean("IS_FIRST_LANGUAGE", false)
                ) {
                    Log.d("!!!!!", "loadNativeLanguage: ca-app-pub-0000000000000000/0000000002")
                    ITGAd.getInstance()
                        .loadNativeAdResultCallback(
                            this, "ca-app-pub-0000000000000000/0000000002",
                            R.layout.layout_native_language,
                            object : ITGAdCallback() {
                                override fun onNativeAdLoaded(nativeAd: ApNativeAd) {
                                    super.onNativeAdLoaded(nativeAd)
                                    nativeAdViewLanguage = nativeAd
                                    if (preLoadNativeListener != null) {
                                        preLoadNativeListener!!.onLoadNativeSuccess()
                                    }
                                }

                                override fun onAdFailedToLoad(adError: ApAdError?) {
                                    super.onAdFailedToLoad(adError)
                                    if (preLoadNativeListener != null) {
                                        preLoadNativeListener!!.onLoadNativeFail()
                                    }
                                }
                            })
                }
            }
        }
    }

    /**
     * Same flow as loadNativeLanguage, but it fills nativeAdViewLanguageClick using its own pair
     * of ad unit ids. A second language ad can therefore be cached independently of the first.
     */
    fun loadNativeLanguageClick() {
        if (nativeAdViewLanguageClick == null) {
            if (RemoteConfigUtils.onNativeLanguage2) {
                if (Util.sharepreUti!!
                        .readSharedPrefsBoolean("IS_FIRST_LANGUAGE", false)
                ) {
                    ITGAd.getInstance()
                        .loadNativeAdResultCallback(
                            this, "ca-app-pub-0000000000000000/0000000003",
                            R.layout.layout_native_language,
                            object : ITGAdCallback() {
                                // Both branches write the same slot and share one listener, so the
                                // listener cannot tell which ad unit produced the result.
                                override fun onNativeAdLoaded(nativeAd: ApNativeAd) {
                                    super.onNativeAdLoaded(nativeAd)
                                    nativeAdViewLanguageClick = nativeAd
                                    if (preLoadNativeListener != null) {
                                        preLoadNativeListener!!.onLoadNativeSuccess()
                                    }
                                }

                                override fun onAdFailedToLoad(adError: ApAdError?) {
                                    super.onAdFailedToLoad(adError)
                                    if (preLoadNativeListener != null) {
                                        preLoadNativeListener!!.onLoadNativeFail()
                                    }
                                }
                            })
                }
            }

            if (RemoteConfigUtils.onNativeLanguage2) {
                if (!Util.sharepreUti!!
                        .readSharedPrefsBoolean("IS_FIRST_LANGUAGE", false)
                ) {
                    ITGAd.getInstance()
                        .loadNativeAdResultCallback(
                            this, "ca-app-pub-0000000000000000/0000000004",
                            R.layout.layout_native_language,
                            object : ITGAdCallback() {
                                override fun onNativeAdLoaded(nativeAd: ApNativeAd) {
                                    super.onNativeAdLoaded(nativeAd)
                                    nativeAdViewLanguageClick = nativeAd
                                    if (preLoadNativeListener != null) {
                                        preLoadNativeListener!!.onLoadNativeSuccess()
                                    }
                                }

                                override fun onAdFailedToLoad(adError: ApAdError?) {
                                    super.onAdFailedToLoad(adError)
                                    if (preLoadNativeListener != null) {
                                        preLoadNativeListener!!.onLoadNativeFail()
                                    }
                                }
                            })
                }
            }
        }
    }

    /**
     * Onboarding variant of the same pattern, rendered with layout_native_onboarding. Here the
     * flag-true branch is gated by onNativeOnboarding2 and the flag-false branch by
     * onNativeOnboarding, so each case can be switched off separately. With both remote flags off,
     * nothing is requested and the listener is never called.
     */
    fun loadNativeOnBoarding() {
        if (nativeAdViewOnBoarding == null) {
            if (RemoteConfigUtils.onNativeOnboarding2) {
                if (Util.sharepreUti!!
                        .readSharedPrefsBoolean("IS_FIRST_LANGUAGE", false)
                ) {
                    Log.d("!!!!!", "loadNativeOnBoarding: ca-app-pub-0000000000000000/0000000005")
                    ITGAd.getInstance()
                        .loadNativeAdResultCallback(
                            this, "ca-app-pub-0000000000000000/0000000005",
                            R.layout.layout_native_onboarding,
                            object : ITGAdCallback() {
                                override fun onNativeAdLoaded(nativeAd: ApNativeAd) {
                                    super.onNativeAdLoaded(nativeAd)
                                    nativeAdViewOnBoarding = nativeAd
                                    if (preLoadNativeListener != null) {
                                        preLoadNativeListener!!.onLoadNativeSuccess()
                                    }
                                }

                                override fun onAdFailedToLoad(adError: ApAdError?) {
                                    super.onAdFailedToLoad(adError)
                                    if (preLoadNativeListener != null) {
                                        preLoadNativeListener!!.onLoadNativeFail()
                                    }
                                }
                            })
                }
            }

            // Gated by onNativeOnboarding rather than the flag checked above, so disabling one
            // remote value leaves the other path active.
            if (RemoteConfigUtils.onNativeOnboarding) {
                if (!Util.sharepreUti!!
                        .readSharedPrefsBoolean("IS_FIRST_LANGUAGE", false)
                ) {
                    Log.d("!!!!!", "loadNativeOnBoarding: ca-app-pub-0000000000000000/0000000006")
                    ITGAd.getInstance()
                        .loadNativeAdResultCallback(
                            this, "ca-app-pub-0000000000000000/0000000006",
                            R.layout.layout_native_onboarding,
                            object : ITGAdCallback() {
                                override fun onNativeAdLoaded(nativeAd: ApNativeAd) {
                                    super.onNativeAdLoaded(nativeAd)
                                    nativeAdViewOnBoarding = nativeAd
                                    if (preLoadNativeListener != null) {
                                        preLoadNativeListener!!.onLoadNativeSuccess()
                                    }
                                }

                                override fun onAdFailedToLoad(adError: ApAdError?) {
                                    super.onAdFailedToLoad(adError)
                                    if (preLoadNativeListener != null) {
                                        preLoadNativeListener!!.onLoadNativeFail()
                                    }
                                }
                            })
                }
            }
        }
    }

    /**
     * Fills nativeAdViewOnBoardingPage4 with the same remote flags and branch choice as
     * loadNativeOnBoarding but different ad unit ids. A subclass that sets one listener and calls
     * both loaders gets callbacks from both without knowing which slot was filled.
     */
    fun loadNativeOnBoardingPage4() {
        if (nativeAdViewOnBoardingPage4 == null) {
            if (RemoteConfigUtils.onNativeOnboarding2) {
                if (Util.sharepreUti!!
                        .readSharedPrefsBoolean("IS_FIRST_LANGUAGE", false)
                ) {
                    ITGAd.getInstance()
                        .loadNativeAdResultCallback(
                            this, "ca-app-pub-0000000000000000/0000000007",
                            R.layout.layout_native_onboarding,
                            object : ITGAdCallback() {
                                override fun onNativeAdLoaded(nativeAd: ApNativeAd) {
                                    super.onNativeAdLoaded(nativeAd)
                                    nativeAdViewOnBoardingPage4 = nativeAd
                                    if (preLoadNativeListener != null) {
                                        preLoadNativeListener!!.onLoadNativeSuccess()
                                    }
                                }

                                override fun onAdFailedToLoad(adError: ApAdError?) {
                                    super.onAdFailedToLoad(adError)
                                    if (preLoadNativeListener != null) {
                                        preLoadNativeListener!!.onLoadNativeFail()
                                    }
                                }
                            })
                }
            }

            if (RemoteConfigUtils.onNativeOnboarding) {
                if (!Util.sharepreUti!!
                        .readSharedPrefsBoolean("IS_FIRST_LANGUAGE", false)
                ) {
                    ITGAd.getInstance()
                        .loadNativeAdResultCallback(
                            this, "ca-app-pub-0000000000000000/0000000008",
                            R.layout.layout_native_onboarding,
                            object : ITGAdCallback() {
                                override fun onNativeAdLoaded(nativeAd: ApNativeAd) {
                                    super.onNativeAdLoaded(nativeAd)
                                    nativeAdViewOnBoardingPage4 = nativeAd
                                    if (preLoadNativeListener != null) {
                                        preLoadNativeListener!!.onLoadNativeSuccess()
                                    }
                                }

                                override fun onAdFailedToLoad(adError: ApAdError?) {
                                    super.onAdFailedToLoad(adError)
                                    if (preLoadNativeListener != null) {
                                        preLoadNativeListener!!.onLoadNativeFail()
                                    }
                                }
                            })
                }
            }
        }
    }

    /**
     * Each interstitial loader returns at once if its slot is already set or its remote flag is
     * off. Otherwise it stores whatever getInterstitialAds returns; there is no callback here, so
     * once the slot is non-null these loaders never request again.
     */
    fun loadInterEdgeLighting() {
        if (mInterEdgeLight == null && RemoteConfigUtils.onInterstitialEdgeLighting) {
            mInterEdgeLight = ITGAd.getInstance()
                .getInterstitialAds(this, "ca-app-pub-0000000000000000/0000000009")
        }
    }

    fun loadInterExtraBoost() {
        if (mInterExtraBoost == null && RemoteConfigUtils.onInterstitialExtraBoost) {
            mInterExtraBoost = ITGAd.getInstance()
                .getInterstitialAds(
                    this,
                    "ca-app-pub-0000000000000000/0000000010"
                )
        }
    }

    /**
     * Protected, unlike the other loaders, so only subclasses can call it.
     */
    protected fun loadInterOnBoarding() {
        if (mInterOnBoarding == null && RemoteConfigUtils.onIntersOnBoarding) {
            mInterOnBoarding = ITGAd.getInstance()
                .getInterstitialAds(this, "ca-app-pub-0000000000000000/0000000011")
        }
    }

    fun loadInterSave() {
        Log.d("AdsDebug", "BaseActivity loadInterRemote")
        if (mInterSave == null && RemoteConfigUtils.onInterstitialSave) {
            mInterSave = ITGAd.getInstance()
                .getInterstitialAds(this, "ca-app-pub-0000000000000000/0000000012")
        }
    }

    /**
     * Reads the saved language code and makes it the JVM default locale and this activity's
     * resource locale. An empty saved value means none was chosen, so the current default locale
     * is reapplied instead. Either way, a new Configuration with only its locale set is passed to
     * updateConfiguration.
     */
    private fun setLocal() {
        val language: String = SystemUtil.getPreLanguage(this)

        if (language.equals("")) {
            val locale: Locale = Locale.getDefault()
            Locale.setDefault(locale)
            val configuration: Configuration = Configuration()
            configuration.locale = locale
            getResources().updateConfiguration(
                configuration,
                getResources().getDisplayMetrics()
            )
        } else {
            if (language.equals("", ignoreCase = true)) {
                return
            }
            // The saved string is taken as a language code: "fr" gives a locale with language fr
            // and no country, and string lookups then resolve against that language.
            val locale: Locale = Locale(language)
            Locale.setDefault(locale)
            val configuration: Configuration = Configuration()
            configuration.locale = locale
            getResources().updateConfiguration(
                configuration,
                getResources().getDisplayMetrics()
            )
        }
    }

    /**
     * Static slots shared by every activity in the process. They outlive the activity that filled
     * them, and no method in this class sets any of them back to null.
     */
    companion object {
        var nativeAdViewLanguage: ApNativeAd? = null
        var nativeAdViewLanguageClick: ApNativeAd? = null
        var nativeAdViewOnBoarding: ApNativeAd? = null
        var nativeAdViewOnBoardingPage4: ApNativeAd? = null
        var nativeAdViewPermission: ApNativeAd? = null

        /**
         * One slot per interstitial loader above; a non-null value stops that loader from
         * requesting again.
         */
        var mInterEdgeLight: ApInterstitialAd? = null
        var mInterSave: ApInterstitialAd? = null
        var mInterExtraBoost: ApInterstitialAd? = null
        var mInterOnBoarding: ApInterstitialAd? = null
    }
}

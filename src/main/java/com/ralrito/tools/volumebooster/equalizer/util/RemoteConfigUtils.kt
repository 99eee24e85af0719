/*
 * Loads ad and UI on/off switches and one number from Firebase Remote Config, and exposes each as
 * a typed getter that returns a fixed fallback until the first fetch finishes. init stores the
 * caller's listener and builds the config instance. Building it applies the fetch settings and the
 * DEFAULTS map, then starts fetchAndActivate. When that task completes, its callback sets
 * completed and notifies the listener. Every getter checks completed first and turns any exception
 * during a read into its fallback.
 */
package com.ralrito.tools.volumebooster.equalizer.util

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.ralrito.tools.volumebooster.BuildConfig

object RemoteConfigUtils {
    private const val TAG = "RemoteConfigUtils"
    /**
     * Assigned by init. Getters only read it once completed is true; if it is still uninitialized
     * then, the access throws and the getter's catch returns its fallback.
     */
    private lateinit var remoteConfig: FirebaseRemoteConfig
    /**
     * Must be assigned before the fetch completes, because the completion callback calls
     * loadSuccess on it without checking.
     */
    lateinit var listener: Listener
    /**
     * Becomes true once fetchAndActivate finishes, whether it succeeded or failed, and is never
     * reset.
     */
    var completed = false

    /**
     * loadSuccess fires on task completion regardless of outcome, so it means values are now
     * readable, not that fresh values arrived.
     */
    interface Listener {
        fun loadSuccess()
    }

    //key name
    private const val ON_APP_OPEN = "App_open"
    /**
     * Keys must match the backend parameter names exactly, case included.
     * ON_NATIVE_EXTRA_BOOST_HIGH, ON_NATIVE_HOME_HIGH, ON_NATIVE_SAVE_HIGH, ON_NATIVE_PERMISSION
     * and ON_INTERSTITIAL_ALL_HIGH have no DEFAULTS entry.
     */
    private const val ON_APP_OPEN_HIGH_FLOOR = "App_open_high_floor"
    private const val ON_INTER_SPLASH_ALL_PRICE = "Inter_splash_all_price"
    private const val TIME_INTER_BOOSTER = "time_inter_booster"
    private const val ON_NATIVE_LANGUAGE = "Native_language"
    private const val ON_NATIVE_LANGUAGE_2 = "Native_language_2"
    private const val ON_NATIVE_LANGUAGE_HIGH = "Native_language_high"
    private const val ON_NATIVE_ONBOARDING = "Native_onboarding"
    private const val ON_NATIVE_ONBOARDING_2 = "Native_onboarding_2"
    private const val ON_NATIVE_HOME = "Native_home"
    private const val ON_NATIVE_EXTRA_BOOST = "Native_extra_boost"
    private const val ON_NATIVE_EXTRA_BOOST_HIGH = "Native_extra_boost_high"
    private const val ON_NATIVE_HOME_HIGH = "Native_home_high"
    private const val ON_NATIVE_SAVE = "Native_save"
    private const val ON_NATIVE_SAVE_HIGH = "Native_save_high"
    private const val ON_NATIVE_PERMISSION = "native_permission"
    private const val ON_INTERSTITIAL_EXTRA_BOOST = "Interstitial_extra_boost"
    private const val ON_INTERSTITIAL_ALL_HIGH = "Interstitial_all_high"
    private const val ON_INTERSTITIAL_ON_BOARDING = "ON_INTERSTITIAL_ON_BOARDING"
    private const val ON_INTERSTITIAL_EDGE_LIGHTING = "Interstitial_edge_lighting"
    private const val ON_INTERSTITIAL_CLICK_BOOST = "Interstitial_click_boost"
    private const val ON_INTERSTITIAL_SAVE = "Interstitial_save"
    private const val ON_BANNER = "Banner"
    private const val ON_BANNER_EDGE = "Banner_on_edge"
    private const val ON_BANNER_HOME = "Banner_on_home"
    private const val ON_SHOW_DIALOG_CONSENT = "on_show_dialog_consent"
    private const val ON_ENABLE_BUTTON_DONE = "on_enable_button_done"
    private const val ON_NATIVE_ONBOARDING_PAGE = "on_native_onboarding_page"


    /**
     * Used after activation when the backend has no value for a key; keys missing here read as
     * Firebase's static defaults (false, or 0 for longs). Before completion the getters' own
     * fallbacks win, so ON_APP_OPEN_HIGH_FLOOR reads false there despite its true entry.
     */
    private val DEFAULTS = hashMapOf(
        ON_APP_OPEN_HIGH_FLOOR to true,
        ON_INTER_SPLASH_ALL_PRICE to true,
        ON_NATIVE_LANGUAGE to false,
        ON_NATIVE_LANGUAGE_2 to false,
        ON_NATIVE_LANGUAGE_HIGH to false,
        ON_NATIVE_ONBOARDING to false,
        ON_NATIVE_ONBOARDING_2 to false,
        ON_NATIVE_SAVE to false,
        ON_APP_OPEN to false,
        ON_NATIVE_HOME to false,
        ON_NATIVE_EXTRA_BOOST to false,
        ON_INTERSTITIAL_ON_BOARDING to false,
        ON_INTERSTITIAL_EXTRA_BOOST to false,
        ON_INTERSTITIAL_EDGE_LIGHTING to false,
        ON_INTERSTITIAL_CLICK_BOOST to false,
        ON_INTERSTITIAL_SAVE to false,
        ON_BANNER to false,
        ON_BANNER_EDGE to false,
        ON_BANNER_HOME to false,
        ON_SHOW_DIALOG_CONSENT to true,
        TIME_INTER_BOOSTER to 30L,
        ON_ENABLE_BUTTON_DONE to true,
        ON_NATIVE_ONBOARDING_PAGE to false
    )

    /**
     * Assigns the listener before starting the asynchronous fetch so the callback has it. A second
     * call replaces the listener and starts another fetch on the same Firebase.remoteConfig
     * instance.
     */
    fun init(mListener: Listener) {
        listener = mListener
        remoteConfig = getFirebaseRemoteConfig()
    }


    private fun getFirebaseRemoteConfig(): FirebaseRemoteConfig {
        val remoteConfig = Firebase.remoteConfig
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings {
            // With 0 in debug builds every fetch reaches the backend; otherwise values fetched
            // within the last 3600 seconds come from cache.
            minimumFetchIntervalInSeconds = if (BuildConfig.build_debug) 0 else 3600
        })
        remoteConfig.setDefaultsAsync(DEFAULTS)
        // fetchAndActivate downloads and activates in one step, so getters see new values as soon
        // as this callback runs; after a failed fetch they read previously activated values or
        // DEFAULTS.
        remoteConfig.fetchAndActivate().addOnCompleteListener {
            completed = true
            listener.loadSuccess()
        }
        return remoteConfig
    }

    /**
     * Shared pattern: false before completion, the config value after, false if the read throws.
     * The get() properties below re-read on each access, so a cached result can go stale when
     * completed flips.
     */
    fun getOnOpenHighFloor(): Boolean = try {
        if (completed) remoteConfig.getBoolean(ON_APP_OPEN_HIGH_FLOOR) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    val onNativeOnboarding: Boolean get() = try {
        if (completed) remoteConfig.getBoolean(ON_NATIVE_ONBOARDING) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    val onNativeOnboarding2: Boolean get() = try {
        if (completed) remoteConfig.getBoolean(ON_NATIVE_ONBOARDING_2) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    fun getOnInterSplashAllPrice(): Boolean = try {
        if (completed) remoteConfig.getBoolean(ON_INTER_SPLASH_ALL_PRICE) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    /**
     * The only numeric setting: 30 before completion and on error, matching its DEFAULTS entry, so
     * callers see 30 until the backend supplies another value.
     */
    fun getOnInterTimeBooster(): Long = try {
        if (completed) remoteConfig.getLong(TIME_INTER_BOOSTER) else 30
    } catch (e: Exception) {
        e.printStackTrace()
        30
    }

    fun getOnNativeLanguage(): Boolean = try {
        if (completed) remoteConfig.getBoolean(ON_NATIVE_LANGUAGE) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    val onNativeLanguage2: Boolean get() = try {
        if (completed) remoteConfig.getBoolean(ON_NATIVE_LANGUAGE_2) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    fun getOnNativeLanguageHigh(): Boolean = try {
        if (completed) remoteConfig.getBoolean(ON_NATIVE_LANGUAGE_HIGH) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    fun getOnOpenApp(): Boolean = try {
        if (completed) remoteConfig.getBoolean(ON_APP_OPEN) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    val onOpenNativeHome: Boolean get() = try {
        if (completed) remoteConfig.getBoolean(ON_NATIVE_HOME) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    /**
     * With no DEFAULTS entry, a missing backend value reads as false after completion, the same as
     * before it.
     */
    fun getOnOpenNativePermission(): Boolean = try {
        if (completed) remoteConfig.getBoolean(ON_NATIVE_PERMISSION) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    fun getOnOpenNativeHomeHigh(): Boolean = try {
        if (completed) remoteConfig.getBoolean(ON_NATIVE_HOME_HIGH) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    val onNativeExtraBoost: Boolean get() = try {
        if (completed) remoteConfig.getBoolean(ON_NATIVE_EXTRA_BOOST) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    fun getOnNativeExtraBoostHigh(): Boolean = try {
        if (completed) remoteConfig.getBoolean(ON_NATIVE_EXTRA_BOOST_HIGH) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    val onInterstitialExtraBoost: Boolean get() = try {
        if (completed) remoteConfig.getBoolean(ON_INTERSTITIAL_EXTRA_BOOST) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    fun getOnInterstitialAllHigh(): Boolean = try {
        if (completed) remoteConfig.getBoolean(ON_INTERSTITIAL_ALL_HIGH) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    /**
     * The backend parameter must be spelled exactly ON_INTERSTITIAL_ON_BOARDING, in upper case.
     */
    val onIntersOnBoarding: Boolean get() = try {
        if (completed) remoteConfig.getBoolean(ON_INTERSTITIAL_ON_BOARDING) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    val onInterstitialEdgeLighting: Boolean get() = try {
        if (completed) remoteConfig.getBoolean(ON_INTERSTITIAL_EDGE_LIGHTING) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    val onInterstitialClickBooster: Boolean get() = try {
        if (completed) remoteConfig.getBoolean(ON_INTERSTITIAL_CLICK_BOOST) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    fun getOnNativeSave(): Boolean = try {
        if (completed) remoteConfig.getBoolean(ON_NATIVE_SAVE) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    fun getOnNativeSaveHigh(): Boolean = try {
        if (completed) remoteConfig.getBoolean(ON_NATIVE_SAVE_HIGH) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    val onInterstitialSave: Boolean get() = try {
        if (completed) remoteConfig.getBoolean(ON_INTERSTITIAL_SAVE) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    fun getOnBanner(): Boolean = try {
        if (completed) remoteConfig.getBoolean(ON_BANNER) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    fun getOnBannerEdge(): Boolean = try {
        if (completed) remoteConfig.getBoolean(ON_BANNER_EDGE) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    fun getOnBannerHome(): Boolean = try {
        if (completed) remoteConfig.getBoolean(ON_BANNER_HOME) else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    /**
     * Returns true before completion, matching DEFAULTS, but false if the read throws; after
     * completion with no backend value it is also true.
     */
    fun getOnShowDialogConsent(): Boolean = try {
        if (completed) remoteConfig.getBoolean(ON_SHOW_DIALOG_CONSENT) else true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    /**
     * Same shape as getOnShowDialogConsent: true before completion, the backend value or DEFAULTS
     * after, false on exception.
     */
    fun getOnEnableButtonDone(): Boolean = try {
        if (completed) remoteConfig.getBoolean(ON_ENABLE_BUTTON_DONE) else true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    /**
     * True before completion, then the backend value or its DEFAULTS entry, and false on
     * exception.
     */
    fun getOnNativeOnboardingPage(): Boolean = try {
        if (completed) remoteConfig.getBoolean(ON_NATIVE_ONBOARDING_PAGE) else true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

}

/*
 * Runs the launch screen: it settles ad consent, waits briefly for remote config, starts splash ad
 * loading and native ad preloads, and then opens the language screen. initData registers the
 * config listener and the ad callback, then either skips consent from saved flags or asks for it.
 * Each consent outcome except onConsentStatus and onRequestShowDialog leads to loadRemoteConfig,
 * whose timer calls checkRemoteConfig. Navigation comes from onNextAction in either adCallback or
 * the onResume check, guarded by the splashActivity flag. ViewMain builds the layout in code,
 * sized as fractions of App.w.
 */
package com.ralrito.tools.volumebooster.equalizer.view.activity.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.CountDownTimer
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ads.control.admob.AppOpenManager
import com.ads.control.ads.ITGAd
import com.ads.control.ads.ITGAdCallback
import com.ads.control.funtion.AdCallback
import com.google.android.ump.FormError
import com.ralrito.iaumodule.IAdConsentCallBack
import com.ralrito.iaumodule.ITGAdConsent
import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.util.ITGTrackingHelper
import com.ralrito.tools.volumebooster.equalizer.util.RemoteConfigUtils
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.activity.language.LanguageScreenITGActivity
import com.ralrito.tools.volumebooster.equalizer.view.base.BaseITGActivity
import com.ralrito.tools.volumebooster.equalizer.view.fragment.ads_native_config.AdsConfig

class SplashActivity : BaseITGActivity(), IAdConsentCallBack {

    /**
     * Set by either remote config listener and polled by the timer in loadRemoteConfig.
     */
    private var getConfigSuccess = false
    private var isRemoteLoading = false
    private val TAG = "ITG_"

    lateinit var viewMain: ViewMain

    /**
     * True from initData until the first navigation, so the two onNextAction paths start the
     * language screen at most once.
     */
    var splashActivity = false

    override fun initData() {
        splashActivity = true

        RemoteConfigUtils.init(object : RemoteConfigUtils.Listener {
            override fun loadSuccess() {
                Log.d("RemoteConfigUtils", " Remote config fetch complete")
                getConfigSuccess = true
            }
        })

        // Assigned before any path can start the timer, so the lateinit field is set by the time
        // checkRemoteConfig passes it to the ad loader.
        adCallback = object : AdCallback() {
            override fun onNextAction() {
                super.onNextAction()
                startMainOrLanguage()
            }
        }

        // key_confirm_consent is saved when the user agrees, and key_is_user_global when consent
        // is not used, so later launches skip the consent request; the return keeps
        // checkNeedToLoadConsent from running too.
        if (Util.sharepreUti!!.readSharedPrefsBoolean("key_confirm_consent", false) || Util.sharepreUti!!.readSharedPrefsBoolean("key_is_user_global", false)) {
            loadRemoteConfig()
            return
        }

        checkNeedToLoadConsent()
    }

    private fun checkNeedToLoadConsent() {
        ITGTrackingHelper.logEvent("new_load_consent_1", null)
        // The outcome comes back through the IAdConsentCallBack overrides below.
        ITGAdConsent.loadAndShowConsent(true, this)
    }

    /**
     * Tracks whether personalized ads are allowed; here it is only logged and passed to
     * handleClickConsent.
     */
    private var canPersonalized = true

    override fun isDebug(): Boolean {
        Log.e("SplashConsent", "isDebug: false")
        return false
    }

    override fun isUnderAgeAd(): Boolean {
        return false
    }

    /**
     * A consent error does not block startup; it continues as if personalization were allowed.
     */
    override fun onConsentError(formError: FormError) {
        canPersonalized = true
        ITGTrackingHelper.logEvent("consent_error_1", null)
        loadRemoteConfig()
        Log.v("SplashConsent", "onConsentError: " + formError.message)
    }

    /**
     * Status 2 is treated as not personalizable; this callback only records the value and does not
     * advance startup.
     */
    override fun onConsentStatus(consentStatus: Int) {
        canPersonalized = consentStatus != 2
        Log.v("SplashConsent", "onConsentStatus: $consentStatus canPersonalized $canPersonalized")
    }

    override fun onConsentSuccess(b: Boolean) {
        canPersonalized = b
        handleClickConsent(canPersonalized)
        Log.v("SplashConsent", "onConsentSuccess: $canPersonalized")
    }

    /**
     * Saving key_is_user_global makes initData skip the consent request on later launches.
     */
    override fun onNotUsingAdConsent() {
        Log.v("SplashConsent", "onNotUsingAdConsent:")
        ITGTrackingHelper.logEvent("new_not_using_display_consent_1", null)
        Util.sharepreUti!!.writeSharedPrefs("key_is_user_global", true)
        canPersonalized = true
        loadRemoteConfig()
    }

    override fun onRequestShowDialog() {
        ITGTrackingHelper.logEvent("new_display_consent_1", null)
        Log.v("SplashConsent", "onRequestShowDialog:")
    }

    /**
     * Agreement is persisted, but refusal is not and the dialog is reset, so a refusing user is
     * asked again next launch; both paths continue to loadRemoteConfig.
     */
    private fun handleClickConsent(canPersonalized: Boolean) {
        if (canPersonalized) {
            ITGTrackingHelper.logEvent("new_agree_consent_1", null)
            Util.sharepreUti!!.writeSharedPrefs("key_confirm_consent", true)
        } else {
            ITGAdConsent.resetConsentDialog()
            ITGTrackingHelper.logEvent("new_refuse_consent_1", null)
        }

        loadRemoteConfig()
    }

    // Waits up to 6 seconds for the remote config before loading the splash ads
    private fun loadRemoteConfig() {
        // Runs for 6000 ms with 30 ms ticks, and a tick acts only once config has arrived and
        // under 4500 ms remain, so ads start no sooner than about 1.5 s. Config arriving at 500 ms
        // waits until about 1500 ms, while config arriving at 3000 ms acts on the next tick.
        object : CountDownTimer(6000, 30) {
            override fun onTick(millisUntilFinished: Long) {
                if (getConfigSuccess && millisUntilFinished < 4500) {
                    checkRemoteConfig()
                    // Cancelling stops later ticks and onFinish, so checkRemoteConfig runs once
                    // per timer.
                    cancel()
                }
            }

            override fun onFinish() {
                // No tick loaded the ads (the config came late or not at all), so they are loaded
                // now and startup never waits longer than the timer.
                checkRemoteConfig()
            }

        }.start()
    }

    override fun initView() {
        // This listener and the one in initData only set getConfigSuccess, so the timer reads the
        // same flag whichever reports.
        RemoteConfigUtils.init(object : RemoteConfigUtils.Listener {
            override fun loadSuccess() {
                getConfigSuccess = true
            }
        })
    }

    /**
     * No layout resource is given; the screen is the ViewMain built in getView2.
     */
    override fun getView(): Int? {
        return null
    }

    override fun getView2(): View {
        viewMain = ViewMain(this)
        return viewMain
    }

    private lateinit var adCallback: AdCallback

    /**
     * Starts loading the open and interstitial splash ads, which report through adCallback, whose
     * onNextAction navigates. It then preloads the native ads that later screens use.
     */
    fun checkRemoteConfig() {
        AppOpenManager.getInstance().loadSplashOpenAndInter(
            SplashActivity::class.java,
            this,
            "YOUR_OPEN_AD_UNIT_ID",
            "YOUR_INTER_AD_UNIT_ID",
            25000,
            adCallback
        )

        loadNativeLanguage()
        loadNativeLanguageClick()
        loadNativeOnBoarding()
        loadNativeOnBoardingPage4()
        AdsConfig.loadNativeHome(this)
        AdsConfig.loadNativeExtraBoost2ID(this)
    }

    fun startMainOrLanguage() {
        // Stops a second navigation once one onNextAction has already started the language screen.
        if (!splashActivity) {
            return
        }
        val intent = Intent(this, LanguageScreenITGActivity::class.java)
        // The splash class name goes along as the tracking source, and finish removes the splash
        // screen from the back stack.
        intent.putExtra("key_tracking_screen_from", this.javaClass.simpleName)
        startActivity(intent)
        splashActivity = false
        finish()
    }

    /**
     * Runs on every resume; its onNextAction navigates too, and the splashActivity guard stops it
     * from repeating a navigation already done.
     */
    override fun onResume() {
        super.onResume()
        ITGAd.getInstance().onCheckShowSplashWhenFail(this, object : ITGAdCallback() {
            override fun onNextAction() {
                super.onNextAction()
                startMainOrLanguage()
            }
        }, 1000)
    }

    override fun getCurrentActivity(): Activity {
        return this
    }

    /**
     * Sizes are integer percentages of App.w. With w = 1080, the logo is 972 x 432 px and the
     * title text is 90.72 px.
     */
    class ViewMain(context: Context) : RelativeLayout(context) {
        var w = App.w
        lateinit var linearCenter: LinearLayout
        lateinit var params: LayoutParams
        lateinit var tvTitle: TextView
        lateinit var progressBar: ProgressBar
        lateinit var tvTitle2: TextView
        lateinit var linearCenter2: LinearLayout
        lateinit var params2: LayoutParams
        lateinit var lPrams: LinearLayout.LayoutParams
        init {
            setBackgroundResource(R.drawable.img_bgr_flash)

            linearCenter = LinearLayout(context)
            linearCenter.orientation = LinearLayout.VERTICAL
            linearCenter.gravity = Gravity.CENTER
            params = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            // The rule centers the column in the parent.
            params.addRule(CENTER_IN_PARENT, TRUE)
            addView(linearCenter, params)

            val imageView = ImageView(context)
            imageView.setImageResource(R.drawable.icon_splash)
            linearCenter.addView(imageView, LinearLayout.LayoutParams(90 * w / 100, 40 * w / 100))

            tvTitle = TextView(context)
            tvTitle.text ="Equalizer & Bass Booster"
            tvTitle.typeface = Util.fontBold
            tvTitle.gravity = Gravity.CENTER
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (8.4 * w / 100).toFloat())
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_seekbar))
            tvTitle.setLines(1)
            linearCenter.addView(tvTitle, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))


            // SRC_IN recolors the spinner drawable white while keeping its shape.
            progressBar = ProgressBar(context)
            progressBar.indeterminateDrawable.setColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.white
                ),
                PorterDuff.Mode.SRC_IN
            )

            tvTitle2 = TextView(context)
            tvTitle2.typeface = Util.fontRegular
            tvTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (w * 4 / 100).toFloat())
            tvTitle2.setTextColor(Color.WHITE)
            tvTitle2.gravity = Gravity.CENTER
            tvTitle2.text = "This action contain Ads"

            linearCenter2 = LinearLayout(context)
            linearCenter2.orientation = LinearLayout.VERTICAL
            linearCenter2.gravity = Gravity.CENTER

            // Pins the lower column to the bottom, raised by 14% of w (151 px when w = 1080).
            params2 = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            params2.addRule(ALIGN_PARENT_BOTTOM, TRUE)
            params2.setMargins(0,0,0,14 * w /100)


            // The spinner is a square of 15% of App.w, with 5% of w above and below it. With 1080
            // that is 162 px, with 54 px margins.
            lPrams = LinearLayout.LayoutParams(
                15 * App.w /100,
                15 * App.w /100
            )

            lPrams.topMargin = 5 * w /100
            lPrams.bottomMargin = 5 * w /100
            linearCenter2.addView(progressBar, lPrams)
            linearCenter2.addView(tvTitle2, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

            addView(linearCenter2,params2)
        }
    }
}

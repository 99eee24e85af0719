/*
 * Shows a language picker that lists eight fixed languages, with the saved choice moved to the
 * bottom, and stores the user's pick before moving on to onboarding or the main screen. The base
 * class drives the setup through initView and then initData, which fill the RecyclerView and hook
 * this activity up as both the row-click listener and the native-ad preload listener. A row tap
 * records the model, reveals the done button and swaps the ad container to the click-time native
 * ad. Ad callbacks can arrive before or after a tap, so isCLick decides which ad they show.
 */
package com.ralrito.tools.volumebooster.equalizer.view.activity.language

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ads.control.ads.ITGAd
import com.facebook.shimmer.ShimmerFrameLayout
import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.call_back.PreLoadNativeListener
import com.ralrito.tools.volumebooster.equalizer.view.activity.language.adapter.LanguageAdapter
import com.ralrito.tools.volumebooster.equalizer.view.activity.language.model.LanguageModel
import com.ralrito.tools.volumebooster.equalizer.view.activity.main.MainActivity
import com.ralrito.tools.volumebooster.equalizer.view.activity.onboarding.OnBoardingActivity
import com.ralrito.tools.volumebooster.equalizer.view.base.BaseITGActivity

class LanguageScreenITGActivity : BaseITGActivity(), IClickLanguage,
    PreLoadNativeListener {
    private var adapter: LanguageAdapter? = null
    private var frAds: FrameLayout? = null
    private var rclLanguage: RecyclerView? = null
    private var ivDone: ImageView? = null
    private var isChooseLanguage = false
    /**
     * Currently selected language: the saved one found in setLanguageDefault, or the last row
     * tapped.
     */
    private var model: LanguageModel? = null
    private var shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * True only when the launching intent says this screen was opened from MainActivity, which
     * makes done return there instead of onboarding.
     */
    private var fromMain: Boolean = false
    private var isCLick = false
    /**
     * Set once the click-time ad has been populated, so later taps do not inflate it again.
     */
    private var populateLanguage = false
    override fun getView(): Int? {
        return R.layout.activity_screen_language
    }

    override fun getView2(): View? {
        return null
    }

    /**
     * Builds eight unchecked entries; the match for the saved ISO code is moved to the end and
     * stored in model, so with a saved "hi", Hindi goes from index 1 to index 7.
     */
    private fun setLanguageDefault(): MutableList<LanguageModel> {
        val listLanguage: MutableList<LanguageModel> = ArrayList()
        val preLanguage = SystemUtil.getPreLanguage(this)
        listLanguage.add(
            LanguageModel(
                "English",
                "en",
                false,
                R.drawable.ic_english
            )
        )
        listLanguage.add(
            LanguageModel(
                "Hindi",
                "hi",
                false,
                R.drawable.ic_hindi
            )
        )
        listLanguage.add(
            LanguageModel(
                "Spanish",
                "es",
                false,
                R.drawable.ic_spanish
            )
        )
        listLanguage.add(
            LanguageModel(
                "French",
                "fr",
                false,
                R.drawable.ic_france
            )
        )
        listLanguage.add(
            LanguageModel(
                "Portuguese",
                "pt",
                false,
                R.drawable.ic_portugal
            )
        )
        listLanguage.add(
            LanguageModel(
                "Korean",
                "ko",
                false,
                R.drawable.ic_korean
            )
        )
        listLanguage.add(
            LanguageModel(
                "Russian",
                "ru",
                false,
                R.drawable.ic_russian
            )
        )
        listLanguage.add(
            LanguageModel(
                "Turkish",
                "tr",
                false,
                R.drawable.ic_turkish
            )
        )
        // An app-level language that is not equal to any entry replaces the last entry (Turkish),
        // so the list stays at eight items.
        App.INSTANCE.language?.let {
            if (!listLanguage.contains(it)) {
                listLanguage.removeAt(listLanguage.size - 1)
                listLanguage.add(listLanguage.size, it)
            }
        }
        // The break is needed because removeAt shifts later indices, so iterating further would
        // skip or repeat entries.
        for (i in listLanguage.indices) {
            if (preLanguage == listLanguage[i].isoLanguage) {
                val language = listLanguage[i]
                language.isCheck = false
                listLanguage.removeAt(i)
                listLanguage.add(listLanguage.size, language)
                model = language
                break
            }
        }

        return listLanguage
    }

    /**
     * Saves the chosen ISO code, applies the locale, opens the next screen and finishes; an empty
     * language name only shows a toast.
     */
    fun ivDone(v: View) {
        if (model!!.languageName != "") {
            SystemUtil.forceStartLang(this)
            SystemUtil.setPreLanguage(
                this,
                model!!.isoLanguage
            )
            SystemUtil.setLocale(this)
            if (fromMain) {
                startMain()
            } else {
                startOb()
            }
            finish()

        } else {
            Toast.makeText(this, getString(R.string.please_select_language), Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun startOb() {
        val intent = Intent(this, OnBoardingActivity::class.java)
        // The receiving screen can read this key to learn which screen launched it; initView reads
        // the same key.
        intent.putExtra("key_tracking_screen_from", javaClass.simpleName)
        startActivity(intent)
        SystemUtil.forceStartLang(this)
    }

    private fun startMain() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("key_tracking_screen_from", javaClass.simpleName)
        startActivity(intent)
        SystemUtil.forceStartLang(this)

    }

    /**
     * Finishes directly, so back leaves without saving any selection.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Depends on initView having already assigned rclLanguage.
     */
    override fun initData() {
        val list = setLanguageDefault()
        adapter = LanguageAdapter(this, list, this)
        rclLanguage!!.adapter = adapter

    }


    override fun initView() {
        frAds = findViewById(R.id.fr_ads)
        shimmerFrameLayout = findViewById(R.id.shimmer_large)
        rclLanguage = findViewById(R.id.rcl_language)
        ivDone = findViewById(R.id.iv_done)
        rclLanguage?.setHasFixedSize(true)
        rclLanguage?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Lets preload results reach onLoadNativeSuccess and onLoadNativeFail on this screen.
        preLoadNativeListener = this
        initAdmob()
        // Stays hidden until onClick reveals it, so done is only reachable after a row tap.
        ivDone?.visibility = View.GONE

        // A missing extra becomes the string "null" through Kotlin's nullable toString, so
        // fromMain simply stays false.
        if (intent.getStringExtra("key_tracking_screen_from")
                .toString() == "MainActivity"
        ) {
            fromMain = true
        }
    }

    /**
     * Shows the preloaded first-screen ad in frAds with its shimmer; without it, the container is
     * cleared.
     */
    private fun initAdmob() {
        if (nativeAdViewLanguage != null) {
            ITGAd.getInstance().populateNativeAdView(this, nativeAdViewLanguage, frAds, shimmerFrameLayout)
        } else frAds!!.removeAllViews().let { Log.d("DebugTag", "LanguageActivity initAds nativeAdViewLanguage = \$nativeAdLanguage") }

    }

    /**
     * The click-time ad is requested before isCLick is set; that call does not read the flag.
     */
    override fun onClick(data: LanguageModel) {
        adapter!!.setSelectLanguage(data)
        model = data
        ivDone?.visibility = View.VISIBLE
        showNativeLanguageClick()
        isCLick = true
        isChooseLanguage = true
    }

    /**
     * After a tap, a late-loading ad goes to the click slot; before one, it fills the initial
     * slot.
     */
    override fun onLoadNativeSuccess() {
        if (isCLick) {
            showNativeLanguageClick()
        } else {
            initAdmob()
        }
    }

    /**
     * The container is cleared only when neither ad is available.
     */
    override fun onLoadNativeFail() {
        if (nativeAdViewLanguage == null && nativeAdViewLanguageClick == null) {
            frAds?.removeAllViews()
        }
    }

    /**
     * Puts a shimmer placeholder in frAds, then populates the click ad; with no click ad, the
     * container is hidden.
     */
    private fun showNativeLanguageClick() {
        if (!populateLanguage) {
            if (nativeAdViewLanguageClick != null) {
                frAds?.visibility = View.VISIBLE
                val adView = LayoutInflater.from(this).inflate(R.layout.shimmer_ads_large, null)

                frAds?.removeAllViews()
                frAds?.addView(adView)

                // populateLanguage becomes true only after this 100 ms delay, so the once-only
                // guard is not set until then.
                Handler(Looper.getMainLooper()).postDelayed({
                    ITGAd.getInstance().populateNativeAdView(
                        this@LanguageScreenITGActivity,
                        nativeAdViewLanguageClick,
                        frAds,
                        shimmerFrameLayout
                    )
                    populateLanguage = true
                }, 100)
            } else {
                frAds?.visibility = View.GONE
            }
        }
    }
}

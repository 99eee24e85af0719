/*
 * Application class whose onCreate stores the instance, the screen size and the status bar height
 * in companion fields that other classes read statically. It then starts Firebase and creates the
 * stored 10-band and 5-band preset lists when they are absent. The device language code is also
 * kept, and the language getter matches it against LANGUAGES to find an entry with a flag.
 */
package com.ralrito.tools.volumebooster.equalizer

import android.app.Application
import android.content.res.Resources
import com.google.firebase.FirebaseApp
import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.data.SharepreUtil
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.activity.language.model.LanguageModel
import java.util.Locale

open class App : Application() {
    /**
     * Device language code, taken before any screen applies the saved language.
     */
    private var deviceLanguage = ""

    /**
     * The device language as a language-list entry (a new object on each read), or null when there
     * is no flag for it.
     */
    val language: LanguageModel?
        get() = LANGUAGES.firstOrNull { Locale(it.isoLanguage).language == deviceLanguage }?.copy()

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
        // For example, on a device set to Hindi this is "hi", and language then returns a copy of
        // the Hindi entry. Both sides of that match go through Locale.language, so they are
        // compared in the same form.
        deviceLanguage = Locale.getDefault().language
        val metrics = resources.displayMetrics
        // These are the pixel sizes read at startup. MyItem bases its defaults on w, so an item
        // built before this line runs gets 0 for those defaults.
        w = metrics.widthPixels
        h = metrics.heightPixels
        // getIdentifier returns 0 when the system has no such dimension, and statusBarHeight then
        // stays 0.
        val resId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        if (resId > 0) statusBarHeight = Resources.getSystem().getDimensionPixelSize(resId)
        FirebaseApp.initializeApp(this)
        // First run: the preset lists are not stored yet, and the equalizer screen reads them.
        val pref = SharepreUtil.getInstance(this)!!
        // A missing key reads as the "" default, so each list is created only when it is absent or
        // stored empty. This means stored user presets are never overwritten here.
        if (pref.readSharedPrefsString(SharepreUtil.EQUALIZER_VALUES, "").isEmpty()) {
            Util.createDataForEqualizer()
        }
        if (pref.readSharedPrefsString(SharepreUtil.EQUALIZER_VALUES_5BAND, "").isEmpty()) {
            Util.createData5band()
        }
    }

    /**
     * Process-wide values. Reading INSTANCE before onCreate has set it throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var INSTANCE: App
        var w = 0
        var h = 0
        var statusBarHeight = 0
        /**
         * NotificationService sets this to true when the edge is toggled from its notification.
         */
        var updateEdge = false

        /**
         * Name, code and flag of each language with a flag, the language screen's eight first.
         */
        private val LANGUAGES = listOf(
            LanguageModel("English", "en", false, R.drawable.ic_english),
            LanguageModel("Hindi", "hi", false, R.drawable.ic_hindi),
            LanguageModel("Spanish", "es", false, R.drawable.ic_spanish),
            LanguageModel("French", "fr", false, R.drawable.ic_france),
            LanguageModel("Portuguese", "pt", false, R.drawable.ic_portugal),
            LanguageModel("Korean", "ko", false, R.drawable.ic_korean),
            LanguageModel("Russian", "ru", false, R.drawable.ic_russian),
            LanguageModel("Turkish", "tr", false, R.drawable.ic_turkish),
            LanguageModel("Croatian", "hr", false, R.drawable.ic_croatia),
            LanguageModel("Czech", "cs", false, R.drawable.ic_czech_republic),
            LanguageModel("Dutch", "nl", false, R.drawable.ic_dutch),
            LanguageModel("Filipino", "fil", false, R.drawable.ic_filipino),
            LanguageModel("German", "de", false, R.drawable.ic_german),
            LanguageModel("Indonesian", "id", false, R.drawable.ic_indonesian),
            LanguageModel("Italian", "it", false, R.drawable.ic_italian),
            LanguageModel("Japanese", "ja", false, R.drawable.ic_japanese),
            LanguageModel("Malay", "ms", false, R.drawable.ic_malay),
            LanguageModel("Polish", "pl", false, R.drawable.ic_polish),
            LanguageModel("Serbian", "sr", false, R.drawable.ic_serbian),
            LanguageModel("Swedish", "sv", false, R.drawable.ic_swedish),
            LanguageModel("Vietnamese", "vi", false, R.drawable.ic_vietnamese)
        )
    }
}

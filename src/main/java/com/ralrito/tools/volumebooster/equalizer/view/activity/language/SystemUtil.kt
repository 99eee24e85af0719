package com.ralrito.tools.volumebooster.equalizer.view.activity.language

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Chosen language, kept in the "data" preferences that SharepreUtil.isStartLang also reads.
 */
object SystemUtil {
    private const val PREF_NAME = "data"
    private const val KEY_LANGUAGE = "KEY_LANGUAGE"
    private const val KEY_LANGUAGE_FIRST = "LanguageFirst"

    /**
     * The saved language code, or "" before one was chosen.
     */
    fun getPreLanguage(context: Context): String =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "")!!

    fun setPreLanguage(context: Context, language: String) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_LANGUAGE, language).apply()
    }

    /**
     * Marks that a language was chosen once (SharepreUtil.isStartLang).
     */
    fun forceStartLang(context: Context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_LANGUAGE_FIRST, true).apply()
    }

    /**
     * Applies the saved language to the default locale and the context's resources; nothing changes
     * while none is saved.
     */
    fun setLocale(context: Context) {
        val language = getPreLanguage(context)
        if (language == "") return
        val locale = Locale(language)
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
    }
}

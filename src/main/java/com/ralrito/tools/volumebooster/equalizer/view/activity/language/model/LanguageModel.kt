package com.ralrito.tools.volumebooster.equalizer.view.activity.language.model

/**
 * One row of the language list; image is the flag's drawable id, isCheck marks the selected row.
 */
data class LanguageModel(
    var languageName: String,
    var isoLanguage: String,
    var isCheck: Boolean,
    var image: Int
)

package com.ralrito.tools.volumebooster.equalizer.view.activity.language

import com.ralrito.tools.volumebooster.equalizer.view.activity.language.model.LanguageModel

/**
 * Told of the language row that was tapped.
 */
interface IClickLanguage {
    fun onClick(data: LanguageModel)
}

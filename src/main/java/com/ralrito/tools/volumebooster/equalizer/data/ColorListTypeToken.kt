/*
 * Subclassing TypeToken keeps the list-of-strings type at runtime for Gson decoding.
 */
package com.ralrito.tools.volumebooster.equalizer.data

import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.reflect.TypeToken

class ColorListTypeToken
    internal constructor() : TypeToken<ArrayList<String?>?>()

/*
 * Subclassing TypeToken keeps ArrayList<EqualizerDTO> as a runtime type, which getListEqualizer
 * hands to Gson.
 */
package com.ralrito.tools.volumebooster.equalizer.data

import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.reflect.TypeToken
import com.ralrito.tools.volumebooster.equalizer.model.EqualizerDTO

class EqualizerListTypeToken
    internal constructor() : TypeToken<ArrayList<EqualizerDTO?>?>()

/*
 * Subclassing TypeToken keeps ArrayList<Equalizer5BandDTO> as a runtime type, which
 * getListEqualizer5Band hands to Gson.
 */
package com.ralrito.tools.volumebooster.equalizer.data

import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.reflect.TypeToken
import com.ralrito.tools.volumebooster.equalizer.model.Equalizer5BandDTO

class Equalizer5BandListTypeToken
    internal constructor() : TypeToken<ArrayList<Equalizer5BandDTO?>?>()

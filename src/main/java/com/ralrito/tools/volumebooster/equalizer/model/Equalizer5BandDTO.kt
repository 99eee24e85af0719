package com.ralrito.tools.volumebooster.equalizer.model

/**
 * A 5-band preset: its name and one level per band in millibels. Stored as JSON by SharepreUtil.
 */
class Equalizer5BandDTO(var id: String?, var value: IntArray?)

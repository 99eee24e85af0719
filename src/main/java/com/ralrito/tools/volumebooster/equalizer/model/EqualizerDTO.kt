package com.ralrito.tools.volumebooster.equalizer.model

/**
 * A 10-band preset: its name and one level per band. Stored as JSON by SharepreUtil.
 */
class EqualizerDTO(var id: String?, var value: IntArray)

/*
 * Gives Gson the MyItem type through Gson's own TypeToken class.
 */
package com.ralrito.tools.volumebooster.equalizer.data

import com.google.gson.reflect.TypeToken
import com.ralrito.tools.volumebooster.equalizer.model.MyItem

class MyItemTypeToken
    internal constructor() : TypeToken<MyItem?>()

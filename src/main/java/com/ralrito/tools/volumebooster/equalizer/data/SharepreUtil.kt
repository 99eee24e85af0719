/*
 * Persists equalizer and display settings in the default SharedPreferences and holds the built-in
 * equalizer presets. Callers get one shared instance through getInstance. They write scalars with
 * the writeSharedPrefs overloads and read them back with the typed read methods, using the key
 * constants in the companion. Lists and the MyItem object are stored as single Gson JSON strings,
 * and each reader turns an absent key into an empty list or a fresh MyItem. Preset arrays line up
 * index by index with the preset name arrays and the band label arrays, so all three must be
 * edited together.
 */
package com.ralrito.tools.volumebooster.equalizer.data

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.ralrito.tools.volumebooster.equalizer.model.Equalizer5BandDTO
import com.ralrito.tools.volumebooster.equalizer.model.EqualizerDTO
import com.ralrito.tools.volumebooster.equalizer.model.MyItem

class SharepreUtil(context: Context?) {
    /**
     * A null context makes the !! throw, so construction fails instead of leaving the field unset.
     */
    private val sharedPref: SharedPreferences = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }!!
    /**
     * Every writer ends with apply, which updates the in-memory map at once and writes to disk in
     * the background, so a read right after already sees the new value.
     */
    fun writeSharedPrefs(key: String?, value: String?) {
        val editor = sharedPref.edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun writeSharedPrefs(key: String?, value: Float) {
        val editor = sharedPref.edit()
        editor.putFloat(key, value)
        editor.apply()
    }

    fun writeSharedPrefs(key: String?, value: Int) {
        val editor = sharedPref.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    /**
     * The !! throws on a null Boolean before anything is put into the editor.
     */
    fun writeSharedPrefs(key: String?, value: Boolean?) {
        val editor = sharedPref.edit()
        editor.putBoolean(key, value!!)
        editor.apply()
    }

    fun writeSharedPrefs(key: String?, timestart: Long) {
        val editor = sharedPref.edit()
        editor.putLong(key, timestart)
        editor.apply()
    }

    fun saveList(strings: ArrayList<String?>?) {
        val editor = sharedPref.edit()
        editor.putString("AppListLock", Gson().toJson(strings))
        editor.apply()
    }

    /**
     * The whole list becomes one JSON array string and replaces any earlier list stored under this
     * key.
     */
    fun saveListEqualizer(equalizerDTOS: ArrayList<EqualizerDTO>) {
        val editor = sharedPref.edit()
        editor.putString(EQUALIZER_VALUES, Gson().toJson(equalizerDTOS))
        editor.apply()
    }

    /**
     * An absent key falls back to the default, which skips Gson and returns an empty list;
     * otherwise the token supplies the generic list type Gson needs to build EqualizerDTO
     * elements.
     */
    fun getListEqualizer(): ArrayList<EqualizerDTO> {
            val string = sharedPref.getString(EQUALIZER_VALUES, "")
            if (string!!.isNotEmpty()) {
                val type = EqualizerListTypeToken().type
                return Gson().fromJson(string, type)
            }
            return ArrayList()
        }
    fun saveListEqualizerFor5Band(equalizerDTOS: ArrayList<Equalizer5BandDTO>) {
        val editor = sharedPref.edit()
        editor.putString(EQUALIZER_VALUES_5BAND, Gson().toJson(equalizerDTOS))
        editor.apply()
    }

    /**
     * Works like getListEqualizer but reads the separate 5-band key, so the 10-band and 5-band
     * lists never overwrite each other.
     */
    fun getListEqualizer5Band(): ArrayList<Equalizer5BandDTO> {
            val string = sharedPref.getString(EQUALIZER_VALUES_5BAND, "")
            if (string!!.isNotEmpty()) {
                val type = Equalizer5BandListTypeToken().type
                return Gson().fromJson(string, type)
            }
            return ArrayList()
        }

    fun saveListColorEdge(strings: ArrayList<String>?) {
        val editor = sharedPref.edit()
        editor.putString(COLORLISTSTRING, Gson().toJson(strings))
        editor.apply()
    }

    /**
     * Recomputed on every access: each read parses the stored JSON again and returns a new list.
     */
    val listColor: ArrayList<String>
        get() {
            val string = sharedPref.getString(COLORLISTSTRING, "")
            if (string!!.isNotEmpty()) {
                val type = ColorListTypeToken().type
                return Gson().fromJson(string, type)
            }
            return ArrayList()
        }

    /**
     * Gson writes a null item as the JSON text null, which myItems later parses back to null
     * rather than to a fresh MyItem.
     */
    fun saveItems(myItem: MyItem?) {
        val editor = sharedPref.edit()
        editor.putString(MY_ITEMS, Gson().toJson(myItem))
        editor.apply()
    }

    /**
     * An absent key gives a new default MyItem on every call, and changes to it persist only after
     * saveItems.
     */
    val myItems: MyItem?
        get() {
            val string = sharedPref.getString(MY_ITEMS, "")
            if (string!!.isNotEmpty()) {
                val type = MyItemTypeToken().type
                return Gson().fromJson(string, type)
            }
            return MyItem()
        }

    fun readSharedPrefsString(key: String?, defaultValue: String): String {
        return sharedPref.getString(key, defaultValue)!!
    }

    /**
     * Like the other typed readers, this throws ClassCastException instead of returning the
     * default when the key was last written through a different overload.
     */
    fun readSharedPrefsBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPref.getBoolean(key, defaultValue)
    }

    fun readSharedPrefsInt(key: String?, defaultValue: Int): Int {
        return sharedPref.getInt(key, defaultValue)
    }

    fun readSharedPrefslong(key: String?, defaultValue: Long): Long {
        return sharedPref.getLong(key, defaultValue)
    }

    companion object {
        var instanse: SharepreUtil? = null
        /**
         * The first call's context creates the only instance, and later calls ignore their
         * argument. If that first context is null, the constructor throws and instanse stays null,
         * so the next call tries again.
         */
        fun getInstance(context: Context?): SharepreUtil? {
            if (instanse == null) {
                instanse = SharepreUtil(context)
            }
            return instanse
        }

        /**
         * The string value, not the constant's name, is the stored key: ON_OFF_3D_SOUND reads and
         * writes "ONOFF_BASSBOOST", so editing a value orphans previously saved data.
         */
        const val POS_BOOST_VOLUME = "POS_BOOST_VOLUME"
        const val POS_BASSBO0ST = "POS_BASSBO0ST"
        const val ON_OFF_VIRUALIZER = "ON_OFF_VIRUALIZER"
        const val POS_3DSOUND = "POS_3DSOUND"
        const val ONOFF_EQUALIZER = "ONOFF_EQUALIZER"
        const val ON_OFF_3D_SOUND = "ONOFF_BASSBOOST"
        const val ONOFFEDGE = "ONOFFEDGE"
        const val POSITON_VIEWSCREN_BORDER = "POSITON_VIEWSCREN_BORDER"
        val IS_PRESS_SHOWCASE_VIEW = "IS_PRESS_SHOWCASE_VIEW"
        const val DRAWOTHERAPP = "DRAWOTHERAPP"
        const val IS10BANDS = "IS10BANDS"
        const val INDEX_CUSTOM = "INDEX_CUSTOM"
        const val IS_VIBRATE = "IS_VIBRATE"
        const val POSITION_10_BAND = "POSITION_5_BAND"
        const val POSITION5BAND = "POSITION5BAND"
        const val EQUALIZER_VALUES = "EQUALIZER_VALUE"
        const val EQUALIZER_VALUES_5BAND = "EQUALIZER_VALUE_5BAND"
        /**
         * Ten band labels whose indexes match the ten entries of each 10-band preset array below.
         */
        val NEW_HZ_NAME = arrayOf("31HZ", "62HZ", "125HZ", "250HZ", "500HZ", "1KHZ", "2KHZ", "4KHZ", "8KHZ", "16KHZ")
        val NEW_HZ_NAME_5_BAND = arrayOf("60HZ", "230HZ", "910HZ", "3.6KHZ", "14KHZ")
        private val COLORLISTSTRING = "COLOR_LIST"
        private val MY_ITEMS = "MY_ITEMS"
        /**
         * Each 10-band preset has ten entries, in NEW_HZ_NAME order; int_custom and int_classical
         * hold equal values but are separate arrays.
         */
        var int_custom = intArrayOf(0, 0, 0, 0, 0, 0, -6, -6, -6, -7)
        var int_classical = intArrayOf(0, 0, 0, 0, 0, 0, -6, -6, -6, -7)
        var int_dance = intArrayOf(8, 6, 2, 0, 0, -4, -6, -6, 0, 0)
        var int_flat = intArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
        var int_jazz = intArrayOf(3, 3, 1, 2, -1, -1, 0, 1, 2, 4)
        var int_pop = intArrayOf(-1, 0, 0, 1, 4, 3, 1, 0, -1, 1)
        var int_rock = intArrayOf(5, 2, -3, -6, -3, 3, 6, 8, 8, 8)
        var int_Onsite = intArrayOf(-4, 0, 5, 6, 7, 6, 3, 2, 1, 0)
        var int_club = intArrayOf(0, 0, 2, 6, 6, 6, 2, 0, 0, 0)
        var int_bass = intArrayOf(6, 4, 6, 2, 0, 0, 0, 0, 0, 0)
        var int_treble = intArrayOf(9, 9, 9, 5, 0, 4, 11, 11, 11, 11)
        var int_vocal = intArrayOf(-4, 6, 6, 6, -4, -4, -4, -4, -4, -4)
        var int_heavy = intArrayOf(-2, 5, 4, -2, -2, -1, 2, 3, 1, 4)
        var int_strong = intArrayOf(10, 10, 5, -5, -3, 2, 8, 10, 11, 12)
        var int_gentle = intArrayOf(2, 0, -2, -4, -2, 2, 5, 7, 8, 9)
        var int_blues = intArrayOf(2, 6, 4, 0, -2, -1, 2, 2, 1, 3)
        var int_ballad = intArrayOf(0, 3, 0, 0, 1, 4, 5, 3, 0, 1)
        var int_gather = intArrayOf(6, 6, 0, 0, 0, 0, 0, 0, 6, 6)
        var int_lofi = intArrayOf(1, -2, -4, -2, -2, 2, 8, 2, 4, 6)

        /**
         * Nineteen names, one per array in arraylistValues and in the same order, so a name's
         * index selects its preset.
         */
        var nameListEqualizer = arrayOf("Custom", "Classical", "Dance", "Flat", "Jazz", "Pop", "Rock", "On site", "Club", "Bass", "Treble", "Vocal", "Heavy", "Strong", "Gentle", "Blues", "Ballad", "Gather", "Lofi")

       /**
        * The list holds references to the companion arrays, not copies, so writing into a returned
        * IntArray changes that preset for every later caller.
        */
       fun arraylistValues(): ArrayList<IntArray>? {
            val list = ArrayList<IntArray>()
            list.add(int_custom)
            list.add(int_classical)
            list.add(int_dance)
            list.add(int_flat)
            list.add(int_jazz)
            list.add(int_pop)
            list.add(int_rock)
            list.add(int_Onsite)
            list.add(int_club)
            list.add(int_bass)
            list.add(int_treble)
            list.add(int_vocal)
            list.add(int_heavy)
            list.add(int_strong)
            list.add(int_gentle)
            list.add(int_blues)
            list.add(int_ballad)
            list.add(int_gather)
            list.add(int_lofi)
            return list
        }

        /**
         * Thirteen arrays in name_euqalizer5band order; unlike the 10-band list, Custom comes last
         * here, at index 12.
         */
        fun arraylistValues5band(): ArrayList<IntArray?>? {
            val list = ArrayList<IntArray?>()
            list.add(intAcoustic)
            list.add(intBassBoost)
            list.add(intTrelbleboost)
            list.add(intVocalBosst)
            list.add(intHeadPhone)
            list.add(intDeep)
            list.add(intElectronic)
            list.add(intLatin)
            list.add(intLoud)
            list.add(intLounge)
            list.add(intPiano)
            list.add(intRB)
            list.add(intCustom5band)
            return list
        }

        var name_euqalizer5band = arrayOf("Acoustic", "Bass Boost", "Treble Boost", "Vocal Boost", "HeadPhone", "Deep", "Electronic", "Latin", "Loud", "Lounge", "Piano", "R&B" , "Custom")

        /**
         * Five values per preset, one per label in NEW_HZ_NAME_5_BAND, spanning -800 to 1000
         * rather than the small values of the 10-band presets.
         */
        private var intAcoustic = intArrayOf(700, 300, 0, 400, 400)
        private var intBassBoost = intArrayOf(1000, 800, 200, 0, 0)
        private var intTrelbleboost = intArrayOf(0, 0, 200, 600, 800)
        private var intVocalBosst = intArrayOf(800, 300, -100, 300, 800)
        private var intHeadPhone = intArrayOf(-500, -400, 400, 300, -300)
        private var intDeep = intArrayOf(700, 600, -200, 400, -200)
        private var intElectronic = intArrayOf(600, 0, 300, 0, -800)
        private var intLatin = intArrayOf(700, 0, 0, 0, 700)
        private var intLoud = intArrayOf(200, 0, -100, 0, 200)
        private var intLounge = intArrayOf(600, 0, -100, -500, 500)
        private var intPiano = intArrayOf(-300, 0, 400, -200, 300)
        private var intRB = intArrayOf(400, 100, 100, 600, 600)
        private var intCustom5band = intArrayOf(0, 0, 0, 600, 600)
        val INSETTING_EDGE = "INSETTING_EDGE"
    }

    /**
     * Reads the separate "data" preferences file rather than sharedPref, so none of the writers in
     * this class can set this flag, which stays false until something stores true.
     */
    fun isStartLang(context: Context): Boolean {
        val pres = context.getSharedPreferences("data", Context.MODE_PRIVATE)
        return pres.getBoolean("LanguageFirst", false)
    }

}

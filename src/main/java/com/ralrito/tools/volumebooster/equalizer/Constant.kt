/*
 * Central table of constant strings and numbers shared across the app. It holds intent extra names
 * and broadcast action strings that senders and receivers must match exactly, preference keys,
 * permission request codes and two alpha levels. Each key is compared by its value, not by the
 * constant's name, so two constants reach the same receiver only when their strings are equal.
 */
package com.ralrito.tools.volumebooster.equalizer

object Constant {
    const val INTENT_CHECK_EDGE_LIGHTING_IN_APP = "INTENT_CHECK_EDGE_LIGHTING_IN_APP"
    const val ACTION_CANCEL_NOTIEDGE = "ACTION_CANCEL_NOTIEDGE"
    const val INTENT_CHANGE_VALUES_3D_SOUND = "INTENT_CHANGE_VALUES_3D_SOUND"
    const val INTENT_CHANGE_VALUES_VIEW_ITEMS_BASS = "INTENT_CHANGE_VALUES_VIEW_ITEMS_BASS"
    const val INTENT_UPDATE_VALUES_PROGRESS_BAR = "INTENT_UPDATE_VALUES_PROGRESS_BAR"
    const val INTENT_DATA_VALUE_EQUALIZER_5_BAND = "INTENT_DATA_VALUE_EQUALIZER_5_BAND"
    const val INTENT_DATA_VALUE_EQUALIZER_10_BAND = "INTENT_DATA_VALUE_EQUALIZER_10_BAND"
    const val INTENT_DATA_STATUS_MUSIC = "INTENT_DATA_STATUS_MUSIC"
    const val INTENT_DATA_INFO_MUSIC = "INTENT_DATA_INFO_MUSIC"
    const val UPDATE_INFO_MUSIC = "UPDATE_INFO_MUSIC"
    const val UPDATE_STATUS_MUSIC_CONTROLLER = "UPDATE_STATUS_MUSIC_CONTROLLER"
    const val SWITCH_BACK_UPDATE_MEDIA_DATA = "SWITCH_BACK_UPDATE_MEDIA_DATA"
    const val VALUE_BOOST_VOLUME = "VALUE_BOOST_VOLUME"
    /**
     * Preference keys such as this one have lowercase values, so lookups must use the constant
     * rather than a string retyped from the name.
     */
    const val KEY_CONFIRM_CONSENT = "key_confirm_consent"
    const val INTENT_TYPE_FUNCTION_CATEGORY = "INTENT_TYPE_FUNCTION_CATEGORY"
    /**
     * The value lacks the 5_BAND suffix that the name carries. An IntentFilter built from this
     * constant matches the string "ACTION_CHANGE_VALUES_EQUALIZER", so senders must use this
     * constant rather than rebuild the string from the name.
     */
    const val ACTION_CHANGE_VALUES_EQUALIZER_5_BAND = "ACTION_CHANGE_VALUES_EQUALIZER"
    const val ACTION_CHANGE_VALUE_3D_BASS = "ACTION_CHANGE_VALUE_3D_BASS"
    const val ACTION_CHANGE_VALUE_VIEW_ITEMS_BASS = "ACTION_CHANGE_VALUE_VIEW_ITEMS_BASS"
    const val ACTION_ON_OFF_EQUALIZER = "ACTION_ON_OFF_EQUALIZER"
    const val ACTION_SWITCH_EQUALIZER = "ACTION_SWITCH_EQUALIZER"
    const val ACTION_CHECK_VIEW_EDGE_LIGHTING_IN_APP = "ACTION_CHECK_VIEW_EDGE_LIGHTING_IN_APP"
    const val ACTION_UPDATE_ALL_EDGE_LIGHTING = "ACTION_UPDATE_ALL_EDGE_LIGHTING"
    const val ACTION_CHANGE_INDEX_EQUALIZER = "ACTION_CHANGE_INDEX_EQUALIZER"
    const val ACTION_CHANGE_INDEX_EQUALIZER_10BAND = "ACTION_CHANGE_INDEX_EQUALIZER_10BAND"
    const val ACTION_UPDATE_EQUALIZER_5_BAND_FOR_ALL = "ACTION_UPDATE_EQUALIZER_5_BAND_FOR_ALL"
    const val ACTION_UPDATE_EQUALIZER_10_BAND_FOR_ALL = "ACTION_UPDATE_EQUALIZER_10_BAND_FOR_ALL"
    /**
     * These are view alpha levels: 0.5 draws a view half transparent, and 1 draws it fully opaque.
     */
    const val ALPHA = 0.5f
    const val NO_ALPHA = 1f
    const val IS_FIRST_ON_BOARDING = "IS_FIRST_ON_BOARDING"
    const val IS_FIRST_LANGUAGE = "IS_FIRST_LANGUAGE"
    /**
     * These are request codes passed to a permission request and compared in its result callback.
     * The two differ, 222 against 111, so storage and audio results can be told apart.
     */
    const val REQUEST_PERMISSION_STORAGE = 222
    const val REQUEST_PERMISSION_AUDIO = 111
    const val KEY_TRACKING_SCREEN_FROM = "key_tracking_screen_from"
    const val KEY_ONOFF_EQUALIZER = "KEY_ONOFF_EQUALIZER"
    const val ACTION_BOOSTER_VOLUME = "ACTION_BOOSTER_VOLUME"
    /**
     * The four media control actions use lowercase values, unlike most other actions here.
     */
    const val ACTION_PREVIOUS = "action_previous"
    const val ACTION_NEXT = "action_next"
    const val ACTION_PAUSE = "action_pause"
    const val ACTION_START = "action_start"
    const val ACTION_UPDATE_PROGRESS = "ACTION_UPDATE_PROGRESS"

    //Edge lighting
    const val KEY_ON_EDGE = "KEY_ON_EDGE"
    const val ONOFF_BASSBOOST = "ONOFF_BASSBOOST"
    const val ONOFF_3DSOUND = "ONOFF_3DSOUND"
    const val IS_OPEN_ON_BOARDING = "IS_OPEN_ON_BOARDING"
    const val CLEAR_VALUE_BOOST = "CLEAR_VALUE_BOOST"
    const val INTENT_RESULT_KEY = "INTENT_RESULT_KEY"
    const val ONOFF_NOTIFICATION_EDGE = "ONOFF_NOTIFICATION_EDGE"
    const val ACTION_UPDATE_VIR = "ACTION_UPDATE_VIR"
    const val ACTION_UPDATE_3D_SOUND = "ACTION_UPDATE_VIR"

    //email, link insta, policy
    const val EMAIL = ""
    val LINK_INSTA = ""
    const val POLICY = ""

    //change status equilazer
    const val CHANGE_STATUS_EQUALIZER = "CHANGE_STATUS_EQUALIZER"

    //change values dynamic
    const val CHANGE_VALUES_DYNAMICS = "CHANGE_VALUES_DYNAMICS"

    const val KEY_IS_USER_GLOBAL = "key_is_user_global"
}

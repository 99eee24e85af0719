// Stand-in for Firebase Remote Config: there is no server here, so the fetch completes without
// values and the getters answer the defaults that were set.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, Any?>()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Task(true)

    fun setDefaultsAsync(defaults: Map<String, Any?>): Task<Void?> {
        this.defaults.putAll(defaults)
        return Task(true)
    }

    // No server answers, so the fetch fails and nothing is activated.
    fun fetchAndActivate(): Task<Boolean> = Task(false)

    fun getBoolean(key: String): Boolean = defaults[key]?.toString() == "true"

    fun getLong(key: String): Long = defaults[key]?.toString()?.toLongOrNull() ?: 0L

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}

class FirebaseRemoteConfigSettings(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 3600

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}

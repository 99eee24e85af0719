/*
 * Holds shared screen state as LiveData (equalizer preset lists, the current media metadata and an
 * edge on/off flag) and hands out one process-wide instance through getInstance. updateMediaData
 * passes non-null metadata on to observers, and update writes the edge flag to both a plain field
 * and its LiveData.
 */
package com.ralrito.tools.volumebooster.equalizer.model.viewmodel

import android.media.MediaMetadata

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ralrito.tools.volumebooster.equalizer.model.Equalizer5BandDTO
import com.ralrito.tools.volumebooster.equalizer.model.EqualizerDTO

class ViewMainModel : ViewModel() {
    var listEqualizerDTOLiveData: MutableLiveData<ArrayList<EqualizerDTO>> = MutableLiveData()
    var listEqualizer5BandDTOLiveData: MutableLiveData<ArrayList<Equalizer5BandDTO>> = MutableLiveData()
    var infoMediaData: MutableLiveData<MediaMetadata> = MutableLiveData()
    var updateEdgeLive: MutableLiveData<Boolean> = MutableLiveData()
    var mediaMetadata: MediaMetadata? = null
    var updateEdge = false

    /**
     * A null argument, including the default, returns early, so observers keep the last metadata
     * they received; setting value this way must happen on the main thread.
     */
    fun updateMediaData(mediaMetadata: MediaMetadata? = null) {
        if (mediaMetadata == null) {
            return
        }
        infoMediaData.value = mediaMetadata
    }

    /**
     * updateEdge mirrors the LiveData value so code can read the flag directly without observing.
     */
    fun update(isUpdated: Boolean) {
        updateEdge = isUpdated
        updateEdgeLive.value = isUpdated
    }

    companion object {
        private var sInstance: ViewMainModel? = null
        /**
         * The lock is taken only while sInstance is still null, and sInstance is read again inside
         * it, so a caller that waited on the lock reuses the instance stored by the caller ahead
         * of it.
         */
        fun getInstance(): ViewMainModel {
            var instance = sInstance
            if (instance == null) {
                synchronized(ViewMainModel::class.java) {
                    instance = sInstance
                    if (instance == null) {
                        instance = ViewMainModel()
                        sInstance = instance
                    }
                }
            }
            return instance!!
        }
    }
}

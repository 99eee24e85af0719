/*
 * Gives ViewModelProvider the shared ViewMainModel from ViewMainModel.getInstance instead of
 * building a new one, so every owner using this factory sees the same state.
 */
package com.ralrito.tools.volumebooster.equalizer.model.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        // This passes for ViewMainModel or any of its supertypes, such as ViewModel itself; any
        // other requested class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(ViewMainModel::class.java))
            return ViewMainModel.getInstance() as T
        throw IllegalArgumentException("Unknown viewModel class $modelClass")
    }

    companion object {
        private var sInstance: ViewModelFactory? = null
        fun getInstance(): ViewModelFactory {
            var instance = sInstance
            if (instance == null) {
                synchronized(ViewModelFactory::class.java) {
                    instance = sInstance
                    if (instance == null) {
                        instance = ViewModelFactory()
                        sInstance = instance
                    }
                }
            }
            return instance!!
        }
    }
}

/*
 * Creates view models for ViewModelProvider from a map of classes to injected providers. It tries
 * an exact class match first, then falls back to a registered subclass.
 */
package com.hp.eliteearbuds.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class ViewModelFactory(
    private val creators: MutableMap<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator: Provider<out ViewModel>? = creators[modelClass]

        // Fall back to the first registered class that the requested one is assignable from
        if (creator == null) {
            for ((key, value) in creators.entries) {
                // This is true when key is modelClass or a subtype of it. Asking for a base class
                // returns whichever matching subclass the map iterates first.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }

        if (creator == null) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }
        try {
            // Any exception from the provider is rethrown wrapped in a RuntimeException.
            return creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}

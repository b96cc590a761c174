package com.hp.eliteearbuds.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import javax.inject.Provider

/**
 * Creates fragments through their providers (the *FragmentFactory classes), so fragments with
 * constructor arguments can be made and remade by a fragment manager. Classes without a provider
 * are created by the default no-argument path.
 */
class FragmentInjectionFactory(
    private val creators: MutableMap<Class<out Fragment>, Provider<out Fragment>>
) : FragmentFactory() {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        val fragmentClass = loadFragmentClass(classLoader, className)
        val creator = creators[fragmentClass] ?: return super.instantiate(classLoader, className)
        return creator.get()
    }
}

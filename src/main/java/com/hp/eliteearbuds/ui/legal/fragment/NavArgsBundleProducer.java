/*
 * Supplies a fragment's arguments Bundle as a no-argument Kotlin function, for NavArgsLazy to call
 * when the args are first read. invoke reads getArguments() at call time and throws
 * IllegalStateException naming the fragment when the Bundle is null.
 */
package com.hp.eliteearbuds.ui.legal.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NavArgsBundleProducer extends Lambda<Bundle> implements Function0<Bundle> {
    final Fragment fragment;

    @Override
    public final Bundle invoke() {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            throw new IllegalStateException("Fragment " + String.valueOf(fragment) + " has null arguments");
        }
        return bundle;
    }

    public NavArgsBundleProducer(Fragment fragment) {
        // Arity 0 matches Function0, since invoke takes no parameters.
        super(0);
        this.fragment = fragment;
    }
}

/*
 * Supplies a fragment's arguments bundle as a no-argument function, which a lazy
 * navigation-arguments holder can read on first access. It fails fast instead of returning null.
 */
package com.hp.eliteearbuds.ui.support.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * This gets the arguments (eg - the bundle) from the specified
 * fragment
 */
public final class ArgumentsProvider extends Lambda<Bundle> implements Function0<Bundle> {
    final Fragment fragment;

    @Override
    public final Bundle invoke() {
        // A fragment created without arguments raises IllegalStateException here instead of
        // passing null on.
        Bundle bundle = this.fragment.getArguments();
        if (bundle == null) {
            throw new IllegalStateException("Fragment " + this.fragment + " has null arguments");
        } else {
            return bundle;
        }
    }

    public ArgumentsProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}

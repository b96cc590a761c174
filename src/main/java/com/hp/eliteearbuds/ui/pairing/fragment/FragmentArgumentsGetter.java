/*
 * Supplies a fragment's argument Bundle as a no-argument function, so a lazy navigation-argument
 * holder can read the arguments only when it first needs them, failing with an exception instead
 * of returning null.
 */
package com.hp.eliteearbuds.ui.pairing.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentArgumentsGetter extends Lambda<Bundle> implements Function0<Bundle> {
    final Fragment fragment;

    @Override
    public final Bundle invoke() {
        Bundle arguments = this.fragment.getArguments();
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + this.fragment + " has null arguments");
        } else {
            return arguments;
        }
    }

    public FragmentArgumentsGetter(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}

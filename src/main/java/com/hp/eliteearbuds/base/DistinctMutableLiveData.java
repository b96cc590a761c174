package com.hp.eliteearbuds.base;

import kotlin.jvm.internal.Intrinsics;

/**
 * Live data that ignores a value equal to the current one.
 */
public final class DistinctMutableLiveData<T> extends androidx.lifecycle.MediatorLiveData<T> {
    @Override
    public void setValue(T value) {
        // The comparison is null-safe, so setting null while the value is null is ignored.
        if (!Intrinsics.areEqual(value, getValue())) {
            super.setValue(value);
        }
    }
}

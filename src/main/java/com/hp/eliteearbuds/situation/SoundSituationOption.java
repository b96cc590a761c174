/*
 * Immutable value pairing a situation name with its inactive and active icon resource ids;
 * SituationAdapter shows the name as the row label and uses default drawables wherever an id is 0.
 */
package com.hp.eliteearbuds.situation;

import kotlin.jvm.internal.Intrinsics;

public final class SoundSituationOption {
    private final int inactiveIconRes;
    private final String name;
    private final int activeIconRes;

    public SoundSituationOption(String name, int inactiveIconRes, int activeIconRes) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.inactiveIconRes = inactiveIconRes;
        this.activeIconRes = activeIconRes;
    }

    public final int getInactiveIconRes() {
        return this.inactiveIconRes;
    }

    public final String getName() {
        return this.name;
    }

    public final int getActiveIconRes() {
        return this.activeIconRes;
    }
}

/*
 * Groups observable audio settings for the buds, each in its own DistinctLiveData. The class has
 * getters and no setters, so all writes go through the returned holders and every caller shares
 * the same ones.
 */
package com.hp.eliteearbuds.device;

import com.hp.eliteearbuds.base.DistinctLiveData;

public final class DeviceSettingsState {

    private final DistinctLiveData<String> name;
    /**
     * The enable flags are independent holders. Nothing here stops worldEnabled and ancEnabled
     * from both being true, so any exclusion must be kept by the code that writes them.
     */
    private final DistinctLiveData<Boolean> worldEnabled;
    private final DistinctLiveData<Boolean> ancEnabled;
    private final DistinctLiveData<Integer> worldVolume;
    private final DistinctLiveData<Integer> sincLevel;
    private final DistinctLiveData<Boolean> sincEnabled;
    private final DistinctLiveData<Boolean> focusEnabled;
    private final DistinctLiveData<Integer> eqIndex;
    private final DistinctLiveData<Boolean> eqEnabled;

    /**
     * None of the holders is given an initial value here, so readers must handle a setting that is
     * still unset until its first write.
     */
    public DeviceSettingsState() {
        name = new DistinctLiveData<>();
        worldEnabled = new DistinctLiveData<>();
        ancEnabled = new DistinctLiveData<>();
        worldVolume = new DistinctLiveData<>();
        sincLevel = new DistinctLiveData<>();
        sincEnabled = new DistinctLiveData<>();
        focusEnabled = new DistinctLiveData<>();
        eqIndex = new DistinctLiveData<>();
        eqEnabled = new DistinctLiveData<>();
    }

    public final DistinctLiveData<Boolean> getAncEnabled() {
        return ancEnabled;
    }

    public final DistinctLiveData<Boolean> getEqEnabled() {
        return eqEnabled;
    }

    public final DistinctLiveData<Integer> getEqIndex() {
        return eqIndex;
    }

    public final DistinctLiveData<Boolean> getFocusEnabled() {
        return focusEnabled;
    }

    public final DistinctLiveData<String> getName() {
        return name;
    }

    public final DistinctLiveData<Boolean> getSincEnabled() {
        return sincEnabled;
    }

    public final DistinctLiveData<Integer> getSincLevel() {
        return sincLevel;
    }

    public final DistinctLiveData<Boolean> getWorldEnabled() {
        return worldEnabled;
    }

    public final DistinctLiveData<Integer> getWorldVolume() {
        return worldVolume;
    }
}

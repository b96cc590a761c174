/*
 * Mirrors the controller's world EQ enabled flag and EQ index into LiveData, shows a text label
 * for the current index taken from a resource string array, and tracks whether the buds are
 * connected. The eqEnabled mediator also listens to the current location name and to the
 * world-reset signal, and either one triggers a full refresh of flag, index and label. The label
 * is always computed from the controller's current index, not from eqIndex.
 */
package com.hp.eliteearbuds.viewmodel3;

import android.content.Context;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.base.DistinctMutableLiveData;
import com.hp.eliteearbuds.device.BudsConnectionState;
import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

import java.util.Objects;

import timber.log.Timber;

public final class WorldEqViewModel extends ViewModel {
    private final DeviceController budsManager;
    private final BudsConnectionState settings;
    private final AppPreferenceStore preferencesManager;
    private final MutableLiveData<Integer> eqIndex;
    private final MediatorLiveData<Boolean> eqEnabled;
    private final MutableLiveData<String> eqLabel;
    private final DistinctMutableLiveData<Boolean> connectedState;
    /**
     * Indexed by EQ index; loaded once in the constructor from resources.
     */
    private String[] labels;

    public WorldEqViewModel(Context context, DeviceController iqBudsManager, BudsConnectionState iqBudsSettings, AppPreferenceStore preferencesManager) {
        super();
        this.budsManager = iqBudsManager;
        this.settings = iqBudsSettings;
        this.preferencesManager = preferencesManager;
        this.eqIndex = new MutableLiveData<>();
        this.eqEnabled = new MediatorLiveData<>();
        this.eqLabel = new MutableLiveData<>();
        this.connectedState = new DistinctMutableLiveData<>();
        this.labels = context.getResources().getStringArray(R.array.world_eq_slider_label);
        this.eqEnabled.addSource(iqBudsManager.getWorldEQEnabled(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean enabled) {
                // Only a changed flag is stored and relabelled; an equal value is ignored.
                if (!Objects.equals((Boolean)WorldEqViewModel.this.getEqEnabled().getValue(), enabled)) {
                    Timber.d("Detected EQ Enabled State: " + enabled);
                    WorldEqViewModel.this.getEqEnabled().setValue(enabled);
                    WorldEqViewModel.refreshLabel(WorldEqViewModel.this);
                }

            }
        });
        this.eqEnabled.addSource(iqBudsManager.getCurrentLocationName(), new Observer<String>() {
            @Override
            public final void onChanged(String it) {
                Timber.d("CurrentLocation changed: " + it);
                WorldEqViewModel.this.refresh();
            }
        });
        // The reset value is ignored; a reset reloads both flag and index.
        this.eqEnabled.addSource(iqBudsManager.getWorldReset(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                WorldEqViewModel.this.refresh();
            }
        });
        // No initial value is set here, so connectedState stays unset until the source reports.
        this.connectedState.addSource(iqBudsSettings.isConnected(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean connected) {
                DistinctMutableLiveData<Boolean> state = WorldEqViewModel.this.getConnectedState();
                state.setValue(connected);
            }
        });
    }

    /**
     * Static bridge so the enabled-flag observer can reach the private updateLabel.
     */
    public static final void refreshLabel(WorldEqViewModel viewModel) {
        viewModel.updateLabel();
    }

    private final void loadEnabled() {
        Boolean enabled = (Boolean)this.budsManager.getWorldEQEnabled().getValue();
        // Set on every load, even when unchanged, with a missing value read as false, and followed
        // by a label update.
        this.eqEnabled.setValue(enabled != null ? enabled : false);
        Timber.d("Get EQ Enabled: " + (Boolean)this.eqEnabled.getValue());
        this.updateLabel();
    }

    private final void loadIndex() {
        Integer value = (Integer)this.budsManager.getWorldEQIndex().getValue();
        // A missing index leaves eqIndex and the label as they were.
        if (value != null) {
            this.eqIndex.setValue(value);
            Timber.d("Get EQ Index: " + (Integer)this.eqIndex.getValue());
            this.updateLabel();
        }

    }

    /**
     * Shows labels[index] for the controller's current index. Example: with five labels, index 4
     * shows the fifth label, while index 5 or a null index leaves the label unchanged. The index
     * must not be negative.
     */
    private final void updateLabel() {
        Integer value = (Integer)this.budsManager.getWorldEQIndex().getValue();
        if (value != null) {
            int it = value;
            String[] labels = this.labels;
            if (labels != null && labels.length > it) {
                this.eqLabel.setValue(labels[it]);
            }
        }

    }

    public final MediatorLiveData<Boolean> getEqEnabled() {
        return this.eqEnabled;
    }

    public final MutableLiveData<Integer> getEqIndex() {
        return this.eqIndex;
    }

    public final MutableLiveData<String> getEqLabel() {
        return this.eqLabel;
    }

    public final void resetEq() {
        this.preferencesManager.setShowLiveEqOverview(false);
    }

    public final DistinctMutableLiveData<Boolean> getConnectedState() {
        return this.connectedState;
    }

    /**
     * The flag is loaded first, then the index; each step refreshes the label, so it is updated
     * twice when an index is present.
     */
    public final void refresh() {
        Timber.d("Refresh EQ Data");
        this.loadEnabled();
        this.loadIndex();
    }

    public final void setEqEnabled(boolean enabled) {
        Timber.d("Set EQ Enabled: " + enabled);
        this.budsManager.setWorldEQEnabled(enabled);
        // The label follows the controller's EQ index, not the enabled flag, so it can stay the
        // same here.
        this.updateLabel();
    }

    public final void setEqIndex(int index) {
        Timber.d("Set EQ Index: " + index);
        this.budsManager.setWorldEQIndex(index);
        // updateLabel reads the controller's index after this call, not the argument, so the label
        // shows whatever index the controller holds at that moment.
        this.updateLabel();
    }

    /**
     * Returns the live EQ overview flag that resetEq clears.
     */
    public final boolean isEqAvailable() {
        return this.preferencesManager.getShowLiveEqOverview();
    }
}

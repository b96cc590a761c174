/*
 * Mirrors the controller's world SINC level and enabled flag into LiveData, derives a slider label
 * from the direction of a level change, and tracks whether the buds are connected. The sincEnabled
 * mediator also listens to the current location name and to the world-reset signal: a location
 * change reloads both level and flag, while a reset reloads only the level. User changes go to the
 * controller through setSincLevel and setSincEnabled. The exposed values change only when the
 * controller publishes or a refresh reads them back.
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

public final class SincViewModel extends ViewModel {
    private final Context context;
    private final DeviceController budsManager;
    private final BudsConnectionState settings;
    private final AppPreferenceStore preferencesManager;
    private final MediatorLiveData<Integer> sincLevel;
    private final MediatorLiveData<Boolean> sincEnabled;
    private final MutableLiveData<String> sincLabel;
    private final DistinctMutableLiveData<Boolean> connectedState;

    public SincViewModel(Context context, DeviceController iqBudsManager, BudsConnectionState iqBudsSettings, AppPreferenceStore preferencesManager) {
        super();
        this.context = context;
        this.budsManager = iqBudsManager;
        this.settings = iqBudsSettings;
        this.preferencesManager = preferencesManager;
        this.sincLevel = new MediatorLiveData<>();
        this.sincEnabled = new MediatorLiveData<>();
        this.sincLabel = new MutableLiveData<>();
        this.connectedState = new DistinctMutableLiveData<>();
        // Gives observers a disconnected value before the connection source first delivers one.
        this.connectedState.setValue(Boolean.FALSE);
        this.sincEnabled.addSource(iqBudsManager.getWorldSincEnabled(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean enabled) {
                if (!Objects.equals((Boolean)SincViewModel.this.getSincEnabled().getValue(), enabled)) {
                    Timber.d("Detected Sinc Enabled State: " + enabled);
                    SincViewModel.this.getSincEnabled().setValue(enabled);
                }

            }
        });
        // Registered on sincEnabled only to get callbacks; the name is not stored. Like every
        // mediator source, it fires only while sincEnabled has an active observer.
        this.sincEnabled.addSource(iqBudsManager.getCurrentLocationName(), new Observer<String>() {
            @Override
            public final void onChanged(String it) {
                Timber.d("CurrentLocation changed: " + it);
                SincViewModel.this.refresh();
            }
        });
        // The reset value itself is ignored; only the level is reloaded, not the enabled flag.
        this.sincEnabled.addSource(iqBudsManager.getWorldReset(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                SincViewModel.reloadLevel(SincViewModel.this);
            }
        });
        this.connectedState.addSource(iqBudsSettings.isConnected(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean connected) {
                DistinctMutableLiveData<Boolean> state = SincViewModel.this.getConnectedState();
                state.setValue(connected);
            }
        });
    }

    /**
     * Static bridge so the reset observer can reach the private loadLevel.
     */
    public static final void reloadLevel(SincViewModel $this) {
        $this.loadLevel();
    }

    private final void loadEnabled() {
        Boolean value = (Boolean)this.budsManager.getWorldSincEnabled().getValue();
        // A missing controller value counts as disabled, and an equal value is not set again, so
        // observers are not notified twice.
        boolean enabled = value != null ? value : false;
        if (!Objects.equals(enabled, (Boolean)this.sincEnabled.getValue())) {
            this.sincEnabled.setValue(enabled);
            Timber.d("Get Sinc Enabled: " + (Boolean)this.sincEnabled.getValue());
        } else {
            Timber.d("Get Sinc Enabled State unchanged: " + (Boolean)this.sincEnabled.getValue());
        }

    }

    private final void loadLevel() {
        Integer level = (Integer)this.budsManager.getWorldSincLevel().getValue();
        // Unlike loadEnabled, the level is always set, even when unchanged, with a missing value
        // read as 0.
        this.sincLevel.setValue(level != null ? level : 0);
        Timber.d("Get Sinc Level: " + (Integer)this.sincLevel.getValue());
    }

    /**
     * Compares the requested level with the controller's current one. Example: current 2 and next
     * 3 give the speech label; current 2 and next 1 give ambience; next 0 always gives natural. An
     * equal next and current does not count as increasing and gives ambience.
     */
    private final void updateLabel(int nextIndex) {
        Integer level = (Integer)this.budsManager.getWorldSincLevel().getValue();
        int currentIndex = level != null ? level : 0;
        String modeNaturalLabel = this.context.getString(R.string.world_sinc_slider_label_natural);
        String modeAmbienceLabel = this.context.getString(R.string.world_sinc_slider_label_ambience);
        String modeSpeechLabel = this.context.getString(R.string.world_sinc_slider_label_speech);
        // Raising the level shows the speech label, lowering it the ambience label
        boolean increasing = nextIndex > currentIndex;
        this.sincLabel.setValue(nextIndex == 0 ? modeNaturalLabel : (increasing ? modeSpeechLabel : modeAmbienceLabel));
    }

    public final MediatorLiveData<Boolean> getSincEnabled() {
        return this.sincEnabled;
    }

    public final MutableLiveData<String> getSincLabel() {
        return this.sincLabel;
    }

    public final MediatorLiveData<Integer> getSincLevel() {
        return this.sincLevel;
    }

    /**
     * Clears the SINC help flag that isIntroShown reads back.
     */
    public final void resetSinc() {
        this.preferencesManager.setShowWorldSincHelp(false);
    }

    public final DistinctMutableLiveData<Boolean> getConnectedState() {
        return this.connectedState;
    }

    /**
     * The level is loaded before the flag; both come from the controller's current LiveData
     * values.
     */
    public final void refresh() {
        Timber.d("Refresh Sinc Data");
        this.loadLevel();
        this.loadEnabled();
    }

    public final void setSincEnabled(boolean enabled) {
        Timber.d("Set Sinc Enabled: " + enabled);
        this.budsManager.setWorldSincEnabled(enabled);
    }

    public final void setSincLevel(int nextIndex) {
        Timber.d("Set Sinc Level: " + nextIndex);
        // Runs before the controller call, so the label is chosen against the level read before
        // this change is sent.
        this.updateLabel(nextIndex);
        this.budsManager.setWorldSincLevel(nextIndex);
    }

    public final boolean isIntroShown() {
        return this.preferencesManager.getShowWorldSincHelp();
    }
}

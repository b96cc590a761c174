/*
 * Turns an OtaUpdater's progress and success streams into UI values: progress becomes a whole
 * percentage, and success forwards only non-null results. Both are mediators with no initial
 * value, so they fill only once observed and the updater emits. cancelUpdate and
 * getMappedStatusCode pass straight through to the updater.
 */
package com.hp.eliteearbuds.ui.status;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.nuhear.OtaUpdater;

public final class OtaProgressViewModel extends ViewModel {
    private final MediatorLiveData<Boolean> success;
    private final OtaUpdater otaManager;
    private final MediatorLiveData<Integer> progress;

    public OtaProgressViewModel(OtaUpdater iqBudsOTAManager) {
        super();

        this.otaManager = iqBudsOTAManager;
        progress = new MediatorLiveData<>();
        success = new MediatorLiveData<>();

        MediatorLiveData<Integer> progressSource = progress;
        progressSource.addSource(iqBudsOTAManager.getProgress(), new Observer<Float>() {
            @Override
            public void onChanged(Float progressValue) {
                // Progress arrives as a 0..1 fraction, exposed as a percentage
                float percent = progressValue * 100;
                // The int cast truncates: 0.456 gives 45.6 and then 45, and 1.0 gives 100. A null
                // progress value would fail on unboxing above.
                getProgress().setValue((int) percent);
            }
        });

        MediatorLiveData<Boolean> successSource = success;
        successSource.addSource(iqBudsOTAManager.getSuccess(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean successValue) {
                // Nulls are dropped, so success keeps its last real result instead of resetting.
                if (successValue != null) {
                    getSuccess().setValue(successValue);
                }
            }
        });
    }

    public final void cancelUpdate() {
        otaManager.cancelUpdate();
    }

    public final MediatorLiveData<Integer> getProgress() {
        return progress;
    }

    public final Integer getMappedStatusCode() {
        return otaManager.getMappedStatusCode();
    }

    public final MediatorLiveData<Boolean> getSuccess() {
        return success;
    }
}

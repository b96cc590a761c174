/*
 * Drives an over-the-air update from the UI: startUpdate and cancelUpdate go to the OtaUpdater. A
 * start callback registered in the constructor sets started to true when the updater invokes it.
 * Success is the updater's own LiveData, returned as is rather than mirrored.
 */
package com.hp.eliteearbuds.ui.status;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.base.DistinctLiveData;
import com.hp.eliteearbuds.nuhear.OtaUpdater;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OtaUpdateViewModel extends ViewModel {
    private final DistinctLiveData<Boolean> started;
    private final OtaUpdater otaManager;

    public OtaUpdateViewModel(OtaUpdater iqBudsOTAManager) {
        super();
        this.otaManager = iqBudsOTAManager;
        this.started = new DistinctLiveData<>();

        // Kotlin Function0 wrapper with arity 0, set by the Lambda super call, so the updater can
        // invoke it as a no-argument function.
        final class OnStartedAction extends Lambda<Unit> implements Function0<Unit> {
            public final void onStarted() {
                getStarted().setValue(true);
            }

            @Override
            public Unit invoke() {
                onStarted();
                return Unit.INSTANCE;
            }

            OnStartedAction() {
                super(0);
            }
        }
        OnStartedAction action = new OnStartedAction();
        // Registered once per view model; started becomes true on the updater's call, and nothing
        // here resets it.
        iqBudsOTAManager.setOnStarted(action);
    }

    public final void cancelUpdate() {
        otaManager.cancelUpdate();
    }

    public final Integer getMappedStatusCode() {
        return otaManager.getMappedStatusCode();
    }

    public final MutableLiveData<Boolean> getSuccess() {
        return otaManager.getSuccess();
    }

    public final DistinctLiveData<Boolean> getStarted() {
        return started;
    }

    public final void startUpdate() {
        otaManager.startUpdate();
    }
}

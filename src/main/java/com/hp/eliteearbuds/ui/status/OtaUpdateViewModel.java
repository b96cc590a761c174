package com.hp.eliteearbuds.ui.status;

import androidx.lifecycle.r;
import androidx.lifecycle.x;

import com.hp.eliteearbuds.base.DistinctLiveData;
import com.hp.eliteearbuds.nuhear.OtaUpdater;

import g.l_2;
import g.q.d.j_2;

/**
 * Exposes OTA start, cancel and status actions. It sets started once the updater reports that the
 * update has begun.
 */
public final class OtaUpdateViewModel extends x {
    private final DistinctLiveData<Boolean> started;
    private final OtaUpdater otaManager;

    public OtaUpdateViewModel(OtaUpdater iqBudsOTAManager) {
        super();
        this.otaManager = iqBudsOTAManager;
        this.started = new DistinctLiveData<>();

        // This action is handed to the updater, which calls invoke when the update starts.
        final class OnStartedAction extends j_2 implements g.q.c.a<l_2> {
            public final void onStarted() {
                // Only true is ever given to started here. Nothing in this class gives it false.
                getStarted().n(true);
            }

            @Override
            public Object invoke() {
                onStarted();
                return l_2.a;
            }

            OnStartedAction() {
                super(0);
            }
        }
        OnStartedAction action = new OnStartedAction();
        iqBudsOTAManager.setOnStarted(action);
    }

    public final void cancelUpdate() {
        otaManager.cancelUpdate();
    }

    public final Integer getMappedStatusCode() {
        return otaManager.getMappedStatusCode();
    }

    public final r<Boolean> getSuccess() {
        return otaManager.getSuccess();
    }

    public final DistinctLiveData<Boolean> getStarted() {
        return started;
    }

    public final void startUpdate() {
        otaManager.startUpdate();
    }
}

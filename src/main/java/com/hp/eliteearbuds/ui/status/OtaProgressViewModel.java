package com.hp.eliteearbuds.ui.status;

import androidx.lifecycle.p;
import androidx.lifecycle.s;
import androidx.lifecycle.x;

import com.hp.eliteearbuds.nuhear.OtaUpdater;

/**
 * Turns the updater's fractional progress into whole percentages and passes on non-null success
 * results.
 */
public final class OtaProgressViewModel extends x {
    private final p<Boolean> success;
    private final OtaUpdater otaManager;
    private final p<Integer> progress;

    public OtaProgressViewModel(OtaUpdater iqBudsOTAManager) {
        super();

        this.otaManager = iqBudsOTAManager;
        progress = new p<>();
        success = new p<>();

        p<Integer> progressSource = progress;
        progressSource.o(iqBudsOTAManager.getProgress(), new s<Float>() {
            @Override
            public void a(Float progressValue) {
                // Progress arrives as a 0..1 fraction, exposed as a percentage
                float percent = progressValue * 100;
                // The cast truncates, so 0.456 becomes 45.6 and then 45.
                getProgress().n((int) percent);
            }
        });

        p<Boolean> successSource = success;
        successSource.o(iqBudsOTAManager.getSuccess(), new s<Boolean>() {
            @Override
            public void a(Boolean successValue) {
                // Null results are skipped, so success keeps its last non-null value.
                if (successValue != null) {
                    getSuccess().n(successValue);
                }
            }
        });
    }

    public final void cancelUpdate() {
        otaManager.cancelUpdate();
    }

    public final p<Integer> getProgress() {
        return progress;
    }

    public final Integer getMappedStatusCode() {
        return otaManager.getMappedStatusCode();
    }

    public final p<Boolean> getSuccess() {
        return success;
    }
}

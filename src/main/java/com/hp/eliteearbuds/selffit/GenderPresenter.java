/*
 * Saves the chosen gender into the shared fitting session, then switches the device into self-fit
 * profile mode and moves on to the self-fit flow. saveGender sends the mode-set command. Its reply
 * triggers applySelfFitMode, which asks for the mode back, stores the ear-ID date and opens self
 * fit. The read-back reply later records the mode in device settings and sends a tone-mode
 * command.
 */
package com.hp.eliteearbuds.selffit;

import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.nuhear.DeviceCommands;
import com.hp.eliteearbuds.nuhear.NuhearaDriver;
import com.hp.eliteearbuds.nuhear.NuhearaError;
import com.hp.eliteearbuds.payload.IntegerPayload;
import com.hp.eliteearbuds.util2.DateFormats;
import com.hp.eliteearbuds.util2.OtaPreferences;

import org.joda.time.DateTime;

/**
 * Presenter for the gender selection step.
 */
class GenderPresenter extends FittingPresenter<GenderView> {

    /**
     * Called on detaching view
     */
    @Override
    protected void detachView(){
        release();
    }

    /**
     * Called on attaching view
     */
    @Override
    protected void attachView(GenderView view) {
        super.attachView(view);
        fittingSession.setSessionId("Gender");
    }

    /**
     * Called on clicking forward button
     */
    void saveGender() {
        if (view != null){
            fittingSession.setGender(view.getGender());
            // Timestamps the session in milliseconds at the moment the gender is saved.
            fittingSession.pendingTime = System.currentTimeMillis();
            DeviceCommands device = NuhearaDriver.getInstance().getCommandsHelper();
            device.setSelfFitProfileMode(2,(result, payload, err) -> applySelfFitMode(device, result, payload, err));
        }
    }

    /**
     * Called on profile mode is sent
     */
    private void applySelfFitMode(DeviceCommands device, Void result, IntegerPayload payload, NuhearaError err) {
            // Runs whatever the set command returned, since err is not checked; the settings are
            // updated only when a mode is read back.
            device.getSelfFitProfileMode((mode, payload2, err2) -> {
                if (mode != null) {
                    ZoranApplication.getInstance().getDeviceSettings().setSelfFitProfileMode(mode.getIntValue());
                    device.setToneMode(3, 2, (result1, payload1, err1) -> {});
                }
            });
        // Without a context the date is not recorded, but self fit still opens.
        if (context != null) {
            OtaPreferences.setLastEarIdDate(context, DateFormats.compactJodaFormatter.print(new DateTime()));
        }
        // Runs straight after the read-back is sent, without waiting for its reply.
        mainController.openSelfFit();
    }
}

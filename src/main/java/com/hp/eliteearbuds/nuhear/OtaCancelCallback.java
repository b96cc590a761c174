/*
 * Logs the reply to the DFU_CANCEL sent by OtaUpdater.cancelUpdate and changes no update state. A
 * ResponsePayload whose code is OK (0) logs success, a null or any other code is logged as an
 * error, and any other payload type is ignored.
 */
package com.hp.eliteearbuds.nuhear;

import com.hp.eliteearbuds.payload.Payload;
import com.hp.eliteearbuds.payload.ResponsePayload;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import timber.log.Timber;

final class OtaCancelCallback implements Function1<Payload, Unit> {
    /**
     * Holds no state, so one shared instance serves every cancel request.
     */
    public static final OtaCancelCallback INSTANCE = new OtaCancelCallback();

    OtaCancelCallback() {
    }

    @Override
    public final Unit invoke(Payload payload) {
        if (payload instanceof ResponsePayload) {
            ResponsePayload responsePayload = (ResponsePayload) payload;
            Integer response = responsePayload.getResponse();
            if (response == null || response != OtaUpdater.OtaStatus.OK.getStatus()) {
                Timber.e("OTA cancel command: " + responsePayload.getResponse());
            } else {
                Timber.d("OTA cancel command successful");
            }
        }
        return Unit.INSTANCE;
    }
}

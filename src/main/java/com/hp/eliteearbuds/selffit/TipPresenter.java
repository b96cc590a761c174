/*
 * Presenter for the tip and heartbeat screens. Attaching starts the session's device, tags the
 * session and records the start time. Leaving adds the elapsed milliseconds to the session's
 * active time. Lost-link messages are ignored, and continuing opens the ear-ID flow.
 */
package com.hp.eliteearbuds.selffit;

import com.hp.eliteearbuds.base.ActivityHost;
import com.hp.eliteearbuds.util2.MainActionsUtils;

import hearing.fitting.FittingSession;

class TipPresenter extends FittingPresenter<ActivityHost> {

    private long startTime;

    @Override
    protected void attachView(ActivityHost view) {
        super.attachView(view);
        // mainController is looked up from the attached view, replacing whatever the superclass
        // set.
        mainController = MainActionsUtils.getMainActions(view);
        startTime = System.currentTimeMillis();
        fittingSession.setSessionId("Tip change");
        fittingSession.startDevice();
    }

    @Override
    protected void detachView() {
        release();
    }

    @Override
    protected void onLeave() {
        long currentTime = System.currentTimeMillis();
        // e.g. a screen left 4500 ms after attach adds 4500 ms of active time.
        fittingSession.addActiveTime(currentTime - startTime);
        super.onLeave();
    }

    @Override
    protected void onFittingMessage(FittingSession.MessageType type, float aux) {
        // Lost-link messages are swallowed here; every other message type goes to the superclass.
        if (type != FittingSession.MessageType.MSG_NFMI_LOST) {
            super.onFittingMessage(type, aux);
        }
    }

    void onContinue() {
        mainController.openEarIdFlow();
    }


}

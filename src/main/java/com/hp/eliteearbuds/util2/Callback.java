package com.hp.eliteearbuds.util2;

/**
 * General purpose callback, e.g. for a finished animation whose result does not matter.
 */
public interface Callback {

    /**
     * Carries no result or error; use it only where completion alone matters.
     */
    void onFinished();

}

/*
 * Declares a single no-argument hook for implementers to run on completion.
 */
package com.hp.eliteearbuds.ui.callback;

public interface Callback {
    void onComplete();
}

/*
 * Declares two notifications: one that something is ready, and one carrying the next index.
 */
package com.hp.eliteearbuds.callback;

public interface Callback {

    void onReady();

    void onIndexChanged(int nextIndex);
}

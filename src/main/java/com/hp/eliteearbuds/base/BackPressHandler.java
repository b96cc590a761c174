/*
 * Callback for a back press, with one no-argument method that returns nothing.
 */
package com.hp.eliteearbuds.base;

public interface BackPressHandler {
    void onBackPressed();
}

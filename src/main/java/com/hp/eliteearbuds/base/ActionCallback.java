/*
 * Callback with a single no-argument action, onAction2, that returns nothing.
 */
package com.hp.eliteearbuds.base;

public interface ActionCallback {
    void onAction2();
}

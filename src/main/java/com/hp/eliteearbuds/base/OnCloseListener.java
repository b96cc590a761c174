/*
 * Callback for closing, with one no-argument method that returns nothing.
 */
package com.hp.eliteearbuds.base;

public interface OnCloseListener {
    void onClose();
}

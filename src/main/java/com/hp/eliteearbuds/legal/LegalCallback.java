/*
 * Single-method listener whose onDismissed takes no arguments and returns nothing.
 */
package com.hp.eliteearbuds.legal;

public interface LegalCallback {
    void onDismissed();
}

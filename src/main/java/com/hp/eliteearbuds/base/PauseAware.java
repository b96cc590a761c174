/*
 * Exposes a single paused flag; BaseActivity implements it through isPaused.
 */
package com.hp.eliteearbuds.base;

public interface PauseAware {
    boolean isPaused();
}

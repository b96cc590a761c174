package com.hp.eliteearbuds.selffit;

/**
 * Marker for self-fit screens.
 */
public interface FittingScreen {
}

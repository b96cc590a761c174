/*
 * Declares no methods; implementing it only marks a type.
 */
package com.hp.eliteearbuds.base;

public interface ScreenMarker {
}

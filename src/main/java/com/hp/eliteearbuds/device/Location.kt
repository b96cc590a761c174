/*
 * Names a location and marks whether it is a favourite.
 */
package com.hp.eliteearbuds.device

data class Location(val name: String) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var favourite: Boolean = false
}

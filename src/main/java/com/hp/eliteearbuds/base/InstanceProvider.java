package com.hp.eliteearbuds.base;

/**
 * Generic supplier. This interface does not say whether calls share one instance.
 */
public interface InstanceProvider<T> {
    /**
     * Returns instance of T type.
     */
    T getInstance();
}

package com.hp.eliteearbuds.core;

/**
 * The app configuration that ConfigurationViewModel is built from. The view model keeps no field
 * of it and nothing reads a value from it, so it holds no settings.
 */
public final class AppConfiguration {
}

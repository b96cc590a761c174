package com.hp.eliteearbuds.ui.viewmodel;

import androidx.lifecycle.x;

import com.hp.eliteearbuds.core.AppConfiguration;

/**
 * Declares no fields, so any two instances behave the same.
 */
public final class ConfigurationViewModel extends x {
    public ConfigurationViewModel(AppConfiguration configuration) {
        super();
    }
}

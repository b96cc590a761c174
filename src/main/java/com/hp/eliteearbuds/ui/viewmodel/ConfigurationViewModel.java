/*
 * A view model that receives the app configuration at construction and exposes no state or methods
 * of its own.
 */
package com.hp.eliteearbuds.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.core.AppConfiguration;

public final class ConfigurationViewModel extends ViewModel {
    public ConfigurationViewModel(AppConfiguration configuration) {
        super();
    }
}

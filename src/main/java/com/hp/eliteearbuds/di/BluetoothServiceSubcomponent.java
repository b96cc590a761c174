/*
 * Declares the Dagger Android injector for BluetoothService, with a nested factory producing an
 * injector per service instance.
 */
package com.hp.eliteearbuds.di;

import com.hp.eliteearbuds.communication.bluetooth.BluetoothService;

import dagger.android.AndroidInjector;

public interface BluetoothServiceSubcomponent
        extends AndroidInjector<BluetoothService> {
    interface BluetoothServiceSubcomponentBuilder
            extends AndroidInjector.Factory<BluetoothService> {
    }
}

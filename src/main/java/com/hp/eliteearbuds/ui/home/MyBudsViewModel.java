/*
 * Backs the My Buds screen. It mirrors connection, connecting, battery and firmware state from a
 * DeviceController, and update availability from AppUpdateHelper. It also keeps a menu whose
 * tap-and-touch entry follows the connection flag. The constructor first seeds each value from the
 * sources' current values with defaults, then subscribes, then builds the menu once; seeding
 * matters because subscriptions forward only while a LiveData is observed. A connection change
 * both updates connected and rebuilds the menu. All setValue calls require the main thread, so
 * construction must happen there.
 */
package com.hp.eliteearbuds.ui.home;

import android.app.Activity;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.appupdate.AppUpdateHelper;
import com.hp.eliteearbuds.appupdate.ReportPlaceholder;
import com.hp.eliteearbuds.base.DistinctMutableLiveData;
import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.mybuds.MyBudsOption;

import java.util.ArrayList;

public final class MyBudsViewModel extends ViewModel {
    private final DistinctMutableLiveData<Integer> batteryLevel;
    private final DistinctMutableLiveData<Boolean> connected;
    private final AppUpdateHelper inAppUpdateRepository;
    private final DistinctMutableLiveData<Boolean> connecting;
    private final MediatorLiveData<Boolean> updateAvailable;
    private final MutableLiveData<ArrayList<MyBudsOption>> menuItems;
    private final MediatorLiveData<String> firmwareVersion;

    public MyBudsViewModel(AppUpdateHelper inAppUpdateRepository, DeviceController iqBudsManager, ReportPlaceholder budsOtaRepository) {
        super();

        this.inAppUpdateRepository = inAppUpdateRepository;
        this.connected = new DistinctMutableLiveData<>();
        this.connecting = new DistinctMutableLiveData<>();
        this.batteryLevel = new DistinctMutableLiveData<>();
        this.firmwareVersion = new MediatorLiveData<>();
        // Starts at false, so the screen shows no update until the helper reports one.
        MediatorLiveData<Boolean> available = new MediatorLiveData<>();
        available.setValue(Boolean.FALSE);
        this.updateAvailable = available;
        this.menuItems = new MutableLiveData<>();

        // Nulls are replaced by defaults: false for the two flags and 0 for battery. Firmware is
        // copied as is and may stay null.
        Boolean bool = (Boolean) iqBudsManager.isConnected().getValue();
        if (bool == null) {
            bool = Boolean.FALSE;
        }
        connected.setValue(bool);

        bool = (Boolean) iqBudsManager.isConnecting().getValue();
        if (bool == null) {
            bool = Boolean.FALSE;
        }
        connecting.setValue(bool);

        Integer num = (Integer) iqBudsManager.getBatteryLevel().getValue();
        if (num == null) {
            num = 0;
        }
        batteryLevel.setValue(num);

        firmwareVersion.setValue(iqBudsManager.getFirmwareVersion().getValue());

        // Order inside the callback matters: connected is set before buildMenu runs, because
        // buildMenu reads connected.getValue() to enable the tap-and-touch entry. A null emission
        // leaves tap and touch disabled.
        connected.addSource(iqBudsManager.isConnected(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean connected) {
                DistinctMutableLiveData<Boolean> liveData = MyBudsViewModel.this.getConnected();
                liveData.setValue(connected);
                MyBudsViewModel.this.buildMenu();
            }
        });

        // Unlike connected, these forwarders pass values straight through, so a null from the
        // source reaches observers unchanged.
        connecting.addSource(iqBudsManager.isConnecting(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean connecting) {
                DistinctMutableLiveData<Boolean> liveData = MyBudsViewModel.this.getConnecting();
                liveData.setValue(connecting);
            }
        });

        batteryLevel.addSource(iqBudsManager.getBatteryLevel(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer level) {
                DistinctMutableLiveData<Integer> liveData = MyBudsViewModel.this.getBatteryLevel();
                liveData.setValue(level);
            }
        });

        firmwareVersion.addSource(iqBudsManager.getFirmwareVersion(), new Observer<String>() {
            @Override
            public void onChanged(String version) {
                MyBudsViewModel.this.getFirmwareVersion().setValue(version);
            }
        });

        updateAvailable.addSource(inAppUpdateRepository.getUpdateAvailable(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean available) {
                MyBudsViewModel.this.getUpdateAvailable().setValue(available);
            }
        });

        // Builds the first menu from the seeded connected value, so a disconnected start shows tap
        // and touch disabled.
        buildMenu();
    }

    public final MediatorLiveData<Boolean> getUpdateAvailable() {
        return updateAvailable;
    }

    public final DistinctMutableLiveData<Integer> getBatteryLevel() {
        return batteryLevel;
    }

    public final MediatorLiveData<String> getFirmwareVersion() {
        return firmwareVersion;
    }

    public final MutableLiveData<ArrayList<MyBudsOption>> getMenuItems() {
        return menuItems;
    }

    public final DistinctMutableLiveData<Boolean> getConnected() {
        return connected;
    }

    public final DistinctMutableLiveData<Boolean> getConnecting() {
        return connecting;
    }

    /**
     * Passes the caller's activity to the helper's flexible update flow.
     */
    public final void startInAppUpdate(Activity activity) {
        inAppUpdateRepository.startFlexibleUpdate(activity);
    }

    /**
     * Creates a new two-entry list on each call and posts it, so observers always receive a fresh
     * list reference rather than a mutated one.
     */
    public final void buildMenu() {
        ArrayList<MyBudsOption> list = new ArrayList<>();
        MyBudsOption myBudsOption = new MyBudsOption(R.drawable.ic_my_buds_tap_touch, R.string.my_buds_option_tap_touch);
        // Tap & touch is only usable while the buds are connected
        Boolean isConnected = connected.getValue();
        myBudsOption.setEnabled(isConnected != null ? isConnected.booleanValue() : false);
        list.add(myBudsOption);
        list.add(new MyBudsOption(R.drawable.ic_my_buds_learn, R.string.my_buds_option_learn));
        menuItems.setValue(list);
    }
}

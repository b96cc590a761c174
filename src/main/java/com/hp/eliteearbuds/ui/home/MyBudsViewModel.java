package com.hp.eliteearbuds.ui.home;

import android.app.Activity;

import androidx.lifecycle.p;
import androidx.lifecycle.r;
import androidx.lifecycle.s;
import androidx.lifecycle.x;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.appupdate.AppUpdateHelper;
import com.hp.eliteearbuds.appupdate.ReportPlaceholder;
import com.hp.eliteearbuds.base.DistinctMutableLiveData;
import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.mybuds.MyBudsOption;

import java.util.ArrayList;

/**
 * Mirrors connection, connecting, battery and firmware state from DeviceController and app-update
 * availability from AppUpdateHelper. It also rebuilds the menu whenever the connection changes.
 */
public final class MyBudsViewModel extends x {
    private final DistinctMutableLiveData<Integer> batteryLevel;
    private final DistinctMutableLiveData<Boolean> connected;
    private final AppUpdateHelper inAppUpdateRepository;
    private final DistinctMutableLiveData<Boolean> connecting;
    private final p<Boolean> updateAvailable;
    private final r<ArrayList<MyBudsOption>> menuItems;
    private final p<String> firmwareVersion;

    public MyBudsViewModel(AppUpdateHelper inAppUpdateRepository, DeviceController iqBudsManager, ReportPlaceholder budsOtaRepository) {
        super();

        this.inAppUpdateRepository = inAppUpdateRepository;
        this.connected = new DistinctMutableLiveData<>();
        this.connecting = new DistinctMutableLiveData<>();
        this.batteryLevel = new DistinctMutableLiveData<>();
        this.firmwareVersion = new p<>();
        // updateAvailable is seeded with false before the update helper's source is registered
        // below.
        p<Boolean> available = new p<>();
        available.n(Boolean.FALSE);
        this.updateAvailable = available;
        this.menuItems = new r<>();

        // Current values are read before the sources are registered. A missing flag counts as
        // false.
        Boolean bool = (Boolean) iqBudsManager.isConnected().d();
        if (bool == null) {
            bool = Boolean.FALSE;
        }
        connected.n(bool);

        bool = (Boolean) iqBudsManager.isConnecting().d();
        if (bool == null) {
            bool = Boolean.FALSE;
        }
        connecting.n(bool);

        // A missing battery level is shown as 0 rather than null.
        Integer num = (Integer) iqBudsManager.getBatteryLevel().d();
        if (num == null) {
            num = 0;
        }
        batteryLevel.n(num);

        // No default here, so the firmware version may start as null.
        firmwareVersion.n(iqBudsManager.getFirmwareVersion().d());

        connected.o(iqBudsManager.isConnected(), new s<Boolean>() {
            @Override
            public void a(Boolean connected) {
                // The new value goes to connected before buildMenu runs, because buildMenu reads
                // connected to enable Tap & touch.
                DistinctMutableLiveData<Boolean> liveData = MyBudsViewModel.this.getConnected();
                liveData.n(connected);
                MyBudsViewModel.this.buildMenu();
            }
        });

        connecting.o(iqBudsManager.isConnecting(), new s<Boolean>() {
            @Override
            public void a(Boolean connecting) {
                DistinctMutableLiveData<Boolean> liveData = MyBudsViewModel.this.getConnecting();
                liveData.n(connecting);
            }
        });

        batteryLevel.o(iqBudsManager.getBatteryLevel(), new s<Integer>() {
            @Override
            public void a(Integer level) {
                DistinctMutableLiveData<Integer> liveData = MyBudsViewModel.this.getBatteryLevel();
                liveData.n(level);
            }
        });

        firmwareVersion.o(iqBudsManager.getFirmwareVersion(), new s<String>() {
            @Override
            public void a(String version) {
                MyBudsViewModel.this.getFirmwareVersion().n(version);
            }
        });

        updateAvailable.o(inAppUpdateRepository.getUpdateAvailable(), new s<Boolean>() {
            @Override
            public void a(Boolean available) {
                MyBudsViewModel.this.getUpdateAvailable().n(available);
            }
        });

        // Built after connected is seeded, so the first menu already reflects the initial
        // connection.
        buildMenu();
    }

    public final p<Boolean> getUpdateAvailable() {
        return updateAvailable;
    }

    public final DistinctMutableLiveData<Integer> getBatteryLevel() {
        return batteryLevel;
    }

    public final p<String> getFirmwareVersion() {
        return firmwareVersion;
    }

    public final r<ArrayList<MyBudsOption>> getMenuItems() {
        return menuItems;
    }

    public final DistinctMutableLiveData<Boolean> getConnected() {
        return connected;
    }

    public final DistinctMutableLiveData<Boolean> getConnecting() {
        return connecting;
    }

    /**
     * Needs an Activity, which is passed straight to the update helper.
     */
    public final void startInAppUpdate(Activity activity) {
        inAppUpdateRepository.startFlexibleUpdate(activity);
    }

    /**
     * Builds a new list on every call instead of editing the one already handed out.
     */
    public final void buildMenu() {
        ArrayList<MyBudsOption> list = new ArrayList<>();
        MyBudsOption myBudsOption = new MyBudsOption(R.drawable.ic_my_buds_tap_touch, R.string.my_buds_option_tap_touch);
        // Tap & touch is only usable while the buds are connected
        Boolean isConnected = connected.d();
        myBudsOption.setEnabled(isConnected != null ? isConnected.booleanValue() : false);
        list.add(myBudsOption);
        list.add(new MyBudsOption(R.drawable.ic_my_buds_learn, R.string.my_buds_option_learn));
        menuItems.n(list);
    }
}

/*
 * Supplies the Learn menu entries and a connection flag mirrored from BudsConnectionState. The
 * constructor wires the flag to the connection source, then seeds it with the current value,
 * reading null as false. It then fills the menu.
 */
package com.hp.eliteearbuds.ui.home;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.base.DistinctMutableLiveData;
import com.hp.eliteearbuds.device.BudsConnectionState;
import com.hp.eliteearbuds.storage.AppPreferenceStore;
import com.hp.eliteearbuds.mybuds.MyBudsOption;

import java.util.ArrayList;

public final class LearnViewModel extends ViewModel {
    /**
     * Fixed three-entry list; getMenuItems hands out this same instance, so callers see later
     * repopulations in place.
     */
    private final ArrayList<MyBudsOption> menuItems;
    private final BudsConnectionState iqBudsSettings;
    private final DistinctMutableLiveData<Boolean> connected;

    public LearnViewModel(BudsConnectionState iqBudsSettings, AppPreferenceStore preferencesManager) {
        super();

        this.iqBudsSettings = iqBudsSettings;
        this.connected = new DistinctMutableLiveData<>();
        this.menuItems = new ArrayList<>();

        DistinctMutableLiveData<Boolean> connected = this.connected;
        connected.addSource(iqBudsSettings.isConnected(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean connected) {
                LearnViewModel.this.getConnected().setValue(connected);
            }
        });

        // Seeded now because source forwarding only runs while an observer is active; null becomes
        // false.
        Boolean isConnected = (Boolean) iqBudsSettings.isConnected().getValue();
        if (isConnected == null) {
            isConnected = Boolean.FALSE;
        }
        boolean booleanValue = isConnected.booleanValue();
        this.connected.setValue(booleanValue);

        populateMenu();
    }

    public final ArrayList<MyBudsOption> getMenuItems() {
        return menuItems;
    }

    public final DistinctMutableLiveData<Boolean> getConnected() {
        return connected;
    }

    /**
     * Clears before adding, so repeated calls keep exactly three entries in order: user manual,
     * tip change, legal. Each entry is an icon plus a string resource.
     */
    public final void populateMenu() {
        menuItems.clear();
        ArrayList<MyBudsOption> list = menuItems;
        list.add(new MyBudsOption(R.drawable.ic_my_buds_learn_iq_buds_user_manual, R.string.my_buds_learn_option_iq_buds_user_manual));
        list.add(new MyBudsOption(R.drawable.ic_my_buds_learn_tip_change, R.string.my_buds_learn_option_tip_change));
        list.add(new MyBudsOption(R.drawable.ic_my_buds_learn_legal, R.string.my_buds_learn_option_legal));
    }
}

/*
 * Turns the controller's list of locations into display options carrying an icon, a description
 * and a favourite flag, ordered by a permutation saved in preferences, and mirrors the current
 * location name. Options are rebuilt each time the controller publishes a new location list and
 * after a reorder. Icon and description resource ids are looked up by location name in two maps
 * filled once from resource arrays. The built list is kept in locationList and posted through
 * locations.
 */
package com.hp.eliteearbuds.viewmodel3;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.ArrayMap;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.device.Location;
import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.storage.AppPreferenceStore;
import com.hp.eliteearbuds.locationselector.LocationSelectorOption;

import java.util.ArrayList;

public final class LocationViewModel extends ViewModel {
    private final DeviceController budsManager;
    private final Context context;
    private final AppPreferenceStore preferencesManager;
    /**
     * Replaced as a whole by buildLocationItems rather than changed in place, so a list already
     * handed to observers is not altered by a rebuild.
     */
    private ArrayList<LocationSelectorOption> locationList;
    private final MediatorLiveData<ArrayList<LocationSelectorOption>> locations;
    private final MediatorLiveData<String> currentLocationName;
    /**
     * Keyed by preset key; each value is a resource id, or 0 when the typed array entry has no
     * resource.
     */
    private final ArrayMap<String, Integer> iconIds;
    private final ArrayMap<String, Integer> descriptionIds;

    public LocationViewModel(DeviceController iqBudsManager, Context context, AppPreferenceStore preferencesManager) {
        super();
        this.budsManager = iqBudsManager;
        this.context = context;
        this.preferencesManager = preferencesManager;
        this.locationList = new ArrayList<>();
        this.locations = new MediatorLiveData<>();
        this.currentLocationName = new MediatorLiveData<>();
        this.iconIds = new ArrayMap<>();
        this.descriptionIds = new ArrayMap<>();
        // Each new controller list is rebuilt into options before posting; postValue delivers the
        // result to observers on the main thread later, not at once.
        this.locations.addSource(iqBudsManager.getLocations(), new Observer<ArrayList<Location>>() {
            @Override
            public final void onChanged(ArrayList<Location> locations) {
                LocationViewModel viewModel = LocationViewModel.this;
                LocationViewModel.updateLocations(viewModel, locations);
                LocationViewModel.this.getLocations().postValue(LocationViewModel.getLocationList(LocationViewModel.this));
            }
        });
        // Forwards every name unchanged, including null and repeats.
        this.currentLocationName.addSource(iqBudsManager.getCurrentLocationName(), new Observer<String>() {
            @Override
            public final void onChanged(String it) {
                LocationViewModel.this.getCurrentLocationName().setValue(it);
            }
        });
        // The three arrays are matched by position. For example, with 5 keys and 4 icons, the
        // fifth key gets no icon entry and later resolves to a null icon id.
        String[] textIDs = this.context.getResources().getStringArray(R.array.presets_description_keys);
        TypedArray iconIDs = this.context.getResources().obtainTypedArray(R.array.location_selector_icons);
        TypedArray descriptionIDs = this.context.getResources().obtainTypedArray(R.array.location_selector_descriptions);
        int index = 0;

        // Map each preset key to its icon and description resource by position
        for(int length = textIDs.length; index < length; ++index) {
            String item = textIDs[index];
            int i = index;
            // These length checks let the icon or description array be shorter than the key array
            // without an index error.
            if (iconIDs.length() > i) {
                this.iconIds.put(item, iconIDs.getResourceId(i, 0));
            }

            if (descriptionIDs.length() > i) {
                this.descriptionIds.put(item, descriptionIDs.getResourceId(i, 0));
            }
        }

        // TypedArrays must be recycled after use; the ids needed are already copied into the maps.
        iconIDs.recycle();
        descriptionIDs.recycle();
    }

    /**
     * Static bridges that the constructor's observer calls to read locationList and to rebuild it.
     */
    public static final ArrayList getLocationList(LocationViewModel $this) {
        return $this.locationList;
    }

    public static final void updateLocations(LocationViewModel $this, ArrayList locations) {
        $this.buildLocationItems(locations);
    }

    /**
     * Display position i shows the location at index order[i]. Example: locations [A, B, C] with
     * saved order [2, 0, 1] give options C, A, B. Every order entry must lie in 0 to size - 1, or
     * the lookup below throws IndexOutOfBoundsException.
     */
    private final void buildLocationItems(ArrayList<Location> locations) {
        int[] order = this.preferencesManager.getLocationsOrder();
        ArrayList<LocationSelectorOption> list = new ArrayList<>();
        int size = locations.size();

        for(int position = 0; position < size; ++position) {
            // A stored order is only used when it matches the current number of locations
            int orderIndex = position;
            if (order != null && order.length == locations.size()) {
                orderIndex = order[position];
            }

            Location data = (Location)locations.get(orderIndex);
            LocationSelectorOption item = new LocationSelectorOption();
            item.setName(data.getName());
            // Names are matched exactly against the preset keys; a name with no mapped resource
            // gets null rather than 0.
            item.setIconResId(this.iconIds.containsKey(data.getName()) ? (Integer)this.iconIds.get(data.getName()) : null);
            item.setDescriptionResId(this.descriptionIds.containsKey(data.getName()) ? (Integer)this.descriptionIds.get(data.getName()) : null);
            item.setFavourite(data.getFavourite());
            list.add(item);
        }

        this.locationList = list;
    }

    public final MediatorLiveData<String> getCurrentLocationName() {
        return this.currentLocationName;
    }

    public final MediatorLiveData<ArrayList<LocationSelectorOption>> getLocations() {
        return this.locations;
    }

    public final void setLocationFavourite(String name, boolean favourite) {
        this.budsManager.setLocationFavourite(name, favourite);
    }

    /**
     * Swaps two entries of the saved order, stores it and rebuilds the options from the
     * controller's current list. Example: order [0, 1, 2] with posFrom 0 and posTo 2 becomes [2,
     * 1, 0]. Both positions must be valid indices of the order array.
     */
    public final void swapLocations(int posFrom, int posTo) {
        int[] order = this.preferencesManager.getLocationsOrder();
        int temp;
        // With no saved order, start from the identity order sized to the options already
        // published; with none published the array is empty, so any swap position is out of range.
        if (order == null) {
            ArrayList<LocationSelectorOption> list = this.locations.getValue();
            int orderSize = list != null ? list.size() : 0;
            order = new int[orderSize];
            int i = 0;

            for(int count = orderSize; i < count; ++i) {
                order[i] = i;
            }
        }

        temp = order[posFrom];
        order[posFrom] = order[posTo];
        order[posTo] = temp;
        // Saved before the rebuild because buildLocationItems reads the order back from
        // preferences.
        this.preferencesManager.setLocationsOrder(order);
        // The rebuild uses the controller's raw list, so order entries are indices into that list,
        // not into the displayed options.
        ArrayList<Location> locations = (ArrayList)this.budsManager.getLocations().getValue();
        if (locations != null) {
            this.buildLocationItems(locations);
        }

    }

    public final void setCurrentLocationName(String name) {
        this.budsManager.setCurrentLocationName(name);
    }

    public final boolean isWorldTutorialShown() {
        return this.preferencesManager.getShowHomeOverview();
    }
}

/*
 * Checks, without the app host, the rules the world screens rely on. These are DeviceController's
 * mapping between the 21 volume steps and buds levels, how EqualizerViewModel reads the buds'
 * location, favourites and live EQ data, and how LocationSelectorAdapter reorders its list. Each
 * test builds its objects directly and asserts on their results or LiveData values.
 */
package com.hp.eliteearbuds.world;

import com.hp.eliteearbuds.device.EqualizerViewModel;
import com.hp.eliteearbuds.device.Location;
import com.hp.eliteearbuds.locationselector.LocationSelectorAdapter;
import com.hp.eliteearbuds.locationselector.LocationSelectorOption;
import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.nuhear.SoundProfiles;
import com.hp.eliteearbuds.payload.FavouritesPayload;
import com.hp.eliteearbuds.payload.LiveEQPayload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules under the world screens: volume steps, what the buds' location data means, moves. */
@RunWith(RobolectricTestRunner.class)
public class WorldRulesTest {

    @Test
    public void worldVolumeStepsMapToBudsLevelsAndBack() {
        // Three anchor points: step 0 is level 42, the middle step 10 is level 106 and step 20 is
        // level 127.
        assertEquals(42, DeviceController.calculateWorldVolumeForBuds(0));
        assertEquals(106, DeviceController.calculateWorldVolumeForBuds(10));
        assertEquals(127, DeviceController.calculateWorldVolumeForBuds(20));
        // The round trip must be exact for each of the 21 steps, or a slider would drift one step
        // each time the buds report back.
        for (int step = 0; step <= 20; step++) {
            assertEquals(step, DeviceController.calculateWorldVolumeForUI(DeviceController.calculateWorldVolumeForBuds(step)));
        }
        // Levels below the lowest step show as step 0
        assertEquals(0, DeviceController.calculateWorldVolumeForUI(10));
    }

    /**
     * Builds the payload the buds would send, narrowing each gain to a byte.
     */
    private static LiveEQPayload eq(int[] gains) {
        byte[] bytes = new byte[gains.length];
        for (int i = 0; i < gains.length; i++) {
            bytes[i] = (byte) gains[i];
        }
        return new LiveEQPayload(bytes);
    }

    @Test
    public void budsLocationDataMarksFavouritesAndTheEqPreset() {
        EqualizerViewModel settings = new EqualizerViewModel();
        ArrayList<String> names = new ArrayList<>(Arrays.asList("Home", "Office", "Commute"));
        // Location index 2 of three names, favourites bytes 2, 0, 2 and an EQ equal to the Commute
        // profile's preset 3. Here 2 marks a favourite and 0 does not, and the EQ is matched back
        // to preset index 3 with the EQ on.
        settings.updateLocations(2, names, new FavouritesPayload(new byte[]{2, 0, 2}), null,
                eq(SoundProfiles.getArrayForName("Commute")[3]));
        List<Location> locations = settings.getLocations().getValue();
        assertTrue(locations.get(0).getFavourite());
        assertFalse(locations.get(1).getFavourite());
        assertTrue(locations.get(2).getFavourite());
        assertEquals("Commute", settings.getCurrentLocation().getName().getValue());
        assertEquals(Integer.valueOf(3), settings.getCurrentLocation().getEqIndex().getValue());
        assertEquals(Boolean.TRUE, settings.getCurrentLocation().getEqEnabled().getValue());

        // The flat preset is EQ off: the chosen preset is kept for turning it on again
        settings.updateLocations(null, null, null, null, eq(new int[11]));
        assertEquals(Integer.valueOf(3), settings.getCurrentLocation().getEqIndex().getValue());
        assertEquals(Boolean.FALSE, settings.getCurrentLocation().getEqEnabled().getValue());
        // ... but not across a change of location
        settings.updateLocations(0, null, null, null, eq(new int[11]));
        assertEquals(Integer.valueOf(0), settings.getCurrentLocation().getEqIndex().getValue());
    }

    @Test
    public void movingALocationShiftsTheOnesBetween() {
        LocationSelectorAdapter adapter = new LocationSelectorAdapter();
        ArrayList<LocationSelectorOption> items = new ArrayList<>();
        for (String name : new String[]{"A", "B", "C", "D"}) {
            LocationSelectorOption option = new LocationSelectorOption();
            option.setName(name);
            items.add(option);
        }
        // The order is later read back from this same list, so the test relies on the adapter
        // reordering the list it was given.
        adapter.setItems(items);
        List<String> moves = new ArrayList<>();
        // The listener is a Kotlin function type, hence the Unit.INSTANCE return; it records each
        // move as from>to.
        adapter.setReorderListener((from, to) -> {
            moves.add(from + ">" + to);
            return Unit.INSTANCE;
        });
        // A B C D with 0 to 2 becomes B C A D, and then 3 to 0 becomes D B C A, which is what the
        // assertions expect.
        adapter.moveItem(0, 2);
        adapter.moveItem(3, 0);
        List<String> order = new ArrayList<>();
        for (LocationSelectorOption option : items) {
            order.add(option.getName());
        }
        assertEquals(Arrays.asList("D", "B", "C", "A"), order);
        assertEquals(Arrays.asList("0>2", "3>0"), moves);
    }
}

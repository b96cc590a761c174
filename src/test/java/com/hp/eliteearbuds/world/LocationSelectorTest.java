/*
 * Tests the World tab's location selector and its reset against the buds' state, through AppHost
 * and WorldHost helpers. openSelector opens the World tab and taps the selector's trigger. names
 * reads each row's title from the list, and row and favourite find a location's row and its
 * favourite button by that name. Each test acts on the screen, then checks the buds' state or a
 * label with expect.
 */
package com.hp.eliteearbuds.world;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.buds.BudsState;

import static com.hp.eliteearbuds.world.WorldHost.card;
import static com.hp.eliteearbuds.world.WorldHost.expect;
import static com.hp.eliteearbuds.world.WorldHost.find;
import static com.hp.eliteearbuds.world.WorldHost.label;
import static com.hp.eliteearbuds.world.WorldHost.tap;
import static com.hp.eliteearbuds.world.WorldHost.tapRing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The World tab's location selector, and the reset of the current location. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1000dp")
public class LocationSelectorTest {

    static AppHost openSelector() {
        AppHost host = WorldHost.openWorld();
        tap(host, find(host, R.id.locationSelectorTrigger), .2f, .5f);
        return host;
    }

    /** The location names as the list shows them, top to bottom. */
    static List<String> names(AppHost host) {
        RecyclerView list = (RecyclerView) find(host, R.id.locationsRecyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewByPosition returns null for rows that are not laid out, so every row must be
            // on screen at once, as on the tall screen this class is configured with.
            View row = list.getLayoutManager().findViewByPosition(i);
            names.add(((TextView) row.findViewById(R.id.locationSelectorItemTitle)).getText().toString());
        }
        return names;
    }

    static View row(AppHost host, String name) {
        RecyclerView list = (RecyclerView) find(host, R.id.locationsRecyclerView);
        // A row's position is its name's index in names, so the list order and the adapter
        // positions must agree.
        return list.getLayoutManager().findViewByPosition(names(host).indexOf(name));
    }

    static View favourite(AppHost host, String name) {
        return row(host, name).findViewById(R.id.locationSelectorItemFavouriteButton);
    }

    @Test
    public void selectorListsTheBudsLocationsAndSelectsOne() {
        AppHost host = openSelector();
        BudsState buds = host.buds().getState();
        // The list must show the buds' location names in the buds' order, with Home, the first,
        // selected.
        assertEquals(buds.getLocationNames(), names(host));
        assertEquals("Home", label(host, R.id.locationSelectorHint));

        WorldHost.tapText(host, "Office");
        // Office is index 1 in the buds' list, so selecting it must set the current location to 1.
        expect(host, 1, buds::getCurrentLocation);
        expect(host, "Office", () -> label(host, R.id.locationSelectorHint));
        // A location changed on the buds themselves shows too
        host.buds().changeLocation(3);
        expect(host, "Commute", () -> label(host, R.id.locationSelectorHint));
    }

    @Test
    public void favouritesGoToTheBudsFourAtMost() {
        AppHost host = openSelector();
        BudsState buds = host.buds().getState();
        // Favourites are location indexes: Home and Office to begin with, so adding Restaurant (2)
        // and Commute (3) fills all four.
        assertEquals(Arrays.asList(0, 1), buds.getFavourites());

        tap(host, favourite(host, "Restaurant"), .5f, .5f);
        tap(host, favourite(host, "Commute"), .5f, .5f);
        expect(host, Arrays.asList(0, 1, 2, 3), buds::getFavourites);
        // At four favourites the remaining buttons are disabled, and tapping one anyway must leave
        // the buds' list unchanged.
        assertFalse(favourite(host, "Outdoors").isEnabled());
        tap(host, favourite(host, "Outdoors"), .5f, .5f);
        host.run(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(0, 1, 2, 3), buds.getFavourites());

        tap(host, favourite(host, "Home"), .5f, .5f);
        // Removing Home (0) frees a slot and leaves the others in order.
        expect(host, Arrays.asList(1, 2, 3), buds::getFavourites);
    }

    @Test
    public void dragReordersTheListAndTheOrderIsKept() {
        AppHost host = openSelector();
        // Holding the Home row and moving it down past Office swaps the first two.
        host.touch(row(host, "Home"), Duration.ofSeconds(1), .5f, .5f, .5f, 1.6f);
        List<String> moved = Arrays.asList("Office", "Home", "Restaurant", "Commute", "Outdoors", "Workout");
        expect(host, moved, () -> names(host));

        // The list is opened again from the trigger after a trip to the audio center and must keep
        // the dragged order.
        host.click(R.id.nav_audio_center);
        host.click(R.id.nav_world);
        tap(host, find(host, R.id.locationSelectorTrigger), .2f, .5f);
        expect(host, moved, () -> names(host));
    }

    @Test
    public void resetRestoresTheBudsSettingsAndTheScreenFollows() {
        AppHost host = WorldHost.openWorld();
        BudsState buds = host.buds().getState();
        tapRing(host, R.id.volume_slider, 270);
        WorldHost.tapText(host, "Focus");
        tap(host, find(host, R.id.focus_view), .5f, .2f);
        // The ring tap and the focus tap move volume and focus away from their starting values, so
        // Reset has something to restore.
        expect(host, 106, buds::getWorldVolume);
        expect(host, 1, buds::getFocus);

        host.clickText("Reset");
        // After Reset the buds must hold these values again, and the volume label and the Focus
        // card must show them.
        expect(host, 74, buds::getWorldVolume);
        expect(host, 0, buds::getFocus);
        expect(host, "-5", () -> label(host, R.id.volume_label));
        expect(host, "Off", () -> card(host, "Focus"));
    }
}

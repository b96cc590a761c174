/*
 * Drives first-run setup end to end through AppHost, from launch past the permission screen into
 * SetupActivity. startToSetup launches with the buds found but unbonded and taps Allow. It then
 * records the resource name of each setup navigation destination in route, so a test can assert
 * the exact screen order. text and shows compare visible texts against formatted string resources,
 * and bondState reads the bond of the buds' address from the default adapter. pairFoundBuds must
 * run while the search screen shows its pairing request, and it returns once the legal screen is
 * up.
 */
package com.hp.eliteearbuds.ui.pairing;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.location.LocationManager;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.host.AppHost;
import com.hp.eliteearbuds.main.MainActivity;
import com.hp.eliteearbuds.ui.setup.activity.SetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First-run setup from the app's start: the search finds the buds, the pairing dialog pairs
 * them, the connected and legal screens follow, the pairing-complete screens lead to the main
 * screen; the Bluetooth-off screen; what ends setup and what does not.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunSetupTest {

    private AppHost host;
    /**
     * Filled by the listener added in startToSetup; NavController reports the current destination
     * as soon as a listener is added, so the search fragment is the first entry.
     */
    private final List<String> route = new ArrayList<>();

    /** Starts the app on a fresh install with the buds found but not bonded, up to setup. */
    private void startToSetup(boolean bluetoothOn) {
        AppHost.Settings settings = new AppHost.Settings();
        settings.buds = "found";
        settings.bluetoothOn = bluetoothOn;
        host = AppHost.start(settings);
        host.run(Duration.ofSeconds(2));
        // Taps Allow on the location-permission screen, then gives the app time to move on to
        // SetupActivity.
        host.clickText("Allow");
        host.run(Duration.ofSeconds(2));
        assertTrue(host.describeScreen(), host.current() instanceof SetupActivity);
        NavController nav = Navigation.findNavController(host.current(), R.id.setupNavHostFragment);
        nav.addOnDestinationChangedListener((controller, destination, arguments) ->
                route.add(host.app().getResources().getResourceEntryName(destination.getId())));
    }

    private String text(int id, Object... args) {
        return host.app().getString(id, args);
    }

    /**
     * Exact match only: a string shown inside a longer text does not count.
     */
    private boolean shows(int id, Object... args) {
        return host.visibleTexts().contains(text(id, args));
    }

    private int bondState() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(AppHost.BUDS_ADDRESS).getBondState();
    }

    /** Answers the pairing request dialog with Pair, then waits for the legal screen. */
    private void pairFoundBuds() {
        String name = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(AppHost.BUDS_ADDRESS).getName();
        // The request message is formatted with the device's name, so the name is read from the
        // adapter before comparing.
        assertTrue(host.describeScreen(), shows(R.string.pairing_search_title) && shows(R.string.pairing_request_message, name));
        host.clickText(text(R.string.pairing_request_pair_button));
        // The test gives no input on the connected screen; waiting for the legal checkbox carries
        // it past that screen.
        host.waitFor(() -> shows(R.string.accept_legal_checkbox));
    }

    @Test
    public void firstStartPairsTheFoundBudsThroughLegalToMainAndTheNextStartGoesStraightToMain() {
        startToSetup(true);
        pairFoundBuds();
        assertEquals(BluetoothDevice.BOND_BONDED, bondState());
        assertTrue(host.buds().isAttached());
        assertTrue(host.describeScreen(), shows(R.string.accept_legal_checkbox));

        // Accept stays disabled until the box is ticked, and again once it is unticked.
        View accept = host.findByText(text(R.string.accept_legal_accept_button));
        assertFalse(accept.isEnabled());
        // Two clicks tick and then untick the box, so Accept must be disabled again; the third
        // click ticks it for good.
        host.clickText(text(R.string.accept_legal_checkbox));
        host.clickText(text(R.string.accept_legal_checkbox));
        assertFalse(host.findByText(text(R.string.accept_legal_accept_button)).isEnabled());
        host.clickText(text(R.string.accept_legal_checkbox));
        assertTrue(host.findByText(text(R.string.accept_legal_accept_button)).isEnabled());

        host.clickText(text(R.string.accept_legal_accept_button));
        assertTrue(host.describeScreen(), shows(R.string.pairing_complete_intro_message));
        host.clickText(text(R.string.pairing_complete_next_button));
        assertTrue(host.describeScreen(), shows(R.string.pairing_complete_fit_message));
        host.clickText(text(R.string.pairing_complete_next_button));
        assertTrue(host.describeScreen(), shows(R.string.pairing_complete_personalised_message));
        host.clickText(text(R.string.pairing_complete_personalised_button));
        host.run(Duration.ofSeconds(1));
        assertTrue(host.describeScreen(), host.current() instanceof MainActivity);
        // route holds only setup destinations, in the order shown; a screen added to or dropped
        // from the flow changes this list.
        assertEquals(Arrays.asList("pairingSearchFragment", "pairingConnectedFragment", "acceptLegalFragment",
                "pairingCompleteIntroFragment", "pairingCompleteFitFragment", "pairingCompletePersonalisedHearing"), route);

        // With setup finished, a fresh launch must land in MainActivity within three seconds.
        host.relaunch();
        host.run(Duration.ofSeconds(3));
        assertTrue(host.describeScreen(), host.current() instanceof MainActivity);
    }

    @Test
    public void leavingBeforeTheLegalIsAcceptedStartsSetupAgainWithTheBudsAlreadyPaired() {
        startToSetup(true);
        pairFoundBuds();
        assertTrue(host.describeScreen(), shows(R.string.accept_legal_checkbox));

        // Relaunched before Accept, setup must come back at the legal screen rather than the
        // search, because the buds are bonded by then.
        host.relaunch();
        host.waitFor(() -> shows(R.string.accept_legal_checkbox));
        assertTrue(host.describeScreen(), host.current() instanceof SetupActivity);
        assertTrue(host.describeScreen(), shows(R.string.accept_legal_checkbox));
    }

    @Test
    public void cancellingThePairingRequestLeavesTheBudsUnpairedAndTheSearchOffersThemAgain() {
        startToSetup(true);
        // Cancelling must not bond. After a second the search offers the buds again, and
        // pairFoundBuds finds the new request.
        host.clickText(text(R.string.pairing_request_cancel_button));
        assertEquals(BluetoothDevice.BOND_NONE, bondState());
        host.run(Duration.ofSeconds(1));
        pairFoundBuds();
        assertEquals(BluetoothDevice.BOND_BONDED, bondState());
    }

    @Test
    public void withBluetoothOffTheDisabledScreenShowsAndLeavesForTheSearchOnceBluetoothIsOn() {
        startToSetup(false);
        // With Bluetooth off, the enable screen shows instead of the pairing request.
        assertTrue(host.describeScreen(), shows(R.string.pairing_enable_title));
        assertFalse(shows(R.string.pairing_request_title));

        host.clickText(text(R.string.pairing_enable_button));
        // After the enable button, Bluetooth is switched on from outside the app; the app must
        // notice this and leave for the search.
        host.turnBluetoothOnInSettings();
        host.run(Duration.ofSeconds(1));
        assertFalse(host.describeScreen(), shows(R.string.pairing_enable_title));
        pairFoundBuds();
        assertEquals(BluetoothDevice.BOND_BONDED, bondState());
    }

    @Test
    public void withLocationOffTheSearchCannotRunAndBluetoothBeingOnDoesNotLeaveTheDisabledScreen() {
        // Location is turned off before the app starts, so the first search attempt already finds
        // it off.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLocationEnabled(false);
        startToSetup(true);
        assertTrue(host.describeScreen(), shows(R.string.pairing_enable_location_denied));
        assertFalse(shows(R.string.pairing_request_title));

        host.clickText(text(R.string.pairing_enable_button_configure));
        host.turnBluetoothOnInSettings();
        host.run(Duration.ofSeconds(1));
        // Bluetooth alone is not enough: with location still off the screen stays and nothing is
        // bonded.
        assertTrue(host.describeScreen(), shows(R.string.pairing_enable_location_denied));
        assertEquals(BluetoothDevice.BOND_NONE, bondState());
    }
}

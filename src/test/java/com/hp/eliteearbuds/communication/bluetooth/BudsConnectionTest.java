package com.hp.eliteearbuds.communication.bluetooth;

import com.google.android.material.slider.Slider;
import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.device.Location;
import com.hp.eliteearbuds.host.AppHost;
import com.hp.eliteearbuds.nuhear.DeviceController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.buds.BudsState;

import static org.junit.Assert.assertEquals;

/** The app's connection to the buds, from its start: BluetoothService to DeviceController's state. */
@RunWith(RobolectricTestRunner.class)
public class BudsConnectionTest {

    private static AppHost start(boolean setupCompleted) {
        AppHost.Settings settings = new AppHost.Settings();
        settings.firmware = "1.0.7";
        settings.batteryLeft = 70;
        settings.batteryRight = 55;
        settings.setupCompleted = setupCompleted;
        return AppHost.start(settings);
    }

    private static BluetoothService service() {
        return ZoranApplication.getInstance().getBluetoothService();
    }

    @Test
    public void startConnectsAndTheControllerHoldsWhatTheBudsReport() {
        AppHost host = start(false);
        BudsState buds = host.buds().getState();
        List<Object> reported = Arrays.asList(BluetoothService.CONNECTED, true, "1.0.7", "1.0.7",
                buds.getSerial(BudsState.LEFT), buds.getSerial(BudsState.RIGHT), 55, 70, 55, buds.getWorldVolume(),
                buds.getLocationNames(), buds.getLocationNames().get(buds.getCurrentLocation()));
        // The app reads the buds one command at a time, each at the link's pace.
        host.runUntil(() -> reported.equals(held()));
        assertEquals(reported, held());
    }

    /** What the connection and the controller hold of the buds, in the order of the test's list. */
    private static List<Object> held() {
        DeviceController controller = service().iqBudsManager;
        List<String> names = new ArrayList<>();
        if (controller.getLocations().getValue() != null) {
            for (Location location : controller.getLocations().getValue()) {
                names.add(location.getName());
            }
        }
        return Arrays.asList(service().connectionState, controller.isConnected().getValue(),
                controller.getLeftFirmwareVersion().getValue(), controller.getRightFirmwareVersion().getValue(),
                controller.getLeftSerialNumber().getValue(), controller.getRightSerialNumber().getValue(),
                controller.getBatteryLevel().getValue(), controller.getBatteryLevelLeft().getValue(),
                controller.getBatteryLevelRight().getValue(), controller.getWorldVolume().getValue(),
                names, controller.getCurrentLocationName().getValue());
    }

    @Test
    public void ambientSliderWritesTheWorldVolumeToTheBudsAndTheAppReadsItBack() {
        AppHost host = start(true);
        host.waitFor(() -> host.visibleTexts().containsAll(Arrays.asList("70%", "55%", "Home")));
        Slider slider = host.current().findViewById(R.id.audioCenterAmbientNoiseSlider);
        float level = DeviceController.calculateWorldVolumeForUI(host.buds().getState().getWorldVolume());
        host.waitFor(() -> slider.getValue() == level);
        host.waitForReads();

        tap(host, slider, 8);
        host.waitFor(() -> host.buds().getState().getWorldVolume() == DeviceController.calculateWorldVolumeForBuds(8));

        // A tap on the buds moves to the next location and another back: each time the app
        // reads that location's level from the buds.
        host.buds().changeLocation(1);
        host.waitFor(() -> slider.getValue() == 5f);
        host.buds().changeLocation(0);
        host.waitFor(() -> slider.getValue() == 8f);
    }

    /** A user's tap on the slider's track at the given value. */
    private static void tap(AppHost host, Slider slider, float value) {
        float x = slider.getTrackSidePadding()
                + (value - slider.getValueFrom()) / (slider.getValueTo() - slider.getValueFrom()) * slider.getTrackWidth();
        host.touch(slider, Duration.ZERO, x / slider.getWidth(), .5f);
    }
}

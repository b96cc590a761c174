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
import java.util.List;

import standin.buds.BudsState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's connection to the buds, from its start: BluetoothService to DeviceController's state. */
@RunWith(RobolectricTestRunner.class)
public class BudsConnectionTest {

    private static AppHost start(boolean setupCompleted) {
        AppHost.Settings settings = new AppHost.Settings();
        settings.firmware = "1.0.7";
        settings.batteryLeft = 70;
        settings.batteryRight = 55;
        settings.setupCompleted = setupCompleted;
        AppHost host = AppHost.start(settings);
        host.run(Duration.ofSeconds(6));
        return host;
    }

    private static BluetoothService service() {
        return ZoranApplication.getInstance().getBluetoothService();
    }

    @Test
    public void startConnectsAndTheControllerHoldsWhatTheBudsReport() {
        AppHost host = start(false);
        BudsState buds = host.buds().getState();
        DeviceController controller = service().iqBudsManager;

        assertEquals(BluetoothService.CONNECTED, service().connectionState);
        assertEquals(Boolean.TRUE, controller.isConnected().getValue());
        assertEquals("1.0.7", controller.getLeftFirmwareVersion().getValue());
        assertEquals("1.0.7", controller.getRightFirmwareVersion().getValue());
        assertEquals(buds.getSerial(BudsState.LEFT), controller.getLeftSerialNumber().getValue());
        assertEquals(buds.getSerial(BudsState.RIGHT), controller.getRightSerialNumber().getValue());
        assertEquals(Integer.valueOf(55), controller.getBatteryLevel().getValue());
        assertEquals(Integer.valueOf(70), controller.getBatteryLevelLeft().getValue());
        assertEquals(Integer.valueOf(55), controller.getBatteryLevelRight().getValue());
        assertEquals(Integer.valueOf(buds.getWorldVolume()), controller.getWorldVolume().getValue());
        List<String> names = new ArrayList<>();
        for (Location location : controller.getLocations().getValue()) {
            names.add(location.getName());
        }
        assertEquals(buds.getLocationNames(), names);
        assertEquals(names.get(buds.getCurrentLocation()), controller.getCurrentLocationName().getValue());
    }

    @Test
    public void ambientSliderWritesTheWorldVolumeToTheBudsAndTheAppReadsItBack() {
        AppHost host = start(true);
        List<String> texts = host.visibleTexts();
        assertTrue(String.valueOf(texts), texts.contains("70%") && texts.contains("55%") && texts.contains("Home"));
        Slider slider = host.current().findViewById(R.id.audioCenterAmbientNoiseSlider);
        assertEquals(DeviceController.calculateWorldVolumeForUI(host.buds().getState().getWorldVolume()), slider.getValue(), 0f);

        tap(host, slider, 8);
        host.run(Duration.ofSeconds(1));
        assertEquals(DeviceController.calculateWorldVolumeForBuds(8), host.buds().getState().getWorldVolume());

        // A tap on the buds moves to the next location and another back: each time the app
        // reads that location's level from the buds.
        host.buds().changeLocation(1);
        host.run(Duration.ofSeconds(2));
        assertEquals(5f, slider.getValue(), 0f);
        host.buds().changeLocation(0);
        host.run(Duration.ofSeconds(2));
        assertEquals(8f, slider.getValue(), 0f);
    }

    /** A user's tap on the slider's track at the given value. */
    private static void tap(AppHost host, Slider slider, float value) {
        float x = slider.getTrackSidePadding()
                + (value - slider.getValueFrom()) / (slider.getValueTo() - slider.getValueFrom()) * slider.getTrackWidth();
        host.touch(slider, Duration.ZERO, x / slider.getWidth(), .5f);
    }
}

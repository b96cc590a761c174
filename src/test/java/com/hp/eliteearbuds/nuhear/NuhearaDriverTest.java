/*
 * Connects the NuhearaDriver singleton to a Robolectric Bluetooth device's RFCOMM socket, then
 * acts as the device: bytes the app wrote are read through the socket shadow's output sink, and
 * reply and notification frames are written through its input feeder. The driver writes on the
 * main looper, so read idles it first; frames fed to the app reach callbacks only after the main
 * looper runs, so await polls and idles in turn. Callbacks append strings to results, and each
 * test compares their order and content.
 */
package com.hp.eliteearbuds.nuhear;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.hp.eliteearbuds.payload.LiveBasicPayload;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The driver's rules over the GAIA link, with this test on the device's end of the RFCOMM socket:
 * the app's packets as framed on the wire, one command in flight, error replies, notifications
 * and checksums.
 */
@RunWith(RobolectricTestRunner.class)
public class NuhearaDriverTest {
    /**
     * fromApp holds what the app sent to the device; toApp feeds what the app reads from it.
     */
    private InputStream fromApp;
    private OutputStream toApp;
    private NuhearaDriver driver;
    private final List<String> results = new ArrayList<>();

    @Before
    public void connect() throws Exception {
        // Granted before the test or the driver makes any Bluetooth call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class)
                .getAdapter().getRemoteDevice("00:1A:7D:DA:71:13");
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // The test uses this socket's shadow streams as the device's end of the link.
        fromApp = shadowOf(socket).getOutputStreamSink();
        toApp = shadowOf(socket).getInputStreamFeeder();
        driver = NuhearaDriver.getInstance();
        // Waits for the driver to handle the link's CONNECTED event: a command sent before that
        // is resent on it.
        boolean[] connected = {false};
        // Only the connect event matters here; a fatal disconnect is ignored.
        driver.setNuhearaDriverListener(new NuhearaDriver.NuhearaDriverListener() {
            @Override
            public void onConnected(NuhearaDriver d) {
                connected[0] = true;
            }

            @Override
            public void onFatalDisconnected(NuhearaDriver d) {
            }
        });
        driver.connectToDevice(device);
        await(() -> connected[0]);
    }

    @Test
    public void commandsGoOneAtATimeAndAnErrorReplyFreesTheQueue() throws Exception {
        // The set command is queued first and the battery read second, so the set goes out and the
        // read waits behind it.
        LiveBasicPayload basic = new LiveBasicPayload(new byte[]{74, 64, 0, 2});
        basic.setIqVolume(93);
        basic.setMuteSinc(true);
        driver.getCommandsHelper().setLiveBasic(basic, (v, request, error) -> results.add("set " + status(error)));
        driver.getCommandsHelper().getBatteryLevel((battery, v, error) ->
                results.add(battery == null ? "battery " + status(error) : "battery " + battery.getLeftBatteryLevel() + "/" + battery.getRightBatteryLevel()));

        // 0xFF, version 1, no flags, length, vendor 0x043A, command 0x0306, then the live basic bytes.
        assertArrayEquals(bytes(0xFF, 0x01, 0x00, 0x04, 0x04, 0x3A, 0x03, 0x06, 93, 0xC0, 0, 2), read(12));
        assertEquals("the battery read waits for the reply", 0, fromApp.available());

        // The reply command 0x8306 is the set command 0x0306 with 0x8000 added; its first payload
        // byte is the status, 5 here.
        send(false, 0x8306, 5); // invalid parameter
        await(() -> results.size() == 1);
        assertEquals("set 5", results.get(0));
        // The battery request 0x0201 with no payload goes out only after the error reply has freed
        // the queue.
        assertArrayEquals(bytes(0xFF, 0x01, 0x00, 0x00, 0x04, 0x3A, 0x02, 0x01), read(8));
        // Status 0 followed by 55, 70, 55 reaches the callback as left 70 and right 55.
        send(false, 0x8201, 0, 55, 70, 55);
        await(() -> results.size() == 2);
        assertEquals("battery 70/55", results.get(1));
    }

    @Test
    public void notificationsReachTheirListenerWhileACommandWaitsForItsReply() throws Exception {
        driver.getCommandsHelper().listenNMFInotificationCommands((value, v, error) -> results.add("nfmi " + value.getIntValue()));
        driver.getCommandsHelper().getBatteryLevel((battery, v, error) -> results.add("battery " + battery.getBatteryLevel()));
        // Consumes the battery request so the next frames are answered with the command already in
        // flight.
        read(8);

        // 0x1003 has no listener, so it adds nothing; 0x1002 with value 0 gives "nfmi 0" while the
        // battery read still waits.
        send(false, 0x1003, 1); // no listener: dropped
        send(false, 0x1002, 0);
        await(() -> results.size() == 1);
        send(false, 0x8201, 0, 55, 70, 55);
        await(() -> results.size() == 2);
        assertEquals(Arrays.asList("nfmi 0", "battery 55"), results);
    }

    @Test
    public void aReplyWithAWrongChecksumIsDroppedAndTheCommandStillWaits() throws Exception {
        driver.getCommandsHelper().getBatteryLevel((battery, v, error) -> results.add("battery " + battery.getBatteryLevel()));
        read(8);

        byte[] corrupt = frame(true, 0x8201, 0, 11, 11, 11);
        // Flipping the lowest bit of the last byte breaks the checksum; the frame must be dropped,
        // not taken as the reply.
        corrupt[corrupt.length - 1] ^= 0x01;
        toApp.write(corrupt);
        send(true, 0x8201, 0, 55, 70, 55);
        await(() -> results.size() == 1);
        // One more idle after the first result makes sure no second result turns up from the
        // corrupt frame.
        idle();
        assertEquals(Arrays.asList("battery 55"), results);
    }

    /**
     * A null error stands for success and prints as "ok"; otherwise the error's status number.
     */
    private static String status(NuhearaError error) {
        return error == null ? "ok" : String.valueOf(error.getStatus());
    }

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    /** A frame from the device: vendor 0x043A, the given command and payload, with an optional checksum. */
    private static byte[] frame(boolean checksum, int command, int... payload) {
        // Eight header bytes, the payload, then one checksum byte if asked: four payload bytes
        // with a checksum make 13.
        byte[] frame = new byte[8 + payload.length + (checksum ? 1 : 0)];
        // command >> 8 and the byte cast give the command's high and low byte; the flag byte is 1
        // when a checksum follows, and the length byte holds the payload count.
        byte[] header = bytes(0xFF, 0x01, checksum ? 1 : 0, payload.length, 0x04, 0x3A, command >> 8, command);
        System.arraycopy(header, 0, frame, 0, 8);
        System.arraycopy(bytes(payload), 0, frame, 8, payload.length);
        if (checksum) {
            // The checksum is the XOR of every byte before it, starting from the zero the new
            // array holds.
            for (int i = 0; i < frame.length - 1; i++) {
                frame[frame.length - 1] ^= frame[i];
            }
        }
        return frame;
    }

    private void send(boolean checksum, int command, int... payload) throws IOException {
        toApp.write(frame(checksum, command, payload));
        toApp.flush();
    }

    /** The next bytes the app wrote (it writes on the main thread, so they are there once it idles). */
    private byte[] read(int count) throws IOException {
        idle();
        // Fails at once rather than blocking in read when the app has sent too little.
        assertTrue("the app sent fewer than " + count + " bytes", fromApp.available() >= count);
        byte[] out = new byte[count];
        int at = 0;
        // A read may return fewer bytes than asked, so it repeats until count bytes are in.
        while (at < count) {
            at += fromApp.read(out, at, count - at);
        }
        return out;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the link's reader thread deliver to the main looper until the condition holds (at most 5 s). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 5 ms, idling the main looper each time; after five seconds the final
        // assertion fails with "timed out".
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}

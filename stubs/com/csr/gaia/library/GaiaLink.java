/*
 * Stand-in for the GAIA link library (com.csr.gaia.library), written for this project from
 * its callers, with only the members the app calls.
 */
package com.csr.gaia.library;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * A GAIA link to one device over an RFCOMM (SPP) socket.
 *
 * <p>connect opens the socket on a background thread, which then reads GAIA frames until the link
 * ends. Everything is reported to the receive handler as a android.os.Message whose what is a
 * {@link Message} ordinal: CONNECTED, PACKET (obj = GaiaPacket), ERROR (obj = GaiaError) and
 * DISCONNECTED when the device side drops the link. A disconnect asked for by the app posts
 * nothing.
 *
 * <p>Frame: 0xFF, version 0x01, flags (bit 0 = checksum present), payload length, vendor id (2
 * bytes, big endian), command id (2 bytes), payload, then the optional XOR of all previous
 * bytes.
 */
public class GaiaLink {
    private static final String TAG = "GaiaLink";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static final int SOF = 0xFF;
    private static final int VERSION = 0x01;
    private static final int FLAG_CHECKSUM = 0x01;
    private static final int HEADER_LENGTH = 8;
    private static final int MAX_PAYLOAD = 0xFF;

    /**
     * Kinds of message posted to the receive handler; a message's what is the ordinal.
     */
    public enum Message {
        PACKET,
        CONNECTED,
        ERROR,
        DEBUG,
        DISCONNECTED,
        STREAM;

        /**
         * The constant whose ordinal is what, or null for any other value.
         */
        public static Message valueOf(int what) {
            Message[] values = values();
            return what >= 0 && what < values.length ? values[what] : null;
        }
    }

    /**
     * How the link reaches the device. Only the serial port profile is supported.
     */
    public enum Transport {
        BT_SPP
    }

    private static GaiaLink instance;

    private Handler receiveHandler;

    /** Guards the fields below. */
    private final Object lock = new Object();
    private boolean busy;
    private boolean connected;
    private BluetoothSocket socket;
    private InputStream input;
    private OutputStream output;
    private Thread reader;
    /** Counts connect attempts, so a thread of an earlier attempt knows it is stale. */
    private int generation;

    /**
     * The shared link, created on first use.
     */
    public static synchronized GaiaLink getInstance() {
        if (instance == null) {
            instance = new GaiaLink();
        }
        return instance;
    }

    /**
     * Replaces the shared link with a fresh one, which later getInstance calls return. The old
     * link is left as it is.
     */
    public static synchronized GaiaLink getNewInstance() {
        instance = new GaiaLink();
        return instance;
    }

    /**
     * Handler that receives the link's messages. Messages are dropped while it is null.
     */
    public void setReceiveHandler(Handler handler) {
        receiveHandler = handler;
    }

    public boolean isConnected() {
        synchronized (lock) {
            return connected;
        }
    }

    /**
     * Opens an RFCOMM socket to device on a background thread. Posts CONNECTED when it is open,
     * or ERROR (CONNECTION_FAILED) when it cannot be opened. While a link is already connecting
     * or connected, posts ERROR (ALREADY_CONNECTED) and does nothing else.
     */
    public void connect(BluetoothDevice device, Transport transport) {
        Thread thread;
        synchronized (lock) {
            if (busy) {
                post(Message.ERROR, new GaiaError(GaiaError.Type.ALREADY_CONNECTED, null));
                return;
            }
            busy = true;
            final int attempt = ++generation;
            thread = new Thread(() -> run(device, attempt), "GaiaLink-" + attempt);
            thread.setDaemon(true);
            reader = thread;
        }
        thread.start();
    }

    /**
     * Closes the socket. Nothing is posted: the caller knows it asked.
     */
    public void disconnect() {
        synchronized (lock) {
            generation++;
            busy = false;
            connected = false;
            closeLink();
        }
    }

    /**
     * Sends a command whose payload is the low byte of each value.
     */
    public void sendCommand(int vendor, int command, int... payload) {
        byte[] bytes = new byte[payload == null ? 0 : payload.length];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) payload[i];
        }
        sendCommand(vendor, command, bytes);
    }

    /**
     * Frames and writes a command. Without a connection the command is dropped; a failed write
     * ends the link and posts DISCONNECTED.
     */
    public void sendCommand(int vendor, int command, byte[] payload) {
        byte[] frame = encode(vendor, command, payload == null ? new byte[0] : payload);
        OutputStream out;
        int attempt;
        synchronized (lock) {
            out = connected ? output : null;
            attempt = generation;
        }
        if (out == null) {
            Log.w(TAG, String.format("Not connected, command 0x%04X dropped", command));
            return;
        }
        try {
            synchronized (out) {
                out.write(frame);
                out.flush();
            }
        } catch (IOException e) {
            Log.w(TAG, "Write failed: " + e);
            linkLost(attempt);
        }
    }

    private void run(BluetoothDevice device, int attempt) {
        BluetoothSocket s = null;
        InputStream in;
        try {
            s = device.createRfcommSocketToServiceRecord(SPP_UUID);
            s.connect();
            in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            synchronized (lock) {
                if (attempt != generation) {
                    // disconnect was called while connecting.
                    close(in);
                    close(out);
                    close(s);
                    return;
                }
                socket = s;
                input = in;
                output = out;
                connected = true;
            }
        } catch (IOException | RuntimeException e) {
            close(s);
            boolean current;
            synchronized (lock) {
                current = attempt == generation;
                if (current) {
                    busy = false;
                }
            }
            if (current) {
                post(Message.ERROR, new GaiaError(GaiaError.Type.CONNECTION_FAILED, e));
            }
            return;
        }
        post(Message.CONNECTED, null);

        try {
            while (true) {
                GaiaPacket packet = readFrame(in);
                synchronized (lock) {
                    if (attempt != generation) {
                        return;
                    }
                }
                if (packet != null) {
                    post(Message.PACKET, packet);
                }
            }
        } catch (IOException e) {
            linkLost(attempt);
        }
    }

    /**
     * Ends the link of the given attempt after a read or write failure and posts DISCONNECTED,
     * unless the app already disconnected it.
     */
    private void linkLost(int attempt) {
        synchronized (lock) {
            if (attempt != generation || !connected) {
                return;
            }
            generation++;
            busy = false;
            connected = false;
            closeLink();
        }
        post(Message.DISCONNECTED, null);
    }

    /**
     * Closes the streams as well as the socket, so the far end sees the link end even where
     * closing the socket alone does not close them, and wakes the reader thread. Holds lock.
     */
    private void closeLink() {
        close(input);
        close(output);
        close(socket);
        if (reader != null && reader != Thread.currentThread()) {
            reader.interrupt();
        }
        input = null;
        output = null;
        socket = null;
        reader = null;
    }

    /**
     * Reads one frame. Bytes before a start byte are skipped. Returns null for a frame with a bad
     * version or checksum (reported as DEBUG); throws at the end of the stream.
     */
    private GaiaPacket readFrame(InputStream in) throws IOException {
        int b;
        do {
            b = readByte(in);
        } while (b != SOF);

        int version = readByte(in);
        if (version != VERSION) {
            post(Message.DEBUG, "Unknown GAIA version " + version);
            return null;
        }
        int flags = readByte(in);
        int length = readByte(in);
        int vendorHigh = readByte(in);
        int vendorLow = readByte(in);
        int commandHigh = readByte(in);
        int commandLow = readByte(in);
        byte[] payload = new byte[length];
        int checksum = SOF ^ version ^ flags ^ length ^ vendorHigh ^ vendorLow ^ commandHigh ^ commandLow;
        for (int i = 0; i < length; i++) {
            int value = readByte(in);
            payload[i] = (byte) value;
            checksum ^= value;
        }
        if ((flags & FLAG_CHECKSUM) != 0 && readByte(in) != checksum) {
            post(Message.DEBUG, "GAIA checksum mismatch");
            return null;
        }
        return new GaiaPacket((vendorHigh << 8) | vendorLow, (commandHigh << 8) | commandLow, payload);
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException("GAIA link closed");
        }
        return b;
    }

    /**
     * Builds a frame without checksum.
     */
    private static byte[] encode(int vendor, int command, byte[] payload) {
        if (payload.length > MAX_PAYLOAD) {
            throw new IllegalArgumentException("GAIA payload too long: " + payload.length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(HEADER_LENGTH + payload.length);
        out.write(SOF);
        out.write(VERSION);
        out.write(0);
        out.write(payload.length);
        out.write(vendor >> 8);
        out.write(vendor);
        out.write(command >> 8);
        out.write(command);
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }

    private void post(Message message, Object obj) {
        Handler handler = receiveHandler;
        if (handler != null) {
            handler.obtainMessage(message.ordinal(), obj).sendToTarget();
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // Closing is best effort.
            }
        }
    }
}

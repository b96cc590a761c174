/*
 * Part of the earbuds stand-in (standin.buds), written for this project: GAIA framing on the
 * device side. Not a library stand-in; the app never calls it.
 */
package standin.buds;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * One GAIA frame: 0xFF, version 0x01, flags (bit 0 = checksum present), payload length, vendor id
 * (2 bytes, big endian), command id (2 bytes), payload, then the optional XOR of all previous
 * bytes.
 */
final class GaiaFrame {
    static final int SOF = 0xFF;
    static final int VERSION = 0x01;
    static final int FLAG_CHECKSUM = 0x01;
    /** Bit set on the command id of an acknowledgement. */
    static final int ACK = 0x8000;

    final int vendor;
    final int command;
    final byte[] payload;
    final boolean checksum;

    private GaiaFrame(int vendor, int command, byte[] payload, boolean checksum) {
        this.vendor = vendor;
        this.command = command;
        this.payload = payload;
        this.checksum = checksum;
    }

    /**
     * Reads the next frame, skipping bytes before a start byte. Returns null for a frame with an
     * unknown version or a wrong checksum; throws EOFException at the end of the stream.
     */
    static GaiaFrame read(InputStream in) throws IOException {
        int b;
        do {
            b = readByte(in);
        } while (b != SOF);
        int version = readByte(in);
        if (version != VERSION) {
            return null;
        }
        int[] header = new int[6];
        int sum = SOF ^ version;
        for (int i = 0; i < header.length; i++) {
            header[i] = readByte(in);
            sum ^= header[i];
        }
        int flags = header[0];
        byte[] payload = new byte[header[1]];
        for (int i = 0; i < payload.length; i++) {
            int value = readByte(in);
            payload[i] = (byte) value;
            sum ^= value;
        }
        boolean hasChecksum = (flags & FLAG_CHECKSUM) != 0;
        if (hasChecksum && readByte(in) != sum) {
            return null;
        }
        return new GaiaFrame((header[2] << 8) | header[3], (header[4] << 8) | header[5], payload, hasChecksum);
    }

    static byte[] encode(int vendor, int command, byte[] payload, boolean withChecksum) {
        if (payload.length > 0xFF) {
            throw new IllegalArgumentException("GAIA payload too long: " + payload.length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(9 + payload.length);
        out.write(SOF);
        out.write(VERSION);
        out.write(withChecksum ? FLAG_CHECKSUM : 0);
        out.write(payload.length);
        out.write(vendor >> 8);
        out.write(vendor);
        out.write(command >> 8);
        out.write(command);
        out.write(payload, 0, payload.length);
        if (withChecksum) {
            int sum = 0;
            for (byte value : out.toByteArray()) {
                sum ^= value & 0xFF;
            }
            out.write(sum);
        }
        return out.toByteArray();
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException("GAIA link closed");
        }
        return b;
    }
}

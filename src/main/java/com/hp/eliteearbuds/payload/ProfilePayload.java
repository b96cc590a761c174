/*
 * Holds an equalizer profile made of 11 signed band gains plus a byte packing volume and mute,
 * encoded in exactly 12 bytes. The band fields are inherited from `LiveEQPayload` and are filled
 * from bytes 0 to 10. Decoding and `generatePayload` both use the same byte order.
 */
package com.hp.eliteearbuds.payload;

/**
 * Profile Payload.
 */
public class ProfilePayload extends LiveEQPayload {
    private int profileVolume;
    private boolean muteVolume;

    private static final int PAYLOAD_LENGTH = 12;

    public ProfilePayload(byte[] values) {
        super(values);

        // Shorter arrays leave every field as the base constructor set it. Longer arrays are
        // decoded, and bytes beyond index 11 are ignored.
        if (values.length < PAYLOAD_LENGTH) {
            return;
        }

        // Bytes are signed, so a band byte of 0xFE gives -2.
        freq_125_Hz = (int) values[0];
        freq_250_Hz = (int) values[1];
        freq_500_Hz = (int) values[2];
        freq_750_Hz = (int) values[3];
        freq_1_KHz = (int) values[4];
        freq_1_5_KHz = (int) values[5];
        freq_2_KHz = (int) values[6];
        freq_3_KHz = (int) values[7];
        freq_4_KHz = (int) values[8];
        freq_6_KHz = (int) values[9];
        freq_8_KHz = (int) values[10];
        // Last byte: low 7 bits hold the volume, the high bit the mute flag
        profileVolume = (int) values[11] & 127;
        muteVolume = (values[11] & 128) == 128;
    }

    public int getProfileVolume() {
        return this.profileVolume;
    }

    public boolean isMuteVolume() {
        return this.muteVolume;
    }

    public void setMuteVolume(boolean muteVolume) {
        this.muteVolume = muteVolume;
    }

    public void setProfileVolume(int profileVolume) {
        this.profileVolume = profileVolume;
    }

    @Override
    public byte[] generatePayload() {
        if (payload == null) {
            payload = new byte[PAYLOAD_LENGTH];
        }
        // Only an exact 12-byte array is rewritten. An array of any other length, such as a
        // 13-byte one kept from decoding, is returned unchanged.
        if (payload.length == PAYLOAD_LENGTH) {
            payload[0] = (byte) freq_125_Hz;
            payload[1] = (byte) freq_250_Hz;
            payload[2] = (byte) freq_500_Hz;
            payload[3] = (byte) freq_750_Hz;
            payload[4] = (byte) freq_1_KHz;
            payload[5] = (byte) freq_1_5_KHz;
            payload[6] = (byte) freq_2_KHz;
            payload[7] = (byte) freq_3_KHz;
            payload[8] = (byte) freq_4_KHz;
            payload[9] = (byte) freq_6_KHz;
            payload[10] = (byte) freq_8_KHz;
            // Volume must stay within 0 to 127 to round-trip. A volume of 130 becomes byte 0x82,
            // which reads back as volume 2 with mute set.
            payload[11] = (byte) ((((byte) profileVolume) | ((byte) (
                    muteVolume ? 128 : 0))));
        }
        return payload;
    }

    @Override
    public String toString() {
        return "ProfilePayload{" + "freq_125_Hz=" + freq_125_Hz + ", freq_250_Hz=" + freq_250_Hz +
                ", freq_500_Hz=" + freq_500_Hz + ", freq_750_Hz=" + freq_750_Hz + ", " + "freq_1_KHz=" + freq_1_KHz +
                ", freq_1_5_KHz=" + freq_1_5_KHz + ", " + "freq_2_KHz=" + freq_2_KHz + ", freq_3_KHz=" + freq_3_KHz +
                ", " + "freq_4_KHz=" + freq_4_KHz + ", freq_6_KHz=" + freq_6_KHz + ", " + "freq_8_KHz=" + freq_8_KHz +
                ",profileVolume=" + profileVolume + ", muteVolume=" + muteVolume + '}';
    }
}

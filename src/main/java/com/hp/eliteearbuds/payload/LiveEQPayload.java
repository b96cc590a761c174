/*
 * Holds eleven signed gain values, one per frequency band, parsed from an 11-byte payload and
 * written back in the same band order for sending. The constructor fills the fields only from an
 * array of exactly that length, the range-checked setters change single bands, and generatePayload
 * copies the fields back into the stored array, creating one when none is held.
 */
package com.hp.eliteearbuds.payload;

public class LiveEQPayload extends Payload {
    /**
     * Exact byte count; payloads of any other length are neither parsed nor rewritten.
     */
    private static final int PAYLOAD_LENGTH = 11;
    /**
     * The gain bounds equal the range of a signed byte, so the (byte) casts in generatePayload
     * lose nothing for any value the setters accept.
     */
    private static final int MAX_VALUE = 127;
    private static final int MIN_VALUE = -128;

    /**
     * Band gains in payload order, index 0 through 10; they stay 0 until set by the constructor or
     * a setter.
     */
    int freq_125_Hz;
    int freq_250_Hz;
    int freq_500_Hz;
    int freq_750_Hz;
    int freq_1_KHz;
    int freq_1_5_KHz;
    int freq_2_KHz;
    int freq_3_KHz;
    int freq_4_KHz;
    int freq_6_KHz;
    int freq_8_KHz;

    /**
     * constructor.
     *
     * retrieves or holds the 11 bytes representing the earbud's EQ values
     *
     */

    public LiveEQPayload(byte[] payload) {
        super(payload);

        // Each byte is sign-extended, so 0xF6 gives a gain of -10. For a shorter or longer array
        // every gain stays 0, yet the array is still kept as the payload.
        if (payload.length == PAYLOAD_LENGTH) {
            freq_125_Hz = payload[0];
            freq_250_Hz = payload[1];
            freq_500_Hz = payload[2];
            freq_750_Hz = payload[3];
            freq_1_KHz = payload[4];
            freq_1_5_KHz = payload[5];
            freq_2_KHz = payload[6];
            freq_3_KHz = payload[7];
            freq_4_KHz = payload[8];
            freq_6_KHz = payload[9];
            freq_8_KHz = payload[10];
        }
    }

    /**
     * Generates Payload for sending
     */

    @Override
    public byte[] generatePayload() {
        // When the constructor received an 11-byte array, that same array is held here and is
        // overwritten in place below.
        if(this.payload == null) {
            this.payload = new byte[PAYLOAD_LENGTH];
        }
        // Any other length, e.g. a 10-byte array from the constructor, is returned untouched with
        // none of the current gains written.
        if(this.payload.length == PAYLOAD_LENGTH) {
            this.payload[0] = (byte) freq_125_Hz;
            this.payload[1] = (byte) freq_250_Hz;
            this.payload[2] = (byte) freq_500_Hz;
            this.payload[3] = (byte) freq_750_Hz;
            this.payload[4] = (byte) freq_1_KHz;
            this.payload[5] = (byte) freq_1_5_KHz;
            this.payload[6] = (byte) freq_2_KHz;
            this.payload[7] = (byte) freq_3_KHz;
            this.payload[8] = (byte) freq_4_KHz;
            this.payload[9] = (byte) freq_6_KHz;
            this.payload[10] = (byte) freq_8_KHz;
        }

        return this.payload;
    }

    /**
     * For all getters => retrieve the gain value for each frequency band.
     *
     */

    public int getFreq_125_Hz() {
        // The getters return the stored gains, which lie between -128 and 127 whether they came
        // from the payload or from the setters.
        return freq_125_Hz;
    }

    public int getFreq_1_5_KHz() {
        return freq_1_5_KHz;
    }

    public int getFreq_1_KHz() {
        return freq_1_KHz;
    }

    public int getFreq_250_Hz() {
        return freq_250_Hz;
    }

    public int getFreq_2_KHz() {
        return freq_2_KHz;
    }

    public int getFreq_3_KHz() {
        return freq_3_KHz;
    }

    public int getFreq_4_KHz() {
        return freq_4_KHz;
    }

    public int getFreq_500_Hz() {
        return freq_500_Hz;
    }

    public int getFreq_6_KHz() {
        return freq_6_KHz;
    }

    public int getFreq_750_Hz() {
        return freq_750_Hz;
    }

    public int getFreq_8_KHz() {
        return freq_8_KHz;
    }

    /**
     * For all setters => set the gain value for each frequency band.
     *
     */

    public void setFreq_125_Hz(int freq_125_Hz) {
        // Each setter ignores a value outside -128 to 127 without error, e.g. 200 leaves the band
        // unchanged; the new value reaches the bytes only on the next generatePayload call.
        if (freq_125_Hz >= MIN_VALUE && freq_125_Hz <= MAX_VALUE) {
            this.freq_125_Hz = freq_125_Hz;
        }
    }

    public void setFreq_1_5_KHz(int freq_1_5_KHz) {
        if (freq_1_5_KHz >= MIN_VALUE && freq_1_5_KHz <= MAX_VALUE) {
            this.freq_1_5_KHz = freq_1_5_KHz;
        }

    }

    public void setFreq_1_KHz(int freq_1_KHz) {
        if (freq_1_KHz >= MIN_VALUE && freq_1_KHz <= MAX_VALUE) {
            this.freq_1_KHz = freq_1_KHz;
        }
    }

    public void setFreq_250_Hz(int freq_250_Hz) {
        if (freq_250_Hz >= MIN_VALUE && freq_250_Hz <= MAX_VALUE) {
            this.freq_250_Hz = freq_250_Hz;
        }
    }

    public void setFreq_2_KHz(int freq_2_KHz) {
        if (freq_2_KHz >= MIN_VALUE && freq_2_KHz <= MAX_VALUE) {
            this.freq_2_KHz = freq_2_KHz;
        }
    }

    public void setFreq_3_KHz(int freq_3_KHz) {
        if (freq_3_KHz >= MIN_VALUE && freq_3_KHz <= MAX_VALUE) {
            this.freq_3_KHz = freq_3_KHz;
        }
    }

    public void setFreq_4_KHz(int freq_4_KHz) {
        if (freq_4_KHz >= MIN_VALUE && freq_4_KHz <= MAX_VALUE) {
            this.freq_4_KHz = freq_4_KHz;
        }
    }

    public void setFreq_500_Hz(int freq_500_Hz) {
        if (freq_500_Hz >= MIN_VALUE && freq_500_Hz <= MAX_VALUE) {
            this.freq_500_Hz = freq_500_Hz;
        }
    }

    public void setFreq_6_KHz(int freq_6_KHz) {
        if (freq_6_KHz >= MIN_VALUE && freq_6_KHz <= MAX_VALUE) {
            this.freq_6_KHz = freq_6_KHz;
        }
    }

    public void setFreq_750_Hz(int freq_750_Hz) {
        if (freq_750_Hz >= MIN_VALUE && freq_750_Hz <= MAX_VALUE) {
            this.freq_750_Hz = freq_750_Hz;
        }
    }

    public void setFreq_8_KHz(int freq_8_KHz) {
        if (freq_8_KHz >= MIN_VALUE && freq_8_KHz <= MAX_VALUE) {
            this.freq_8_KHz = freq_8_KHz;
        }
    }

    @Override
    public String toString() {
        // Lists all eleven band gains in payload order.
        return "LiveEQPayload{" +
                "freq_125_Hz=" + freq_125_Hz +
                ", freq_250_Hz=" + freq_250_Hz +
                ", freq_500_Hz=" + freq_500_Hz +
                ", freq_750_Hz=" + freq_750_Hz +
                ", freq_1_KHz=" + freq_1_KHz +
                ", freq_1_5_KHz=" + freq_1_5_KHz +
                ", freq_2_KHz=" + freq_2_KHz +
                ", freq_3_KHz=" + freq_3_KHz +
                ", freq_4_KHz=" + freq_4_KHz +
                ", freq_6_KHz=" + freq_6_KHz +
                ", freq_8_KHz=" + freq_8_KHz +
                '}';
    }
}

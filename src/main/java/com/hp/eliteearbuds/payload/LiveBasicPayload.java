package com.hp.eliteearbuds.payload;

/**
 * Bytes 0 and 1 hold a 7-bit level plus a mute bit, byte 2 the focus and byte 3 the ANC state.
 */
public class LiveBasicPayload extends Payload {
    private static final int MIN_VALUE = 0;
    private static final int MAX_VALUE = 127;
    private static final int FOCUS_MIN_VALUE = 0;
    public static final int FOCUS_OFF = 0;
    public static final int FOCUS_NORTH = 1;
    private static final int FOCUS_MAX_VALUE = 4;
    private static final int ANC_OFF = 1;
    private static final int ANC_ON = 2;
    private static final int PAYLOAD_MINIMAL_LENGTH = 3;

    private int iqVolume;
    private int sincLevel;
    private int focus;
    private boolean muteIQvolume;
    private boolean muteSinc;
    private int anc = ANC_OFF;

    /* Receiving Live Basic component
     */

    public LiveBasicPayload(byte[] payload) {
        super(payload);

        if (payload.length >= PAYLOAD_MINIMAL_LENGTH) {
            // Low seven bits are the level and the top bit is mute, e.g. 0x85 gives level 5,
            // muted.
            iqVolume = payload[0] & LAST_BIT_ZERO_REST_ONES_MASK;
            muteIQvolume = (payload[0] & LAST_BIT_ONE_REST_ZEROES_MASK) == LAST_BIT_ONE_REST_ZEROES_MASK;

            sincLevel = payload[1] & LAST_BIT_ZERO_REST_ONES_MASK;
            muteSinc = (payload[1] & LAST_BIT_ONE_REST_ZEROES_MASK) == LAST_BIT_ONE_REST_ZEROES_MASK;

            focus = payload[2] & ALL_BITS_MASK;
            // A three-byte payload carries no ANC byte, so ANC reads as off.
            anc = ANC_OFF;

            if (payload.length > 3) {
                anc = payload[3] & ALL_BITS_MASK;
            }
        }
    }

    /**
     * generate Payload for sending
     * A payload of the minimal length is replaced by a 15 byte payload with all other values set to zero.
     */
    @Override
    public byte[] generatePayload() {
        if(this.payload == null) {
            // A missing buffer starts at the minimal length, so it is widened to 15 bytes below.
            this.payload = new byte[PAYLOAD_MINIMAL_LENGTH];
        }
        if(this.payload.length >= PAYLOAD_MINIMAL_LENGTH) {

            // Index 3 is written next, so a three-byte buffer has to grow. Longer received buffers
            // keep their bytes past index 3 as they were.
            if (this.payload.length == PAYLOAD_MINIMAL_LENGTH) {
                this.payload = new byte[15];
                for(int i=0; i < this.payload.length; i++) {
                    this.payload[i] = 0x00;
                }
            }

            this.payload[0] = (byte) (iqVolume | (muteIQvolume ? LAST_BIT_ONE_REST_ZEROES_MASK : 0x00));
            this.payload[1] = (byte) (sincLevel | (muteSinc ? LAST_BIT_ONE_REST_ZEROES_MASK : 0x00));
            this.payload[2] = (byte) focus;
            this.payload[3] = (byte) anc;
        }
        return this.payload;
    }

    /**
     * This method lets API consumer know if ANC is enabled.
     */
    public boolean getAncEnabled() {
        // Only value 2 counts as enabled. 1 and any unknown value read as false.
        return anc == ANC_ON;
    }

    public int getFocus() {
        return this.focus;
    }

    /**
     * This getter lets API consumers know what iq volume level is set in earbuds.
     *
     * @return level set in earbuds (0x00 - 0x7F)
     */
    public int getIqVolume() {
        return this.iqVolume;
    }

    public int getSincLevel() {
         return sincLevel;
    }

    /**
     * This getter lets API consumers know if IQ volume is muted.
     *
     * @return true - mute on, false - mute off
     */
    public boolean isMuteIQvolume() {
        return muteIQvolume;
    }

    public boolean isMuteSinc() {
        return muteSinc;
    }

    /**
     * This setter allows API consumer to enable or disable anc.
     */
    public void setAncEnabled(boolean value) {
        this.anc = value ? ANC_ON : ANC_OFF;
    }

    /**
     * Allows editing value in range FOCUS_MIN_VALUE - FOCUS_MAX_VALUE
     * @param value new focus level value
     */
    public void setFocus(int value) {
        if (value >= FOCUS_MIN_VALUE && value <= FOCUS_MAX_VALUE) {
            this.focus = value;
        }
    }

    /**
     * Allows editing value in range MIN_VALUE - MAX_VALUE.
     * @param level new IQ level value
     */
    public void setIqVolume(int level) {
        // Capped at 127 so the level never overlaps the mute bit.
        if (level >= MIN_VALUE && level <= MAX_VALUE) {
            this.iqVolume = level;
        }
    }

    /**
     * This setter allows API consumer to mute IQ value.
     */
    public void setMuteIQvolume(boolean mute) {
        this.muteIQvolume = mute;
    }

    public void setMuteSinc(boolean mute) {
        this.muteSinc = mute;
    }

    public void setSincLevel(int sincLevel) {
        if (sincLevel >= MIN_VALUE && sincLevel <= MAX_VALUE) {
            this.sincLevel = sincLevel;
        }
    }

    @Override
    public String toString() {
        return "LiveBasicPayload{" +
                "iqVolume=" + iqVolume +
                ", sincLevel=" + sincLevel +
                ", focus=" + focus +
                ", muteIQvolume=" + muteIQvolume +
                ", muteSinc=" + muteSinc +
                ", anc=" + anc +
                '}';
    }
}

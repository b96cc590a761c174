package com.hp.eliteearbuds.nuhear;

/**
 * Notification command ids the buds send on their own. PayloadParser reads each as an
 * IntegerPayload.
 */
public enum EventCode {
    OTA_EVENT(0x1005);

    private final int value;

    EventCode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}

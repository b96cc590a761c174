package com.hp.eliteearbuds.payload;

import java.util.ArrayList;
import java.util.List;

/**
 * Packs TapTouchItemPayload entries two bytes each, in list order.
 */
public class MultipleTapTouchItemsPayload extends Payload {
    private List<TapTouchItemPayload> payloads = new ArrayList<>();

    /**
     * Receiving Multiple Tap Item Payload component
     *
     * This function will parse the value from the payload byte array. If it's an empty array leave default value.
     *
     * @param payload data bytes from the byte buffer
     */

    public MultipleTapTouchItemsPayload(byte[] payload) {
        // An odd length leaves payload null and the list empty.
        if(payload.length % 2 == 0) {
            this.payload = payload;
            int items = payload.length / 2;
            for (int i = 0; i < items; i++) {
                byte[] temp = new byte[2];
                System.arraycopy(payload, i*2, temp, 0, 2);
                payloads.add(new TapTouchItemPayload(temp));
            }
        }
    }

    /**
     * Sending Multiple Tap Item Payload component
     *
     * generate Payload for sending
     */
    public MultipleTapTouchItemsPayload(List<TapTouchItemPayload> payloads) {
        // An empty list leaves payload null and the default empty list in place. A non-empty list
        // is kept by reference.
        if(!payloads.isEmpty()) {
            this.payload = new byte[2 * payloads.size()];
            this.payloads = payloads;

            for(int i = 0; i < payloads.size(); i++) {
                // Each item must produce at least two bytes; only the first two are used.
                System.arraycopy(payloads.get(i).generatePayload(), 0, this.payload, 2*i, 2);
            }
        }
    }

    @Override
    public byte[] generatePayload() {
        return payload;
    }

    /**
     * Returns the list of tap item payloads
     *
     * @return payloads list
     */
    public List<TapTouchItemPayload> getPayloads() {
        // Returns the internal list, so changes to it affect this payload.
        return payloads;
    }

    @Override
    public String toString() {
        return "MultipleTapTouchItemsPayload{" +
                "bytes array with length: " + (payload != null ? String.valueOf(payload.length) : "payload is null") +
                " created from " + payloads.size() + " payloads: " + payloads.toString() +
                '}';
    }
}

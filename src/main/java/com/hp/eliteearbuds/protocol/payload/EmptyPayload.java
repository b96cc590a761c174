package com.hp.eliteearbuds.protocol.payload;

import com.hp.eliteearbuds.payload.Payload;

/**
 * A reply that carries no data. Sending it sends no bytes.
 */
public class EmptyPayload extends Payload {
    @Override
    public byte[] generatePayload() {
        return new byte[0];
    }
}

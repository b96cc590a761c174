package com.hp.eliteearbuds.nuhear;

import d.b.b.d_2;

import java.util.Arrays;

public class NuhearaNotification extends NuhearaPacket {

    NuhearaNotification(d_2 gaiaPacket) {
        super(gaiaPacket);

        // Keeps the whole payload including byte 0, with status forced to 0. A one-byte
        // notification therefore has a one-element payload instead of null.
        mStatusCode = 0;
        mPayload = Arrays.copyOfRange(gaiaPacket.g(), 0, gaiaPacket.g().length);
    }
}

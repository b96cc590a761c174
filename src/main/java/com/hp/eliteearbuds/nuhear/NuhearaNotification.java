/*
 * A packet whose status is forced to 0 and whose payload keeps every byte, including the first
 * one, which NuhearaPacket treats as status.
 */
package com.hp.eliteearbuds.nuhear;

import com.csr.gaia.library.GaiaPacket;

import java.util.Arrays;

public class NuhearaNotification extends NuhearaPacket {

    NuhearaNotification(GaiaPacket gaiaPacket) {
        super(gaiaPacket);

        mStatusCode = 0;
        mPayload = Arrays.copyOfRange(gaiaPacket.getPayload(), 0, gaiaPacket.getPayload().length);
    }
}

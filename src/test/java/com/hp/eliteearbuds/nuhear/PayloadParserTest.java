package com.hp.eliteearbuds.nuhear;

import com.hp.eliteearbuds.payload.Payload;
import com.hp.eliteearbuds.payload.StatisticIndexedPayload;
import com.hp.eliteearbuds.payload.StatisticPayload;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Replies decode to the payload class their reader in DeviceCommands casts to: here the statistic
 * reply, which the app reads at its start and shows nowhere. The tap-touch, mic-level and audiogram
 * replies are read on the way of TapTouchTest and SelfFitFlowTest.
 */
public class PayloadParserTest {

    private static Payload parse(int command, int... data) {
        NuhearaPacket packet = new NuhearaPacket(NuhearaCommander.VENDOR_NUHEARA, command);
        packet.mPayload = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            packet.mPayload[i] = (byte) data[i];
        }
        return PayloadParser.parsePayload(packet);
    }

    @Test
    public void statisticReplyFormIsChosenByLength() {
        StatisticIndexedPayload indexed = (StatisticIndexedPayload) parse(0x0502, 3, 0, 0, 0x04, 0xE2);
        assertEquals(3, indexed.getId());
        assertEquals(1250, indexed.getIntValue());
        assertEquals(1250, ((StatisticPayload) parse(0x0502, 0, 0, 0x04, 0xE2)).getIntValue());
        assertNull(parse(0x0502, 1, 2, 3));
    }
}

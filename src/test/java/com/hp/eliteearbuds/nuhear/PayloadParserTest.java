package com.hp.eliteearbuds.nuhear;

import com.hp.eliteearbuds.payload.AudiogramPayload;
import com.hp.eliteearbuds.payload.BytesPayload;
import com.hp.eliteearbuds.payload.CustomProfilePayload;
import com.hp.eliteearbuds.payload.MultipleTapTouchItemsPayload;
import com.hp.eliteearbuds.payload.Payload;
import com.hp.eliteearbuds.payload.SingleTapTouchItemPayload;
import com.hp.eliteearbuds.payload.StateContext;
import com.hp.eliteearbuds.payload.StatisticIndexedPayload;
import com.hp.eliteearbuds.payload.StatisticPayload;
import com.hp.eliteearbuds.payload.TapTouchFunction;
import com.hp.eliteearbuds.payload.TapTouchItemPayload;
import com.hp.eliteearbuds.payload.TapTouchSide;
import com.hp.eliteearbuds.payload.TapTouchType;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Replies decode to the payload class their reader in DeviceCommands casts to. */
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
    public void tapTouchRepliesDecodeSideFunctionTypeAndContext() {
        // Right side (1 << 6) | play/pause (4), then double tap (2 << 4) | idle (1).
        MultipleTapTouchItemsPayload items = (MultipleTapTouchItemsPayload) parse(0x0602, 0x44, 0x21, 0x02, 0x10);
        TapTouchItemPayload first = items.getPayloads().get(0);
        assertEquals(TapTouchSide.RIGHT, first.getSide());
        assertEquals(TapTouchFunction.PLAY_PAUSE, first.getFunction());
        assertEquals(TapTouchType.DOUBLE_TAP, first.getType());
        assertEquals(StateContext.IDLE, first.getContext());
        assertEquals(TapTouchSide.LEFT, items.getPayloads().get(1).getSide());
        assertEquals(2, ((MultipleTapTouchItemsPayload) parse(0x0603, 0x44, 0x21, 0x02, 0x10)).getPayloads().size());
        SingleTapTouchItemPayload single = (SingleTapTouchItemPayload) parse(0x0604, 0x44, 0x21);
        assertEquals(TapTouchType.DOUBLE_TAP, single.getType());
    }

    @Test
    public void selfFitRepliesDecodeToTheirReadersClasses() {
        int[] sixteen = new int[16];
        sixteen[0] = 0x80;
        assertEquals(CustomProfilePayload.class, parse(0x0704, sixteen).getClass());
        assertArrayEquals(new byte[]{40, 42}, ((BytesPayload) parse(0x0706, 40, 42)).getByteValue());
        AudiogramPayload audiogram = (AudiogramPayload) parse(0x070A, 10, 20, 30, 40, 50, 60, -5, 0, 0, 0, 0, 70);
        assertEquals(-5, audiogram.getRightValues()[0]);
        assertEquals(70, audiogram.getRightValues()[5]);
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

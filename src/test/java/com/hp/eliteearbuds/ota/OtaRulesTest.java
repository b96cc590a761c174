package com.hp.eliteearbuds.ota;

import com.hp.eliteearbuds.payload.ResponsePayload;
import com.hp.eliteearbuds.payload.SequencedDataPayload;
import com.hp.eliteearbuds.payload.SessionStartPayload;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** What the firmware update sends and reads over the wire. */
public class OtaRulesTest {
    @Test
    public void sessionStartCarriesTheImageCrcAndSizeBigEndian() {
        byte[] bytes = new SessionStartPayload(0xCAFEBABEL, 6144).generatePayload();
        assertArrayEquals(new byte[]{(byte) 0xCA, (byte) 0xFE, (byte) 0xBA, (byte) 0xBE, 0, 0, 0x18, 0, 1}, bytes);
    }

    @Test
    public void dataBlocksAndRepliesKeepSequenceNumbersAbove127() {
        assertArrayEquals(new byte[]{(byte) 200, 7, 8}, new SequencedDataPayload(200, new byte[]{7, 8}).generatePayload());
        ResponsePayload reply = new ResponsePayload(new byte[]{0, (byte) 200});
        assertEquals(Integer.valueOf(0), reply.getResponse());
        assertEquals(Integer.valueOf(200), reply.getSequenceNumber());
        assertNull(new ResponsePayload(new byte[0]).getResponse());
    }
}

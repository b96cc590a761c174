package com.hp.eliteearbuds.ota;

import com.hp.eliteearbuds.payload.ResponsePayload;
import com.hp.eliteearbuds.payload.SequencedDataPayload;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * What the firmware update sends and reads over the wire beyond OtaUpdateTest's transfer, whose
 * image (29 blocks) the buds check against the session's CRC and size.
 */
public class OtaRulesTest {
    @Test
    public void dataBlocksAndRepliesKeepSequenceNumbersAbove127() {
        assertArrayEquals(new byte[]{(byte) 200, 7, 8}, new SequencedDataPayload(200, new byte[]{7, 8}).generatePayload());
        ResponsePayload reply = new ResponsePayload(new byte[]{0, (byte) 200});
        assertEquals(Integer.valueOf(0), reply.getResponse());
        assertEquals(Integer.valueOf(200), reply.getSequenceNumber());
        assertNull(new ResponsePayload(new byte[0]).getResponse());
    }
}

/*
 * Pairs an outgoing packet with the listener that receives its outcome; both are set once in the
 * constructor and exposed only through getters.
 */
package com.hp.eliteearbuds.nuhear;

public class PendingCommand {

    private NuhearaPacket mNuhearaPacket;
    private CommandResponseListener mNuhearaResponseListener;

    public PendingCommand(NuhearaPacket nuhearaPacket, CommandResponseListener nuhearaResponseListener) {
        mNuhearaPacket = nuhearaPacket;
        mNuhearaResponseListener = nuhearaResponseListener;
    }

    public NuhearaPacket getNuhearaPacket() {
        return mNuhearaPacket;
    }

    public CommandResponseListener getNuhearaResponseListener() {
        return mNuhearaResponseListener;
    }
}

package com.hp.eliteearbuds.nuhear;

/**
 * Pairs a packet with the listener for its outcome. Both are set only by the constructor.
 */
public class PendingCommand {

    private CommandPacket mNuhearaPacket;
    private CommandResponseListener mNuhearaResponseListener;

    public PendingCommand(CommandPacket nuhearaPacket, CommandResponseListener nuhearaResponseListener) {
        mNuhearaPacket = nuhearaPacket;
        mNuhearaResponseListener = nuhearaResponseListener;
    }

    public CommandPacket getNuhearaPacket() {
        return mNuhearaPacket;
    }

    public CommandResponseListener getNuhearaResponseListener() {
        return mNuhearaResponseListener;
    }
}

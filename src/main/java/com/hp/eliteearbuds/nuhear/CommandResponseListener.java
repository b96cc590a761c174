package com.hp.eliteearbuds.nuhear;

/**
 * Receives the outcome of a sent command.
 */
interface CommandResponseListener {
    void onSuccess(CommandPacket packet);

    /**
     * Gets the packet along with the error describing the failure.
     */
    void onError(CommandPacket packet, CommandError error);
}

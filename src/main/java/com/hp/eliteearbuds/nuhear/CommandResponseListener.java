package com.hp.eliteearbuds.nuhear;

/**
 * Receives the outcome of a sent command.
 */
interface CommandResponseListener {
    void onSuccess(NuhearaPacket packet);

    /**
     * Gets the packet along with the error describing the failure.
     */
    void onError(NuhearaPacket packet, NuhearaError error);
}

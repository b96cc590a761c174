/*
 * Wraps a NuhearaDriver so that callers can send commands to the buds and listen for notifications
 * using plain Kotlin lambdas. Every sendCommand overload ends in the four-argument one. That
 * overload builds a packet under vendor id VENDOR_NUHEARA with the command's value and queues it
 * on the driver. ResultCallback turns the driver's error and success calls into (success, payload)
 * lambda calls and logs each one. NotificationCallback passes only the notification's int value
 * on.
 */
package com.hp.eliteearbuds.nuhear

import com.hp.eliteearbuds.payload.IntegerPayload
import com.hp.eliteearbuds.payload.Payload
import timber.log.Timber

class NuhearaCommander(private val nuhearaDriver: NuhearaDriver){
    /**
     * Add a listener to the driver for notifications
     */
    fun addNotificationListener(notificationType: EventCode, onResponse: ((Int) -> Unit)){
        // The driver registers the listener under the event code's value. Only the result's
        // intValue reaches onResponse, and the error argument is ignored.
        nuhearaDriver.addNotificationListener(notificationType.value, NotificationCallback(onResponse))
    }

    fun sendCommand(commandType: BudsCommand, onComplete: ((Payload?) -> Unit)) {
        // This sends with no payload and expects a response. The success flag is dropped, so
        // onComplete gets null after a failed send.
        sendCommand(commandType, null, CompletionCallback(onComplete))
    }

    /**
     * Send a command to the driver, placing it in the queue
     */
    fun sendCommand(
        commandType: BudsCommand,
        payload: Payload? = null,
        callback: ((Boolean, Payload?) -> Unit)? = null
    ) {
        // This overload always asks the driver to wait for a response from the buds.
        sendCommand(commandType, payload, true, callback)
    }

    fun sendCommand(
        commandType: BudsCommand,
        payload: Payload?,
        expectResponse: Boolean,
        callback: ((Boolean, Payload?) -> Unit)? = null
    ) {
        val nuhearaPacket = NuhearaPacket(VENDOR_NUHEARA, commandType.value)
        nuhearaPacket.nuhearaPayload = payload
        // ResultCallback accepts a null callback, so commands sent without one are still logged
        // when they fail or succeed.
        nuhearaDriver.queueNuhearaCommand(nuhearaPacket, expectResponse, ResultCallback(commandType, callback))
    }

    private class NotificationCallback(private val onResponse: ((Int) -> Unit)) : FinishCallback<IntegerPayload, Void>{
        override fun onFinish(result: IntegerPayload, value: Void?, error: NuhearaError?) {
            onResponse.invoke(result.intValue)
        }
    }

    private class CompletionCallback(private val onComplete: ((Payload?) -> Unit)) : (Boolean, Payload?) -> Unit{
        override fun invoke(success: Boolean, payload: Payload?) {
            onComplete.invoke(payload)
        }
    }

    private class ResultCallback(
        private val commandType: BudsCommand,
        private val onComplete: ((Boolean, Payload?) -> Unit)?
    ) : CommandResponseListener {

        override fun onError(nuhearaPacket: NuhearaPacket, error: NuhearaError) {
            Timber.d("Payload for $commandType (${commandType.value}) failed send to buds: ${error.stringException}")
            onComplete?.invoke(false, null)
        }

        override fun onSuccess(packet: NuhearaPacket) {
            Timber.d("Payload for $commandType (${commandType.value}) successfully sent to buds")
            // The caller gets the payload of the packet the driver passes back, not the payload
            // given to sendCommand.
            onComplete?.invoke(true, packet.nuhearaPayload)
        }
    }

    companion object {
        const val VENDOR_NUHEARA = 1082
    }
}

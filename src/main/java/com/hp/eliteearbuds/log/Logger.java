/*
 * Routes tagged debug and error messages to one static LogSink, which starts as a DebugLogSink,
 * and passes the message text on to dropMessage when submit is set. The five-argument overloads
 * work out submit from a bit mask and then delegate to the three-argument overloads, which do the
 * work. The sink is skipped if it is null, but the submit step still runs.
 */
package com.hp.eliteearbuds.log;

import com.hp.eliteearbuds.device.DebugLogSink;

public final class Logger {

    private static LogSink sink = new DebugLogSink();

    // Bit 4 of mask means submit was left out and defaults to false.
    public static void logDebug(String tag, String message, boolean submit,
                                int mask, Object marker) {
        logDebug(tag, message, (mask & 4) != 0 ? false : submit);
    }


    public static final void logDebug(String tag, String message,
                                      boolean submit) {
        if (sink != null) {
            sink.writeDebug(tag, message);
        }
        if (submit) {
            dropMessage(message);
        }
    }

    // Bit 4 of mask means submit was left out and defaults to false.
    public static void logError(String tag, String message, boolean submit,
                                int mask, Object marker) {
        logError(tag, message, (mask & 4) != 0 ? false : submit);
    }


    public static final void logError(String tag,
                                      String message, boolean submit) {
        if (sink != null) {
            sink.writeError(tag, message);
        }
        if (submit) {
            dropMessage(message);
        }
    }

    public static final void dropMessage(String message) {
    }

    public static final void logErrorUntagged(String tag, String message) {
        // Mask 4 forces submit to false, so the message only reaches the sink.
        logError(tag, message, false, 4, null);
    }

}

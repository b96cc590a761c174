/*
 * Forwards Logger messages to android.util.Log with the caller's tag, errors at error level and
 * debug messages at debug level.
 */
package com.hp.eliteearbuds.device;

import android.util.Log;

import com.hp.eliteearbuds.log.LogSink;

/**
 * Writes Logger output to the Android log.
 */
public class DebugLogSink implements LogSink {
    @Override
    public void writeError(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void writeDebug(String tag, String message) {
        Log.d(tag, message);
    }
}

/*
 * Destination for tagged error and debug messages written by Logger.
 */
package com.hp.eliteearbuds.log;

public interface LogSink {
    void writeError(String tag, String message);

    void writeDebug(String tag, String message);
}

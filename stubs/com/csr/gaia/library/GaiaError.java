/*
 * Stand-in for the GAIA link library (com.csr.gaia.library), written for this project from
 * its callers, with only the members the app calls.
 */
package com.csr.gaia.library;

/**
 * A link failure, posted to the receive handler as an ERROR message whose obj is this error.
 */
public class GaiaError {

    /**
     * What went wrong.
     */
    public enum Type {
        /** The RFCOMM socket could not be opened or connected. */
        CONNECTION_FAILED,
        /** connect was called while the link was already connecting or connected. */
        ALREADY_CONNECTED
    }

    private final Type type;
    private final Exception cause;

    GaiaError(Type type, Exception cause) {
        this.type = type;
        this.cause = cause;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return "GaiaError{" + type + (cause != null ? ", " + cause : "") + '}';
    }
}

/*
 * Describes a failed command as a numeric status, the command id it belongs to (-1 when none is
 * given), and an Exception whose message is built from the status unless one is passed in.
 */
package com.hp.eliteearbuds.nuhear;

public class NuhearaError {
    private final int mType;
    private final Exception mException;
    private int mCommand = -1;

    public int getCommand() {
        return mCommand;
    }

    NuhearaError(final int type) {
        this.mType = type;
        mException = new Exception(getMessageTypeException());
    }

    NuhearaError(final int type, final int command) {
        this.mType = type;
        mException = new Exception(getMessageTypeException());
        this.mCommand = command;
    }

    /**
     * The supplied exception is kept as is, so getStringException shows its text rather than the
     * mapped message.
     */
    NuhearaError(final int type, final Exception exception) {
        this.mType = type;
        mException = exception;
    }

    NuhearaError(final int type, final Exception exception, final int command) {
        this.mType = type;
        mException = exception;
        this.mCommand = command;
    }

    public int getStatus() {
        return mType;
    }

    // Maps the status code to a readable message
    private String getMessageTypeException() {
        // Codes not listed produce only the "Exception: " prefix. Example: type 5 gives
        // "Exception: Invalid parameter".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Exception: ");

        switch (mType) {
            case 20: {
                stringBuilder.append("Not connected");
            }
            break;

            case 7: {
                stringBuilder.append("In progress");
            }
            break;

            case 21: {
                stringBuilder.append("Sent command doesn't match received");
            }
            break;

            case 23: {
                stringBuilder.append("Unknown error");
            }
            break;

            case 1: {
                stringBuilder.append("Command not supported");
            }
            break;

            case 3: {
                stringBuilder.append("Insufficient resources");
            }
            break;

            case 6: {
                stringBuilder.append("Incorrect state");
            }
            break;

            case 5: {
                stringBuilder.append("Invalid parameter");
            }
            break;
        }
        return stringBuilder.toString();
    }

    /**
     * Uses Exception.toString, so the class name comes first, for example "java.lang.Exception:
     * Exception: Unknown error" for type 23.
     */
    public String getStringException() {
        return mException.toString();
    }
}

package hearing.fitting;

/**
 * Receives the session's messages on the thread that created the listener handler.
 */
public interface MessageListener {
    void onMessage(FittingSession.MessageType type, float value);
}

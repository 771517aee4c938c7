/*
 * The caller's side of a session: a networker hands it typed messages and tells it when the
 * connection is lost. Messages are handed on while messageLock is held.
 */
package net.renvanix;

/**
 * Receives the messages and connection events of a {@link Networker}.
 */
public abstract class NetworkListener
{
    /**
     * Held while a message is handed on; notified when the session ends.
     */
    public final Object messageLock = new Object();

    /**
     * True if every message type is to be handed on, whatever types were asked for.
     */
    public abstract boolean acceptsAllMessages();

    /**
     * Called once when the connection drops without a stop request.
     */
    public abstract void connectionLost();

    /**
     * Called for each message handed on.
     *
     * @param type the message type.
     * @param message the message text.
     */
    public abstract void messageReceived(byte type, String message);
}

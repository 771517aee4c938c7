/*
 * Base of the session transports. A subclass connects, installs a writer and calls afterConnect,
 * which starts the keep-alive pinger and the networker's own thread. Incoming lines are checked by
 * isFiltered and acceptsType before dispatch hands them to the listener.
 */
package net.renvanix;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * A connection to the chat server.
 */
public abstract class Networker
    implements Runnable
{
    /**
     * The line the pinger sends to keep the session alive; it is never handed to the listener.
     */
    static final String KEEP_ALIVE = "PING";

    /**
     * Milliseconds between two keep-alive lines.
     */
    static final long PING_INTERVAL = 30_000;

    protected final String host;

    protected final int port;

    protected final NetworkListener listener;

    protected final Logger logger;

    protected volatile MessageWriter writer;

    protected volatile boolean connected;

    protected volatile boolean done;

    protected volatile boolean stopRequested;

    protected Pinger pinger;

    private final Set<Byte> acceptedTypes = ConcurrentHashMap.newKeySet();

    /**
     * Constructs a networker.
     *
     * @param host the server host.
     * @param port the server port.
     * @param listener the listener to notify.
     * @param logger the logger for this networker's log entries.
     */
    public Networker(String host, int port, NetworkListener listener, Logger logger)
    {
        this.host = host;
        this.port = port;
        this.listener = listener;
        this.logger = logger;
    }

    /**
     * Opens the connection.
     *
     * @throws IOException if the connection could not be opened.
     */
    public abstract void connect()
        throws IOException;

    /**
     * Ends the session; the listener is not told of a lost connection.
     */
    public abstract void stop();

    /**
     * Returns the writer for sending messages, or null before connect.
     */
    public MessageWriter getWriter()
    {
        return writer;
    }

    /**
     * Asks for messages of a type to be handed on.
     *
     * @param type the message type.
     */
    public void acceptType(byte type)
    {
        acceptedTypes.add(type);
    }

    /**
     * True if messages of the type were asked for.
     */
    protected boolean acceptsType(byte type)
    {
        return acceptedTypes.contains(type);
    }

    /**
     * True for a line that is never handed on: the keep-alive line.
     */
    protected boolean isFiltered(String line)
    {
        return KEEP_ALIVE.equals(line);
    }

    /**
     * Hands a message to the listener.
     */
    protected void dispatch(byte type, String message)
    {
        listener.messageReceived(type, message);
    }

    /**
     * Starts the pinger and this networker's thread once connected.
     */
    protected void afterConnect()
    {
        pinger = new Pinger(writer, logger);
        pinger.start();
        new Thread(this, "Networker " + host).start();
    }
}

/*
 * Runs a session over a secure WebSocket to the configured host, using the JDK HTTP client with
 * this object as its own listener. connect blocks until the handshake finishes, then installs a
 * writer and marks the session connected. Incoming text fragments are buffered until the last one
 * arrives and are then dispatched as one typed message. Close, error and dispatch failures all go
 * through disconnect, which stops the pinger and reports a lost connection unless stop was
 * requested.
 */
package net.renvanix;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.time.Duration;
import java.util.concurrent.CompletionStage;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WebSocketNetworker
    extends Networker
    implements WebSocket.Listener
{
    private static final String WEBSOCKET_PATH = "/ws";

    private HttpClient httpClient;

    private volatile WebSocket webSocket;

    /**
     * Applied both to the HTTP client and to the WebSocket handshake, so a stalled connect fails
     * after five seconds.
     */
    static final Duration CONNECT_TIMEOUT = Duration.ofMillis(5_000);

    /**
     * Constructs a WebSocketNetworker.
     *
     * @param host     the host of the WebSocket server
     * @param listener the listener to notify upon connect/disconnect
     */
    public WebSocketNetworker(String host, NetworkListener listener)
    {
        this(host, listener, Logger
            .getAnonymousLogger());
    }

    /**
     * Constructs a WebSocketNetworker with a logger.
     *
     * @param host     the host of the WebSocket server
     * @param listener the listener to notify upon connect/disconnect
     * @param logger   the logger to use for this Networker's log entries
     */
    public WebSocketNetworker(String host, NetworkListener listener,
                              Logger logger)
    {
        super(host, 443, listener, logger);
    }

    @Override
    public void connect() throws IOException
    {
        // Resetting the buffer and the done flag lets the same instance connect again after an
        // earlier session.
        messageBuffer = new StringBuilder();
        done = false;
        URI wsUri = buildUri();
        logger.info("Connecting with uri: " + wsUri);

        // The HttpClient and the WebSocket are kept for the lifetime of the
        // networker.
        try
        {
            httpClient = HttpClient.newBuilder()
                .connectTimeout(CONNECT_TIMEOUT)
                .build();
            // join blocks the caller until the handshake completes. A failure arrives wrapped in
            // CompletionException and is rethrown below as an IOException with the original as its
            // cause.
            webSocket = httpClient.newWebSocketBuilder()
                .connectTimeout(CONNECT_TIMEOUT)
            .buildAsync(wsUri, this)
            .join();
        }
        catch (Exception e)
        {
            throw new IOException("WebSocket connection failed: " + wsUri, e);
        }
        // The writer is created only once the socket exists, and connected is set before
        // afterConnect runs.
        writer = createWriter(webSocket);
        connected = true;
        afterConnect();
    }

    /**
     * Creates a WebSocketWriter that can be used for sending messages to the
     * server.  Subclasses may override this to supply a different writer.
     *
     * @param webSocket the WebSocket instance from the HttpClient
     */
    protected WebSocketWriter createWriter(WebSocket webSocket) {
        return new WebSocketWriter(webSocket);
    }

    /**
     * Builds a secure WebSocket ({@code wss}) URI from the connection host.
     *
     * @return the URI to use when building the WebSocket connection with
     * the HttpClient.
     */
    protected URI buildUri()
    {
        return URI.create("wss://" + host + WEBSOCKET_PATH);
    }

    @Override
    public void onOpen(WebSocket webSocket)
    {
        connected = true;
        logger.info("On open: " + webSocket);
        // Requests exactly one message; onText requests the next each time, so delivery continues
        // one message at a time.
        webSocket.request(1);
    }

    // Define a buffer for accumulating string representations as received from the server
    private StringBuilder messageBuffer = new StringBuilder();

    /*
     * We set webSocket.request(1) anytime a message is received so that we
     * are continuously listening for incoming messages.
     */
    @Override
    public CompletionStage<?> onText(WebSocket webSocket, CharSequence message, boolean last)
    {
        logger.info("Message received: " + message + "   Last: " + last);

        // Append the received string representation to the buffer
        messageBuffer.append(message);
        // The next message is requested before dispatch, so a failing handler does not stop
        // reception. The append above has already copied the text, so returning null lets the
        // library reclaim it.
        webSocket.request(1);

        if (last)
        {
            try
            {
                // Use the accumulated message string
                dispatchMessage(messageBuffer.toString());
            }
            catch (Exception ex)
            {
                logger.log(Level.WARNING, "WebSocket dispatch error", ex);
                // A dispatch failure drops the connection, and the buffer is still cleared below.
                disconnect();
            }

            // Clear the buffer for the next message
            messageBuffer.setLength(0);
        }
        return null;
    }

    @Override
    public CompletionStage<?> onClose(WebSocket webSocket, int statusCode, String reason)
    {
        logger.log(Level.INFO, "WebSocket onClose.  StatusCode=" + statusCode + " Reason=" + reason);
        // Both a server-initiated close and the close that follows stop end up here; stopRequested
        // keeps the second from being reported as a lost connection.
        disconnect();
        return null;
    }

    @Override
    public void onError(WebSocket webSocket, Throwable error)
    {
        logger.log(Level.WARNING, "WebSocket error", error);
        disconnect();
    }

    @Override
    public void stop()
    {
        logger.info("Networker stop invoked.");
        // Both flags are set before the close frame goes out, so the close callback that follows
        // already sees stopRequested.
        done = true;
        stopRequested = true;
        WebSocket ws = webSocket;
        if (ws != null)
        {
            // Sending a close frame with statusCode 1000 is the equivalent
            // of a normal shutdown.
            ws.sendClose(WebSocket.NORMAL_CLOSURE, "");
        }
    }

    @Override
    public void run()
    {
        // Incoming messages arrive through the WebSocket listener callbacks,
        // so there is no reader loop here.
    }

    /**
     * Dispatches an incoming message received on the WebSocket. The first
     * character is the message type; the text starts at the third character.
     *
     * @param line the message text.
     */
    private void dispatchMessage(String line)
    {
        if (line.isEmpty())
        {
            return;
        }

        if (isFiltered(line))
        {
            return;
        }

        byte type = (byte) line.charAt(0);
        // Example: "3 hello" gives type '3' and message "hello", because the second character is
        // skipped as a separator. A one-character line gives an empty message. The cast keeps only
        // the low eight bits of the type character.
        String message = line.length() > 1 ? line.substring(2) : "";

        if (listener.acceptsAllMessages() || acceptsType(type))
        {
            synchronized (listener.messageLock)
            {
                dispatch(type, message);
            }
        }
    }

    private void disconnect()
    {
        // Once a first call has cleared connected, later calls from close, error or dispatch
        // failure return here.
        if (!connected) return;
        connected = false;
        if (pinger != null)
        {
            pinger.halt();
            try
            {
                // The pinger is halted and joined before release, so it has finished before the
                // listener is released; if the join is interrupted, release is skipped.
                pinger.join();
                pinger.release(listener);
            }
            catch (InterruptedException ex)
            {
                logger.log(Level.WARNING, "Error joining pinger", ex);
            }
            pinger = null;
        }
        if (!stopRequested)
        {
            listener.connectionLost();
        }
    }
}

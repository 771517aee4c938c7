/*
 * The library's one short example: connects with the default transport plan over the WebSocket
 * transport, prints each received message, and sends each stdin line "<type> <text>" until the end
 * of input. Arguments: host and port.
 */
package net.renvanix.example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.renvanix.MessageWriter;
import net.renvanix.NetworkListener;
import net.renvanix.Networker;
import net.renvanix.TransportConnection;
import net.renvanix.TransportConnector;
import net.renvanix.TransportException;
import net.renvanix.TransportOpener;
import net.renvanix.TransportPlan;
import net.renvanix.TransportType;
import net.renvanix.WebSocketNetworker;

public final class ChatExample
{
    public static void main(String[] args)
        throws IOException, InterruptedException
    {
        final Logger logger = Logger.getLogger("ChatExample");
        logger.setLevel(Level.WARNING);
        final NetworkListener listener = new NetworkListener()
        {
            @Override
            public boolean acceptsAllMessages()
            {
                // Returning true hands on every message type, so this example never has to call
                // acceptType.
                return true;
            }

            @Override
            public void connectionLost()
            {
                System.out.println("Connection lost.");
            }

            @Override
            public void messageReceived(byte type, String message)
            {
                // The type byte is printed as its character, so a type '3' message with text "hi"
                // prints "Received 3: hi".
                System.out.println("Received " + (char) type + ": " + message);
            }
        };
        // The library has no TCP networker, so only the WebSocket transport can open here.
        TransportOpener opener = (transport, host, port) ->
        {
            if (transport != TransportType.WEBSOCKET)
            {
                throw new TransportException(transport, transport + " is not available");
            }
            // Host and port go in joined as one string, such as "localhost:8080".
            WebSocketNetworker networker = new WebSocketNetworker(host + ":" + port, listener, logger);
            networker.connect();
            return networker;
        };

        TransportConnection connection;
        try
        {
            // With a TLS port of 0 the default plan skips TLS_TCP, as the connector tests show, so
            // WEBSOCKET is tried on the given port and then LEGACY_TCP, which this opener refuses.
            connection = new TransportConnector(opener, false)
                .connect(TransportPlan.defaultPlan(), args[0], Integer.parseInt(args[1]), 0);
        }
        catch (IOException e)
        {
            System.err.println(e.getMessage());
            // When every transport fails, the thrown exception carries each transport's failure as
            // a suppressed exception, printed one per line.
            for (Throwable failure : e.getSuppressed())
            {
                System.err.println("  " + failure);
            }
            System.exit(1);
            // The compiler does not know System.exit ends the method, so this return keeps
            // connection definitely assigned below.
            return;
        }
        System.out.println("Connected over " + connection.getTransport());
        if (connection.isLegacy())
        {
            System.out.println(TransportType.unencryptedStatus());
        }

        Networker networker = connection.getConnection();
        MessageWriter writer = networker.getWriter();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine())
        {
            // An empty line is skipped because charAt(0) would throw
            // StringIndexOutOfBoundsException on it.
            if (!line.isEmpty())
            {
                // The first character is the type and the text starts after the separator: "3
                // hello" sends type '3' with "hello", which the writer sends out again as the line
                // "3 hello"; a lone "3" sends an empty text.
                writer.writeMessage((byte) line.charAt(0), line.length() > 1 ? line.substring(2) : "");
            }
        }

        // The session's end wakes whatever waits on the listener's messageLock.
        synchronized (listener.messageLock)
        {
            // Taking messageLock before stop means a notify at session end cannot arrive before
            // wait releases the lock, so it is not missed; the 5-second limit ends the wait if
            // none comes.
            networker.stop();
            listener.messageLock.wait(5_000);
        }
        System.out.println("Session closed.");
    }
}

/*
 * Stand-in for the game's chat server, which is not rebuilt here: a TLS WebSocket server on
 * localhost, path /ws, that sends every text message back as it came (the keep-alive line too).
 * Its certificate is the self-signed stubs/host/localhost.p12 (password changeit).
 */
package stubs;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

/**
 * Echoes text messages over TLS WebSockets.
 */
public class EchoChatServer
    extends WebSocketServer
{
    private static final String KEYSTORE = "stubs/host/localhost.p12";

    private static final char[] PASSWORD = "changeit".toCharArray();

    private final CountDownLatch started = new CountDownLatch(1);

    private EchoChatServer(int port)
        throws Exception
    {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE))
        {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(factory.getKeyManagers(), null, null);
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
        setReuseAddr(true);
    }

    /**
     * Starts a server and waits until it listens.
     *
     * @param port the port, or 0 for a free one (see getPort).
     */
    public static EchoChatServer launch(int port)
        throws Exception
    {
        EchoChatServer server = new EchoChatServer(port);
        server.start();
        if (!server.started.await(10, TimeUnit.SECONDS))
        {
            throw new IllegalStateException("Echo chat server did not start");
        }
        return server;
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(
        WebSocket conn, Draft draft, ClientHandshake request)
        throws InvalidDataException
    {
        if (!"/ws".equals(request.getResourceDescriptor()))
        {
            throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "No such path");
        }
        return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
    }

    @Override
    public void onStart()
    {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake)
    {
    }

    @Override
    public void onMessage(WebSocket conn, String message)
    {
        conn.send(message);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote)
    {
    }

    @Override
    public void onError(WebSocket conn, Exception ex)
    {
        ex.printStackTrace();
    }

    /**
     * Runs the server until the process ends.
     *
     * @param args the port.
     */
    public static void main(String[] args)
        throws Exception
    {
        EchoChatServer server = launch(Integer.parseInt(args[0]));
        System.out.println("Echo chat server on wss://localhost:" + server.getPort() + "/ws");
    }
}

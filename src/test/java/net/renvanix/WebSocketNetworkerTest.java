/*
 * Runs WebSocketNetworker against an echoing chat server that is started once on a free port and
 * shared by every test. Each test connects with a recording listener, writes through the
 * networker's writer and reads the echo that comes back. The tests cover keep-alive and type
 * filtering, stopping without a lost-connection report, a server close reported once, and
 * connecting where nothing listens.
 */
package net.renvanix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.EchoChatServer;

class WebSocketNetworkerTest
{
    static EchoChatServer server;

    /** Queues each message as "type text" and counts lost connections. */
    static final class RecordingListener
        extends NetworkListener
    {
        /**
         * The networker's thread adds to this queue while the test thread polls it with a timeout.
         */
        final BlockingQueue<String> received = new LinkedBlockingQueue<String>();

        final AtomicInteger lost = new AtomicInteger();

        /**
         * Lets a test wait until the first lost connection is reported.
         */
        final CountDownLatch lostLatch = new CountDownLatch(1);

        final boolean acceptsAll;

        RecordingListener(boolean acceptsAll)
        {
            this.acceptsAll = acceptsAll;
        }

        @Override
        public boolean acceptsAllMessages()
        {
            return acceptsAll;
        }

        @Override
        public void connectionLost()
        {
            lost.incrementAndGet();
            lostLatch.countDown();
        }

        @Override
        public void messageReceived(byte type, String message)
        {
            // Records in the writer's line format, so type '3' with "hi" becomes "3 hi".
            received.add((char) type + " " + message);
        }
    }

    @BeforeAll
    static void startServer()
        throws Exception
    {
        // Port 0 lets the system pick a free port, which getPort then reports.
        server = EchoChatServer.launch(0);
    }

    @AfterAll
    static void stopServer()
        throws InterruptedException
    {
        server.stop();
    }

    private static WebSocketNetworker connect(NetworkListener listener)
        throws IOException
    {
        WebSocketNetworker networker = new WebSocketNetworker("localhost:" + server.getPort(), listener);
        networker.connect();
        return networker;
    }

    @Test
    void writtenMessageComesBackAndKeepAliveDoesNot()
        throws Exception
    {
        RecordingListener listener = new RecordingListener(true);
        WebSocketNetworker networker = connect(listener);
        // The server echoes in order, so the first message handed on shows what was skipped.
        networker.getWriter().send(Networker.KEEP_ALIVE);
        networker.getWriter().writeMessage((byte) '3', "hello there");
        // poll gives null after 10 seconds, which fails the comparison.
        assertEquals("3 hello there", listener.received.poll(10, TimeUnit.SECONDS));
        networker.stop();
    }

    @Test
    void typeNeitherAcceptedNorAskedForIsNotHandedOn()
        throws Exception
    {
        RecordingListener listener = new RecordingListener(false);
        WebSocketNetworker networker = connect(listener);
        // The listener does not accept all types, so only type '3' is asked for; the '4' echo is
        // dropped and the first message received is the '3'.
        networker.acceptType((byte) '3');
        networker.getWriter().writeMessage((byte) '4', "not asked for");
        networker.getWriter().writeMessage((byte) '3', "asked for");
        assertEquals("3 asked for", listener.received.poll(10, TimeUnit.SECONDS));
        networker.stop();
    }

    @Test
    void stopEndsTheSessionWithoutConnectionLost()
        throws Exception
    {
        RecordingListener listener = new RecordingListener(true);
        WebSocketNetworker networker = connect(listener);
        // The lock is taken before stop so a notify at session end cannot arrive before wait
        // releases it; the wait gives up after 10 seconds.
        synchronized (listener.messageLock)
        {
            networker.stop();
            listener.messageLock.wait(10_000);
        }
        assertFalse(networker.connected);
        assertEquals(0, listener.lost.get());
    }

    @Test
    void serverCloseReportsConnectionLostOnce()
        throws Exception
    {
        RecordingListener listener = new RecordingListener(true);
        WebSocketNetworker networker = connect(listener);
        // Closing every server-side connection makes the networker see the connection drop without
        // a stop request.
        server.getConnections().forEach(connection -> connection.close());
        assertTrue(listener.lostLatch.await(10, TimeUnit.SECONDS));
        networker.stop();
        // The pause gives any late second report time to arrive, so a count of 1 shows it came
        // only once.
        Thread.sleep(200);
        assertEquals(1, listener.lost.get());
    }

    @Test
    void connectWhereNothingListensThrows()
        throws IOException
    {
        int port;
        // The port is bound and then released at once, so nothing listens on it when connect runs.
        try (ServerSocket socket = new ServerSocket(0))
        {
            port = socket.getLocalPort();
        }
        WebSocketNetworker networker = new WebSocketNetworker("localhost:" + port, new RecordingListener(true));
        assertThrows(IOException.class, networker::connect);
    }
}

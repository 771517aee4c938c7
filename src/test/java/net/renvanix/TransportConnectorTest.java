/*
 * Checks how TransportConnector walks a plan's transports, using an opener that logs each attempt
 * with its port and answers from a map by throwing, returning a networker or returning null. The
 * tests cover the fallback order and ports, skipping TLS without a TLS port, null counted as
 * failure, the exception built when every transport fails, and a certificate failure that ends the
 * walk.
 */
package net.renvanix;

import static net.renvanix.TransportType.LEGACY_TCP;
import static net.renvanix.TransportType.TLS_TCP;
import static net.renvanix.TransportType.WEBSOCKET;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TransportConnectorTest
{
    /** Records each attempt as "TRANSPORT:port" and answers from a table; absent means null. */
    static final class RecordingOpener
        implements TransportOpener
    {
        final List<String> attempts = new ArrayList<String>();

        /**
         * Map.of rejects null values, so a transport left out of the map stands for a null answer.
         */
        final Map<TransportType, Object> answers;

        RecordingOpener(Map<TransportType, Object> answers)
        {
            this.answers = answers;
        }

        @Override
        public Networker open(TransportType transport, String host, int port)
            throws IOException
        {
            attempts.add(transport + ":" + port);
            Object answer = answers.get(transport);
            if (answer instanceof IOException)
            {
                throw (IOException) answer;
            }
            return (Networker) answer;
        }
    }

    /**
     * This networker is never connected; the tests compare it by identity only.
     */
    private static final Networker NETWORKER = new WebSocketNetworker("localhost", null);

    @Test
    void fallsBackInOrderOnTheRightPorts()
        throws IOException
    {
        RecordingOpener opener = new RecordingOpener(Map.of(
            WEBSOCKET, new IOException("ws"), TLS_TCP, new IOException("tls"), LEGACY_TCP, NETWORKER));
        TransportConnection connection =
            new TransportConnector(opener, true).connect(TransportPlan.defaultPlan(), "h", 80, 443);
        assertEquals(List.of("WEBSOCKET:80", "TLS_TCP:443", "LEGACY_TCP:80"), opener.attempts);
        assertTrue(connection.isLegacy());
        assertSame(NETWORKER, connection.getConnection());
    }

    @Test
    void tlsIsSkippedWithoutATlsPort()
        throws IOException
    {
        RecordingOpener opener = new RecordingOpener(Map.of(WEBSOCKET, new IOException("ws"), LEGACY_TCP, NETWORKER));
        // A TLS port of 0 drops TLS_TCP from the walk.
        new TransportConnector(opener, true).connect(TransportPlan.defaultPlan(), "h", 80, 0);
        assertEquals(List.of("WEBSOCKET:80", "LEGACY_TCP:80"), opener.attempts);
    }

    @Test
    void nullResultCountsAsFailure()
        throws IOException
    {
        RecordingOpener opener = new RecordingOpener(Map.of(TLS_TCP, NETWORKER));
        // WEBSOCKET gets null and counts as failed, then TLS_TCP returns the networker; LEGACY_TCP
        // is not in the restricted plan.
        TransportConnection connection =
            new TransportConnector(opener, true).connect(TransportPlan.restrictedPlan(), "h", 80, 443);
        assertEquals(TLS_TCP, connection.getTransport());
        assertEquals(List.of("WEBSOCKET:80", "TLS_TCP:443"), opener.attempts);
    }

    @Test
    void allFailingNamesTheTransportsAndSuppressesEachFailure()
    {
        IOException ws = new IOException("ws");
        IOException legacy = new IOException("legacy");
        RecordingOpener opener = new RecordingOpener(Map.of(WEBSOCKET, ws, LEGACY_TCP, legacy));
        IOException e = assertThrows(IOException.class,
            () -> new TransportConnector(opener, false).connect(TransportPlan.defaultPlan(), "h", 80, 443));
        assertTrue(e.getMessage().contains("[WEBSOCKET, LEGACY_TCP]"), e.getMessage());
        assertArrayEquals(new Throwable[] {ws, legacy}, e.getSuppressed());
    }

    @Test
    void certificateFailureStopsTheWalk()
    {
        // The certificate error is only the cause, yet the walk still stops; the same exception
        // object is rethrown.
        IOException cert = new IOException(new CertificateException("bad cert"));
        RecordingOpener opener = new RecordingOpener(Map.of(WEBSOCKET, cert, TLS_TCP, NETWORKER));
        IOException e = assertThrows(IOException.class,
            () -> new TransportConnector(opener, true).connect(TransportPlan.defaultPlan(), "h", 80, 443));
        assertSame(cert, e);
        // TLS_TCP is never tried, although it would have succeeded.
        assertEquals(List.of("WEBSOCKET:80"), opener.attempts);
    }
}

/*
 * Tries each transport of a plan in order through a pluggable opener and returns the first
 * connection obtained. The plan drops TLS-over-TCP when TLS is unavailable, and the loop also
 * skips it when no TLS port is given; portFor chooses each attempt's port. Ordinary I/O failures
 * and null results are collected and attached as suppressed exceptions to one final IOException. A
 * certificate failure found by isCertFailure ends the walk at once.
 */
package net.renvanix;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Walks a {@link TransportPlan}'s preference-ordered transport list and opens the first transport
 * that succeeds:
 * <ul>
 *   <li>only transports in the plan are tried;</li>
 *   <li>a failed TLS certificate check ({@link #isCertFailure(Throwable)}) is never retried — a bad
 *       cert is a hard error, not a reason to try another transport.</li>
 * </ul>
 *
 * <p>The actual connection is delegated to a {@link TransportOpener}.
 */
public final class TransportConnector
{
    private final TransportOpener opener;

    /**
     * Fixed for the connector's lifetime and passed to every listTransports call.
     */
    private final boolean tlsAvailable;

    /**
     * Creates a connector.
     *
     * @param opener factory that opens one transport.
     * @param tlsAvailable false to treat TLS-over-TCP as unavailable, so the plan never selects it.
     */
    public TransportConnector(TransportOpener opener, boolean tlsAvailable)
    {
        this.opener = opener;
        this.tlsAvailable = tlsAvailable;
    }

    /**
     * Connects to {@code server} walking the plan's preference-ordered transports.
     *
     * @param plan the transport plan to walk, in preference order.
     * @param server the server hostname.
     * @param tcpPort the plaintext port for TCP transports.
     * @param tlsPort the port for the TLS-over-TCP transport.
     *
     * @return the first transport that opens.
     *
     * @throws IOException if the plan has no transports, or every attempted transport failed (a
     *             connect failure), or a TLS certificate check failed (never retried).
     */
    public TransportConnection connect(TransportPlan plan, String server, int tcpPort, int tlsPort)
        throws IOException
    {
        final List<TransportType> transports = plan.listTransports(tlsAvailable);
        if (transports.isEmpty())
        {
            // Cannot happen for the two factory plans, since both start with WEBSOCKET, which
            // listTransports does not filter.
            throw new IOException("No transports to try");
        }

        final List<IOException> failures = new ArrayList<IOException>();
        for (final TransportType t : transports)
        {
            // Skip TLS-over-TCP when no TLS port is known (port 0 or less).
            if (t == TransportType.TLS_TCP && tlsPort <= 0)
            {
                continue;
            }
            final int port = portFor(t, tcpPort, tlsPort);
            try
            {
                final Networker connection = opener.open(t, server, port);
                if (connection != null)
                {
                    return new TransportConnection(t, connection);
                }
                // A null from the opener counts as an ordinary failure. It is recorded with its
                // transport so the final exception names it, and the walk continues.
                failures.add(new TransportException(t, t + " opener returned null"));
            }
            catch (IOException e)
            {
                // Never fall back on a certificate failure — abort immediately
                // rather than retrying another transport.
                if (isCertFailure(e))
                {
                    // The original exception is rethrown unwrapped, so failures already collected
                    // in this call are not reported.
                    throw e;
                }
                failures.add(e);
            }
        }

        // Example: with plan [WEBSOCKET, TLS_TCP, LEGACY_TCP] and TLS_TCP skipped for tlsPort 0,
        // two failures are suppressed here. The message still lists all three transports from the
        // filtered list.
        final IOException aggregate =
            new IOException("Could not connect with transports " + transports + " to " + server);
        for (final IOException f : failures)
        {
            aggregate.addSuppressed(f);
        }
        throw aggregate;
    }

    /**
     * The port a transport connects to: {@code tlsPort} for TLS-over-TCP, otherwise the plaintext
     * {@code tcpPort}.
     */
    static int portFor(TransportType t, int tcpPort, int tlsPort)
    {
        return (t == TransportType.TLS_TCP) ? tlsPort : tcpPort;
    }

    /**
     * True if the throwable's cause chain indicates a TLS certificate-validation failure. Such
     * failures are never retried on another transport.
     */
    static boolean isCertFailure(Throwable t)
    {
        // Walks the whole cause chain, so a certificate exception wrapped by the opener in another
        // IOException is still detected.
        for (Throwable c = t; c != null; c = c.getCause())
        {
            if (c instanceof SSLPeerUnverifiedException)
            {
                return true;
            }
            if (c instanceof CertificateException)
            {
                return true;
            }
        }
        return false;
    }
}

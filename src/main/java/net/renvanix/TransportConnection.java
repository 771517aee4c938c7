/*
 * Pairs an opened connection with the transport that produced it, so callers can tell which
 * transport won the fallback walk and whether it is plaintext.
 */
package net.renvanix;

/**
 * Result of a successful {@link TransportConnector#connect} call: the live
 * {@link Networker} paired with the {@link TransportType} it came from.
 *
 * <p>Immutable carrier.
 */
public final class TransportConnection
{
    private final TransportType transport;

    private final Networker connection;

    /**
     * Creates a connection record.
     *
     * @param transport the transport the connection was opened on.
     * @param connection the live (not-yet-logged-in) connection.
     */
    public TransportConnection(TransportType transport, Networker connection)
    {
        // Neither argument is checked for null.
        this.transport = transport;
        this.connection = connection;
    }

    /**
     * Returns the transport the connection was opened on.
     *
     * @return the transport.
     */
    public TransportType getTransport()
    {
        return transport;
    }

    /**
     * Returns the live connection.
     *
     * @return the connection.
     */
    public Networker getConnection()
    {
        return connection;
    }

    /**
     * True when the connection runs over the plaintext legacy TCP transport.
     *
     * @return true if {@link #getTransport()} is {@link TransportType#LEGACY_TCP}.
     */
    public boolean isLegacy()
    {
        // Identity comparison is exact for enum constants, and a null transport simply reports
        // false.
        return transport == TransportType.LEGACY_TCP;
    }
}

/*
 * An IOException that also records which transport failed. The connector creates one when an
 * opener returns null and adds it to the suppressed list of its final failure.
 */
package net.renvanix;

import java.io.IOException;

/**
 * A transport-level connection failure annotated with the transport it came from, so
 * {@link TransportConnector} can attribute errors.
 */
public final class TransportException extends IOException
{
    private static final long serialVersionUID = 1L;

    /**
     * May be null, since neither constructor checks it.
     */
    private final TransportType transport;

    /**
     * Creates a transport exception.
     *
     * @param transport the transport that failed.
     * @param message descriptive message.
     */
    public TransportException(TransportType transport, String message)
    {
        super(message);
        this.transport = transport;
    }

    /**
     * Creates a transport exception with a cause.
     *
     * @param transport the transport that failed.
     * @param message descriptive message.
     * @param cause the underlying cause.
     */
    public TransportException(TransportType transport, String message, Throwable cause)
    {
        // The cause is kept in the standard chain, so isCertFailure can still see a certificate
        // error wrapped here.
        super(message, cause);
        this.transport = transport;
    }

    /**
     * Returns the transport that failed.
     *
     * @return the transport.
     */
    public TransportType getTransport()
    {
        return transport;
    }
}
